/*
 * Parses a response as form XML with FormHandler and reads the first layout item as a FormTag. Its
 * list rows go to handleData and its menu entries go to handleMenus. An empty body, a null parse,
 * no layout items or no rows each end in handEmptyData.
 */
package com.renvevex.mobile.asyhttp.listner;

import android.util.Log;

import com.renvevex.mobile.shared.FormFeed;
import com.renvevex.mobile.shared.FormHandler;
import com.renvevex.mobile.shared.FormTag;
import com.renvevex.mobile.shared.MenuItem;
import com.renvevex.mobile.utils.ReadXMLUtil;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public abstract class HandleFormFeedListner extends SimpleAfterWorkListner {

	private static final String TAG = HandleFormFeedListner.class
			.getSimpleName();

	public HandleFormFeedListner() {

	}

	@Override
	public void doSimpleAfterWork(String responseString) {

		// Bodies routed through doAfterWork are never empty, so this branch runs only when
		// doSimpleAfterWork is called directly.
		if (StringUtils.isEmpty(responseString)) {
			handEmptyData();
		} else {
			Log.d(TAG, responseString);
			
			FormFeed formxml = (FormFeed) ReadXMLUtil.readXMLByString(
					responseString, new FormHandler());

			if (formxml != null) {
				if (formxml.getLayout().getItems() != null
						&& formxml.getLayout().getItems().size() > 0) {
					// Only the first layout item is read, and it must be a FormTag or the cast
					// throws.
					FormTag subform = (FormTag) formxml.getLayout().getItems()
							.get(0);
					if (subform.getAllItemsForListView() != null
							&& subform.getAllItemsForListView().size() > 0) {
						handleData(subform.getAllItemsForListView());
					} else {
						handEmptyData();
					}

					// Menus are checked on their own, so a form with no rows still reaches
					// handleMenus after handEmptyData.
					if (subform.getAllMenuItems() != null
							&& subform.getAllMenuItems().size() > 0) {
						handleMenus(subform.getAllMenuItems());
					}
				} else {
					handEmptyData();
				}

			} else {
				handEmptyData();
			}
		}
	}

	public abstract void handleData(List<Map<String, Object>> lstItems);

	public abstract void handleMenus(List<MenuItem> lstMenus);

	public abstract void handEmptyData();
}
