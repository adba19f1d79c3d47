/*
 * Shows an online-store service page with a back link, a two-tab switch and four link buttons.
 * onCreate calls findview before init, since init registers listeners and sets texts on the views
 * that findview looks up. The tabs swap checked and unchecked backgrounds and show one of two
 * images. Each numbered button opens WebUrlActivity with a fixed address and title.
 * ImageLoaderConfig1 builds display options for the image loader.
 */
package capinfo.mobile.lianghuaronghe.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import capinfo.mobile.zhengwu.view.WebUrlActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import gsp.zxqy.R;

public class WangDianActivity extends Activity implements View.OnClickListener {
	private Button btn_left;
	private Button btn_right;
	private Button btn_1, btn_2, btn_3, btn_4;
	private ImageView iv_image, iv_image2;
	private TextView tv_shareheader_callBack;
	private TextView tv_shareheader_title;
	private TextView tv_shareheader_fun;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lianghua_wangdian);
		findview();
		init();
	}

	public void findview() {
		btn_1 = (Button) findViewById(R.id.btn_1);
		btn_2 = (Button) findViewById(R.id.btn_2);
		btn_3 = (Button) findViewById(R.id.btn_3);
		btn_4 = (Button) findViewById(R.id.btn_4);
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		tv_shareheader_callBack = (TextView) findViewById(R.id.tv_shareheader_callBack);
		tv_shareheader_title = (TextView) findViewById(R.id.tv_shareheader_title);
		tv_shareheader_fun = (TextView) findViewById(R.id.tv_shareheader_fun);
		iv_image=(ImageView) findViewById(R.id.iv_image);
		iv_image2=(ImageView) findViewById(R.id.iv_image2);
	}

	public void init() {
		tv_shareheader_callBack.setOnClickListener(this);
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		btn_1.setOnClickListener(this);
		btn_2.setOnClickListener(this);
		btn_3.setOnClickListener(this);
		btn_4.setOnClickListener(this);
		tv_shareheader_title.setText("网店服务");
		// The right header item is made INVISIBLE rather than GONE, so it keeps its space in the
		// header row.
		tv_shareheader_fun.setVisibility(View.INVISIBLE);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// The two tab cases mirror each other: each marks its own button checked and the other
		// unchecked, shows its own image and removes the other from layout with GONE.
		case R.id.btn_left: {
			btn_left.setBackgroundResource(R.drawable.lianghua_taobao_check);
			btn_right.setBackgroundResource(R.drawable.lianghua_tianmao_uncheck);
			iv_image.setVisibility(View.VISIBLE);
			iv_image2.setVisibility(View.GONE);

		}
			break;
		case R.id.btn_right: {
			btn_left.setBackgroundResource(R.drawable.lianghua_taobao_uncheck);
			btn_right.setBackgroundResource(R.drawable.lianghua_tianmao_check);
			iv_image.setVisibility(View.GONE);
			iv_image2.setVisibility(View.VISIBLE);

		}
			break;
		// Each link button only differs in the address and title passed to WebUrlActivity; this
		// screen stays on the back stack underneath.
		case R.id.btn_1:
			WebUrlActivity.launchActivity(
					this,
					"http://www.tptaobao.com/",
					"电商之家");
			break;
		case R.id.btn_2:
			WebUrlActivity.launchActivity(
					this,
					"http://www.kaitao.cn/",
					"开淘");
			break;
		case R.id.btn_3:
			WebUrlActivity.launchActivity(this,
					"http://www.da-mai.com/", "大麦电商");
			break;
		case R.id.btn_4:
			WebUrlActivity.launchActivity(
					this,
					"http://www.2012ad.com/",
					"乐易优全");
			break;

		case R.id.tv_shareheader_callBack:
			finish();
			break;
		}

	}

	public static class ImageLoaderConfig1 {

		/**
		 * Builds a new options object on every call, with exact scaling, memory and disk caching,
		 * and 16-bit RGB_565 bitmaps that use half the memory per pixel of ARGB_8888.
		 */
		public static final DisplayImageOptions getInstance() {

			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory()
					.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
			return options;
		}
	}

}
