/*
 * Manages email templates in "gl_email_template". Each template is scoped by owner organ,
 * application, email code and language, and the owner id "CLOUD-MNGM" holds a shared default set.
 * Most lookups use queryBuilder, which accepts either the requested organ or CLOUD-MNGM as owner.
 * init seeds the CLOUD-MNGM set for the running application from a resource file. firmInitiation
 * later copies that set to a new organ that has no templates of its own.
 */
package com.inet.calista.global.bo;

import com.inet.calista.global.model.GlbEmailTemplate;
import com.inet.xportal.module.web.model.FirmInformation;
import com.inet.xportal.module.web.plugin.BeanFirmInitiateInvoke;
import com.inet.xportal.nosql.web.bf.MagicContentBF;
import com.inet.xportal.nosql.web.data.SearchDTO;
import com.inet.xportal.util.JSONUtil;
import com.inet.xportal.web.context.ContentContext;
import com.inet.xportal.web.context.WebContext;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.BeanInitiateInvoke;
import com.inet.xportal.web.util.ResourceUtil;
import com.inet.xportal.xdb.business.BaseDBStore;
import com.inet.xportal.xdb.persistence.JSONDB;
import com.inet.xportal.xdb.query.impl.QueryImpl;

import java.util.Arrays;

import javax.inject.Inject;
import javax.inject.Named;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.shiro.util.StringUtils;

@Named("GlbEmailTemplateBO")
public class GlbEmailTemplateBO extends GlbNoSqlBO<GlbEmailTemplate> implements BeanInitiateInvoke, BeanFirmInitiateInvoke {

	@Inject
	protected GlbEmailTemplateBO(
			@ContentContext(context = "CalistaContext") MagicContentBF businessFacade) {
		super(businessFacade, "gl_email_template");
	}

	/**
	 * Upserts on the exact owner, application, email code and language. A match is overwritten
	 * with the incoming template under the existing uuid, so re-running the seed updates rather
	 * than duplicates.
	 */
	@Override
	public String add(GlbEmailTemplate template) throws WebOSBOException {
		QueryImpl<JSONDB> query = new QueryImpl<JSONDB>();
		query.field("organId").equal(template.getOrganId());
		query.field("application").equal(template.getApplication());
		query.field("emailCode").equal(template.getEmailCode());
		query.field("language").equal(template.getLanguage());
		GlbEmailTemplate model = super.load(query);
		if (model != null) {
			super.update(model.getUuid(), template);
			return model.getUuid();
		}
		return super.add(template);
	}

	/**
	 * Puts an organId equality on top of the builder's organ-or-CLOUD-MNGM condition, so the count
	 * aims at the organ's own templates. firmInitiation uses it to decide whether an organ still
	 * needs copies.
	 */
	public long count(String organId, String application) throws WebOSBOException {
		QueryImpl<JSONDB> query = this.queryBuilder(application, organId);
		query.field("organId").equal(organId);
		return super.count(query);
	}

	/**
	 * Returns the organ's templates together with the shared CLOUD-MNGM ones. An empty application
	 * drops the application filter.
	 */
	public SearchDTO<GlbEmailTemplate> query(String organId, String application) throws WebOSBOException {
		return super.query(this.queryBuilder(application, organId));
	}

	/**
	 * Can match both an organ-specific template and a CLOUD-MNGM template with the same code and
	 * language; which one load returns depends on the underlying load.
	 */
	public GlbEmailTemplate loadTemplate(String application, String organId, String code, String language)
			throws WebOSBOException {
		return super.load(this.queryBuilder(application, organId, code, language));
	}

	public boolean exists(String application, String organId, String code, String language) throws WebOSBOException {
		return super.count(this.queryBuilder(application, organId, code, language)) > 0;
	}

	/**
	 * Language is optional here: an empty language returns templates in every language.
	 */
	public SearchDTO<GlbEmailTemplate> query(String organId, String application, String language)
			throws WebOSBOException {
		QueryImpl<JSONDB> query = this.queryBuilder(application, organId);
		if (StringUtils.hasLength(language)) {
			query.field("language").equal(language);
		}
		return super.query(query);
	}

	/**
	 * Fetches by record id, but only if the template belongs to this organ or to CLOUD-MNGM; the
	 * string id is converted with BaseDBStore.getId before matching _id.
	 */
	public GlbEmailTemplate loadTemplate(String organId, String templateId) throws WebOSBOException {
		QueryImpl<JSONDB> query = new QueryImpl<JSONDB>();
		query.field("organId").in(Arrays.asList(organId, "CLOUD-MNGM"));
		query.field("_id").equal(BaseDBStore.getId(templateId));

		return super.load(query);
	}

	/**
	 * Runs per firm profile. A null profile, or an organ that already has templates for this
	 * application, is left untouched.
	 */
	@Override
	public void firmInitiation(FirmInformation profile) {
		String application = WebContext.INSTANCE.cache().getApplication();

		logger.debug("firmInitiation profile {}", profile);
		if (profile != null && count(profile.getOrganId(), application) <= 0) {
			SearchDTO<GlbEmailTemplate> emails = query("CLOUD-MNGM", application);
			if (emails != null && emails.getTotal() > 0) {
				for (GlbEmailTemplate item : emails.getItems()) {
					// The copy is reassigned to the new organ and its uuid blanked, so add finds
					// no existing record for that organ and stores a new one instead of changing
					// the shared template.
					item.setUuid("");
					item.setOrganId(profile.getOrganId());
					add(item);
				}
			}
		}
	}
	/**
	 * Indexes cover each query shape used in this class. Seeding is keyed on the shared owner
	 * having no templates for the current application.
	 */
	public void init() {
		this.ensureIndex("organId");
		this.ensureIndex("organId,application");
		this.ensureIndex("organId,language");
		this.ensureIndex("organId,application,language");
		this.ensureIndex("organId,application,emailCode,language");

		String application = WebContext.INSTANCE.cache().getApplication();
		if (this.count("CLOUD-MNGM", application) <= 0) {
			// init file email template
			try {
				// The file name is built from the application name, so an application named abc
				// reads abc-email-template.json.
				String fileEmailTemplate = String.format("%s-email-template.json", application);
				String json = ResourceUtil.getResourceAsString(fileEmailTemplate);
				if (StringUtils.hasLength(json)) {
					JSONArray arrJson = ResourceUtil.getJsonAsArray(json);
					if (arrJson.size() > 0) {
						for (int idx = 0; idx < arrJson.size(); idx++) {
							GlbEmailTemplate item = JSONUtil
									.json2Bean(GlbEmailTemplate.class, (JSONObject) arrJson.get(idx));
							item.setApplication(application);
							item.setOrganId("CLOUD-MNGM");
							// Templates without a language default to "vi", so exact-language
							// lookups can find them.
							if (!StringUtils.hasLength(item.getLanguage())) {
								item.setLanguage("vi");
							}
							this.add(item);
						}
					}
				}
			} catch (Exception e) {
				logger.error("init email application {} fail!", application, e);
			}
		}
	}

	@Override
	protected Class<GlbEmailTemplate> getClassConvetor() {
		return GlbEmailTemplate.class;
	}

	/**
	 * Base filter shared by the lookups: owner is the given organ or CLOUD-MNGM, plus application
	 * when one is given.
	 */
	private QueryImpl<JSONDB> queryBuilder(String application, String organId) {
		QueryImpl<JSONDB> query = new QueryImpl<JSONDB>();
		query.field("organId").in(Arrays.asList(organId, "CLOUD-MNGM"));
		if (StringUtils.hasLength(application)) {
			query.field("application").equal(application);
		}
		return query;
	}

	private QueryImpl<JSONDB> queryBuilder(String application, String organId, String code, String language)
			throws WebOSBOException {
		QueryImpl<JSONDB> query = this.queryBuilder(application, organId);
		query.field("emailCode").equal(code);
		query.field("language").equal(language);
		return query;
	}
}
