/*
 * Shows an image fetched from url, adding a fixed-height image view to the parent at once and
 * filling it in from a background download when the bytes arrive.
 */
package com.gartatra.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvevex.mobilecore.utils.exception.HttpException;
import com.renvevex.mobilenet.utils.network.http.impl.HttpRequest;
import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;

public class Verification extends Item {

	private String url;
	public Verification(ActivityContext context){
		super(context);
	}

	@Override
	public void draw(final ActivityBase activityBase, ViewGroup parent, int w) {

		final ImageView imageView=new ImageView(activityBase);
		// The image is fetched on its own thread and set on the UI thread, so drawing does not
		// wait for the HTTP request.
		new Thread() {
			public void run() {
				try {
					// url must be set before draw runs. BitmapFactory returns null for bytes it
					// cannot decode, which leaves the view blank, and an HttpException is only
					// printed.
					final Bitmap bm=BitmapFactory.decodeStream(HttpRequest.request(url, activityBase));
					Log.e("", "verification Url:"+url);
					activityBase.runOnUiThread(new Runnable() {
						public void run() {
							imageView.setImageBitmap(bm);
						}
					});
				} catch (HttpException e) {
					e.printStackTrace();
				}
			}
		}.start();
		// The view is added before the download finishes, so its layout uses width w and height 70
		// whatever the image turns out to be.
		parent.addView(imageView, new LinearLayout.LayoutParams(w, 70));
		
	}

	@Override
	public String getUrl() {
		return this.url;
	}

	@Override
	public void setUrl(String url) {
		this.url=url;
	}

	@Override
	public String toPrintString() {
		return "";
	}

	@Override
	public String toPrintTitle() {
		return "";
	}
	
}
