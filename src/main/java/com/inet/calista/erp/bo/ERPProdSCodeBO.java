/*
 * Stores product scan codes in the erp_product_scode collection of the erp-platform content
 * context and converts its records to ERPProdSCode.
 */
package com.inet.calista.erp.bo;

import com.inet.calista.erp.model.ERPProdSCode;
import com.inet.xportal.nosql.web.bf.MagicContentBF;
import com.inet.xportal.web.context.ContentContext;
import com.inet.xportal.web.interfaces.BeanInitiateInvoke;

import javax.inject.Inject;
import javax.inject.Named;

@Named("ERPProdSCodeBO")
public class ERPProdSCodeBO extends ERPBaseAbstract<ERPProdSCode> implements BeanInitiateInvoke {

    @Inject
    protected ERPProdSCodeBO(@ContentContext(context = "erp-platform") MagicContentBF businessFacade) {
        super(businessFacade, "erp_product_scode");
    }

    @Override
    public void init() {
        ensureIndex("organId");
        ensureIndex("organId,scanCode");
    }

    @Override
    protected Class<ERPProdSCode> getClassConvetor() {
        return ERPProdSCode.class;
    }

}
