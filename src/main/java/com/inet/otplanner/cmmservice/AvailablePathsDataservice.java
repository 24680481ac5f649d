/*
 * Serves optdex/allpaths by asking the graph router for every available path between the two
 * points. Parameter parsing, the bounds check and per-path costing come from FindPathsAbstraction.
 */
package com.inet.otplanner.cmmservice;

import com.inet.otplanner.data.RoadPath;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;

import java.util.List;
import java.util.Locale;

import javax.inject.Named;

@Named("optdexallpaths")
@XPortalDataService(roles = "$community", description = "All Roads service")
@XPortalPageRequest(uri = "optdex/allpaths", inherit = true, result = "json-xstream")
public class AvailablePathsDataservice extends FindPathsAbstraction {

	@Override
	protected List<RoadPath> roadAnalytics(double[] from, double[] to, Locale locale, String vehicle) {
		return graphRouter.getAvailablePaths(from, to, locale, vehicle);

	}

}
