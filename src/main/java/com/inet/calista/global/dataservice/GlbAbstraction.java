/*
 * Base class for the gl data services. It supplies a shared logger, two prebuilt boolean
 * responses, and helpers that record field errors on the current action and validate required
 * string parameters. It also builds an enriched copy of the request parameters. The validation
 * helpers report problems through action.fieldError but still return the value, so callers decide
 * whether to stop.
 */
package com.inet.calista.global.dataservice;

import com.inet.calista.common.service.CalistaAbstraction;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.data.ViolationDTO;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.util.SecurityUtil;
import com.inet.xportal.web.util.XParamUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.shiro.util.CollectionUtils;
import org.apache.shiro.util.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class GlbAbstraction extends CalistaAbstraction {
    protected static final Logger logger = LoggerFactory.getLogger(GlbAbstraction.class);

    /**
     * Shared constant responses wrapping true and false; being static, the same two instances are
     * handed to every caller.
     */
    protected static final ObjectWebDataservice<Boolean> SUCCESS_RESULT = new ObjectWebDataservice<>(true);
    protected static final ObjectWebDataservice<Boolean> FAILURE_RESULT = new ObjectWebDataservice<>(false);

    public static void putError(final AbstractBaseAction action, final String field, final String error) {
        // Errors are recorded on the action rather than thrown, so execution continues after this
        // call.
        action.fieldError(field, error);
    }

    public static void putServiceError(final AbstractBaseAction action) {
        // Uses the field name service with the key service_error for failures not tied to one
        // input.
        putError(action, "service", "service_error");
    }

    public static ViolationDTO createViolationDto(final String field, final String error) {
        return new ViolationDTO(field, error, 0, "");
    }

    protected String getUuid(final Map<String, Object> params) {
        return XParamUtils.getString("uuid", params);
    }

    protected final String validateUUid(final AbstractBaseAction action, final Map<String, Object> params) {
        // The value is read through getUuid, so a subclass overriding getUuid changes which value
        // is checked here.
        String uuid = getUuid(params);
        if (!StringUtils.hasLength(uuid))
            putError(action, "uuid", "must_not_empty");
        return uuid;
    }

    protected final String validateStringField(final AbstractBaseAction action, final Map<String, Object> params, final String field) {
        String value = XParamUtils.getString(field, params);
        // An empty or missing value records must_not_empty under the parameter's own name and is
        // still returned unchanged.
        if (!StringUtils.hasLength(value))
            putError(action, field, "must_not_empty");
        return value;
    }

    protected void logBeginOperation(final Logger log, final String operation) {
        // The isInfoEnabled guard skips the call when info logging is off; this method,
        // logEndOperation and logInfo have the same body.
        if (log.isInfoEnabled())
            log.info(operation);
    }

    protected void logEndOperation(final Logger log, final String operation) {
        if (log.isInfoEnabled())
            log.info(operation);
    }

    protected void logInfo(final Logger log, final String information) {
        if (log.isInfoEnabled())
            log.info(information);
    }

    protected final Collection<String> departIDs(final Map<String, String> departments) {
        // Returns null, not an empty set, for a null or empty map; otherwise the map's key set
        // view, so later changes to the map show through.
        return CollectionUtils.isEmpty(departments) ? null : departments.keySet();
    }

    /**
     * Copies the request parameters and adds the user, organization and firm prefix of the caller.
     */
    protected Map<String, Object> paramsBuilder(final String organId, final String usercode, final AbstractBaseAction action, Map<String, Object> params) {
        // Copying leaves the caller's map untouched; the underscore-prefixed keys are put after
        // the copy, so they overwrite any request values with the same names.
        Map<String, Object> values = new HashMap<>(params);
        values.put("_userCode", usercode);
        values.put("_userAlias", SecurityUtil.getAlias());
        values.put("_organId", organId);
        values.put("_firmPrefix", action.getFirmPrefix());
        return values;
    }
}
