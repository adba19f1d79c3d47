/*
 * Parses a non-empty response body as app feed XML with AppHandler and hands the resulting app
 * list to the subclass through handleData.
 */
package com.renvevex.mobile.asyhttp.listner;

import com.renvevex.mobile.shared.AppFeed;
import com.renvevex.mobile.shared.AppHandler;
import com.renvevex.mobile.shared.AppItem;
import com.renvevex.mobile.utils.ReadXMLUtil;

import java.util.List;

public abstract class HandleAppFeedListner extends SimpleAfterWorkListner {

	public HandleAppFeedListner() {

	}

	@Override
	public void doSimpleAfterWork(String responseString) {
		AppFeed appxml = (AppFeed) ReadXMLUtil.readXMLByString(responseString,
				new AppHandler());

		// If parsing yields null or an empty list, nothing is called, so subclasses get no
		// empty-data signal.
		if (appxml != null) {
			if (appxml.getAllApps() != null && appxml.getAllApps().size() > 0) {
				handleData(appxml.getAllApps());
			}
		}
	}

	public abstract void handleData(List<AppItem> list);
}
