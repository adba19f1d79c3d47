/*
 * The start and stop contract shared by the GPS, Baidu and combined location tasks.
 */
package com.gartatra.location;

public interface LocationTask {

	public void start(boolean checkGps);

	public void stop();

}
