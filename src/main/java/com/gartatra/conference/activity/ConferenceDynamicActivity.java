/*
 * Builds a screen from XML markup. main takes XML from the launching intent's bundle or, when none
 * is given, downloads it from a bundled URL, then hands it to an XMLSaxParser together with the
 * shared context. The handler's message 0 runs show, which picks theme and layout from the type of
 * the first root item, adds the header tools, draws each root into the body layout and may trigger
 * one submit. The context is the shared store: the header buttons, the popup menu, tags and the
 * handler are put into it by key and looked up again by the back logic, the result handling and
 * the handler cases. Both the back key and the return button check the backable property and
 * changed tag values before closing.
 */
package com.gartatra.conference.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.renvevex.mobile.utils.HeaderToolsUtil;
import com.renvevex.mobilecore.utils.ActivityManager;
import com.renvevex.mobilecore.utils.FileUtil;
import com.renvevex.mobilenet.utils.network.NetworkDetector;
import com.renvevex.mobilenet.utils.network.http.impl.HttpRequest;
import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;
import com.gartatra.customcontrol.SelectButtonPopupWindow;
import com.gartatra.map.BaiduMapActivity;
import com.gartatra.map.MapAttr;
import com.gartatra.parser.Parser;
import com.gartatra.parser.XMLSaxParser;
import com.gartatra.view.AutoSubmitTag;
import com.gartatra.view.BrowserTag;
import com.gartatra.view.ImageListTag;
import com.gartatra.view.Item;
import com.gartatra.view.ListTag;
import com.gartatra.view.MapTag;
import com.gartatra.view.MenuGroupTag;
import com.gartatra.view.R;
import com.gartatra.view.SubmitTag;
import com.gartatra.view.TableMessageTag;
import com.gartatra.view.Tag;
import com.gartatra.view.UserTag;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 动态界面主类。
 */
public class ConferenceDynamicActivity extends ActivityBase {

    public static final String TAG = "ConferenceDynamicActivity";

    public static boolean isBotomm = true;
    public static float mUpY = 0;

    private String funName = "";
    /**
     * Message codes handled by the handler built in init: 400 shows the network error dialog, 1000
     * opens a map, 1008 closes the popup menu and 1009 reloads.
     */
    public static final int ERROR_NETWORK = 400;
    public static final int OPEN_MAP_LISTENER = 1000;
    public static final int DISMISS_POPUPWINDOW = 1008;
    public static final int REFRESH = 1009;
    /**
     * Set only when main reaches its end; a failed download returns early and leaves it false, so
     * onResume then does nothing beyond the superclass call.
     */
    private boolean isStartThread = false;

    @Override
    protected void onResume() {
        // Once main has finished, each resume whose first root item is a ListTag calls
        // startThread; other screen types are not restarted here.
        if (isStartThread) {
            Log.e(TAG, "onResume");
            if (context.getFirstRoot() instanceof ListTag) {
                startThread();
            }
        }
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only result code 1 with a non-empty selectUsers extra is handled; the viewId extra names
        // the UserTag in the context that receives the picked users.
        if (null != intent && null != intent.getExtras()) {
            Bundle extras = intent.getExtras();
            switch (resultCode) {
            case 1:
                if (StringUtils.isNotEmpty(extras.getString("selectUsers"))) {
                    String viewId = extras.getString("viewId");
                    selectUserBack(viewId, extras.getString("selectUsers"));
                }
                break;
            }
        }
    }

    @Override
    protected void init() throws Exception {
        // Set before any layout is chosen so that show applies the white list theme to list,
        // browser and map screens.
        theme = "white";

        // Requesting no title has to come before setContentView, which in this class is only
        // called later in show.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ActivityManager.getInstance().pushActivity(this);
        getScreenWidth();

        // 添加返回键事件处理器
        context.addBackKeyDownListener(new BackKeyDownListenerImpl());

        // Handler through which this screen's UI work is run; case 0 renders the screen and only
        // afterwards publishes the handler in the context under the key handler.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 0:
                    show();
                    // 保存Handler实例
                    context.putObject("handler", handler);
                    break;
                case ERROR_NETWORK:
                    NetworkDetector.showNetErrorDialog(ConferenceDynamicActivity.this);
                    break;
                // The context is destroyed before startThread so the reload starts from an emptied
                // context.
                case REFRESH:
                    context.destroy();
                    startThread();
                    break;
                // Expects msg.obj to be the host ViewGroup and a serializable mapAttr in the data.
                // Type Map is ignored and BDMap embeds BaiduMapActivity into the group. Any other
                // type, a null mapAttr or a failed cast ends in the catch, which logs and shows a
                // toast.
                case OPEN_MAP_LISTENER:
                    try {
                        ViewGroup viewGroup = (ViewGroup) msg.obj;
                        MapAttr mapAttr = (MapAttr) msg.getData().getSerializable("mapAttr");

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("mapAttr", mapAttr);
                        if ("Map".equalsIgnoreCase(mapAttr.getType())) {
                            // 普通地图类型不作处理
                        } else if ("BDMap".equalsIgnoreCase(mapAttr.getType())) {
                            addActivity(viewGroup, BaiduMapActivity.class, bundle);
                        } else {
                            throw new Exception();
                        }

                    } catch (Exception ex) {
                        Log.e(TAG, "无法加载地图组件。");
                        Toast.makeText(ConferenceDynamicActivity.this, "无法加载地图组件", Toast.LENGTH_LONG).show();
                        ex.printStackTrace();
                    }
                    break;
                // Dismisses the popup menu that the function button stored under menuWindow; does
                // nothing if the menu was never opened.
                case DISMISS_POPUPWINDOW:
                    if (context.getObject("menuWindow") != null) {
                        PopupWindow menuWindow = (PopupWindow) context.getObject("menuWindow");
                        menuWindow.dismiss();
                    }
                    break;
                }
            }
        };
    }

    @SuppressWarnings("unused")
    private void show() {
        // Layout choice by first root: ListTag, BrowserTag or MapTag gives dynamic_list;
        // TableMessageTag or ImageListTag gives dynamic_table; MenuGroupTag gives
        // dynamic_menugroup; anything else or no roots gives dynamic. For example, a
        // TableMessageTag first root yields dynamic_table in landscape.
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
            } else if (item instanceof MenuGroupTag) {
                setTheme(R.style.Theme_dynamic);
                setContentView(R.layout.dynamic_menugroup);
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

        // Header tools are added before the roots are drawn, so buttonView, submitLayout and
        // rightButton are already in the context while drawing.
        addTitleTools(headerLayout);

        // 尝试获取自动提交标签
        AutoSubmitTag tempTag = null;
        try {
            // nextRoot advances through the roots until hasRootObjects is false; an exception from
            // any draw ends the loop, so later roots are not drawn, and it is written to the log
            // file.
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
            FileUtil.saveLog("ConferenceDynamicActivity 189-196 / item.draw Exception" + e.getMessage());
        }

        // 如果需要自动提交，则找到任一提交标签，并执行提交操作。
        if (tempTag != null) {
            // The AutoSubmitTag only acts as a flag: the tag actually submitted is the first
            // SubmitTag met while walking the context keys. With several submit tags, the key
            // set's iteration order decides which one runs, and only one submit is made.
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

        // An XML string in the bundle takes priority; the URL is only fetched when no XML was
        // given, and the name later becomes the header title.
        Bundle bundle = getIntent().getBundleExtra("capinfo.intent.extra.data");
        if ((null != bundle) && (bundle.containsKey("capinfo.intent.extra.XML"))) {
            xml = (String) bundle.get("capinfo.intent.extra.XML");
        }
        // 加载URL源
        if (null != bundle && bundle.containsKey("capinfo.intent.extra.URL")) {
            url = (String) bundle.get("capinfo.intent.extra.URL");
        }
        // 取函数名称
        if (null != bundle && bundle.containsKey("capinfo.intent.extra.NAME")) {
            funName = bundle.getString("capinfo.intent.extra.NAME");
        }

        // 加载XML源
        if (StringUtils.isEmpty(xml) && StringUtils.isNotEmpty(url)) {
            // 设置请求的URL参数，便于调试时使用。
            try {
                // The URL is stored before the request, so it is in the context even if the
                // download fails.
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
         * Same rule as the header return button: close directly unless backable is the string 1
         * and compareValueForBack finds a changed tag, in which case the confirmation dialog
         * decides.
         */
        @Override
        public void onBackKeyDown(int keyCode, KeyEvent event) {
            // 判断是否可以返回
            if ("1".equals(context.getProperty("backable"))) {
                // 判断是否需要提示框
                if (compareValueForBack()) {
                    showAlertDialog();
                } else {
                    ActivityManager.getInstance().popActivity(ConferenceDynamicActivity.this);
                }
            } else {
                ActivityManager.getInstance().popActivity(ConferenceDynamicActivity.this);
            }
        }

    }

    @Override
    public void finish() {
        // Destroys the shared context only after super.finish has run; the REFRESH case is the
        // other place that destroys it.
        super.finish();

        // 销毁context及相关资源
        context.destroy();
    }

    /**
     * Reads the default display width in pixels into the inherited WIDTH field and mirrors it as
     * the string property WIDTH, e.g. 480 becomes "480", so code that only holds the context can
     * read it.
     */
    private void getScreenWidth() {
        // 获取窗口的宽度
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WIDTH = dm.widthPixels; // 屏幕宽（像素，如：480px）
        context.putProperty("WIDTH", WIDTH + "");
    }

    private void addTitleTools(final LinearLayout header) {

        // Without a header view the method returns before storing buttonView, submitLayout and
        // rightButton, so those context keys stay unset.
        View view = HeaderToolsUtil.getHeaderView(this);
        if (null == view)
            return;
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
                        ActivityManager.getInstance().popActivity(ConferenceDynamicActivity.this);
                    }
                } else {
                    ActivityManager.getInstance().popActivity(ConferenceDynamicActivity.this);
                }
            }
        });

        // 添加提交按钮布局
        final View buttonView = LayoutInflater.from(this).inflate(R.layout.dynamic_buttonmenu, null);
        LinearLayout submitLayout = (LinearLayout) buttonView.findViewById(R.id.button_layout);
        // 保存提交按钮父布局
        context.putObject("buttonView", buttonView);
        context.putObject("submitLayout", submitLayout);

        // 功能按钮
        final Button rightBtn = (Button) view.findViewById(R.id.btn_function);
        // INVISIBLE hides the button but keeps its space in the header; the button is stored under
        // rightButton below.
        rightBtn.setVisibility(View.INVISIBLE);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The popup opens only while the button text is the label 操作; storing it under
                // menuWindow lets DISMISS_POPUPWINDOW close it later.
                if ("操作".equalsIgnoreCase(((Button) arg0).getText().toString())) {
                    PopupWindow menuWindow = new SelectButtonPopupWindow(ConferenceDynamicActivity.this, buttonView);
                    context.putObject("menuWindow", menuWindow);
                    //菜单弹出在标题栏的下方
                    Rect frame = new Rect();
                    ConferenceDynamicActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                    // frame.top, the top of the visible display frame, is used as the y offset so
                    // the popup sits below it. For example, a top of 50 px places it 50 px down,
                    // centred horizontally against the view with id main.
                    int titleBarHeight = frame.top;
                    menuWindow.showAtLocation(
                            (View) ConferenceDynamicActivity.this.findViewById(R.id.main), Gravity.TOP | Gravity.CENTER, 0,
                            titleBarHeight);
                    
                }
            }
        });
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

        AlertDialog alertDialog = new AlertDialog.Builder(ConferenceDynamicActivity.this)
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
                        ActivityManager.getInstance().popActivity(ConferenceDynamicActivity.this);
                    }
                }).create();// 创建
        // 显示对话框
        alertDialog.show();

    }

    /**
     * 选人返回处理
     * 
     * @param viewId
     * @param selectUsers
     */
    private void selectUserBack(String viewId, String selectUsers) {
        // 去除引号及 name:、id: 前缀
        String selectUserValue = selectUsers;
        // Example: "name:'A',id:'1'," loses its quotes to become "name:A,id:1,", then its prefixes
        // to become "A,1,", and substringBeforeLast drops the last comma to give "A,1". Input
        // without a comma is kept whole.
        selectUserValue = selectUserValue.replace("'", "");
        selectUserValue = selectUserValue.replace("name:", "");
        selectUserValue = selectUserValue.replace("id:", "");

        // A viewId with no UserTag in the context is ignored.
        UserTag userTag = (UserTag) context.getObject(viewId);
        if (userTag != null) {
            userTag.setValue(StringUtils.substringBeforeLast(selectUserValue, ","));
        }
    }
}
