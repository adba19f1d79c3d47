/*
 * Pull-to-refresh list container: a FrameLayout that stacks a refresh header above a ListView and
 * slides both together when the user drags down from the top of the list. dispatchTouchEvent feeds
 * every event to a GestureDetector whose onScroll calls moveListView. On finger up,
 * releaseListView either springs the header open and triggers OnRefreshListener.onRefresh or
 * closes it, and FlingRunnable animates both moves with a Scroller. The header's current top is
 * kept in scrollPaddingHeight so onLayout reproduces the offset, while scrollState tracks the
 * refresh cycle. A loading row in the list footer (or header) calls onAppend either on click or
 * when scrolling settles at the end, and the caller reports back through onRefreshComplete and
 * onAppendComplete.
 */
package com.gartatra.customcontrol;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.gartatra.view.R;

/**
 * 自定义下拉刷新ListView
 * 
 */
public class ScrollListView extends FrameLayout {

    private static final String TAG = "ScrollListView";

    /**
     * Drag damping factor: GestureDetector distances are multiplied by it before the header moves,
     * so a 10 px finger move shifts the header 9 px.
     */
    public static final double SCALE = 0.9;

    /**
     * 收起刷新头
     */
    public static final int SCROLL_TO_CLOSE = 2;

    /**
     * 正在刷新
     */
    public static final int STATE_REFRESH = 1;

    /**
     * 释放刷新
     */
    public static final int SCROLL_TO_REFRESH = 3;

    /**
     * Duration in ms of the Scroller animation in scrollToClose.
     */
    private static final int CLOSE_DELAY = 300;

    /**
     * Duration in ms of the Scroller animation in scrollToUpdate.
     */
    private static final int REFRESH_DELAY = 300;

    private BaseAdapter listAdapter;

    private GestureDetector gestureDetector;

    private FlingRunnable flingRunnable;

    private ListView listView;

    private LinearLayout headerLayout;

    private LinearLayout footerLayout;

    private OnRefreshListener refreshListener;

    private LinearLayout refreshItemLayout;

    private FrameLayout refreshItemImageLayout;

    private ImageView refreshItemImage;

    private TextView refreshItemText;

    private ProgressBar refreshItemProgressBar;

    /**
     * Refresh cycle state: STATE_REFRESH, SCROLL_TO_CLOSE, SCROLL_TO_REFRESH, or -1 once a close
     * or an append has finished. It starts at 0, which no check matches.
     */
    private int scrollState;

    /**
     * When true, loading more starts when the list settles at its end rather than on a click on
     * the loading row.
     */
    private boolean isAutoLoadMore = false;

    /**
     * 列表拉到底部是否显示加载更多数据, true, 显示 false 不显示
     */
    private boolean isHasMore = true;

    private LinearLayout loadingItemLayout;

    private ProgressBar loadingItemProgressBar;

    private TextView loadingItemText;

    /**
     * Set by the scroll listener when the last visible row is within one row of the total. It
     * starts true.
     */
    private boolean isListEnd = true;

    private boolean isLongPressing;

    private boolean isScrolling = false;

    /**
     * While true, dispatchTouchEvent ignores all touches. onInitLoad sets it and onAppendComplete
     * clears it.
     */
    private boolean isInitLoading = false;

    /**
     * Header top recorded at the previous updateRefreshView call. Comparing it with the current
     * top starts an arrow animation only when the header crosses 0.
     */
    private int refreshItemTop;

    private float lastY;

    private int refreshItemHeight;

    /**
     * Header top that onLayout reproduces. It is kept equal to refreshItemLayout.getTop() after
     * each move so that a relayout keeps the drag; -refreshItemHeight means fully hidden.
     */
    private int scrollPaddingHeight;

    private Animation animationUp;

    private Animation animationDown;

    /**
     * Target header top of the current fling: 0 when opening for a refresh, -refreshItemHeight
     * when closing. moveListView clamps fling steps so the header never goes above it.
     */
    private int mDestPadding;

    public ScrollListView(Context context) {
        super(context);

        gestureDetector = new GestureDetector(context, new OnGestureListenerImpl());
        flingRunnable = new FlingRunnable();

        // gestureDetector must exist before init, because init turns off its long-press detection.
        init();
        addRefreshItem();
        addListView();
    }

    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        gestureDetector = new GestureDetector(context, new OnGestureListenerImpl());
        flingRunnable = new FlingRunnable();

        init();
        addRefreshItem();
        addListView();
    }

    private void init() {
        refreshItemHeight = getResources().getDimensionPixelSize(R.dimen.listview_item_refresh_height);

        setDrawingCacheEnabled(false);
        setBackgroundDrawable(null);
        // Children may draw outside this view's bounds, since the header is moved to negative
        // tops.
        setClipChildren(false);

        gestureDetector.setIsLongpressEnabled(false);

        // Both start one header height above 0, so the header is laid out fully hidden above the
        // list.
        scrollPaddingHeight = -refreshItemHeight;

        refreshItemTop = -refreshItemHeight;
    }

    private void addRefreshItem() {
        AnimationListenerImpl animationImpl = new AnimationListenerImpl();

        animationUp = AnimationUtils.loadAnimation(getContext(), R.anim.listview_rotate_up);
        animationUp.setAnimationListener(animationImpl);

        animationDown = AnimationUtils.loadAnimation(getContext(), R.anim.listview_rotate_down);
        animationDown.setAnimationListener(animationImpl);

        refreshItemLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.listview_item_refresh, null);

        refreshItemImageLayout = (FrameLayout) refreshItemLayout.findViewById(R.id.refresh_image_layout);
        refreshItemText = (TextView) refreshItemLayout.findViewById(R.id.refresh_title);
        refreshItemImage = (ImageView) refreshItemLayout.findViewById(R.id.refresh_image);
        refreshItemProgressBar = (ProgressBar) refreshItemLayout.findViewById(R.id.refresh_progress);

        addView(refreshItemLayout);
    }

    @SuppressLint("NewApi")
    private void addListView() {
        listView = new ListView(getContext());

        listView.setDivider(getResources().getDrawable(R.color.gray));
        listView.setDividerHeight(2);
        listView.setCacheColorHint(0);
        listView.setDrawSelectorOnTop(false);
        listView.setFadingEdgeLength(0);
        listView.setScrollbarFadingEnabled(true);

        // Focusable widgets inside rows cannot take focus away from the list's rows.
        listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        // The header and footer containers stay attached to the ListView; only their contents are
        // swapped by the add and remove methods.
        headerLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.listview_header_footer,
                null);
        listView.addHeaderView(headerLayout);

        footerLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.listview_header_footer,
                null);

        listView.addFooterView(footerLayout);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Auto append fires only when scrolling stops with the end reached, more data
                // expected and auto mode on.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && isListEnd && isHasMore
                        && isAutoLoadMore) {
                    onAppend();
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                if (isAutoLoadMore) {
                    // Example: first 10 with 8 visible and a total of 19 gives 18 >= 18, so the
                    // list counts as at its end.
                    if (firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
                        isListEnd = true;
                    } else {
                        isListEnd = false;
                    }
                }
            }
        });

        addView(listView);
    }

    /**
     * 移动ListView
     * 
     * @param distanceY
     * @param isFling
     * @return
     */
    private boolean moveListView(float distanceY, boolean isFling) {
        // Returns true when the drag was applied; the gesture detector passes this back to
        // dispatchTouchEvent as isMoving. Positive distanceY moves the content up.
        boolean flag = false;

        // With the header already hidden, an upward move changes nothing and the list keeps the
        // scroll.
        if (distanceY > 0 && refreshItemLayout.getTop() == -refreshItemHeight) {
            scrollPaddingHeight = -refreshItemHeight;
        } else {
            if (isFling) {
                // Clamp so that the new top (top - distanceY) does not go below mDestPadding.
                // Closing from -30 with a height of 100 stops at -100. Opening with the header at
                // -100 and mDestPadding 0 gives distanceY = -100, so the first frame snaps the
                // header to 0.
                if (refreshItemLayout.getTop() - distanceY < mDestPadding) {
                    distanceY = refreshItemLayout.getTop() - mDestPadding;
                }

                refreshItemLayout.offsetTopAndBottom((int) -distanceY);
                listView.offsetTopAndBottom((int) -distanceY);

                scrollPaddingHeight = refreshItemLayout.getTop();

                // onRefresh switches the state to STATE_REFRESH, so later frames that rest at 0
                // fail this check and the refresh fires once.
                if (mDestPadding == 0 && refreshItemLayout.getTop() == 0 && scrollState == SCROLL_TO_REFRESH) {
                    onRefresh();
                }

                invalidate();

                updateRefreshView();

                flag = true;
            } else {
                // Outside a refresh the header follows the finger freely; during a refresh it
                // moves freely only upward.
                if (scrollState != STATE_REFRESH || scrollState == STATE_REFRESH && distanceY > 0) {
                    refreshItemLayout.offsetTopAndBottom((int) -distanceY);
                    listView.offsetTopAndBottom((int) -distanceY);

                    scrollPaddingHeight = refreshItemLayout.getTop();
                } else if (scrollState == STATE_REFRESH && distanceY < 0) {
                    if (refreshItemLayout.getTop() <= 0) {
                        // 超过下限就按下限函数移动
                        if (refreshItemLayout.getTop() - distanceY > 0) {
                            distanceY = refreshItemLayout.getTop();
                        }

                        refreshItemLayout.offsetTopAndBottom((int) -distanceY);
                        listView.offsetTopAndBottom((int) -distanceY);

                        scrollPaddingHeight = refreshItemLayout.getTop();
                    }
                }

                // Moving up past hidden snaps back to exactly -refreshItemHeight. With a height of
                // 100 and a top of -90, a 30 px push gives -120, then distanceY = 20 moves it back
                // to -100, and false is returned.
                if (distanceY > 0 && refreshItemLayout.getTop() <= -refreshItemHeight) {
                    scrollPaddingHeight = -refreshItemHeight;
                    distanceY = -refreshItemHeight - refreshItemLayout.getTop();

                    refreshItemLayout.offsetTopAndBottom((int) distanceY);
                    listView.offsetTopAndBottom((int) distanceY);

                    scrollPaddingHeight = refreshItemLayout.getTop();

                    updateRefreshView();

                    invalidate();
                } else {
                    updateRefreshView();

                    invalidate();

                    flag = true;
                }
            }
        }

        return flag;
    }

    /**
     * Runs on finger up or cancel. A header pulled below top 0 springs back to 0 and refreshes; a
     * top of 0 or less animates closed. Returns true only in the isScrolling branch, which clears
     * the flag and does not move anything.
     */
    private boolean releaseListView() {
        boolean isDispatchEvent = false;

        if (isScrolling) {
            isScrolling = false;

            isDispatchEvent = true;
        } else {
            if (refreshItemLayout.getTop() > 0) {
                scrollToUpdate(false);
            } else {
                scrollToClose();
            }

            invalidate();
        }

        return isDispatchEvent;
    }

    /**
     * Switches the header between its pull prompt and its release prompt, and starts the arrow
     * rotation when the top crosses 0. During a refresh the prompt is left alone.
     */
    private void updateRefreshView() {
        if (scrollState != STATE_REFRESH) {
            if (refreshItemLayout.getTop() < 0) {
                refreshItemImage.setVisibility(View.VISIBLE);
                refreshItemProgressBar.setVisibility(View.INVISIBLE);

                refreshItemText.setText(R.string.text_drop_dowm);

                // The rotation back is skipped while closing, so the arrow stays still while the
                // header slides away after a refresh.
                if (refreshItemTop >= 0 && scrollState != SCROLL_TO_CLOSE) {
                    refreshItemImage.startAnimation(animationUp);
                }
            } else if (refreshItemLayout.getTop() > 0) {
                refreshItemText.setText(R.string.text_release_update);

                refreshItemProgressBar.setVisibility(View.INVISIBLE);
                refreshItemImage.setVisibility(View.VISIBLE);

                if (refreshItemTop <= 0) {
                    refreshItemImage.startAnimation(animationDown);
                }
            }
        }

        // Recorded on every call, including during a refresh, so the next crossing check compares
        // against the latest top.
        refreshItemTop = refreshItemLayout.getTop();
    }

    private void updateCommon() {
        // A count equal to the header rows plus the footer rows means the adapter supplies no data
        // rows; only then does the footer keep its loading row.
        if (listView.getCount() == listView.getHeaderViewsCount() + listView.getFooterViewsCount()) {
            // 数据为空
            Log.e("out", "数据为空");
        } else {
            // 移除底部视图
            removeFooterView();
        }

    }

    private void scrollToClose() {
        // The scroll distance is one header height. Release closes only from top <= 0, so this
        // reaches -refreshItemHeight, where the clamp in moveListView stops it.
        mDestPadding = -refreshItemHeight;
        flingRunnable.startFling(refreshItemHeight, CLOSE_DELAY);
    }

    public void scrollToUpdate(boolean setHeader) {
        // Arms onRefresh for when the header reaches top 0. With true, a 50 px fling runs, and for
        // a hidden header the clamp snaps it to 0 on the first frame. Otherwise the distance is
        // the current top, so a header at 120 slides up 120 px to 0.
        scrollState = SCROLL_TO_REFRESH;
        mDestPadding = 0;
        if (setHeader) {
            flingRunnable.startFling(50, REFRESH_DELAY);
        } else {
            flingRunnable.startFling(refreshItemLayout.getTop(), REFRESH_DELAY);
        }
    }

    private void onRefresh() {
        // Reached from moveListView when an opening fling lands at top 0.
        scrollState = STATE_REFRESH;

        refreshItemText.setText(R.string.text_loading);
        refreshItemProgressBar.setVisibility(View.VISIBLE);
        refreshItemImage.setVisibility(View.INVISIBLE);

        if (refreshListener != null) {
            // The state stays STATE_REFRESH until onRefreshComplete is called.
            refreshListener.onRefresh();
        }
    }

    public void onRefreshComplete() {
        onRefreshComplete(null);
    }

    /**
     * 下拉刷新完成
     * 
     * @param date
     */
    public void onRefreshComplete(String date) {
        // SCROLL_TO_CLOSE stops updateRefreshView from replaying the arrow rotation during the
        // close; FlingRunnable sets -1 when the close ends.
        scrollState = SCROLL_TO_CLOSE;

        // Resets the arrow, which the release-prompt rotation may have left pointing up.
        refreshItemImage.setImageResource(R.drawable.listview_arrow_down);
        // loadingItemLayout is created only in onFinishInflate. An instance built in code without
        // inflation leaves it null, so the footer methods would throw.
        if (loadingItemProgressBar != null) {
            loadingItemProgressBar.setVisibility(View.INVISIBLE);
        }

        updateCommon();

        scrollToClose();
    }

    public void onInitLoad() {
        // Adds the loading row only to an empty footer, so repeated calls do not add it twice.
        if (footerLayout.getChildCount() == 0) {
            footerLayout.addView(loadingItemLayout);
        }

        // Touches stay blocked until onAppendComplete. The disabled row cannot start a second load
        // by click.
        isInitLoading = true;
        loadingItemLayout.setEnabled(false);

        scrollState = STATE_REFRESH;

        loadingItemProgressBar.setVisibility(View.VISIBLE);
        loadingItemText.setText(R.string.text_loading);
    }

    private void onAppend() {
        // Reached by a click on the loading row or by the scroll listener at the list end. The row
        // stays disabled until onAppendComplete, so its clicks cannot start another load.
        loadingItemLayout.setEnabled(false);

        // STATE_REFRESH also sends finger-up events straight to the children instead of releasing
        // the header.
        scrollState = STATE_REFRESH;

        loadingItemProgressBar.setVisibility(View.VISIBLE);
        loadingItemText.setText(R.string.text_loading);

        if (refreshListener != null) {
            refreshListener.onAppend();
        }
    }

    public void onAppendComplete(String date) {
        // Back to idle. The row is re-enabled after updateCommon, which clears it from the footer
        // when the list has data.
        scrollState = -1;

        loadingItemProgressBar.setVisibility(View.INVISIBLE);
        loadingItemText.setText(R.string.text_see_more);

        updateCommon();

        if (isInitLoading) {
            isInitLoading = false;
        }

        loadingItemLayout.setEnabled(true);
    }

    public void onAppendComplete() {
        onAppendComplete(null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returns true unless an initial load is running, so this view claims the whole gesture.
        // During an initial load it returns false and passes nothing to the children.
        boolean flag = false;

        if (!isInitLoading) {
            flag = true;

            int action = ev.getAction();

            if (action == MotionEvent.ACTION_DOWN) {
                isLongPressing = true;
            }

            // For ACTION_MOVE the result is true when onScroll moved the header during this event.
            boolean isMoving = gestureDetector.onTouchEvent(ev);

            switch (action) {
                case MotionEvent.ACTION_UP: {
                    boolean flag2 = true;
                    // flag2 is true when the finger lifted inside the list's vertical bounds.
                    if (listView.getTop() > ev.getY() || ev.getY() > listView.getBottom()) {
                        flag2 = false;
                    }

                    // A hidden header with the lift inside the list, or a running refresh or
                    // append, lets the children get a normal up; otherwise the header is released.
                    if (!isMoving && refreshItemLayout.getTop() == -refreshItemHeight && flag2
                            || scrollState == STATE_REFRESH) {
                        super.dispatchTouchEvent(ev);
                    } else {
                        releaseListView();
                    }

                    break;
                }

                case MotionEvent.ACTION_CANCEL: {
                    // The header still springs back or closes when the gesture is cancelled, and
                    // the children are then told to reset.
                    releaseListView();
                    super.dispatchTouchEvent(ev);
                    break;
                }

                case MotionEvent.ACTION_DOWN: {
                    isLongPressing = false;
                    super.dispatchTouchEvent(ev);
                    break;
                }

                case MotionEvent.ACTION_MOVE:
                    // f1 is positive when the finger moves up.
                    float f1 = lastY - ev.getY();
                    lastY = ev.getY();

                    // The header is hidden and not being dragged, so this is an ordinary list
                    // scroll. Exceptions from the children's handling are swallowed, and the event
                    // counts as handled.
                    if (!isMoving && refreshItemLayout.getTop() == -refreshItemHeight) {
                        try {
                            return super.dispatchTouchEvent(ev);
                        } catch (Exception e) {
                            e.printStackTrace();

                            return flag;
                        }
                    }

                    // While the header is pulled down and the finger keeps moving down, the
                    // children get a cancel, so a pressed row and the list's own scrolling stop.
                    if (isMoving && (listView.getTop() > 0) && f1 < 0) {
                        ev.setAction(MotionEvent.ACTION_CANCEL);

                        super.dispatchTouchEvent(ev);
                    }

                    break;

            }
        }

        return flag;
    }

    @Override
    @SuppressLint("NewApi")
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadingItemLayout = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.listview_item_loading, null);

        loadingItemText = (TextView) loadingItemLayout.findViewById(R.id.loading_title);
        loadingItemProgressBar = (ProgressBar) loadingItemLayout.findViewById(R.id.loading_progress);
        // The click loads more only in manual mode; setAutoLoadMore replaces this listener.
        loadingItemLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAutoLoadMore) {
                    onAppend();// 加载更多
                }
            }
        });

        // Builds another list configured like the one in addListView and reassigns listView,
        // headerLayout and footerLayout, so every later call works on this instance. It is added
        // last and so sits above the earlier child.
        listView = new ListView(getContext());
        listView.setDivider(new ColorDrawable(Color.GRAY));
        listView.setDividerHeight(2);
        listView.setCacheColorHint(R.color.transparent);
        listView.setDrawSelectorOnTop(false);
        listView.setFadingEdgeLength(0);
        listView.setScrollbarFadingEnabled(true);

        listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        headerLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.listview_header_footer,
                null);
        listView.addHeaderView(headerLayout);
        footerLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.listview_header_footer,
                null);
        listView.addFooterView(footerLayout);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && isListEnd && isHasMore
                        && isAutoLoadMore) {
                    onAppend();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                if (isAutoLoadMore) {
                    if (firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
                        isListEnd = true;
                    } else {
                        isListEnd = false;
                    }
                }
            }

        });
        addView(listView);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Ignores the given bounds. The header spans scrollPaddingHeight to scrollPaddingHeight +
        // refreshItemHeight, and the list starts right below it with the full measured height.
        // With a height of 100 pulled to top 30, the header spans 30 to 130 and the list starts at
        // 130.
        int listTop = scrollPaddingHeight + refreshItemHeight;

        int listWidth = getMeasuredWidth();
        int listHeight = getMeasuredHeight();
        refreshItemLayout.layout(0, scrollPaddingHeight, listWidth, listTop);

        listView.layout(0, listTop, listWidth, listTop + listHeight);
    }

    public ListView getListView() {
        return listView;
    }

    public BaseAdapter getAdapter() {
        return listAdapter;
    }

    public void setAdapter(BaseAdapter adapter) {
        listAdapter = adapter;

        listView.setAdapter(adapter);
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    /**
     * Needs the loading row built in onFinishInflate. Auto mode installs a listener that appends
     * when scrolling stops at the end and drops the row's click. Manual mode makes the row
     * clickable and removes the scroll listener, so isListEnd stops updating.
     */
    public void setAutoLoadMore(boolean isAutoLoad) {
        isAutoLoadMore = isAutoLoad;

        if (isAutoLoadMore) {
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && isListEnd && isHasMore) {
                        onAppend();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                        int totalItemCount) {
                    if (firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
                        isListEnd = true;
                    } else {
                        isListEnd = false;
                    }
                }
            });
            loadingItemLayout.setOnClickListener(null);
        } else {
            loadingItemLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAppend();
                }
            });
            listView.setOnScrollListener(null);
        }

    }

    /**
     * 设置是否显示头部视图
     * 
     * @param isDisplay
     */
    public void displayHeaderView(boolean isDisplay) {
        // The header is cleared first, so false leaves it empty.
        removeHeaderView();

        if (isDisplay) {
            // The header slot is filled with the shared loading view. Shared with the footer, a
            // view can have only one parent, so it is taken out of the footer first.
            if (loadingItemLayout != null && loadingItemLayout.getParent() == footerLayout) {
                removeFooterView();
            }
            addHeaderView(loadingItemLayout);
        }

    }

    public void enabledHeaderView(boolean isEnabled) {
        if (isEnabled) {
            listView.setHeaderDividersEnabled(true);
        } else {
            listView.setHeaderDividersEnabled(false);
        }
    }

    /**
     * 移除头部视图
     */
    public void removeHeaderView() {
        headerLayout.removeAllViews();
    }

    /**
     * 增加头部视图
     * 
     * @param view
     */
    public void addHeaderView(View view) {
        // The container holds at most one view, and null just empties it. The container stays in
        // the ListView, so the header row remains even when it is empty.
        headerLayout.removeAllViews();

        if (view != null) {
            headerLayout.addView(view);
        }
    }

    public void displayFooterView(boolean isDisplay) {
        // The footer is cleared first, so false leaves it empty and true puts the loading row
        // back.
        removeFooterView();

        if (isDisplay) {
            addFooterView(loadingItemLayout);
        }

    }

    public void enabledFooterView(boolean isEnabled) {
        if (isEnabled) {
            listView.setFooterDividersEnabled(true);
        } else {
            listView.setFooterDividersEnabled(false);
        }
    }

    public void removeFooterView() {
        footerLayout.removeAllViews();
    }

    public void addFooterView(View view) {
        // The same single-view rule applies here as in addHeaderView.
        footerLayout.removeAllViews();

        if (view != null) {
            footerLayout.addView(view);
        }
    }

    /**
     * onRefresh is called once the pulled header opens and onAppend when more rows are requested.
     * Each must be answered with onRefreshComplete or onAppendComplete.
     */
    public interface OnRefreshListener {
        void onRefresh();

        void onAppend();
    }

    private class AnimationListenerImpl implements Animation.AnimationListener {
        public void onAnimationStart(Animation animation) {
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationEnd(Animation animation) {
            // When a rotation ends, the arrow image is chosen from where the header now is. At
            // exactly 0 it is chosen by comparing with the previously recorded top.
            int top = refreshItemLayout.getTop();

            if (top < 0) {
                refreshItemImage.setImageResource(R.drawable.listview_arrow_down);
            } else if (top > 0) {
                refreshItemImage.setImageResource(R.drawable.listview_arrow_up);
            } else {
                if (top < refreshItemTop) {
                    refreshItemImage.setImageResource(R.drawable.listview_arrow_down);
                } else {
                    refreshItemImage.setImageResource(R.drawable.listview_arrow_up);
                }
            }
        }
    }

    private class OnGestureListenerImpl extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The list counts as at its start when it is empty or when row 0 is visible with its
            // top at 0.
            boolean isListStart = false;
            float offsetDistanceY;

            if (listView.getCount() == 0) {
                isListStart = true;
            } else {
                View child = listView.getChildAt(0);
                if (listView.getFirstVisiblePosition() == 0 && child != null && child.getTop() == 0) {
                    isListStart = true;
                }
            }

            offsetDistanceY = (float) (distanceY * SCALE);

            boolean isMoving = false;

            // The header moves for a pull down at the list start, or for any drag while it is
            // partly shown, so pushing up closes it before the list scrolls.
            if (offsetDistanceY < 0 && isListStart || refreshItemLayout.getTop() > -refreshItemHeight) {
                isMoving = moveListView(offsetDistanceY, false);
            }

            return isMoving;
        }

    }

    /**
     * Animates the header one frame per post; each run passes the Scroller's increment since the
     * previous frame to moveListView in fling mode.
     */
    private class FlingRunnable implements Runnable {

        private Scroller scroller;

        /**
         * Scroller Y already applied to the views.
         */
        private int flingY;

        public FlingRunnable() {
            scroller = new Scroller(getContext());
        }

        @Override
        public void run() {
            boolean isNoFinish = scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            int diffY = currY - flingY;

            if (isNoFinish) {
                moveListView(diffY, true);

                flingY = currY;

                post(this);
            } else {
                removeCallbacks(this);

                // When the animation ends, a finished close returns the state to idle (-1).
                if (scrollState == SCROLL_TO_CLOSE) {
                    scrollState = -1;
                }
            }
        }

        public void startFling(int distanceY, int duration) {
            // Restarts the animation: pending runs are dropped, and flingY is reset because every
            // scroll starts at 0. A zero distance becomes -1, one pixel downward.
            int newY = distanceY;
            if (newY == 0) {
                newY--;
            }

            removeCallbacks(this);

            flingY = 0;

            scroller.startScroll(0, 0, 0, newY, duration);

            post(this);
        }

    }

}
