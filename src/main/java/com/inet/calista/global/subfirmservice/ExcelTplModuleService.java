/*
 * Builds a JSON map of the modules and template types defined for one application in the current
 * organisation. A probe template carries the application through the shared flow, and one types
 * query runs per module.
 */
package com.inet.calista.global.subfirmservice;

import com.google.common.base.Strings;
import com.inet.calista.global.model.GlbReportTemplate;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.web.util.XParamUtils;

import java.util.List;
import java.util.Map;

import javax.inject.Named;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.shiro.util.CollectionUtils;

/**
 * Provide the module list service bases on application id<br>
 */
@Named("glexceltmplmodules")
@XPortalDataService(roles = {"$sub_admin"}, description = "Subadmin Service")
@XPortalPageRequest(uri = "gl/exceltmpl/modules", inherit = true, result = "json-xstream")
public class ExcelTplModuleService extends ExcelTplAbstraction {
	/**
	 * empty constructor
	 */
	public ExcelTplModuleService() {
	}

	@Override
	protected GlbReportTemplate loadTemplate(String organId, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
		// Only the application parameter is needed; an empty one records must_not_empty.
		String application = XParamUtils.getString("application", params);
		if (Strings.isNullOrEmpty(application)) {
			putError(action, "application", "must_not_empty");
		}
		// A new, unsaved object rather than a stored template, so no uuid is read and nothing is
		// looked up.
		GlbReportTemplate template = new GlbReportTemplate();
		template.setApplication(application);
		template.setOrganId(organId);
		return template;
	}

	/**
	 * @see ExcelTplAbstraction#service(String, com.inet.calista.global.model.GlbReportTemplate, com.inet.xportal.web.action.AbstractBaseAction, java.util.Map)
	 */
	@Override
	protected WebDataService service(String organId, GlbReportTemplate template, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
		List<String> modules = templateBo.listModules(organId, template.getApplication());
		// Keyed by module name. A module sales with types daily and monthly gives
		// {"sales":{"name":"sales","types":[{"type":"daily","name":"daily"},{"type":"monthly","name":"monthly"}]}},
		// and no modules gives {}.
		JSONObject result = new JSONObject();
		if (!CollectionUtils.isEmpty(modules)) {
			for (String module : modules) {
				JSONObject data = new JSONObject();
				List<String> types = templateBo.listTypes(organId, template.getApplication(), module);
				JSONArray array = new JSONArray();
				// A module without types still gets an entry, with an empty types array.
				if (!CollectionUtils.isEmpty(types)) {
					for (String type : types) {
						JSONObject typeObj = new JSONObject();
						typeObj.put("type", type);
						// The type value doubles as its display name.
						typeObj.put("name", type);
						array.add(typeObj);
					}
				}
				data.put("name", module);
				data.put("types", array);
				// A module name listed twice overwrites its earlier entry.
				result.put(module, data);
			}
		}
		// return
		return new ObjectWebDataservice(result);
	}
}
