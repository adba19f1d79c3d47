/*
 * Shows a row of menu tabs and loads the selected tab's page from its URL into the area below.
 * draw lays out the tabs and selects the first one; the listener's update marks one tab, restyles
 * all of them, and starts a background request. The response comes back through tagHandler on the
 * main thread. There only the result of the latest request is parsed with XMLSaxParser into a
 * fresh ActivityContext, and its root items are drawn. The shared submit layout, the right button
 * and several page properties are passed between this tag's context and the per-page context.
 */
package com.gartatra.view;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvevex.mobilecore.utils.exception.HttpException;
import com.renvevex.mobilenet.utils.network.http.impl.HttpRequest;
import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;
import com.gartatra.customcontrol.SelectButtonPopupWindow;
import com.gartatra.parser.XMLSaxParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class MenuGroupTag extends Tag implements Container<MenuTabTag> {

    private ActivityContext activityContext;
    /**
     * Activity saved by draw; the request thread and the popup use it, so draw must run before any
     * tab is selected.
     */
    private ActivityBase context;
    private List<MenuTabTag> menuTabTags = new ArrayList<MenuTabTag>();
    private LinearLayout listMainLayout;
    /**
     * URL of the latest request, handed to the parsed page as requestUrl.
     */
    private String menuTabUrl;
    /**
     * 请求数据时, 显示加载中视图
     */
    private RelativeLayout loadingItemLayout;
    private TextView loadingItemText;
    private LinearLayout mainLayout;
    /**
     * Last response body taken by tagHandler; null when the request failed.
     */
    private String content;
    /**
     * Newest request thread; tagHandler compares each incoming result against it to drop responses
     * from requests that have been replaced.
     */
    private Thread contentThread;
    public MenuGroupTag(ActivityContext context) {
        super(context);
        this.activityContext = context;
    }

    @Override
    public void draw(ActivityBase context, ViewGroup parent, int w) {
        // Set first, because the first tab's update below already starts a request that reads it.
        this.context = context;
        LinearLayout linearLayout = (LinearLayout) context.getLayoutInflater().inflate(R.layout.dynamic_menugrouptab, null);
        LinearLayout menuGroupLayout = (LinearLayout) linearLayout.findViewById(R.id.menuGroup);
        loadingItemLayout = (RelativeLayout) linearLayout.findViewById(R.id.loadingLayout);
        loadingItemText = (TextView) loadingItemLayout.findViewById(R.id.loading_title);
        loadingItemText.setText(R.string.text_loading);
        mainLayout = (LinearLayout) linearLayout.findViewById(R.id.mainLayout);
        listMainLayout = (LinearLayout) linearLayout.findViewById(R.id.listMainLayout);
        int tabWidth;
        // Up to four tabs share the screen width, and more tabs get a quarter each: with WIDTH
        // 480, three tabs are 160 wide and six are 120. At least one tab must have been added,
        // since zero tabs would divide by zero.
        if (menuTabTags.size() <= 4) {
            tabWidth = ActivityBase.WIDTH / menuTabTags.size();
        } else {
            tabWidth = ActivityBase.WIDTH / 4;
        }
        for (int i = 0; i < menuTabTags.size(); i++) {
            MenuTabTag menuTabTag = menuTabTags.get(i);
            // Each tab gets its own listener object, but all of them act on this tag's shared tab
            // list and layouts.
            menuTabTag.setMenuTabSelectListener(new MenuTabSelectListenerImp());
            if (i == 0) {
                menuTabTag.setSelected(true);
                // Runs before this tab is drawn, so setTextViewBackground only stores the drawable
                // and the draw below applies it; later tabs get their background the same way.
                menuTabTag.getMenuTabSelectListener().update(menuTabTag.getId());
            } else {
                menuTabTag.setSelected(false);
            }
            menuTabTag.draw(context, menuGroupLayout, tabWidth);
        }
        parent.addView(linearLayout, new ViewGroup.LayoutParams(w, ViewGroup.LayoutParams.FILL_PARENT));
    }

    @Override
    public void scriptSet(Object value) {

    }


    @Override
    public String toPrintString() {
        return null;
    }

    @Override
    public String toPrintTitle() {
        return null;
    }

    @Override
    public void addItem(MenuTabTag menuTabTag) {
        menuTabTags.add(menuTabTag);
        menuTabTag.setParent(this);
    }

    @Override
    public boolean compareValue() {
        return false;
    }

    private class MenuTabSelectListenerImp implements MenuTabTag.MenuTabSelectListener {

        @Override
        public void update(String selectedId) {
            for (MenuTabTag menuTabTag : menuTabTags) {
                // Each match starts a new request; only the response to the latest request is
                // shown.
                if (menuTabTag != null && menuTabTag.getId().equals(selectedId)) {
                    menuTabTag.setSelected(true);
                    menuTabTag.setTextViewBackground(R.drawable.dynamic_hyt_menugroup_bg_s);
                    execute(menuTabTag.getUrl());
                } else {
                    // Tabs that don't match, including ones not drawn yet, get the unselected
                    // background.
                    menuTabTag.setSelected(false);
                    menuTabTag.setTextViewBackground(R.drawable.dynamic_hyt_menugroup_bg);
                }
            }
        }

        /**
         * 点击菜单项, 开启线程请求数据
         */
        private void execute(final String url) {
            // Shows the loading view and empties both content areas before the request starts, so
            // the old page disappears at once.
            loadingItemLayout.setVisibility(View.VISIBLE);
            mainLayout.removeAllViews();
            listMainLayout.removeAllViews();
            menuTabUrl = url;

            // The thread object itself travels in the result message, which lets the handler tell
            // this request apart from newer ones.
            final Thread getContentThread = new Thread() {
                @Override
                public void run() {
                    String result = null;
                    try {
                        // Runs off the main thread; the result is handed over with this thread
                        // in message 1001.
                        result = IOUtils.toString(HttpRequest.request(url, context));
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (HttpException e) {
                        e.printStackTrace();
                    }
                    // On an IO or HTTP error the message carries no content, so the loading view
                    // is hidden.
                    tagHandler.sendMessage(tagHandler.obtainMessage(1001, new Object[]{this, result}));
                }
            };

            // Replacing this field before start makes the result of any earlier thread stale by
            // the time it arrives.
            contentThread = getContentThread;
            getContentThread.start();
        }

    }

    /**
     * 显示请求到的界面
     */
    Handler tagHandler = new Handler(Looper.getMainLooper()){
        // Runs on the main thread because the handler is bound to the main looper, so views can be
        // changed here.
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 1001:
                    Object[] result = (Object[]) msg.obj;
                    // A stale result is dropped before the try, so its finally does not run and
                    // the loading view stays up for the newer request still running.
                    if (result[0] != contentThread) {
                        break;
                    }
                    content = (String) result[1];
                    try {
                        // A null body from a failed request draws nothing, while the finally block
                        // still hides the loading view.
                        if (content != null) {
                            ActivityContext activityContextTab = new ActivityContext();
                            // Each page is parsed into a new context whose submitNum starts at
                            // "0", separate from the previous tab's context.
                            activityContextTab.putProperty("submitNum", "0");
                            XMLSaxParser parser = new XMLSaxParser();
                            parser.parse(content, activityContextTab);

                            LinearLayout submitLayout = (LinearLayout)activityContext.getObject("submitLayout");
                            // The submit layout is shared: the old page's controls are removed and
                            // the new context gets the same layout.
                            submitLayout.removeAllViews();
                            activityContextTab.putObject("submitLayout", submitLayout);
                            activityContextTab.putObject("requestUrl", menuTabUrl);

                            Button rightButton = (Button) activityContext.getObject("rightButton");
                            // Set on every load, this replaces the previous page's listener; it
                            // reacts only when the button's text equals the literal compared
                            // below.
                            rightButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if ("操作".equalsIgnoreCase(((Button)v).getText().toString())) {
                                        PopupWindow menuWindow = new SelectButtonPopupWindow(context, (View)activityContext.getObject("buttonView"));
                                        activityContext.putObject("menuWindow", menuWindow);
                                        //获取状态栏高度
                                        Rect frame = new Rect();
                                        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                                        // The top of the visible display frame is the status bar
                                        // height; e.g. a top of 50 places the popup at y 70.
                                        int statusBarHeight = frame.top;

                                        //显示窗口
                                        menuWindow.showAtLocation((View) context.findViewById(R.id.main),
                                                Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, statusBarHeight + 20); //设置layout在PopupWindow中显示的位置
                                    }
                                }
                            });
                            // Hidden after each load; the parsed page gets the same button under
                            // rightButton.
                            rightButton.setVisibility(View.INVISIBLE);
                            activityContextTab.putObject("rightButton", rightButton);
                            Item item = activityContextTab.getFirstRoot();
                            // The first root decides the area: a ListTag sends all roots to the
                            // list area and anything else sends them to the main area. Only
                            // main-area items are pushed onto the outer context.
                            if (item instanceof ListTag) {
                                mainLayout.setVisibility(View.GONE);
                                listMainLayout.setVisibility(View.VISIBLE);
                                while (activityContextTab.hasRootObjects()) {
                                    item = activityContextTab.nextRoot();
                                    item.draw(context, listMainLayout, ViewGroup.LayoutParams.FILL_PARENT);
                                }
                            } else {
                                mainLayout.setVisibility(View.VISIBLE);
                                listMainLayout.setVisibility(View.GONE);
                                while (activityContextTab.hasRootObjects()) {
                                    item = activityContextTab.nextRoot();
                                    item.draw(context, mainLayout, ViewGroup.LayoutParams.FILL_PARENT);
                                    activityContext.pushObject(item);
                                }
                            }

                            // These page properties are copied up even when the page left them
                            // unset.
                            activityContext.putProperty("backable", activityContextTab.getProperty("backable"));
                            activityContext.putProperty("dialogTitle", activityContextTab.getProperty("dialogTitle"));
                            activityContext.putProperty("dialogContent", activityContextTab.getProperty("dialogContent"));
                            activityContext.putProperty("slither", activityContextTab.getProperty("slither"));
                            activityContext.putProperty("title", activityContextTab.getProperty("title"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        loadingItemLayout.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };
}
