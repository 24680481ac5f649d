/*
 * Base class for the global business objects. It binds a model type to a named collection and adds
 * paging, uuid-based delete and an existence check on top of CalistaAbstractBO.
 */
package com.inet.calista.global.bo;

import com.inet.calista.common.bo.CalistaAbstractBO;
import com.inet.calista.common.model.BaseModel;
import com.inet.xportal.nosql.web.bf.MagicContentBF;
import com.inet.xportal.nosql.web.data.SearchDTO;
import com.inet.xportal.xdb.persistence.JSONDB;
import com.inet.xportal.xdb.query.impl.QueryImpl;

import java.util.List;

public abstract class GlbNoSqlBO<T extends BaseModel> extends CalistaAbstractBO<T> {
    protected GlbNoSqlBO(MagicContentBF contentBf, String collectionName) {
	super(contentBf, collectionName);
    }

    /**
     * Changes the given query in place and returns it; an offset of -1 or a limit of 0 leaves that
     * bound unset.
     */
    protected QueryImpl<JSONDB> pagination(QueryImpl<JSONDB> query, int offset, int limit) {
	if (offset >= 0) {
	    query.offset(offset);
	}
	if (limit > 0) {
	    query.limit(limit);
	}
	return query;
    }

    @Override
    protected SearchDTO<T> search(QueryImpl<JSONDB> query, int offset, int limit) {
	pagination(query, offset, limit);
	return query(query);
    }

    public void delete(List<String> uuids) {
	QueryImpl<JSONDB> query = new QueryImpl<>();
	// Matches on the "uuid" field rather than "_id".
	query.field("uuid").in(uuids);
	remove(query);
    }

    public boolean existById(String uuid) {
	QueryImpl<JSONDB> query = new QueryImpl<>();
	query.field("uuid").equal(uuid);
	return count(query) > 0;
    }
}
