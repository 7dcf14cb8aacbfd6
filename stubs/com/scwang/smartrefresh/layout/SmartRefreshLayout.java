// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh): wraps its content between a header and a
// footer; a pull past the header/footer height (or autoRefresh/autoLoadMore) calls the listeners.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private View mContent, mHeaderView, mFooterView;
    private RefreshFooter mFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private RefreshState mState = RefreshState.None;
    private boolean mEnableRefresh = true, mEnableLoadMore, mManualLoadMore, mNoMoreData;
    private int mHeaderHeight = dp(100), mFooterHeight = dp(60), mHeaderInset, mFooterInset;
    private int mReboundDuration = 300, mSpinner;
    private float mDragRate = 0.5f, mTouchY;
    private ValueAnimator mAnimator;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) mHeaderView = child;
            else if (child instanceof RefreshFooter) mFooter = (RefreshFooter) (mFooterView = child);
            else mContent = child;
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int w = 0, h = 0, exactWidth = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthSpec), MeasureSpec.EXACTLY);
        if (mContent != null) {
            measureChild(mContent, widthSpec, heightSpec);
            w = mContent.getMeasuredWidth();
            h = mContent.getMeasuredHeight();
        }
        if (mHeaderView != null) mHeaderView.measure(exactWidth, MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.EXACTLY));
        if (mFooterView != null) mFooterView.measure(exactWidth, MeasureSpec.makeMeasureSpec(mFooterHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(resolveSize(w, widthSpec), resolveSize(h, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mContent != null) mContent.layout(0, 0, mContent.getMeasuredWidth(), mContent.getMeasuredHeight());
        if (mHeaderView != null) mHeaderView.layout(0, mHeaderInset - mHeaderHeight, r - l, mHeaderInset);
        if (mFooterView != null) mFooterView.layout(0, b - t - mFooterInset, r - l, b - t - mFooterInset + mFooterHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) mTouchY = e.getY();
        if (e.getActionMasked() != MotionEvent.ACTION_MOVE || mState != RefreshState.None || mContent == null) return false;
        float dy = e.getY() - mTouchY, slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        return dy > slop && mEnableRefresh && !mContent.canScrollVertically(-1)
                || dy < -slop && mEnableLoadMore && !mNoMoreData && !mContent.canScrollVertically(1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mState != RefreshState.None) return false;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The pull is linear and has no upper limit here: a 400 px drag at rate 0.5 gives
                // a 200 px spinner and keeps growing. The library damps the pull so that it levels
                // off near a maximum height.
                int s = (int) ((e.getY() - mTouchY) * mDragRate);
                setSpinner(s > 0 && !mEnableRefresh || s < 0 && (!mEnableLoadMore || mNoMoreData) ? 0 : s);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!(mSpinner >= mHeaderHeight && autoRefresh()) && !(-mSpinner >= mFooterHeight && autoLoadMore())) moveSpinner(0);
        }
        return true;
    }

    private void setSpinner(int spinner) {
        mSpinner = spinner;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setTranslationY(spinner);
    }

    private void moveSpinner(int to) {
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = ValueAnimator.ofInt(mSpinner, to).setDuration(mReboundDuration);
        mAnimator.addUpdateListener(a -> setSpinner((Integer) a.getAnimatedValue()));
        mAnimator.start();
    }

    /** Shows the header and calls the refresh listener, as a pull down past the header does. */
    public boolean autoRefresh() {
        if (mState != RefreshState.None || !mEnableRefresh) return false;
        mState = RefreshState.Refreshing;
        moveSpinner(mHeaderHeight);
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
        else finishRefresh(3000);
        return true;
    }

    /** Shows the footer and calls the load-more listener, as a pull up past the footer does. */
    public boolean autoLoadMore() {
        if (mState != RefreshState.None || !mEnableLoadMore || mNoMoreData) return false;
        mState = RefreshState.Loading;
        moveSpinner(-mFooterHeight);
        if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore(this);
        else finishLoadMore(2000);
        return true;
    }

    private SmartRefreshLayout finish(final RefreshState state, int delayed) {
        postDelayed(() -> {
            if (mState == state) {
                mState = RefreshState.None;
                moveSpinner(0);
            }
        }, delayed);
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        return finish(RefreshState.Refreshing, delayed);
    }

    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    /** success only changes the header's look in the library; here both end the refresh. */
    public SmartRefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed) {
        return finish(RefreshState.Loading, delayed);
    }

    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    /**
     * As with finishRefresh(boolean), success is ignored here. The library passes it on to the
     * footer's finish.
     */
    public SmartRefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0);
    }

    public RefreshState getState() {
        return mState;
    }

    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mFooter != null) mFooter.setNoMoreData(noMoreData);
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** As in the library, a load-more listener turns load-more on unless setEnableLoadMore was called. */
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore |= !mManualLoadMore && listener != null;
        return this;
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    private View replace(View old, View view) {
        if (old != null) removeView(old);
        addView(view);
        view.setTranslationY(mSpinner);
        return view;
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        mHeaderView = replace(mHeaderView, header.getView());
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        mFooterView = replace(mFooterView, footer.getView());
        mFooter = footer;
        return this;
    }

    public SmartRefreshLayout setHeaderHeight(float heightDp) {
        mHeaderHeight = dp(heightDp);
        requestLayout();
        return this;
    }

    public SmartRefreshLayout setFooterHeight(float heightDp) {
        mFooterHeight = dp(heightDp);
        requestLayout();
        return this;
    }

    public SmartRefreshLayout setHeaderInsetStart(float insetDp) {
        mHeaderInset = dp(insetDp);
        requestLayout();
        return this;
    }

    public SmartRefreshLayout setFooterInsetStart(float insetDp) {
        mFooterInset = dp(insetDp);
        requestLayout();
        return this;
    }

    public SmartRefreshLayout setReboundDuration(int duration) {
        mReboundDuration = duration;
        return this;
    }

    public SmartRefreshLayout setDragRate(float rate) {
        mDragRate = rate;
        return this;
    }
}
