package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;

import com.jph.takephoto.model.CropOptions;

/** Stands in for TakePhoto's TakePhoto: take a photo or pick one from the gallery, then crop it. */
public interface TakePhoto {
    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    void onPickMultipleWithCrop(int limit, CropOptions options);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
