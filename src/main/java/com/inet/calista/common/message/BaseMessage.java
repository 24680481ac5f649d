/*
 * Base class for push events. Subclasses call execute to hand themselves to the PushEventBO bean
 * from the web context cache, or executeGlobal to wrap their JSON form and a type in a
 * GlobalEventMessage sent through PushGlobalEventBO. Both methods are final, so subclasses only
 * supply data.
 */
package com.inet.calista.common.message;

import com.inet.xportal.web.bo.PushEventBO;
import com.inet.xportal.web.bo.PushGlobalEventBO;
import com.inet.xportal.web.context.WebContext;
import com.inet.xportal.web.event.EventMessage;
import com.inet.xportal.web.message.GlobalEventMessage;
import com.inet.xportal.xdb.util.JSONUtil;

public abstract class BaseMessage implements EventMessage {
    private static final long serialVersionUID = 3483181836718701483L;

    /**
     * Send to all page in one user account
     */
    public final void execute() {
        ((PushEventBO) WebContext.INSTANCE.cache().getBean(PushEventBO.class)).message(this);
    }

    /**
     * Send to all user account in system
     */
    public final void executeGlobal(String type) {
        ((PushGlobalEventBO) WebContext.INSTANCE.cache().getBean(PushGlobalEventBO.class)).message(new GlobalEventMessage(type, JSONUtil.getJSONObject(this)));
    }

}
