/*
 * Shows a shop's licence image behind a typed check code: onCreate loads the image from the intent
 * path into ivResult and draws a code image with IdentifyingCode. Tapping the code image draws a
 * new code. On the confirm tap, the typed text is compared with the current code, and a match
 * shows ivResult and hides the code row.
 */
package com.ixdatec.main.shop_4s.list;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdatec.R;
import com.ixdatec.utils.IdentifyingCode;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

public class StroeImgDetailActivity extends AppCompatActivity {

    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.ra)
    RelativeLayout ra;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.identifyingcode_image)
    ImageView identifyingcodeImage;
    @BindView(R.id.lin_code)
    LinearLayout linCode;
    @BindView(R.id.iv_result)
    ImageView ivResult;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    /**
     * The lower-cased text of the code image on screen; "" only before initCode runs.
     */
    private String realCode = "";
    private String busiLicenseImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stroe_img_detail);
        ButterKnife.bind(this);
        busiLicenseImg = getIntent().getStringExtra("busiLicenseImg");
        // Null or empty paths skip the prefix and reach the image loader unchanged.
        if (!TextUtils.isEmpty(busiLicenseImg)) {
            if (busiLicenseImg.contains("http")) {
                busiLicenseImg = busiLicenseImg;
            } else {
                busiLicenseImg = "http://api.autoservice.example/" + busiLicenseImg;
            }
        }
        ImageLoaderUtils.setImageLoader(this, busiLicenseImg, ivResult, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
        initCode();
    }

    private void initCode() {
        // realCode is read right after the bitmap is drawn, the same order the refresh in onClick
        // uses.
        IdentifyingCode code = IdentifyingCode.getInstance();
        identifyingcodeImage.setImageBitmap(code.createBitmap());
        realCode = code.getCode().toLowerCase();

    }

    @OnClick({R.id.backimage, R.id.tv_sure, R.id.identifyingcode_image})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backimage:
                finish();
                break;
            case R.id.identifyingcode_image:
                // A new code replaces realCode, so text typed for the old image no longer matches.
                IdentifyingCode code = IdentifyingCode.getInstance();
                identifyingcodeImage.setImageBitmap(code.createBitmap());
                realCode = code.getCode().toLowerCase();
                break;
            case R.id.tv_sure:
                // the expected code is stored in lower case, so the input is compared in lower case too
                String phoneVerificationCode = etCode.getText().toString().toLowerCase();
                // Exact match after lower-casing: typed "AbC" matches a drawn "abc", but trailing
                // spaces do not match.
                if (phoneVerificationCode.equals(realCode)){
                    ivResult.setVisibility(View.VISIBLE);
                    linCode.setVisibility(View.GONE);
                }else {
                    // On a mismatch the code is not redrawn, so the user can try again against the
                    // same image.
                    ivResult.setVisibility(View.GONE);
                    Toast.makeText(StroeImgDetailActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
