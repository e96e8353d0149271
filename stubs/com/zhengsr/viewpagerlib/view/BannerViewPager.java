// Stand-in for com.zhengsr.viewpagerlib.view.BannerViewPager (not served here): a ViewPager with one
// page per item, each inflated from a layout and filled by a PageHelperListener.
package com.zhengsr.viewpagerlib.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hejunlin.superindicatorlibray.CircleIndicator;
import com.zhengsr.viewpagerlib.bean.PageBean;
import com.zhengsr.viewpagerlib.callback.PageHelperListener;

public class BannerViewPager extends ViewPager {

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public <T> void setPageListener(final PageBean bean, final int layoutId, final PageHelperListener<T> listener) {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return bean.datas == null ? 0 : bean.datas.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @SuppressWarnings("unchecked")
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = LayoutInflater.from(getContext()).inflate(layoutId, container, false);
                listener.getItemView(view, (T) bean.datas.get(position));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        if (bean.indicator instanceof CircleIndicator) {
            ((CircleIndicator) bean.indicator).setViewPager(this);
        }
    }
}
