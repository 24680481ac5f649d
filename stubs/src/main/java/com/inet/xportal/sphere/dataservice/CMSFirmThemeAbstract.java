/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.sphere.dataservice;

import com.inet.xportal.host.HostedService;
import com.inet.xportal.nosql.web.model.SiteDataModel;
import com.inet.xportal.nosql.web.model.SubFirmProfile;
import com.inet.xportal.sphere.data.ServiceDTO;
import com.inet.xportal.sphere.model.CMSFirm;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.WebDataService;

import java.util.Map;

import javax.enterprise.inject.spi.CDI;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A data service of the CMS pages (the site's theme), run for the site's firm.
 */
public abstract class CMSFirmThemeAbstract implements HostedService {
	protected static final Logger logger = LoggerFactory.getLogger(CMSFirmThemeAbstract.class);

	@Override
	public final WebDataService execute(SiteDataModel site, SubFirmProfile firm, AbstractBaseAction action,
			Map<String, Object> params) {
		XPortalPageRequest page = getClass().getAnnotation(XPortalPageRequest.class);
		return service(new CMSFirm(loadOrganIdContext(action), action.getFirmPrefix()),
				new ServiceDTO(page == null ? "" : page.uri()), action, params);
	}

	protected abstract WebDataService service(CMSFirm cmsfirm, ServiceDTO service, AbstractBaseAction action,
			Map<String, Object> params) throws WebOSBOException;

	/**
	 * @return the organisation the request acts in: the user's firm ("" for none: every organisation)
	 */
	protected String loadOrganIdContext(AbstractBaseAction action) {
		return action.getOrganId();
	}

	protected DynamicAssetService dynamic() {
		return CDI.current().select(DynamicAssetService.class).get();
	}
}
