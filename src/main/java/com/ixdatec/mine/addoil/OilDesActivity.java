/*
 * Full-screen guide that decodes a fixed set of drawables through DiskCache.readBitMap into the
 * ImageViews of the oildesc layout. On KitKat and later it makes the status bar translucent and
 * tints it orange. Tapping the xianliang image closes the screen. onCreate sets the window flags,
 * then the layout, then fills the views in initView, which needs the layout in place for
 * findViewById.
 */
package com.ixdatec.mine.addoil;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ixdatec.R;
import com.ixdatec.common.SystemBarTintManager;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.utils.volleyRequest.DiskCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Static guide screen built from bundled images. Each decoded Bitmap is kept so it can be recycled
 * when the screen is destroyed.
 */
public class OilDesActivity extends BaseActivity {
	/**
	 * The only image with a click handler; tapping it finishes the activity.
	 */
	private ImageView xianliang;
	private ImageView desctitle;
	private ImageView chongzhiqianxuzhi;
	private ImageView quanbu;
	private ImageView diyibu;
	private ImageView diyibu_1;
	private ImageView diyibu_2;
	private ImageView diyibu_3;
	private ImageView dierbu;
	private ImageView jishichongzhi;
	private ImageView taocanchongzhi;
	private ImageView taocjvli;
	private ImageView disanbu;
	private ImageView jvli;
	private ImageView chax;
	private ImageView disanbu_1;
	private ImageView disanbu_2;
	private ImageView disanbu_3;
	private ImageView caitiao;
	/**
	 * Holds every decoded bitmap in the order it was loaded; onDestroy empties it and sets it to
	 * null.
	 */
	private List<Bitmap> list_img = new ArrayList<Bitmap>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices keep their normal
		// status bar and get no tint.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.orange_normal);
		}
		setContentView(R.layout.oildesc);
		initView();
	}

	/**
	 * Toggles a single window flag while leaving all other flags as they are.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// OR sets the translucent-status bit. The else branch ANDs with its complement, which
			// clears only that bit.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		// Changes to the copied attributes take effect only once they are written back to the
		// window.
		win.setAttributes(winParams);
	}

	private void initView() {
		// desctitle shows the wztux drawable; every other view shows the drawable that has the
		// same name as its id.
		desctitle = (ImageView) findViewById(R.id.desctitle);
		// Every image follows the same steps: decode through DiskCache.readBitMap, show it, then
		// add it to list_img. An image not added to the list is not recycled in onDestroy.
		Bitmap bit = new BitmapDrawable(getResources(), DiskCache.readBitMap(OilDesActivity.this, R.drawable.wztux)).getBitmap();
		desctitle.setImageBitmap(bit);
		list_img.add(bit);

		chongzhiqianxuzhi = (ImageView) findViewById(R.id.chongzhiqianxuzhi);
		bit = new BitmapDrawable(getResources(), DiskCache.readBitMap(OilDesActivity.this, R.drawable.chongzhiqianxuzhi)).getBitmap();
		chongzhiqianxuzhi.setImageBitmap(bit);
		list_img.add(bit);

		quanbu = (ImageView) findViewById(R.id.quanbu);
		bit = new BitmapDrawable(getResources(), DiskCache.readBitMap(OilDesActivity.this, R.drawable.quanbu)).getBitmap();
		quanbu.setImageBitmap(bit);
		list_img.add(bit);

		diyibu = (ImageView) findViewById(R.id.diyibu);
		bit = new BitmapDrawable(getResources(), DiskCache.readBitMap(OilDesActivity.this, R.drawable.diyibu)).getBitmap();
		diyibu.setImageBitmap(bit);
		list_img.add(bit);

		diyibu_1 = (ImageView) findViewById(R.id.diyibu_1);
		bit = new BitmapDrawable(getResources(), DiskCache.readBitMap(OilDesActivity.this, R.drawable.diyibu_1)).getBitmap();
		diyibu_1.setImageBitmap(bit);
		list_img.add(bit);

		diyibu_2 = (ImageView) findViewById(R.id.diyibu_2);
		bit = new BitmapDrawable(getResources(), DiskCache.readBitMap(OilDesActivity.this, R.drawable.diyibu_2)).getBitmap();
		diyibu_2.setImageBitmap(bit);
		list_img.add(bit);

		diyibu_3 = (ImageView) findViewById(R.id.diyibu_3);
		bit = new BitmapDrawable(getResources(), DiskCache.readBitMap(OilDesActivity.this, R.drawable.diyibu_3)).getBitmap();
		diyibu_3.setImageBitmap(bit);
		list_img.add(bit);

		dierbu = (ImageView) findViewById(R.id.dierbu);
		bit = new BitmapDrawable(getResources(), DiskCache.readBitMap(OilDesActivity.this, R.drawable.dierbu)).getBitmap();
		dierbu.setImageBitmap(bit);
		list_img.add(bit);

		jishichongzhi = (ImageView) findViewById(R.id.jishichongzhi);
		bit = new BitmapDrawable(getResources(), DiskCache.readBitMap(OilDesActivity.this, R.drawable.jishichongzhi)).getBitmap();
		jishichongzhi.setImageBitmap(bit);
		list_img.add(bit);

		taocanchongzhi = (ImageView) findViewById(R.id.taocanchongzhi);
		bit = new BitmapDrawable(getResources(), DiskCache.readBitMap(OilDesActivity.this, R.drawable.taocanchongzhi)).getBitmap();
		taocanchongzhi.setImageBitmap(bit);
		list_img.add(bit);

		taocjvli = (ImageView) findViewById(R.id.taocjvli);
		bit = new BitmapDrawable(getResources(), DiskCache.readBitMap(OilDesActivity.this, R.drawable.taocjvli)).getBitmap();
		taocjvli.setImageBitmap(bit);
		list_img.add(bit);

		disanbu = (ImageView) findViewById(R.id.disanbu);
		bit = new BitmapDrawable(getResources(), DiskCache.readBitMap(OilDesActivity.this, R.drawable.disanbu)).getBitmap();
		disanbu.setImageBitmap(bit);
		list_img.add(bit);

		jvli = (ImageView) findViewById(R.id.jvli);
		bit = new BitmapDrawable(getResources(), DiskCache.readBitMap(OilDesActivity.this, R.drawable.jvli)).getBitmap();
		jvli.setImageBitmap(bit);
		list_img.add(bit);

		chax = (ImageView) findViewById(R.id.chax);
		bit = new BitmapDrawable(getResources(), DiskCache.readBitMap(OilDesActivity.this, R.drawable.chax)).getBitmap();
		chax.setImageBitmap(bit);
		list_img.add(bit);

		disanbu_1 = (ImageView) findViewById(R.id.disanbu_1);
		bit = new BitmapDrawable(getResources(), DiskCache.readBitMap(OilDesActivity.this, R.drawable.disanbu_1)).getBitmap();
		disanbu_1.setImageBitmap(bit);
		list_img.add(bit);

		disanbu_2 = (ImageView) findViewById(R.id.disanbu_2);
		bit = new BitmapDrawable(getResources(), DiskCache.readBitMap(OilDesActivity.this, R.drawable.disanbu_2)).getBitmap();
		disanbu_2.setImageBitmap(bit);
		list_img.add(bit);

		disanbu_3 = (ImageView) findViewById(R.id.disanbu_3);
		bit = new BitmapDrawable(getResources(), DiskCache.readBitMap(OilDesActivity.this, R.drawable.disanbu_3)).getBitmap();
		disanbu_3.setImageBitmap(bit);
		list_img.add(bit);

		caitiao = (ImageView) findViewById(R.id.caitiao);
		bit = new BitmapDrawable(getResources(), DiskCache.readBitMap(OilDesActivity.this, R.drawable.caitiao)).getBitmap();
		caitiao.setImageBitmap(bit);
		list_img.add(bit);

		// Decoded last, and then given the click listener that closes the screen.
		xianliang = (ImageView) findViewById(R.id.xianliang);
		bit = new BitmapDrawable(getResources(), DiskCache.readBitMap(OilDesActivity.this, R.drawable.xianliang)).getBitmap();
		xianliang.setImageBitmap(bit);
		list_img.add(bit);

		xianliang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OilDesActivity.this.finish();
			}
		});
	}

	/**
	 * Only calls super, so bitmaps stay in memory while the screen is paused.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The images stay shown while the screen is paused or stopped and come back, so they are
		// recycled only when it is gone.
		if (list_img != null) {
			for (int i = 0; i < list_img.size(); i++) {
				Bitmap bitmap = list_img.get(i);
				// Skips entries that are null or were already recycled, because recycling twice is
				// not needed and null has no bitmap to free.
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
			// Dropping the references after recycling lets the Bitmap objects themselves be
			// collected; System.gc only asks for a collection and does not force one.
			list_img.clear();
			list_img = null;
			System.gc();
		}
		// super.onDestroy runs after the bitmaps are freed.
		super.onDestroy();
	}
}
