/*
 * Serves optdex/bestpath with the router's single best path between the two points. Parsing,
 * bounds checks and costing come from FindPathsAbstraction.
 */
package com.inet.otplanner.cmmservice;

import com.inet.otplanner.data.RoadPath;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.inject.Named;

@Named("optdexbestpath")
@XPortalDataService(roles = "$community", description = "The Best Road service")
@XPortalPageRequest(uri = "optdex/bestpath", inherit = true, result = "json-xstream")
public class BestPathsDataservice extends FindPathsAbstraction {

	@Override
	protected List<RoadPath> roadAnalytics(double[] from, double[] to, Locale locale, String vehicle) {
		// The single path is wrapped in a one-element list so that the shared costing loop handles
		// it the same way as the all-paths case.
		return Arrays.asList(graphRouter.getBestPath(from, to, locale, vehicle));
	}

}
