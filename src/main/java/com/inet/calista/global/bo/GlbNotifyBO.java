/*
 * Sends notifications over three channels: push through ActivityNotifyBO, email through
 * MailQueueMessageBO and SMS through SMSQueueMessageBO, with each bean fetched from the WebContext
 * cache at call time. Push templates come from the service context under "UNIFIED-PUSH-PROVIDER",
 * and email templates come from GlbEmailTemplateBO for the current application. Both are filled
 * with Velocity variables before they are queued. The shorter sendPush overloads fill in nulls or
 * an empty activity id and all end in the eight-argument sendPush.
 */
package com.inet.calista.global.bo;

import com.inet.calista.global.model.GlbEmailTemplate;
import com.inet.xportal.cloud.bo.ActivityNotifyBO;
import com.inet.xportal.thesis.queueservice.MailQueueMessageBO;
import com.inet.xportal.thesis.queueservice.SMSQueueMessageBO;
import com.inet.xportal.web.context.WebContext;
import com.inet.xportal.web.deployer.ConfigureLoader;
import com.inet.xportal.web.model.NotifyTemplate;
import com.inet.xportal.web.util.TemplateUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

import javax.inject.Named;

import org.apache.shiro.util.CollectionUtils;
import org.apache.shiro.util.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Named("GlbNotifyBO")
public class GlbNotifyBO {
    protected static final Logger logger = LoggerFactory.getLogger(GlbNotifyBO.class);

    public GlbEmailTemplate emailTemplate(String application, String organId, String category, String language) {
	// Looks up the template bean in the cache on every call; the template is keyed by application,
	// organization, category and language.
	return ((GlbEmailTemplateBO) WebContext.INSTANCE.cache().getBean(GlbEmailTemplateBO.class))
		.loadTemplate(application, organId, category, language);
    }

    public NotifyTemplate notifyTemplate(String organId, String code, String language) {
	return ConfigureLoader.INSTANCE.ini().getServiceContext().template("UNIFIED-PUSH-PROVIDER", organId,
		language, code);
    }

    public void sendPush(String organId, String code, String language, String sender, String fullname,
	    List<String> recipients, Map<String, Object> variables) {
	sendPush(organId, code, language, sender, fullname, recipients, variables, null, null);
    }

    public void sendPush(String organId, String code, String language, String sender, String fullname,
	    List<String> recipients, Map<String, Object> variables, Map<String, String> urls, Map<String, String> params) {
	NotifyTemplate template = notifyTemplate(organId, language, code);
	// When no template is found, nothing is sent and nothing is logged.
	if (template != null) {
	    sendPush(sender, fullname, template.getMessage(), recipients, variables, urls, params);
	}
    }

    public void sendPush(String sender, String fullname, String message, List<String> recipients,
	    Map<String, Object> variables, Map<String, String> urls, Map<String, String> params) {

	sendPush("", sender, fullname, message, recipients, variables, urls, params);
    }

    public void sendPush(String activityID, String sender, String fullname, String message, List<String> recipients,
	    Map<String, Object> variables, Map<String, String> urls, Map<String, String> params) {
	// Velocity rendering runs only when variables are present, so with a null or empty map the
	// message is sent exactly as given.
	if (!CollectionUtils.isEmpty(variables))
	    message = TemplateUtil.velocityVariables(message, variables);

	// An empty "social-subject" value works as a flag and is replaced by the rendered message:
	// params {"social-subject": ""} with message "Hi Ann" becomes {"social-subject": "Hi Ann"}. A
	// missing key or a non-empty value is left unchanged.
	if (params != null && params.containsKey("social-subject")
		&& !StringUtils.hasLength(params.get("social-subject"))) {
	    params.put("social-subject", message);
	}

	((ActivityNotifyBO) WebContext.INSTANCE.cache().getBean(ActivityNotifyBO.class)).notifyUpdate(
		WebContext.INSTANCE.cache().getSiteID(), activityID, WebContext.INSTANCE.cache().getApplication(),
		sender, fullname, message, recipients, urls, params);
    }

    public void socialPush(String activityID, String sender, String fullname, String message, List<String> recipients,
	    Map<String, Object> variables, Map<String, String> urls, Map<String, String> params) {
	// Forces an empty "social-subject" so that sendPush copies the rendered message into it;
	// params must therefore be a non-null, mutable map.
	params.put("social-subject", "");
	sendPush(activityID, sender, fullname, message, recipients, variables, urls, params);
    }

    public void sendMail(String organId, String category, String language, String sender, String[] emails,
	    Map<String, Object> variables) {
	sendMail(organId, category, language, sender, emails, variables, null);
    }

    public void sendMail(String organId, String category, String language, String sender, String[] emails,
	    Map<String, Object> variables, Map<String, File> files) {
	// files may be null, as the shorter overload passes; the template is looked up for the
	// application taken from the current web context.
	GlbEmailTemplate emailFirm = emailTemplate(WebContext.INSTANCE.cache().getApplication(), organId, category,
		language);
	
	logger.debug("Email template {} from {} of " + WebContext.INSTANCE.cache().getApplication() + " application apply to " + language + " language.", category, organId);
	
	// A missing template or an empty body only logs a warning. Failures while rendering or queuing
	// are caught and logged, so this method does not throw them to the caller.
	if (null != emailFirm && StringUtils.hasLength(emailFirm.getEmailContent())) {
	    try {
		String template = TemplateUtil.velocityVariables(emailFirm.getEmailContent(), variables);
		
		logger.debug("Email {} to {} ", emailFirm.getEmailSubject(), sender);
		
		((MailQueueMessageBO) WebContext.INSTANCE.cache().getBean(MailQueueMessageBO.class)).queue(template,
			emailFirm.getEmailSubject(), files, sender, emails);
	    } catch (Exception ex) {
		logger.warn("Email queue fail.", ex);
	    }

	} else {
	    logger.warn("Email template is empty");
	}
    }

    public void sendSms(String organId, String code, String language, String phones, Map<String, String> variables) {
	// A null or empty phones string skips queuing without any log entry; resolving the template is
	// left to the SMS queue, which receives organId, code and language.
	if (StringUtils.hasLength(phones)) {
	    ((SMSQueueMessageBO) WebContext.INSTANCE.cache().getBean(SMSQueueMessageBO.class))
		    .queue(organId, code, language, phones, variables);
	}
    }
}
