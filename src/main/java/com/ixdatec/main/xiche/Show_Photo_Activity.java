/*
 * Shows a swipeable full-screen gallery of the images whose URLs arrive in the intent's "imgList"
 * extra. A ViewPager asks an anonymous PagerAdapter to build each page on demand, and the adapter
 * wraps one URL in a PhotoView. Tapping any page or the back image closes the activity. Two
 * optional extras set the header text ("flag") and the page shown first ("position").
 */
package com.ixdatec.main.xiche;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.mine.personalinfomation.BaseActivityNoGesture;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import java.util.ArrayList;

public class Show_Photo_Activity extends BaseActivityNoGesture implements View.OnClickListener {
    /**
     * Replaced in onCreate by the intent's list. The adapter reads it by index, so its size is the
     * page count.
     */
    private ArrayList<String> mImageUrl = new ArrayList<>();
    private ViewPager mPager;
    private ImageView backimage;
    private TextView text;
    private RelativeLayout r;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_photo);

        r=(RelativeLayout)findViewById(R.id.r);
        text=(TextView)findViewById(R.id.text);
        // Only the presence of "flag" is checked, not its value, and without it the layout's own
        // header text stays.
        if(getIntent().hasExtra("flag")){
            text.setText("评论图片");
        }
        mImageUrl = getIntent().getStringArrayListExtra("imgList");
        mPager = (ViewPager) findViewById(R.id.pager);
        // The gap between pages is 15 dp converted to pixels by screen density, so at density 2.0
        // the margin is 30 px.
        mPager.setPageMargin((int) (15 * getResources().getDisplayMetrics().density));
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImageUrl.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView photoView = new PhotoView(Show_Photo_Activity.this);
                photoView.enable();
                photoView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // A value that already starts with "http" is loaded as given. Any other value is
                // treated as a server path and appended to the fixed base address.
                if (mImageUrl.get(position).startsWith("http")) {
                    ImageLoaderUtils.setImageLoader(Show_Photo_Activity.this, mImageUrl.get(position), photoView,
                            R.drawable.no_photo_da, R.drawable.no_photo_da);
                } else {
                    ImageLoaderUtils.setImageLoader(Show_Photo_Activity.this, "http://api.carservice.example/"+mImageUrl.get(position), photoView,
                            R.drawable.no_photo_da, R.drawable.no_photo_da);
                }
                container.addView(photoView);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes a page that has left the pager's kept range, and instantiateItem
                // rebuilds and reloads it if the user swipes back.
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        backimage = (ImageView) findViewById(R.id.backimage);
        backimage.setOnClickListener(this);
        // This runs after the adapter is attached so the pager can move to that index. Without the
        // extra the pager opens on the first image.
        if (getIntent().hasExtra("position")) {
            mPager.setCurrentItem(getIntent().getIntExtra("position", 0));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backimage:
                finish();
                break;
        }
    }
}
