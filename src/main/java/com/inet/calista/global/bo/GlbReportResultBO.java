/*
 * Report result store for the Calista context. Through getDocBO it supplies GlbDocumentBO as the
 * document business object to ReportResultAbstraction, which provides the rest of the behaviour.
 */
package com.inet.calista.global.bo;

import com.inet.xportal.document.bo.AbstractionDocumentBO;
import com.inet.xportal.nosql.web.bf.MagicContentBF;
import com.inet.xportal.report.bo.ReportResultAbstraction;
import com.inet.xportal.web.context.ContentContext;

import javax.inject.Inject;
import javax.inject.Named;

@Named("GlbReportResultBO")
public class GlbReportResultBO extends ReportResultAbstraction {
    /**
     * Set by field injection after construction, so it is null until injection completes; getDocBO
     * returns it as it is.
     */
    private @Inject GlbDocumentBO documentBo;

    protected @Inject
    GlbReportResultBO(@ContentContext(context = "CalistaContext") MagicContentBF businessFacade) {
	super(businessFacade);
    }

    @Override
    public AbstractionDocumentBO getDocBO() {
	return this.documentBo;
    }
}
