/*
 * A ListView with a pull-to-refresh header and a load-more footer, both built in code in init()
 * and driven by a small state machine. onTouchEvent moves the state through DONE, PULL_TO_REFRESH
 * and RELEASE_TO_REFRESH while the user drags down from the top, and a release past the header
 * height enters REFRESHING and calls the listener. The list stays in REFRESHING, ignoring further
 * pulls, until the caller reports back through onRefreshComplete. Loading more uses a separate
 * loading flag that startLoadMore sets and onLoadMoreComplete clears. Both features start disabled
 * until setCanRefresh and setCanLoadMore turn them on.
 */
package com.cn.elnenix.room.widget.list;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.elnenix.room.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新、加载更多的 ListView。
 * 顶部加了一个刷新头（占第 0 行，所以点击回调里的 position 要减 1），底部加了“加载更多”。
 * 在顶部往下拉过刷新头的高度再松手触发 onRefresh()；滚到底停下或点“加载更多”触发 onLoadMore()。
 */
public class PullRefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface PullRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Pull states kept in state; only onTouchEvent, startRefresh, onRefreshComplete and
     * setCanRefresh change it.
     */
    private static final int DONE = 0;
    private static final int PULL_TO_REFRESH = 1;
    private static final int RELEASE_TO_REFRESH = 2;
    private static final int REFRESHING = 3;
    // 手指移动距离 : 刷新头露出的距离
    private static final int RATIO = 2;

    private LinearLayout headView;
    private TextView tipsText;
    private TextView lastUpdatedText;
    /**
     * Natural height of the header, measured once in init; a top padding of minus this value hides
     * the header fully.
     */
    private int headHeight;
    private TextView footText;

    private PullRefreshListener listener;
    private boolean canRefresh;
    private boolean canLoadMore;
    /**
     * True from startLoadMore until onLoadMoreComplete or setCanLoadMore(false), so a second load
     * cannot start while one is running.
     */
    private boolean loading;
    private int state = DONE;
    /**
     * True while the current gesture began, or has since arrived, at the top of the list; only
     * then does a drag move the header.
     */
    private boolean recording;
    private float startY;

    public PullRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public PullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // 10 dp in pixels, e.g. 20 px at density 2.0, used as the vertical padding of the header
        // and footer texts.
        int pad = (int) (10 * getResources().getDisplayMetrics().density);

        headView = new LinearLayout(context);
        headView.setOrientation(LinearLayout.VERTICAL);
        tipsText = new TextView(context);
        tipsText.setTextSize(15);
        tipsText.setTextColor(Color.DKGRAY);
        tipsText.setPadding(0, pad, 0, 0);
        tipsText.setText(R.string.list_pull_refresh);
        lastUpdatedText = new TextView(context);
        lastUpdatedText.setTextSize(12);
        lastUpdatedText.setTextColor(Color.GRAY);
        lastUpdatedText.setPadding(0, 0, 0, pad);
        tipsText.setGravity(Gravity.CENTER);
        lastUpdatedText.setGravity(Gravity.CENTER);
        headView.addView(tipsText, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        headView.addView(lastUpdatedText, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // UNSPECIFIED in both directions lets the header report its full wrap-content height
        // before it is attached to the list.
        headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headHeight = headView.getMeasuredHeight();
        // Collapses the header before it is added, so the list first shows with no visible gap at
        // the top.
        hideHead();
        // Added as not selectable, so taps on the header row do not reach the item click listener.
        addHeaderView(headView, null, false);

        LinearLayout footView = new LinearLayout(context);
        footText = new TextView(context);
        footText.setGravity(Gravity.CENTER);
        footText.setTextSize(14);
        footText.setTextColor(Color.DKGRAY);
        footText.setPadding(0, pad, 0, pad);
        // A tap on the footer goes through the same guards as scrolling to the end, so it does
        // nothing while a load or refresh is running.
        footText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footView.addView(footText, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addFooterView(footView, null, false);
        // Applies the initial flags: canLoadMore is false here, so the footer text starts hidden.
        updateFoot();

        // Registers through super so the list receives its own scroll state changes; AbsListView
        // keeps one scroll listener, so a later setOnScrollListener call replaces this one.
        super.setOnScrollListener(this);
    }

    public void setPullRefreshListener(PullRefreshListener listener) {
        this.listener = listener;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
        // Turning refresh off also drops an active refresh state, including REFRESHING, and
        // collapses the header.
        if (!canRefresh && state != DONE) {
            state = DONE;
            hideHead();
        }
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        // Clearing loading here means that turning load-more back on later shows "load more" and
        // not a stale loading text.
        if (!canLoadMore) {
            loading = false;
        }
        updateFoot();
    }

    /** 刷新结束：收起刷新头，记下更新时间 */
    public void onRefreshComplete(Date date) {
        state = DONE;
        // A null date keeps the previous last-updated text; the text stays empty until the first
        // non-null date arrives.
        if (date != null) {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
            lastUpdatedText.setText(getResources().getString(R.string.list_last_updated, time));
        }
        hideHead();
    }

    /** 加载更多结束 */
    public void onLoadMoreComplete() {
        loading = false;
        updateFoot();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While refreshing or when refresh is off, touches skip the pull logic but still reach the
        // normal list handling below.
        if (canRefresh && state != REFRESHING) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    recording = atTop();
                    startY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Starts recording mid-gesture when the list has just scrolled back to the
                    // top, resetting startY so the header offset starts from zero, not from the
                    // whole drag.
                    if (!recording && atTop()) {
                        recording = true;
                        startY = ev.getY();
                    }
                    if (recording) {
                        // The header moves half as far as the finger: with headHeight 100, a 250
                        // px drag gives offset 125, which is at least 100, so RELEASE_TO_REFRESH
                        // with a top padding of 25; a 120 px drag gives offset 60,
                        // PULL_TO_REFRESH, and padding -40.
                        int offset = (int) ((ev.getY() - startY) / RATIO);
                        if (offset > 0) {
                            state = offset >= headHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
                            tipsText.setText(state == RELEASE_TO_REFRESH
                                    ? R.string.list_release_refresh : R.string.list_pull_refresh);
                            headView.setPadding(0, offset - headHeight, 0, 0);
                            // Keeps the header row pinned at the top while it grows, so the list
                            // does not scroll its rows instead.
                            setSelection(0);
                        } else if (state != DONE) {
                            state = DONE;
                            hideHead();
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Releasing below the header height collapses it without a refresh; releasing
                    // in DONE leaves everything as it is.
                    recording = false;
                    if (state == RELEASE_TO_REFRESH) {
                        startRefresh();
                    } else if (state == PULL_TO_REFRESH) {
                        state = DONE;
                        hideHead();
                    }
                    break;
                default:
                    break;
            }
        }
        // Always passes the event on, so normal scrolling and item taps keep working during a
        // pull.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滚到最后一行停下时加载更多
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            // getCount() includes the header and footer rows, so this fires when the footer row is
            // the last one visible once scrolling stops.
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * At the top when the header row is first and the first child is not scrolled above the list's
     * top padding; an empty list counts as at the top.
     */
    private boolean atTop() {
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
    }

    private void startRefresh() {
        state = REFRESHING;
        headView.setPadding(0, 0, 0, 0);
        tipsText.setText(R.string.list_refreshing);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Needs at least one adapter row besides the header and footer: with one header, one
        // footer and an empty adapter the count is 2, which is not more than 2, so no load starts.
        boolean hasRows = getAdapter() != null
                && getCount() > getHeaderViewsCount() + getFooterViewsCount();
        if (!canLoadMore || loading || state == REFRESHING || listener == null || !hasRows) {
            return;
        }
        // Set before calling the listener, so a listener that reports completion synchronously
        // leaves loading false again.
        loading = true;
        updateFoot();
        listener.onLoadMore();
    }

    private void hideHead() {
        tipsText.setText(R.string.list_pull_refresh);
        // Negative top padding equal to the header height slides the whole header out of view
        // while it stays in the list.
        headView.setPadding(0, -headHeight, 0, 0);
    }

    private void updateFoot() {
        // GONE hides only the text; the footer row itself stays in the list and still counts in
        // getFooterViewsCount().
        footText.setVisibility(canLoadMore ? VISIBLE : GONE);
        footText.setText(loading ? R.string.list_loading_more : R.string.list_load_more);
    }
}
