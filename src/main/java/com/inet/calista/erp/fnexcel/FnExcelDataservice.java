/*
 * Report service named erpfnexcel that ignores its attributes and returns a new FnExcelCtx helper
 * on each call.
 */
package com.inet.calista.erp.fnexcel;

import com.inet.xportal.report.ReportService;
import com.inet.xportal.web.exception.WebOSBOException;

import java.util.Map;

import javax.inject.Named;

@Named("erpfnexcel")
public class FnExcelDataservice implements ReportService {

	public Object invoke(Map<String, Object> attrs) throws WebOSBOException {
		return new FnExcelCtx();
	}

}
