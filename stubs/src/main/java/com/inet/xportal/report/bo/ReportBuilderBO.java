/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.report.bo;

import com.inet.xportal.report.BaseTemplate;
import com.inet.xportal.report.ReportTemplateFactory;
import com.inet.xportal.report.data.ReportParam;
import com.inet.xportal.report.model.ReportDocument;
import com.inet.xportal.web.action.FileDownloadAction;
import com.inet.xportal.web.context.WebContext;
import com.inet.xportal.web.util.StringUUID;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;

import org.apache.shiro.codec.Base64;

/**
 * The report engine. Rendering is not rebuilt: a report is recorded in the result store with its template,
 * its parameters and its status (1: done, with no content; -1: the organisation has no such template).
 */
public class ReportBuilderBO {
	/**
	 * @return the id of the recorded report
	 */
	public Object reportBuilder(Class<?> templateFactory, Class<?> resultStore, Object scope, String organId, String templateID,
			String uploadDir, Map<String, Object> values) {
		ReportTemplateFactory factory = (ReportTemplateFactory) WebContext.INSTANCE.cache().getBean(templateFactory);
		File file = new File(uploadDir, StringUUID.uniqueToken());
		BaseTemplate template = factory.load(templateID, organId, file);
		file.delete();
		ReportDocument report = new ReportDocument();
		report.setReportID(StringUUID.uniqueToken());
		report.setTemplateID(templateID);
		report.setOrganId(organId);
		report.setCreated(System.currentTimeMillis());
		report.setStatus(template == null ? -1 : 1);
		if (template != null) {
			report.setName(template.getName());
			report.setMimetype(template.getMimetype());
		}
		ReportParam param = new ReportParam();
		param.setParams(new HashMap<>(values));
		report.setParameter(Base64.encodeToString(JSONObject.fromObject(param).toString().getBytes(StandardCharsets.UTF_8)));
		((ReportResultAbstraction) WebContext.INSTANCE.cache().getBean(resultStore)).add(report);
		return report.getReportID();
	}

	/**
	 * As the other form; the download gets no content, as nothing is rendered.
	 *
	 * @return the id of the recorded report
	 */
	public Object reportBuilder(Class<?> templateFactory, Class<?> resultStore, Object scope, String organId, String templateID,
			String uploadDir, FileDownloadAction action, Map<String, Object> values) {
		return reportBuilder(templateFactory, resultStore, scope, organId, templateID, uploadDir, values);
	}
}
