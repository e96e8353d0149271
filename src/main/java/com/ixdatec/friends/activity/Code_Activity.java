package com.ixdatec.friends.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixdatec.R;
import com.ixdatec.base.BaseActivity;

/**
 * 我的二维码：好友扫一扫即可查到我（内容为custId）
 */
public class Code_Activity extends BaseActivity {
    private ImageView iv_code;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_code);
    }

    @Override
    protected void bindViews() {
        iv_code = get(R.id.iv_code);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        initTitle("我的二维码");
        try {
            BitMatrix matrix = new QRCodeWriter().encode(String.valueOf(getIntent().getStringExtra("custId")), BarcodeFormat.QR_CODE, 300, 300);
            Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.RGB_565);
            for (int x = 0; x < 300; x++) {
                for (int y = 0; y < 300; y++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            iv_code.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setListener() {
    }
}
