package com.jph.takephoto.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stands in for TakePhoto's TakePhotoImpl over the intents Android offers: ACTION_IMAGE_CAPTURE
 * or ACTION_PICK, then the system cropper (com.android.camera.action.CROP) or, when asked or when
 * none is installed, an own centre-square crop.
 */
class TakePhotoImpl implements TakePhoto {
    private static final int CAPTURE = 1001;
    private static final int PICK = 1002;
    private static final int CROP = 1003;

    private final TakePhotoActivity activity;
    private CropOptions options;
    private File original;
    private File cropped;

    TakePhotoImpl(TakePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.options = options;
        original = new File(outPutUri.getPath());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        start(intent, CAPTURE);
    }

    @Override
    public void onPickMultipleWithCrop(int limit, CropOptions options) {
        this.options = options;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        start(intent, PICK);
    }

    private void start(Intent intent, int code) {
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            activity.takeFail(null, "没有可用的应用");
            return;
        }
        activity.startActivityForResult(intent, code);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != CAPTURE && requestCode != PICK && requestCode != CROP) {
            return;
        }
        if (resultCode != TakePhotoActivity.RESULT_OK) {
            activity.takeCancel();
            return;
        }
        try {
            if (requestCode == PICK) {
                original = new File(activity.getCacheDir(), "takephoto_" + System.currentTimeMillis() + ".jpg");
                copy(data.getData(), original);
            }
            if (requestCode == CROP) {
                done();
                return;
            }
            cropped = new File(activity.getCacheDir(), "takephoto_crop_" + System.currentTimeMillis() + ".jpg");
            Intent crop = new Intent("com.android.camera.action.CROP");
            crop.setDataAndType(Uri.fromFile(original), "image/*");
            crop.putExtra("crop", "true");
            crop.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropped));
            if (!options.isWithOwnCrop() && crop.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivityForResult(crop, CROP);
            } else {
                cropSquare(original, cropped);
                done();
            }
        } catch (IOException e) {
            activity.takeFail(null, e.getMessage());
        }
    }

    private void done() {
        activity.takeSuccess(new TResult(new TImage(original.getPath(), cropped.getPath())));
    }

    private void copy(Uri uri, File to) throws IOException {
        try (InputStream in = activity.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        }
    }

    private static void cropSquare(File from, File to) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(from.getPath());
        if (bitmap == null) {
            throw new IOException("不是图片: " + from);
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        try (OutputStream out = new FileOutputStream(to)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
