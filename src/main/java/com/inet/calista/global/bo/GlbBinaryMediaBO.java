/*
 * Declares a file-server business object for binary media stored under "gl_binary". It is built on
 * the CalistaContext content facade and maps its records to FileInfoModel, while the storing and
 * reading behaviour comes from AbstractBaseFileBO.
 */
package com.inet.calista.global.bo;

import com.inet.xportal.nosql.web.annotation.FileserverAnnotation;
import com.inet.xportal.nosql.web.bf.MagicContentBF;
import com.inet.xportal.nosql.web.bo.AbstractBaseFileBO;
import com.inet.xportal.nosql.web.model.FileInfoModel;
import com.inet.xportal.web.context.ContentContext;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Media template for binary storing
 *
 */
@Named("GlbBinaryMediaBO")
@FileserverAnnotation(media = true, optimize = 1152)
public class GlbBinaryMediaBO extends AbstractBaseFileBO<FileInfoModel> {
	
	@Inject
	protected GlbBinaryMediaBO(@ContentContext(context = "CalistaContext") MagicContentBF businessFacade) {
		super(businessFacade, "gl_binary");
	}

	@Override
	protected Class<FileInfoModel> getClassConvetor() {
		return FileInfoModel.class;
	}
	

}
