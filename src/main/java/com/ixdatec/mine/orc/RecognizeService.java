package com.ixdatec.mine.orc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.model.AccessToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 百度文字识别：把照片交给识别服务，结果（JSON 文本）在主线程回调
 */
public class RecognizeService {

    private static final String VEHICLE_LICENSE_URL = "https://aip.baidubce.com/rest/2.0/ocr/v1/vehicle_license";

    public interface ServiceListener {
        void onResult(String result);
    }

    /** 行驶证识别 */
    public static void recVehicleLicense(final Context ctx, final String filePath, final ServiceListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = post(ctx, filePath);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(result);
                    }
                });
            }
        }).start();
    }

    private static String post(Context ctx, String filePath) {
        try {
            AccessToken token = OCR.getInstance(ctx).getAccessToken();
            String image = Base64.encodeToString(read(new File(filePath)), Base64.NO_WRAP);
            HttpURLConnection conn = (HttpURLConnection) new URL(VEHICLE_LICENSE_URL + "?access_token="
                    + (token == null ? "" : URLEncoder.encode(token.getAccessToken(), "UTF-8"))).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(("image=" + URLEncoder.encode(image, "UTF-8")).getBytes("UTF-8"));
            out.close();
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            return new String(readAll(in), "UTF-8");
        } catch (Exception e) {
            return "{\"error_code\":-1,\"error_msg\":\"" + e.getMessage() + "\"}";
        }
    }

    private static byte[] read(File file) throws Exception {
        return readAll(new FileInputStream(file));
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            b.write(buf, 0, n);
        }
        in.close();
        return b.toByteArray();
    }
}
