/*
 * Checked exception that carries an integer code alongside the usual message and cause; every
 * constructor requires the code, and getCode returns it.
 */
package com.prinerel.bms.util;

/**
 * Base exception.
 */
public class IRHttpException extends Exception {
    
	private int code;

	public int getCode() {
		return code;
	}

	public IRHttpException(int code) {
		super();
		this.code = code;
	}

	public IRHttpException(String message, int code) {
		super(message);
		this.code = code;
	}

	public IRHttpException(Throwable cause, int code) {
		super(cause);
		this.code = code;
	}

	public IRHttpException(String message, Throwable cause, int code) {
		super(message, cause);
		this.code = code;
	}
}
