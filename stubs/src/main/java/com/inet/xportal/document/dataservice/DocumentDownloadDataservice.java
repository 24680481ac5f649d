/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.document.dataservice;

import com.inet.xportal.document.bo.AbstractionDocumentBO;
import com.inet.xportal.document.model.ObjectDocument;
import com.inet.xportal.module.web.plugin.dataservice.PluginSubfirmAbstraction;
import com.inet.xportal.module.web.util.FirmServiceUtil;
import com.inet.xportal.nosql.web.model.SiteDataModel;
import com.inet.xportal.nosql.web.model.SubFirmProfile;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.action.FileDownloadAction;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.web.util.XParamUtils;

import java.util.Map;

import org.bson.types.ObjectId;

/**
 * Downloads a document of the firm by its record's id (parameter uuid).
 */
public abstract class DocumentDownloadDataservice extends PluginSubfirmAbstraction {
	protected abstract AbstractionDocumentBO getDocXBO();

	@Override
	protected WebDataService service(SiteDataModel site, SubFirmProfile firm, AbstractBaseAction action, Map<String, Object> params)
			throws WebOSBOException {
		String uuid = XParamUtils.getString("uuid", params, "");
		ObjectDocument document = ObjectId.isValid(uuid) ? getDocXBO().load(uuid) : null;
		if (document == null || !FirmServiceUtil.getOrganId(site, firm).equals(document.getOwner())) {
			action.fieldError("uuid", "DOCUMENT_NOT_FOUND");
		}
		return new ObjectWebDataservice<>(((FileDownloadAction) action).service(false, document.getMimetype(), document.getFile(),
				stream -> getDocXBO().getLast(document, stream)));
	}
}
