/*
 * Helpers for access rights on stored documents. rightBuilder turns a "members" JSON parameter
 * into a list of RightObject entries, and rightsBuilder narrows a query to the records a user may
 * see.
 */
package com.inet.calista.global.utils;

import com.inet.xportal.document.data.FolderType;
import com.inet.xportal.document.data.RightObject;
import com.inet.xportal.document.data.RightType;
import com.inet.xportal.web.util.XParamUtils;
import com.inet.xportal.xdb.persistence.JSONDB;
import com.inet.xportal.xdb.query.Query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.shiro.util.CollectionUtils;
import org.apache.shiro.util.StringUtils;

/**
 * 权限工具类
 */
public class RightUtils {
	public static List<RightObject> rightBuilder(Map<String, Object> params) {
		List<RightObject> rights = new ArrayList<>();
		String members = XParamUtils.getString("members", params);

		if (StringUtils.hasLength(members)) {
			// Wrapping the raw value as {items: ...} lets one parse accept both a JSON array and a
			// single object; any other value yields an empty list.
			JSONObject json = JSONObject.fromObject("{items:" + members + "}");
			Object val = json.get("items");

			if (val instanceof JSONArray) {
				int size = ((JSONArray) val).size();

				for (int index = 0; index < size; index++) {
					rightBuilder(rights, ((JSONArray) val).getJSONObject(index));
				}
			} else if (val instanceof JSONObject) {
				rightBuilder(rights, ((JSONObject) val));
			}
		}

		return rights;
	}

	public static void rightBuilder(List<RightObject> rights, JSONObject json) {
		// Entries lacking either key are skipped. The right string must name a RightType constant
		// to be added.
		if (json.containsKey("member") && json.containsKey("right")) {
			RightObject obj = new RightObject();

			obj.setCode(json.getString("member"));

			String right = json.getString("right");

			if (RightType.valueOf(right) != null) {
				obj.setRight(right);
				rights.add(obj);
			}
		}
	}

	public static void rightsBuilder(Query<JSONDB> query, String organId, String usercode, Collection<String> departIDs) {
		// With no user code, only organization-owned records are matched and the rights field is
		// not checked.
		if (!StringUtils.hasLength(usercode)) {
			query.field("owner").equal(organId);
		} else {
			// The codes list is the department IDs plus the user code and COMPANY; for departIDs
			// {d1} and user u1 it is [d1, u1, COMPANY].
			List<String> rcodes = CollectionUtils.isEmpty(departIDs) ? new ArrayList<String>()
					: new ArrayList<String>(departIDs);

			rcodes.add(usercode);
			rcodes.add(FolderType.COMPANY.name());

			// owned by the user, or owned by the organization and either unrestricted or shared with one of the codes
			query.and(query.or(query.criteria("owner").equal(usercode),
					query.and(query.criteria("owner").equal(organId),
							query.or(query.criteria("rights").sizeEq(0),
									query.criteria("rights.code").in(rcodes)))));
		}
	}
}
