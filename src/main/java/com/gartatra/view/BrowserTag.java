/*
 * Renders a tag as a WebView inside an inflated layout, optionally with a toolbar and a header
 * button built from child items, then loads the tag's url with a cookie applied. addItem keeps the
 * first BrowserToolbarTag child and setCookie stores the cookie; both must happen before draw,
 * which reads them once while building the view. WebViewClientExtend keeps link navigation inside
 * the WebView, re-applies the cookie for links on the same host, and shows a progress dialog while
 * pages load. HttpManagerListenerImpl stores a fetched page in htmlContent and loads a local asset
 * page, and JSInvokeClass reads htmlContent back and opens images in a viewer activity.
 */
package com.gartatra.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.renvevex.mobile.shared.HttpManager;
import com.renvevex.mobile.utils.MSCUtil;
import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;
import com.gartatra.activity.AlphaActivity;
import com.gartatra.activity.DynamicActivity;
import com.gartatra.customcontrol.BrowserToolbar;

import java.io.InputStream;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * 描述：Brower标签
 *
 */
public class BrowserTag extends Tag implements Container<Item>
{
	/**
	 * 日志标签
	 */
	private static final String TAG = "BrowserTag";
	
	/**
	 * 本地html地址
	 */
	private static final String URL_LOCAL ="file:///android_asset/browser.html";
	
	/**
	 * 上下文
	 */
	private ActivityContext activityContext;
	/**
	 * cookie
	 */
	private String cookie;
	/**
	 * html内容
	 */
	private String htmlContent;
	/**
	 * 工具条
	 */
	private BrowserToolbarTag toolbarTag;
	/**
	 * 构造方法
	 * @param activityContext 上下文
	 */
	public BrowserTag(ActivityContext activityContext) {
		super(activityContext);
		this.activityContext = activityContext;
	}

	@Override
	public void draw(ActivityBase context, ViewGroup viewGroup, int width) {
		// Inflated without a parent, so the layout params are set explicitly to the caller's width
		// and the full parent height.
		RelativeLayout browserLayout = (RelativeLayout) context.getLayoutInflater().inflate(R.layout.browser_view, null);
		browserLayout.setLayoutParams(new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.FILL_PARENT));
		
		WebView webView = (WebView) browserLayout.findViewById(R.id.browser_webview);
        webView.getSettings().setJavaScriptEnabled(true); 
        webView.getSettings().setSupportZoom(true); 
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true); 
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); 
        webView.setHorizontalScrollBarEnabled(false); 
        webView.setHorizontalScrollbarOverlay(true); 
        // Starts the page at 70 percent zoom.
        webView.setInitialScale(70);   
        webView.requestFocus();     
        //设置WebViewClient
        webView.setWebViewClient(new WebViewClientExtend(context, cookie));
        
        //是否有工具条
		if (toolbarTag != null)
		{
			String replyUrl = "";
			String upUrl = "";
			String downUrl = "";
			String followUrl = "";
	
			// Items are matched by their type property; a later item of the same type overwrites
			// the URL of an earlier one, and other types are ignored.
			List<BrowserToolbarItemTag> toolbarItemTagList = toolbarTag.getItems();
			for (BrowserToolbarItemTag toolbarItemTag : toolbarItemTagList)
			{
				if ("reply".equals(toolbarItemTag.getPropertyValue("type")))
				{
					replyUrl = toolbarItemTag.getPropertyValue("url");
				}
				
				if ("up".equals(toolbarItemTag.getPropertyValue("type")))
				{
					upUrl = toolbarItemTag.getPropertyValue("url");
				}
				
				if ("down".equals(toolbarItemTag.getPropertyValue("type")))
				{
					downUrl = toolbarItemTag.getPropertyValue("url");
				}
				
				if ("down".equals(toolbarItemTag.getPropertyValue("type")))
				{
					downUrl = toolbarItemTag.getPropertyValue("url");
				}
				
				if ("follow".equals(toolbarItemTag.getPropertyValue("type")))
				{
					followUrl = toolbarItemTag.getPropertyValue("url");
				}
				
			}
			Log.e(TAG, "replyUrl: " + replyUrl + "| upUrl: " + upUrl
					+ "| downUrl: " + downUrl + "| followUrl: " + followUrl);
	
			
			//获取到工具条组件
			BrowserToolbar toolbar = (BrowserToolbar) browserLayout.findViewById(R.id.browser_toolbar);
			// Up and down only toggle their own inner layouts; the toolbar itself is made visible
			// only when a reply URL is present.
			LinearLayout upLayout = (LinearLayout) toolbar.findViewById(R.id.toolbar_up_layout);
			LinearLayout downLayout = (LinearLayout) toolbar.findViewById(R.id.toolbar_down_layout);
			//如果上一条不为空，显示
			if (StringUtils.isNotEmpty(upUrl))
			{
				toolbar.setUpUrl(upUrl);
				upLayout.setVisibility(View.VISIBLE);
			} 
			//如果下一条不为空，显示
			if (StringUtils.isNotEmpty(downUrl))
			{
				toolbar.setDownUrl(downUrl);
				downLayout.setVisibility(View.VISIBLE);
			}
			//布局回复
			if (StringUtils.isNotEmpty(replyUrl))
			{
				toolbar.setReplyUrl(replyUrl);
				toolbar.setVisibility(View.VISIBLE);
			}
			//右上角修改为评论
			//包含评价
			Button rightButton = (Button) this.context.getObject("rightButton");
			if (rightButton != null)
			{
				if (StringUtils.isNotEmpty(followUrl))
				{
					rightButton.setText("评论");
					rightButton.setVisibility(View.VISIBLE);
					rightButton.setOnClickListener(new OnClickListenerImpl(activityContext, context, followUrl));
				} 
			}
		}
		
		viewGroup.addView(browserLayout);
		
		// Without a url the WebView stays empty; the cookie is stored in CookieManager before
		// loadUrl so the first request already carries it.
		if (this.url != null)
		{
			if (cookie != null)
			{
				Log.e(TAG, "cookie set");
				synCookies(context, this.url, cookie);
			}
			webView.loadUrl(this.url);
		}
	}
	
	/**
	 * Opens the follow URL in DynamicActivity, passing it both as an ActivityContext property and
	 * inside a Bundle under the extra data key.
	 */
	private class OnClickListenerImpl implements View.OnClickListener{

		private ActivityContext activityContext;
		private ActivityBase context;
		private String url;
		
		public OnClickListenerImpl(ActivityContext activityContext, ActivityBase context, String url)
		{
			this.activityContext = activityContext;
			this.context = context;
			this.url = url;
		}
		
		@Override
		public void onClick(View view) {
			// An empty URL makes the click do nothing.
			if (!StringUtils.isEmpty(url))
			{
				activityContext.putProperty("capinfo.intent.extra.URL", url);
				Intent intent = new Intent(context, DynamicActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("capinfo.intent.extra.URL", url);
				intent.putExtra("capinfo.intent.extra.data", bundle);
				context.startActivity(intent);
				intent.removeExtra("capinfo.intent.extra.URL");
			}
		}
	}
	
	@Override
	public void scriptSet(Object sender) {
		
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
	public void addItem(Item item) {
		// Every item gets this tag as its parent, but only the first BrowserToolbarTag is kept;
		// later toolbars and all other item types are not stored.
		item.setParent(this);
		
		//是工具条的实例，且工具条为null
		if (item instanceof BrowserToolbarTag && toolbarTag == null)
		{
			toolbarTag = (BrowserToolbarTag)item;
		}
	}

	@Override
	public boolean compareValue() {
		return false;
	}
	
	public String getCookie() {
		return cookie;
	}
	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	/**
	 * 自定义的WebViewClient, 直接跳转到指定URL
	 *
	 */
	private class WebViewClientExtend extends WebViewClient
	{
		/**
		 * 上下文
		 */
		private Context context;
		/**
		 * 提示框
		 */
		private ProgressDialog dialog;
		/**
		 * cookie
		 */
		private String cookie;
		
		public WebViewClientExtend(Context context, String cookie)
		{
			this.context = context;
			this.cookie = cookie;
			
			// One dialog is created per client and reused for every page load.
			dialog = MSCUtil.getProgressDialog(context, null, null);
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			if (url != null)
			{
				if (cookie != null && BrowserTag.this.url != null
						&& StringUtils.equalsIgnoreCase(Uri.parse(url).getHost(), Uri.parse(BrowserTag.this.url).getHost()))
				{
					synCookies(context, url, cookie);
				}
				view.loadUrl(url);
			}
			
			// Returning true tells the WebView the link was handled, so it is not passed to
			// another application; the explicit loadUrl above keeps it in this view.
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			// The showing check keeps repeated page-start events from calling show on a dialog
			// that is already visible.
			if (dialog != null && !dialog.isShowing())
			{
				dialog.show();
			}
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (dialog != null && dialog.isShowing())
			{
				dialog.dismiss();
			}
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			if (dialog != null && dialog.isShowing())
			{
				dialog.dismiss();
			}
			// The WebView's own error description is shown as a long toast.
			Toast.makeText(context, description, Toast.LENGTH_LONG).show();
			
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
	
	/**
	 * 添加cookie
	 * @param context 上下文
	 * @param url cookie对应的地址
	 * @param cookie cookie内容
	 */
    public void synCookies(Context context, String url, String cookie) {
    	// createInstance must come before CookieSyncManager.getInstance, which throws otherwise;
    	// setAcceptCookie turns on cookies for the app's WebViews, and sync pushes the stored
    	// cookie out for WebView requests.
    	CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);  
        cookieManager.setCookie(url, cookie);
        CookieSyncManager.getInstance().sync();
    }
    
	/**
	 * 获取页面http请求监听器
	 *
	 */
	private class HttpManagerListenerImpl implements HttpManager.HttpManagerListener
	{
		/**
		 * 提示框
		 */
		private ProgressDialog dialog;
		/**
		 * 上下文
		 */
		private Context context;
		/**
		 * webview
		 */
		private WebView webView;
		/**
		 * 构造方法
		 * @param context
		 * @param webView
		 */
		public HttpManagerListenerImpl(Context context, WebView webView)
		{
			this.context = context;
			this.webView = webView;
			
			// The dialog appears as soon as the listener is built, and either success or failure
			// dismisses it.
			dialog = MSCUtil.getProgressDialog(context, null, null);
			if (dialog != null && !dialog.isShowing())
			{
				dialog.show();
			}
		}
		
		/**
		 * 请求后执行
		 */
		@Override
		public void success(HttpResponse response) throws Exception {
			if (dialog != null && dialog.isShowing())
			{
				dialog.dismiss();
			}
			// A status other than 200 throws after the dialog is closed, leaving htmlContent
			// unchanged.
			if (response.getStatusLine().getStatusCode() != 200)
			{
				throw new Exception("响应码" + response.getStatusLine().getStatusCode());
			}
			
			HttpEntity httpEntity = response.getEntity();
			//获取请求结果
			InputStream inputStream = httpEntity.getContent();
			try 
			{
				// The page is kept in htmlContent, where getBody reads it, before the local asset
				// page is loaded.
				htmlContent = IOUtils.toString(inputStream);
				webView.loadUrl(URL_LOCAL);
				
			} catch (Exception e) {
				throw e;
			} finally
			{
				// The stream is closed whether or not reading succeeded.
				if (inputStream != null)
				{
					inputStream.close();
				}
			}
		}
		
		/**
		 * 请求失败执行
		 */
		@Override
		public void failure(String url, String errorMessage) {
			if (dialog != null && dialog.isShowing())
			{
				dialog.dismiss();
			}
			// Only a fixed message is shown; the errorMessage argument is not displayed.
			Toast.makeText(context, "页面加载失败，请重试！", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * 针对webview内Js交互
	 *
	 */
	private class JSInvokeClass {
		/**
		 * 上下文
		 */
		private ActivityBase context;

		/**
		 * 构造方法
		 * @param context 上下文
		 */
		public JSInvokeClass(ActivityBase context) {
			this.context = context;
		}

		/**
		 * 获取页面中body中的内容
		 * @return 返回组装后的body内容
		 */
		public String getBody() {
			String body = "";
			// With no stored content the result is the empty string; substringBetween needs the
			// exact lowercase body tags and returns null when they are missing, and replace then
			// passes that null through.
			if (StringUtils.isNotEmpty(htmlContent))
			{
				//获取body部分
				body = StringUtils.substringBetween(htmlContent, "<body>", "</body>");
				//修改body部分
				body = StringUtils.replace(body, "<IMG", "<img");
				// Uppercase tags are lowercased first so both spellings get the handler; for
				// example, <IMG src=a.png> becomes <img onclick="window._browser.show(this.src)"
				// src=a.png>.
				body = StringUtils.replace(body, "<img", "<img onclick=\"window._browser.show(this.src)\"");
			}
			return body;
		}
		/**
		 * 跳转到图片查看页面显示图片
		 * @param url 图片url
		 */
		public void show(final String url) {
			// The activity start is posted through a Handler tied to the calling thread's Looper
			// instead of running directly.
			new Handler().post(new Runnable()
			{
				@Override
				public void run() {
					Intent intent = new Intent(context, AlphaActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("capinfo.intent.extra.URL", url);
					intent.putExtra("capinfo.intent.extra.data", bundle);
					context.startActivity(intent);
					intent.removeExtra("capinfo.intent.extra.data");
				}
			});
		}
	}
}
