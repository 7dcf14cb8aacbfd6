package com.selmeto.app.ui.microlesson.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * FlowTagView where any number of tags can be selected; a tap toggles one tag.
 */
public class FlowTagViewNormalSelMore extends FlowTagView {

    public FlowTagViewNormalSelMore(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void select(int position) {
        if (!selected.remove(position)) {
            selected.add(position);
        }
    }
}
