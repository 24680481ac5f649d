/*
 * Stores per-owner notes in the "gl_notes" collection and scopes every lookup, listing and delete
 * by organId and owner, so one owner's calls never reach another owner's records. Each method
 * builds its filter field by field on a QueryImpl and passes it to the inherited load, distinct,
 * query or remove helper. init declares compound indexes that start with organId and owner to
 * match those filters.
 */
package com.inet.calista.global.bo;

import com.inet.calista.global.model.GlbMetaNote;
import com.inet.xportal.nosql.web.bf.MagicContentBF;
import com.inet.xportal.nosql.web.data.SearchDTO;
import com.inet.xportal.web.context.ContentContext;
import com.inet.xportal.web.interfaces.BeanInitiateInvoke;
import com.inet.xportal.xdb.business.BaseDBStore;
import com.inet.xportal.xdb.persistence.JSONDB;
import com.inet.xportal.xdb.query.Query;
import com.inet.xportal.xdb.query.impl.QueryImpl;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.shiro.util.StringUtils;
import org.bson.types.ObjectId;

@Named("GlbMetaNoteBO")
public class GlbMetaNoteBO extends GlbNoSqlBO<GlbMetaNote> implements BeanInitiateInvoke {
    protected @Inject
    GlbMetaNoteBO(@ContentContext(context = "CalistaContext") MagicContentBF businessFacade) {
	super(businessFacade, "gl_notes");
    }

    /**
     * Returns the distinct category values among this owner's notes, for example to offer the
     * categories that the paged query can filter on.
     */
    public List<String> category(String organId, String owner) {
	Query<JSONDB> query = new QueryImpl().field("organId").equal(organId);
	query = query.field("owner").equal(owner);
	return distinct("category", (QueryImpl<JSONDB>) query);
    }

    public GlbMetaNote loadById(String organId, String owner, String uuid) {
	// The id is converted with BaseDBStore.getId and is still filtered by organId and owner, so a
	// known id that belongs to another owner loads nothing.
	Query<JSONDB> query = new QueryImpl().field("_id").equal(BaseDBStore.getId(uuid));
	query = query.field("organId").equal(organId);
	query = query.field("owner").equal(owner);
	return load((QueryImpl<JSONDB>) query);
    }

    public GlbMetaNote loadByContext(String organId, String owner, String contextID, String application) {
	// Finds the note attached to one context within an application, using the
	// organId,owner,contextID,application index declared in init.
	Query<JSONDB> query = new QueryImpl().field("contextID").equal(contextID);
	query = query.field("application").equal(application);
	query = query.field("organId").equal(organId);
	query = query.field("owner").equal(owner);
	return load((QueryImpl<JSONDB>) query);
    }

    public void deleteById(String organId, String owner, String uuid) {
	List<ObjectId> ids = new ArrayList<ObjectId>();
	// uuid may be a comma-separated list: "a,b" becomes two ObjectIds, and both are removed in one
	// call.
	for (String id : uuid.split(",")) {
	    ids.add(BaseDBStore.getId(id));
	}

	Query<JSONDB> query = new QueryImpl().field("_id").in(ids);
	query = query.field("organId").equal(organId);
	query = query.field("owner").equal(owner);
	remove((QueryImpl<JSONDB>) query);
    }

    public SearchDTO<GlbMetaNote> query(String organId, String owner) {
	// Defaults are no category filter, the first page of 20 and newest first.
	return query(organId, owner, "", 0, 20);
    }

    public SearchDTO<GlbMetaNote> query(String organId, String owner, String category, int offset, int limit) {
	Query<JSONDB> query = new QueryImpl().field("organId").equal(organId);
	query = query.field("owner").equal(owner);
	// Sorts newest-modified first; together with the optional category filter this matches the
	// organId,owner,category,modified index.
	query = query.order("-modified");

	if (StringUtils.hasLength(category)) {
	    query.field("category").equal(category);
	}

	// A negative offset leaves the offset unset, and a limit of zero or less leaves the limit
	// unset, so limit 0 returns every match.
	if (offset >= 0) {
	    query.offset(offset);
	}

	if (limit > 0) {
	    query.limit(limit);
	}

	return query((QueryImpl<JSONDB>) query);
    }

    @Override
    public void init() {
	ensureIndex("organId,owner,modified");
	ensureIndex("organId,owner,category");
	ensureIndex("organId,owner,category,modified");
	ensureIndex("organId,owner,contextID,application");
    }

    @Override
    protected Class<GlbMetaNote> getClassConvetor() {
	return GlbMetaNote.class;
    }
}
