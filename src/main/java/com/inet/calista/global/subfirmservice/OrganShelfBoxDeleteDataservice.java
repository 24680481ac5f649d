/*
 * Deletes a shelf box for sub-admins inside a transaction, using the shelf passed into service.
 * The shelf is removed only when it is owned by the caller's organization and GlbShelfMetaBO
 * reports it unused. The shelf object is returned as JSON in every case, so the response alone
 * does not show whether removal happened.
 */
package com.inet.calista.global.subfirmservice;

import com.inet.calista.global.bo.GlbShelfMetaBO;
import com.inet.calista.global.model.GlbShelfBox;
import com.inet.calista.global.shelfservice.ShelfBoxAbstraction;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

@Named("organshelfboxdelete")
@XPortalDataService(roles = "$sub_admin", description = "Document service")
@XPortalPageRequest(uri = "organshelfbox/delete", inherit = true, transaction = true, result = "json-xstream")
public class OrganShelfBoxDeleteDataservice extends ShelfBoxAbstraction {

    @Inject
    private GlbShelfMetaBO metaBO;

    @Override
    protected WebDataService service(String organId, String usercode,
            Map<String, String> departments, GlbShelfBox shelfBox,
            AbstractBaseAction action, Map<String, Object> params)
                    throws WebOSBOException {
        // getOwner must be non-null here, as equals is called on it.
        if (shelfBox.getOwner().equals(organId)) {
            if (!metaBO.inUsed(shelfBox)) {
                shelfBO.remove(shelfBox.getUuid());
            }
        }
        return new ObjectWebDataservice(shelfBox);
    }

}
