/*
 * Supplies image pages to a ViewPager from a list of integers, loading each one into the ImageView
 * of an inflated page layout through ImageLoaderUtils.setImageLoader rather than the circle
 * loader. Pages are built in instantiateItem and removed in destroyItem, and taps are forwarded to
 * an optional listener by page position. updatePicAdapter swaps the list, and because
 * getItemPosition returns POSITION_NONE, the pager then rebuilds every page.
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

public class PicNewAdapter extends PagerAdapter {

    private Context context;
    /**
     * Kept by reference; getCount and instantiateItem both read whichever list was last assigned.
     */
    private ArrayList<Integer> mImageUrl = new ArrayList<>();

    /**
     * Height in dp applied to each page image when above 0; the two-argument constructor leaves it
     * at 0.
     */
    private float imgHeightDp;
    private ImageOnClickListener listener;

    public PicNewAdapter(Context context, ArrayList<Integer> mImageUrl){
        this.context = context;
        this.mImageUrl = mImageUrl;
    }

    public PicNewAdapter(Context context, ArrayList<Integer> mImageUrl,float imgHeightDp) {
        this.context = context;
        this.mImageUrl = mImageUrl;
        this.imgHeightDp = imgHeightDp;
    }


    public void updatePicAdapter(ArrayList<Integer> mImageUrl){
        this.mImageUrl = mImageUrl;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mImageUrl.size();
    }

    @Override
    public int getItemPosition(Object object) {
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
        // context must be non-null here; the page is inflated unattached and added to the
        // container once, below, then returned as its own key.
        View imageLayout = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.recommend_page_item, view, false);

        final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);

        if(imgHeightDp>0){
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            lp.height = Util.dip2px(imageView.getContext(),imgHeightDp);
            imageView.setLayoutParams(lp);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Checked on each tap, so a listener set later still gets this page's captured
                // position.
                if (listener != null) {
                    listener.ImageOnClick(position);
                }
            }
        });

        try {
                    ImageLoaderUtils.setImageLoader(context, mImageUrl.get(position),
                            imageView, R.drawable.no_photo_da, R.drawable.no_photo_da);
        } catch (Exception e) {
            // Load failures, such as an index past the list end, fall back to the placeholder
            // drawable.
            imageView.setImageResource(R.drawable.no_photo_da);
            mImageUrl.size();
        }
        view.addView(imageLayout);

        return imageLayout;
    }

    /**
     * Returns a same-size ARGB_8888 copy whose corners are cut to a radius of dips pixels. The
     * rounded rectangle is drawn first, and SRC_IN then keeps the source pixels only inside it.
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

    public interface ImageOnClickListener {
        public void ImageOnClick(int postion);
    }

    public void setImageOnClickListener(ImageOnClickListener listener) {
        this.listener = listener;
    }
}
