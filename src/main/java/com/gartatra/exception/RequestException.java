/*
 * A runtime exception for request failures that can carry a message, a cause or both; each
 * constructor passes its arguments straight to the nestable base class.
 */
package com.gartatra.exception;

import org.apache.commons.lang.exception.NestableRuntimeException;

/**
 * Request异常
 */
public class RequestException extends NestableRuntimeException {

	/**
	 * 默认构造函数
	 */
	public RequestException() {
		super();
	}

	/**
	 * @param msg
	 * @param cause
	 */
	public RequestException(final String msg,
			final Throwable cause) {
		super(msg, cause);
	}

	/**
	 * @param msg
	 */
	public RequestException(final String msg) {
		super(msg);
	}

	/**
	 * @param cause
	 */
	public RequestException(final Throwable cause) {
		super(cause);
	}
}
