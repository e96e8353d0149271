package com.ixdatec.utils.imagecycleview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * A banner: pages of images that turn every 3 s between startImageCycle and pushImageCycle.
 * The listener loads each image and hears taps.
 */
public class ImageCycleView extends FrameLayout {

    private static final int INTERVAL = 3000;
    private final ViewPager pager;
    private ArrayList<String> urls = new ArrayList<String>();
    private ImageCycleViewListener listener;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (urls.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % urls.size());
            }
            postDelayed(this, INTERVAL);
        }
    };

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageResources(ArrayList<String> imageUrlList, ImageCycleViewListener imageCycleViewListener) {
        urls = imageUrlList;
        listener = imageCycleViewListener;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onImageClick(position, v);
                    }
                });
                listener.displayImage(urls.get(position), imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        startImageCycle();
    }

    public void startImageCycle() {
        removeCallbacks(turn);
        postDelayed(turn, INTERVAL);
    }

    public void pushImageCycle() {
        removeCallbacks(turn);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pushImageCycle();
    }

    public interface ImageCycleViewListener {
        void displayImage(String imageURL, ImageView imageView);

        void onImageClick(int position, View imageView);
    }
}
