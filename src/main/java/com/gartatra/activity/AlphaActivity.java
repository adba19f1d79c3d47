/*
 * Shows a downloaded image as a translucent popup. init() builds the view and a handler, main()
 * fetches the image on ActivityBase's worker thread, and the handler then adds it, fitted to the
 * screen. Any touch closes the popup. The decoded image is kept in a static field, so each new
 * instance recycles the previous one before loading its own.
 */
package com.gartatra.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renvevex.mobile.utils.MSCUtil;
import com.renvevex.mobilecore.utils.EncodeUtils;
import com.renvevex.mobilenet.utils.network.proxy.HTTPProxyUtil;
import com.gartatra.view.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AlphaActivity extends ActivityBase implements View.OnTouchListener {

	/**
	 * Margin in pixels: taken once off the screen width, or three times off the height, when
	 * fitting the image.
	 */
	private static final int BITMAPPADDING = 60;
	private DisplayMetrics dm;

	private LinearLayout ll;

	private RelativeLayout rel;

	private static Bitmap bitmap;

	@Override
	protected void init() throws Exception {
		// The old image is freed here rather than in onDestroy, so it stays in memory until the
		// next popup opens.
		if (bitmap != null) {
			if (!bitmap.isRecycled()) {
				bitmap.recycle(); // 回收图片所占的内存
				System.gc(); // 提醒系统及时回收

			}
		}
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				super.handleMessage(msg);
				// ActivityBase sends one message with what 0 after main(). If main() decoded
				// nothing, bitmap is still null or the recycled old image, and nothing is shown.
				switch (msg.what) {
				case 0:
					if (bitmap == null || bitmap.isRecycled()) {
						break;
					}
					ImageView iv = new ImageView(
							AlphaActivity.this);
					int[] temp = getShowImgParams(bitmap);
					if (temp.length == 2) {
						// Only enlarges: the bitmap is resized when the target is bigger in either
						// dimension, while the popup layout always takes the target size.
						if (bitmap != null && (temp[0] > bitmap.getWidth() || temp[1] > bitmap.getHeight())) {
							bitmap = resizeImage(bitmap, temp[0], temp[1]);
						}
						iv.setImageBitmap(bitmap);
						ViewGroup.LayoutParams lay = ll.getLayoutParams();
						lay.width = temp[0];
						lay.height = temp[1];
					}
					ll.addView(iv);
					ll.setVisibility(View.VISIBLE);
					break;
				}
			}
		};
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		setContentView(R.layout.dynamic_translucent_background);
		rel = (RelativeLayout) findViewById(R.id.relLayout);
		rel.setOnTouchListener(this);
		getScreenParams();

		ll = (LinearLayout) findViewById(R.id.poplayout);
		ll.setOnTouchListener(this);
	}

	@Override
	protected void main() throws Exception {

		Bundle intentBundle = null;
		try {
			Intent intent = getIntent();
			if (intent != null) {
				intentBundle = intent
						.getBundleExtra("capinfo.intent.extra.data");
			}
			// Builds a URL only to check the address; a malformed one throws
			// MalformedURLException, which is caught below so main() still returns normally.
			new URL(intentBundle.getString("capinfo.intent.extra.URL"));
			HttpURLConnection conn = HTTPProxyUtil.getInstance()
					.getProxyHttpUrlConnection(intentBundle.getString("capinfo.intent.extra.URL"));
			// Header sid is "sim:", the SIM id, ":", then the MD5 of the SIM id followed by the
			// phone number.
			conn.addRequestProperty(
					"sid",
					"sim:" + MSCUtil.getSimId(this)
							+ ":"
							+ EncodeUtils.md5Encode(MSCUtil.getSimId(this)
									+ MSCUtil.getPhoneNo(this)));
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			byte[] data = new byte[1024];
			int len = 0;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Copies the body in 1024-byte chunks; the loop ends when read returns -1 at end of
			// stream, or 0.
			while ((len = is.read(data, 0, data.length)) > 0) {
				baos.write(data, 0, len);
			}
			// 关闭流
			is.close();
			// 获取responsebody
			byte[] bs = baos.toByteArray();
			// The body goes to the private file bitmap.txt, overwritten on each download, and is
			// decoded from there.
			OutputStream out = this.openFileOutput("bitmap.txt", MODE_PRIVATE);
			out.write(bs);
			out.close();
			InputStream in = this.openFileInput("bitmap.txt");
			bitmap = BitmapFactory.decodeStream(in);

		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Fits the image inside the screen, keeping its aspect ratio. On a 480x800 screen, a 400x300
	 * image is wider than the screen ratio, so width = 480-60 = 420 and height = 420*300/400 =
	 * 315. A 300x600 image is narrower, so height = 800-180 = 620 and width = 620*300/600 = 310.
	 */
	private int[] getShowImgParams(Bitmap bitmap) {
		int[] size = new int[2];
		int imgH = bitmap.getHeight();
		int imgW = bitmap.getWidth();
		// 长宽
		if ((float) dm.widthPixels / dm.heightPixels >= (float) imgW / imgH) {
			size[1] = dm.heightPixels - BITMAPPADDING * 3;
			size[0] = size[1] * bitmap.getWidth() / bitmap.getHeight();
		} else {
			size[0] = dm.widthPixels - BITMAPPADDING;
			size[1] = size[0] * bitmap.getHeight() / bitmap.getWidth();
		}
		return size;

	}

	private void getScreenParams() {
		dm = new DisplayMetrics();
		// 获取屏幕信息
		getWindowManager().getDefaultDisplay().getMetrics(dm);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every touch on the popup or the surrounding layout closes the activity and consumes the
		// event.
		finish();
		return true;
	}

	/**
	 * Scales each axis on its own: 200x100 to 420x210 gives 2.1 on both, and unequal factors would
	 * stretch the image. Filtering is on.
	 */
	public static Bitmap resizeImage(Bitmap bitmap,int w, int h)
	{
	Bitmap BitmapOrg = bitmap;
	int width = BitmapOrg.getWidth();
	int height = BitmapOrg.getHeight();
	int newWidth = w;
	int newHeight = h;

	float scaleWidth=(float)newWidth/(float)width;
	float scaleHeight=(float)newHeight/(float)height;

	Matrix matrix = new Matrix();
	matrix.postScale(scaleWidth, scaleHeight);

	Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg,0,0,width,height,matrix,true);
	return resizedBitmap;
	}
}
