/*
 * Callback that builds a typed application link from an organisation ID, an owner, a context ID
 * and an application name.
 */
package com.inet.calista.common;

import com.inet.calista.common.model.AppLinkBase;

/**
 * Create appContextID & app reference
 */
public interface IAppContext<T extends AppLinkBase>  {
    T appBuilder(String orgId, String owner, final String contextId, final String application);
}
