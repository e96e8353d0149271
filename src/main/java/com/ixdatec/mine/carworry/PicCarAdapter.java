/*
 * Supplies the pages of a ViewPager. Each page is an inflated layout whose ImageView is filled
 * through ImageLoaderUtils, from either a list of string addresses or a list of integers. The
 * string list wins: getCount and instantiateItem use it when it is non-empty and fall back to the
 * integer list otherwise. A click on a page's image is passed with that page's position to the
 * listener given to setImageOnClickListener. Because getItemPosition returns POSITION_NONE, the
 * notifyDataSetChanged call in updatePicAdapter rebuilds every page. A separate helper cuts
 * rounded corners into a bitmap.
 */
package com.ixdatec.mine.carworry;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixdatec.R;
import com.ixdatec.utils.Util;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import java.util.ArrayList;

/**
 *  轮播图适配器
 */
public class PicCarAdapter extends PagerAdapter {
    /**
     * Backs the pager when an image list is supplied; the item count comes from this list when it
     * is not empty, otherwise from urls.
     */
    private Context context;
    private ArrayList<String> mImageUrl = new ArrayList<>();
    private ArrayList<Integer> urls=new ArrayList<>();
    /**
     * When above zero, every page's image height is forced to this many dp; the default 0 keeps
     * the height from the layout.
     */
    private float imgHeightDp;;

    public PicCarAdapter(Context context, ArrayList<String> mImageUrl) {
        this.context = context;
        this.mImageUrl = mImageUrl;
    }

    public PicCarAdapter(Context context, ArrayList<String> mImageUrl, float imgHeightDp) {
        this.context = context;
        this.mImageUrl = mImageUrl;
        this.imgHeightDp = imgHeightDp;
    }

    public PicCarAdapter(ArrayList<Integer> urls) {
        this.context = context;
        this.urls = urls;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Stores the given list itself and asks the pager to refresh; with getItemPosition below, all
     * pages are re-created from the new list.
     */
    public void updatePicAdapter(ArrayList<String> mImageUrl) {
        this.mImageUrl = mImageUrl;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        // For example, 3 strings and 5 integers give 3 pages, and 0 strings and 5 integers give 5
        // pages.
        return mImageUrl.size() > 0 ? mImageUrl.size() : urls.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Marking every page as stale makes the pager destroy and re-instantiate all pages on
        // notifyDataSetChanged, rather than keeping views that show old images.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return (arg0 == arg1);
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The one-argument constructor never receives a context, so the container's context is
        // taken here on first use.
        if (context == null) {
            context = container.getContext();
        }
        // Inflated without attaching so that addView below adds the page exactly once.
        View view = LayoutInflater.from(
                context.getApplicationContext()).inflate(R.layout.car_page_item, container,false);
        final ImageView iv = (ImageView) view.findViewById(R.id.image);
        if (imgHeightDp>0){
            ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
            /**dip转化为px*/
            layoutParams.height= Util.dip2px(iv.getContext(),imgHeightDp);
            iv.setLayoutParams(layoutParams);
        }
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so one set after the pages were built still
                // receives clicks; position is the index fixed when this page was created.
                if (listener != null)
                    listener.ImageOnClick(position);
            }
        });

        try {
            if (mImageUrl.size() > 0) {
                // Entries without an "http" prefix are treated as relative paths and joined to a
                // fixed base address before loading.
                if (mImageUrl.get(position).startsWith("http")){
                    ImageLoaderUtils.setImageCircleLoader(context, mImageUrl.get(position), iv,R.drawable.no_photo_da, R.drawable.no_photo_da);
                }else {
                    ImageLoaderUtils.setImageCircleLoader(context, "http://images.example/" + mImageUrl.get(position), iv,R.drawable.no_photo_da, R.drawable.no_photo_da);
                }

            }else {
                // Guards get() when both lists are empty; getCount is 0 then, so the pager does
                // not normally ask for pages.
                if (urls.size()>0){
                    ImageLoaderUtils.setImageCircleLoader(context, urls.get(position), iv,R.drawable.no_photo_da, R.drawable.no_photo_da);
                }
            }
        } catch (Exception e) {
            // Any exception thrown while loading, such as an index outside the list, leaves the
            // placeholder image, and the page is still added.
            iv.setImageResource(R.drawable.no_photo_da);
        }
        container.addView(view);
        return view;
    }

    //裁剪圆角图片
    public Bitmap getRoundCornerImage(Bitmap bitmap, int pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawRoundRect(rectF, pixels, pixels, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  //核心代码，取两层图的交集部分
        canvas.drawBitmap(bitmap, null, rect, paint);

        return output;
    }

    public void setImageOnClickListener(ImageOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Null until setImageOnClickListener is called; clicks are ignored while it is null.
     */
    private ImageOnClickListener listener;

    public interface ImageOnClickListener {
        void ImageOnClick(int position);//position为index
    }
}
