/*
 * An image loader for the image picker library that loads local files through Glide. Both display
 * methods turn the path into a file Uri and cache every version on disk with
 * DiskCacheStrategy.ALL. They ignore the width and height arguments, and clearMemoryCache does
 * nothing.
 */
package com.ixdatec.utils;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixdatec.R;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * 功能：通过Glide加载图片
 */

public class GlideImageLoader implements ImageLoader
{
    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int
            height)
    {
        // Thumbnails show the default image while they load and if the load fails; the preview
        // request sets no placeholder, so its ImageView keeps whatever it already showed.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_default_image)
                .error(R.drawable.ic_default_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        //Glide 加载图片简单用法
        Glide.with(activity).load(Uri.fromFile(new File(path))).apply(options).into(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int
            width, int height)
    {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        //Glide 加载图片简单用法
        Glide.with(activity).load(Uri.fromFile(new File(path))).apply(options).into(imageView);
    }

    @Override
    public void clearMemoryCache()
    {

    }
}
