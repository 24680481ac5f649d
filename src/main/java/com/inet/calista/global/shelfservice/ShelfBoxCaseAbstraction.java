/*
 * Base for box-case (shelf meta) data services. The final entry point resolves the organisation,
 * principal and departments, loads a GlbShelfMeta and passes it to the subclass's abstract service
 * method. A case is found either by its uuid within the shelf given by shelfID, or, when no uuid
 * is sent, through the application context that appCtxBuilder resolves. When neither yields a case
 * with a uuid, emptyBoxCase decides what happens: here it fails the request, and subclasses can
 * override it to return a new case.
 */
package com.inet.calista.global.shelfservice;

import com.inet.calista.common.IAppContext;
import com.inet.calista.global.bo.GlbShelfMetaBO;
import com.inet.calista.global.dataservice.GlbAbstraction;
import com.inet.calista.global.model.GlbShelfMeta;
import com.inet.xportal.module.web.util.FirmServiceUtil;
import com.inet.xportal.nosql.web.model.SiteDataModel;
import com.inet.xportal.nosql.web.model.SubFirmProfile;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.data.ViolationDTO;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.web.util.SecurityUtil;
import com.inet.xportal.web.util.XParamUtils;

import java.util.Map;

import javax.inject.Inject;

import org.apache.shiro.util.StringUtils;

public abstract class ShelfBoxCaseAbstraction extends GlbAbstraction {
	@Inject
	protected GlbShelfMetaBO metaBO;

	/**
	 * Returns shelfID from params, or records SHELF_ID_MISSED and throws when it is absent or
	 * empty. The base loadBoxCase needs it only on the uuid path, not on the context path.
	 */
	protected String shelfBoxID(AbstractBaseAction action, final Map<String, Object> params) throws WebOSBOException {
		String shelfID = XParamUtils.getString("shelfID", params);
		if (!StringUtils.hasLength(shelfID)) {
			logger.error("Shelf ID is required.");
			action.getViolation().add(new ViolationDTO("SHELF_ID", "SHELF_ID", 1, "SHELF_ID_MISSED"));
			throw new WebOSBOException("Bad request!");
		}
		return shelfID;
	}

	// Called when no box case could be loaded; subclasses may return a fresh one instead of failing
	protected GlbShelfMeta emptyBoxCase(final String organId, final String usercode, Map<String, String> departments, AbstractBaseAction action, final Map<String, Object> params) {
		logger.error("Shelf is not found");
		action.getViolation().add(new ViolationDTO("SHELF_META", "SHELF_META", 1, "SHELF_META_NOT_FOUND"));
		throw new WebOSBOException("Bad request!");
	}

	protected GlbShelfMeta loadBoxCase(final String organId, final String usercode, final Map<String, String> departments, AbstractBaseAction action, final Map<String, Object> params) throws WebOSBOException {
		GlbShelfMeta model = null;
		String caseID = XParamUtils.getString("uuid", params);
		// With a uuid, the lookup also needs shelfID, so a request that sends a uuid without a
		// shelfID fails inside shelfBoxID.
		if (StringUtils.hasLength(caseID)) {
			model = metaBO.loadById(caseID, organId, shelfBoxID(action, params), usercode, departIDs(departments));
		} else {
			// Without a uuid, appCtxBuilder gets a callback that looks up the case by
			// organisation, context ID and application, scoped to this user's departments.
			model = appCtxBuilder(organId, usercode, new GlbShelfMeta(), params, new IAppContext<GlbShelfMeta>() {
				@Override
				public GlbShelfMeta appBuilder(String organId, String owner, String contextID, String application) {
					return metaBO.loadByContext(organId, contextID, application, usercode, departIDs(departments));
				}
			});
		}
		// A record with an empty uuid counts as not found, the same as null.
		if (model == null || !StringUtils.hasLength(model.getUuid())) {
			model = emptyBoxCase(organId, usercode, departments, action, params);
		}
		return model;
	}

	protected abstract WebDataService service(String organId, String usercode, Map<String, String> departments, GlbShelfMeta box, AbstractBaseAction action, final Map<String, Object> params) throws WebOSBOException;

	@Override
	protected final WebDataService service(SiteDataModel site, SubFirmProfile subfirm, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
		String organId = FirmServiceUtil.getOrganId(site, subfirm);
		final String usercode = SecurityUtil.getPrincipal();
		final Map<String, String> departments = departments(site, subfirm, usercode, action, params);
		return service(organId, usercode, departments, loadBoxCase(organId, usercode, departments, action, params), action, params);
	}
}
