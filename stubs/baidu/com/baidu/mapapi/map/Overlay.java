// Plain stand-in for the Baidu SDK (which can't be had): only the members this app calls.
package com.baidu.mapapi.map;

/**
 * Something drawn over a MapView (MapView.getOverlays()).
 */
public abstract class Overlay {
}
