package com.inet.calista.common.model;

/**
 * Application link model
 */
public class AppLinkBase extends BaseModel {

    private String contextID;
    private String application;
    /**
     * Set by appCtxBuilder only when a non-empty urlBase64 param is present.
     */
    private String urlBase64;

    /**
     * A null argument leaves this object unchanged; otherwise every link field is overwritten,
     * even with null values from data.
     */
    public void copyData(AppLinkBase data) {
        if (null != data) {
            super.copyData(data);
            setApplication(data.getApplication());
            setContextID(data.getContextID());
            setUrlBase64(data.getUrlBase64());
        }
    }

    /**
     * @return the contextID
     */
    public String getContextID() {
        return contextID;
    }

    /**
     * @return the application
     */
    public String getApplication() {
        return application;
    }

    /**
     * @return the urlBase64
     */
    public String getUrlBase64() {
        return urlBase64;
    }

    /**
     * @param contextID the contextID to set
     */
    public void setContextID(String contextID) {
        this.contextID = contextID;
    }

    /**
     * @param application the application to set
     */
    public void setApplication(String application) {
        this.application = application;
    }

    /**
     * @param urlBase64 the urlBase64 to set
     */
    public void setUrlBase64(String urlBase64) {
        this.urlBase64 = urlBase64;
    }

}
