/*
 * Lets the user pick one file, shows its name and size, uploads it as a multipart POST to the URL
 * held in value, and keeps the attachment id that a success response returns. The add button opens
 * SelectFileActivity; ActivityResultListenerImpl fills fileName and filePath and swaps the title
 * row for the file row. The upload button starts UpLoadFileAsy, whose callbacks drive the progress
 * row and the button label, and the response text goes through showResult, which sets resultCode.
 * validator() reads fileName, filePath and resultCode to tell a caller whether the file was sent.
 * draw() must run before any click or result handling, because initView builds every view those
 * handlers touch.
 */
package com.gartatra.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renvevex.mobile.utils.SLog;
import com.renvevex.model.DecideFileType;
import com.renvevex.view.SelectFileActivity;
import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;
import com.gartatra.parser.Parser;
import com.gartatra.parser.XMLSaxParser;
import com.gartatra.upload.HttpMultipartPost;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class UpLoadFileTag extends Tag {

	private static final String TAG = UpLoadFileTag.class.getName();
	
	/**
	 * Name of the multipart part that carries the file; getFile maps it to filePath.
	 */
	private static final String FILEDATA_KEY = "Filedata";
	
	private static final String RESULT_SUCCESS = "上传成功";
	
	private static final String RESULT_FAIL = "上传失败";
	
	private static final String UPBTN_UPLOAD = "上传";
	
	private static final String UPBTN_CANCEL = "取消";

	/**
	 * Passed to SelectFileActivity as "listtype"; onActivityResult only reads the chosen file when
	 * this is "single", and nothing here changes it.
	 */
	private String selectFileType = "single";

	private String fileName = "";

	private String filePath = "";
	
	private String relativeId = "";
	
	/**
	 * Attachment id from the last SuccessTag response; empty means nothing has been uploaded, or
	 * the file was deleted.
	 */
	private String resultCode = "";
	
	private ActivityBase activityBaseContext;

	private TextView textView, fileNameTextView, progressTextView;

	private ImageView imageView;

	private Button addFileButton, uploadButton;

	private LinearLayout titleLayout, filelayout, progressBarLayout;
	
	private ProgressBar progressBar;
	
	/**
	 * Byte count from getfileSize, shown after the file name.
	 */
	private int fileSize;

	private ActivityContext activityContext;
	
	/**
	 * Current upload task; null until the first upload and after onDestroy cancels one. The upload
	 * button asks it whether it is still connecting to decide between cancel and restart.
	 */
	private UpLoadFileAsy ufa = null;
	
	/** 是否在等待本组件打开的选择文件页面返回 */
	private boolean awaitingResult;
	
	/**
	 * Return codes of validator(): uploaded, selected but not uploaded, and no file.
	 */
	public static final int RES_HAVESENDFILE = -566;
	
	public static final int RES_HAVENOSENDFILE = 4555;
	
	public static final int RES_NOFILE = 4564;

	View.OnClickListener onClickListenerImp_addfile = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Request code 0 is not checked on return; the awaitingResult flag is what ties the
			// result to this tag.
			Intent in = new Intent(activityBaseContext,SelectFileActivity.class);
			in.putExtra("listtype", selectFileType);
			activityBaseContext.startActivityForResult(in, 0);
			awaitingResult = true;
			// Clears progress left over from an earlier upload before a new file replaces the old
			// one.
			initUpLoadWidget();
		}
	};

	//上传按钮
	View.OnClickListener onClickListenerImp_upload = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Log.d(TAG, "######");
			// A single button toggles: while a task is connecting its label reads 取消 (set in
			// onPreExecute), so a click cancels and resets; otherwise a click starts a fresh
			// upload.
			if(ufa == null) {
				upLoadFile();
			} else {
				if(ufa.isConneting()) {
					ufa.cancelConnecting();
					ufa.cancel(true);
					initUpLoadWidget();
				} else {
					upLoadFile();
				}
			} 
		}
	};
	
	//删除按钮
	View.OnClickListener onClickListenerImp_delete = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {

			new AlertDialog.Builder(activityBaseContext)
            .setTitle("提示")
            .setMessage("是否删除该附件？")
            .setPositiveButton("确定", new DialogInterface.OnClickListener(){   
  
                @Override  
                public void onClick(DialogInterface dialog, int which) {  
                	
                	// Stops an upload in progress so the deleted file is not still being sent.
                	if(ufa != null && ufa.isConneting()) {
                		ufa.cancelConnecting();
    					ufa.cancel(true);
    				}
                	
                	setDeletedViewStatus();
                	setDeletedFileMsgStatus();
                    Toast.makeText(activityBaseContext, "删除成功！", Toast.LENGTH_SHORT).show();
                }
                
                // Returns to the empty state: title row with the add button shown, file and
                // progress rows hidden.
                private void setDeletedViewStatus() {
                	titleLayout.setVisibility(View.VISIBLE);
                	filelayout.setVisibility(View.GONE);
                	progressBarLayout.setVisibility(View.GONE);
                }
                
                private void setDeletedFileMsgStatus() {
                	// Clearing these makes validator() report no file, so neither an unsent file
                	// nor the id of an earlier upload goes with the submit.
                	resultCode = "";
                	fileName = "";
                	filePath = "";
                	fileSize = 0;
                }
                
            }).setNegativeButton("取消", new DialogInterface.OnClickListener(){   
  
                @Override  
                public void onClick(DialogInterface dialog, int which) {  
                    dialog.dismiss();  
                }  
            }).show();  
		}
	};

	/**
	 * Listeners are registered at construction, before draw(); the result listener does nothing
	 * until a click sets awaitingResult, and the destroy listener touches only ufa.
	 */
	public UpLoadFileTag(ActivityContext activityContext) {
		super(activityContext);
		this.activityContext = activityContext;
		this.activityContext.addActivityResultListener(new ActivityResultListenerImpl());
		this.activityContext.addDestroyListener(new DestroyListenerImpl());
	}

	/**
	 * Stacks title, file and progress rows vertically; initView hides the file and progress rows,
	 * so at first only the title row with the add button shows.
	 */
	@Override
	public void draw(ActivityBase activityBase, ViewGroup layout, int parentWidth) {

		this.activityBaseContext = activityBase;

		initView(activityBase);

		LinearLayout parentLayout = new LinearLayout(activityBase);
		parentLayout.setOrientation(LinearLayout.VERTICAL);
		parentLayout.addView(titleLayout, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		parentLayout.addView(filelayout, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		//添加一个progressBar
		parentLayout.addView(progressBarLayout, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		layout.addView(parentLayout, new LayoutParams(
				parentWidth, LayoutParams.WRAP_CONTENT));
	}
	
	private void initView(ActivityBase activityBase) {
		
		//添加文件进度条布局
		progressBarLayout = new LinearLayout(activityBase);
		progressBarLayout.setOrientation(LinearLayout.HORIZONTAL);
		progressBarLayout.setVisibility(View.GONE);
		
		LinearLayout pblayout = (LinearLayout)LayoutInflater.from(activityBase).inflate(R.layout.dynamic_custom_progressbar, null);
		// Weights 3 and 1 split the progress row 3/4 bar and 1/4 percentage text.
		pblayout.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 3));
		progressBar = (ProgressBar)pblayout.findViewById(R.id.custon_progressBar);
		progressBar.setMax(100);
		
		progressTextView = new TextView(activityBase);
		progressTextView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		progressTextView.setPadding(10, 10, 10, 10);
		
		progressBarLayout.setGravity(Gravity.CENTER);
		progressBarLayout.addView(pblayout);
		progressBarLayout.addView(progressTextView);
		
		//文件名称布局
		filelayout = new LinearLayout(activityBase);
		filelayout.setOrientation(LinearLayout.HORIZONTAL);
		filelayout.setPadding(5, 0, 5, 0);
		filelayout.setGravity(Gravity.CENTER);
		filelayout.setVisibility(View.GONE);

		//创建已经选择了文件名称布局
		fileNameTextView = new TextView(activityBase);
		fileNameTextView.setTextColor(Color.BLUE);
		// Next to the fixed-width icon, name, upload and delete take the rest in a 2:1:1 ratio, so
		// the name gets half of it.
		fileNameTextView.setLayoutParams(new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 2));

		//删除按钮
		Button deleteButton = new Button(activityBase);
		deleteButton.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		deleteButton.setText("删除");
		deleteButton.setBackgroundResource(R.drawable.dynamic_hyt_normal_button_bg);
		deleteButton.setOnClickListener(onClickListenerImp_delete);

		//上传文件按钮布局
		uploadButton = new Button(activityBase);
		uploadButton.setLayoutParams(new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1));
		uploadButton.setText(UPBTN_UPLOAD);
		uploadButton.setBackgroundResource(R.drawable.dynamic_hyt_normal_button_bg);
		uploadButton.setOnClickListener(onClickListenerImp_upload);
		
		// 图标
		imageView = new ImageView(activityBase);
		int widthofpx = (int) activityBase.getResources().getDimension(R.dimen.selectedfile_icon);
		imageView.setLayoutParams(new LinearLayout.LayoutParams(widthofpx,
				LayoutParams.MATCH_PARENT));

		filelayout.addView(imageView);
		filelayout.addView(fileNameTextView);
		filelayout.addView(uploadButton);
		filelayout.addView(deleteButton);

		// 标题部分
		titleLayout = new LinearLayout(activityBase);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);

		textView = new TextView(activityBase);
		textView.setLayoutParams(new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 7));
		// title comes from the base tag; if it is empty the label stays blank.
		if (StringUtils.isNotEmpty(title)) {
			textView.setText(title);
			textView.setTextColor(Color.BLACK);
		}

		addFileButton = new Button(activityBase);
		addFileButton.setLayoutParams(new LinearLayout.LayoutParams((int)activityBase.getResources().getDimension(
				R.dimen.dynamic_upload_addicon_w), (int)activityBase.getResources().getDimension(
						R.dimen.dynamic_upload_addicon_h)));
		addFileButton.setBackgroundResource(R.drawable.fmessage_conversation_add_btn);
		addFileButton.setOnClickListener(onClickListenerImp_addfile);

		// 添加到标题布局上
		titleLayout.addView(textView);
		titleLayout.addView(addFileButton);
	}
	
	//上传文件
	private void upLoadFile() {
		
		// Every attempt restarts from 0%, so partial progress from a cancelled run is not shown.
		initUpLoadWidget(); //没上传的都是从新上传
		
		// With no URL in value, or no file selected, nothing starts and no message appears.
		if (StringUtils.isNotEmpty(fileName) && StringUtils.isNotEmpty(filePath) && StringUtils.isNotEmpty(value)) {
			// Form fields and file path are taken at this moment; later changes do not affect this
			// task.
			ufa = new UpLoadFileAsy(activityBaseContext, value, getData(), getFile());
			ufa.execute();
		}
	}
	
	//初始化上传的进度条布局
	private void initUpLoadWidget() {
		// Hidden here; onPreExecute shows it again once the task starts.
		if (progressBarLayout.getVisibility() == View.VISIBLE) {
			progressBarLayout.setVisibility(View.GONE);
		}
		
		progressBar.setProgress(0);
		progressTextView.setText("0%");
		uploadButton.setText(UPBTN_UPLOAD);
	}
	
	//获得上传的文件
	private Map<String, String> getFile() {
		
		Map<String, String> fileData = new HashMap<String, String>();
		fileData.put(FILEDATA_KEY, filePath);
		return fileData;
		
	}
	
	/**
	 * Builds the form fields from the comma-separated ids in relativeId. For each id that resolves
	 * in the context, the HiddenTag's name and value become one entry, and ids that resolve to
	 * nothing are skipped. For example, "a,b" with only "a" registered yields one field, and two
	 * tags with the same name leave only the later value.
	 */
	private Map<String, String> getData() {

		Map<String, String> data = new HashMap<String, String>();

		if (StringUtils.isNotEmpty(relativeId)) {
			String[] receiveIds = relativeId.split(",");
			if (receiveIds.length >= 0) {
				for (String r : receiveIds) {
					if (context.getObject(r) != null) {
						HiddenTag hiddenTag = (HiddenTag) context.getObject(r);
						data.put(hiddenTag.getName(), hiddenTag.getValue());
					}
				}
			}
		}

		return data;
	}
	
	//打印并解析返回结果
	private void showResult(String result) {
		
		// Parses the response as XML into a fresh ActivityContext and looks only at the first root
		// item.
		SLog.Console(result);
		
		try {
			ActivityContext actcon = new ActivityContext();
			Parser parser = new XMLSaxParser();
			parser.parse(result, actcon);

			if (actcon.hasRootObjects()) {
				Item item = actcon.nextRoot();

				// A SuccessTag's value becomes the attachment id. An ErrorTag shows its text in a
				// toast. Any other root, or no root at all, leaves resultCode unchanged and the
				// last percentage on screen.
				if (item instanceof SuccessTag) {//返回成功
					Toast.makeText(activityBaseContext, RESULT_SUCCESS, Toast.LENGTH_SHORT).show();
					progressTextView.setText(RESULT_SUCCESS);
					this.resultCode = ((SuccessTag) item).getValue();//获取附件ID
				} else if (item instanceof ErrorTag) {//返回错误信息
					progressTextView.setText(RESULT_FAIL);
					Toast.makeText(activityBaseContext,((ErrorTag) item).getValue(), Toast.LENGTH_SHORT).show();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			progressTextView.setText(RESULT_FAIL);
			Toast.makeText(activityBaseContext, RESULT_FAIL, Toast.LENGTH_SHORT).show();
		}

	}
	
	/**
	 * Comma-separated ids of hidden tags whose values are sent with the upload; see getData.
	 */
	public void setRelativeId(String relativeId) {
		this.relativeId = relativeId;
	}

	/**
	 * 当页面跳转到邮件回复页面时是否需要确认本邮件是否有需要上传未上传的附件
	 */
	public int validator(Context context){
		//1.没有上传的文件，文件路径存在，不能发。从新上传或删除，相同的提示对话框此处不管
		//2.已经上传的文件，只需要resultCode编号，可以发
		//3.没有选择文件，可以发
		if(StringUtils.isNotEmpty(resultCode)){
			// resultCode is checked first, so once an upload has succeeded the tag counts as sent
			// even though fileName and filePath are still set.
			return UpLoadFileTag.RES_HAVESENDFILE;//-566
		} else if(StringUtils.isNotEmpty(fileName) && StringUtils.isNotEmpty(filePath)){		  //需要的参数：fileName tv显示的文件名称，filePath上传的路径   
			// Shows the warning dialog itself, as a side effect, before returning the code.
			showDialog(context);
			return UpLoadFileTag.RES_HAVENOSENDFILE;//4555
		}
		return  UpLoadFileTag.RES_NOFILE;//4564
	}	

	/**
	 * 提示用户附件尚未上传
	 * @param context
	 */
	public void showDialog(Context context){			
			// Positive button with a null listener only closes the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setIcon(R.drawable.icon);
			builder.setTitle("提示");
			builder.setMessage("附件未上传，请上传附件后再发送邮件");
			builder.setPositiveButton("确定", null);
			builder.show();								
	}
	
	/**
	 * 当用户选择文件后返回动作的响应
	 */
	private class ActivityResultListenerImpl implements ActivityContext.ActivityResultListener {

		@Override
		public void onActivityResult(int requestCode, int resultCode,
				Intent intent) {

			// Ignores results for other components' requests. The flag is cleared before the
			// result code is checked, so a cancelled selection also ends the wait.
			if (!awaitingResult) {
				return;
			}
			awaitingResult = false;
			switch (resultCode) {
			// Only code 2 carries a chosen file; any other code leaves an earlier selection as it
			// was.
			case 2:
				if (selectFileType.equals("single")) { // 单一
					Bundle bundle = intent.getExtras();
					fileName = bundle.getString("filename");
					filePath = bundle.getString("filepath");
					fileSize = getfileSize(new File(filePath));
					int fileIcon = DecideFileType.getInstance().getFileType(
							fileName);
					// Shows name and byte size joined by a comma, e.g. "a.pdf,2048".
					fileNameTextView.setText(fileName + "," + fileSize);
					imageView.setBackgroundDrawable(activityBaseContext
							.getResources().getDrawable(fileIcon));
					// Swaps the title row for the file row; the add button stays hidden until
					// delete brings the title row back.
					titleLayout.setVisibility(View.GONE);
					filelayout.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	}

	/**
	 * 页面销毁时取消正在进行的上传
	 */
	private class DestroyListenerImpl implements ActivityContext.DestroyListener {

		@Override
		public void onDestroy() {

			// Cancels only while connecting, and then drops the task reference.
			if(ufa != null && ufa.isConneting()) {
				ufa.cancel(true);
				ufa = null;
			}
		}

	}
	
	//计算文件大小
	private int getfileSize(File file) {
		// Takes available() on a freshly opened stream as the length. If the file cannot be opened
		// or read, it returns 0.
		int fileLen = 0;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			fileLen = fis.available();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return fileLen;
	}

	private class UpLoadFileAsy extends HttpMultipartPost {

		public UpLoadFileAsy(Context context, String url,
				Map<String, String> params, Map<String, String> files) {
			super(context, url, params, files);
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);

			// initUpLoadWidget hides only the row, not the bar, so this check covers the bar
			// alone.
			if(progressBar.getVisibility() == View.GONE) {
				progressBar.setVisibility(View.VISIBLE);
			} 
			// The bar's max is 100, so progress[0] is a percentage, e.g. 42 shows "42%".
			progressBar.setProgress(progress[0]);
			progressTextView.setText(progress[0] + "%");

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			if (progressBarLayout.getVisibility() == View.GONE) {
				progressBarLayout.setVisibility(View.VISIBLE);
			}
			// The button now reads 取消, which matches the cancel branch of the upload click
			// handler.
			uploadButton.setText(UPBTN_CANCEL);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			uploadButton.setText(UPBTN_UPLOAD);
			// An empty response counts as failure without a toast, and resultCode keeps its
			// previous value.
			if(StringUtils.isEmpty(result)) {
				progressTextView.setText(RESULT_FAIL);
			} else {
				showResult(result);
			}
		}

	}

	/**
	 * Always false.
	 */
	@Override
	public boolean compareValue() {
		return false;
	}

	@Override
	public String toPrintString() {
		return null;
	}

	@Override
	public String toPrintTitle() {
		return null;
	}

	/**
	 * Scripted values are ignored.
	 */
	@Override
	public void scriptSet(Object value) {
	}

	/**
	 * Id of the last successful upload, or "" if there was none or the file was deleted.
	 */
	public String getResultCode() {
		return resultCode;
	}
}
