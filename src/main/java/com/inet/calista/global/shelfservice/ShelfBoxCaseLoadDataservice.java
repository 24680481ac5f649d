/*
 * Handles myboxcase/load by returning the case from the inherited loadBoxCase unchanged. Lookup by
 * uuid or by context, and the not-found violation, all come from ShelfBoxCaseAbstraction.
 */
package com.inet.calista.global.shelfservice;

import com.inet.calista.global.model.GlbShelfMeta;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;

import java.util.Map;

import javax.inject.Named;

@XPortalDataService(roles = { "$firm_user" }, description = "ShelfCase service")
@Named("myboxcaseload")
@XPortalPageRequest(uri = "myboxcase/load", inherit = true, result = "json-xstream")
public class ShelfBoxCaseLoadDataservice extends ShelfBoxCaseAbstraction {

	@Override
	protected final WebDataService service(String organId, String usercode, Map<String, String> departments, GlbShelfMeta box, AbstractBaseAction action, final Map<String, Object> params)
			throws WebOSBOException {
		// box cannot be null here, because the inherited emptyBoxCase throws instead of returning
		// null.
		return new ObjectWebDataservice(box);
	}

}
