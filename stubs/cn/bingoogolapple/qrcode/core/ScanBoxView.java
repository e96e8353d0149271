package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.view.View;

/** Stands in for BGAQRCode's ScanBoxView: the scan frame and its tip text. */
public class ScanBoxView extends View {
    private String tipText = "将二维码/条码放入框内，即可自动扫描";

    public ScanBoxView(Context context) {
        super(context);
    }

    public String getTipText() {
        return tipText;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
        invalidate();
    }
}
