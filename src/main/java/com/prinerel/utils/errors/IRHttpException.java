package com.prinerel.utils.errors;

/**
 * An HTTP failure with its status code; the same exception as com.prinerel.bms.util.IRHttpException,
 * under the name the utils callers import.
 */
public class IRHttpException extends com.prinerel.bms.util.IRHttpException {

	public IRHttpException(String message, Throwable cause, int code) {
		super(message, cause, code);
	}
}
