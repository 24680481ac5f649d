/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.module.web.plugin.dataservice;

import com.inet.xportal.common.profile.BaseUserModel;
import com.inet.xportal.host.HostSettings;
import com.inet.xportal.host.HostedService;
import com.inet.xportal.module.web.model.FirmAccount;
import com.inet.xportal.module.web.util.FirmServiceUtil;
import com.inet.xportal.nosql.web.data.SearchDTO;
import com.inet.xportal.nosql.web.model.SiteDataModel;
import com.inet.xportal.nosql.web.model.SubFirmProfile;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.web.util.JSONUtils;
import com.inet.xportal.web.util.RestEasy3Util;
import com.inet.xportal.web.util.XParamUtils;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.shiro.authz.UnauthorizedException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A data service run for the user's firm; paging comes from the parameters pageNumber (from 0) and pageSize.
 */
public abstract class PluginSubfirmAbstraction implements HostedService {
	protected static final Logger logger = LoggerFactory.getLogger(PluginSubfirmAbstraction.class);

	protected AbstractBaseAction action;

	/**
	 * The host's entry: keeps the action for the subclasses and runs the service.
	 */
	@Override
	public final WebDataService execute(SiteDataModel site, SubFirmProfile firm, AbstractBaseAction action,
			Map<String, Object> params) throws WebOSBOException {
		this.action = action;
		return service(site, firm, action, discoveryParams(action, params));
	}

	/**
	 * @return the parameters the service reads; a subclass may rename them
	 */
	protected Map<String, Object> discoveryParams(AbstractBaseAction action, Map<String, Object> params)
			throws UnauthorizedException {
		return params;
	}

	private static Map<String, String> user(AbstractBaseAction action) {
		Map<String, String> user = HostSettings.current().user(action.getPrincipal());
		return user == null ? new HashMap<String, String>() : user;
	}

	/**
	 * @return the organisation the request acts in: the user's firm ("" for a user with none)
	 */
	protected String loadOrganIdContext(AbstractBaseAction action) {
		return action.getOrganId();
	}

	protected String organIdContext(AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
		return loadOrganIdContext(action);
	}

	/**
	 * @return whether the user acts as a collaborator of the firm rather than as its member
	 */
	protected boolean collaboration(AbstractBaseAction action) {
		return Boolean.parseBoolean(user(action).getOrDefault("collaboration", "false"));
	}

	/**
	 * @return the signed-in user's profile, or null for an anonymous request
	 */
	protected BaseUserModel loadProfile(AbstractBaseAction action) {
		if (HostSettings.current().user(action.getPrincipal()) == null) {
			return null;
		}
		BaseUserModel profile = new BaseUserModel();
		try {
			BeanUtils.populate(profile, user(action));
		} catch (ReflectiveOperationException ex) {
			throw new IllegalStateException(ex);
		}
		profile.setUsername(action.getPrincipal());
		return profile;
	}

	/**
	 * @return [latitude, longitude] of the user's profile, or null
	 */
	protected double[] getGeoAddress() {
		BaseUserModel profile = action == null ? null : loadProfile(action);
		return profile == null || (profile.getLatitude() == 0 && profile.getLongitude() == 0) ? null
				: new double[] { profile.getLatitude(), profile.getLongitude() };
	}

	/**
	 * @return [latitude, longitude] from the parameters latitude and longitude, or null
	 */
	protected double[] getGeoAddress(Map<String, Object> params) {
		double latitude = XParamUtils.getDouble("latitude", params, Double.NaN);
		double longitude = XParamUtils.getDouble("longitude", params, Double.NaN);
		return Double.isNaN(latitude) || Double.isNaN(longitude) ? null : new double[] { latitude, longitude };
	}

	/**
	 * @return [latitude, longitude] of the address by the geocoder (OpenStreetMap Nominatim search), or null
	 */
	protected double[] getGeoAddress(String address) {
		if (address == null || address.trim().isEmpty()) {
			return null;
		}
		String json = RestEasy3Util.getJson("https://nominatim.openstreetmap.org/search?format=json&limit=1&q="
				+ URLEncoder.encode(address, StandardCharsets.UTF_8));
		if (!JSONUtils.isValidJson(json) || !json.trim().startsWith("[") || JSONArray.fromObject(json).isEmpty()) {
			return null;
		}
		JSONObject place = JSONArray.fromObject(json).getJSONObject(0);
		return new double[] { place.getDouble("lat"), place.getDouble("lon") };
	}

	/**
	 * @return the users of the firm (the settings' users with its organId)
	 */
	protected SearchDTO<FirmAccount> employees(SiteDataModel site, SubFirmProfile firm) {
		String organId = FirmServiceUtil.getOrganId(site, firm);
		List<FirmAccount> accounts = new ArrayList<>();
		for (Map.Entry<String, Map<String, String>> entry : HostSettings.current().sections("user.").entrySet()) {
			if (organId.equals(entry.getValue().get("organId"))) {
				accounts.add(new FirmAccount(entry.getKey(), organId));
			}
		}
		return new SearchDTO<>(accounts);
	}

	/**
	 * @return the departments of the user (settings: departments = ID:Name, ...), by id
	 */
	protected Map<String, String> departments(SiteDataModel site, SubFirmProfile firm, String usercode,
			AbstractBaseAction action, Map<String, Object> params) {
		Map<String, String> departments = new LinkedHashMap<>();
		Map<String, String> user = HostSettings.current().user(usercode);
		for (String item : (user == null ? "" : user.getOrDefault("departments", "")).split(",")) {
			String[] parts = item.trim().split(":", 2);
			if (!parts[0].isEmpty()) {
				departments.put(parts[0], parts.length > 1 ? parts[1] : parts[0]);
			}
		}
		return departments;
	}

	/**
	 * @return the address the application's mails are sent from
	 */
	protected String applicationEmail() {
		return HostSettings.current().get("email", "noreply@calista.local");
	}

	protected abstract WebDataService service(SiteDataModel site, SubFirmProfile firm, AbstractBaseAction action,
			Map<String, Object> params) throws WebOSBOException;

	protected int getPageNumber(Map<String, Object> params) {
		return Math.max(0, XParamUtils.getInteger("pageNumber", params, 0));
	}

	protected int getPageSize(Map<String, Object> params) {
		return getPageSize(params, 10);
	}

	protected int getPageSize(Map<String, Object> params, int defValue) {
		return XParamUtils.getInteger("pageSize", params, defValue);
	}

	protected int getPageOffset(Map<String, Object> params) {
		return getPageNumber(params) * getPageSize(params, 0);
	}
}
