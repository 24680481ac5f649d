/*
 * Base for shelf-box web data services. The final entry point resolves the organisation, the
 * current principal and the department map. It then loads the shelf box through loadShelf and
 * passes everything to the subclass's abstract service method. Because loading runs first, a
 * missing or unknown shelf fails the request with a violation before any subclass logic runs.
 * Subclasses can override loadShelf to supply a box another way.
 */
package com.inet.calista.global.shelfservice;

import com.inet.calista.global.bo.GlbShelfBoxBO;
import com.inet.calista.global.dataservice.GlbAbstraction;
import com.inet.calista.global.model.GlbShelfBox;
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

public abstract class ShelfBoxAbstraction extends GlbAbstraction {
	@Inject
	protected GlbShelfBoxBO shelfBO;

	/**
	 * Reads shelfID from params. An absent or empty value records SHELF_ID_MISSED, and a null
	 * lookup records SHELF_NOT_FOUND. Both cases throw WebOSBOException, so this method never
	 * returns null. The lookup is scoped by organisation, user and the IDs from departIDs.
	 */
	protected GlbShelfBox loadShelf(final String organId, final String usercode, Map<String, String> departments, AbstractBaseAction action, final Map<String, Object> params) throws WebOSBOException {
		String shelfID = XParamUtils.getString("shelfID", params);
		if (!StringUtils.hasLength(shelfID)) {
			logger.error("Shelf ID is required.");
			action.getViolation().add(new ViolationDTO("SHELF_ID", "SHELF_ID", 1, "SHELF_ID_MISSED"));
			throw new WebOSBOException("Bad request!");
		}
		GlbShelfBox shelfBox = shelfBO.loadByID(organId, shelfID, usercode, departIDs(departments));
		if (shelfBox == null) {
			logger.error("Shelf {} is not found.", shelfID);
			action.getViolation().add(new ViolationDTO("SHELF_ID", "SHELF_ID", 1, "SHELF_NOT_FOUND"));
			throw new WebOSBOException("Bad request!");
		}
		return shelfBox;
	}

	protected abstract WebDataService service(String organId, String usercode, Map<String, String> departments, GlbShelfBox shelfBox, AbstractBaseAction action, final Map<String, Object> params) throws WebOSBOException;

	@Override
	protected final WebDataService service(SiteDataModel site, SubFirmProfile subfirm, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
		String organId = FirmServiceUtil.getOrganId(site, subfirm);
		final String usercode = SecurityUtil.getPrincipal();
		final Map<String, String> departments = departments(site, subfirm, usercode, action, params);
		// The department map is computed once and given to both loadShelf and the subclass method,
		// so both use the same scope.
		return service(organId, usercode, departments, loadShelf(organId, usercode, departments, action, params), action, params);
	}
}
