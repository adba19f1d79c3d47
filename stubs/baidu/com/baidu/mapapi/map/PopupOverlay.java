// Plain stand-in for the Baidu SDK (which can't be had): only the members this app calls.
package com.baidu.mapapi.map;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Shows one popup view in the MapView (centred, as there is no map projection); hidePop hides it.
 */
public class PopupOverlay extends Overlay {

	public interface PopupClickListener {
		void onClickedPopup(int index);
	}

	private final MapView mapView;
	/**
	 * Never called in this stub, unlike the SDK, which reports taps on the popup.
	 */
	private final PopupClickListener listener;
	private View shown;

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		this.mapView = mapView;
		this.listener = listener;
	}

	public void showPopup(View view, GeoPoint point, int yOffset) {
		hidePop();
		if (view.getParent() != mapView) {
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			mapView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		}
		view.setVisibility(View.VISIBLE);
		shown = view;
	}

	public void hidePop() {
		if (shown != null) {
			shown.setVisibility(View.GONE);
			shown = null;
		}
	}
}
