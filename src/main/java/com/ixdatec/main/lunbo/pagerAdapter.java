/*
 * PagerAdapter that shows a list of Views built by the caller, adding and removing them in the
 * ViewPager by position and using each View as its own page key. On the page at position 2 it
 * loads an enter icon into R.id.img and makes a tap open MainActivity and finish the context,
 * which therefore must be an Activity.
 */
package com.ixdatec.main.lunbo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.ixdatec.R;
import com.ixdatec.main.MainActivity;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import java.util.ArrayList;

public class pagerAdapter extends PagerAdapter {
	private Context context; // 上下文Context对象
	private ArrayList<View> views; // 数据源，这里是View的集合

	public pagerAdapter(Context context, ArrayList<View> views) {
		super();
		this.context = context;
		this.views = views;
	}

	public int getCount() { // 返回ViewPager中View的个数
		return views.size();
	}

	/**
	 * Comparing by identity works because instantiateItem returns the page View itself as its key.
	 */
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	// 移除一个给定位置的页面
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	// 将给定位置的view添加到容器中，第三页的图片点击后进入主界面
	public Object instantiateItem(View container, int position) {
		View v = views.get(position);
		((ViewPager) container).addView(views.get(position));
		if (position == 2) {
			ImageView mButton = (ImageView) v.findViewById(R.id.img);
			ImageLoaderUtils.setImageRequest_local(context, R.mipmap.ic_enter, mButton);
			mButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(context, MainActivity.class);
					context.startActivity(intent);
					((Activity) context).finish();
				}
			});
		}
		return views.get(position);
	}
}
