/*
 * Stores shelf boxes in the glb_shelfbox collection; each box belongs to an organId and is
 * identified within it by code. Lookups come in two forms. Plain ones match organization and code,
 * while user-scoped ones add access conditions from RightUtils.rightsBuilder for the given user
 * code and departments before querying. The rights child field is mapped to RightObject for
 * conversion, and init builds indexes for these query shapes.
 */
package com.inet.calista.global.bo;

import com.inet.calista.global.model.GlbShelfBox;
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

@Named("GlbShelfBoxBO")
@DataSecurity(firm = "organId", owner = "owner", category = "ShelfBox")
public class GlbShelfBoxBO extends GlbNoSqlBO<GlbShelfBox> implements BeanInitiateInvoke {

    @Inject
    protected GlbShelfBoxBO(@ContentContext(context = "CalistaContext") MagicContentBF businessFacade) {
        super(businessFacade, "glb_shelfbox");
    }


    /**
     * Checks whether the code is taken within one organization only, with no access conditions
     * applied.
     */
    public boolean exists(String organId, String code) throws WebOSBOException {
        Query<JSONDB> query = new QueryImpl<JSONDB>().field("organId").equal(organId).field("code").equal(code);
        return super.count((QueryImpl<JSONDB>) query) > 0;
    }

    public GlbShelfBox loadByCode(String organId, String code) throws WebOSBOException {
        Query<JSONDB> query = new QueryImpl<JSONDB>().field("organId").equal(organId).field("code").equal(code);
        return super.load((QueryImpl<JSONDB>) query);
    }

    /**
     * A box excluded by the user's access conditions is treated the same as a missing one.
     */
    public GlbShelfBox loadByCode(String organId, String code, String usercode, Collection<String> departments) throws WebOSBOException {
        Query<JSONDB> query = new QueryImpl<JSONDB>().field("organId").equal(organId).field("code").equal(code);
        RightUtils.rightsBuilder(query, organId, usercode, departments);
        return super.load((QueryImpl<JSONDB>) query);
    }

    /**
     * The uuid is converted by BaseDBStore.getId before it is matched against _id.
     */
    public GlbShelfBox loadByID(String organId, String uuid, String usercode, Collection<String> departIDs) throws WebOSBOException {
        Query<JSONDB> query = new QueryImpl<JSONDB>().field("organId").equal(organId).field("_id").equal(BaseDBStore.getId(uuid));
        RightUtils.rightsBuilder(query, organId, usercode, departIDs);
        return super.load((QueryImpl<JSONDB>) query);
    }

    /**
     * Lists every box in the organization that passes the user's access conditions, with no
     * further filter or sort order.
     */
    public SearchDTO<GlbShelfBox> query(String organId, String usercode, Collection<String> departments) throws WebOSBOException {
        Query<JSONDB> query = new QueryImpl<JSONDB>().field("organId").equal(organId);
        RightUtils.rightsBuilder(query, organId, usercode, departments);
        return super.query((QueryImpl<JSONDB>) query);
    }

    @Override
    protected Class<GlbShelfBox> getClassConvetor() {
        return GlbShelfBox.class;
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

    @Override
    public void init() {
        ensureIndex("organId,code");
        // These indexes pair organId with owner and rights.code for the access-scoped lookups.
        ensureIndex("organId,owner,rights.code");
        ensureIndex("organId,owner,code,rights.code");
    }
}
