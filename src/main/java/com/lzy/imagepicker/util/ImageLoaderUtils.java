/*
 * Static helpers that start Glide loads into an ImageView, differing in placeholder, error image,
 * target size, blur and memory caching. The GIF loader plays the animation once, adds up its frame
 * delays and posts a delayed message to the shared handler, which then calls the one static
 * GifEndListener. The listener must be registered before that message arrives, or the end event is
 * dropped.
 */
package com.lzy.imagepicker.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.lzy.imagepicker.R;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * 封装的图片加载器的使用
 */
public class ImageLoaderUtils {
    /**
     * Shared by every caller, so only the most recently set listener is notified.
     */
    public static GifEndListener listener;

    public static void setImageLoader(Context context, Object u, ImageView iv, int p, int e) {
        Glide.with(context)
                .load(u)
                .placeholder(p)
                .error(e)
                .dontAnimate()
                .into(iv);
    }

    /**
     * Callers pass height before width, but Glide's override takes width first, so the arguments
     * are swapped here; a 200-high, 300-wide request becomes override(300, 200).
     */
    public static void setImageLoader(Context context, Object u, ImageView iv, int p, int e, int height, int width) {
        Glide.with(context)
                .load(u)
                .placeholder(p)
                .error(e)
                .override(width, height)
                .dontAnimate()
                .into(iv);
    }


    /**
     * The blur runs on the decoded bitmap before it is shown, and the placeholder and error images
     * are not blurred.
     */
    public static void setBlurImageLoader(Context context, Object u, ImageView iv, int p, int e) {
        Glide.with(context)
                .load(u)
                .bitmapTransform(new BlurTransformation(context))
                .placeholder(p)
                .error(e)
                .dontAnimate()
                .into(iv);
    }

    public static void setImageRequest(Context context, Object u, ImageView iv) {
        Glide.with(context)
                .load(u)
                .dontAnimate()
                .into(iv);
    }

    public static void setNetWorkImageView(Context context, String u, ImageView iv, int p, int e) {
        Glide.with(context)
                .load(u)
                .placeholder(p)
                .error(e)
                .dontAnimate()
                .into(iv);
    }

    /**
     * Skipping the memory cache makes each call decode the resource again.
     */
    public static void setImageRequest_local(Context context, int u, ImageView iv) {
        Glide.with(context)
                .load(u)
                .dontAnimate()
                .skipMemoryCache(true)
                .into(iv);
    }

    /**
     * 加载gif，播放完一遍后（再延迟1秒）通知 GifEndListener
     */
    public static void setGifImageLoader(Context context, String u, ImageView iv) {
        Glide.with(context)
                .load(u)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                        // Returning false lets Glide handle the failure itself; no end message is
                        // sent, so the listener is never called for a failed load.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable d, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // A still image has no frames to time; Glide shows it as it is.
                        if (!(d instanceof GifDrawable)) {
                            return false;
                        }
                        GifDrawable gifDrawable = (GifDrawable) d;
                        GifDecoder decoder = gifDrawable.getDecoder();
                        // Frame delays are in milliseconds, so ten frames of 100 ms give 1000, and
                        // the message fires after 2000 ms.
                        int sum = 0;
                        for (int i = 0; i < gifDrawable.getFrameCount(); i++) {
                            sum = sum + decoder.getDelay(i);
                        }
                        mHandler.sendEmptyMessageDelayed(1, sum + 1000);
                        // Returning false lets Glide still set the drawable on the target.
                        return false;
                    }
                })
                .into(new GlideDrawableImageViewTarget(iv, 1));
    }

    public static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 is the only one handled; a null listener makes it a no-op.
            if (msg.what == 1) {
                if (listener != null) {
                    listener.gifEnd();
                }
            }
        }
    };

    /**
     * 按指定尺寸加载图片，加载失败时显示默认图片
     */
    public static void setMyImage(Context context, String u, ImageView iv, int h, int w) {
        // There is no placeholder, and any failure shows the bundled default image.
        Glide.with(context)
                .load(u)
                .dontAnimate()
                .override(w, h)
                .error(R.drawable.ic_default_image)
                .into(iv);
    }


    /**
     * This instance method writes the static field, so it replaces the listener for all callers.
     */
    public void setGifEndListener(GifEndListener gifEndListener) {
        listener = gifEndListener;
    }

    public interface GifEndListener {
        void gifEnd();
    }
}
