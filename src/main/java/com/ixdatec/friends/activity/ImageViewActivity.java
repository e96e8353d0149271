/*
 * Shows a cached image full screen and closes on any tap on the root layout. The file name arrives
 * as the "filename" extra and is turned into a path by FileUtil.getCacheFilePath. getImage decodes
 * it twice: first only the bounds, to choose a power-of-two sample size against a box of half the
 * display, then the pixels. The bitmap is then rotated by its EXIF orientation.
 */
package com.ixdatec.friends.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixdatec.R;
import com.ixdatec.friends.utils.FileUtil;

import java.io.IOException;

public class ImageViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window flags are set before setContentView so the layout is drawn full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_view);

        RelativeLayout rl = (RelativeLayout) findViewById(R.id.root);
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String filename = getIntent().getStringExtra("filename");
        ImageView iv = (ImageView) findViewById(R.id.image);
        Bitmap bm = getImage(FileUtil.getCacheFilePath(filename));
        // A null result, from a failed decode or an EXIF read error, leaves the image view empty.
        if (bm != null) {
            iv.setImageBitmap(bm);
        }
    }

    private Bitmap getImage(String filePath) {
        Matrix matrix = new Matrix();

        BitmapFactory.Options bitoptions = new BitmapFactory.Options();
        // With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are
        // allocated.
        bitoptions.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, bitoptions);
        int bitmapWid = bitoptions.outWidth;
        int bitmapHig = bitoptions.outHeight;
        // The target box starts at half the display in each direction.
        int maxHig = getWindowManager().getDefaultDisplay().getHeight() / 2;
        int maxWid = getWindowManager().getDefaultDisplay().getWidth() / 2;
        // The box is reshaped to the image's aspect ratio. On a 1080x1920 display a 4000x3000
        // photo keeps maxWid 540 and gets maxHig 540*3000/4000 = 405.
        if(bitmapWid > bitmapHig) {
            maxHig = maxWid * bitmapHig / bitmapWid;
        } else {
            maxWid = maxHig * bitmapWid / bitmapHig;
        }
        int inSampleSize = 1;
        if (bitmapHig > maxHig || bitmapWid > maxWid) {
            int halfHeight = bitmapHig / 2;
            int halfWidth = bitmapWid / 2;
            // Continuing that example, halves 1500 and 2000 give 1→2 (1500>405, 2000>540), 2→4
            // (750, 1000), and at 4, 375 is not above 405, so decoding uses 4 and yields about
            // 1000x750.
            while (halfHeight / inSampleSize > maxHig && halfWidth / inSampleSize > maxWid) {
                inSampleSize *= 2;
            }
        }

        try {
            bitoptions.inSampleSize = inSampleSize;
            bitoptions.inJustDecodeBounds = false;
            // The second pass decodes real pixels with the chosen sample size.
            bitmap = BitmapFactory.decodeFile(filePath, bitoptions);

            if (bitmap == null) {
                Toast.makeText(this, getString(R.string.file_not_found),
                        Toast.LENGTH_SHORT).show();
                return null;
            }
            // Orientation is read from the same file; a missing tag counts as normal.
            ExifInterface exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the 90°, 180° and 270° EXIF orientations are rotated; every other value is shown
            // as stored.
            switch (orientation) { // 判断照片方向
                case ExifInterface.ORIENTATION_ROTATE_90: // 照片需要向右旋转90°
                    matrix.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.postRotate(270);
                    break;
                default:
                    break;
            }
            // With no rotation the matrix stays identity, so only a copy of the decoded bitmap is
            // made; filtering smooths rotated output.
            Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);
            return bitmap2;
        } catch (IOException e) {
        }

        return null;
    }

}
