/*
 * Keeps one named counter per organ and counter id and turns it into formatted sequence values.
 * add stores a counter only when none exists yet, and runs ERPUtil.patternBuilder on it first.
 * nextValue loads the counter and compares its tracked year, month, day and hour with the current
 * time. It then calls reset with the outcome, saves the counter, and evaluates its compiled
 * pattern as an expression to build the returned text.
 */
package com.inet.calista.erp.bo;

import com.inet.calista.erp.data.RotationDTO;
import com.inet.calista.erp.model.ERPCounter;
import com.inet.calista.erp.util.ERPUtil;
import com.inet.xportal.nosql.web.bf.MagicContentBF;
import com.inet.xportal.nosql.web.data.SearchDTO;
import com.inet.xportal.web.context.ContentContext;
import com.inet.xportal.web.context.WebContext;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.BeanInitiateInvoke;
import com.inet.xportal.web.util.ExpressionUtil;
import com.inet.xportal.web.util.XParamUtils;
import com.inet.xportal.xdb.persistence.JSONDB;
import com.inet.xportal.xdb.query.impl.QueryImpl;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.shiro.util.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Named("ERPCounterBO")
public class ERPCounterBO extends ERPBaseAbstract<ERPCounter> implements BeanInitiateInvoke {
	protected static final Logger logger = LoggerFactory.getLogger(ERPCounterBO.class);

	
	@Inject
	protected ERPCounterBO(@ContentContext(context="erp-platform") MagicContentBF businessFacade) {
		super(businessFacade, "erp_counter");
	}
	
	/**
	 * If the organ already has a counter with this counterId, its uuid is returned and info is
	 * neither patterned nor stored, so no duplicate is created.
	 */
	@Override
	public final String add(ERPCounter info) throws WebOSBOException {
		ERPCounter counter = loadCounter(info.getOrganId(), info.getCounterId());
		if ( counter != null ) {
			return counter.getUuid();
		}
	
		ERPUtil.patternBuilder(info);
		
		return super.add(info);
	}

	/**
	 * The returned object is the freshly built one with the given pattern, even when add found an
	 * existing counter and only that counter's uuid was taken.
	 */
	public ERPCounter initCounter(String organId, String counterId, String pattern) throws WebOSBOException {
		ERPCounter counter = new ERPCounter();
		counter.setOrganId(organId);
		counter.setCounterId(counterId);
		counter.setPattern(pattern);
		
		counter.setUuid(add(counter));
		
		return counter;
	}
	
	public SearchDTO<ERPCounter> query(String organId, String keyword, int from, int limit) throws WebOSBOException {
		QueryImpl<JSONDB> query = new QueryImpl<JSONDB>();
		query.field("organId").equal(organId);
		if ( StringUtils.hasLength(keyword) ) {
			query.field("counterId").like(keyword);
		}
		
		// A negative from sets no offset, and a limit of zero or less sets no limit.
		if ( from >= 0 ) {
			query.offset(from);
		}
		
		if ( limit > 0 ) {
			query.limit(limit);
		}
		
		return super.query(query);
	}
	
	public String nextValue(String organId, String counterId) throws WebOSBOException {
		return nextValue(loadCounter(organId, counterId));
	}
	
	
	public String nextValue(ERPCounter counter) throws WebOSBOException {
		// An unknown counter, or one whose isUsed is false, yields an empty string and is not
		// saved.
		if ( counter == null || ! counter.isUsed() ) {
			return "";
		}
		
		// stays true while the counter's current period has not changed
		boolean reset = true;
		// Year, month and day take part only when positive, while hour takes part from zero
		// upward, so only a negative hour turns hour tracking off.
		if ( counter.getYear() > 0 || counter.getMonth() > 0 || counter.getDay() > 0   || counter.getHour() >= 0 ) {
			Calendar cal = Calendar.getInstance();
			if ( counter.getYear() > 0 && cal.get(Calendar.YEAR) != counter.getYear() ) {
				counter.setYear(cal.get(Calendar.YEAR));
				// A year change also moves a tracked day to today's date.
				if ( counter.getDay() > 0  ) {
					counter.setDay(cal.get(Calendar.DATE));
				}
				
				reset = false;
			}
			
			// Calendar.MONTH is zero-based and the stored month is one-based: in March the
			// calendar gives 2, the counter holds 3, and 3 - 1 matches.
			if ( counter.getMonth() > 0 && cal.get(Calendar.MONTH) != counter.getMonth() -1  ) {
				counter.setMonth(cal.get(Calendar.MONTH)+1);
				reset = false;
			}
			
			if ( counter.getDay() > 0 && cal.get(Calendar.DATE) != counter.getDay()  ) {
				counter.setDay(cal.get(Calendar.DATE));
				reset = false;
			}
			
			if ( counter.getHour() >= 0 && cal.get(Calendar.HOUR_OF_DAY) != counter.getHour()  ) {
				counter.setHour(cal.get(Calendar.HOUR_OF_DAY));
				reset = false;
			}
		}
		
		if (  reset ) {
			counter.reset(true);
		} else {
			counter.reset(false);
		}
		
		Map<String, Object> parameter = new HashMap<String, Object>();
		
		parameter.put("util", ERPUtil.class);
		parameter.put("counter", counter);
		
		// The counter is saved before the pattern is evaluated, so the new period values persist
		// even when evaluation fails.
		super.update(counter.getUuid(), counter);

		try {
			// The expression sees ERPUtil bound as util and the counter bound as counter.
			Object result = ExpressionUtil.executeExpression("return "+counter.getCompiledPattern(), parameter);
			logger.debug("Expression {}", result);
			
			return XParamUtils.getString(result);
		} catch ( Throwable ex ) {
			logger.warn("Expression {} fail {}", counter.getPattern(), ex);
			
			return "";
		}
	}
	
	public ERPCounter loadCounter(String organId, String counterId) throws WebOSBOException {
		QueryImpl<JSONDB> query = new QueryImpl<JSONDB>();
		query.field("organId").equal(organId);
		query.field("counterId").equal(counterId);
		
		return super.load(query);
	}

	protected Class<ERPCounter> getClassConvetor() {
		return ERPCounter.class;
	}

	protected Map<String, Class<?>> childrenConvertMap() {
		return childrenConvert;
	}

	/**
	 * Maps the stored counter field to RotationDTO when documents are converted.
	 */
	public static Map<String, Class<?>> childrenConvert = new HashMap<String, Class<?>>();
	static {
		childrenConvert.put("counter", RotationDTO.class);
	}
	
	@Override
	public void init() {
		ensureIndex("organId");
		
		ensureIndex("organId,counterId");
		
		// Seeds a counter for organ CLOUD-MNGM named after the current application; on later
		// starts add returns the existing counter, so no duplicate is stored.
		initCounter("CLOUD-MNGM", WebContext.INSTANCE.cache().getApplication(), "YYYY:MM:DD/ORDER-NUM(0,2)-NUM(1,2)-NUM(2,3)");
		
	}
	
}
