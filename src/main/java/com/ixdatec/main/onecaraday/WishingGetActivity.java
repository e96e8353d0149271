/*
 * Lets the user pick a car and type a hoped-for price, then submits both as a new wish. Tapping
 * the car label opens ChooseCarBandActivity. The choice comes back as an EventModifyBack, whose
 * handler reads the car from the application map into carname and carimg. The submit button checks
 * both inputs and stores the price in wishprice. getWishing then sends all three values, and on
 * success a WishingDialog ends the activity with RESULT_OK once it is confirmed.
 */
package com.ixdatec.main.onecaraday;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.entity.Serclass;
import com.ixdatec.event.EventModifyBack;
import com.ixdatec.main.onecaraday.base.BaseActivity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.choosecar.ChooseCarBandActivity;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WishingGetActivity extends BaseActivity {

    TextView tv_cartype;
    EditText tv_price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sticky registration also delivers an EventModifyBack that was posted as sticky before
        // this activity existed. It is paired with the unregister in onDestroy.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        tv_cartype = view.findViewById(R.id.tv_cartype);
        tv_cartype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, ChooseCarBandActivity.class));
            }
        });

        tv_price = view.findViewById(R.id.tv_price);

        getWishing = (TextView) view.findViewById(R.id.getWishing);

        getWishing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blocks submission while the car label's text equals the prompt string;
                // onEventMainThread replaces that text with the chosen car name.
                if (tv_cartype.getText().equals("请选择您想要的车型")){
                    showToast("请选择您想要的车型");
                    return;
                }
                // Whitespace-only input counts as empty because of the trim.
                if (tv_price.getText().toString().trim().equals("")){
                    showToast("请选择您期许的价格");
                    return;
                }
                wishprice = tv_price.getText().toString().trim();
                getWishing();
            }
        });
    }

    Serclass car;

    /**
     * EventBus calls this on the main thread. The event itself carries nothing used here; the car
     * is taken from the application-wide map under "car" and cast to Serclass.
     */
    public void onEventMainThread(EventModifyBack event) {
        if (event == null)
            return;
        else {
            car = (Serclass) MyApplication.getInstance().getMap().get("car");
            String carVolume = car.getCarVolume();
            String carYear = car.getCarYear();
            // Joins brand, series, year and volume with tabs and becomes wish_content; parts X, Y,
            // Z and W give X\tY\tZ\tW.
            carname = car.getBrand_type() + "\t" + car.getCar_serie() + "\t" + carYear + "\t" + carVolume;
            // Removes the fixed host prefix so only the path is sent as brand_img_url; the list
            // fragments put the same prefix back when loading the image.
            carimg = car.getCar_img().replace("http://api.carservice.example/","");
            showLog("carimg = " + carimg);
            tv_cartype.setTextColor(Color.parseColor("#212223"));
            tv_cartype.setText(carname);
        }
    }

    String carname, wishprice, carimg;

    TextView getWishing;
    private void getWishing() {
        // The loading dialog is hidden at the start of both callbacks.
        UIHelper.showDialogForLoading(this, "", true);
        // Uri.encode lets the tabs, spaces and non-ASCII characters in the car name travel as
        // plain query values.
        String url = MyApplication.urlAPI + "api/wish/add.json?wish_content=" + Uri.encode(carname) + "&wish_price=" + Uri.encode(wishprice) + "&brand_img_url=" + Uri.encode(carimg);
        Map<String, String> cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "wishadd", url, cookies, new VolleyRequest() {

            @Override
            protected void onMyResponse(String response) {
                UIHelper.hideDialogForLoading();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.i("cx", "wishadd == " + jsonObject.toString());
                    if (jsonObject.getBoolean("success")) {
                        // Only its confirm button sets RESULT_OK and finishes; cancelling it with
                        // back leaves this screen open.
                        WishingDialog removePhoneDialog = new WishingDialog(context);
                        removePhoneDialog.setConfirmClicklistener(new WishingDialog.OnConfirmClicklistener() {
                            @Override
                            public void onConfirmClick() {
                                setResult(Activity.RESULT_OK);
                                finish();
                            }
                        });
                        removePhoneDialog.show();
                    } else {
                        showToast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.i("cx", "wishadd e == " + e.toString());

                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
                Log.i("cx", "wishadd error ==" + error.toString());
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int setContentViews() {
        return R.layout.activity_wishing_get;
    }

    @Override
    public String setTitle() {
        return "我要许愿";
    }


}
