/*
 * Wraps Glide loads behind static helpers. Each one builds a RequestOptions, sets the placeholder,
 * error image, size override, transform or cache flags its parameters ask for, and hands the
 * request to Glide.with(context).load(url).into(view). Context-free overloads take the context
 * from the ImageView. The saving helpers write a downloaded bitmap or raw bytes under a trunk
 * folder on external storage and post ImageSave events on EventBus. The GIF helper plays a GIF
 * once, reads frame delays by reflection through getValue, and posts a delayed message to the
 * shared static mHandler, which calls the single static GifEndListener.
 */
package com.ixdatec.utils.imagecycleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.ixdatec.R;
import com.ixdatec.event.ImageSave;
import com.ixdatec.utils.glideSetting.GlideRoundTransform;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

public class ImageLoaderUtils {

    /**
     * Sets a placeholder, an error image and dontAnimate, so the loaded drawable replaces the
     * placeholder without Glide's default transition. url is an Object, so any model Glide
     * accepts, such as a string, Uri or resource id, can be passed.
     */
    public static void setImageLoader(Context context, Object url, ImageView image, int placeholderResId, int errorResId) {
        RequestOptions options = new RequestOptions();

        options.placeholder(placeholderResId);//设置占位图
        options.error(errorResId);//设置错误图片
        options.dontAnimate();//设置不执行默认的动画效果

        Glide.with(context)
                .load(url)
                .apply(options)
                .into(image);
    }

    /**
     * Unlike setImageLoader, this sets no error image and no transform. DiskCacheStrategy.ALL
     * keeps both the source data and the decoded results in the disk cache.
     */
    public static void setImageCircleLoader(Context context, Object url, final ImageView image, int placeholderResId, int errorResId) {
        RequestOptions options = new RequestOptions();
        options.placeholder(placeholderResId);//设置占位图
        options.dontAnimate();//设置不执行默认的动画效果
        //设置缓存策略，优先获取本地图，其次再从网络获取
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(image);
    }

    public static void setImageLoader(Context context, Object url, ImageView image, int placeholderResId, int errorResId, int height, int width) {
        RequestOptions options = new RequestOptions();

        options.placeholder(placeholderResId);//设置占位图
        options.error(errorResId);
        // Glide's override takes width then height, the reverse of this method's height, width
        // parameter order; for height 200 and width 100, the request is sized 100 wide by 200
        // high.
        options.override(width, height);
        options.dontAnimate();
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(image);
    }

    public static void setBlurImageLoader(Context context, Object url, ImageView image, int placeholderResId, int errorResId) {
        RequestOptions options = new RequestOptions();

        options.placeholder(placeholderResId);//设置占位图
        options.error(errorResId);
        options.dontAnimate();
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(image);
    }

    public static void setImageRequest(Context context, Object url, ImageView image) {
        RequestOptions options = new RequestOptions();
        options.dontAnimate();
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(image);
    }

    /**
     * httpErrorImageResId is used only as the placeholder. The round transform is applied only
     * when it is non-null, so passing null loads the image untransformed.
     */
    public static void setImageRequest(Context context, Object url, ImageView image, int httpErrorImageResId, GlideRoundTransform mRoundTransform) {
        RequestOptions options = new RequestOptions();
        options.dontAnimate();
        options.placeholder(httpErrorImageResId);//设置占位图
        if (mRoundTransform != null) {
            options.transform(mRoundTransform);
        }
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(image);
    }


    public static void setImageRequest_local(Context context, int url, ImageView image) {
        RequestOptions options = new RequestOptions();
        options.dontAnimate();
        // skipMemoryCache(true) makes every call decode the resource again instead of reusing a
        // copy from Glide's memory cache; the disk cache stays at its default.
        options.skipMemoryCache(true);

        Glide.with(context)
                .load(url)
                .apply(options)
                .into(image);
    }

    public static void setCircleImageLoader(Context context, String url, ImageView image, int placeholderResId) {

        RequestOptions options = new RequestOptions();
        options.placeholder(placeholderResId);//设置占位图
        options.dontAnimate();
        options.transform(new GlideCircleTransform(context));
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(image);
    }

    /**
     * Starts a download of picUrl into a SimpleTarget. The callback casts the result to
     * BitmapDrawable and passes its bitmap to saveMyBitmap, which stores it as picName. Any
     * exception there, including a ClassCastException for a drawable that is not a BitmapDrawable,
     * is caught and reported by posting ImageSave(2).
     */
    public static String savePicture(final Context context, final String picName, final String picUrl) {
        // A one-element array lets the anonymous target assign the path, since captured locals
        // must be effectively final.
        final String[] path = {""};
        SimpleTarget<Drawable> simpleTarget = new SimpleTarget<Drawable>() {

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                // 这里是保存文件产生异常
                try {
                    Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                    path[0] = saveMyBitmap(context, picName, bitmap);
                } catch (Exception e) {
                    EventBus.getDefault().post(new ImageSave(2));
                    e.printStackTrace();
                }
            }
        };
        Glide.with(context).load(picUrl).into(simpleTarget);
        return path[0];
    }

    public static void setGifImageLoader(Context context, String picUrl, ImageView imageView) {
        Glide.with(context)
                .load(picUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false leaves Glide's normal failure handling for the target in
                        // place.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Any failure, including a ClassCastException when the resource is not a
                        // GifDrawable, is swallowed. Returning false lets Glide still set the
                        // drawable on the view.
                        try {
                            GifDrawable gifDrawable = (GifDrawable) resource;

                            // A single loop gives the animation a definite end time to compute.
                            gifDrawable.setLoopCount(1);
                            Drawable.ConstantState state = gifDrawable.getConstantState();
                            if (state != null) {
                                // 通过反射读取解码器，累加各帧时长以得知动画何时播放完
                                Object frameLoader = getValue(state, "frameLoader");
                                if (frameLoader != null) {
                                    Object gifDecoder = getValue(frameLoader, "gifDecoder");
                                    if (gifDecoder != null && gifDecoder instanceof GifDecoder) {
                                        GifDecoder decoder = (GifDecoder) gifDecoder;

                                        int totalDuration = 0;
                                        // Sums each frame's delay. For three frames of 100 ms
                                        // each, totalDuration is 300 and message 1 is delivered
                                        // 1300 ms later, one second after the last frame.
                                        for (int i = 0; i < gifDrawable.getFrameCount(); i++) {
                                            totalDuration += decoder.getDelay(i);
                                        }
                                        mHandler.sendEmptyMessageDelayed(1, totalDuration + 1000);
                                    }
                                }
                            }

                        } catch (Throwable e) {

                        }

                        return false;
                    }
                })
                .into(imageView);

    }


    /**
     * Searches obj's class and then each superclass, stopping before Object, for a declared field
     * with this name, makes it accessible and returns its value from obj. It returns null for a
     * null obj, an empty name, or a name found nowhere in the chain. Any exception while looking
     * up or reading the field moves the search up one class.
     */
    public static Object getValue(Object obj, String name) throws Exception {
        if (obj == null) {
            return null;
        }
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        Class<?> clz = obj.getClass();
        while (clz != Object.class) {
            try {
                Field field = clz.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(obj);
            } catch (Exception e) {
                clz = clz.getSuperclass();
            }
        }
        return null;
    }

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * first initializes this class. what == 1 is the GIF-end signal scheduled by
     * setGifImageLoader.
     */
    public static Handler mHandler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (listener != null) {
                    listener.gifEnd();
                }
            }
        }
    };

    /**
     * One static listener is shared by every caller. It is read only when the delayed message
     * arrives, so whichever listener is set at that moment gets notified.
     */
    public static GifEndListener listener;

    /**
     * Although this is an instance method, it writes the static field and replaces any listener
     * set before.
     */
    public void setGifEndListener(GifEndListener listener) {
        ImageLoaderUtils.listener = listener;

    }

    public interface GifEndListener {
        void gifEnd();
    }

    /**
     * This overload and the ones below take the Context from the ImageView, so the load is tied to
     * the view's own context.
     */
    public static void setImageRequest(Object url, ImageView image) {
        setImageRequest(image.getContext(), url, image);
    }

    public static void setImageLoader(Object url, ImageView image, int placeholderResId, int errorResId) {
        setImageLoader(image.getContext(), url, image, placeholderResId, errorResId);
    }

    public static void setNetWorkImageView(String photoUrl, ImageView imageView, int placeholderResId, int errorResId) {
        setNetWorkImageView(imageView.getContext(), photoUrl, imageView, placeholderResId, errorResId);
    }

    public static void setNetWorkImageView(Context context, String photoUrl, ImageView imageView, int placeholderResId, int errorResId) {
        RequestOptions options = new RequestOptions();
        options.placeholder(placeholderResId);//设置占位图
        options.error(errorResId);
        options.dontAnimate();
        Glide.with(context)
                .load(photoUrl)
                .apply(options)
                .into(imageView);
    }


    public static void setImageRequest(Context context, Object url, ImageView image, int placeholderResId, int errorResId, GlideRoundTransform mRoundTransform) {
        RequestOptions options = new RequestOptions();

        options.placeholder(placeholderResId);//设置占位图
        options.error(errorResId);
        options.dontAnimate();
        if (mRoundTransform != null) {
            options.transform(mRoundTransform);
        }

        Glide.with(context)
                .load(url)
                .apply(options)
                .into(image);
    }


    /**
     * 保存文件
     *
     * @param bm
     * @param picName
     * @throws Exception
     */
    public static String saveMyBitmap(Context context, String picName, Bitmap bm) throws Exception {
        File f = null;
        FileOutputStream out = null;
        String dir = "";
        String filepathString = "";
        // Writes only when external storage reports MEDIA_MOUNTED; otherwise it shows a toast and
        // writes nothing.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//判断sd卡是否存在
            dir = Environment.getExternalStorageDirectory().getCanonicalPath() + "/trunk";
            f = new File(dir);
            if (!f.exists()) {
                f.mkdirs();
            }
            // For picName "a.jpg", the file is <external>/trunk/a.jpg, while the method returns
            // the folder <external>/trunk, not the file path.
            filepathString = dir + "/" + picName;
            out = new FileOutputStream(filepathString);
            try {
                // Quality 100 is the highest JPEG setting. The finally block closes the stream
                // even if compress or flush throws, and the exception then reaches the caller.
                bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
            // ImageSave(1) is posted only after the file has been written and closed.
            EventBus.getDefault().post(new ImageSave(1));
        } else {
            Toast.makeText(context, "SD卡不存在或者不可读写", Toast.LENGTH_SHORT).show();
        }
        return dir;
    }

    /**
     * Uses the same folder and mounted-storage check as saveMyBitmap, but writes the bytes as
     * given with no re-encoding, and returns the folder path.
     */
    public static String savaFileToSD(Context context, String picName, byte[] img) throws Exception {
        String savePath = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            savePath = Environment.getExternalStorageDirectory().getCanonicalPath() + "/trunk";
            File dir = new File(savePath);
            if (!dir.exists())
                dir.mkdirs();
            String filePath = savePath + "/" + picName;
            FileOutputStream fos = null;
            fos = new FileOutputStream(filePath);
            try {
                fos.write(img);
            } finally {
                fos.close();
            }
            EventBus.getDefault().post(new ImageSave(1));
        } else {
            Toast.makeText(context, "SD卡不存在或者不可读写", Toast.LENGTH_SHORT).show();
        }
        return savePath;
    }


    public static void setMyImage(Context mContext, String dataUrl, ImageView image,
                                  int imageHeight, int imageWidth) {
        RequestOptions options = new RequestOptions();
        options.dontAnimate();
        // override expects width then height, so imageWidth is passed first.
        options.override(imageWidth, imageHeight);
        // Failed loads show R.drawable.error; no placeholder is set.
        options.error(R.drawable.error);
        Glide.with(mContext)
                .load(dataUrl)
                .apply(options)
                .into(image);
    }
}
