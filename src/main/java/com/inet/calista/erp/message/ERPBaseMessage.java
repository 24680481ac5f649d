/*
 * Base for ERP event messages that carry an organization id. Executing one publishes it through
 * the PushEventBO bean fetched from the web context cache.
 */
package com.inet.calista.erp.message;

import com.inet.xportal.web.bo.PushEventBO;
import com.inet.xportal.web.context.WebContext;
import com.inet.xportal.web.event.EventMessage;

public abstract class ERPBaseMessage implements EventMessage {
	private static final long serialVersionUID = 7332364354701371510L;
	
	private String organId;
	
	@Override
	public final void execute() {
		((PushEventBO) WebContext.INSTANCE.cache().getBean(PushEventBO.class)).message(this);
	}

	public String getOrganId() {
		return organId;
	}

	public void setOrganId(String organId) {
		this.organId = organId;
	}	
	
	

}
