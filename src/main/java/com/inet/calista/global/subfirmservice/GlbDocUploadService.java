/*
 * Accepts document uploads for sub-admins by plugging GlbDocumentBO into the framework's
 * DocumentUploadDataservice. The page request routes through FileUploadAction, runs in a
 * transaction and answers in JSON.
 */
package com.inet.calista.global.subfirmservice;

import com.inet.calista.global.bo.GlbDocumentBO;
import com.inet.xportal.document.bo.AbstractionDocumentBO;
import com.inet.xportal.document.dataservice.DocumentUploadDataservice;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;

import javax.inject.Inject;
import javax.inject.Named;

@Named("glfilecontentsupload")
@XPortalDataService(roles = "$sub_admin", description = "Document upload")
@XPortalPageRequest(uri = "gl/filecontents/upload", inherit = true, transaction = true, action = "com.inet.xportal.web.action.FileUploadAction", result = "json-xstream")
public class GlbDocUploadService extends DocumentUploadDataservice {

    @Inject
    private GlbDocumentBO contentBo;

    @Override
    protected AbstractionDocumentBO getDocXBO() {
        // The inherited upload handling works against the business object returned here, so
        // uploaded contents go to the global document store.
        return contentBo;
    }

}
