/*
 * Shows a screen described by XML, taken either from the intent extras or fetched from a URL.
 * `main` gets the XML and parses it into the shared `context`, reporting a failed fetch to the
 * handler built in `init`. When message 0 arrives, the handler picks a layout from the type of the
 * first root item and draws every root item into the body. If an `AutoSubmitTag` was among them,
 * it then submits a `SubmitTag`. Other handler messages close the operation popup, rebuild the
 * screen in place, show a network error or embed a map. Back-key and header-button handling ask
 * for confirmation when any tag reports changed values.
 */
package com.gartatra.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvevex.mobile.utils.HeaderToolsUtil;
import com.renvevex.mobilecore.utils.ActivityManager;
import com.renvevex.mobilecore.utils.FileUtil;
import com.renvevex.mobilenet.utils.network.NetworkDetector;
import com.renvevex.mobilenet.utils.network.http.impl.HttpRequest;
import com.gartatra.customcontrol.SelectButtonPopupWindow;
import com.gartatra.map.BaiduMapActivity;
import com.gartatra.map.MapAttr;
import com.gartatra.parser.Parser;
import com.gartatra.parser.XMLSaxParser;
import com.gartatra.view.AutoSubmitTag;
import com.gartatra.view.BrowserTag;
import com.gartatra.view.ImageListTag;
import com.gartatra.view.Item;
import com.gartatra.view.ListTag;
import com.gartatra.view.MapTag;
import com.gartatra.view.MenuGroupTag;
import com.gartatra.view.R;
import com.gartatra.view.SubmitTag;
import com.gartatra.view.TableMessageTag;
import com.gartatra.view.Tag;
import com.gartatra.view.UserTag;

import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 动态界面件控的展现方式
 */
public class DynamicActivity extends ActivityBase {
	public static final String TAG = "DynamicActivity";
	private String funName = "";
	private SelectButtonPopupWindow menuWindow;
	/**
	 * Stays false until the first full draw completes, so `onResume` cannot start a second parse
	 * while parsed items are still waiting to be drawn.
	 */
	private boolean isStartThread = false;
	private String url = null;
	/**
	 * Message codes handled by the handler built in `init`; an `OPEN_MAP_LISTENER` message carries
	 * the target `ViewGroup` in `obj` and a `MapAttr` under "mapAttr" in its data.
	 */
	public static final int OPEN_MAP_LISTENER = 1000; // 打开地图消息监听
	public static final int ERROR_NETWORK = 400; // 网络请求失败
	 public static boolean isBotomm = true;
	public static float mUpY = 0;
	
	@Override
	protected void onResume() {
		// Reloads on every return to this screen, but only after the first draw and only for list
		// screens.
		if (isStartThread && context.getFirstRoot() instanceof ListTag) {
			startThread();
		}
		super.onResume();
	}
	
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(data!=null && data.getExtras()!=null){
			Bundle b = data.getExtras();
			// `requestCode` is ignored; only `resultCode` is checked. 1 fills a user picker from
			// the "viewId" and "selectUsers" extras. 3 sends result 3 with refresh=true to this
			// screen's own caller and closes it, so a chain of these screens closes level by
			// level.
			switch(resultCode){
				case 1://选人界面
					if(StringUtils.isNotEmpty(b.getString("selectUsers"))){
						String viewId = b.getString("viewId");
						selectUserBack(viewId, b.getString("selectUsers"));
					}
					break;
				case 3: {
					Intent i = new Intent();
					Bundle bundle = new Bundle(); 
					bundle.putBoolean("refresh", true);
					i.putExtras(bundle); 
					//设置返回数据
					setResult(3, i);
					ActivityManager.getInstance().popActivity(this);	
					break;
				}		
				default:
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Must run before `main`, because `main` posts `ERROR_NETWORK` through the handler built here.
	 * The handler is also published in `context` under "handler" so other code holding the context
	 * can reach it.
	 */
	protected void init() throws Exception {	
		theme = "white";
		// Printed once drawing finishes in message 0, so the number covers init, fetching, parsing
		// and drawing.
		long startTime = System.currentTimeMillis();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ActivityManager.getInstance().pushActivity(this);	
		//获取屏幕宽度
		getScreenWidth();
		context.addBackKeyDownListener(new BackKeyDownListenerImpl());
		handler = new Handler(){
			@Override
			public void handleMessage(Message message) {
				switch (message.what) {
					case 0:
						if(context.hasRootObjects()){
							Item firstItem = context.getFirstRoot();
							// `ListTag`, `BrowserTag` and `MapTag` share `dynamic_list`, and only
							// they get the white list theme. `TableMessageTag` forces landscape
							// before using `dynamic_table`, which `ImageListTag` also uses. An
							// empty context falls back to `dynamic`.
							if(firstItem instanceof ListTag || firstItem instanceof BrowserTag 
									|| firstItem instanceof MapTag){
								//背景色
								if("white".equalsIgnoreCase(theme)){
									setTheme(R.style.Theme_dynamic_list_white);
								}
								
								setContentView(R.layout.dynamic_list);
							}else if(firstItem instanceof TableMessageTag || firstItem instanceof ImageListTag){
								if(firstItem instanceof TableMessageTag ){
									setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
								}
								
								setContentView(R.layout.dynamic_table);
							}else if(firstItem instanceof MenuGroupTag){
								setTheme(R.style.Theme_dynamic);
								setContentView(R.layout.dynamic_menugroup);
							}else{
								setTheme(R.style.Theme_dynamic);
								setContentView(R.layout.dynamic);
							}
						}else{
							setTheme(R.style.Theme_dynamic);
							setContentView(R.layout.dynamic);
						}
						
						// Every layout chosen above must contain views with ids `header` and
						// `mainLayout`.
						LinearLayout headerLayout = (LinearLayout)findViewById(R.id.header);
						LinearLayout bodyLayout = (LinearLayout)findViewById(R.id.mainLayout);
						//添加抬头项
						addTitleTools(headerLayout);
						
						AutoSubmitTag tempTag = null;
						try {
							// `nextRoot` consumes the roots, so this loop runs once per parse. If
							// several `AutoSubmitTag` items appear, the last one wins. An
							// exception stops drawing the remaining items, but the flag and
							// auto-submit below still run.
							while(context.hasRootObjects()){
								Item item = context.nextRoot();
								item.draw(DynamicActivity.this, bodyLayout,-1);
								if (item instanceof AutoSubmitTag) {
									tempTag = (AutoSubmitTag) item;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// 画完之后再允许 onResume 重新加载（解析完而未画时 onResume 会重复解析）
						isStartThread = true;
						long endTime = System.currentTimeMillis();
						System.out.println(endTime - startTime);
						// Submits the first `SubmitTag` met while iterating the context keys, so
						// which one fires depends on the key set's order. The iteration stops
						// after that one.
						if (tempTag != null) {
							Set<String> keys = context.keySet();
							for (String tempKey : keys) {
								if (StringUtils.isNotEmpty(tempKey)) {
									Object tempObject = context.getObject(tempKey);
									if (tempObject instanceof SubmitTag) {
										SubmitTag tempSubmitTag = (SubmitTag) tempObject;
										tempSubmitTag.submit(DynamicActivity.this,false);
										break;
									}
								}
							}
						}
						break;
					case 1008: // SubmitTag：关闭“操作”弹出框
						if(menuWindow != null){
							menuWindow.dismiss();
						}
						break;
					case 1009: // SubmitTag：保存后原地刷新（insiturefresh="1"）
						// `destroy` empties the context, so `WIDTH` and the handler are put back
						// before `startThread` parses and draws again.
						context.destroy();
						getScreenWidth(); // destroy 也清掉了 WIDTH，表格标签要用
						context.putObject("handler", handler);
						startThread();
						break;
					case ERROR_NETWORK:
						//网络请求失败
						NetworkDetector.showNetErrorDialog(DynamicActivity.this);
						break;
					case OPEN_MAP_LISTENER:
						try{
							// A non-`ViewGroup` `obj` or a missing `mapAttr` ends in the catch
							// below. Type "Map" is accepted without action, "BDMap" embeds
							// `BaiduMapActivity` with "slither" set to "0", and any other type is
							// thrown into the same error toast.
							ViewGroup viewGroup = (ViewGroup) (message.obj);
							MapAttr mapAttr = (MapAttr)message.getData().getSerializable("mapAttr");
							Bundle bundle = new Bundle();
							bundle.putSerializable("mapAttr", mapAttr);
							
							if ("Map".equalsIgnoreCase(mapAttr.getType())) {
								// 此类型不做处理
							}else if("BDMap".equalsIgnoreCase(mapAttr.getType())){
								// 增加当前是否为滑动坐标的标识
								context.putProperty("slither","0");
								// 百度地图
								addActivity(viewGroup,BaiduMapActivity.class, bundle);
							}else {
								throw new Exception();
							}
						}catch(Exception e){
							Log.e(TAG, "无法加载地图组件。");
							Toast.makeText(DynamicActivity.this, "无法加载地图组件", Toast.LENGTH_LONG).show();
							e.printStackTrace();
						}
						break;
					default:
						break;
				}
			}
		};
		context.putObject("handler", handler);
	}

	@Override
	protected void main() throws Exception {
		// XML from the extras takes precedence; the URL is fetched only when no XML was passed.
		String xml = null;
		Bundle bundle = getIntent().getBundleExtra("capinfo.intent.extra.data");
		if(bundle != null){
			if(bundle.containsKey("capinfo.intent.extra.XML")){
				xml = (String)bundle.get("capinfo.intent.extra.XML");					
			}
			if (bundle.containsKey("capinfo.intent.extra.URL")) {
				url = (String)bundle.get("capinfo.intent.extra.URL");
			}
			if(bundle.containsKey("capinfo.intent.extra.NAME")){
				funName = bundle.getString("capinfo.intent.extra.NAME");
			}
		}
		
		if (StringUtils.isEmpty(xml) && StringUtils.isNotEmpty(url)) {
			try {
				//存放请求的url，被日志打印结合
				context.putObject("requestUrl", url);
				// On any fetch failure, the handler shows the network error dialog and nothing is
				// parsed.
				xml = IOUtils.toString(HttpRequest.request(url,this));
			} catch (Exception e) {
				Message message = handler.obtainMessage();
				message.what = ERROR_NETWORK;
				message.sendToTarget();
				return ;
			}
		}
				
		if(StringUtils.isNotEmpty(xml)){
			System.out.println(xml);
			Parser parser = new XMLSaxParser();	
			// Parsing fills `context` with the root items and properties that message 0 and the
			// header later read.
			parser.parse(xml, context);		
		}else{
			// With no XML, only a log entry is saved. Message 0 would then find no roots and use
			// the plain `dynamic` layout.
			FileUtil.saveLog("DynamicActivity/main/无数据");
		}
	}
	
	/**
	 * Dismisses the popup before destroying the context, so no window outlives the screen.
	 */
	public void finish() {
		if(menuWindow != null){
			menuWindow.dismiss();
		}
		context.destroy();
		super.finish();
	}
	
	/**
	 * 获取屏幕宽度
	 */
	private void getScreenWidth(){		
		DisplayMetrics dm = new DisplayMetrics();    
	    getWindowManager().getDefaultDisplay().getMetrics(dm);    
	    // `WIDTH` is the inherited field; tags read the same width back from the "WIDTH" property
	    // as a string.
	    WIDTH = dm.widthPixels;  
	   context.putProperty("WIDTH",""+ WIDTH);
	}
	
	private void addTitleTools(LinearLayout layout){
		View view = HeaderToolsUtil.getHeaderView(this);
		// Stays empty when `funName` is set, so the sign-in/sign-out check below only sees the
		// parsed title.
		String title="";
		if(view != null){
			layout.addView(view);
			//中间标题
			TextView centerTitle = (TextView)view.findViewById(R.id.tview_title);
			// The NAME extra overrides the parsed "title" property.
			if(StringUtils.isNotEmpty(funName)){
				centerTitle.setText(funName);
			}else{
				title = context.getProperty("title");
				if(StringUtils.isNotEmpty(title)){
					centerTitle.setText(title);
				}
			}
			
			//左上角返回
			Button back = (Button)view.findViewById(R.id.btn_return);
			back.setText(getString(R.string.btn_ret));
			back.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Same rule as the back key: when "backable" is "1" and a tag reports a
					// change, ask first; otherwise close directly.
					if("1".equals(context.getProperty("backable"))){
						if(compareValueForBack()){
							showAlertDialog();
						}else{
							//正常关闭
							ActivityManager.getInstance().popActivity(DynamicActivity.this);
						}
					}else{
						ActivityManager.getInstance().popActivity(DynamicActivity.this);
					}
				}
			});
			
			
			// Inflated but not attached here. It is published as "buttonView" and its
			// `button_layout` as "submitLayout", and this same view is what the operation popup
			// shows.
			View buttonView = LayoutInflater.from(this).inflate(R.layout.dynamic_buttonmenu, null);
			LinearLayout	menuLay = (LinearLayout)buttonView.findViewById(R.id.button_layout);
			
			context.putObject("buttonView",buttonView);	
			context.putObject("submitLayout",menuLay);	
			
			//右上角功能区
			Button rightButton = (Button)view.findViewById(R.id.btn_function);
			rightButton.setText("刷新");
			rightButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Button btn = (Button)v;
					// The action depends on the button's current text, which starts as 刷新. It
					// becomes 操作 only if something changes it through the "rightButton" context
					// entry.
					if("刷新".equalsIgnoreCase(btn.getText().toString())){
						//开启异步线程刷新
						startThread();
					}else if("操作".equalsIgnoreCase(btn.getText().toString())){
						menuWindow = new SelectButtonPopupWindow(DynamicActivity.this, buttonView);
						//显示窗口
						Rect frame = new Rect();
						getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
						int statusBarHeight = frame.top;//状态栏高度
						// The status bar height plus 20 is used for both the x and y offsets.
						menuWindow.showAtLocation((View) DynamicActivity.this.findViewById(R.id.main),
								Gravity.TOP|Gravity.CENTER_HORIZONTAL,statusBarHeight+20, statusBarHeight+20);//设置layout在PopupWindow中显示的位置
					}
				}
			});
			context.putObject("rightButton",rightButton);	
			
			//刷新按钮
			Button refreshBtn =(Button)view.findViewById(R.id.btn_refresh);
			// Shown only for the sign-in and sign-out titles. It relaunches this activity with
			// CLEAR_TOP and only the URL, so a screen opened from XML alone relaunches with a null
			// URL and loads no data.
			if("手机签到".equals(title) || "手机签退".equals(title)){
				refreshBtn.setVisibility(View.VISIBLE);
			}
			refreshBtn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(DynamicActivity.this,DynamicActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putString("capinfo.intent.extra.URL",url);
					intent.putExtra("capinfo.intent.extra.data", mBundle); 
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
					startActivity(intent);
				}
			});
		}
	}
	
	/**
	 * Returns true at the first `Tag` in the context whose `compareValue` is true; an empty
	 * context gives false.
	 */
	private boolean compareValueForBack(){
		boolean result =false;
		//获取所有的组件
		Set<String> keys = context.keySet();	
		for (String tempKey : keys) {
			if (StringUtils.isNotEmpty(tempKey)) {
				Object tag = context.getObject(tempKey);
				if(tag instanceof Tag){
					if(((Tag)tag).compareValue()){
						result =true;
						break;
					}
				}
			}
		}
		return result;
	}
	
	
	private class BackKeyDownListenerImpl implements ActivityContext.BackKeyDownListener{
		public void onBackKeyDown(int keyCode, KeyEvent event) {
			if("1".equals(context.getProperty("backable"))){
				if(compareValueForBack()){
					showAlertDialog();
				}else{
					//正常关闭
					ActivityManager.getInstance().popActivity(DynamicActivity.this);
				}
			}else{
				ActivityManager.getInstance().popActivity(DynamicActivity.this);
			}
		}
	}
	
	private void showAlertDialog(){
		// Both texts come from parsed properties and may be null when the XML does not set them.
		final String dialogTitle = context.getProperty("dialogTitle");
		final String dialogContent = context.getProperty("dialogContent");
		AlertDialog alertDialog = new AlertDialog.Builder(this)
		.setIcon(R.drawable.dynamic_dialog_question)
		.setTitle(dialogTitle)
		.setMessage(dialogContent)
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss(); // 关闭对话框.
			}
		})
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				//关闭界面
				ActivityManager.getInstance().popActivity(DynamicActivity.this);
			}
		}).create();
		alertDialog.show();
	}
	
private void selectUserBack(String viewId, String selectUsers){
		
		// Example: "'name:a','name:b'," becomes "a,b," after the replacements, and cutting before
		// the last comma gives "a,b". A value without a comma is kept whole.
		String s = selectUsers.replace("'", "").replace("name:", "").replace("id:", "");
		
		// A `viewId` not found in the context is ignored; a found object must be a `UserTag`.
		UserTag tag = (UserTag) context.getObject(viewId);
		if (tag != null) {
			tag.setValue(StringUtils.substringBeforeLast(s, ","));
		}
		
	}
}
