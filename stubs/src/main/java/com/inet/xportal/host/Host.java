/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.host;

import com.inet.xportal.nosql.web.model.SiteDataModel;
import com.inet.xportal.nosql.web.model.SubFirmProfile;
import com.inet.xportal.module.web.bo.FirmInformationBO;
import com.inet.xportal.module.web.plugin.BeanFirmInitiateInvoke;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.action.FileDownloadAction;
import com.inet.xportal.web.action.FileUploadAction;
import com.inet.xportal.web.annotation.TriggerService;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalGlobalVariable;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.context.WebCache;
import com.inet.xportal.web.context.WebContext;
import com.inet.xportal.web.data.ViolationDTO;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.BeanAfterStartupInvoke;
import com.inet.xportal.web.interfaces.BeanGlobalVariable;
import com.inet.xportal.web.interfaces.BeanInitiateInvoke;
import com.inet.xportal.web.interfaces.ListWebDataservice;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.web.util.SecurityUtil;
import com.inet.xportal.web.util.StringUUID;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.enterprise.inject.Any;
import javax.enterprise.inject.spi.Bean;
import javax.enterprise.inject.spi.BeanManager;
import javax.inject.Named;
import javax.servlet.MultipartConfigElement;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sf.json.JsonConfig;
import net.sf.json.processors.JsonValueProcessor;
import net.sf.json.util.JSONUtils;

import org.bson.types.ObjectId;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.jboss.weld.environment.se.Weld;
import org.jboss.weld.environment.se.WeldContainer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The host of the stand-in platform: starts the beans (Weld SE), runs their init() and afterStartup(), then
 * serves each @XPortalPageRequest data service at /{uri} and each @XPortalGlobalVariable at /{name} on 127.0.0.1 (Jetty). The user comes from the X-User
 * header and is looked up in the settings (sign-in stand-in: no password, no token).
 */
public final class Host {
	private static final Logger logger = LoggerFactory.getLogger(Host.class);
	public static final String USER_HEADER = "X-User";

	private final HostSettings settings = HostSettings.current();
	private final Map<String, Bean<?>> services = new HashMap<>();
	private final Map<String, List<Bean<?>>> triggers = new HashMap<>();
	private final Map<String, Bean<?>> variables = new HashMap<>();
	private WeldContainer container;
	private Server server;
	private final NominatimServer nominatim = new NominatimServer();

	public static void main(String[] args) throws Exception {
		Host host = new Host();
		int port = host.start(Integer.parseInt(host.settings.get("port", "8080")));
		logger.info("XPortal stand-in host on http://127.0.0.1:{}/", port);
		host.server.join();
	}

	/**
	 * Starts the beans and the web server.
	 *
	 * @param port the port on 127.0.0.1, 0 for a free one
	 * @return the port served
	 */
	public int start(int port) throws Exception {
		startNominatim(port == 0);
		container = new Weld().initialize();
		WebContext.INSTANCE.setCache(new WebCache(settings.get("application", "calista"), settings.get("site", "calista")));
		BeanManager manager = container.getBeanManager();
		List<Bean<?>> beans = new ArrayList<>(manager.getBeans(Object.class, Any.Literal.INSTANCE));
		List<String> order = settings.list("init.order");
		beans.sort(Comparator.comparingInt((Bean<?> bean) -> {
			int index = order.indexOf(bean.getBeanClass().getSimpleName());
			return index < 0 ? order.size() : index;
		}).thenComparing(bean -> bean.getBeanClass().getName()));
		for (Bean<?> bean : beans) {
			if (BeanInitiateInvoke.class.isAssignableFrom(bean.getBeanClass())) {
				((BeanInitiateInvoke) instance(bean)).init();
			}
		}
		for (Bean<?> bean : beans) {
			if (BeanFirmInitiateInvoke.class.isAssignableFrom(bean.getBeanClass())) {
				for (String organId : settings.sections("firm.").keySet()) {
					((BeanFirmInitiateInvoke) instance(bean)).firmInitiation(new FirmInformationBO().loadByOrganId(organId));
				}
			}
		}
		for (Bean<?> bean : beans) {
			if (BeanAfterStartupInvoke.class.isAssignableFrom(bean.getBeanClass())) {
				((BeanAfterStartupInvoke) instance(bean)).afterStartup();
			}
			register(bean);
		}
		CompanyRegistry.start(settings, port == 0);
		server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		connector.setPort(port);
		server.addConnector(connector);
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.addServlet(new ServletHolder(new Dispatcher()), "/*");
		server.setHandler(context);
		server.start();
		return connector.getLocalPort();
	}

	public void stop() throws Exception {
		server.stop();
		container.shutdown();
		nominatim.stop();
	}

	/**
	 * Serves the Nominatim stand-in at the port of its [outside] mapping; on a free port (mapped there) when the host
	 * itself runs on one.
	 */
	private void startNominatim(boolean freePort) throws Exception {
		String host = "nominatim.openstreetmap.org";
		URI local = URI.create(settings.section("outside").getOrDefault(host, "http://127.0.0.1:8090"));
		int port = nominatim.start(freePort ? 0 : local.getPort());
		settings.section("outside").put(host, "http://127.0.0.1:" + port);
	}

	private Object instance(Bean<?> bean) {
		BeanManager manager = container.getBeanManager();
		return manager.getReference(bean, bean.getBeanClass(), manager.createCreationalContext(bean));
	}

	private void register(Bean<?> bean) {
		Class<?> type = bean.getBeanClass();
		XPortalPageRequest page = type.getAnnotation(XPortalPageRequest.class);
		XPortalDataService service = type.getAnnotation(XPortalDataService.class);
		XPortalGlobalVariable variable = type.getAnnotation(XPortalGlobalVariable.class);
		if (page != null && !page.uri().isEmpty()) {
			services.put(page.uri(), bean);
		}
		if (variable != null) {
			variables.put(variable.name(), bean);
		}
		if (service != null) {
			for (TriggerService trigger : service.triggerBy()) {
				triggers.computeIfAbsent(trigger.service(), name -> new ArrayList<>()).add(bean);
			}
		}
	}

	/**
	 * @return whether the user (null: anonymous) may call the service
	 */
	private static boolean allowed(XPortalDataService service, Map<String, String> user) {
		if (service == null || service.roles().length == 0) {
			return true;
		}
		if (user == null) {
			return false;
		}
		List<String> roles = Arrays.asList(user.getOrDefault("roles", "").split("\\s*,\\s*"));
		for (String role : service.roles()) {
			if ("$community".equals(role) || roles.contains(role)) {
				return true;
			}
		}
		return false;
	}

	private WebDataService run(Bean<?> bean, AbstractBaseAction action, Map<String, String> user, Map<String, Object> params) {
		SiteDataModel site = new SiteDataModel(settings.get("site", "calista"), settings.get("organId", "CLOUD-MNGM"));
		String organId = user == null ? "" : user.getOrDefault("organId", "");
		SubFirmProfile firm = organId.isEmpty() ? null : new SubFirmProfile(organId, action.getFirmPrefix());
		return ((HostedService) instance(bean)).execute(site, firm, action, params);
	}

	private static final JsonConfig JSON_CONFIG = new JsonConfig();
	static {
		JSON_CONFIG.registerJsonValueProcessor(ObjectId.class, new JsonValueProcessor() {
			@Override
			public Object processObjectValue(String key, Object value, JsonConfig config) {
				return value == null ? null : value.toString();
			}

			@Override
			public Object processArrayValue(Object value, JsonConfig config) {
				return processObjectValue(null, value, config);
			}
		});
	}

	/** JSON text of a data service result ("json-xstream"); document ids as hex. */
	static String json(Object value) {
		if (value instanceof ObjectWebDataservice) {
			return json(((ObjectWebDataservice<?>) value).getData());
		}
		if (value instanceof ListWebDataservice) {
			return json(((ListWebDataservice) value).getItems());
		}
		if (value == null || value instanceof Number || value instanceof Boolean) {
			return String.valueOf(value);
		}
		if (value instanceof String || value instanceof Enum) {
			return JSONUtils.quote(value.toString());
		}
		if (value instanceof Collection || value.getClass().isArray()) {
			return JSONArray.fromObject(value, JSON_CONFIG).toString();
		}
		return JSONObject.fromObject(value, JSON_CONFIG).toString();
	}

	private final class Dispatcher extends HttpServlet {
		private static final long serialVersionUID = 1L;

		@Override
		protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
			String uri = request.getRequestURI().replaceFirst("^/+", "");
			// a global variable that the platform hands to its pages is answered at /{name}
			Bean<?> bean = services.getOrDefault(uri, variables.get(uri));
			// a platform service the stand-in does not serve: only the data services it triggers run
			List<Bean<?>> alone = bean == null ? triggers.get(uri) : null;
			if (alone != null) {
				bean = alone.get(0);
			}
			if (bean == null) {
				answer(response, HttpServletResponse.SC_NOT_FOUND, json(new ViolationDTO("uri", "NOT_FOUND", 1, uri)));
				return;
			}
			String username = request.getHeader(USER_HEADER);
			Map<String, String> user = settings.user(username);
			if (username != null && user == null) {
				answer(response, HttpServletResponse.SC_UNAUTHORIZED, json(new ViolationDTO("user", "UNKNOWN_USER", 1, username)));
				return;
			}
			if (!allowed(bean.getBeanClass().getAnnotation(XPortalDataService.class), user)) {
				int status = user == null ? HttpServletResponse.SC_UNAUTHORIZED : HttpServletResponse.SC_FORBIDDEN;
				answer(response, status, json(new ViolationDTO("user", "ACCESS_DENIED", 1, uri)));
				return;
			}
			XPortalPageRequest page = alone != null ? null : bean.getBeanClass().getAnnotation(XPortalPageRequest.class);
			String actionType = page == null ? "" : page.action();
			List<File> files = new ArrayList<>();
			List<String> types = new ArrayList<>();
			if (FileUploadAction.class.getName().equals(actionType) && String.valueOf(request.getContentType()).startsWith("multipart/")) {
				request.setAttribute(Request.MULTIPART_CONFIG_ELEMENT, new MultipartConfigElement(System.getProperty("java.io.tmpdir")));
				try {
					for (Part part : request.getParts()) {
						if (part.getSubmittedFileName() != null) {
							File folder = new File(System.getProperty("java.io.tmpdir"), "xportal-upload/" + StringUUID.uniqueToken());
							folder.mkdirs();
							File file = new File(folder, new File(part.getSubmittedFileName()).getName());
							Files.copy(part.getInputStream(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
							files.add(file);
							types.add(part.getContentType());
						}
					}
				} catch (ServletException ex) {
					answer(response, HttpServletResponse.SC_BAD_REQUEST, json(new ViolationDTO("file", "UPLOAD_INVALID", 1, ex.getMessage())));
					return;
				}
			}
			Map<String, Object> params = new HashMap<>();
			request.getParameterMap().forEach((name, values) -> params.put(name, values.length == 1 ? values[0] : values));
			String principal = user == null ? null : username;
			String application = WebContext.INSTANCE.cache().getApplication();
			AbstractBaseAction action = FileUploadAction.class.getName().equals(actionType)
					? new FileUploadAction(request, params, principal, user, application, files, types)
					: FileDownloadAction.class.getName().equals(actionType) ? new FileDownloadAction(request, params, principal, user, application)
					: new AbstractBaseAction(request, params, principal, user, application);
			SecurityUtil.setPrincipal(action.getPrincipal());
			try {
				WebDataService result = null;
				for (Bean<?> triggered : alone == null ? new ArrayList<Bean<?>>() : alone) {
					if (!allowed(triggered.getBeanClass().getAnnotation(XPortalDataService.class), user)) {
						answer(response, HttpServletResponse.SC_FORBIDDEN, json(new ViolationDTO("user", "ACCESS_DENIED", 1, uri)));
						return;
					}
					result = run(triggered, action, user, params);
				}
				result = alone != null ? result : variables.get(uri) == bean
						? new ObjectWebDataservice<>(((BeanGlobalVariable) instance(bean)).variable(action)) : run(bean, action, user, params);
				Named named = alone != null ? null : bean.getBeanClass().getAnnotation(Named.class);
				for (Bean<?> triggered : named == null ? new ArrayList<Bean<?>>() : triggers.getOrDefault(named.value(), new ArrayList<>())) {
					run(triggered, action, user, params);
				}
				if (action.getViolation().isEmpty() && action instanceof FileDownloadAction && ((FileDownloadAction) action).getReader() != null) {
					FileDownloadAction download = (FileDownloadAction) action;
					response.setStatus(HttpServletResponse.SC_OK);
					response.setContentType(download.getContentType() == null ? "application/octet-stream" : download.getContentType());
					response.setHeader("Content-Disposition", "attachment; filename=\"" + download.getFileName() + "\"");
					download.getReader().read(response.getOutputStream());
					return;
				}
				if (action.getViolation().isEmpty()) {
					answer(response, HttpServletResponse.SC_OK, json(result));
					return;
				}
			} catch (WebOSBOException ex) {
				if (action.getViolation().isEmpty()) {
					action.getViolation().add(new ViolationDTO("service", ex.getMessage(), 1, ex.getMessage()));
				}
			} catch (RuntimeException ex) {
				logger.error("{} failed", uri, ex);
				answer(response, HttpServletResponse.SC_INTERNAL_SERVER_ERROR, json(new ViolationDTO("service", "SERVER_ERROR", 1, String.valueOf(ex))));
				return;
			} finally {
				SecurityUtil.setPrincipal(null);
			}
			answer(response, HttpServletResponse.SC_BAD_REQUEST, new JSONObject().element("violations", JSONArray.fromObject(action.getViolation())).toString());
		}

		private void answer(HttpServletResponse response, int status, String body) throws IOException {
			response.setStatus(status);
			response.setContentType("application/json;charset=UTF-8");
			response.getWriter().write(body);
		}
	}
}
