// Stand-in for SmartRefreshLayout 1.1's footer.BallPulseFooter: three dots shown while loading more.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class BallPulseFooter extends View implements RefreshFooter {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BallPulseFooter(Context context) {
        this(context, null);
    }

    public BallPulseFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xff888888);
    }

    /** This stand-in draws every style alike: the footer slides in with the content. */
    public BallPulseFooter setSpinnerStyle(SpinnerStyle style) {
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The dots are drawn still in this stub; the library's footer pulses them while loading.
        float r = getResources().getDisplayMetrics().density * 4, x = getWidth() / 2f, y = getHeight() / 2f;
        for (int i = -1; i <= 1; i++) canvas.drawCircle(x + i * 4 * r, y, r, mPaint);
    }

    @Override
    public View getView() {
        return this;
    }

    /** Like the library's, this footer has no no-more-data look. */
    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        return false;
    }
}
