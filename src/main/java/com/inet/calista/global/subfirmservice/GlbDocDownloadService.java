/*
 * Serves stored document contents as a download for sub-admins by plugging GlbDocumentBO into the
 * framework's DocumentDownloadDataservice. The page request routes through FileDownloadAction and
 * returns a cached stream.
 */
package com.inet.calista.global.subfirmservice;

import com.inet.calista.global.bo.GlbDocumentBO;
import com.inet.xportal.document.bo.AbstractionDocumentBO;
import com.inet.xportal.document.dataservice.DocumentDownloadDataservice;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;

import javax.inject.Inject;
import javax.inject.Named;

@Named("glfilecontentsdownload")
@XPortalDataService(roles = "$sub_admin", description = "Document download")
@XPortalPageRequest(uri = "gl/filecontents/download", inherit = true, action = "com.inet.xportal.web.action.FileDownloadAction", result = "stream-cache")
public class GlbDocDownloadService extends DocumentDownloadDataservice {

    @Inject
    private GlbDocumentBO contentBo;

    @Override
    protected AbstractionDocumentBO getDocXBO() {
        // The inherited download handling works against the business object returned here, so
        // documents are read from the global document store.
        return contentBo;
    }

}
