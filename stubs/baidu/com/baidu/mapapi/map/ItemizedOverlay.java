// Plain stand-in for the Baidu SDK (which can't be had): only the members this app calls.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Markers over a MapView; subclasses give the items (createItem/size) and handle taps.
 */
public abstract class ItemizedOverlay<T extends OverlayItem> extends Overlay {

	private final Drawable defaultMarker;
	private final MapView mapView;
	private final List<T> items = new ArrayList<T>();

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		this.defaultMarker = defaultMarker;
		this.mapView = mapView;
	}

	/**
	 * Only adds the item to a list; nothing here draws its marker, unlike the SDK's overlay.
	 */
	public void addItem(T item) {
		items.add(item);
	}

	protected abstract T createItem(int i);

	public abstract int size();

	/** a tap on item i */
	protected boolean onTap(int i) {
		return false;
	}

	/** a tap on the map */
	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}
}
