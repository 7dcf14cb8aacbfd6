/*
 * setAdapter turns each adapter item into a TagView child, so child index and adapter position
 * match, and it copies the adapter's selection. mSelected records the positions checked in this
 * layout, and check() keeps it in step with each TagView's checked state. Taps change only this
 * set, not the adapter's, so the current choice is read with getSelectedList().
 */
package com.selmeto.app.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

import com.selmeto.app.R;

import java.util.HashSet;
import java.util.Set;

/**
 * A FlowLayout of tags from a {@link TagAdapter}. A tap toggles the tag's checked state before the
 * OnTagClickListener is told. app:max_select limits the selection: -1 (default) no limit, 1 a
 * single choice that moves to the tapped tag, n at most n tags (further taps are ignored).
 */
public class TagFlowLayout extends FlowLayout {

    /**
     * The listener is called after the toggle, and this layout ignores its return value.
     */
    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    /**
     * Read once in the constructor. 0 lets no tag be selected, because the third branch of toggle
     * needs size < 0.
     */
    private final int mMaxSelect;
    private final Set<Integer> mSelected = new HashSet<>();
    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
        // A missing attribute gives -1, which means no limit.
        mMaxSelect = ta.getInt(R.styleable.TagFlowLayout_max_select, -1);
        ta.recycle();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    /**
     * Replaces all tags; the selection becomes the adapter's selected list.
     */
    public void setAdapter(final TagAdapter adapter) {
        // This back-reference lets adapter.setSelectedList rebuild the layout.
        adapter.mLayout = this;
        removeAllViews();
        // Both are cleared before the rebuild so that child indexes and selected positions start
        // from position 0 again.
        mSelected.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            TagView tagView = new TagView(getContext());
            // The tag takes its state from the wrapper, so state_checked drawables inside the tag
            // follow the TagView.
            tag.setDuplicateParentStateEnabled(true);
            // Taken before wrapping, so the tag's own layout params are given to the wrapper in
            // the flow.
            LayoutParams lp = tag.getLayoutParams();
            tagView.addView(tag, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (lp != null) {
                addView(tagView, lp);
            } else {
                addView(tagView);
            }
            // The adapter's selection is copied as given; mMaxSelect is applied only to taps.
            if (adapter.mSelected.contains(i)) {
                tagView.setChecked(true);
                mSelected.add(i);
            }
            final int position = i;
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles first, so a listener that calls getSelectedList sees the new
                    // selection.
                    toggle(position);
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                    }
                }
            });
        }
    }

    /**
     * Example with max 1 and {2}: a tap on 5 unchecks 2 and checks 5. With max 3 and {0,1,2}, a
     * tap on 4 changes nothing. A selected tag always unchecks.
     */
    private void toggle(int position) {
        if (mSelected.contains(position)) {
            check(position, false);
        } else if (mMaxSelect == 1 && mSelected.size() == 1) {
            check(mSelected.iterator().next(), false);
            check(position, true);
        } else if (mMaxSelect < 0 || mSelected.size() < mMaxSelect) {
            check(position, true);
        }
    }

    private void check(int position, boolean checked) {
        ((TagView) getChildAt(position)).setChecked(checked);
        if (checked) {
            mSelected.add(position);
        } else {
            mSelected.remove(position);
        }
    }

    public Set<Integer> getSelectedList() {
        // A copy, so callers cannot change the layout's selection.
        return new HashSet<>(mSelected);
    }

    /**
     * Holds one tag view and passes its checked state down to it (android:state_checked).
     */
    private static class TagView extends FrameLayout implements Checkable {
        private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
        private boolean mChecked;

        TagView(Context context) {
            super(context);
        }

        @Override
        public void setChecked(boolean checked) {
            if (mChecked != checked) {
                mChecked = checked;
                refreshDrawableState();
            }
        }

        @Override
        public boolean isChecked() {
            return mChecked;
        }

        @Override
        public void toggle() {
            setChecked(!mChecked);
        }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            // Reserves one extra slot for state_checked before it is merged.
            int[] state = super.onCreateDrawableState(extraSpace + 1);
            if (mChecked) {
                mergeDrawableStates(state, CHECKED_STATE);
            }
            return state;
        }
    }
}
