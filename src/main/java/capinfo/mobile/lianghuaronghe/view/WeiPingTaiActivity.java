/*
 * Shows a micro-platform menu whose two buttons open NewsLianghuaQYYYListActivity, plus a back
 * link that finishes the screen. Both launches send the same "id" extra "fwlb" and differ only in
 * the "name" title and the "type" value, "wtpfws" or "wtpfwcp". findview must run before init,
 * which uses the views it finds.
 */
package capinfo.mobile.lianghuaronghe.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import gsp.zxqy.R;

public class WeiPingTaiActivity extends Activity implements View.OnClickListener {
	private Button btn_left;
	private Button btn_right;
	private TextView tv_shareheader_callBack;
	private TextView tv_shareheader_title;
	private TextView tv_shareheader_fun;
	private ImageView iv_image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lianghua_weipingtai);
		findview();
		init();
	}

	public void findview() {
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		tv_shareheader_callBack = (TextView) findViewById(R.id.tv_shareheader_callBack);
		tv_shareheader_title = (TextView) findViewById(R.id.tv_shareheader_title);
		tv_shareheader_fun = (TextView) findViewById(R.id.tv_shareheader_fun);
		iv_image=(ImageView) findViewById(R.id.iv_image);
	}

	public void init() {
		tv_shareheader_callBack.setOnClickListener(this);
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		tv_shareheader_title.setText("微平台");
		// INVISIBLE rather than GONE keeps the right header slot's space, so the title stays where
		// the layout places it.
		tv_shareheader_fun.setVisibility(View.INVISIBLE);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// The list screen reads its content choice from these three extras; the keys must match
		// what NewsLianghuaQYYYListActivity expects.
		case R.id.btn_left: {
			Intent intentLeft = new Intent(this,
					NewsLianghuaQYYYListActivity.class);
			intentLeft.putExtra("id", "fwlb");
			intentLeft.putExtra("name", "推荐服务商");
			intentLeft.putExtra("type", "wtpfws");
			startActivity(intentLeft);
		}
			break;
		case R.id.btn_right: {
			Intent intentRight = new Intent(this,
					NewsLianghuaQYYYListActivity.class);
			intentRight.putExtra("id", "fwlb");
			intentRight.putExtra("name", "推荐服务产品");
			intentRight.putExtra("type", "wtpfwcp");
			startActivity(intentRight);

		}
			break;

		case R.id.tv_shareheader_callBack:
			finish();
			break;
		}

	}

	public static class ImageLoaderConfig1 {

		/**
		 * Each call builds a fresh DisplayImageOptions with exact scaling, memory and disk caching
		 * and RGB_565 bitmaps.
		 */
		public static final DisplayImageOptions getInstance() {

			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory()
					.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
			return options;
		}
	}

}
