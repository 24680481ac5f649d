/*
 * Keeps one organization record per organId in "gl_organization", with name and tax code
 * registered for full-text search. When a firm is initiated, a record is built from its firm
 * information if none exists yet. add works as an upsert keyed on organId: it updates an existing
 * record and returns that record's uuid. childrenMap tells the inherited converter which nested
 * fields map to GlbAddress and GlbBank.
 */
package com.inet.calista.global.bo;

import com.inet.calista.global.data.GlbAddress;
import com.inet.calista.global.data.GlbBank;
import com.inet.calista.global.model.GlbOrganization;
import com.inet.xportal.module.web.model.FirmInformation;
import com.inet.xportal.module.web.plugin.BeanFirmInitiateInvoke;
import com.inet.xportal.nosql.web.annotation.FulltextAnnotation;
import com.inet.xportal.nosql.web.annotation.SearchAttribute;
import com.inet.xportal.nosql.web.bf.MagicContentBF;
import com.inet.xportal.web.context.ContentContext;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.BeanInitiateInvoke;
import com.inet.xportal.xdb.persistence.JSONDB;
import com.inet.xportal.xdb.query.impl.QueryImpl;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.shiro.util.StringUtils;

@Named("GlbOrganizationBO")
@FulltextAnnotation(category = "organId",
	attributes = { @SearchAttribute(field = "name", dictionary = "company"),
		@SearchAttribute(field = "taxCode", dictionary = "taxcode") })
public class GlbOrganizationBO extends GlbNoSqlBO<GlbOrganization>
	implements BeanInitiateInvoke, BeanFirmInitiateInvoke {

    // Static and shared by all instances; it is filled once in the static block and returned by
    // childrenConvertMap.
    static Map<String, Class<?>> childrenMap = new HashMap<>();

    static {
	childrenMap.put("officeAddress", GlbAddress.class);
	childrenMap.put("banks", GlbBank.class);
    }

    protected @Inject
    GlbOrganizationBO(@ContentContext(context = "CalistaContext") MagicContentBF contentBf) {
	super(contentBf, "gl_organization");
    }

    @Override
    protected Class<GlbOrganization> getClassConvetor() {
	return GlbOrganization.class;
    }

    @Override
    protected Map<String, Class<?>> childrenConvertMap() {
	return childrenMap;
    }

    @Override
    public void init() {
	ensureIndex("organId");
	ensureIndex("taxCode");
    }

    @Override
    public void firmInitiation(FirmInformation firm) {
	// Firms that already have a record are skipped, so repeated initiation adds no duplicate;
	// super.add is called directly, bypassing the upsert in this class's add.
	GlbOrganization info = loadByOrganId(firm.getOrganId());
	if (info == null)
	    super.add(organBuilder(firm));
    }

    public GlbOrganization organBuilder(FirmInformation firm) {
	GlbOrganization info = new GlbOrganization();
	info.setOrganId(firm.getOrganId());
	// The owner id is the firm's uri prefix; the two timestamps come from separate clock reads and
	// can differ by a millisecond.
	info.setOwnerId(firm.getUriPrefix());
	info.setCreatedDate(System.currentTimeMillis());
	info.setModifiedDate(System.currentTimeMillis());
	info.copyFrom(firm);
	return info;
    }

    @Override
    public String add(GlbOrganization model) throws WebOSBOException {
	// With an organId, an existing record is overwritten with model and its uuid is returned
	// instead of adding a duplicate. Without an organId, ownerId is cleared and a new record is
	// always added.
	if (StringUtils.hasLength(model.getOrganId())) {
	    GlbOrganization data = loadByOrganId(model.getOrganId());
	    if (null != data) {
		super.update(data.getUuid(), model);
		return data.getUuid();
	    }
	} else {
	    model.setOwnerId("");
	}

	return super.add(model);
    }

    public GlbOrganization loadByOrganId(String organId) {
	QueryImpl<JSONDB> query = new QueryImpl<>();
	query.field("organId").equal(organId);
	return load(query);
    }

    public GlbOrganization loadByTaxCode(String taxCode) {
	// Looks up by tax code, which init indexes; load returns one record even if several share the
	// code.
	QueryImpl<JSONDB> query = new QueryImpl<>();
	query.field("taxCode").equal(taxCode);
	return load(query);
    }
}
