package com.gartatra.exception;

/**
 * XML解析异常
 */
public class XMLParserException extends RequestException {

	private static final long serialVersionUID = 4675926375181520932L;

	/**
	 * @param cause
	 */
	public XMLParserException(final Throwable cause) {
		super(cause);
	}
}
