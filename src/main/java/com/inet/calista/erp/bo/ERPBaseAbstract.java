/*
 * Base business object that scopes every lookup to an organ and, optionally, an outlet. Each load,
 * query and existence check builds a query through queryBaseBuilder. It then narrows that query by
 * code or by document id and passes it to the inherited load, query or count. Overloads without an
 * outlet pass an empty string, which drops the outlet filter.
 */
package com.inet.calista.erp.bo;

import com.inet.xportal.nosql.web.bf.MagicContentBF;
import com.inet.xportal.nosql.web.bo.MagicContentBO;
import com.inet.xportal.nosql.web.data.SearchDTO;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.xdb.business.BaseDBStore;
import com.inet.xportal.xdb.persistence.JSONDB;
import com.inet.xportal.xdb.query.impl.QueryImpl;

import java.util.ArrayList;
import java.util.List;

import org.apache.shiro.util.CollectionUtils;
import org.apache.shiro.util.StringUtils;
import org.bson.types.ObjectId;

public abstract class ERPBaseAbstract<T> extends MagicContentBO<T>  {
	
	public ERPBaseAbstract(MagicContentBF facade, String collection) {
		this(facade, collection, false);
	}
	
	public ERPBaseAbstract(MagicContentBF facade, String collection, boolean geo) {
		super(facade, collection, geo);
	}
	
	/**
	 * Returns the 24-character hex form of a newly generated BSON ObjectId.
	 */
	public String uuidRandom() throws WebOSBOException {
		return ObjectId.get().toHexString();
	}
	
	public T loadById(String organId, String uuid) throws WebOSBOException {
		return loadById(organId, "", uuid);
	}
	
	public SearchDTO<T> queryById(String organId, String outletId, String ids) throws WebOSBOException {
		return super.query(queryIDBuilder(organId, outletId, ids));
	}
	
	public SearchDTO<T> queryById(String organId, String outletId, List<String> ids) throws WebOSBOException {
		return super.query(queryIDBuilder(organId, outletId, ids));
	}
	
	public SearchDTO<T> queryById(String organId, String ids) throws WebOSBOException {
		return queryById(organId, "", ids);
	}
	
	public SearchDTO<T> queryById(String organId, List<String> ids) throws WebOSBOException {
		return queryById(organId, "", ids);
	}
	
	/**
	 * The uuid string goes through the same semicolon split as queryIDBuilder, so it may name
	 * several ids while load yields a single document.
	 */
	public T loadById(String organId, String outletId, String uuid) throws WebOSBOException {
		QueryImpl<JSONDB> query =  queryIDBuilder(organId, outletId, uuid);
		logger.debug("loadById {}", query);
		
		return super.load(query);
	}
		
	public T loadByCode(String organId, String code) throws WebOSBOException {
		return loadByCode(organId, "", code);
	}
	
	public T loadByCode(String organId, String outletId, String code) throws WebOSBOException {
		return super.load(queryCodeBuilder(organId, outletId, code));
	}
	
	public SearchDTO<T> queryByCode(String organId, String codes) throws WebOSBOException {
		return queryByCode(organId, "", codes);
	}
	
	public SearchDTO<T> queryByCode(String organId, List<String> codes) throws WebOSBOException {
		return queryByCode(organId, "", codes);
	}
	
	public SearchDTO<T> queryByCode(String organId, String outletId, String codes) throws WebOSBOException {
		return super.query(queryCodeBuilder(organId, outletId, codes));
	}
	
	public SearchDTO<T> queryByCode(String organId, String outletId, List<String> codes) throws WebOSBOException {
		return super.query(queryCodeBuilder(organId, outletId, codes));
	}
	
	

	public SearchDTO<T> queryByOrgan(String organId, String outletId) throws WebOSBOException {
		return super.query(queryBaseBuilder(organId, outletId));
	}
	
	public boolean checkCodeExists(String organId, String code) throws WebOSBOException {
		return checkCodeExists(organId, "", code);
	}
	
	/**
	 * True when at least one document of the organ, and of the outlet if one is given, has any of
	 * the codes; a string like "A;B" checks both codes.
	 */
	public boolean checkCodeExists(String organId, String outletId, String code) throws WebOSBOException {
		return super.count(queryCodeBuilder(organId, outletId, code)) > 0;
	}
	
	public QueryImpl<JSONDB> queryBaseBuilder(String organId, String outletId) throws WebOSBOException {
		QueryImpl<JSONDB> query = new QueryImpl<JSONDB>();
		query.field("organId").equal(organId);
		
		// A null or empty outletId adds no outlet condition, so the query spans every outlet of
		// the organ.
		if ( StringUtils.hasLength(outletId) ) {
			query.field("outletId").equal(outletId);
		}
		
		return query;
	}
	
	public QueryImpl<JSONDB> queryCodeBuilder(String organId, String outletId, String codes) throws WebOSBOException {
		// Splits on semicolons, so "A;B" becomes [A, B]. String.split drops trailing empty parts,
		// but an inner one, as in "A;;B", stays and is matched as an empty code. A null string
		// throws NullPointerException.
		return queryCodeBuilder(organId, outletId, CollectionUtils.asList(codes.split(";")));
	}
	
	public QueryImpl<JSONDB> queryCodeBuilder(String organId, String outletId, List<String> codes) throws WebOSBOException {
		QueryImpl<JSONDB> query = queryBaseBuilder(organId, outletId);
		query.field("code").in(codes);
		return query;
	}
	
	
	public QueryImpl<JSONDB> queryIDBuilder(String organId, String outletId, String ids) throws WebOSBOException {
		return queryIDBuilder(organId, outletId, CollectionUtils.asList(ids.split(";")));
	}
	
	public QueryImpl<JSONDB> queryIDBuilder(String organId, String outletId, List<String> ids) throws WebOSBOException {
		QueryImpl<JSONDB> query = queryBaseBuilder(organId, outletId);
		List<ObjectId> objIds = new ArrayList<>();
		for (String uid : ids) {
			// Empty ids are skipped here, unlike empty codes, so "A;;B" yields two ids; each
			// remaining id is converted by BaseDBStore.getId.
			if ( StringUtils.hasLength(uid) ) {
				objIds.add(BaseDBStore.getId(uid));
			}
		}
		query.field("_id").in(objIds);
		return query;
	}

	
}
