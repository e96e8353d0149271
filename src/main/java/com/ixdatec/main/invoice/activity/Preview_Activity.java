/*
 * Shows one image whose path comes from the "image_url" extra, joined to a fixed server base, and
 * lets the user save it. Saving runs DownLoadImageService on a new thread. On success the service
 * callback posts a message carrying the saved location to mHandler, and the main thread then shows
 * it in a toast. The bitmap and failure callbacks do nothing.
 */
package com.ixdatec.main.invoice.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixdatec.R;
import com.ixdatec.main.invoice.inter.ImageDownLoadCallBack;
import com.ixdatec.main.invoice.utils.DownLoadImageService;
import com.ixdatec.other.utils.ToastUtils;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

/*
*   图片预览界面
*/

public class Preview_Activity extends Activity implements View.OnClickListener {

    private ImageView iv_preview;
    private ImageView iv_back;
    private LinearLayout ll_save;
    private String image_url;

    /**
     * Built during construction on the main thread, so its messages are handled there. This lets
     * the toast run even though the download callback fires on the worker thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                ToastUtils.showToast(Preview_Activity.this, "保存至:" + msg.obj);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        // A missing extra is concatenated as the text "null", producing a path that ends in
        // "null".
        image_url = "https://api.invoice-app.example/" + getIntent().getStringExtra("image_url");
        initView();
    }

    private void initView() {
        iv_preview = (ImageView) findViewById(R.id.iv_preview);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        ll_save = (LinearLayout) findViewById(R.id.ll_save);
        ll_save.setOnClickListener(this);
        ImageLoaderUtils.setImageRequest(this, image_url, iv_preview);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_save:
                save();
                break;
        }
    }

    private void save() {
        DownLoadImageService service = new DownLoadImageService(this, image_url, new ImageDownLoadCallBack() {
            @Override
            public void onDownLoadSuccess(String url) {
                // what = 0 is the only code handleMessage acts on, and obj carries the saved
                // location for the toast.
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = url;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onDownLoadSuccess(Bitmap bitmap) {

            }

            @Override
            public void onDownLoadFailed() {

            }
        });
        // Each tap starts a separate thread and download; nothing prevents repeated saves.
        new Thread(service).start();
    }
}
