/*
 * Checked exception that carries a single ViolationDTO describing a failed validation and returns
 * it unchanged through getError.
 */
package com.inet.calista.common.service.exception;

import com.inet.xportal.web.data.ViolationDTO;

public class ValidationException extends Exception {

	private static final long serialVersionUID = 1319499018136310376L;

	private final ViolationDTO error;

	public ValidationException(ViolationDTO error) {
		this.error = error;
	}

	public ViolationDTO getError() {
		return error;
	}
}
