/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.web.action;

import com.inet.xportal.host.HostSettings;
import com.inet.xportal.web.data.ViolationDTO;
import com.inet.xportal.web.exception.WebOSBOException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.beanutils.BeanUtils;

/**
 * One request to a data service: its parameters, the signed-in user (settings of the sign-in stand-in:
 * organId, roles, profile) and the violations found so far.
 */
public class AbstractBaseAction {
	private final HttpServletRequest request;
	private final Map<String, Object> params;
	private final String principal;
	private final Map<String, String> user;
	private final String application;
	private final List<ViolationDTO> violations = new ArrayList<>();

	public AbstractBaseAction(HttpServletRequest request, Map<String, Object> params, String principal,
			Map<String, String> user, String application) {
		this.request = request;
		this.params = params;
		this.principal = principal;
		this.user = user == null ? new HashMap<String, String>() : user;
		this.application = application;
	}

	/**
	 * Records the violation and stops the request.
	 */
	public void fieldError(String field, String code) {
		violations.add(new ViolationDTO(field, code, 0, code));
		throw new WebOSBOException(code);
	}

	public List<ViolationDTO> getViolation() {
		return violations;
	}

	/**
	 * @return a new bean of the type, filled from the parameters by property name
	 */
	public <E> E getModel(Class<E> type, Map<String, Object> values) {
		try {
			E bean = type.getDeclaredConstructor().newInstance();
			BeanUtils.populate(bean, values);
			return bean;
		} catch (ReflectiveOperationException | RuntimeException ex) {
			throw new WebOSBOException("MODEL_INVALID: " + ex.getMessage());
		}
	}

	public Object getModel(Class<?> type) {
		return getModel(type, params);
	}

	public HttpServletRequest getHttpServletRequest() {
		return request;
	}

	public String getPrincipal() {
		return principal == null ? "" : principal;
	}

	public String getAlias() {
		return getPrincipal();
	}

	public String getOrganId() {
		return user.getOrDefault("organId", "");
	}

	/**
	 * @return the uri prefix of the user's firm ([firm.ID] of the settings), else the organ id lower-cased
	 */
	public String getFirmPrefix() {
		Map<String, String> firm = HostSettings.current().sections("firm.").get(getOrganId());
		return firm != null && firm.get("uriPrefix") != null ? firm.get("uriPrefix") : getOrganId().toLowerCase(Locale.ROOT);
	}

	public String getApplication() {
		return application;
	}

	/** A position: the user's, from the profile. */
	public static class Location {
		public double latitude;
		public double longitude;
	}

	public Location getLocation() {
		Location location = new Location();
		location.latitude = Double.parseDouble(user.getOrDefault("latitude", "0"));
		location.longitude = Double.parseDouble(user.getOrDefault("longitude", "0"));
		return location;
	}

	/**
	 * @return the language of the user's pages
	 */
	public String getMultilangual() {
		return user.getOrDefault("language", "vi");
	}

	public Locale getLocale() {
		return request == null ? Locale.getDefault() : request.getLocale();
	}

	public boolean matchedRoles(String roles) {
		List<String> mine = Arrays.asList(user.getOrDefault("roles", "").split("\\s*,\\s*"));
		for (String role : roles.split("\\s*[,;]\\s*")) {
			if (mine.contains(role)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return the country of the user's firm (a language-like code, "vi" when the profile names none)
	 */
	public String getCountry() {
		return user.getOrDefault("country", "vi");
	}

	/**
	 * @return the path of the site's uri
	 */
	public String getUriFromAction(String uri) {
		return "/" + uri;
	}

	/**
	 * @return the folder uploads and working files are saved in (made when missing)
	 */
	public String getUploadSaveDir() {
		File folder = new File(System.getProperty("java.io.tmpdir"), "xportal-upload");
		folder.mkdirs();
		return folder.getAbsolutePath();
	}

	/** The scope of the request: its parameters. */
	public class WebScope {
		public Object copeScope() {
			return new HashMap<String, Object>(params);
		}
	}

	public WebScope getWebScope() {
		return new WebScope();
	}
}
