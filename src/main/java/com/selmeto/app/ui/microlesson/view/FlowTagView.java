package com.selmeto.app.ui.microlesson.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Flow of rounded tag chips drawn from datas(String[]), in the manner of FlowTagViewSelMore; a tap
 * selects one tag (and deselects it again when tapped twice).
 */
public class FlowTagView extends View {
    private static final int TEXT_SIZE = 30, HORIZONTAL_PADDING = 40, VERTICAL_PADDING = 30,
            TEXT_HORIZONTAL_PADDING = 30, ITEM_HEIGHT = 60, ROUND_RADIUS = 20;
    private static final int COLOR_DEFAULT = 0xFF888888, COLOR_SELECTED = 0xFF4A90E2;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<RectF> rects = new ArrayList<>();
    private String[] datas = new String[0];
    private OnTagSelectedListener listener;
    final Set<Integer> selected = new LinkedHashSet<>();

    public FlowTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TEXT_SIZE);
    }

    public FlowTagView datas(String[] datas) {
        this.datas = datas;
        selected.clear();
        requestLayout();
        return this;
    }

    public FlowTagView listener(OnTagSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Selected positions in the order they were chosen.
     */
    public Set<Integer> getSelectList() {
        return selected;
    }

    void select(int position) {
        if (!selected.remove(position)) {
            selected.clear();
            selected.add(position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int x = getPaddingLeft(), y = getPaddingTop();
        rects.clear();
        for (String text : datas) {
            int width = (int) paint.measureText(text) + 2 * TEXT_HORIZONTAL_PADDING;
            // A tag that would pass the right padding starts a new row.
            if (x > getPaddingLeft() && x + width + HORIZONTAL_PADDING > sizeWidth - getPaddingRight()) {
                x = getPaddingLeft();
                y += ITEM_HEIGHT + VERTICAL_PADDING;
            }
            rects.add(new RectF(x, y, x + width, y + ITEM_HEIGHT));
            x += width + HORIZONTAL_PADDING;
        }
        setMeasuredDimension(sizeWidth, y + ITEM_HEIGHT + getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < rects.size(); i++) {
            RectF rect = rects.get(i);
            float baseline = rect.centerY() + (fm.bottom - fm.top) / 2 - fm.bottom;
            boolean isSelected = selected.contains(i);
            paint.setColor(isSelected ? COLOR_SELECTED : COLOR_DEFAULT);
            paint.setStyle(isSelected ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawRoundRect(rect, ROUND_RADIUS, ROUND_RADIUS, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(isSelected ? Color.WHITE : Color.BLACK);
            canvas.drawText(datas[i], rect.left + TEXT_HORIZONTAL_PADDING, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < rects.size(); i++) {
                if (rects.get(i).contains(event.getX(), event.getY())) {
                    select(i);
                    invalidate();
                    if (listener != null) {
                        listener.onTagSelected(this, i);
                    }
                    performClick();
                    break;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public interface OnTagSelectedListener {
        void onTagSelected(FlowTagView view, int position);
    }
}
