// Stand-in for com.jpeng.jptabbar.JPTabBar (not served here): a bottom bar of tabs (icon over title)
// that switches the pages of a ViewPager and follows its page changes.
package com.jpeng.jptabbar;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class JPTabBar extends LinearLayout {
    private int[] titles = new int[0];
    private int[] normalIcons = new int[0];
    private int[] selectedIcons = new int[0];
    private ViewPager pager;
    private OnTabSelectListener listener;
    private int selected;

    public JPTabBar(Context context) {
        this(context, null);
    }

    public JPTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public JPTabBar setTitles(int... titles) {
        this.titles = titles;
        return this;
    }

    public JPTabBar setNormalIcons(int... icons) {
        normalIcons = icons;
        return this;
    }

    public JPTabBar setSelectedIcons(int... icons) {
        selectedIcons = icons;
        return this;
    }

    public void generate() {
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.addView(new ImageView(getContext()));
            TextView title = new TextView(getContext());
            title.setText(titles[i]);
            title.setGravity(Gravity.CENTER);
            tab.addView(title);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && listener.onInterruptSelect(index)) {
                        return;
                    }
                    if (pager != null) {
                        pager.setCurrentItem(index, false);
                    } else {
                        select(index);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        show(selected);
    }

    public void setContainer(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    public void setTabListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    private void select(int index) {
        show(index);
        if (listener != null) {
            listener.onTabSelect(index);
        }
    }

    private void show(int index) {
        selected = index;
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) getChildAt(i);
            int[] icons = i == index ? selectedIcons : normalIcons;
            if (i < icons.length) {
                ((ImageView) tab.getChildAt(0)).setImageResource(icons[i]);
            }
            ((TextView) tab.getChildAt(1)).setTextColor(i == index ? Color.rgb(0xF5, 0x60, 0x5E) : Color.GRAY);
        }
    }
}
