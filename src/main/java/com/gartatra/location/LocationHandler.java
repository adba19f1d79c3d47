/*
 * The callback that location tasks call with a fix, or with an error flag.
 */
package com.gartatra.location;

/**
 * 定位处理器
 */
public interface LocationHandler {

	public void execute(boolean throwException, LocationPoint locationPoint);

}
