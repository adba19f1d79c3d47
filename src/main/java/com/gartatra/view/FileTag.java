/*
 * Draws an attachment value as plain text, or as an underlined blue link when setValue found a
 * file name. Tapping the link opens a copy in the download directory if one exists, or opens the
 * url in DynamicWebActivity when no size string comes back. Otherwise it asks whether to download,
 * showing the size in megabytes. setValue fills fileName, url and size, which draw and the click
 * handler read later, and a missing size can be filled in at click time.
 */
package com.gartatra.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvevex.mobile.dir.PathUtil;
import com.renvevex.mobile.downloader.known.db.FileDBHelper;
import com.renvevex.mobile.intent.IntentFactory;
import com.renvevex.mobile.view.DownLoadActivity;
import com.renvevex.mobilecore.utils.EncodeUtils;
import com.renvevex.mobilecore.utils.FileUtil;
import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;
import com.gartatra.activity.DynamicWebActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

/**
 * 文件标签,不支持下载文件省略
 */
public class FileTag extends Tag {


	private static final String TAG="FileTag";
	/**
	 * 文件排序
	 */
	private String fileOrder = null;
	/**
	 * 文件名
	 */
	private String fileName = null;
	/**
	 * 文件地址
	 */
	private String url = null;
	/**
	 * 文件大小
	 */
	private Integer size = null;
	
	/**
	 * 标签视图
	 */
	private TextView view;
	
	/**
	 * 构造FileTag
	 * @param context
	 */
	public FileTag(ActivityContext context) {
		super(context);
	}
	@Override
	public boolean compareValue() {
		return false;
	}
	
	@Override
	public String getValue() {
		// Before draw this returns the raw value; after draw it returns the shown text, which for
		// a link is the file name without the underline markup.
		return	view!=null?view.getText().toString():value;
	}

	@Override
	public void draw(ActivityBase context, ViewGroup parent, int w) {
		//初始化布局
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		//附件为纯文本显示，否则为附件链接
		view = new TextView(context);
		// Plain-text form of title and value; it is replaced below when a file name is present.
		view.setText(title+value);
		//宽度不是全部显示时，单行显示，末尾省略
		if (w!=ViewGroup.LayoutParams.FILL_PARENT) {
			view.setSingleLine();
			view.setEllipsize(TextUtils.TruncateAt.END);
		}
		if(StringUtils.isNotEmpty(fileName)){
			view.setBackgroundResource(R.drawable.dynamic_file_selector);
			view.setText(Html.fromHtml("<u>" + fileName + "</u>"));
			view.setTextColor(Color.BLUE);
			// Only rows with a file name get the click handler, so plain-text rows do nothing when
			// tapped.
			view.setOnClickListener(listener(context));
		}
		//添加样式
		addStyle(layout, styles);
		//添加view到layout
		layout.addView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		//添加layout到parent
		parent.addView(layout, new LinearLayout.LayoutParams(w,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}
	
	/**
	 * 构造listener
	 * @param context
	 * @return
	 */
	private View.OnClickListener listener(final ActivityBase context) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (URLUtil.isNetworkUrl(url)) {
					// 先判断本地文件是否存在，存在则直接打开
					String md5 = EncodeUtils.md5Encode(url);
					FileDBHelper dbHelper = new FileDBHelper(context, null,
							null, 1);
					// sizeStr返回文件大小
					String[] result = dbHelper.getInfo(md5);
					String sizeStr = DownLoadActivity.isOpenByWeb(context, url,
							result[0], result[1]);
					// A positive size from setValue is kept. A missing or non-positive one takes a
					// numeric size string, or else becomes null.
					if (size == null || size <= 0) {
						size = NumberUtils.isNumber(sizeStr) ? Integer
								.valueOf(sizeStr) : null;
					}
					// 下载界面按文件名存放
					String localFileName = fileName;
					// 获取文件存放的位置
					String loc = PathUtil.getInstance().getDownPath();
					// 构造路径
					String path = loc + File.separator + localFileName;
					Log.e("", "path=" + path);
					// 如果这个文件存在就直接打开这个文件
					if (FileUtil.havaFile(path)) {
						try {
							FileUtil.openFile(context, new File(path.trim()));

						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(context, "文件打开失败", Toast.LENGTH_SHORT)
									.show();
						}
					} else if (StringUtils.isEmpty(sizeStr)) {
						// 表示无法获取文件大小，采用webview直接打开
						Log.i("downLoadListener",
								"downLoadListener/" + "使用webview打开");
						Intent i = new Intent(context, DynamicWebActivity.class);
						Bundle b = new Bundle();
						b.putString("capinfo.intent.extra.URL", url);
						b.putString("capinfo.intent.extra.NAME", fileName);
						i.putExtra("capinfo.intent.extra.data", b);
						context.startActivity(i);
					} else if (sizeStr.indexOf("304") != -1) {
						Log.e("", "path=" + path);
						// 如果这个文件存在就直接打开这个文件
						if (FileUtil.havaFile(path)) {
							try {
								FileUtil.openFile(context, new File(path.trim()));
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(context, "文件打开失败",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							showFileDownDialog(context);
						}
					} else {
						// Any other size string still offers the download when a size is known;
						// with no size, the toast reads "null".
						if (size != null) {
							showFileDownDialog(context);
						} else {
							Toast.makeText(context, String.valueOf(size),
									Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					FileUtil.saveLog("FileTag/ url is null");
				}
			}
		};
	}

	/**
	 * 显示下载提示对话框
	 * @param context activity上下文
	 */
	private void showFileDownDialog(final ActivityBase context) {
		// A size that formats as 0.00 shows the less-than-0.01M label: 3000 bytes is about
		// 0.0029M. 1048576 bytes gives 1.00M, and a null or non-positive size keeps the unknown
		// label.
		String sizeStr="未知";
		if (size!=null && size>0) {
			DecimalFormat f = new DecimalFormat("0.00");
			float numberOfSize=((float)size/1024/1024);//M
			if("0.00".equals(f.format(numberOfSize))){
				sizeStr="小于0.01M";
			}else{
				sizeStr=f.format(numberOfSize)+"M";
			}
		}
		Dialog dia = new AlertDialog.Builder(context)
				.setTitle("您确定要下载吗?")
				.setMessage("本次操作需要下载：\n" + fileName + "\n产生流量为：" + sizeStr)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dia, int which) {
						dia.dismiss();
					}
				})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dia, int which) {

						// A null size at confirm time shows a toast instead of downloading; a null
						// intent from the factory starts nothing.
						if (size!=null && size>-1) {
							Intent tempIntent = IntentFactory.getInstance()
								.getNormalIntent(context, "download",
										url, fileName, null);
							if (tempIntent != null) {
								context.startActivity(tempIntent);
							}
						} else {
							Log.e("", "无法获取附件大小");
							Toast.makeText(context, "无法获取该附件",
									Toast.LENGTH_SHORT).show();
						}


					}

				}).create();

		dia.show();
	}
	
	@Override
	public void setValue(String value) {
		// The raw value, braces included, is kept in value. The stripped copy {a.pdf,U,2048}
		// splits into fileName a.pdf, url U and size 2048, and a non-numeric third field leaves
		// size unchanged.
		this.value = value;
		if (StringUtils.isNotEmpty(value)) {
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
	public void scriptSet(Object value) {

	}

	public String getFileOrder() {
		return fileOrder;
	}

	public void setFileOrder(String fileOrder) {
		this.fileOrder = fileOrder;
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
