/*
 * Shows a map centred on coordinates from the launching Intent and puts a marker at each listed
 * point; tapping a marker opens a text popup. onCreate reads a serialized MapAttr stored under
 * "mapAttr", initialises the map manager, centres and zooms the map, then installs a single item
 * overlay built from that same MapAttr. The overlay shares the activity's popup and its one
 * TextView, and the lifecycle callbacks are passed on to the map view and manager.
 */
package com.gartatra.map;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.gartatra.view.R;

import java.util.ArrayList;
import java.util.List;

public class BaiduMapActivity extends Activity {

    private static final String TAG = "BaiduMapActivity";

    private BMapManager mBMapMan = null;

    private MapView mMapView = null;

    private MapAttr mapAttr;

    private GeoPoint point;

    private PopupOverlay popView = null;

    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing "mapAttr" value leaves mapAttr null, so the map is not centred and the overlay
        // gets no items.
        mapAttr = (MapAttr) this.getIntent().getExtras().getSerializable("mapAttr");

        // The manager is created and initialised before setContentView inflates the layout that
        // holds the MapView.
        mBMapMan = new BMapManager(getApplicationContext());
        mBMapMan.init(getString(R.string.baidu_map_key), new MKGeneralListenerImpl());
        setContentView(R.layout.dynamic_baidumap);
        mMapView = (MapView) findViewById(R.id.mapView);

        mMapView.setBuiltInZoomControls(true);
        mMapView.setTraffic(true);

        MapController mMapController = mMapView.getController();

        if (mapAttr != null) {
            // Degrees are scaled to the integer millionths that GeoPoint takes and truncated
            // toward zero, so 31.5 becomes 31500000; positionX holds the latitude and positionY
            // the longitude.
            int positionX = (int) (mapAttr.getCenterLat() * 1E6);
            int positionY = (int) (mapAttr.getCenterLng() * 1E6);
            point = new GeoPoint(positionX, positionY);

            Log.e("positionX ============== ", " " + positionX);
            Log.e("positionY ============== ", " " + positionY);
        }

        if (point != null)
            mMapController.setCenter(point);

        /**
         * 创建pop弹出泡泡图层
         */
        popView = new PopupOverlay(mMapView, null);
        // This single TextView is refilled on every marker tap and detached again by the map-level
        // tap handler.
        textView = new TextView(this);

        mMapController.setZoom(16);
        ItemizedOverlay<OverlayItem> itemOverlay = new ItemizedOverlayExt(null, mMapView);
        // Clearing first leaves this item overlay as the only overlay before refresh redraws the
        // map.
        mMapView.getOverlays().clear();
        mMapView.getOverlays().add(itemOverlay);
        mMapView.refresh();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        // The map view is destroyed before the manager, and the Activity itself last.
        mMapView.destroy();
        mBMapMan.destroy();
        super.onDestroy();
    }

    /**
     * Status listener passed to the manager's init. A network-state call shows a toast every time,
     * whatever iError holds, while a permission error shows one only for the code checked below.
     */
    private class MKGeneralListenerImpl implements MKGeneralListener {

        @Override
        public void onGetNetworkState(int iError) {
            Toast.makeText(BaiduMapActivity.this, "无法获取网络", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onGetPermissionState(int iError) {
            // 300: key authorization failed
            if (iError == 300) {
                Toast.makeText(BaiduMapActivity.this, "未通过授权验证", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Builds one OverlayItem per MapItemAttr in its constructor, reading the outer mapAttr, and
     * keeps them in overlayItemList, whose order supplies the indexes used by createItem, size and
     * onTap.
     */
    private class ItemizedOverlayExt extends ItemizedOverlay<OverlayItem> {
        private List<OverlayItem> overlayItemList = new ArrayList<OverlayItem>();

        public ItemizedOverlayExt(Drawable defaultMarker, MapView mapView) {
            super(defaultMarker, mapView);

            if (mapAttr != null && mapAttr.getItemAttrList() != null) {
                for (MapItemAttr mapItemAttr : mapAttr.getItemAttrList()) {
                    GeoPoint geoPoint = new GeoPoint((int) (mapItemAttr.getLat() * 1E6), (int) (mapItemAttr.getLng() * 1E6));
                    OverlayItem overlayItem = new OverlayItem(geoPoint, "", null);
                    // Each item gets its own marker with bounds set to its intrinsic size, because
                    // a Drawable with empty bounds draws nothing.
                    Drawable marker = getResources().getDrawable(R.drawable.dynamic_baidumap_marker);
                    marker.setBounds(0, 0,
                            marker.getIntrinsicWidth(),
                            marker.getIntrinsicHeight());
                    overlayItem.setMarker(marker);
                    overlayItem.setSnippet(mapItemAttr.getContent());
                    overlayItemList.add(overlayItem);
                    addItem(overlayItem);
                }
            }
        }

        @Override
        protected OverlayItem createItem(int i) {
            return overlayItemList.get(i);
        }

        @Override
        public int size() {
            return overlayItemList.size();
        }

        @Override
        protected boolean onTap(int i) {
            GeoPoint geoPoint = overlayItemList.get(i).getPoint();

            // A backslash-r-backslash-n written as literal characters in the content becomes a
            // real line break, so a snippet holding A\r\nB as plain text shows as two lines.
            String content = overlayItemList.get(i).getSnippet().replace("\\r\\n", "\r\n");
            textView.setText(content);
            textView.setBackgroundResource(R.drawable.dynamic_baidumap_popview_bg);
            popView.showPopup(textView, geoPoint, 32);
            return true;
        }

        @Override
        public boolean onTap(GeoPoint geoPoint, MapView mapView) {
            if (popView != null) {
                popView.hidePop();
                mMapView.removeView(textView);
            }
            return false;
        }

    }
}
