/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.document.dataservice;

import com.inet.xportal.document.bo.AbstractionDocumentBO;
import com.inet.xportal.document.model.ObjectDocument;
import com.inet.xportal.module.web.plugin.dataservice.PluginSubfirmAbstraction;
import com.inet.xportal.module.web.util.FirmServiceUtil;
import com.inet.xportal.nosql.web.data.SearchDTO;
import com.inet.xportal.nosql.web.model.SiteDataModel;
import com.inet.xportal.nosql.web.model.SubFirmProfile;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.action.FileUploadAction;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.web.util.XParamUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Uploads documents: each uploaded file is stored for the firm (parameters folder, referenceID) and its record
 * returned.
 */
public abstract class DocumentUploadDataservice extends PluginSubfirmAbstraction {
	protected abstract AbstractionDocumentBO getDocXBO();

	@Override
	protected WebDataService service(SiteDataModel site, SubFirmProfile firm, AbstractBaseAction action, Map<String, Object> params)
			throws WebOSBOException {
		FileUploadAction upload = (FileUploadAction) action;
		List<ObjectDocument> documents = new ArrayList<>();
		for (int i = 0; i < upload.getFileUpload().size(); i++) {
			File file = (File) upload.getFileUpload().get(i);
			ObjectDocument document = new ObjectDocument();
			document.setFile(file.getName());
			document.setMimetype(upload.getFileType(i));
			document.setOwner(FirmServiceUtil.getOrganId(site, firm));
			document.setFolder(XParamUtils.getString("folder", params, ""));
			document.setReferenceID(XParamUtils.getString("referenceID", params, ""));
			getDocXBO().add(file, document);
			documents.add(document);
		}
		if (documents.isEmpty()) {
			action.fieldError("file", "FILE_MISSED");
		}
		return new ObjectWebDataservice<>(new SearchDTO<>(documents));
	}
}
