// Stand-in for SmartRefreshHeader 1.1's MaterialHeader: a spinning circle, optionally over a bezier wave.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class MaterialHeader extends ProgressBar implements RefreshHeader {
    private boolean mShowBezierWave;
    private final Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWavePaint.setColor(0xff11bbff);
    }

    public MaterialHeader setShowBezierWave(boolean show) {
        mShowBezierWave = show;
        invalidate();
        return this;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if (mShowBezierWave) {
            // The wave here has one fixed shape taken from the view's own size, the same at any
            // pull, whereas the library's wave follows how far the header is pulled.
            int w = getWidth(), h = getHeight();
            Path wave = new Path();
            wave.lineTo(w, 0);
            wave.lineTo(w, h / 2f);
            wave.quadTo(w / 2f, h, 0, h / 2f);
            wave.close();
            canvas.drawPath(wave, mWavePaint);
        }
        super.onDraw(canvas);
    }

    @Override
    public View getView() {
        return this;
    }
}
