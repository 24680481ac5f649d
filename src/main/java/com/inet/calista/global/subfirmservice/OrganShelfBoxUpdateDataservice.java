/*
 * Creates or edits a shelf box for sub-admins inside a transaction. loadShelf supplies the shelf:
 * a new one bound from the request when no shelfID parameter is given, or otherwise the stored one
 * for that id. Bad input is rejected with a violation and a WebOSBOException. service then applies
 * rights, code and name from the request to a shelf owned by the caller's organization, and either
 * updates it by uuid or adds it.
 */
package com.inet.calista.global.subfirmservice;

import com.inet.calista.global.model.GlbShelfBox;
import com.inet.calista.global.shelfservice.ShelfBoxAbstraction;
import com.inet.calista.global.utils.RightUtils;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.data.ViolationDTO;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.web.util.XParamUtils;

import java.util.Map;

import javax.inject.Named;

import org.apache.shiro.util.StringUtils;

@Named("organshelfboxupdate")
@XPortalDataService(roles = "$sub_admin", description = "Document service")
@XPortalPageRequest(uri = "organshelfbox/update", inherit = true, transaction = true, result = "json-xstream")
public class OrganShelfBoxUpdateDataservice extends ShelfBoxAbstraction {

    @Override
    protected GlbShelfBox loadShelf(String organId, String usercode,
            Map<String, String> departments, AbstractBaseAction action,
            Map<String, Object> params) throws WebOSBOException {
        GlbShelfBox shelfBox = null;
        String shelfID = XParamUtils.getString("shelfID", params);
        // A new shelf is owned by the caller's organization and must already carry both a code and
        // a name in the bound model, or the request ends with SHELF_CNAME_MISSED.
        if (!StringUtils.hasLength(shelfID)) {
            shelfBox = (GlbShelfBox) action.getModel(GlbShelfBox.class);
            shelfBox.setOrganId(organId);
            shelfBox.setOwner(organId);
            if (!StringUtils.hasLength(shelfBox.getCode()) || !StringUtils.hasLength(shelfBox.getName())) {
                logger.error("Shelf Code and Name are required");
                action.getViolation().add(new ViolationDTO("SHELF_CNAME", "SHELF_CNAME", 1, "SHELF_CNAME_MISSED"));
                throw new WebOSBOException("Bad request!");
            }
        } else {
            // The id is looked up within the caller's organization. A missing shelf ends the
            // request with SHELF_NOT_FOUND.
            shelfBox = shelfBO.loadByID(organId, shelfID, "", null);
            if (shelfBox == null) {
                logger.error("Shelf {} is not found.", shelfID);
                action.getViolation().add(new ViolationDTO("SHELF_ID", "SHELF_ID", 1, "SHELF_NOT_FOUND"));
                throw new WebOSBOException("Bad request!");
            }
        }
        return shelfBox;
    }

    @Override
    protected WebDataService service(String organId, String usercode,
            Map<String, String> departments, GlbShelfBox shelfBox,
            AbstractBaseAction action, Map<String, Object> params)
            throws WebOSBOException {
        // A shelf owned by another organization is returned untouched, without being saved.
        if (shelfBox.getOwner().equals(organId)) {
            // rightUpdate defaults to true, so rights are rebuilt from params on every call unless
            // the request sends it as false.
            if (XParamUtils.getBoolean("rightUpdate", params, true)) {
                shelfBox.setRights(RightUtils.rightBuilder(params));
            }
            String code = XParamUtils.getString("code", params);
            if (StringUtils.hasLength(code)) {
                // The uniqueness check runs for a shelf without a uuid, or when the code changes.
                // For example, an existing shelf with code A1 that is sent A1 again skips the
                // check. Sending B2 fails if B2 already exists in the shelf's organization.
                if ((!StringUtils.hasLength(shelfBox.getUuid()) || !shelfBox.getCode().equals(code)) && shelfBO.exists(shelfBox.getOrganId(), code)) {
                    logger.error("Shelf code {} is existed.", code);
                    action.getViolation().add(new ViolationDTO("SHELF_CNAME", "SHELF_CNAME", 1, "SHELF_CNAME_EXISTS"));
                    throw new WebOSBOException("Bad request!");
                }
                shelfBox.setCode(code);
            }
            String name = XParamUtils.getString("name", params);
            if (StringUtils.hasLength(name)) {
                shelfBox.setName(name);
            }
            // A non-empty uuid marks a stored shelf to update. Without one, the shelf is added as
            // a new record.
            if (StringUtils.hasLength(shelfBox.getUuid())) {
                shelfBO.update(shelfBox.getUuid(), shelfBox);
            } else {
                shelfBO.add(shelfBox);
            }
        }
        return new ObjectWebDataservice(shelfBox);
    }

}
