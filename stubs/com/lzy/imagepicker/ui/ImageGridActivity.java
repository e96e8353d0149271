package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Stands in for imagepicker's ImageGridActivity over the intents Android offers: 拍照
 * (ACTION_IMAGE_CAPTURE, when the picker shows the camera) or 相册 (ACTION_PICK, or
 * ACTION_GET_CONTENT with several allowed in multi mode). The images are copied to files, cropped
 * to the picker's frame and size when it crops a single image, and returned as
 * ImagePicker.EXTRA_RESULT_ITEMS with RESULT_CODE_ITEMS.
 */
public class ImageGridActivity extends Activity {
    public static final String EXTRAS_IMAGES = "IMAGES";
    private static final int TAKE = 1;
    private static final int PICK = 2;

    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ImagePicker picker = ImagePicker.getInstance();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (picker.isShowCamera()) {
            Button take = new Button(this);
            take.setText("拍照");
            take.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    photo = new File(getCacheDir(), "imagepicker_" + System.currentTimeMillis() + ".jpg");
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
                    start(intent, TAKE);
                }
            });
            root.addView(take);
        }
        Button pick = new Button(this);
        pick.setText("相册");
        pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (picker.isMultiMode() && picker.getSelectLimit() > 1) {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                } else {
                    intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                }
                intent.setType("image/*");
                start(intent, PICK);
            }
        });
        root.addView(pick);
        setContentView(root);
    }

    private void start(Intent intent, int code) {
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "没有可用的应用", Toast.LENGTH_SHORT).show();
            return;
        }
        startActivityForResult(intent, code);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        ImagePicker picker = ImagePicker.getInstance();
        ArrayList<ImageItem> items = new ArrayList<>();
        try {
            if (requestCode == TAKE) {
                items.add(item(photo));
            } else if (requestCode == PICK) {
                ClipData clip = data.getClipData();
                int n = clip == null ? 1 : Math.min(clip.getItemCount(), picker.getSelectLimit());
                for (int i = 0; i < n; i++) {
                    File file = new File(getCacheDir(), "imagepicker_" + System.currentTimeMillis() + "_" + i + ".jpg");
                    copy(clip == null ? data.getData() : clip.getItemAt(i).getUri(), file);
                    items.add(item(file));
                }
            }
            if (picker.isCrop() && items.size() == 1) {
                crop(items.get(0), picker);
            }
        } catch (IOException e) {
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent result = new Intent();
        result.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
        setResult(ImagePicker.RESULT_CODE_ITEMS, result);
        finish();
    }

    private static ImageItem item(File file) {
        ImageItem item = new ImageItem();
        item.path = file.getPath();
        return item;
    }

    private void copy(Uri uri, File to) throws IOException {
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        }
    }

    /** Cuts the centre to the frame's proportions and scales it to the output size, as a new file. */
    private void crop(ImageItem item, ImagePicker picker) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(item.path);
        if (bitmap == null) {
            throw new IOException("not an image: " + item.path);
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int cw = Math.min(w, h * picker.getFocusWidth() / picker.getFocusHeight());
        int ch = Math.min(h, cw * picker.getFocusHeight() / picker.getFocusWidth());
        Bitmap cut = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, Math.max(cw, 1), Math.max(ch, 1));
        Bitmap out = Bitmap.createScaledBitmap(cut, picker.getOutPutX(), picker.getOutPutY(), true);
        File file = new File(getCacheDir(), "imagepicker_crop_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream os = new FileOutputStream(file)) {
            out.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        item.path = file.getPath();
    }
}
