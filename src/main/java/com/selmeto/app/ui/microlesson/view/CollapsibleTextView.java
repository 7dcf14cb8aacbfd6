package com.selmeto.app.ui.microlesson.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Foldable text of the course detail screen, which holds fields of it.
 */
public class CollapsibleTextView extends AppCompatTextView {

    /**
     * Only the constructor used by layout inflation exists, so it comes from XML.
     */
    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
