/*
 * Builds a search screen from XML markup. main takes XML from the launching bundle or downloads it
 * from a bundled URL and parses it into the shared context. The handler's message 0 then runs
 * show, which picks a layout, adds the header tools, draws each root and may make one submit. The
 * handler is put into the context at the end of init. The header's function button is shown with
 * the label 查询 and stored under rightButton. A child result with code 2 is passed back to the
 * caller as code 3, and this screen closes.
 */
package com.gartatra.conference.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvevex.mobile.utils.HeaderToolsUtil;
import com.renvevex.mobilecore.utils.ActivityManager;
import com.renvevex.mobilecore.utils.FileUtil;
import com.renvevex.mobilenet.utils.network.NetworkDetector;
import com.renvevex.mobilenet.utils.network.http.impl.HttpRequest;
import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;
import com.gartatra.parser.Parser;
import com.gartatra.parser.XMLSaxParser;
import com.gartatra.view.AutoSubmitTag;
import com.gartatra.view.BrowserTag;
import com.gartatra.view.ImageListTag;
import com.gartatra.view.Item;
import com.gartatra.view.ListTag;
import com.gartatra.view.MapTag;
import com.gartatra.view.R;
import com.gartatra.view.SubmitTag;
import com.gartatra.view.TableMessageTag;
import com.gartatra.view.Tag;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

public class ConferenceSearchMRActivity  extends ActivityBase{
	/**
	 * Set only when main completes; a failed download leaves it false, so onResume skips
	 * startThread.
	 */
	private boolean isStartThread = false;
	public static final int ERROR_NETWORK = 400;
	private String funName = "";
	  
	@Override
	protected void init() throws Exception {
        theme = "white";
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ActivityManager.getInstance().pushActivity(this);
        getScreenWidth();
        
        // 添加返回键事件处理器
        context.addBackKeyDownListener(new BackKeyDownListenerImpl());
        
        // Only message 0, which renders, and ERROR_NETWORK are acted on; other codes fall through
        // the switch and are ignored.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        show();
                        break;
                    case ERROR_NETWORK:
                        NetworkDetector.showNetErrorDialog(ConferenceSearchMRActivity.this);
                        break;

                }
            }
        };
        
        // 保存Handler实例
        context.putObject("handler", handler);
	}

	@SuppressWarnings("unused")
    private void show() {
        // ListTag, BrowserTag or MapTag as first root gives dynamic_list with the white list
        // theme. TableMessageTag or ImageListTag gives dynamic_table, landscape for
        // TableMessageTag only. Anything else, including a menu group or no roots, gives dynamic.
        if (context.hasRootObjects()) {
            Item item = context.getFirstRoot();
            if (item instanceof ListTag || item instanceof BrowserTag || item instanceof MapTag) {

                // 替换主题 必须加在setContentView()之前
                if ("white".equalsIgnoreCase(theme)) {
                    setTheme(R.style.Theme_dynamic_list_white);
                }

                setContentView(R.layout.dynamic_list);
            } else if (item instanceof TableMessageTag || item instanceof ImageListTag) {

                // 强制横屏显示
                if (item instanceof TableMessageTag) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }

                setContentView(R.layout.dynamic_table);
            } else {
                setTheme(R.style.Theme_dynamic);
                setContentView(R.layout.dynamic);
            }
        } else {
            setTheme(R.style.Theme_dynamic);
            setContentView(R.layout.dynamic);
        }

        LinearLayout headerLayout = (LinearLayout) findViewById(R.id.header);
        LinearLayout bodyLayout = (LinearLayout) findViewById(R.id.mainLayout);

        // Header tools are added before drawing, so the context already holds buttonView,
        // submitLayout and rightButton while the roots draw.
        addTitleTools(headerLayout);

        // 尝试获取自动提交标签
        AutoSubmitTag tempTag = null;
        try {
            // Drawing consumes the roots through nextRoot; an exception from one draw ends the
            // loop, leaving later roots undrawn, and is only printed.
            while (context.hasRootObjects()) {
                Item root = context.nextRoot();

                // 渲染视图元素。
                root.draw(this, bodyLayout, -1);

                // 尝试获取自动提交标签，如存在多个自动提交标签，则用最后一个找到的作为结果。
                if (root instanceof AutoSubmitTag) {
                    tempTag = (AutoSubmitTag) root;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.currentTimeMillis();
        // 如果需要自动提交，则找到任一提交标签，并执行提交操作。
        if (tempTag != null) {
            // The AutoSubmitTag is only a flag; the first SubmitTag found in the context's key
            // iteration order is submitted once, and the loop stops.
            Set<String> keys = context.keySet();
            String tempKey;
            for (Iterator<String> iter = keys.iterator(); iter.hasNext();) {
                tempKey = iter.next();
                if (StringUtils.isNotEmpty(tempKey)) {
                    Object object = context.getObject(tempKey);
                    if (object instanceof SubmitTag) {
                        SubmitTag stag = (SubmitTag) object;
                        stag.submit(this, false);
                        break;
                    }
                }
            }
        }
    }

	@Override
	protected void main() throws Exception {
		String xml = null; // 用于渲染的XML数据。
        String url = null;

        // XML in the bundle takes priority; the URL is fetched only when no XML was given, and the
        // name later becomes the header title.
        Bundle bundle = getIntent().getBundleExtra("capinfo.intent.extra.data");
        if ((null != bundle) && (bundle.containsKey("capinfo.intent.extra.XML"))) {
            xml = (String) bundle.get("capinfo.intent.extra.XML");
        }
        // 加载URL源
        if (null != bundle && bundle.containsKey("capinfo.intent.extra.URL")) {
            url = (String) bundle.get("capinfo.intent.extra.URL");
        }
      //取函数名称
        if (null != bundle && bundle.containsKey("capinfo.intent.extra.NAME")) {
        	funName =  bundle.getString("capinfo.intent.extra.NAME");
        }
        // 加载XML源
        if (StringUtils.isEmpty(xml) && StringUtils.isNotEmpty(url)) {
            
            // 设置请求的URL参数，便于调试时使用。
        	try {
        		context.putObject("requestUrl", url);
            InputStream is = HttpRequest.request(url, this);
            xml = IOUtils.toString(is);
        	} catch (Exception e) {
        		// Any request or read failure posts ERROR_NETWORK and returns before parsing,
        		// leaving isStartThread false.
        		handler.obtainMessage(ERROR_NETWORK).sendToTarget();
        		return;
        	}
        }

        // Parse errors are only printed and isStartThread is still set; empty XML is logged
        // instead of parsed.
        if (StringUtils.isNotEmpty(xml)) {
            try {
                System.out.println(xml);
                Parser parser = new XMLSaxParser();
                parser.parse(xml, context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            FileUtil.saveLog("ConferenceDynamicActivity/main/无数据");
        }
        isStartThread = true;
	}

	/**
     * 返回键事件处理器实现
     * 
     */
    private class BackKeyDownListenerImpl implements ActivityContext.BackKeyDownListener {

        /**
         * Closes directly unless backable is the string 1 and compareValueForBack finds a changed
         * tag, in which case the confirmation dialog decides.
         */
        @Override
        public void onBackKeyDown(int keyCode, KeyEvent event) {
            // 判断是否可以返回
            if ("1".equals(context.getProperty("backable"))) {
                // 判断是否需要提示框
                if (compareValueForBack()) {
                    showAlertDialog();
                } else {
                    ActivityManager.getInstance().popActivity(ConferenceSearchMRActivity.this);
                }
            } else {
                ActivityManager.getInstance().popActivity(ConferenceSearchMRActivity.this);
            }
        }

    }
    
    /**
     * Result code 2 from a child is forwarded to this screen's caller as result code 3 with the
     * same intent, and then this screen is popped; other codes only reach the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	switch (resultCode) {
    	case 2:
    		setResult(3,data);
    		ActivityManager.getInstance().popActivity(this);
    		break;
    	}
    	super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void finish() {
        // The shared context is destroyed once super.finish has run.
        super.finish();

        // 销毁context及相关资源
        context.destroy();
    }
    
    @Override
    protected void onResume() {
    	// After main has completed, each resume with a ListTag first root calls startThread.
    	if (isStartThread) {
    		Log.e("ConferenceDynamicActivity", "onResume");
    		if (context.getFirstRoot() instanceof ListTag) {
    			startThread();
    		}
    	}
    	super.onResume();
    }
    
    
    private void addTitleTools(final LinearLayout header) {

        View view = HeaderToolsUtil.getHeaderView(this);
       
        // Without a header view nothing below runs, so buttonView, submitLayout and rightButton
        // are not stored.
        if (null == view) return;
        header.addView(view);
        // 设置标题
        
        TextView titleView = (TextView) view.findViewById(R.id.tview_title);
        // The function name from the bundle wins over the title property; with neither set, the
        // title keeps its layout text.
        if (StringUtils.isNotEmpty(funName)) {
            titleView.setText(funName);
        } else {
            String title = context.getProperty("title");
            if (StringUtils.isNotEmpty(title)) {
                titleView.setText(title);
            }
        }
        
        // 返回按钮
        Button retBtn = (Button) view.findViewById(R.id.btn_return);
        retBtn.setText(getString(R.string.btn_ret));
        // Same closing rule as the back key listener.
        retBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 判断是否可以返回
                if ("1".equals(context.getProperty("backable"))) {
                    // 判断是否需要提示框
                    if (compareValueForBack()) {
                        showAlertDialog();
                    } else {
                        ActivityManager.getInstance().popActivity(ConferenceSearchMRActivity.this);
                    }
                } else {
                    ActivityManager.getInstance().popActivity(ConferenceSearchMRActivity.this);
                }
            }
        });
        
        // 添加提交按钮布局
        View buttonView = LayoutInflater.from(this).inflate(R.layout.dynamic_buttonmenu, null);
        LinearLayout submitLayout = (LinearLayout) buttonView.findViewById(R.id.button_layout);
        // 保存提交按钮父布局
        context.putObject("buttonView",buttonView);
        context.putObject("submitLayout", submitLayout);
        
        // 功能按钮
        final Button rightBtn = (Button) view.findViewById(R.id.btn_function);
        // Labelled 查询 and made visible at once; storing it under rightButton lets code that holds
        // only the context reach the button.
        rightBtn.setText("查询");
        rightBtn.setVisibility(View.VISIBLE);
        context.putObject("rightButton", rightBtn);
    }

    /**
     * 用于返回键比较值是否变化
     * 
     * @return
     */
    private boolean compareValueForBack() {
        // Returns true at the first Tag in the context whose compareValue is true; blank keys and
        // non-Tag objects are skipped, and an empty context gives false.
        Set<String> keys = context.keySet();
        String tempKey;
        for (Iterator<String> iter = keys.iterator(); iter.hasNext();) {
            tempKey = iter.next();
            if (StringUtils.isNotEmpty(tempKey)) {
                // 尝试取标签，如果不存在该标签，尝试下一个。
                Object object = context.getObject(tempKey);
                if (object instanceof Tag) {
                    Tag tag = (Tag) object;
                    if (tag.compareValue()) {
                        return true;
                    }
                }
            }
        }
        return false;

    }

    /**
     * 用于返回键的提示框
     */
    private void showAlertDialog() {
        // Title and message come from the dialogTitle and dialogContent properties; cancel only
        // dismisses the dialog, confirm pops this activity.
        String dialogTitle = context.getProperty("dialogTitle");
        String dialogContent = context.getProperty("dialogContent");

        new AlertDialog.Builder(ConferenceSearchMRActivity.this)
                .setIcon(R.drawable.dynamic_dialog_question)
                .setTitle(dialogTitle)
                .setMessage(dialogContent)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        ActivityManager.getInstance().popActivity(ConferenceSearchMRActivity.this);
                    }
                }).show();

    }
    
    /**
     * Reads the default display width in pixels into the inherited WIDTH field and mirrors it as
     * the string property WIDTH, e.g. 480 becomes "480".
     */
    private void getScreenWidth() {
        // 获取窗口的宽度
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WIDTH = dm.widthPixels; // 屏幕宽（像素，如：480px）
        context.putProperty("WIDTH", WIDTH + "");
    }
}
