/*
 * Stores wish-list entries in "erp_wishlist", each tied to a username, application and product.
 * add stores an entry only when none exists for that triple. Removal and lookup by ids also
 * require the username and application to match, so only that user's entries in that application
 * are affected. The paged query lists a user's entries with optional offset and limit.
 */
package com.inet.calista.erp.bo;

import com.inet.calista.erp.model.ERPWishList;
import com.inet.xportal.nosql.web.bf.MagicContentBF;
import com.inet.xportal.nosql.web.data.SearchDTO;
import com.inet.xportal.web.context.ContentContext;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.BeanInitiateInvoke;
import com.inet.xportal.xdb.query.impl.QueryImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import net.sf.json.JSONObject;

import org.bson.types.ObjectId;

@Named("ERPWishListBO")
public class ERPWishListBO extends ERPBaseAbstract<ERPWishList> implements BeanInitiateInvoke{
	@Override
	public String add(ERPWishList info) throws WebOSBOException {
		QueryImpl query = (QueryImpl) new QueryImpl().field("username").equal(info.getUsername());
		query=(QueryImpl)((QueryImpl)query.field("application").equal(info.getApplication()))
							.field("prodId").equal(info.getProdId());
		
		// When an entry already exists, "" is returned instead of its id, so callers can tell a
		// duplicate from a new entry.
		if(super.count(query)<=0)
			return super.add(info);
		return "";
	}
	
	public void removeById(String username,String application,List<ObjectId> ids) throws WebOSBOException{
		QueryImpl query = (QueryImpl) new QueryImpl().field("username").equal(username);
		query=(QueryImpl)((QueryImpl)query.field("application").equal(application))
				.field("_id").in(ids);
		super.remove(query);
	}
	
	public SearchDTO<ERPWishList> query(String username,String application,List<ObjectId> ids) throws WebOSBOException{
		QueryImpl query = (QueryImpl) new QueryImpl().field("username").equal(username);
		query=(QueryImpl)((QueryImpl)query.field("application").equal(application))
				.field("_id").in(ids);
		return super.query(query);
	}
	
	public SearchDTO<ERPWishList> query(String username,String application,int offset,int limit){
		QueryImpl query = (QueryImpl) new QueryImpl().field("username").equal(username);
		query=(QueryImpl)query.field("application").equal(application);
		// A negative offset or a limit of 0 or less leaves that setting unset; for example, offset
		// -1 with limit 0 returns the whole list.
		if(offset>=0){
			query.offset(offset);
		}
		if(limit>0){
			query.limit(limit);
		}
		return super.query(query);
	}

	@Override
	public void init() {
		// The first index serves the listing queries and the second serves the duplicate check in
		// add.
		super.ensureIndex("username,application");
		super.ensureIndex("username,application,prodId");
	}
	
	@Inject
	protected ERPWishListBO(
			@ContentContext(context="erp-platform")
			MagicContentBF businessFacade) {
		super(businessFacade, "erp_wishlist");
	}
	
	protected Map<String,Class<?>> childrenConvertMap(){return childrenConvert;}
	public static Map<String,Class<?>> childrenConvert=new HashMap<String, Class<?>>();
	static{
		// Tells the base class to rebuild the nested "attribute" field as a JSONObject.
		childrenConvert.put("attribute", JSONObject.class);
	}
	
	@Override
	protected Class<ERPWishList> getClassConvetor() {
		return ERPWishList.class;
	}	
}
