/*
 * Streams a stored report's content to the client as a file download. The shared base loads the
 * report by reportID and calls this final service, which rejects any report with no GridFS id. For
 * the rest, it gives the action a callback that writes the content through resultBO into an output
 * stream. The action is cast to FileDownloadAction, so any other action type fails with a
 * ClassCastException.
 */
package com.inet.calista.global.reportservice;

import com.inet.xportal.report.model.ReportDocument;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.action.FileDownloadAction;
import com.inet.xportal.web.data.ViolationDTO;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.IStreamRead;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;

import java.io.OutputStream;
import java.util.Map;

import org.apache.shiro.util.StringUtils;

/**
 * download report document by reportID
 */
public abstract class GlbReportDownloadAbstraction extends GlbReportResultAbstraction
{

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final WebDataService service(final ReportDocument report, String organID, AbstractBaseAction action, Map<String, Object> params)
			throws WebOSBOException
	{

		// hasLength rejects both a null and an empty GridFS id; the violation is recorded before
		// the throw so the request carries the reason.
		if (!StringUtils.hasLength(report.getGridFsUUID()))
		{
			logger.error("The reportID {} could not generated.", report.getReportID());
			action.getViolation().add(new ViolationDTO("REPORT_CONTENT", "REPORT_CONTENT", 1, "REPORT_CONTENT_EMPTY"));
			throw new WebOSBOException("Bad request!");
		}

		// stream the stored report content to the download
		return new ObjectWebDataservice(((FileDownloadAction) action).service(false, report.getMimetype(), report.reportFullName(), new IStreamRead()
		{

			// Loading is deferred: the bytes are written into whichever output stream the download
			// action passes to read.
			@Override
			public void read(OutputStream output)
			{
				resultBO.loadByReportID(report, output);
			}
		}));

	}

}
