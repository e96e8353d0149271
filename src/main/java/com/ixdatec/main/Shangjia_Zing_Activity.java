/*
 * Shows a QR code for the map_er text with a logo drawn in its centre. onCreate picks the logo: a
 * bundled error image when img_url is empty or "null", otherwise one downloaded by getBitmap on a
 * background thread. Either way the bitmap is posted to handler, which on the main thread builds a
 * 1000 by 1000 code with createQRImage and addLogo and shows it. The logo bitmap is recycled when
 * the screen closes by its back button or is destroyed.
 */
package com.ixdatec.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.ixdatec.R;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.Map;

public class Shangjia_Zing_Activity extends BaseActivity implements
		View.OnClickListener {
	private ImageView backimg, iv_erweima;

	private Bitmap bitmap_logo, bitmap_logos;
	private String map_er;
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				// bitmap_logos holds the same bitmap that was sent, so both fields refer to one
				// object.
				bitmap_logos = (Bitmap) msg.obj;
				iv_erweima.setImageBitmap(createQRImage(map_er, 1000, 1000,
						bitmap_logos, null));
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shangjia_zing);
		iv_erweima = (ImageView) findViewById(R.id.iv_erweima);
		backimg = (ImageView) findViewById(R.id.backimg);
		backimg.setOnClickListener(this);
		map_er = getIntent().getStringExtra("map_er");
		final String img_url = getIntent().getStringExtra("img_url");
		// A missing, empty or "null" address uses the bundled error image and is posted at once
		// without a thread.
		if (img_url == null || img_url.equals("") || img_url.equals("null")) {
			bitmap_logo = BitmapFactory.decodeResource(getResources(),
					R.drawable.error);

			Message msg = new Message();
			msg.what = 0;
			msg.obj = bitmap_logo;
			handler.sendMessage(msg);
		} else {
			// The download runs off the main thread; only the handler touches the ImageView.
			new Thread() {
				public void run() {
					super.run();
					bitmap_logo = getBitmap(img_url);
					Message msg = new Message();
					msg.what = 0;
					msg.obj = bitmap_logo;
					handler.sendMessage(msg);
				}
			}.start();
		}
	}

	/**
	 * Returns null when the address, connection or image data fails; any exception is only logged.
	 */
	public Bitmap getBitmap(String path) {
		Bitmap img_bitmap = null;
		try {
			URL url = new URL(path);
			URLConnection conn = url.openConnection();
			// 获取图片大小
			int fileLength = ((HttpURLConnection) conn).getContentLength();
			conn.connect();
			// 获得图像的输入流
			InputStream is = conn.getInputStream();
			// 包装成缓冲流，长度未知时使用默认缓冲大小
			BufferedInputStream bis = fileLength > 0 ? new BufferedInputStream(is, fileLength)
					: new BufferedInputStream(is);

			img_bitmap = BitmapFactory.decodeStream(bis);

			bis.close();
			is.close();// 关闭流
		} catch (Exception e) {

			e.printStackTrace();
		}
		return img_bitmap;
	}

	private static Bitmap addLogo(Bitmap qrBitmap, Bitmap logoBm) {
		Bitmap bitmap = null;
		if (qrBitmap == null) {
			return null;
		}
		// A null or empty logo returns the code unchanged, while an unusable code gives null.
		if (logoBm == null) {
			return qrBitmap;
		}
		int qrBitmapWidth = qrBitmap.getWidth();
		int qrBitmapHeight = qrBitmap.getHeight();
		int logoBmWidth = logoBm.getWidth();
		int logoBmHeight = logoBm.getHeight();
		if (qrBitmapWidth == 0 || qrBitmapHeight == 0) {
			return null;
		}
		if (logoBmWidth == 0 || logoBmHeight == 0) {
			return qrBitmap;
		}
		// logo缩放到二维码宽度的1/7
		float scale = (qrBitmapWidth * 1.0f / 7f) / (float) logoBmWidth;
		bitmap = Bitmap.createBitmap(qrBitmapWidth, qrBitmapHeight,
				Bitmap.Config.ARGB_8888);
		try {
			Canvas canvas = new Canvas(bitmap);
			canvas.drawBitmap(qrBitmap, 0, 0, null);
			// Scaling around the centre, then drawing the logo centred, for example at (400, 400)
			// for 200 pixels in 1000, keeps it centred after shrinking.
			canvas.scale(scale, scale, qrBitmapWidth / 2, qrBitmapHeight / 2);
			canvas.drawBitmap(logoBm, (qrBitmapWidth - logoBmWidth) / 2,
					(qrBitmapHeight - logoBmHeight) / 2, null);
			canvas.save();
			canvas.restore();
		} catch (Exception e) {
			// Any drawing failure gives null instead of a half-drawn bitmap.
			bitmap = null;
			e.getStackTrace();
		}

		return bitmap;
	}

	/**
	 * 生成二维码图片，logo不为空时画在中间
	 */
	public static Bitmap createQRImage(String url, final int widthPix,
			final int heightPix, Bitmap logoBm, String filePath) {
		try {
			// An empty or null text gives null and nothing is encoded.
			if (url == null || "".equals(url)) {
				return null;
			}
			// 配置参数
			Map<EncodeHintType, Object> hs = new Hashtable<EncodeHintType, Object>();
			hs.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// 纠错信息区域
			hs.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

			// 图像数据转换，使用了矩阵转换
			BitMatrix bitMatrix = new QRCodeWriter().encode(url,
					BarcodeFormat.QR_CODE, widthPix, heightPix, hs);
			int[] pixels = new int[widthPix * heightPix];
			// 下面这里按照二维码的算法，逐个生成二维码的图片，
			// 两个for循环是图片横列扫描的结果
			for (int y = 0; y < heightPix; ++y) {
				for (int x = 0; x < widthPix; ++x) {
					if (bitMatrix.get(x, y)) {
						// Pixels are stored row by row, so the module at (x, y) sits at y *
						// widthPix + x; set modules are opaque black, the rest opaque white.
						pixels[y * widthPix + x] = 0xff000000;
					} else {
						pixels[y * widthPix + x] = 0xffffffff;
					}
				}
			}

			// 生成二维码图片的格式，使用ARGB_8888
			Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix,
					Bitmap.Config.ARGB_8888);

			bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
			if (logoBm != null) {
				// The returned bitmap replaces the plain code, which may leave null if addLogo
				// fails.
				bitmap = addLogo(bitmap, logoBm);
			}
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	protected void onDestroy() {
		super.onDestroy();
		if (bitmap_logo != null) {
			bitmap_logo.recycle();
		}
		if (bitmap_logos != null) {
			bitmap_logos.recycle();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backimg:
			// Recycling here frees the logo before finishing; onDestroy checks the same fields
			// again.
			if (bitmap_logo != null) {
				bitmap_logo.recycle();
			}
			if (bitmap_logos != null) {
				bitmap_logos.recycle();
			}
			finish();
			break;
		default:
			break;
		}
	}
}
