package com.ixdatec.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads the image at a URL into an ImageView.
 */
public class DownLoadImage {

    private final Context context;
    private final ImageView imageView;

    public DownLoadImage(Context context, ImageView imageView) {
        this.context = context;
        this.imageView = imageView;
    }

    public void execute(String... urls) {
        if (urls.length > 0 && !Tools.isEmpty(urls[0])) {
            Glide.with(context).load(urls[0]).into(imageView);
        }
    }
}
