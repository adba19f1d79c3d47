/*
 * Implements MapTask with start and stop methods that do nothing.
 */
package com.gartatra.map;

public class GoogleMapTask implements MapTask {

    public void start() {
    }

    public void stop() {
    }
}
