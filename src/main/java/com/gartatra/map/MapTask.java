/*
 * A contract of two no-argument calls, start and stop, for map tasks.
 */
package com.gartatra.map;

public interface MapTask {
    public void start();

    public void stop();
}
