/*
 * A ListView that measures its height as if unbounded, so it lays out all items at full height,
 * for example inside a scrolling parent.
 */
package com.selmeto.app.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyListView extends ListView {

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public MyListView(Context context) {
		super(context);
	}
	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override  
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
		// AT_MOST with the largest size MeasureSpec can hold (shifted by 2 for the mode bits) lets
		// the list report its full content height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,  
				MeasureSpec.AT_MOST);  
		super.onMeasure(widthMeasureSpec, expandSpec);

	}  
}
