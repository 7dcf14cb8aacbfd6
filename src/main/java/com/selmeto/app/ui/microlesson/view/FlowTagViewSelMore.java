/*
 * Lays out a list of forum names as rounded tags that wrap onto new rows, draws them, and lets the
 * user toggle up to three of them by tapping. Callers set styling through the chaining setters,
 * pass the list to datasList and then call commit. After that, each onMeasure rebuilds every Tag
 * with its position, using the current width and paddings. Selected positions live in integerList,
 * which outlives each rebuild and is copied into each new Tag's isSelected flag; onDraw just asks
 * each Tag to paint itself. A tap is matched to a tag index through the Tag rectangles, and
 * setSelect updates both the list and the flag before notifying the listener.
 */
package com.selmeto.app.ui.microlesson.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.selmeto.app.bean.ClassSecondLevelBean;

import java.util.ArrayList;
import java.util.List;

public class FlowTagViewSelMore extends View {

    private int                   textColorDefault   = TEXT_COLOR_DEFAULT;
    private int                   textColorSelected  = TEXT_COLOR_SELECTED;
    private int                   textSize           = TEXT_SIZE;
    private int                   backgroundColorDefault    = BACKGROUND_COLOR_DEFAULT;
    private int                   backgroundColorSelected   = BACKGROUND_COLOR_SELECTED;
    private int                   horizontalPadding         = HORIZONTAL_PADDING;
    private int                   verticalPadding           = VERTICAL_PADDING;
    /**
     * Corner radius, in pixels, for both the outer and the inset rounded rectangles of every tag.
     */
    public static final int       ROUND_RADIUS              = 20;
    private int                   textHorizontalPadding     = TEXT_HORIZONTAL_PADDING;
    private int                   itemHeight                = ITEM_HEIGHT;
    private String[]              datas;
    /**
     * Items whose forum names become the tags, one per item in list order; commit refuses to run
     * while this is null.
     */
    private List<ClassSecondLevelBean.DataBean> listdatas;
    private OnTagSelectedListener listener;
    /**
     * Rebuilt by each onMeasure call, so its indexes match listdatas and its rectangles are valid
     * only after a measure pass.
     */
    private List<Tag>             tags               = new ArrayList<>();
    public static final int           TEXT_COLOR_DEFAULT = Color.BLACK;
    public static final int TEXT_COLOR_SELECTED = Color.WHITE;
    public static final int            TEXT_SIZE          = 30;
    public static final int      BACKGROUND_COLOR_DEFAULT  = 0xFF888888;
    public static final int BACKGROUND_COLOR_SELECTED = 0xFF00ff00;
    public static final int      HORIZONTAL_PADDING        = 40;
    public static final int      VERTICAL_PADDING          = 30;
    public static final int TEXT_HORIZONTAL_PADDING = 30;
    public static final int ITEM_HEIGHT = 60;
    /**
     * Running pen position during onMeasure: startX advances along a row and resets to the left
     * padding on a wrap, while startY moves down one row per wrap.
     */
    private              int      startX;
    private              int startY;
    /**
     * Field initializers run after the super constructor, so getContext() is already set here; a
     * press that moves less than this distance counts as a click.
     */
    private int  mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    /**
     * Tag index under the ACTION_DOWN point, or -1, compared with the index under ACTION_UP.
     */
    private int      mTouchPosition;
    private float    mTouchX;
    private float         mTouchY;
    /**
     * One Paint shared by the view, getRealWidth and every Tag, so each user sets text size, color
     * and style before it measures or draws.
     */
    private Paint         paint              = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Positions of the selected tags in the order they were chosen; kept across tag rebuilds and
     * returned by getSelectListPosition.
     */
    List<Integer> integerList = new ArrayList<>();

    public FlowTagViewSelMore(Context context) {
        super(context);
    }

    public FlowTagViewSelMore(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowTagViewSelMore(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FlowTagViewSelMore backgroundColor(int backgroundColorDefault, int backgroundColorSelected) {
        this.backgroundColorDefault = backgroundColorDefault;
        this.backgroundColorSelected = backgroundColorSelected;
        return this;
    }

    /**
     * Throws if datasList was never called. A relayout is requested on every call.
     */
    public void commit() {
        if (listdatas == null)  {
            Log.e("FlowTagView","maybe not invok the method named datas(String[])");
            throw new IllegalStateException("maybe not invok the method named datas(String[])");
        }
        // Text size is set before the relayout so the widths measured in onMeasure use it;
        // reapplying the current layout params is what requests that relayout.
        paint.setTextSize(textSize);
        setLayoutParams(getLayoutParams());
        invalidate();
    }

    public FlowTagViewSelMore datas(String[] datas) {
        this.datas = datas;
        return this;
    }

    public FlowTagViewSelMore datasList(List<ClassSecondLevelBean.DataBean> datas) {
        this.listdatas = datas;
        return this;
    }

    /**
     * Returns the lowest selected index in display order, or -1, so with several selections it is
     * not necessarily the first one picked.
     */
    public int getSelect() {
        for (int i = 0; i < tags.size(); i++) {
            if (tags.get(i).isSelected) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the live selection list itself, so callers see later changes; an empty selection
     * gives null rather than an empty list.
     */
    public List<Integer> getSelectListPosition() {
        if (this.integerList != null && integerList.size() > 0) {
            return integerList;
        }
        return null;
    }

    public FlowTagViewSelMore itemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
        return this;
    }

    public FlowTagViewSelMore listener(OnTagSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        for (int i = 0; i < tags.size(); i++) {
            tags.get(i).draw(canvas);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        startX = getPaddingLeft();
        startY = getPaddingTop();
        // Tags are rebuilt on every measure; selection flags are restored from integerList.
        tags.clear();

        // A tag wraps when its width plus its trailing horizontalPadding would cross the right
        // padding. With no view padding, width 300, horizontalPadding 40 and two tags 160 wide:
        // the first fits (160+0+40=200), sits at x=0 and moves startX to 200; the second needs
        // 400, so it wraps to x=0, y=60+30=90.
        if (listdatas != null && listdatas.size()>0) {
            for (int i = 0; i < listdatas.size(); i++) {
                if (getRealWidth(paint, textSize,listdatas.get(i).getForum_name(), textHorizontalPadding) + startX
                        + horizontalPadding > sizeWidth - getPaddingRight()) {
                    startX = getPaddingLeft();
                    startY += itemHeight + verticalPadding;
                }
                Tag tag = new Tag(listdatas.get(i).getForum_name(), textSize, textColorDefault, textColorSelected,
                        backgroundColorDefault, backgroundColorSelected, paint, itemHeight, textHorizontalPadding, startX,
                        startY);
                // Selection is reapplied by index, so if the list changes the same positions stay
                // selected, whatever items now sit there.
                tag.isSelected = integerList.contains(i);
                tags.add(tag);
                startX += getRealWidth(paint, textSize, listdatas.get(i).getForum_name(), textHorizontalPadding)
                        + horizontalPadding;
            }
        }

        // Height ends one itemHeight below the last row's top: 90+60=150 in the example above.
        // With an empty or null list it is still top padding plus one itemHeight plus bottom
        // padding. The width is taken from the spec whatever its mode.
        setMeasuredDimension(sizeWidth, startY + itemHeight + getPaddingBottom());

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                mTouchX = event.getX();
                mTouchY = event.getY();
                // Returning true claims the gesture, so this view also receives the matching
                // ACTION_UP.
                mTouchPosition = getTagPosition(mTouchX, mTouchY);
                return true;

            case MotionEvent.ACTION_UP:

                // A click counts only if the release stays within touch slop and lands on the same
                // tag it started on; a press that starts in a gap gives -1 and is ignored.
                float disX = event.getX() - mTouchX;
                float disY = event.getY() - mTouchY;

                if (Math.abs(disX) < mTouchSlop && Math.abs(disY) < mTouchSlop) { // so that you have difference
                                                                                  // between single tap and
                                                                                  // gestures
                    // check if touch happened in the same view
                    if (mTouchPosition != -1 && getTagPosition(event.getX(), event.getY()) == mTouchPosition) {
                        //如果多选，在这里处理
                        setSelect(mTouchPosition);
                    }

                }
            // ACTION_UP falls through to here, and every event except ACTION_DOWN then goes on to
            // the base View handling.
            default:
                break;

        }

        return super.onTouchEvent(event);
    }

    /**
     * Linear scan over the outer rectangles, so the 2-pixel border is part of the hit area;
     * returns -1 for gaps between tags or space below the last row.
     */
    private int getTagPosition(float x, float y) {
        for (int i = 0; i < tags.size(); i++) {
            if (tags.get(i).rect.contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    public FlowTagViewSelMore padding(int horizontalPadding, int verticalPadding, int textHorizontalPadding) {
        this.horizontalPadding = horizontalPadding;
        this.verticalPadding = verticalPadding;
        this.textHorizontalPadding = textHorizontalPadding;
        return this;
    }

    /**
     * Toggles one position and throws if it lies outside the current tags, as every position does
     * before the first measure.
     */
    public void setSelect(int position) {

        if (position < 0 || position >= tags.size()) {
            Log.e("FlowTagView","the position is illetal");
            throw new IllegalArgumentException("the position is illetal");
        }
        //如果重复选择，则取消选择；如果已选数量大于2个就不做操作
        if (integerList.contains(position)) {
            // In the deselect branch the listener runs before the position leaves integerList, so
            // a listener that reads getSelectListPosition at that moment still sees it.
            tags.get(position).isSelected = false;
            if (listener != null) {
                listener.onTagSelected(this, position);
            }
            invalidate();
            for (int i = 0; i <integerList.size() ; i++) {
                if (integerList.get(i) == position)
                    integerList.remove(i);
            }
        } else {
            // Adds only while at most two are selected, so the cap is three selections; a fourth
            // tap is dropped with no listener call or redraw.
            if (integerList.size() <= 2) {
                integerList.add(position);
                tags.get(position).isSelected = true;
                // Here the list already holds the position when the listener runs; the same
                // callback serves select and deselect, so listeners can tell them apart through
                // getSelectListPosition.
                if (listener != null) {
                    listener.onTagSelected(this, position);
                }
                invalidate();
            }

        }


    }

    public FlowTagViewSelMore textColor(int textColorDefault, int textColorSelected) {
        this.textColorDefault = textColorDefault;
        this.textColorSelected = textColorSelected;
        return this;
    }

    public FlowTagViewSelMore textSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    /**
     * Called with the toggled position on each select and on each deselect, whether the toggle
     * came from a tap or a direct setSelect call.
     */
    public static interface OnTagSelectedListener {

        public void onTagSelected(FlowTagViewSelMore view, int position);

    }

    /**
     * Tag width is the measured text plus textHorizontalPadding on each side, e.g. 100 + 2*30 =
     * 160; as a side effect the passed paint keeps the given text size.
     */
    public static int getRealWidth(Paint paint, int textSize, String string, int textHorizontalPadding) {
        paint.setTextSize(textSize);
        return (int) paint.measureText(string) + 2 * textHorizontalPadding;
    }

    /**
     * Holds one tag's text, colors and geometry; its coordinates are fixed when it is built, so a
     * layout change needs new Tag objects.
     */
    public class Tag {

        public Paint paint;
        public boolean isSelected;
        public String text;
        public RectF  rect    = new RectF();
        /**
         * Inset by 2 pixels on every side; when selected it is filled white over the colored outer
         * rect, leaving a 2-pixel colored ring.
         */
        public RectF  rect2    = new RectF();
        public int    textColorDefault;
        public int    textColorSelected;
        public int    backgroundColorDefault;
        public int    backgroundColorSelected;
        /**
         * Text origin: the left edge after the text padding, and the baseline computed in the
         * constructor.
         */
        public int    drawX;
        public int    drawY;

        public Tag(String text, int textSize, int textColorDefault, int textColorSelected, int backgroundColorDefault,
                   int backgroundColorSelected, Paint paint, int itemHeight, int textHorizontalPadding, int startX,
                   int startY) {

            this.text = text;
            this.textColorDefault = textColorDefault;
            this.textColorSelected = textColorSelected;
            this.backgroundColorDefault = backgroundColorDefault;
            this.backgroundColorSelected = backgroundColorSelected;
            this.paint = paint;
            paint.setTextSize(textSize);
            int sizeWidth = (int) paint.measureText(text) + 2 * textHorizontalPadding;
            rect.left = startX;
            rect.top = startY;
            rect.right = startX + sizeWidth;
            rect.bottom = startY + itemHeight;

            rect2.left = startX+2;
            rect2.top = startY+2;
            rect2.right = startX + sizeWidth-2;
            rect2.bottom = startY + itemHeight-2;

            drawX = startX + textHorizontalPadding;
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // Baseline that centers the font's top-to-bottom height in the item: center plus half
            // that height minus bottom. For startY 0, itemHeight 60, top -30 and bottom 8 this
            // gives 30 + 19 - 8 = 41.
            drawY = (int) ((startY + itemHeight / 2 + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom));

        }

        public void draw(Canvas canvas) {
            // Each branch sets color and style itself because the Paint is shared with every other
            // tag.
            if (isSelected) {
                paint.setColor(backgroundColorSelected);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRoundRect(rect, ROUND_RADIUS, ROUND_RADIUS, paint);
                paint.setColor(Color.WHITE);
                canvas.drawRoundRect(rect2, ROUND_RADIUS, ROUND_RADIUS, paint);
                paint.setColor(backgroundColorSelected);
                // Selected text reuses the selected background color so it stands out on the white
                // inner fill.
                canvas.drawText(text, drawX, drawY, paint);
            } else {
                // An unselected tag is only an outline in the default background color, with text
                // in the default text color.
                paint.setColor(backgroundColorDefault);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawRoundRect(rect, ROUND_RADIUS, ROUND_RADIUS, paint);
                paint.setColor(textColorDefault);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawText(text, drawX, drawY, paint);
            }
        }
    }

}
