/*
 * Stores shelf metadata in glb_shelfmeta; each record links an item, identified by contextID and
 * application, to a shelf box through shelfID and shelfCode. add upserts by organization, owner,
 * shelf, context and application, and copies the box's rights when the caller supplies none. Reads
 * add RightUtils.rightsBuilder access conditions for a user and departments. exists and inUsed
 * report whether any record refers to a box, regardless of organization or rights.
 */
package com.inet.calista.global.bo;

import com.inet.calista.global.model.GlbShelfBox;
import com.inet.calista.global.model.GlbShelfMeta;
import com.inet.calista.global.utils.RightUtils;
import com.inet.xportal.document.data.RightObject;
import com.inet.xportal.nosql.web.annotation.DataSecurity;
import com.inet.xportal.nosql.web.bf.MagicContentBF;
import com.inet.xportal.nosql.web.data.SearchDTO;
import com.inet.xportal.web.context.ContentContext;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.BeanInitiateInvoke;
import com.inet.xportal.xdb.business.BaseDBStore;
import com.inet.xportal.xdb.persistence.JSONDB;
import com.inet.xportal.xdb.query.Query;
import com.inet.xportal.xdb.query.impl.QueryImpl;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.commons.collections.CollectionUtils;
import org.apache.shiro.util.StringUtils;

@Named("GlbShelfMetaBO")
@DataSecurity(firm = "organId", owner = "owner", category = "ShelfCase")
public class GlbShelfMetaBO extends GlbNoSqlBO<GlbShelfMeta> implements BeanInitiateInvoke {

    @Inject
    protected GlbShelfMetaBO(@ContentContext(context = "CalistaContext") MagicContentBF businessFacade) {
        super(businessFacade, "glb_shelfmeta");
    }

    /**
     * Counts across all organizations with no access conditions; inUsed relies on this to tell
     * whether a shelf box is still referenced.
     */
    public boolean exists(String shelfID) {
        Query<JSONDB> query = new QueryImpl<JSONDB>().field("shelfID").equal(shelfID);
        return super.count((QueryImpl<JSONDB>) query) > 0;
    }

    public boolean inUsed(GlbShelfBox shelfBox) {
        return inUsed(shelfBox.getUuid());
    }

    /**
     * A box is in use when any meta record holds its uuid as shelfID.
     */
    public boolean inUsed(String shelfBoxID) {
        return exists(shelfBoxID);
    }

    /**
     * Upsert keyed by organId, owner, the box's uuid, contextID and application.
     */
    public GlbShelfMeta add(GlbShelfBox shelf, GlbShelfMeta info) {
        Query<JSONDB> query = new QueryImpl<JSONDB>().field("organId").equal(info.getOrganId())
                .field("owner").equal(info.getOwner())
                .field("shelfID").equal(shelf.getUuid()).field("contextID").equal(info.getContextID())
                .field("application").equal(info.getApplication());

        GlbShelfMeta item = super.load((QueryImpl<JSONDB>) query);
        // New record: shelf ID, code and shelfDate (current time in milliseconds) are set here,
        // and the rights fall back to the box's rights.
        if (item == null) {
            info.setShelfID(shelf.getUuid());
            info.setShelfCode(shelf.getCode());
            info.setShelfDate(System.currentTimeMillis());
            if (CollectionUtils.isEmpty(info.getRights())) {
                info.setRights(shelf.getRights());
            }

            String uuid = super.add(info);
            // The new uuid is written back so the returned info matches the stored record.
            info.setUuid(uuid);
            return info;
        }
        // Existing record: shelfID, shelfCode, shelfDate and owner stay as stored. Rights are
        // replaced only by a non-empty list, while tags, brief and language are always
        // overwritten, even with null.
        if (!CollectionUtils.isEmpty(info.getRights())) {
            item.setRights(info.getRights());
        }

        item.setTags(info.getTags());
        item.setBrief(info.getBrief());
        item.setLanguage(info.getLanguage());
        // The three signing fields change only together and only when a signer is given, so an
        // update without a signer keeps the previous signature.
        if (StringUtils.hasLength(info.getSigner())) {
            item.setSigned(info.isSigned());
            item.setSignedDate(info.getSignedDate());
            item.setSigner(info.getSigner());
        }
        // Returns the stored item rather than info, so callers should use the return value.
        super.update(item.getUuid(), item);
        return item;
    }

    /**
     * Passes empty category and tags, which the full overload treats as no filter.
     */
    public SearchDTO<GlbShelfMeta> query(String organId, String shelfID, String usercode, Collection<String> departments) throws WebOSBOException {
        return query(organId, shelfID, "", "", usercode, departments);
    }

    public SearchDTO<GlbShelfMeta> query(String organId, String shelfID, String category, String usercode, Collection<String> departments)
            throws WebOSBOException {
        return query(organId, shelfID, category, "", usercode, departments);
    }

    public SearchDTO<GlbShelfMeta> query(String organId, String shelfID, String category, String tags, String usercode, Collection<String> departments)
            throws WebOSBOException {
        // Results are sorted newest first by shelfDate; an empty category or tags adds no
        // condition.
        Query<JSONDB> query = new QueryImpl<JSONDB>().field("organId").equal(organId).field("shelfID").equal(shelfID).order("-shelfDate");
        if (StringUtils.hasLength(category)) {
            query.field("category").equal(category);
        }
        if (StringUtils.hasLength(tags)) {
            query.field("tags").like(tags);
        }
        RightUtils.rightsBuilder(query, organId, usercode, departments);
        return super.query((QueryImpl<JSONDB>) query);
    }

    public GlbShelfMeta loadById(String uuid, String organId, String shelfID, String usercode, Collection<String> departments) throws WebOSBOException {
        Query<JSONDB> query = new QueryImpl<JSONDB>().field("_id").equal(BaseDBStore.getId(uuid))
                .field("organId").equal(organId);
        // An empty shelfID is skipped, so the record is found by id alone within the organization.
        if (StringUtils.hasLength(shelfID)) {
            query.field("shelfID").equal(shelfID);
        }
        RightUtils.rightsBuilder(query, organId, usercode, departments);
        return super.load((QueryImpl<JSONDB>) query);
    }

    /**
     * Neither owner nor shelf is matched, so if one context sits on several shelves, the inherited
     * load decides which record is returned.
     */
    public GlbShelfMeta loadByContext(String organId, String contextID, String application, String usercode, Collection<String> departments) {
        Query<JSONDB> query = new QueryImpl<JSONDB>().field("contextID").equal(contextID)
                .field("application").equal(application)
                .field("organId").equal(organId);
        RightUtils.rightsBuilder(query, organId, usercode, departments);
        return super.load((QueryImpl<JSONDB>) query);
    }

    @Override
    public void init() {
        // Indexes for context lookups, in a rights.code form and an owner form, with and without
        // category.
        ensureIndex("organId,owner,contextID,application,rights.code");
        ensureIndex("organId,owner,contextID,application");
        ensureIndex("organId,owner,contextID,application,category");

        // Shelf listing indexes end in shelfDate to serve the newest-first sort, in rights.code
        // and owner forms, with and without category.
        ensureIndex("organId,shelfID,rights.code,shelfDate");
        ensureIndex("organId,shelfID,owner,shelfDate");

        ensureIndex("organId,shelfID,rights.code,category,shelfDate");
        ensureIndex("organId,shelfID,owner,category,shelfDate");

        // Serves exists and inUsed, which match on shelfID alone.
        ensureIndex("shelfID");
    }

    @Override
    protected Class<GlbShelfMeta> getClassConvetor() {
        return GlbShelfMeta.class;
    }

    /**
     * Static map, shared by all instances, that gives the base class RightObject as the class for
     * entries of the rights field.
     */
    private static Map<String, Class<?>> childrenMap = new HashMap<String, Class<?>>();

    static {
        childrenMap.put("rights", RightObject.class);
    }

    @Override
    protected Map<String, Class<?>> childrenConvertMap() {
        return childrenMap;
    }
}
