/*
 * Binds the shared document business object to the "gl_file_binary" collection in the
 * CalistaContext content context, adding no behaviour of its own.
 */
package com.inet.calista.global.bo;

import com.inet.xportal.document.bo.AbstractionDocumentBO;
import com.inet.xportal.nosql.web.bf.MagicContentBF;
import com.inet.xportal.web.context.ContentContext;

import javax.inject.Inject;
import javax.inject.Named;

@Named("GlbDocumentBO")
public class GlbDocumentBO extends AbstractionDocumentBO {

	@Inject
	protected GlbDocumentBO(
			@ContentContext(context = "CalistaContext") MagicContentBF contentBF) {
		super(contentBF, "gl_file_binary");
	}
}
