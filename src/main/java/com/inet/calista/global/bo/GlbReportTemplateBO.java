/*
 * Manages report template records in the gl_report_template collection and their file content,
 * which is stored through GlbDocumentBO and linked back to each record by documentID and
 * contentUid. Records whose organId is CLOUD-MNGM are shared: every lookup matches the caller's
 * organization and CLOUD-MNGM together, and filter and load(uuid, organId) prefer the
 * organization's own copy. At startup, init builds indexes and seeds shared templates from a
 * per-application JSON resource. For each seeded template it stores the file first with
 * add(stream, item) and then the record with add(item), so the saved record carries the new
 * content IDs.
 */
package com.inet.calista.global.bo;

import com.inet.base.util.FileUtils;
import com.inet.calista.global.model.GlbReportTemplate;
import com.inet.xportal.document.model.ObjectDocument;
import com.inet.xportal.nosql.web.bf.MagicContentBF;
import com.inet.xportal.nosql.web.data.SearchDTO;
import com.inet.xportal.report.BaseTemplate;
import com.inet.xportal.report.ReportTemplateFactory;
import com.inet.xportal.util.JSONUtil;
import com.inet.xportal.web.context.ContentContext;
import com.inet.xportal.web.context.WebContext;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.BeanInitiateInvoke;
import com.inet.xportal.web.util.MimeTypeUtil;
import com.inet.xportal.web.util.ResourceUtil;
import com.inet.xportal.xdb.business.BaseDBStore;
import com.inet.xportal.xdb.persistence.JSONDB;
import com.inet.xportal.xdb.query.impl.QueryImpl;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.io.IOUtils;
import org.apache.shiro.util.StringUtils;

@Named("GlbReportTemplateBO")
public class GlbReportTemplateBO extends GlbNoSqlBO<GlbReportTemplate> implements BeanInitiateInvoke, ReportTemplateFactory {

	/**
	 * Stores and fetches template file content; every content operation in this class goes through
	 * getDocumentBO().
	 */
	@Inject
	private GlbDocumentBO documentBo;

	@Inject
	protected GlbReportTemplateBO(@ContentContext(context = "CalistaContext") MagicContentBF businessFacade) {
		super(businessFacade, "gl_report_template");
	}

	public GlbDocumentBO getDocumentBO() {
		return documentBo;
	}

	/**
	 * Builds the ObjectDocument descriptor that identifies a template's stored file; it is passed
	 * to the document store's add, getLast and deleteFile calls.
	 */
	protected final ObjectDocument docBuilder(GlbReportTemplate template) {
		return template.docBuilder();
	}
	
	/**
	 * Stores the file as a new document and writes its document ID and content UID onto item; the
	 * record itself is not saved, so add(item) or an update must follow. Failures are only logged,
	 * so the item's IDs are the only sign of success.
	 */
	public void add(File file, GlbReportTemplate item) {
		try {
			ObjectDocument info = docBuilder(item);
			item.setDocumentID(getDocumentBO().add(file,info));
			item.setContentUid(info.getGridfsUUID());
		} catch (Throwable ex) {
			logger.warn("Add file fail", ex);
		}
	}
	

	/**
	 * Same as the File variant but reads from a stream, passing 0 as the length argument; the
	 * stream is not closed here, so the caller closes it, as init does in its finally block.
	 */
	public void add(InputStream stream, GlbReportTemplate item) {
		try {
			ObjectDocument info = docBuilder(item);
			item.setDocumentID(getDocumentBO().add(stream,0,info));
			item.setContentUid(info.getGridfsUUID());
		} catch (Throwable ex) {
			logger.warn("Add file fail", ex);
		}
	}

	/**
	 * Removes stored content and clears the links on item in memory only; nothing is persisted
	 * here. A documentID takes precedence: the whole document is removed and both IDs are cleared.
	 * Otherwise a bare contentUid has just its file deleted. On an error the item keeps its IDs.
	 */
	public void deleteDocument(GlbReportTemplate item) {
		try {
			if (StringUtils.hasLength(item.getDocumentID())) {
				getDocumentBO().remove(item.getDocumentID());
				item.setDocumentID("");
				item.setContentUid("");
			} else if (StringUtils.hasLength(item.getContentUid())) {
				getDocumentBO().deleteFile(docBuilder(item));
				item.setContentUid("");
			}
		} catch (Throwable ex) {
			logger.warn("Report removed fail.", ex);
		}
	}

	/**
	 * Upserts by organId, application, module, type and name. The query also returns CLOUD-MNGM
	 * records, so the loop keeps only a match with the template's own organId, the last one if
	 * there are several. Example: an organization saving invoice while only the shared invoice
	 * exists gets a new record rather than overwriting the shared one.
	 */
	@Override
	public String add(GlbReportTemplate template) {
		GlbReportTemplate item = null;
		for(GlbReportTemplate found : query(createQuery(template.getOrganId(), template.getApplication(), template.getModule(), template.getType(), template.getName())).getItems()) {
			if(template.getOrganId().equals(found.getOrganId())) {
				item = found;
			}
		}
		// An existing record keeps its uuid and its other fields; only description, mimetype,
		// extension, version and the two content links are copied over.
		if(item!=null) {
			item.setDescription(template.getDescription());
			item.setMimetype(template.getMimetype());
			item.setExtension(template.getExtension());
			item.setVersion(template.getVersion());
			item.setContentUid(template.getContentUid());
			item.setDocumentID(template.getDocumentID());
			super.update(item.getUuid(), item);
			return item.getUuid();
		}
		return super.add(template);
	}

	public boolean exists(String organId, GlbReportTemplate template) {
		return exists(organId,template.getName(),template);
	}

	/**
	 * True when the organization or the shared CLOUD-MNGM set already has a template with this
	 * name under the same application, module and type; name replaces template.getName() in the
	 * match.
	 */
	public boolean exists(String organId,String name, GlbReportTemplate template) {
		return count(createQuery(organId, template.getApplication(), template.getModule(), template.getType(), name)) > 0;
	}

	/**
	 * Content is deleted before the record while the record's document IDs are still at hand; a
	 * content failure is only logged, and the record is removed anyway.
	 */
	public void remove(GlbReportTemplate template) {
		deleteDocument(template);
		super.remove(template.getUuid());
	}

	/**
	 * Downloads the latest content into file and returns a BaseTemplate describing it only when
	 * the file then exists with non-zero length; an unknown uuid or an empty download gives null.
	 */
	public BaseTemplate load(String uuid, String organId, File file) throws WebOSBOException {
		BaseTemplate template = null;
		GlbReportTemplate info = load(uuid,organId);
		if(info!=null) {
			getDocumentBO().getLast(docBuilder(info), file);
			if(file!=null && file.exists() && file.length()>0) {
				template = new BaseTemplate();
				template.setName(info.templateFullName());
				template.setMimetype(info.getMimetype());
				template.setVersion(info.getVersion());
			}
		}
		return template;
	}

	/**
	 * Looks up by id among the organization's and the shared records. A single hit is returned as
	 * is, which may be a shared template. With several hits only the organization's own is
	 * returned, or null if none belongs to organId.
	 */
	public GlbReportTemplate load(String uuid, String organId) {
		QueryImpl<JSONDB> query = new QueryImpl<>();
		query.field("organId").in(Arrays.asList(organId, "CLOUD-MNGM"));
    	query.field("_id").equal(BaseDBStore.getId(uuid));
    	
    	SearchDTO<GlbReportTemplate> result = query(query);
    	if(result!=null && result.getTotal()>0) {
    		if(result.getTotal()==1) {
    			return result.getItems().get(0);
    		}
    		for(GlbReportTemplate item : result.getItems()) {
    			if(organId.equals(item.getOrganId())) {
    				return item;
    			}
    		}
    	}
    	return null;
	}

	public GlbReportTemplate loadTemplateFile(String uuid, String organId, File file) {
		return loadTemplateFile(load(uuid,organId), file);
	}

	public GlbReportTemplate loadTemplateFile(String uuid, String organId, OutputStream stream) {
		return loadTemplateFile(load(uuid,organId), stream);
	}

	public GlbReportTemplate loadTemplateFile(GlbReportTemplate template, File file) {
		// Without a contentUid nothing is fetched but the template is still returned, so a
		// non-null result does not mean the file was written.
		if(null!=template && StringUtils.hasLength(template.getContentUid())) {
			getDocumentBO().getLast(docBuilder(template), file);
		}
		return template;
	}

	public GlbReportTemplate loadTemplateFile(GlbReportTemplate template, OutputStream stream) {
		if(null!=template && StringUtils.hasLength(template.getContentUid())) {
			getDocumentBO().getLast(docBuilder(template), stream);
		}
		return template;
	}

	/**
	 * Distinct module values over the organization's and shared templates; an empty application
	 * means all applications.
	 */
	public List<String> listModules(String organId, String application) {
		QueryImpl<JSONDB> query = new QueryImpl<>();
		query.field("organId").in(Arrays.asList(organId, "CLOUD-MNGM"));
		
		if(StringUtils.hasLength(application)) {
			query.field("application").equal(application);
		}
    	return distinct("module", query);
	}

	/**
	 * Like listModules, but returns distinct type values; each empty argument drops its condition.
	 */
	public List<String> listTypes(String organId, String application, String module) {
		QueryImpl<JSONDB> query = new QueryImpl<>();
		query.field("organId").in(Arrays.asList(organId, "CLOUD-MNGM"));

		if(StringUtils.hasLength(application)) {
			query.field("application").equal(application);
		}
		if(StringUtils.hasLength(module)) {
			query.field("module").equal(module);
		}
    	return distinct("type", query);
	}

	/**
	 * Union of the organization's and the shared records, so a template present in both appears
	 * twice; filter collapses such pairs. Empty app, module or type drops that condition.
	 */
	public SearchDTO<GlbReportTemplate> list(String organId, String app, String module, String type) {
		QueryImpl<JSONDB> query = new QueryImpl<>();
		query.field("organId").in(Arrays.asList(organId, "CLOUD-MNGM"));
		
		if(StringUtils.hasLength(app)) {
			query.field("application").equal(app);
		}
		if(StringUtils.hasLength(module)) {
			query.field("module").equal(module);
		}
		if(StringUtils.hasLength(type)) {
			query.field("type").equal(type);
		}
		return query(query);
	}

	public SearchDTO<GlbReportTemplate> filter(String organId, String app, String module, String type) {
		SearchDTO<GlbReportTemplate> result = list(organId, app, module, type);
		return filter(result,organId);
	}

	/**
	 * Collapses duplicates keyed by module/type/name and keeps the first occurrence's position. A
	 * later duplicate replaces it only when it belongs to organId, so the organization's own copy
	 * wins whichever comes first. Example: shared sales/pdf/invoice at index 0, then the
	 * organization's sales/pdf/invoice, gives one item at index 0 that is the organization's.
	 * Application is not part of the key.
	 */
	public SearchDTO<GlbReportTemplate> filter(SearchDTO<GlbReportTemplate> result,String organId) {
		if(result!=null && result.getTotal()>0) {
			List<String> names = new ArrayList<String>();
			List<GlbReportTemplate> items = new ArrayList<GlbReportTemplate>();
			for(GlbReportTemplate item : result.getItems()) {
				String name = item.getModule()+"/"+item.getType()+"/"+item.getName();
				if(!names.contains(name)) {
					items.add(item);
					names.add(name);
				} else if(item.getOrganId().equals(organId)) {
					items.set(names.indexOf(name), item);
				}
			}
			return new SearchDTO<GlbReportTemplate>(items);
		}
		// A null or empty result is returned unchanged rather than copied.
		return result;
	}

	public GlbReportTemplate load(String app, String module, String type, String name) {
		// Looks up the shared copy; createQuery then lists CLOUD-MNGM twice, which matches the
		// same set.
		return load("CLOUD-MNGM", app, module, type, name);
	}

	public GlbReportTemplate load(String organId, String app, String module, String type, String name) {
		return load(createQuery(organId,app,module,type,name));
	}

	/**
	 * All five fields are matched exactly, with organId widened to include CLOUD-MNGM, so the
	 * result can hold both an organization's template and the shared one of the same name.
	 */
	private QueryImpl<JSONDB> createQuery(String organId, String app, String module, String type, String name) {
		QueryImpl<JSONDB> query = new QueryImpl<>();
		query.field("organId").in(Arrays.asList(organId, "CLOUD-MNGM"));	//for load same template many firm
		query.field("application").equal(app);
		query.field("module").equal(module);
		query.field("type").equal(type);
		query.field("name").equal(name);
		return query;
	}

	@Override
	protected Class<GlbReportTemplate> getClassConvetor() {
		return GlbReportTemplate.class;
	}

	@Override
	public void init() {
		// Compound indexes, each led by organId and application, for the lookups in this class.
		ensureIndex("organId,application");
		ensureIndex("organId,application,module");
		ensureIndex("organId,application,type");
		ensureIndex("organId,application,module,type");
		ensureIndex("organId,application,module,type,name");
		String application = WebContext.INSTANCE.cache().getApplication();

		// The seed resource is named after the running application; for example, application crm
		// reads crm-report-template.json.
		String reportTemplate = String.format("%s-report-template.json", application);
		logger.debug("Init report template !!!");
		try {
			String json = ResourceUtil.getResourceAsString(reportTemplate);
			if (StringUtils.hasLength(json)) {
				JSONArray arrJson = ResourceUtil.getJsonAsArray(json);
				if (arrJson.size() > 0) {
					for (int idx = 0; idx < arrJson.size(); idx++) {
						JSONObject object = (JSONObject) arrJson.get(idx);
						InputStream stream = null;
						// Each entry has its own try, so a bad entry is logged and skipped without
						// stopping the rest, and the finally block closes the stream opened for
						// it.
						try {
							// create record :
							GlbReportTemplate item = JSONUtil.json2Bean(GlbReportTemplate.class, object);
							String file = object.has("file") ? object.getString("file") : "";
							if (StringUtils.hasLength(file)) {
								stream = ResourceUtil.getResourceAsInputStream(file);
							}
							logger.debug("Resource {} load {}", file, stream);
							// Entries without a file field, or whose resource yields no stream,
							// are skipped entirely.
							if (stream != null) {
								boolean forceUpdate = object.has("forceUpdate") ? object.optBoolean("forceUpdate",false) : false;
								// Only the shared copy is checked; an organization's own copy is
								// neither looked up nor replaced. The application comes from the
								// running application, not from the entry.
								GlbReportTemplate exist = load(application, item.getModule(), item.getType(), item.getName());
								// Without forceUpdate an existing shared template is left alone,
								// so seeding on each start adds only new entries.
								if (forceUpdate || exist == null) {
									item.setExtension(FileUtils.getExtension(file));
									item.setMimetype(MimeTypeUtil.getMimeTypeByExtention(item.getExtension()));
									item.setApplication(application);
									item.setOrganId("CLOUD-MNGM");
									// Old content is removed before the new file is stored.
									// add(item) then finds the existing shared record by its key
									// and updates it with the new content IDs, so the record keeps
									// its uuid.
									if (exist != null) {
										deleteDocument(exist);
									}
									add(stream, item);
									add(item);
									logger.debug("Template {} is saved.", item.getName());
								}
							}
						} catch (Exception ex) {
							logger.warn("Can't init report template: {}", ex);
						} finally {
							IOUtils.closeQuietly(stream);
						}
					}
				}
			}
		} catch (Exception ex) {
			logger.warn("Can't init report template {} fail!", ex);
		}
	}
}
