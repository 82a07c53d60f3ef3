/*
 * ListView with a pull-to-refresh header and a load-more footer, each a single TextView added in
 * init. onTouchEvent drives a small state machine (done, pull, release, refreshing) by resizing
 * the header text, and calls OnRefreshListener when a pull is released past a threshold; callers
 * end the refresh with onLoadComplete or setRefresh. The list is its own scroll listener: it fires
 * OnLoadMoreListener when scrolling stops at the bottom and forwards every onScroll to
 * CustomListViewListener.
 */
package com.drasato.cjpc.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drasato.cjpc.R;

/**
 * 带下拉刷新头和加载更多脚的列表。
 * 头部：在顶部下拉，超过一定距离松手即刷新（OnRefreshListener）；setRefresh(0) 也显示刷新中。
 * 脚部：setHasFoot(true) 时显示，停在底部时回调 OnLoadMoreListener；setHas(1) 显示加载中，setHas(0) 显示没有更多。
 * onLoadComplete() 结束刷新/加载状态。头部占第 0 行。
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {

    /** setRefresh 的状态：刷新中 */
    public static final int REFRESHING = 0;

    /**
     * Internal states. STATE_DONE shares the value 0 with the public REFRESHING, which setRefresh
     * maps rather than stores.
     */
    private static final int STATE_DONE = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;

    private TextView headerText;
    private TextView footerText;
    /**
     * Pull distance in pixels that arms a refresh, and also the height of the refreshing header
     * and of the footer; it is 60dp, so 120px at density 2.
     */
    private int headerThreshold;

    private int state = STATE_DONE;
    /**
     * True while the current gesture started at, or has reached, the top of the list, so drags
     * count toward the header.
     */
    private boolean tracking;
    private float startY;

    private boolean hasFoot;

    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private CustomListViewListener customListViewListener;

    public CustomListView(Context context) {
        super(context);
        init(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        headerThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);

        LinearLayout header = new LinearLayout(context);
        headerText = newStateText(context);
        header.addView(headerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Added before any adapter rows, so it sits at position 0 and getFirstVisiblePosition() ==
        // 0 means the list is at its top; it is not selectable.
        addHeaderView(header, null, false);

        LinearLayout footer = new LinearLayout(context);
        footerText = newStateText(context);
        footerText.setText(R.string.common_list_load_more);
        footerText.setVisibility(GONE);
        footer.addView(footerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerThreshold));
        addFooterView(footer, null, false);

        // Set through super so the list owns the single scroll listener slot; a caller's
        // setOnScrollListener would replace it, which is why scrolls are forwarded through
        // CustomListViewListener instead.
        super.setOnScrollListener(this);
    }

    private TextView newStateText(Context context) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(getResources().getColor(R.color.common_text_secondary));
        text.setTextSize(14);
        return text;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public void setCustomListViewListener(CustomListViewListener listener) {
        this.customListViewListener = listener;
    }

    /**
     * 是否还有更多数据：有则显示加载更多的脚，滑到底部时回调 OnLoadMoreListener
     */
    public void setHasFoot(boolean hasFoot) {
        this.hasFoot = hasFoot;
        footerText.setText(R.string.common_list_load_more);
        footerText.setVisibility(hasFoot ? VISIBLE : GONE);
    }

    /**
     * 脚部状态：1 正在加载，0 没有更多数据
     */
    public void setHas(int has) {
        // Shows the footer even if setHasFoot(false) hid it; any value other than 1 means no more
        // data.
        footerText.setVisibility(VISIBLE);
        footerText.setText(has == 1 ? R.string.common_list_loading : R.string.common_list_no_more);
    }

    /**
     * 刷新状态：REFRESHING(0) 显示刷新中的头部，其他值收起头部
     */
    public void setRefresh(int refresh) {
        setState(refresh == REFRESHING ? STATE_REFRESHING : STATE_DONE);
    }

    /**
     * 一次刷新或加载结束：收起刷新头，脚部回到加载更多
     */
    public void onLoadComplete() {
        setState(STATE_DONE);
        // With no more data, the footer keeps its last text, such as the no-more message.
        if (hasFoot) {
            footerText.setText(R.string.common_list_load_more);
        }
    }

    private void setState(int newState) {
        state = newState;
        // Only REFRESHING and DONE change the header height; PULL and RELEASE change only the
        // text, so the drag code sizes the header itself.
        switch (newState) {
            case STATE_PULL:
                headerText.setText(R.string.common_list_pull_to_refresh);
                break;
            case STATE_RELEASE:
                headerText.setText(R.string.common_list_release_to_refresh);
                break;
            case STATE_REFRESHING:
                headerText.setText(R.string.common_list_refreshing);
                setHeaderHeight(headerThreshold);
                break;
            default:
                setHeaderHeight(0);
                break;
        }
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerText.getLayoutParams();
        // Negative heights are clamped to 0, which collapses the header.
        params.height = Math.max(0, height);
        headerText.setLayoutParams(params);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Pull handling needs a refresh listener and is off during a refresh, so a second pull
        // cannot fire onRefresh twice.
        if (onRefreshListener != null && state != STATE_REFRESHING) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    tracking = getFirstVisiblePosition() == 0;
                    startY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // When a drag scrolls the list back to the top, tracking starts there and
                    // startY is reset, so the header grows from that point instead of jumping.
                    if (!tracking && getFirstVisiblePosition() == 0) {
                        tracking = true;
                        startY = ev.getY();
                    }
                    if (tracking) {
                        // The header grows at half the finger's travel: at density 2, a 300px drag
                        // gives 150px, past the 120px threshold, so the state becomes RELEASE.
                        int height = (int) ((ev.getY() - startY) / 2);
                        if (height > 0) {
                            setHeaderHeight(height);
                            setState(height >= headerThreshold ? STATE_RELEASE : STATE_PULL);
                            // Consuming the move and pinning the selection at 0 keep the list from
                            // scrolling while the header stretches.
                            setSelection(0);
                            return true;
                        } else if (state != STATE_DONE) {
                            setState(STATE_DONE);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    tracking = false;
                    // Released past the threshold, the header stays at threshold height and
                    // onRefresh is called; released short of it, the header collapses. Both cases
                    // consume the up event, so the list does not treat it as a tap.
                    if (state == STATE_RELEASE) {
                        setState(STATE_REFRESHING);
                        onRefreshListener.onRefresh(this);
                        return true;
                    } else if (state == STATE_PULL) {
                        setState(STATE_DONE);
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount() includes the header and footer, so with 20 rows the count is 22, and the
        // callback fires when index 21, the footer, is visible as scrolling stops; it fires again
        // on every such stop.
        if (scrollState == SCROLL_STATE_IDLE && hasFoot && onLoadMoreListener != null
                && getLastVisiblePosition() >= getCount() - 1) {
            onLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Every scroll is passed on unchanged.
        if (customListViewListener != null) {
            customListViewListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
