/*
 * Shows a square image of side w. It comes either from an http image fetched by HttpImageManager
 * with a sid header, or from a bundled icon chosen by url and the current theme. draw must run
 * first, because it creates the handler that the download listener posts to. The handler then sets
 * the downloaded file as the drawable, or falls back to the bundled icon when no file path
 * arrives. ImageCallbackImpl scales a loaded drawable to a fixed width and height.
 */
package com.gartatra.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvevex.mobile.shared.HttpImageManager;
import com.renvevex.mobile.utils.MSCUtil;
import com.renvevex.mobilecore.utils.StringUtil;
import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;
import com.gartatra.utils.ResUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 图标组件
 * 
 *
 */
public class Icon extends Item 
{
	/**
	 * imageLoader异步图片下载
	 */
	private AsyncImageLoader imageLoader;
	/**
	 * 图片路径
	 */
	private String url;
	/**
	 * 图片视图
	 */
	private ImageView imageView;
	
	/**
	 * Created in draw on the thread that calls it; the image listener posts to it so that the
	 * ImageView is only changed on that thread.
	 */
	private Handler handler;
	
	/**
	 * 构造函数
	 */
	public Icon(ActivityContext context) {
		super(context);
	}

	@Override
	public void draw(final ActivityBase context, ViewGroup parent, int w) 
	{
		this.imageView = new ImageView(context);
		handler = new HandlerExt(context, this.imageView);
		this.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// Minimum size and layout params both use w, so the slot is w by w.
		this.imageView.setMinimumHeight(w);
		this.imageView.setMinimumWidth(w);
		// A value that is not a URL is treated as a resource key: url, "_" and the theme are
		// joined for ResUtils.getListIcon, and FIT_XY stretches the icon to fill the slot.
		if (StringUtils.isNotEmpty(url) && StringUtil.isUrl(url)) 
		{
			List<NameValuePair> headers=new ArrayList<NameValuePair>();
			// The session id from MSCUtil goes with the image request as a sid header.
			headers.add(new BasicNameValuePair("sid",MSCUtil.getSid(context)));
			HttpImageManager.getInstance().execute(url,headers,null,".jpg",new HttpImageManagerListenerImpl());
		}
		else 
		{
			imageView.setImageResource(ResUtils.getListIcon(url+"_"+ActivityBase.theme));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		parent.addView(imageView, new LinearLayout.LayoutParams(w, w));
	}
	
	private class HandlerExt extends Handler {
		private ActivityBase context;
		private ImageView imageView;
		
		public HandlerExt(ActivityBase context,ImageView imageView){
			this.context = context;
			this.imageView = imageView;
		}
		
		@Override
		public void handleMessage(Message msg) {
			String filePath = msg.getData().getString("filePath");

			// Failure messages carry no filePath, so they fall through to the bundled icon built
			// from url and the theme.
			if(StringUtils.isNotEmpty(filePath)) {
				Drawable drawable = Drawable.createFromPath(filePath);
				imageView.setImageDrawable(drawable);
			}
			else {
				imageView.setImageResource(ResUtils.getListIcon(
						url+"_"+ActivityBase.theme));
			}
		}
	}
	
	private class HttpImageManagerListenerImpl implements HttpImageManager.HttpImageManagerListener
	{
		@Override
		public void success(File file) 
		{
			Message msg = new Message();
			msg.getData().putString("filePath", file.getAbsolutePath());
			
			handler.sendMessage(msg);
			
		}

		@Override
		public void failure(File file, String errorMessage) 
		{
			Message msg = new Message();
			
			// An empty message tells the handler that the download failed.
			handler.sendMessage(msg);
		}
		
	}
	

	private class ImageCallbackImpl implements AsyncImageLoader.ImageCallback 
	{
		/*
		 * ImageView组件
		 */
		private ImageView imageView;
		
		/*
		 * bitmap宽
		 */
		private int width;
		
		/*
		 * bitmap高
		 */
		private int height;
		
		public ImageCallbackImpl(ImageView imageView, int width, int height) {
			this.imageView = imageView;
			this.width = width;
			this.height = height;
		}
		
		public void imageLoaded(Drawable imageDrawable, String imageUrl) {
			if(imageDrawable != null){
				// The drawable is cast to BitmapDrawable and its bitmap is scaled to exactly width
				// by height, without keeping the aspect ratio.
				BitmapDrawable bitmapDrawable = (BitmapDrawable)imageDrawable;
				Bitmap bitmap = bitmapDrawable.getBitmap();
				Bitmap resizeBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
				imageView.setImageBitmap(resizeBitmap);
			}
		}
	}

	
	/**
	 * 获取url
	 */
	public String getUrl() {
		return url;
	}
	
	/**
	 * 设置URL
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toPrintTitle() {
		return "";
	}

	@Override
	public String toPrintString() {
		return "";
	}
}
