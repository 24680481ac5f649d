/*
 * Creates or updates a product for managers, keyed by organ, warehouse and code. loadProduct
 * builds the product from the request, defaults the warehouse to "CLOUD-MNGM" and checks code and
 * name. It then picks coordinates and attaches a GIS location and a working area derived from
 * them. service updates the product's dynamic asset, then adds the product when no product with
 * that code exists, otherwise updates the existing record.
 */
package com.inet.calista.erp.subfirmservice;

import com.inet.calista.erp.bo.ERPWareHouseBO;
import com.inet.calista.erp.cmmservice.ERPProductAbstraction;
import com.inet.calista.erp.model.ERPProduct;
import com.inet.calista.erp.model.ERPWareHouse;
import com.inet.calista.global.bo.GlbBoundaryBO;
import com.inet.calista.global.data.WorkingArea;
import com.inet.xportal.module.web.bo.FirmInformationBO;
import com.inet.xportal.module.web.model.FirmInformation;
import com.inet.xportal.sphere.dataservice.DynamicAssetService;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.cache.factory.OverrideFactory;
import com.inet.xportal.web.context.WebContext;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.xdb.data.GISLocation;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.shiro.util.StringUtils;

@Named( value = "erpproductadd" )
@XPortalDataService( roles = "$erp_manager", description = "Product service" )
@XPortalPageRequest( uri = "erp/product/add", inherit = true, transaction = true, result = "json-xstream" )
public class ERPProductAddDataservice extends ERPProductAbstraction {

    /* Inject warehouse services */
    @Inject
    private ERPWareHouseBO warehouseBO;
    
    /**
     * Turns a latitude and longitude into the product's GIS location, receiving the product's
     * WorkingArea relation along with them.
     */
    @Inject
    private GlbBoundaryBO boundaryBO;
    
    /**
     * Looked up on each call as the DynamicAssetService override registered as "cms-dynamic-area".
     */
    private final DynamicAssetService dynamic() {
        return (DynamicAssetService) OverrideFactory.INSTANCE.service(DynamicAssetService.class, "cms-dynamic-area");
    }

    @Override
    protected ERPProduct loadProduct( String organId, AbstractBaseAction action, Map<String, Object> params ) throws WebOSBOException {
        ERPProduct product = action.getModel( ERPProduct.class, params );
        product.setOrganId( organId );
        if( !StringUtils.hasLength(product.getWarehouseId()) ) {
        	product.setWarehouseId( "CLOUD-MNGM" );
        }
        // The request's own location is the fallback when no firm or warehouse coordinate applies.
        double latitude = action.getLocation().latitude;
        double longitude = action.getLocation().longitude;
        if (!StringUtils.hasLength(product.getCode())) {
            logger.error("Product code is required");
            action.fieldError("PRODUCT_CODE", "PRODUCT_CODE_MISSED");
        }
        if (!StringUtils.hasLength(product.getName())) {
            logger.error("Product name is required");
            action.fieldError("PRODUCT_NAME", "PRODUCT_NAME_MISSED");
        }
        // For "CLOUD-MNGM" the firm's coordinate is used; any other value must name a warehouse of
        // this organ.
        if("CLOUD-MNGM".equals(product.getWarehouseId())) {
			FirmInformationBO information = (FirmInformationBO) WebContext.INSTANCE.cache().getBean(FirmInformationBO.class);
	        FirmInformation firm = information.loadByOrganId(organId);
        	if( firm!=null ) {
            	// Only a two-element coordinate counts, read as latitude then longitude; any other
            	// form keeps the request location.
            	if( firm.getCoordinate()!=null && firm.getCoordinate().length==2 ) {
	            	latitude = firm.getCoordinate()[0];
					longitude = firm.getCoordinate()[1];
            	}
			}
        } else {
	        ERPWareHouse warehouse = warehouseBO.loadById(organId, product.getWarehouseId());
	        if (warehouse == null) {
	            logger.error("Warehouse {} is not found.", product.getWarehouseId());
	            action.fieldError("WAREHOUSE", "WAREHOUSE_NOT_FOUND");
	        }
			// Checked apart from the not-found branch so a missing warehouse keeps the request
			// location.
			if (warehouse!=null && warehouse.getCoordinate()!=null && warehouse.getCoordinate().length==2) {
				latitude = warehouse.getCoordinate()[0];
				longitude = warehouse.getCoordinate()[1];				
			}	        
        }
    	// A fresh WorkingArea is attached before locationBuilder receives it through
    	// getRelation(), so any relation sent in the request is replaced.
    	product.setRelation( new WorkingArea() );
		GISLocation location = boundaryBO.locationBuilder( latitude, longitude, product.getRelation());
		// A null location leaves the product's location as it came from the request.
		if( location!=null ) {
			product.setLocation(location);
		}
        // The object returned by productBO.getModel replaces the product and is what service
        // receives.
        product = (ERPProduct) productBO.getModel(product, action, params);
        return product;
    }

    @Override
    protected final WebDataService service( ERPProduct product, AbstractBaseAction action, Map<String, Object> params ) throws WebOSBOException {
        // This lookup by organ, warehouse and code decides between insert and update.
        ERPProduct item = productBO.loadByCode( product.getOrganId(), product.getWarehouseId(), product.getCode() );
    	// Runs before the write in both cases.
    	dynamic().updateAsset(product.getAsset(), action.getMultilangual(), params);
        if( item==null ) {
        	productBO.add(product);
        } else {
        	// Writes the request's product over the existing record's uuid.
        	productBO.update(item.getUuid(), product);
        }
        return new ObjectWebDataservice(product);
    }

}
