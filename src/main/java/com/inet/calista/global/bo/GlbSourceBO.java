/*
 * Stores source records in the gl_source collection, converted to GlbSource, and builds one
 * compound index over organId, code, name and activated when initialised; all reads and writes
 * come from the GlbNoSqlBO base class.
 */
package com.inet.calista.global.bo;

import com.inet.calista.global.model.GlbSource;
import com.inet.xportal.nosql.web.bf.MagicContentBF;
import com.inet.xportal.web.context.ContentContext;
import com.inet.xportal.web.interfaces.BeanInitiateInvoke;

import javax.inject.Inject;
import javax.inject.Named;

@Named("GlbSourceBO")
public class GlbSourceBO extends GlbNoSqlBO<GlbSource> implements BeanInitiateInvoke {

    @Inject
    public GlbSourceBO(@ContentContext(context = "CalistaContext") MagicContentBF businessFacade) {
        super(businessFacade, "gl_source");
    }

    @Override
    public void init() {
        ensureIndex("organId,code,name,activated");
    }

    @Override
    protected Class<GlbSource> getClassConvetor() {
        return GlbSource.class;
    }
}
