package com.inet.calista.erp.dataservice;

import com.inet.calista.global.bo.GlbBoundaryBO;
import com.inet.calista.global.data.WorkingArea;
import com.inet.otplanner.provider.RoutingEngineConfig;
import com.inet.xportal.module.web.plugin.dataservice.PluginSubfirmAbstraction;
import com.inet.xportal.module.web.util.FirmServiceUtil;
import com.inet.xportal.nosql.web.model.SiteDataModel;
import com.inet.xportal.nosql.web.model.SubFirmProfile;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.context.WebContext;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.web.util.XParamUtils;

import java.util.Map;

import javax.inject.Inject;

/**
 * 
 * Abstraction for map search with implementing the default method
 *
 */
public abstract class ERPMapSearchAbstraction extends PluginSubfirmAbstraction {

	@Inject private RoutingEngineConfig			routeBO;
	@Inject private GlbBoundaryBO				boundaryBO;
	
	/**
	 * Picks exactly one search mode per request, in fixed precedence: circle when radius is above
	 * zero, then box when all four corner keys are present, otherwise area. A request carrying
	 * both a radius and box corners is served as a circle.
	 */
	protected final WebDataService service(SiteDataModel siteData, SubFirmProfile subfirm, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
		
		// When the firm prefix resolves to a local context, an empty organization ID is passed to
		// the search instead of the one resolved from site data and subfirm.
		String organId = WebContext.INSTANCE.cache().localContext(action.getFirmPrefix()) ? "" : FirmServiceUtil.getOrganId(siteData, subfirm);

		// search by distance and current location
		double radius = XParamUtils.getDouble("radius", params, 0D);
		// An absent radius defaults to 0, so a zero, negative or missing radius skips circle
		// search.
		if(radius > 0)
		{
			// Missing coordinates fall back to Double.MAX_VALUE, and searchCircle receives that
			// value as it is.
			double longitude = XParamUtils.getDouble("longitude", params, Double.MAX_VALUE);
			double latitude = XParamUtils.getDouble("latitude", params, Double.MAX_VALUE);
			return new ObjectWebDataservice(searchCircle(longitude, latitude ,radius, organId, action, params));
		}
		
		//search by box area
		if(		params.containsKey("longitude1")	&& params.containsKey("latitude1")	&&
				params.containsKey("longitude2")	&& params.containsKey("latitude2"))
		{
			// Box mode is entered on key presence alone; the corner values are only parsed here.
			double longitude1 = XParamUtils.getDouble("longitude1", params);
			double latitude1 = XParamUtils.getDouble("latitude1", params);
			
			double longitude2 = XParamUtils.getDouble("longitude2", params);
			double latitude2 = XParamUtils.getDouble("latitude2", params);

			return new ObjectWebDataservice(searchBox(longitude1, latitude1, longitude2, latitude2, organId, action, params));
		}

		// Area mode is the fallback when neither circle nor box parameters apply.
		WorkingArea area = boundaryBO.relations(params, null);
		// When no working area resolves from the params, an area holding only the routing engine's
		// country code is used, so searchArea always receives an area.
		if(area == null){
			area = new WorkingArea();
			area.setCountry(routeBO.countryCode());
		}
		return new ObjectWebDataservice(searchArea(area, organId, action, params));
		
	}
	
	/**
	 * Searching with radius and current location
	 * 
	 * @param longitude			double - longitude value of the source location
	 * @param latitude			double - latitude value of the source location
	 * @param radius			double - search radius
	 * @param organId			String - organization ID
	 * @param action			{@link AbstractBaseAction} Dataservice controller
	 * @param params			{@link Map} object of web parameters
	 * @return					{@link WebDataService} the JSON response return to web client side
	 */
	protected abstract WebDataService searchCircle(double longitude, double latitude, double radius, String organId, AbstractBaseAction action, Map<String, Object> params);
	
	/**
	 * Searching with area
	 * 
	 * @param area				{@link WorkingArea} object of the area source
	 * @param organId			String - organization ID
	 * @param action			{@link AbstractBaseAction} Dataservice controller
	 * @param params			{@link Map} object of web parameters
	 * @return					{@link WebDataService} the JSON response return to web client side
	 */
	protected abstract WebDataService searchArea(WorkingArea area, String organId, AbstractBaseAction action, Map<String, Object> params);
	
	/**
	 * Searching with box coordinates
	 * 
	 * @param longitude1		double - The longitude value of first corner
	 * @param latitude1			double - The latitude value of first corner
	 * @param longitude2		double - The longitude value of second corner
	 * @param latitude2			double - The latitude value of second corner
	 * @param organId			String - organization ID
	 * @param action			{@link AbstractBaseAction} Dataservice controller
	 * @param params			{@link Map} object of web parameters
	 * @return					{@link WebDataService} the JSON response return to web client side
	 */
	protected abstract WebDataService searchBox(double longitude1, double latitude1, double longitude2, double latitude2, String organId, AbstractBaseAction action, Map<String, Object> params);
		
}
