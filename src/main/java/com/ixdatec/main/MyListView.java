/*
 * A list that measures itself at the full height of all its rows instead of scrolling inside a
 * fixed height, and reports through isOnMeasure whether a measure pass is running.
 */
package com.ixdatec.main;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyListView extends ListView {
	public boolean isOnMeasure = false;
    public MyListView(Context context) {  
        super(context);  
    }  
  
    
    public MyListView(Context context, AttributeSet attrs) {  
        super(context, attrs);  
    }  
  
    
    public MyListView(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle);  
    }  
  
    @Override  
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
    	isOnMeasure = true;
        // 让列表按全部内容的高度展开
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);  
        super.onMeasure(widthMeasureSpec, expandSpec);  
    }  
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Layout follows measuring, so the flag is true only between onMeasure and the next
		// onLayout.
		isOnMeasure = false;
		super.onLayout(changed, l, t, r, b);
	}
}
