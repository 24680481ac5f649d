/*
 * Queries and indexes product records in the erp_product collection. Each product belongs to an
 * organization and a warehouse and may carry a geographic location, an area relation and dynamic
 * properties. Most lookups start from queryBaseBuilder, which scopes by organization and
 * optionally warehouse, then add filters, paging or distinct-value extraction. The box, circle and
 * working-area search builders share one private builder that keeps only products sold on the web.
 * nearest picks the closest product record for a code, and init declares compound indexes matching
 * these query shapes.
 */
package com.inet.calista.erp.bo;

import com.inet.calista.erp.model.ERPBinaryModel;
import com.inet.calista.erp.model.ERPProduct;
import com.inet.calista.global.data.WorkingArea;
import com.inet.xportal.nosql.web.bf.MagicContentBF;
import com.inet.xportal.nosql.web.data.DynPrimitive;
import com.inet.xportal.nosql.web.data.DynPropperty;
import com.inet.xportal.nosql.web.data.SearchDTO;
import com.inet.xportal.web.context.ContentContext;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.BeanInitiateInvoke;
import com.inet.xportal.xdb.business.BaseDBStore;
import com.inet.xportal.xdb.data.GISLocation;
import com.inet.xportal.xdb.data.SearchResult;
import com.inet.xportal.xdb.persistence.JSONDB;
import com.inet.xportal.xdb.query.Criteria;
import com.inet.xportal.xdb.query.Query;
import com.inet.xportal.xdb.query.impl.QueryImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.shiro.util.CollectionUtils;
import org.apache.shiro.util.StringUtils;

@Named("ERPProductBO")
public class ERPProductBO extends ERPBaseAbstract<ERPProduct> implements BeanInitiateInvoke {

    @Inject
    protected ERPProductBO(@ContentContext(context = "erp-platform") MagicContentBF businessFacade) {
        super(businessFacade, "erp_product", true);
    }

    /**
     * Returns the warehouse ids that hold every listed product by intersecting each product id's
     * distinct warehouseId values. E.g. A in [W1, W2] and B in [W2, W3] gives [W2]. Any product
     * with no warehouse ends the search with an empty list, and an empty prodIds list also returns
     * an empty list.
     */
    public List<String> matched(String organId, List<String> prodIds) {
        // warehouses holding every product; null until the first product is seen
        List<String> warehouses = null;
        for (String uuid : prodIds) {
            Query<JSONDB> query = new QueryImpl<JSONDB>().field("organId").equal(organId).field("_id").equal(BaseDBStore.getId(uuid));
            List<String> values = super.distinct("warehouseId", query);
            if (CollectionUtils.isEmpty(values)) {
                return new ArrayList<>();
            } else if (warehouses == null) {
                warehouses = new ArrayList<String>(values);
            } else {
                // Keeps the earlier order of warehouses and drops those the current product lacks.
                List<String> tmp = new ArrayList<String>();
                for (String value : warehouses) {
                    if (values.contains(value)) {
                        tmp.add(value);
                    }
                }
                warehouses = new ArrayList<String>(tmp);
            }
        }
        return warehouses != null ? warehouses : new ArrayList<String>();
    }

    public List<String> currency(String organId) throws WebOSBOException {
        // An empty warehouse id leaves the query scoped to the organization only.
        Query<JSONDB> query = queryBaseBuilder(organId, "");
        return super.distinct("currencyCode", query);
    }

    public List<String> units(String organId) throws WebOSBOException {
        Query<JSONDB> query = queryBaseBuilder(organId, "");
        return super.distinct("capacityUnit", query);
    }

    public SearchDTO<ERPProduct> query(String organId, Collection<String> codes) throws WebOSBOException {
        Query<JSONDB> query = queryBaseBuilder(organId, "").field("code").in(codes);
        return super.query(query);
    }

    /**
     * Paging applies only for offset >= 0 and limit > 0, so a limit of 0 returns every match; each
     * returned raw item is passed through dynamicBuilder before return.
     */
    public SearchResult<JSONDB> query(String organId, String warehouseId, String group, int offset, int limit) throws WebOSBOException {
        Query<JSONDB> query = queryBaseBuilder(organId, warehouseId);
        if (StringUtils.hasLength(group)) {
            query.field("group").equal(group);
        }
        if (offset >= 0) {
            query.offset(offset);
        }
        if (limit > 0) {
            query.limit(limit);
        }
        SearchResult<JSONDB> result = super.rawQuery(query);
        if (result != null && result.getTotal() > 0) {
            for (JSONDB item : result.getItems()) {
                dynamicBuilder(item);
            }
        }
        return result;
    }

    public List<String> categories(String organId) {
        return super.distinct("category", queryBaseBuilder(organId, ""));
    }

    public List<String> group(String category, String organId) {
        Query<JSONDB> query = queryBaseBuilder(organId, "");
        query.field("category").equal(category);
        return super.distinct("group", query);
    }

    /**
     * Both corners are given as longitude then latitude and passed unchanged to the within box
     * filter.
     */
    public Query<JSONDB> boxQueryBuilder(double longitude1, double latitude1, double longitude2, double latitude2,
            String organId, float price, String category, String keyword, int offset, int limit) {
        return queryBuilder(organId, price, category, keyword, offset, limit).field("location").within(longitude1, latitude1, longitude2, latitude2);
    }

    public Query<JSONDB> circleQueryBuilder(double longitude, double latitude, double radius,
            String organId, float price, String category, String keyword, int offset, int limit) {
        return queryBuilder(organId, price, category, keyword, offset, limit).field("location").within(longitude, latitude, radius);
    }

    /**
     * A null area falls back to the plain search; otherwise the area adds its own restrictions
     * against the products' relation field.
     */
    public Query<JSONDB> areaQueryBuilder(WorkingArea area, String organId, float price, String category, String keyword, int offset, int limit) {
        if (area == null) {
            return queryBuilder(organId, price, category, keyword, offset, limit);
        }
        return area.queryBuilder(queryBuilder(organId, price, category, keyword, offset, limit), "relation");
    }

    private Query<JSONDB> queryBuilder(String organId, float price, String category, String keyword, int offset, int limit) {
        Query<JSONDB> query = queryBaseBuilder(organId, "");

        // Only products flagged saleOnWeb are searched, ordered by the "-level,-price" sort
        // specification.
        query.order("-level,-price").field("saleOnWeb").equal(true);
        if (offset >= 0) {
            query.offset(offset);
        }

        if (limit > 0) {
            query.limit(limit);
        }

        // A price of zero or below means no price cap.
        if (price > 0) {
            query.field("price").lessThanOrEq(price);
        }

        if (StringUtils.hasLength(category)) {
            query.field("category").equal(category);
        }

        if (StringUtils.hasLength(keyword)) {
            // A keyword matches either the product name or the value of a dynamic property whose
            // type is STRING, and this alternative is combined with the other filters by AND.
            query.and(query.or(query.criteria("name").like(keyword), query.and(query.criteria("dynProperty.type").equal(DynPrimitive.STRING.name()), query.criteria("dynProperty.value").like(keyword))));
        }
        return query;
    }

    @Override
    public QueryImpl<JSONDB> queryBaseBuilder(String organId, String warehouseId) throws WebOSBOException {
        QueryImpl<JSONDB> query = new QueryImpl<JSONDB>();
        if (StringUtils.hasLength(organId)) {
            query.field("organId").equal(organId);
        } else {
            query.field("organId").exists();
        }
        if (StringUtils.hasLength(warehouseId)) {
            query.field("warehouseId").equal(warehouseId);
        }
        return query;
    }

    public ERPProduct nearest(String organId, String code, double longitude, double latitude) {
        // Sorts by proximity to the point and keeps only the first result: the closest product
        // record with this code in the organization, or null when there is none.
        Query<JSONDB> query = new QueryImpl<JSONDB>().field("organId").equal(organId).field("code").equal(code).field("location").near(longitude, latitude).offset(0).limit(1);
        SearchDTO<ERPProduct> result = super.query(query);
        if (result != null && !CollectionUtils.isEmpty(result.getItems())) {
            return result.getItems().get(0);
        }
        return null;
    }

    public boolean whexists(String organId, String warehouseId, String code) {
        // True when at least one product record with this code exists in the given warehouse.
        Query<JSONDB> query = new QueryImpl<JSONDB>().field("organId").equal(organId).field("code").equal(code).field("warehouseId").equal(warehouseId);
        return super.count(query) > 0;
    }

    @Override
    protected Class<ERPProduct> getClassConvetor() {
        return ERPProduct.class;
    }

    @Override
    protected Map<String, Class<?>> childrenConvertMap() {
        return childrenConvert;
    }

    /**
     * Returned by childrenConvertMap to map nested field names to their model classes; filled once
     * by the static block below.
     */
    public static Map<String, Class<?>> childrenConvert = new HashMap<String, Class<?>>();

    static {
        childrenConvert.put("images", ERPBinaryModel.class);
        childrenConvert.put("location", GISLocation.class);
        childrenConvert.put("relation", WorkingArea.class);
        childrenConvert.put("dynProperty", DynPropperty.class);
    }

    @Override
    public void init() {
        ensureIndex("*,organId");
        ensureIndex("*,organId,warehouseId");
        ensureIndex("*,organId,category");
        ensureIndex("*,organId,code");
        ensureIndex("*,organId,capacityUnit");
        ensureIndex("*,organId,currencyCode");
        ensureIndex("*,organId,warehouseId,code");
        ensureIndex("*,organId,category,group");
        ensureIndex("*,organId,code,category");
        ensureIndex("*,organId,relation.country,relation.state,relation.province,saleOnWeb,level,price,name");
        ensureIndex("*,organId,relation.country,relation.state,relation.province,relation.district,saleOnWeb,level,price,name");
        ensureIndex("*,organId,relation.country,relation.state,relation.province,saleOnWeb,level,price,category,name");
        ensureIndex("*,organId,relation.country,relation.state,relation.province,relation.district,saleOnWeb,level,price,category,name");
        ensureIndex("location,organId,saleOnWeb,level,price,name");
        ensureIndex("location,organId,saleOnWeb,level,price,category,name");

        ensureIndex("*,organId,relation.country,relation.state,relation.province,saleOnWeb,level,price,dynProperty.type,dynProperty.value");
        ensureIndex("*,organId,relation.country,relation.state,relation.province,relation.district,saleOnWeb,level,price,dynProperty.type,dynProperty.value");
        ensureIndex("*,organId,relation.country,relation.state,relation.province,saleOnWeb,level,price,category,dynProperty.type,dynProperty.value");
        ensureIndex("*,organId,relation.country,relation.state,relation.province,relation.district,saleOnWeb,level,price,category,dynProperty.type,dynProperty.value");
        ensureIndex("location,organId,saleOnWeb,level,price,dynProperty.type,dynProperty.value");
        ensureIndex("location,organId,saleOnWeb,level,price,category,dynProperty.type,dynProperty.value");
        ensureIndex("location,organId,code");
    }
}
