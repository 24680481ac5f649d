/*
 * Lists the box cases of one shelf for myboxcase/list. It overrides loadBoxCase so that no case is
 * looked up. Instead it loads the shelf named by shelfID and returns a transient GlbShelfMeta that
 * carries only that shelf's uuid, code and the current time. service then uses that item's shelfID
 * to query the cases on the shelf.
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

@XPortalDataService(roles = "$firm_user", description = "Document service")
@Named("myboxcaselist")
@XPortalPageRequest(uri = "myboxcase/list", inherit = true, result = "json-xstream")
public class ShelfBoxCaseDataservice extends ShelfBoxCaseAbstraction {
	@Inject
	private GlbShelfBoxBO shelfBO;

	@Override
	protected GlbShelfMeta loadBoxCase(final String organId, final String usercode, Map<String, String> departments, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
		// A missing shelfID fails inside shelfBoxID, and an unknown shelf records
		// SHELF_BOX_NOT_FOUND.
		GlbShelfBox shelfBox = shelfBO.loadByID(organId, shelfBoxID(action, params), usercode, departIDs(departments));
		if (shelfBox == null) {
			logger.error("Shelf is not found.");
			action.getViolation().add(new ViolationDTO("SHELF_BOX", "SHELF_BOX", 1, "SHELF_BOX_NOT_FOUND"));
			throw new WebOSBOException("Bad request!");
		}
		// This item is never saved; service reads only its shelfID.
		GlbShelfMeta item = new GlbShelfMeta();
		item.setShelfID(shelfBox.getUuid());
		item.setShelfCode(shelfBox.getCode());
		item.setShelfDate(System.currentTimeMillis());
		return item;
	}

	@Override
	protected WebDataService service(String organId, String usercode, Map<String, String> departments, GlbShelfMeta box, AbstractBaseAction action, final Map<String, Object> params) throws WebOSBOException {
		SearchDTO<GlbShelfMeta> result = metaBO.query(organId, box.getShelfID(), usercode, departIDs(departments));
		// A null query result is replaced by an empty SearchDTO, so the client still gets a result
		// object.
		if (result == null) {
			result = new SearchDTO<GlbShelfMeta>();
		}
		return new ObjectWebDataservice(result);
	}

}
