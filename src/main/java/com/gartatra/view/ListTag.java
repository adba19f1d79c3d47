/*
 * Builds a list view with optional menu tabs and paging from parsed child tags. addItem sorts
 * children into menus, pages and items, and draw inflates the list, adds a menu bar when there are
 * several menus, and installs the refresh, append and click listeners. A refresh loads the
 * selected menu's url, falling back to the context's requestUrl, and an append loads the url of
 * the next page tag. Each load runs on a worker thread that stores the body in content and posts
 * REFRESH; the main-looper handler parses it, takes the first root ListTag, replaces or extends
 * items and pages, and rebuilds the adapter.
 */
package com.gartatra.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvevex.mobile.reflex.RuleUtils;
import com.renvevex.mobile.utils.MSCUtil;
import com.renvevex.mobilecore.utils.FileUtil;
import com.renvevex.mobilecore.utils.exception.HttpException;
import com.renvevex.mobilenet.utils.network.http.impl.HttpRequest;
import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;
import com.gartatra.customcontrol.ScrollListAdapter;
import com.gartatra.customcontrol.ScrollListView;
import com.gartatra.parser.XMLSaxParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

public class ListTag extends Tag implements Container<Item> {
	
	private static final String TAG = "ListTag";
	
	//列表菜单
	private List<ListMenuTag> menus = new ArrayList<ListMenuTag>();
	//列表分页
	private List<ListPageTag> pages = new ArrayList<ListPageTag>();
	//列表项
	private List<ListItemTag> items = new ArrayList<ListItemTag>();
	
	/**
	 * Null until draw runs; the resume listener checks for this before asking for an update.
	 */
	private ScrollListView listView;

	//列表菜单按钮map
	private Map<String, View> menuButtonMap = new HashMap<String, View>();
	
	private ActivityBase mActivityBase = null;
	private LinearLayout listLayout;
	/**
	 * Holds the ListTag found in the last parsed response; it is not reset between messages.
	 */
	private ListTag listTag = null;
	/**
	 * Set by execute to refresh or append before each request; tagHandler and completeLoad use it
	 * to choose between replacing and extending, and which indicator to end.
	 */
	private String refreshType;
	/**
	 * Message code posted by the worker thread once content holds a new response body.
	 */
	private final int REFRESH = 1001;
	/**
	 * Last response body, written on the worker thread and read by tagHandler on the main thread.
	 */
	private String content;
	private ActivityContext activityContext;
	
	public ListTag(ActivityContext activityContext) {
		super(activityContext);
		this.activityContext = activityContext;
		// Registered once per tag at construction; the listener does nothing until draw has
		// created listView.
		this.activityContext.addResumeListener(new ActivityResumeListenerImp());
	}
	
	private class ActivityResumeListenerImp implements ActivityContext.ResumeListener{

		@Override
		public void onResume() {
			
			// Every resume after the list is drawn reloads the current menu's content.
			if (listView != null) {
				listView.scrollToUpdate(true);
			}
		}
		
	}

	
	@Override
	public void addItem(Item item) {
		item.setParent(this);
		// Children of any other type get this tag as parent but are not stored.
		if(item instanceof ListMenuTag){
			this.menus.add((ListMenuTag)item);
		}
		else if(item instanceof ListPageTag){
			this.pages.add((ListPageTag)item);
		}
		else if(item instanceof ListItemTag){
			this.items.add((ListItemTag)item);
		}
	}
	
	@Override
	public String toPrintString() {
		return "";
	}

	@Override
	public String toPrintTitle() {
		return "";
	}

	@Override
	public void scriptSet(Object value) {
	}
	
	/**
	 * The getters return the live lists, which tagHandler reads from a freshly parsed ListTag to
	 * copy its menus, pages and items.
	 */
	public List<ListMenuTag> getMenus() {
		return menus;
	}

	public List<ListPageTag> getPages() {
		return pages;
	}

	public List<ListItemTag> getItems() {
		return items;
	}
	
	@Override
	public void draw(final ActivityBase context, ViewGroup group,int w) {
		// Kept for the handler, the empty-list dialog and item clicks, which all run after draw
		// and need an activity.
		mActivityBase = context;
		LinearLayout listLayout = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.listview_list, null);
		listView = (ScrollListView)listLayout.findViewById(R.id.list_listview);
		
		// The footer is shown only when a page of type next exists; tagHandler repeats the same
		// test after every load.
		ListPageTag next = getNextPageTag();
		
		if(next != null){
			listView.displayFooterView(true);
		}else{
			listView.displayFooterView(false);
		}
		
		// The adapter wraps the live items list; tagHandler later sets a new adapter over that
		// same list.
		listView.setAdapter(new ScrollListAdapter(context, items));
		
		if("white".equalsIgnoreCase(ActivityBase.theme)){
			listLayout.setBackgroundColor(Color.WHITE);
			
			// A zero cache colour hint makes the list's scrolling cache transparent, so the white
			// background still shows while scrolling.
			listView.getListView().setCacheColorHint(0);
			
			listView.getListView().setDivider(context.getResources().getDrawable(R.drawable.listview_divider_line));
			
			listView.getListView().setSelector(R.drawable.listview_item_selector_white);
			listView.getListView().setBackgroundResource(R.drawable.listview_bg_white);
			
			 
		}
		
		
		
		listView.setOnRefreshListener(new OnRefreshListenerImpl(context));
		listView.setOnItemClickListener(OnItemClickListenerImpl);
		
		// The menu bar appears only for two or more menus; the first is marked selected and the
		// rest cleared, so getCurrMenuTag starts on menu 0. With one menu or none, no buttons are
		// added and selection stays as parsed.
		if(menus != null && menus.size() > 1){
			HorizontalScrollView listMenu = (HorizontalScrollView)listLayout.findViewById(R.id.list_menuview);
			LinearLayout menuLayout = (LinearLayout)listLayout.findViewById(R.id.menu_layout);
			for(int i=0; i<menus.size(); i++){
				ListMenuTag listMenuTag = menus.get(i);
				if(i==0) listMenuTag.setSelected(true);
				else listMenuTag.setSelected(false);
				addMenuButton(context, menuLayout, listView, listMenuTag);

			}
			listMenu.setVisibility(View.VISIBLE);
		}
		
		group.addView(listLayout, new LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.FILL_PARENT));
	}
	
	
	/**
	 * Bound to the main looper, so although REFRESH is sent from the worker thread, parsing the
	 * result and updating views run on the UI thread.
	 */
	Handler tagHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				return;
			case REFRESH:
				try {
					ActivityContext tempActivityContext = new ActivityContext();
					XMLSaxParser parser = new XMLSaxParser();
					// The body is parsed into a fresh ActivityContext; afterwards only its
					// non-null keyed objects are copied into the live context.
					parser.parse(content, tempActivityContext);
	
					// Roots are consumed in order up to the first ListTag; roots of other types
					// are skipped.
					while (tempActivityContext.hasRootObjects()) {
						Item itemTag = tempActivityContext.nextRoot();
						if (itemTag instanceof ListTag) {
							listTag = (ListTag) itemTag;
							break;
						}
					}
	
					if (listTag != null) {
						Set<String> ketSet = tempActivityContext.keySet();
						if (ketSet != null && ketSet.size() > 0) {
							Iterator<String> iterator = ketSet.iterator();
							while (iterator.hasNext()) {
								String sk = iterator.next();
								Object tempObject = tempActivityContext.getObject(sk);
								if (tempObject != null)
									activityContext.putObject(sk, tempObject);
							}
						}
						// Refresh replaces both items and pages; append extends items but still
						// replaces pages, so the next-page link always comes from the latest
						// response. Example: with 20 items shown, an append that brings 10 leaves
						// 30 items and only the new response's pages.
						if (OnRefreshListenerImpl.TYPE_REFRESH.equalsIgnoreCase(refreshType)) {
							items.clear();
							Log.e("menusize",
									new StringBuilder(
											String.valueOf(listTag.getItems()
													.size())).toString());
							for (ListItemTag tempItemTag : listTag.getItems()) {
								Log.e("menusize","menusize" + tempItemTag.getTitle() + "/"
										+ tempItemTag.getName());
							}
							items.addAll(listTag.getItems());
							pages.clear();
							pages.addAll(listTag.getPages());
							listView.onRefreshComplete();
						} else if (OnRefreshListenerImpl.TYPE_APPEND.equalsIgnoreCase(refreshType)) {
							items.addAll(listTag.getItems());
							pages.clear();
							pages.addAll(listTag.getPages());
							listView.onAppendComplete();
						} else {
							// Any other refreshType leaves the switch here, skipping the footer
							// check, the empty-list dialog and the adapter update.
							break;
						}
						ListPageTag next = getNextPageTag();
	
						if (next != null) {
							listView.displayFooterView(true);
						} else {
							listView.displayFooterView(false);
						}
	
						// An empty result after either kind of load shows the nothing-found
						// message.
						if (items != null && items.size() == 0) {
							MSCUtil.showDialog(mActivityBase, null,
									mActivityBase.getString(R.string.form_msg_nothing));
						}
	
						listView.setAdapter(new ScrollListAdapter(
								mActivityBase, items));
					} else {
						// Reached when listTag is null, so the loading indicator is still ended.
						completeLoad();
					}
				} catch (Exception e) {
					e.printStackTrace();
					FileUtil.saveLog(TAG + e.getMessage());
					completeLoad();
				}
				break;
			}
		}
	};

	/** Ends the refresh or append indicator when a reply brings no list. */
	private void completeLoad() {
		// Any type other than append, including null, ends the refresh indicator.
		if (OnRefreshListenerImpl.TYPE_APPEND.equalsIgnoreCase(refreshType)) {
			listView.onAppendComplete();
		} else {
			listView.onRefreshComplete();
		}
	}
	
	/**
	 * 添加菜单按钮
	 * */
	private void addMenuButton(ActivityBase context, ViewGroup group, ScrollListView listView, ListMenuTag listMenuTag){
		// id keys the button in menuButtonMap; a repeated id replaces the earlier entry, so clicks
		// then toggle only the last button with that id.
		String id = listMenuTag.getPropertyValue("id");
		String title = listMenuTag.getPropertyValue("title");
		TextView button = new TextView(context);
		
		button.setGravity(Gravity.CENTER);
		button.setText(title);
		// The dimension is read in pixels, hence COMPLEX_UNIT_PX rather than scaled units.
		float tempSize = context.getResources().getDimension(R.dimen.dynamic_menu_tab_tsize);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, tempSize);
		button.setTextColor(Color.WHITE);
		
		// Each button is half of ActivityBase.WIDTH, so two buttons fill that width.
		button.setWidth(ActivityBase.WIDTH/2);
		if(listMenuTag.isSelected()){
			button.setSelected(true);
		}else{
			button.setSelected(false);
		}
		
		// The background depends on whether the hosting activity's class name equals the name
		// RuleUtils.parse returns for its argument.
		if(context.getClass().getName().equals(RuleUtils.parse("meetform"))){
			button.setBackgroundResource(R.drawable.dynamic_hyt_tabtitle);
		}else{
			button.setBackgroundResource(R.drawable.dynamic_menu_btn_bg);
		}
		
		button.setOnClickListener(new OnClickListenerImpl(context, listView, listMenuTag));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.FILL_PARENT);
		group.addView(button,params);
		
		menuButtonMap.put(id, button);
	}


	//获取当前列表菜单
	public ListMenuTag getCurrMenuTag(){
		// Returns the first selected menu, or null when none is selected or there are no menus.
		ListMenuTag currMenuTag = null;
		for(int i=0; i<menus.size(); i++){
			ListMenuTag listMenuTag = menus.get(i);
			if(listMenuTag.isSelected()) {
				currMenuTag = listMenuTag;
				break;
			}
		}
		return currMenuTag;
	}

	
	//获取下一分页
	public ListPageTag getNextPageTag(){
		// Returns the first page whose type is next, ignoring case, or null; a null result hides
		// the footer and gives onAppend a null url.
		ListPageTag nextPageTag = null;
		for(int i=0; i<pages.size(); i++){
			ListPageTag listPageTag = pages.get(i);
			String type = listPageTag.getPropertyValue(ListPageTag.PROPERTY_TYPE);
			if(ListPageTag.TYPE_PAGE_NEXT.equalsIgnoreCase(type)){
				nextPageTag = listPageTag;
				break;
			}
		}
		return nextPageTag;
	}
	
	@Override
	public boolean compareValue() {
		return false;
	}
	
	private class OnClickListenerImpl implements View.OnClickListener {
		private ActivityBase context;
		private ScrollListView listView;
		private ListMenuTag clickMenuTag;
		
		public OnClickListenerImpl(ActivityBase context, ScrollListView listView,ListMenuTag clickMenuTag) {
			this.context = context;
			this.listView = listView;
			this.clickMenuTag = clickMenuTag;
		}
		
		@Override
		public void onClick(View view) {
			// The current menu and its button are cleared before the clicked one is set, so
			// getCurrMenuTag returns the clicked menu when the update reads it.
			ListMenuTag currMenuTag = getCurrMenuTag();
			if(currMenuTag != null){
				currMenuTag.setSelected(false);
				String currMenuId = currMenuTag.getPropertyValue("id");
				TextView selectedMenuButton = (TextView)menuButtonMap.get(currMenuId);
				if(selectedMenuButton != null) {
					selectedMenuButton.setSelected(false);
				}
			}
			if(clickMenuTag != null){
				clickMenuTag.setSelected(true);
				String clickMenuId = clickMenuTag.getPropertyValue("id");
				TextView clickMenuButton = (TextView)menuButtonMap.get(clickMenuId);
				if(clickMenuButton != null) {
					clickMenuButton.setSelected(true);
				}
			}
			
			// Asks the list to update; the selection must already have changed for the new menu's
			// url to be used.
			listView.scrollToUpdate(true);
		}
	}
	
	
	private class OnRefreshListenerImpl implements ScrollListView.OnRefreshListener {
		
		private ActivityBase context;
		
		private static final String TYPE_REFRESH = "refresh";
		private static final String TYPE_APPEND = "append";
		
		public OnRefreshListenerImpl(ActivityBase context) {
			this.context = context;
		}
		
		@Override
		public void onRefresh() {
			// The handler binds to the calling thread's looper, and the menu url is looked up when
			// the runnable runs 1500 ms later, not when onRefresh is called.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					String currMenuUrl = null;
					ListMenuTag currMenuTag = getCurrMenuTag();
					if(currMenuTag != null){
						currMenuUrl = currMenuTag.getPropertyValue("url");
					}
					//若列表菜单都为空 取请求地址
					if(currMenuUrl == null){
						// With no selected menu, or a selected menu without a url, the page's own
						// requestUrl from the activity context is reloaded.
						currMenuUrl = (String)activityContext.getObject("requestUrl");
					}
					execute(TYPE_REFRESH, currMenuUrl);
				}
			}, 1500);
		}
		
		@Override
		public void onAppend() {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					String nextPageUrl = null;
					// A null next page leaves nextPageUrl null, and that null is passed to
					// execute.
					ListPageTag nextPageTag = getNextPageTag();
					if(nextPageTag != null){
						nextPageUrl = nextPageTag.getPropertyValue(ListPageTag.PROPERTY_URL);
					}
					execute(TYPE_APPEND, nextPageUrl);
				}
			}, 1500);
		}
		
		private void execute(final String type, final String url){
			// refreshType is set on the calling thread before the worker starts, and each later
			// execute overwrites it, so tagHandler acts on the type of the most recent request.
			refreshType = type;
			Log.e("OnRefreshListenerImpl    ", "refreshType ============ " + refreshType);
			Thread thread = new Thread(){
				public void run(){
					try {
						InputStream input = HttpRequest.request(url, context);
						// The response body is read into content before REFRESH is posted, so the
						// handler parses the newest body. A failed request logs and completes the
						// refresh or append indicator.
						content = IOUtils.toString(input);
						tagHandler.sendEmptyMessage(REFRESH);
					} catch (IOException e) {
						e.printStackTrace();
						FileUtil.saveLog(TAG + e.getMessage());
						postComplete(type);
					} catch (HttpException e) {
						e.printStackTrace();
						FileUtil.saveLog(TAG + e.getMessage());
						postComplete(type);
					}
				}
			};
			thread.start();
		}
		
		/**
		 * The failure is caught on the worker thread, so the indicator is ended through tagHandler
		 * on the main looper; the type is taken from the argument, not from refreshType.
		 */
		private void postComplete(final String type){
			tagHandler.post(new Runnable() {
				@Override
				public void run() {
					if(TYPE_REFRESH.equalsIgnoreCase(type)){
						listView.onRefreshComplete();
					}else{
						listView.onAppendComplete();
					}
				}
			});
		}
		
	}
	AdapterView.OnItemClickListener OnItemClickListenerImpl = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// The click position is shifted by one before indexing items: position 1 opens
			// items.get(0).
			ListItemTag listItemTag = items.get(position-1);
			String url = listItemTag.getPropertyValue("url");
			
			Map<String,String> map=listItemTag.getAlertMap();
			
			// An item with alertEnable set to 1 shows its title and content in a dialog with a
			// close button and does not navigate, even when it has a url.
			if(StringUtils.isNotBlank(map.get("alertEnable")) && map.get("alertEnable").equals("1")){
				new AlertDialog.Builder(mActivityBase)
						.setIcon(R.drawable.dynamic_hyt_listdialog_icon)
						.setTitle(map.get("alertTitle"))
						.setMessage(map.get("alertContent"))
						.setNegativeButton("关闭",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
													int which) {
										dialog.dismiss();
									}
								}).show();
			 
			}
			else if(StringUtils.isNotEmpty(url)){
				// A url opens a new instance of the same activity class, passing the url inside a
				// Bundle under the data extra.
				context.putProperty("url", url);
				Intent intent = new Intent(mActivityBase, mActivityBase.getClass());
				Bundle b = new Bundle();
				b.putString("capinfo.intent.extra.URL", url);
				intent.putExtra("capinfo.intent.extra.data",b);
				mActivityBase.startActivity(intent);
				intent.removeExtra("capinfo.intent.extra.data");
			}
		}
	};
}
