package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

/**
 * Stands in for BGAQRCode's QRCodeView. The camera is a device, so frames come in through
 * onPreviewFrame(Bitmap): while the camera is on and spotting, a frame is decoded with zxing core
 * and the text read goes to the delegate (spotting then stops until startSpot again); the frame's
 * brightness tells the delegate when the scene turns dark or light.
 */
public abstract class QRCodeView extends FrameLayout {
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private static final int DARK_LUMINANCE = 60;

    private final ScanBoxView scanBoxView;
    private Delegate delegate;
    private boolean cameraOn;
    private boolean spotting;
    private boolean dark;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scanBoxView = new ScanBoxView(context);
        scanBoxView.setVisibility(View.GONE);
        addView(scanBoxView);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    public void startCamera() {
        cameraOn = true;
    }

    public void stopCamera() {
        stopSpot();
        cameraOn = false;
    }

    public void startSpot() {
        spotting = true;
    }

    public void stopSpot() {
        spotting = false;
    }

    public void showScanRect() {
        scanBoxView.setVisibility(View.VISIBLE);
    }

    public void hiddenScanRect() {
        scanBoxView.setVisibility(View.GONE);
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    public boolean isSpotting() {
        return cameraOn && spotting;
    }

    /** A frame from the camera. Returns the text read, or null when nothing was read. */
    public String onPreviewFrame(Bitmap frame) {
        if (!cameraOn || delegate == null) {
            return null;
        }
        int w = frame.getWidth();
        int h = frame.getHeight();
        int[] pixels = new int[w * h];
        frame.getPixels(pixels, 0, w, 0, 0, w, h);
        checkBrightness(pixels);
        if (!spotting) {
            return null;
        }
        String text = decode(w, h, pixels);
        if (text != null) {
            spotting = false;
            delegate.onScanQRCodeSuccess(text);
        }
        return text;
    }

    private void checkBrightness(int[] pixels) {
        long sum = 0;
        for (int p : pixels) {
            sum += (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
        }
        boolean nowDark = pixels.length > 0 && sum / pixels.length < DARK_LUMINANCE;
        if (nowDark != dark) {
            dark = nowDark;
            delegate.onCameraAmbientBrightnessChanged(dark);
        }
    }

    static String decode(int w, int h, int[] pixels) {
        try {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
            return new MultiFormatReader().decode(bitmap).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
