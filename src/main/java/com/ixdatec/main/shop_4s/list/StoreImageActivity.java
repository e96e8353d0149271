/*
 * Shows a shop's profile card: onCreate takes shopId and name from the intent, binds the views,
 * then getDataInfo fetches the shop record with the saved cookie and fills the logo, names, fan
 * count, address, follow icon, second image and time text. The response also fills isMark,
 * busiLicenseImg and qrCodeStr, which onClick reads later. The follow button sends a mark request
 * unless isMark is "1", the card row opens a dimmed popup with a QR code made from qrCodeStr, and
 * the certificate row opens StroeImgDetailActivity. A tap that comes before the response uses the
 * initial "" or null values.
 */
package com.ixdatec.main.shop_4s.list;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.example.zhouwei.library.CustomPopWindow;
import com.ixdatec.R;
import com.ixdatec.main.bean.ShopIntroduce;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.other.utils.ToastUtils;
import com.ixdatec.utils.GsonUtil;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.QRCodeUtil;
import com.ixdatec.utils.SPUtils;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺图片详情界面
 */
public class StoreImageActivity extends AppCompatActivity {

    /**
     * Set each time the popup is shown, and read by the popup's cancel listener to dismiss it;
     * null before the first show.
     */
    CustomPopWindow mCustomPopWindow;
    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.ra)
    RelativeLayout ra;
    @BindView(R.id.iv_snapProductName)
    ImageView ivSnapProductName;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_fensi)
    TextView tvFensi;
    @BindView(R.id.iv_guanzhu)
    ImageView ivGuanzhu;
    @BindView(R.id.tv_shopname)
    TextView tvShopname;
    @BindView(R.id.tv_adress)
    TextView tvAdress;
    @BindView(R.id.iv_zizhi)
    ImageView ivZizhi;
    @BindView(R.id.lin_mingpian)
    LinearLayout linMingpian;
    @BindView(R.id.tv_open_time)
    TextView tvOpenTime;
    /**
     * Replaced by a new QR bitmap each time the popup opens.
     */
    private Bitmap qrcode_bitmap;
    /**
     * getStringExtra returns null for a missing extra, so this "" default is replaced by null when
     * the intent lacks "shopId".
     */
    private String shopId = "";
    private String number = "";
    private String url = "";

    private String name = "";
    private String isMember = "";
    private String isMark = "";
    private String qrCodeStr = "";
    /**
     * Stays null until a successful response and is passed unchanged to the detail screen.
     */
    private String busiLicenseImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_image);
        ButterKnife.bind(this);
        shopId = getIntent().getStringExtra("shopId");
        number = getIntent().getStringExtra("number");
        name = getIntent().getStringExtra("name");
        // Called after ButterKnife.bind so the views are assigned before the response callback
        // writes to them.
        getDataInfo();
    }

    /**
     * 商家详情
     */
    public void getDataInfo() {
        // Built by string concatenation, so a null shopId is sent as the text "null"; type=0 is
        // fixed for this request.
        String url = "https://api.autoservice.example//api/auto_4s/car_shop/shop_info.json?shopId=" + shopId + "&type=0";

        // The value saved under "cookie2" is turned into a header map by SerialUtils.toMap and
        // sent with a GET request that carries the tag "dlst".
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "dlst", url, map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {

                try {
                    Log.d("tt", response.toString());
                    JSONObject jsonObject = new JSONObject(response);
                    // getBoolean throws JSONException if "success" is missing or not a boolean;
                    // the catch below only logs it, so the screen stays as laid out.
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        ShopIntroduce shopIntroduce = GsonUtil.fromJson(response, ShopIntroduce.class);
                        // A successful reply with no data object leaves all views unchanged.
                        if (shopIntroduce.getData() != null) {
                            tvShopname.setText(shopIntroduce.getData().getBrandMsg());

                            String brandImgUrl = shopIntroduce.getData().getBrandImgUrl();
                            if (!TextUtils.isEmpty(brandImgUrl) && !brandImgUrl.contains("http")) {
                                brandImgUrl = "http://api.autoservice.example/" + brandImgUrl;
                            }
                            ImageLoaderUtils.setImageLoader(StoreImageActivity.this, brandImgUrl, ivSnapProductName, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
                            // Appending "" turns a null shop name into the text "null" instead of
                            // failing.
                            tvName.setText(shopIntroduce.getData().getShopName()+"");
                            tvFensi.setText("粉丝数"+shopIntroduce.getData().getMarkNum());
                            // This overwrites the brand text set above, so tvShopname ends up
                            // showing the shop name.
                            tvShopname.setText(shopIntroduce.getData().getShopName()+"");
                            tvAdress.setText(shopIntroduce.getData().getArea()+"");
                            isMark = shopIntroduce.getData().getIsMark();
                            busiLicenseImg = shopIntroduce.getData().getBusiLicenseImg();
                            // "1" selects ic_shop_unguanzhu, and any other value, null included,
                            // selects ic_shop_guanzhu; onClick uses the same "1" test to block a
                            // second follow.
                            if ("1".equals(isMark)) {
                                ivGuanzhu.setImageResource(R.mipmap.ic_shop_unguanzhu);
                            } else {
                                ivGuanzhu.setImageResource(R.mipmap.ic_shop_guanzhu);
                            }
                            // ivZizhi loads from the brand image URL with the same prefix rule;
                            // the licence URL kept above is used only by the detail screen.
                            String licenseImg = shopIntroduce.getData().getBrandImgUrl();
                            if (!TextUtils.isEmpty(licenseImg) && !licenseImg.contains("http")) {
                                licenseImg = "http://api.autoservice.example/" + licenseImg;
                            }
                            ImageLoaderUtils.setImageLoader(StoreImageActivity.this, licenseImg, ivZizhi, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
                            tvOpenTime.setText(shopIntroduce.getData().getCreateTime()+"");
                            // The QR popup reads this; until now it is "", which is what the popup
                            // encodes if it is opened early.
                            qrCodeStr =  shopIntroduce.getData().getQrcode();
                        }

                    }
                } catch (JSONException e) {
                    Log.d("ssa", e.getMessage());
                    e.printStackTrace();
                }
            }

            // Network errors are ignored, so the views keep their layout defaults.
            @Override
            protected void onMyErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * A single handler for four ids, chosen by the id of the tapped view.
     */
    @OnClick({R.id.backimage, R.id.iv_guanzhu, R.id.lin_zhengjian, R.id.lin_mingpian})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backimage:
                finish();
                break;
            case R.id.lin_mingpian:
                showPopTopWithDarkBg(qrCodeStr);
                break;
            case R.id.iv_guanzhu:
                // This screen only follows, with type 1; once isMark is "1", a tap shows a toast
                // and sends no request.
                if ("1".equals(isMark)) {
                    Toast.makeText(this, "已关注", Toast.LENGTH_SHORT).show();
                } else {
                    upDateGuanZhu(1);
                }
                break;
            case R.id.lin_zhengjian:
                // The raw licence path is passed on; StroeImgDetailActivity adds the host prefix
                // itself.
                Intent intent = new Intent(this, StroeImgDetailActivity.class);
                intent.putExtra("busiLicenseImg", busiLicenseImg);
                startActivity(intent);
                break;
        }
    }

    /**
     * 商户关注与取消
     * @param type
     */
    public void upDateGuanZhu(int type) {
        // The type value is appended to the query; the only caller in this class passes 1.
        String url = "https://api.autoservice.example//api/auto_4s/car_shop/mark.json?shopId=" + shopId + "&type=" + type;
        // Here a missing cookie falls back to "{}" before conversion to the header map.
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "shops_status", url, map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                // The loading dialog is hidden on every outcome: here, in the catch below and in
                // the error callback.
                UIHelper.hideDialogForLoading();
                System.out.println("URL_SHOP_DETAIL_STATUS:" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        // On success, isMark is updated locally without fetching the shop again,
                        // so the next tap hits the "already followed" toast.
                        isMark = "1";
                        ivGuanzhu.setImageResource(R.mipmap.ic_shop_unguanzhu);
                    } else {
                        // On failure the server's msg is shown; a missing "msg" throws and is
                        // caught below.
                        ToastUtils.showToast(StoreImageActivity.this, jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    UIHelper.hideDialogForLoading();
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
                System.out.println("URL_SHOP_DETAIL_STATUS:" + error);
            }
        });
    }

    /**
     * 弹出店铺小卡片
     */
    private void showPopTopWithDarkBg(String qrCode) {
        // Inflated with no parent, because the popup builder supplies the window.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_shop_introduce, null);
        // The field qrCodeStr is passed, not the qrCode parameter; the only caller passes the
        // field, so both hold the same value.
        handleLogic(qrCodeStr, contentView);
        // Outside touches do not dismiss the popup, so the cancel button wired in handleLogic is
        // the way to close it. Each call builds a new window and replaces mCustomPopWindow.
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.7f) // 控制亮度
                .enableOutsideTouchableDissmiss(false)//是否允许点击PopupWindow之外的地方消失
                .setOnDissmissListener(new PopupWindow.OnDismissListener() { //弹窗消失监听
                    @Override
                    public void onDismiss() {
                        // On dismissal, the current time in milliseconds is saved as a string
                        // under "saveTime".
                        SPUtils.put("saveTime", "" + System.currentTimeMillis());
                        Log.e("TAG", "onDismiss");
                    }
                })
                .create()
                .showAtLocation(backimage, Gravity.CENTER, 0, 0);
    }

    public void handleLogic(String code, View contentView) {

        // One listener is shared by the cancel button and the title, but it acts only on
        // iv_cancel, so taps on the title do nothing.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.iv_cancel) {
                    if (mCustomPopWindow != null) {
                        mCustomPopWindow.dissmiss();
                    }
                }
            }
        };

        contentView.findViewById(R.id.iv_cancel).setOnClickListener(listener);
        contentView.findViewById(R.id.tv_title).setOnClickListener(listener);
        ImageView imageView = (ImageView) contentView.findViewById(R.id.iv_qrcode);//二维码
        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title); //title
        // A null name from the intent is shown as "null".
        tv_title.setText(name+"");

        // The bitmap is drawn from the given text and kept in qrcode_bitmap, replacing the one
        // from any earlier popup.
        qrcode_bitmap = QRCodeUtil.createQrCode(code, this);//二维码
        imageView.setImageBitmap(qrcode_bitmap);

    }
}
