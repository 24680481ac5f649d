/*
 * Handles myboxcase/update by saving the posted case onto the shelf named by shelfID and returning
 * the refreshed list of that shelf's cases. The inherited loader finds an existing case by uuid or
 * by context. When none exists, the overridden emptyBoxCase yields a blank case instead of
 * failing. Only the context ID and application are carried over from an existing case; every other
 * saved field comes from the request model.
 */
package com.inet.calista.global.shelfservice;

import com.inet.calista.global.bo.GlbShelfBoxBO;
import com.inet.calista.global.model.GlbShelfBox;
import com.inet.calista.global.model.GlbShelfMeta;
import com.inet.xportal.nosql.web.data.SearchDTO;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.data.ViolationDTO;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.shiro.util.StringUtils;

@XPortalDataService(roles = "$firm_user", description = "Document service")
@Named("myboxcaseupdate")
@XPortalPageRequest(uri = "myboxcase/update", inherit = true, result = "json-xstream")
public class ShelfBoxCaseUpdateDataservice extends ShelfBoxCaseAbstraction {
	@Inject
	private GlbShelfBoxBO shelfBO;

	@Override
	protected GlbShelfMeta emptyBoxCase(String organId, String usercode, Map<String, String> departments, AbstractBaseAction action, Map<String, Object> params) {
		GlbShelfMeta item = new GlbShelfMeta();
		item.setShelfDate(System.currentTimeMillis());
		return item;
	}

	@Override
	protected WebDataService service(String organId, String usercode, Map<String, String> departments, GlbShelfMeta box, AbstractBaseAction action, final Map<String, Object> params)
			throws WebOSBOException {
		// shelfID is required here even when the case was found by context. An unknown shelf
		// records SHELF_BOX_NOT_FOUND.
		GlbShelfBox shelfBox = shelfBO.loadByID(organId, shelfBoxID(action, params), usercode, departIDs(departments));
		if (shelfBox == null) {
			logger.error("Shelf is not found.");
			action.getViolation().add(new ViolationDTO("SHELF_BOX", "SHELF_BOX", 1, "SHELF_BOX_NOT_FOUND"));
			throw new WebOSBOException("Bad request!");
		}
		GlbShelfMeta item = action.getModel(GlbShelfMeta.class, params);
		// Context and application are copied only from a case that was actually loaded. A blank
		// case from emptyBoxCase has no uuid.
		if (StringUtils.hasLength(box.getUuid())) {
			item.setContextID(box.getContextID());
			item.setApplication(box.getApplication());
		}
		// Organisation and owner are set on the server side, overriding whatever the request model
		// held.
		item.setOrganId(organId);
		item.setOwner(usercode);
		metaBO.add(shelfBox, item);
		// The returned list is scoped by the shelf's uuid, not by the case's.
		SearchDTO<GlbShelfMeta> result = metaBO.query(organId, shelfBox.getUuid(), usercode, departIDs(departments));
		if (result == null) {
			result = new SearchDTO<GlbShelfMeta>();
		}
		return new ObjectWebDataservice(result);
	}

}
