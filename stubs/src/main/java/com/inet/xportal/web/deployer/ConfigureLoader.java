/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.web.deployer;

import com.inet.xportal.common.profile.BaseAccountDTO;
import com.inet.xportal.host.HostSettings;
import com.inet.xportal.web.model.NotifyTemplate;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.shiro.config.Ini;

/**
 * The platform's configuration, read from the host's settings: the [vrp] routing section, the places scanned for
 * annotated plug-in classes, users' accounts and notification templates.
 */
public final class ConfigureLoader {
	public static final ConfigureLoader INSTANCE = new ConfigureLoader();

	private final Settings settings = new Settings();

	private ConfigureLoader() {
	}

	/**
	 * @return the [vrp] section of the settings, or null when there is none
	 */
	public Ini.Section vrpSection() {
		Map<String, String> section = HostSettings.current().sections("vrp").get("");
		return section instanceof Ini.Section ? (Ini.Section) section : null;
	}

	public Settings ini() {
		return settings;
	}

	/** The platform's settings as the plug-in reads them. */
	public static final class Settings {
		private final UserProfiles profiles = new UserProfiles();
		private final ServiceContext context = new ServiceContext();

		/**
		 * @return the places scanned for annotated classes: [main] scan.web.url (comma list), else the class folders
		 *         of the bean archives (META-INF/beans.xml) the plug-in is loaded from
		 */
		public String[] getScanWebURL() {
			List<String> urls = HostSettings.current().list("scan.web.url");
			if (urls.isEmpty()) {
				try {
					for (URL beans : Collections.list(Thread.currentThread().getContextClassLoader().getResources("META-INF/beans.xml"))) {
						File root = new File(beans.toURI()).getParentFile().getParentFile();
						if (root.isDirectory()) {
							urls.add(root.toURI().toString());
						}
					}
				} catch (IOException | URISyntaxException | IllegalArgumentException ex) {
					throw new IllegalStateException(ex);
				}
			}
			return urls.toArray(new String[0]);
		}

		public UserProfiles getHdlUserProfile() {
			return profiles;
		}

		public ServiceContext getServiceContext() {
			return context;
		}
	}

	/** The users' accounts (the settings' [user.NAME] sections). */
	public static final class UserProfiles {
		/**
		 * @return the account of the user, or null when there is no such user
		 */
		public BaseAccountDTO loadAccountProfile(String username) {
			Map<String, String> user = HostSettings.current().user(username);
			if (user == null) {
				return null;
			}
			BaseAccountDTO account = new BaseAccountDTO();
			account.setUsername(username);
			account.setEmail(user.get("email"));
			return account;
		}
	}

	/** The notification templates: settings sections [notify.PROVIDER.CODE] with message (and message.LANGUAGE). */
	public static final class ServiceContext {
		/**
		 * @return the template of the provider and code, or null when there is none
		 */
		public NotifyTemplate template(String provider, String organId, String language, String code) {
			Map<String, String> section = HostSettings.current().sections("notify." + provider + ".").get(code);
			if (section == null) {
				return null;
			}
			NotifyTemplate template = new NotifyTemplate();
			template.setMessage(section.containsKey("message." + language) ? section.get("message." + language) : section.get("message"));
			return template;
		}
	}
}
