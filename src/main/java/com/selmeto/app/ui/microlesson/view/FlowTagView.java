package com.selmeto.app.ui.microlesson.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Tag flow view of the search screens, which hold a field of it and show their tags with TagFlowLayout.
 */
public class FlowTagView extends View {

    /**
     * Only the constructor used by layout inflation exists, so it comes from XML.
     */
    public FlowTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
