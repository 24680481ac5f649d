/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.web.deployer;

import com.inet.xportal.common.profile.BaseAccountDTO;
import com.inet.xportal.host.HostSettings;
import com.inet.xportal.web.model.NotifyTemplate;

import java.util.Map;

/**
 * The platform's configuration: the user profiles (the settings' [user.NAME] sections) and the service context.
 */
public final class ConfigureLoader {
	public static final ConfigureLoader INSTANCE = new ConfigureLoader();

	private final Ini ini = new Ini();

	private ConfigureLoader() {
	}

	public Ini ini() {
		return ini;
	}

	/** The platform's configuration file. */
	public static final class Ini {
		private final HdlUserProfile userProfile = new HdlUserProfile();
		private final ServiceContext serviceContext = new ServiceContext();

		public HdlUserProfile getHdlUserProfile() {
			return userProfile;
		}

		public ServiceContext getServiceContext() {
			return serviceContext;
		}
	}

	/** The store of user profiles. */
	public static final class HdlUserProfile {
		/**
		 * @return the account of the user (username, email), or null when there is no such user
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

	/** The services of the platform. */
	public static final class ServiceContext {
		/**
		 * @return the notification template of the provider (settings section [template.PROVIDER.ORGAN.LANGUAGE],
		 *         entry CODE), or null when there is none
		 */
		public NotifyTemplate template(String provider, String organId, String language, String code) {
			String message = HostSettings.current().section("template." + provider + "." + organId + "." + language).get(code);
			if (message == null) {
				return null;
			}
			NotifyTemplate template = new NotifyTemplate();
			template.setMessage(message);
			return template;
		}
	}
}
