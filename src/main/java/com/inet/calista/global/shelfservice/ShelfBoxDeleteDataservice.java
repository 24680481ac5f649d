/*
 * Handles myshelfbox/delete inside a transaction. The inherited loadShelf finds the box by
 * shelfID. The box is removed only when the caller owns it and metaBO.inUsed reports it as unused.
 */
package com.inet.calista.global.shelfservice;

import com.inet.calista.global.bo.GlbShelfMetaBO;
import com.inet.calista.global.model.GlbShelfBox;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

@XPortalDataService(roles = { "$firm_user" }, description = "Document service")
@Named("myshelfboxdelete")
@XPortalPageRequest(uri = "myshelfbox/delete", inherit = true, transaction = true, result = "json-xstream")
public class ShelfBoxDeleteDataservice extends ShelfBoxAbstraction {
	// Injected here because ShelfBoxAbstraction provides only shelfBO.
	@Inject
	private GlbShelfMetaBO metaBO;

	@Override
	protected WebDataService service(String organId, String usercode, Map<String, String> departments, GlbShelfBox shelfBox, AbstractBaseAction action, final Map<String, Object> params) throws WebOSBOException {
		// If either condition fails, the box stays in place and no violation is recorded. The box
		// is returned in both cases, so the response does not show whether removal happened.
		if (shelfBox.getOwner().equals(usercode) && !metaBO.inUsed(shelfBox)) {
			shelfBO.remove(shelfBox.getUuid());
		}
		return new ObjectWebDataservice(shelfBox);
	}

}
