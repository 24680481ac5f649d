/*
 * Lists the shelf boxes visible to the current user for myshelfbox/list. It overrides loadShelf to
 * return an empty GlbShelfBox, so no shelfID is needed. service ignores that box and queries by
 * organisation, user and departments.
 */
package com.inet.calista.global.shelfservice;

import com.inet.calista.global.model.GlbShelfBox;
import com.inet.xportal.nosql.web.data.SearchDTO;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;

import java.util.Map;

import javax.inject.Named;

@XPortalDataService(roles = "$firm_user", description = "Document service")
@Named("myshelfboxlist")
@XPortalPageRequest(uri = "myshelfbox/list", inherit = true, result = "json-xstream")
public class ShelfBoxDataservice extends ShelfBoxAbstraction {

	@Override
	protected GlbShelfBox loadShelf(String organId, String usercode, Map<String, String> departments, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
		// This is a placeholder. Skipping the base lookup keeps the list request from failing for
		// lack of a shelfID.
		return new GlbShelfBox();
	}

	@Override
	protected WebDataService service(String organId, String usercode, Map<String, String> departments, GlbShelfBox shelfBox, AbstractBaseAction action, final Map<String, Object> params)
			throws WebOSBOException {
		SearchDTO<GlbShelfBox> result = shelfBO.query(organId, usercode, departIDs(departments));
		// A null query result becomes an empty SearchDTO, so the client still receives a result
		// object.
		if (result == null) {
			result = new SearchDTO<GlbShelfBox>();
		}
		return new ObjectWebDataservice(result);
	}

}
