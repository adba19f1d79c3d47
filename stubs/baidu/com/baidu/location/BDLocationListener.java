// Plain stand-in for the Baidu SDK (which can't be had): only the members this app calls.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
