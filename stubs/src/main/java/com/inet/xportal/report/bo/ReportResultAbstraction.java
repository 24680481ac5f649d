/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.report.bo;

import com.inet.xportal.document.bo.AbstractionDocumentBO;
import com.inet.xportal.document.model.ObjectDocument;
import com.inet.xportal.nosql.web.bf.MagicContentBF;
import com.inet.xportal.nosql.web.bo.MagicContentBO;
import com.inet.xportal.report.model.ReportDocument;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.xdb.persistence.JSONDB;
import com.inet.xportal.xdb.query.impl.QueryImpl;

import java.io.OutputStream;

/**
 * The store of built reports (collection report_result); their content is kept by the document store of getDocBO().
 */
public abstract class ReportResultAbstraction extends MagicContentBO<ReportDocument> {
	protected ReportResultAbstraction(MagicContentBF contentBF) {
		super(contentBF, "report_result");
	}

	@Override
	protected final Class<ReportDocument> getClassConvetor() {
		return ReportDocument.class;
	}

	public abstract AbstractionDocumentBO getDocBO();

	/**
	 * @return the organisation's report of the id, or null
	 */
	public ReportDocument loadByReportID(String reportID, String organId) throws WebOSBOException {
		QueryImpl<JSONDB> query = new QueryImpl<>();
		query.field("reportID").equal(reportID);
		query.field("organId").equal(organId);
		return load(query);
	}

	private static ObjectDocument content(ReportDocument report) {
		ObjectDocument document = new ObjectDocument();
		document.setGridfsUUID(report.getGridFsUUID());
		return document;
	}

	/**
	 * Writes the report's content to the stream.
	 */
	public void loadByReportID(ReportDocument report, OutputStream stream) throws WebOSBOException {
		getDocBO().getLast(content(report), stream);
	}

	/**
	 * Removes the report and its content.
	 */
	public void removeByReportID(ReportDocument report) throws WebOSBOException {
		if (report.getGridFsUUID() != null && !report.getGridFsUUID().isEmpty()) {
			getDocBO().deleteFile(content(report));
		}
		remove(report.getUuid());
	}
}
