/*
 * Draws one attachment row: an underlined file name that opens, fetches or downloads the file, and
 * a delete button that appears only when isdelete is "1". setValue must run before draw, because
 * draw and the click handlers read the fileName, url and size that it parses. Tapping delete shows
 * the activity's progress dialog and requests deleteurl on a worker thread. The worker hands the
 * reply to showResult on the UI thread through the shared result field. A success reply hides the
 * row and removes the local copy under the download directory, and isWithin guards both that
 * deletion and the opening of local files.
 */
package com.gartatra.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvevex.mobile.dir.PathUtil;
import com.renvevex.mobile.downloader.known.db.FileDBHelper;
import com.renvevex.mobile.intent.IntentFactory;
import com.renvevex.mobile.view.DownLoadActivity;
import com.renvevex.mobilecore.utils.EncodeUtils;
import com.renvevex.mobilecore.utils.FileUtil;
import com.renvevex.mobilenet.utils.network.http.impl.HttpRequest;
import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;
import com.gartatra.activity.DynamicWebActivity;
import com.gartatra.parser.Parser;
import com.gartatra.parser.XMLSaxParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

/**
 * 文件标签,不支持下载文件省略
 */
public class FileSupportDeleteTag extends Tag {

	/**
	 * 构造FileSupportDeleteTag
	 * 
	 * @param context
	 */
	public FileSupportDeleteTag(ActivityContext context) {
		super(context);
	}

	/**
	 * Both are filled by setValue; fileName is also the local file name under the download
	 * directory.
	 */
	private String fileName, url;

	/**
	 * Byte count from setValue's third field, or replaced by a numeric size string at click time;
	 * null when unknown.
	 */
	private Integer size;

	private LinearLayout layout;

	private TextView textView;

	/**
	 * Only the exact string "1" adds the delete button in draw; any other value, including null,
	 * leaves the row without it.
	 */
	private String isdelete;// 是否可以删除

	/**
	 * Written by the delete worker thread and read by the UI runnable it posts. It is reset to
	 * null before each request so that a failed request cannot reuse a previous reply.
	 */
	String result = null;

	/**
	 * Address requested on delete; when blank, the delete button does nothing.
	 */
	private String deleteurl;
	/**
	 * Saved by draw; the delete listener and showResult use its progressDialog, so draw must run
	 * before any click.
	 */
	private ActivityBase activityBaseContext;

	@Override
	public void draw(ActivityBase context, ViewGroup parent, int w) {
		this.activityBaseContext=context;
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);

		textView = new TextView(context);
		// The name is wrapped in <u> so Html.fromHtml renders it underlined like a link.
		textView.setText(Html.fromHtml("<u>" + fileName + "</u>"));
		textView.setTextColor(Color.BLUE);

		textView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		textView.setOnClickListener(listener(context));


		// 显示不下时单行显示，末尾省略
		textView.setSingleLine();
		textView.setEllipsize(TextUtils.TruncateAt.END);

		// The button is always built, but the layout only receives it when isdelete is "1".
		deleteButton = new Button(context);
		deleteButton.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 3));
		deleteButton.setText("删除");
		deleteButton.setTextSize(15f);
		deleteButton.setTextColor(Color.BLACK);
		deleteButton.setBackgroundResource(R.drawable.dynamic_hyt_normal_button_bg);
		deleteButton.setOnClickListener(onClickListenerImp);
		layout.addView(this.textView);
		if ("1".equals(isdelete)) {
			layout.addView(deleteButton);
		}
		layout.setPadding(0, 8, 0, 0);
		parent.addView(layout, new ViewGroup.LayoutParams(w,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private Button deleteButton;

	@Override
	public boolean compareValue() {
		return false;
	}

	@Override
	public void scriptSet(Object value) {

	}

	@Override
	public void setValue(String value) {
		this.value = value;
		if (StringUtils.isNotEmpty(value)) {
			// Braces are stripped and the rest is split on commas: {a.pdf,U,2048} gives fileName
			// a.pdf, url U and size 2048. Missing fields become null, but a missing or non-numeric
			// third field leaves size unchanged.
			Pattern p = Pattern.compile("(\\{)|(\\})");
			Matcher m = p.matcher(value);
			value = m.replaceAll("");
			String[] val = value.split(",");
			fileName = val.length > 0 ? val[0] : null;
			url = val.length > 1 ? val[1] : null;
			if (val.length > 2 && NumberUtils.isNumber(val[2])) {
				size = Integer.valueOf(val[2]);
			}
		}
	}

	@Override
	public String toPrintTitle() {
		return null;
	}

	@Override
	public String toPrintString() {
		return null;
	}

	View.OnClickListener onClickListenerImp = new View.OnClickListener() {
		public void onClick(View v) {
			if (StringUtils.isNotBlank(deleteurl)) {
				// Shown before the thread starts; the posted runnable dismisses it on both the
				// reply and the failure path.
				activityBaseContext.progressDialog.show();
				// The request runs on its own thread, and the reply is shown on the UI thread.
				new Thread() {
					public void run() {
						result = null;
						try {
							InputStream inputStream = HttpRequest.request(deleteurl,
									null, "UTF-8",activityBaseContext);
							// The whole reply body becomes one string for showResult.
							result = IOUtils.toString(inputStream);
						} catch (Exception e) {
							e.printStackTrace();
							FileUtil.saveLog("FileSupportDeleteTag 删除附件失败" + deleteurl);
						}
						// After a failed request result is null, and then only the dialog closes.
						System.out.println(result);
						// Toasts, view changes and dialog calls must run on the UI thread, so the
						// outcome is posted back to it.
						activityBaseContext.runOnUiThread(new Runnable() {
							public void run() {
								if (result != null) {
									showResult(activityBaseContext, result);
								} else if (activityBaseContext.progressDialog.isShowing()) {
									activityBaseContext.progressDialog.dismiss();
								}
							}
						});
					}
				}.start();
			}
		}
	};

	/**
	 * The reply is parsed as tag XML; only a SuccessTag or ErrorTag root is handled, and any other
	 * reply only closes the dialog.
	 */
	private void showResult(Context context, String result) {
		ActivityContext actcon = new ActivityContext();
		Parser parser = new XMLSaxParser();
		parser.parse(result, actcon);
		// A reply that yields no root object only closes the dialog.
		if (actcon.hasRootObjects()) {
			Item item = actcon.nextRoot();

			if (item instanceof SuccessTag) {
				// Hiding the whole row removes both the name and the button once the server
				// reports success.
				layout.setVisibility(View.GONE);
				Toast.makeText(context, ((SuccessTag) item).getValue(),
						Toast.LENGTH_SHORT).show();

				// 获取文件存放的位置
				String loc = PathUtil.getInstance().getDownPath();

				// 下载界面按文件名存放
				String path = loc + File.separator + fileName;

				// The local copy is deleted only if it exists and its canonical path stays inside
				// the download directory.
				if (isWithin(loc, path) && FileUtil.havaFile(path)) {
					FileUtil.delFile(path);
				}

			} else if (item instanceof ErrorTag) {
				Toast.makeText(context, ((ErrorTag) item).getValue(),
						Toast.LENGTH_SHORT).show();
			}
		}
		if (activityBaseContext.progressDialog.isShowing()) {
			activityBaseContext.progressDialog.dismiss();
		}
	}

	/**
	 * Click handler for the file name. It looks up a stored record by the MD5 of url and asks
	 * isOpenByWeb for a size string, then takes the first case that fits. An existing local file
	 * is opened, and an empty size string opens url in DynamicWebActivity. A numeric string
	 * replaces size and asks to download, and one containing "304" opens the local file or asks to
	 * download. Anything else toasts the current size.
	 */
	private View.OnClickListener listener(final ActivityBase context) {
		final ActivityBase c = context;
		return new View.OnClickListener() {
			public void onClick(View v) {

				if (URLUtil.isNetworkUrl(url)) {
					String md5 = EncodeUtils.md5Encode(url);

					FileDBHelper dbHelper = new FileDBHelper(c, null, null, 1);
					
					// The first two entries of the stored record are passed on to isOpenByWeb.
					String[] result = dbHelper.getInfo(md5);
					
					String sizeStr = DownLoadActivity.isOpenByWeb(c, url,
							result[0], result[1]);

					// 获取文件存放的位置
					String loc = PathUtil.getInstance().getDownPath();

					// 构造路径
					String path = loc + File.separator + fileName;

					Log.e("", "path=" + path);

					// 如果这个文件存在就直接打开这个文件
					if (isWithin(loc, path) && FileUtil.havaFile(path)) {

						try {

							FileUtil.openFile(c, new File(path.trim()));

						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(c, "文件打开失败", Toast.LENGTH_SHORT)
									.show();
						}
					} else if (StringUtils.isEmpty(sizeStr)) {
						// 无法获取文件大小，采用webview直接打开
						Log.i("downLoadListener",
								"downLoadListener/" + "使用webview打开");
						Intent i = new Intent(c, DynamicWebActivity.class);
						// URL and display name travel in a Bundle nested under the data extra.
						Bundle b = new Bundle();
						b.putString("capinfo.intent.extra.URL", url);
						b.putString("capinfo.intent.extra.NAME", fileName);
						i.putExtra("capinfo.intent.extra.data", b);
						c.startActivity(i);
					} else if (NumberUtils.isNumber(sizeStr)) {
						// A numeric reply overrides any size parsed by setValue, so the dialog
						// shows the latest figure.
						size = Integer.valueOf(sizeStr);
						showFileDownDialog(c);
					} else if (sizeStr.indexOf("304") != -1) {
						Log.e("", "path=" + path);

						// 如果这个文件存在就直接打开这个文件
						if (isWithin(loc, path) && FileUtil.havaFile(path)) {

							try {

								FileUtil.openFile(c, new File(path.trim()));

							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(c, "文件打开失败", Toast.LENGTH_SHORT)
										.show();
							}

						} else {
							showFileDownDialog(c);
						}
					} else {
						Toast.makeText(c, String.valueOf(size),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					// Any url that is not http or https, including null, only writes a log line.
					FileUtil.saveLog("FileTag/ url is null");
				}
			}
		};
	}

	/**
	 * Asks before downloading and shows the size in megabytes: 1572864 bytes gives
	 * 1572864/1024/1024 = 1.50M. A null or non-positive size shows the unknown label.
	 */
	private void showFileDownDialog(final ActivityBase c) {
		String sizeStr = "未知";
		if (size != null && size > 0) {
			DecimalFormat f = new DecimalFormat("0.00");
			float numberOfSize = ((float) size / 1024 / 1024);// M
			sizeStr = f.format(numberOfSize) + "M";
		}
		Dialog dia = new AlertDialog.Builder(c)
				.setTitle("您确定要下载吗?")
				.setMessage("本次操作需要下载：\n" + fileName + "\n产生流量为：" + sizeStr)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dia, int which) {
						dia.dismiss();
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dia, int which) {
						// Only a known size starts the download intent; a null size shows a toast
						// instead. A null intent from the factory starts nothing.
						if (size != null && size > -1) {
							Intent tempIntent = IntentFactory.getInstance()
									.getNormalIntent(c, "download",
											url, fileName, null);
							if (tempIntent != null) {
								c.startActivity(tempIntent);
							}
						} else {
							Log.e("", "无法获取附件大小");
							Toast.makeText(c, "无法获取该附件", Toast.LENGTH_SHORT).show();
						}
					}
				}).create();

		dia.show();
	}

	/**
	 * Compares canonical paths, so ".." segments and symbolic links are resolved first: base
	 * /sd/down with path /sd/down/../x resolves to /sd/x and is rejected. The appended separator
	 * keeps /sd/downloads/f from counting as inside /sd/down. An IOException while resolving
	 * counts as outside.
	 */
	private static boolean isWithin(String base, String path) {
		try {
			String basePath = new File(base).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath
					: basePath + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	public String getIsdelete() {
		return isdelete;
	}

	public void setIsdelete(String isdelete) {
		this.isdelete = isdelete;
	}

	public String getDeleteurl() {
		return deleteurl;
	}

	public void setDeleteurl(String deleteurl) {
		this.deleteurl = deleteurl;
	}
}
