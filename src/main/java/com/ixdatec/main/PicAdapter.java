/*
 * Supplies image pages to a ViewPager from either a list of image address strings or a list of
 * integers, and the string list takes priority whenever it is non-empty. The pager calls
 * instantiateItem to build each page from one inflated layout. Each page loads its picture through
 * ImageLoaderUtils into its ImageView and routes taps to an optional listener by page position.
 * Because getItemPosition reports every page as gone, updatePicAdapter makes the pager rebuild all
 * of its pages from the new list.
 */
package com.ixdatec.main;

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

public class PicAdapter extends PagerAdapter {

    private Context context;
    /**
     * Held by reference, not copied; updatePicAdapter swaps it, and getCount reads its size on
     * each call.
     */
    private ArrayList<String> mImageUrl = new ArrayList<>();
    private ArrayList<Integer> urls = new ArrayList<>();

    /**
     * Page image height in dp; it stays 0 with the first constructor, which leaves the layout's
     * own height in place.
     */
    private float imgHeightDp;
    private ImageOnClickListener listener;

    public PicAdapter(Context context, ArrayList<String> mImageUrl){
        this.context = context;
        this.mImageUrl = mImageUrl;
    }

    public PicAdapter(Context context, ArrayList<String> mImageUrl,float imgHeightDp) {
        this.context = context;
        this.mImageUrl = mImageUrl;
        this.imgHeightDp = imgHeightDp;
    }

    /**
     * No Context is passed here, so setContext must supply one before the pager instantiates a
     * page, because instantiateItem dereferences it.
     */
    public PicAdapter(ArrayList<Integer> urls) {
        this.context = context;
        this.urls = urls;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void updatePicAdapter(ArrayList<String> mImageUrl){
        this.mImageUrl = mImageUrl;
        notifyDataSetChanged();
    }

    /**
     * The page count comes from mImageUrl, or from urls while mImageUrl is empty.
     */
    @Override
    public int getCount() {
        return mImageUrl.size() > 0 ? mImageUrl.size() : urls.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager drop and recreate each existing page after
        // notifyDataSetChanged, so a replaced list shows at once.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        view.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup view, final int position) {
        // Inflated without attaching so that addView below adds it exactly once; the same view is
        // returned as the page key, which isViewFromObject compares by identity.
        View imageLayout = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.recommend_page_item, view, false);

        final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);

        // The dp height is applied, converted to pixels through Util.dip2px, only when positive;
        // otherwise the layout's height is kept.
        if(imgHeightDp>0){
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            lp.height = Util.dip2px(imageView.getContext(),imgHeightDp);
            imageView.setLayoutParams(lp);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The listener is read at click time, so one set after the page was built still
                // receives the position captured for this page.
                if (listener != null) {
                    listener.ImageOnClick(position);
                }
            }
        });

        try {
            if (mImageUrl.size() > 0) {
                // Entries beginning with http, which also covers https, are used as full
                // addresses; any other entry, such as img/a.jpg, is appended to a fixed base
                // address.
                if (mImageUrl.get(position).startsWith("http")) {
                    ImageLoaderUtils.setImageCircleLoader(context,
                            mImageUrl.get(position), imageView, R.drawable.no_photo_da,
                            R.drawable.no_photo_da);
                } else {
                    ImageLoaderUtils.setImageCircleLoader(context,
                            "http://api.app.example/" + mImageUrl.get(position),
                            imageView, R.drawable.no_photo_da,
                            R.drawable.no_photo_da);
                }
            } else {
                if (urls.size() > 0) {
                    ImageLoaderUtils.setImageCircleLoader(context, urls.get(position),
                            imageView, R.drawable.no_photo_da, R.drawable.no_photo_da);
                }
            }
        } catch (Exception e) {
            // Any failure while choosing or loading, including a position past the list end,
            // leaves the placeholder drawable in the view.
            imageView.setImageResource(R.drawable.no_photo_da);
        }
        view.addView(imageLayout);

        return imageLayout;
    }

    /**
     * Copies the bitmap into a new ARGB_8888 bitmap of the same size with corners rounded by dips,
     * used directly as a pixel radius. The rounded rectangle is painted first, then SRC_IN keeps
     * the source only where that shape was drawn, which leaves the corners transparent.
     */
    public Bitmap getRoundCornerImage(Bitmap bitmap, int dips) {
        Bitmap roundConerBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundConerBitmap);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        int roundPx = dips;
        paint.setAntiAlias(true);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, null, rect, paint);
        return roundConerBitmap;
    }

    /**
     * Receives the page position that the tapped image was built for.
     */
    public interface ImageOnClickListener {
        public void ImageOnClick(int postion);
    }

    public void setImageOnClickListener(ImageOnClickListener listener) {
        this.listener = listener;
    }
}
