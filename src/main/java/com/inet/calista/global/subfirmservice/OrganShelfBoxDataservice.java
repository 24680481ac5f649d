/*
 * Lists shelf boxes for sub-admins as JSON. loadShelf is overridden to return an empty
 * GlbShelfBox, so no stored shelf is looked up or checked. service ignores that object and queries
 * shelfBO by organ id, with an empty second argument and a null third, replacing a null result
 * with an empty SearchDTO.
 */
package com.inet.calista.global.subfirmservice;

import com.inet.calista.global.model.GlbShelfBox;
import com.inet.calista.global.shelfservice.ShelfBoxAbstraction;
import com.inet.xportal.nosql.web.data.SearchDTO;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;

import java.util.Map;

import javax.inject.Named;

@Named("organshelfboxlist")
@XPortalDataService(roles = "$sub_admin", description = "Document service")
@XPortalPageRequest(uri = "organshelfbox/list", inherit = true, result = "json-xstream")
public class OrganShelfBoxDataservice extends ShelfBoxAbstraction {

    @Override
    protected GlbShelfBox loadShelf(String organId, String usercode,
            Map<String, String> departments, AbstractBaseAction action,
            Map<String, Object> params) throws WebOSBOException {
        // Nothing from params or the request is bound here, since the list does not depend on any
        // particular shelf.
        return new GlbShelfBox();
    }

    @Override
    protected WebDataService service(String organId, String usercode,
            Map<String, String> departments, GlbShelfBox shelfBox,
            AbstractBaseAction action, Map<String, Object> params)
            throws WebOSBOException {
        SearchDTO<GlbShelfBox> result = shelfBO.query(organId, "", null);
        // The empty SearchDTO keeps the response shape the same when the query returns null.
        if (result == null) {
            result = new SearchDTO<>();
        }
        return new ObjectWebDataservice(result);
    }

}
