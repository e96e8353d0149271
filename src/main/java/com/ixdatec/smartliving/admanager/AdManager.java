/*
 * Builds a full-window overlay that pages through a list of AdEntity images in a ViewPager with a
 * page indicator, and lays it over the activity's decor view. The constructor inflates and sizes
 * the overlay once. show() attaches it and slides it down into place. hide() fades it out and
 * detaches it when the fade ends. Each page's image carries its AdEntity as a view tag, so one
 * shared click listener can hand that entity to whatever OnImageClickListener is registered. The
 * same root view is re-added on every show(), so a call to show() must come after the previous
 * hide() has finished removing it, because a ViewGroup rejects a child that still has a parent.
 */
package com.ixdatec.smartliving.admanager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.ixdatec.R;
import com.merhold.extensiblepageindicator.ExtensiblePageIndicator;

import java.util.List;

public class AdManager {

    /**
     * Held by reference, not copied; the adapter reads its size and items each time it pages, so
     * changes to this list after construction show up in the pager.
     */
    private List<AdEntity> mInfoList;//广告数据源
    private Activity mActivity;//上下文
    private View mRootView;//根布局
    /**
     * The overlay goes onto the window's decor view so that it covers the activity's whole
     * content, not just one layout inside it.
     */
    private ViewGroup mViewGroup;//根视图

    /**
     * Filled in initView with the display size; show() reuses heightPixels for the slide-in
     * distance, so initView has to run first, which the constructor ensures.
     */
    private DisplayMetrics metrics = new DisplayMetrics();


    public AdManager(Activity activity, List<AdEntity> infoList) {
        this.mActivity = activity;
        this.mInfoList = infoList;
        mViewGroup = (ViewGroup) mActivity.getWindow().getDecorView();
        initView();
    }

    private void initView() {
        // Inflated with a null parent, so the XML root gets no layout params of its own; show()
        // supplies MATCH_PARENT params when it attaches the view.
        mRootView = LayoutInflater.from(mActivity).inflate(R.layout.ad_manager, null);
        //初始化组件
        ViewPager viewPager = (ViewPager) mRootView.findViewById(R.id.view_pager);
        ExtensiblePageIndicator pageIndicator = (ExtensiblePageIndicator) mRootView.findViewById(R.id.page_indicator);
        RelativeLayout rl_content = (RelativeLayout) mRootView.findViewById(R.id.rl_content);
        ImageView iv_close = (ImageView) mRootView.findViewById(R.id.iv_close);
        //初始化布局
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);//获取屏幕宽高
        // The content box is 75% of the width and 60% of the height, pushed down by 20% of the
        // height. For example, on a 1080x1920 screen it is 810x1152 px with a 384 px top margin,
        // which leaves 384 px below it.
        int desiredWidth = (int) (metrics.widthPixels * 0.75F);
        int desiredHeigth = (int) (metrics.heightPixels * 0.6f);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(desiredWidth, desiredHeigth);
        rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlp.topMargin = (int) (metrics.heightPixels * 0.2F);
        rl_content.setLayoutParams(rlp);

        //关闭
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });
        //设置适配器
        viewPager.setAdapter(new AdAdapter());
        pageIndicator.initViewPager(viewPager);
        //如果只有一张图片,页码器就不显示
        if (mInfoList.size() <= 1) {
            pageIndicator.setVisibility(View.GONE);
        } else {
            pageIndicator.setVisibility(View.VISIBLE);
        }
    }

    public void show() {
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // hide() leaves the view at alpha 0, so without this reset a second show() would attach an
        // invisible overlay.
        mRootView.setAlpha(1f);
        mViewGroup.addView(mRootView, rlp);
        //从上往下进入
        ObjectAnimator animator = ObjectAnimator.ofFloat(mRootView,
                View.TRANSLATION_Y, -metrics.heightPixels / 3, 0);
        animator.setDuration(500);
        // A tension of 2 makes the view travel past 0 and settle back, which gives a bounce on
        // arrival.
        animator.setInterpolator(new OvershootInterpolator(2.f));
        animator.start();
    }

    public void hide() {
        // The view is removed only in onAnimationEnd, so it stays attached and still takes touches
        // during the 500 ms fade.
        mRootView.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mViewGroup.removeView(mRootView);
            }
        }).setDuration(500).setInterpolator(new AccelerateInterpolator()).start();
    }

    /**
     * Creates one page per list entry. The inflated page view itself is the key object returned to
     * the pager, and it is removed again when the pager destroys it.
     */
    private class AdAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mInfoList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            //1.获取对象
            AdEntity adEntity = mInfoList.get(position);
            // The page is inflated without a parent and then added to the container by hand,
            // because the pager expects instantiateItem to add the page itself.
            View view = LayoutInflater.from(mActivity).inflate(R.layout.ad_manager_item, null); //ViewPager只可以添加View
            //2.组装UI.
            ImageView iv_ad = (ImageView) view.findViewById(R.id.ad_image);
            //3.添加到容器中
            container.addView(view);
            //图片点击事件
            iv_ad.setTag(R.id.imageloader_uri, adEntity);
            iv_ad.setOnClickListener(imageOnClickListener);

            // Glide is tied to the activity's lifecycle, so pending loads stop when the activity
            // is destroyed.
            Glide.with(mActivity).load(adEntity.getImg_url()).into(iv_ad);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Identity comparison is enough because instantiateItem returns the page view itself.
            return view == o;
        }
    }

    private View.OnClickListener imageOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AdEntity adEntity = (AdEntity) v.getTag(R.id.imageloader_uri);
            // Clicks are ignored when no listener has been registered or when the view has no
            // entity tag.
            if (adEntity != null && mOnImageClickListener != null) {
                mOnImageClickListener.onImageClick(v, adEntity);
            }
        }
    };



    /**
     * The listener is looked up at click time, so it can be set before or after show(). Returning
     * this allows chaining, as in new AdManager(a, list).setOnImageClickListener(l).show().
     */
    public AdManager setOnImageClickListener(OnImageClickListener mOnImageClickListener) {
        this.mOnImageClickListener = mOnImageClickListener;
        return this;
    }

    //定义点击事件接口
    public interface OnImageClickListener {
        public void onImageClick(View view, AdEntity adEntity);
    }


    /**
     * Null until setOnImageClickListener is called; image clicks are dropped while it is null.
     */
    private OnImageClickListener mOnImageClickListener;


}
