package com.selmeto.app.ui.microlesson.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * FlowTagView where several tags can be selected; SeclectProblemClassifyActivity holds a field of it.
 */
public class FlowTagViewNormalSelMore extends FlowTagView {

    /**
     * Only the constructor used by layout inflation exists, so it comes from XML.
     */
    public FlowTagViewNormalSelMore(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
