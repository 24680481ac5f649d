/*
 * Base for box-case services that tolerate a missing case. emptyBoxCase returns a fresh, unsaved
 * GlbShelfMeta instead of failing. The default service lists the cases of the shelf named by that
 * case's shelfID.
 */
package com.inet.calista.global.shelfservice;

import com.inet.calista.global.bo.GlbShelfBoxBO;
import com.inet.calista.global.model.GlbShelfMeta;
import com.inet.xportal.nosql.web.data.SearchDTO;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;

import java.util.Map;

import javax.inject.Inject;

public abstract class ShelfBoxCasePostAbstraction extends ShelfBoxCaseAbstraction {
	@Inject
	private GlbShelfBoxBO shelfBO;

	@Override
	protected GlbShelfMeta emptyBoxCase(String organId, String usercode, Map<String, String> departments, AbstractBaseAction action, Map<String, Object> params) {
		GlbShelfMeta item = new GlbShelfMeta();
		// The fresh item has no uuid and no shelfID; only the shelf date is set, to now.
		item.setShelfDate(System.currentTimeMillis());
		return item;
	}

	@Override
	protected WebDataService service(String organId, String usercode, Map<String, String> departments, GlbShelfMeta box, AbstractBaseAction action, final Map<String, Object> params)
			throws WebOSBOException {
		// For a case made by emptyBoxCase, no shelfID was set, so the query receives the model's
		// unset value.
		SearchDTO<GlbShelfMeta> result = metaBO.query(organId, box.getShelfID(), usercode, departIDs(departments));
		if (result == null) {
			result = new SearchDTO<GlbShelfMeta>();
		}
		return new ObjectWebDataservice(result);
	}
}
