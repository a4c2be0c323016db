package com.baidu.homework.common.ui.list;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.homework.common.ui.list.core.SwitchListViewUtil;
import com.zhilinzhixue.R;

/**
 * A ListView with pull-down refresh and load-more at the bottom, and the standard page states
 * around it (loading, empty, error).
 *
 * The page sets an OnUpdateListener and calls prepareLoad: the loading state shows and
 * onUpdate(false) asks for the first page. A pull past the threshold asks again with
 * onUpdate(false); reaching the end of a list that has more asks with onUpdate(true). Each
 * answer ends with refresh(isEmpty, isError, hasMore), which picks the state to show.
 */
public class ListPullView extends FrameLayout {

    public interface OnUpdateListener {
        /** @param isLoadMore true for the next page, false to reload from the first page */
        void onUpdate(boolean isLoadMore);
    }

    public static final int STATE_IDLE = 0;
    public static final int STATE_PULLING = 1;
    public static final int STATE_RELEASE_TO_REFRESH = 2;
    public static final int STATE_REFRESHING = 3;
    public static final int STATE_LOADING_MORE = 4;
    public static final int STATE_NO_MORE = 5;
    public static final int STATE_REFRESH_DONE = 6;

    private static final float PULL_THRESHOLD_DP = 64f;

    private final ListView mListView;
    private final TextView mHeaderText;
    private final View mFooterView;
    private final TextView mFooterText;
    private final SwitchListViewUtil mSwitchListViewUtil;
    private final int mTouchSlop;
    private final float mPullThreshold;

    private OnUpdateListener mUpdateListener;
    private AbsListView.OnScrollListener mOuterScrollListener;
    private View mEmptyViewHasHeader;
    private boolean mEmptyFooterAdded;
    private boolean mHasMore;
    private boolean mCanPullDown = true;
    private boolean mLoading;
    private boolean mClosed;
    private boolean mCanContentSwipeHorizontal;
    private boolean mUseSkin = true;
    private int mPageSize;
    private int mState = STATE_IDLE;
    private String mNoMoreHint;

    private boolean mPullDownEnabled = true;
    private int mPullDownIcon;
    private int mRefreshIcon;
    private float mDownX;
    private float mDownY;
    private boolean mPulling;

    public ListPullView(Context context) {
        this(context, null);
    }

    /** A list whose pull-down to load older rows is on or off. */
    public ListPullView(Context context, boolean pullDownEnabled) {
        this(context, (AttributeSet) null);
        this.mPullDownEnabled = pullDownEnabled;
    }

    public ListPullView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPullThreshold = PULL_THRESHOLD_DP * context.getResources().getDisplayMetrics().density;
        mListView = new ListView(context);
        mListView.setId(R.id.list_pull_list_view);
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mHeaderText = (TextView) LayoutInflater.from(context).inflate(R.layout.list_pull_header, mListView, false);
        mListView.addHeaderView(mHeaderText, null, false);
        mFooterView = LayoutInflater.from(context).inflate(R.layout.list_pull_footer, mListView, false);
        mFooterText = mFooterView.findViewById(R.id.list_pull_footer_text);
        mListView.addFooterView(mFooterView, null, false);
        mFooterView.setVisibility(GONE);
        mNoMoreHint = context.getString(R.string.list_pull_no_more);
        mSwitchListViewUtil = new SwitchListViewUtil(findActivity(context), mListView, new OnClickListener() {
            @Override
            public void onClick(View v) {
                startFirstLoad();
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mOuterScrollListener != null) {
                    mOuterScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mOuterScrollListener != null) {
                    mOuterScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadMore();
                }
            }
        });
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public ListView getListView() {
        return mListView;
    }

    public SwitchListViewUtil getLayoutSwitchViewUtil() {
        return mSwitchListViewUtil;
    }

    public void setOnUpdateListener(OnUpdateListener listener) {
        mUpdateListener = listener;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mOuterScrollListener = listener;
    }

    /** Follows the app skin; the app ships one skin, so the flag is only kept. */
    public void setUseSkin(boolean useSkin) {
        mUseSkin = useSkin;
    }

    /** false turns pull-down refresh off; load-more at the bottom stays. */
    public void setCanPullDown(boolean canPullDown) {
        mCanPullDown = canPullDown;
    }

    /** true lets horizontal swipes inside rows through instead of starting a pull. */
    public void setCanContentSwipeHorizontal(boolean can) {
        mCanContentSwipeHorizontal = can;
    }

    public void setFooterMoreViewTextColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        try {
            mFooterText.setTextColor(Color.parseColor(color));
        } catch (IllegalArgumentException e) {
            // Not a colour: the footer keeps its colour.
        }
    }

    /** The footer text once the last page is in. */
    public void setFootViewNoMoreHint(String hint) {
        mNoMoreHint = hint;
        if (mState == STATE_NO_MORE) {
            mFooterText.setText(hint);
        }
    }

    /** The view shown when a load returns no rows. */
    public void setEmptyView(View view) {
        mSwitchListViewUtil.setViewForType(SwitchListViewUtil.ViewType.EMPTY_VIEW, view);
    }

    /**
     * An empty view for lists with header views: it goes under the headers as a footer, so the
     * headers stay in sight when there are no rows.
     */
    public void addEmptyViewHasHeader(View view) {
        mEmptyViewHasHeader = view;
    }

    /** Shows the empty view given to addEmptyViewHasHeader under the headers. */
    public void showCustomEmptyHasHeadView() {
        if (mEmptyViewHasHeader == null || mEmptyFooterAdded) {
            return;
        }
        mSwitchListViewUtil.showView(SwitchListViewUtil.ViewType.MAIN_VIEW);
        mListView.addFooterView(mEmptyViewHasHeader, null, false);
        mEmptyFooterAdded = true;
    }

    private void hideCustomEmptyHasHeadView() {
        if (mEmptyFooterAdded) {
            mListView.removeFooterView(mEmptyViewHasHeader);
            mEmptyFooterAdded = false;
        }
    }

    public void addFooterView(View view) {
        mListView.addFooterView(view);
    }

    /** One of the STATE_ constants. */
    public int getScrollState() {
        return mState;
    }

    /**
     * Starts the first load: the loading state shows and the listener gets onUpdate(false).
     *
     * @param pageSize rows a full page holds; a first page with fewer rows (and no hasMore)
     *                 hides the footer instead of saying there is no more
     */
    public void prepareLoad(int pageSize) {
        mPageSize = pageSize;
        mClosed = false;
        startFirstLoad();
    }

    /**
     * Starts the first load like {@link #prepareLoad(int)}; showLoading false keeps the list
     * (not the loading view) on screen while it runs.
     */
    public void prepareLoad(int pageSize, boolean showLoading, boolean pullDownEnabled, boolean loadNow) {
        mPageSize = pageSize;
        mClosed = false;
        mPullDownEnabled = pullDownEnabled;
        if (!loadNow) {
            return;
        }
        if (showLoading) {
            startFirstLoad();
        } else {
            requestUpdate(false, STATE_REFRESHING);
        }
    }

    /** The arrow drawn beside the pull-down hint. */
    public void setPullDownIcon(int resId) {
        mPullDownIcon = resId;
        if (resId != 0) {
            mHeaderText.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        }
    }

    /** The icon drawn beside the hint while refreshing. */
    public void setRefreshIcon(int resId) {
        mRefreshIcon = resId;
    }

    public boolean isPullDownEnabled() {
        return mPullDownEnabled;
    }

    private void startFirstLoad() {
        mSwitchListViewUtil.showView(SwitchListViewUtil.ViewType.LOADING_VIEW);
        requestUpdate(false, STATE_REFRESHING);
    }

    private void loadMore() {
        if (!mHasMore || mLoading || mClosed) {
            return;
        }
        mFooterView.setVisibility(VISIBLE);
        mFooterView.findViewById(R.id.list_pull_footer_progress).setVisibility(VISIBLE);
        mFooterText.setText(R.string.list_pull_loading_more);
        requestUpdate(true, STATE_LOADING_MORE);
    }

    private void requestUpdate(boolean isLoadMore, int state) {
        if (mClosed) {
            return;
        }
        mLoading = true;
        mState = state;
        if (mUpdateListener != null) {
            mUpdateListener.onUpdate(isLoadMore);
        }
    }

    /**
     * Ends a load.
     *
     * @param isEmpty the list has no rows
     * @param isError the load failed
     * @param hasMore another page can be asked for
     */
    public void refresh(boolean isEmpty, boolean isError, boolean hasMore) {
        mLoading = false;
        mHasMore = hasMore && !isError;
        mHeaderText.setVisibility(GONE);
        if (isEmpty) {
            mFooterView.setVisibility(GONE);
            if (isError) {
                mSwitchListViewUtil.showView(SwitchListViewUtil.ViewType.ERROR_VIEW);
            } else if (mEmptyViewHasHeader != null && mListView.getHeaderViewsCount() > 1) {
                showCustomEmptyHasHeadView();
            } else {
                mSwitchListViewUtil.showView(SwitchListViewUtil.ViewType.EMPTY_VIEW);
            }
            mState = STATE_REFRESH_DONE;
            return;
        }
        hideCustomEmptyHasHeadView();
        mSwitchListViewUtil.showView(SwitchListViewUtil.ViewType.MAIN_VIEW);
        mFooterView.findViewById(R.id.list_pull_footer_progress).setVisibility(GONE);
        if (mHasMore) {
            mFooterView.setVisibility(GONE);
            mState = STATE_REFRESH_DONE;
        } else if (isError) {
            mFooterView.setVisibility(GONE);
            mState = STATE_REFRESH_DONE;
        } else {
            int rows = mListView.getAdapter() == null ? 0
                    : mListView.getCount() - mListView.getHeaderViewsCount() - mListView.getFooterViewsCount();
            boolean shortPage = mPageSize > 0 && rows < mPageSize;
            mFooterView.setVisibility(shortPage ? GONE : VISIBLE);
            mFooterText.setText(mNoMoreHint);
            mState = STATE_NO_MORE;
        }
    }

    /** Stops the view for good (its page is going): no more loads start and callbacks end. */
    public void close() {
        mClosed = true;
        mLoading = false;
        mPulling = false;
        mState = STATE_IDLE;
        mUpdateListener = null;
        mOuterScrollListener = null;
    }

    private boolean listAtTop() {
        if (mListView.getChildCount() == 0) {
            return true;
        }
        return mListView.getFirstVisiblePosition() == 0 && mListView.getChildAt(0).getTop() >= mListView.getPaddingTop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mClosed || mLoading || !mCanPullDown) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                float dx = Math.abs(ev.getX() - mDownX);
                if (mCanContentSwipeHorizontal && dx > dy) {
                    return false;
                }
                if (mPullDownEnabled && dy > mTouchSlop && listAtTop()) {
                    mPulling = true;
                    mState = STATE_PULLING;
                }
                break;
            default:
                break;
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mPulling) {
            return super.onTouchEvent(ev);
        }
        float dy = Math.max(0, ev.getY() - mDownY);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mHeaderText.setVisibility(VISIBLE);
                boolean ready = dy >= mPullThreshold;
                mState = ready ? STATE_RELEASE_TO_REFRESH : STATE_PULLING;
                mHeaderText.setText(ready ? R.string.list_pull_release_to_refresh : R.string.list_pull_to_refresh);
                return true;
            case MotionEvent.ACTION_UP:
                mPulling = false;
                if (dy >= mPullThreshold) {
                    mHeaderText.setText(R.string.list_pull_refreshing);
                    requestUpdate(false, STATE_REFRESHING);
                } else {
                    mHeaderText.setVisibility(GONE);
                    mState = STATE_IDLE;
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mPulling = false;
                mHeaderText.setVisibility(GONE);
                mState = STATE_IDLE;
                return true;
            default:
                return true;
        }
    }
}
