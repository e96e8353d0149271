/*
 * Lists the car series for the brand name held by MyApplication and sends the tapped series on to
 * the next screen. onCreate tints the status bar, starts a Volley GET for the brand's series and
 * then binds the views. lisCar parses the JSON reply into two lists that are filled in step and
 * posts message 0, which handleMessage turns into an adapter refresh. A row tap copies that series
 * into the shared "car" map entry and opens one of three activities, chosen by which level fields
 * the reply held. Requests carry the tag "i" so that onDestroy can cancel them.
 */
package com.ixdatec.mine;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixdatec.R;
import com.ixdatec.common.SystemBarTintManager;
import com.ixdatec.entity.Serclass;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.utils.CircleImageView;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.adapter.FamilonceAdapter;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FamilonceActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {
    private ListView famillist;
    private String carName;
    private ImageView backimage;
    private FamilonceAdapter adapter;
    private Handler mhandler;
    /**
     * carname holds the serie_name strings the list shows, and ser_list holds one Serclass per
     * entry at the same index, so a row position indexes both.
     */
    private List<String> carname;
    private List<Serclass> ser_list;
    private CircleImageView imgcar;
    private TextView txt_car;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //都是创建一个管理器，然后对他进行一些操作
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            //这里设置开启对状态栏的控制，因此后面可以设置颜色等属性
            tintManager.setStatusBarTintEnabled(true);
            //使用颜色资源
            tintManager.setStatusBarTintResource(R.color.orange_normal);
        }
        setContentView(R.layout.familcar_noce);

        MyApplication.getInstance().getList_activity().add(this);

        // fatechDate creates the lists before initView hands carname to the adapter, and lisCar
        // posts through mhandler, which initView assigns, so both calls must finish before a reply
        // is handled.
        fatechDate();
        initView();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // The translucent bit is ORed in to turn it on or masked out with its complement to turn
        // it off, leaving the other window flags as they were; nothing changes until setAttributes
        // is called.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void fatechDate() {
        carName = ((MyApplication) getApplication()).getCarName();
        carname = new ArrayList<String>();
        ser_list = new ArrayList<Serclass>();
        String url = null;
        try {
            // The brand name is URL-encoded as UTF-8 so spaces or non-ASCII characters survive as
            // a query value; a space, for example, becomes "+".
            url = MyApplication.urlAPI + "api/car_serie.json?brand_name=" + URLEncoder.encode(carName,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.i("url", url);
        // A null body makes this a plain GET; replies go to lisCar, while errors are only logged,
        // which leaves the list empty.
        JsonObjectRequest jr = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                lisCar(response.toString());
                Log.i("fami", response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("fami->err", error.toString());
            }
        });
        // This tag must match the one passed to cancelAll in onDestroy.
        jr.setTag("i");
        MyApplication.mQueue.add(jr);
        MyApplication.mQueue.start();
    }
    private void lisCar(String msg)
    {
        if (msg != null)
        {
            try
            {
                JSONObject ob = new JSONObject(msg);
                // Each element of the "carserie" array must carry serie_name and exter_product_id,
                // or getString throws and the catch below only prints the trace.
                JSONArray sa = ob.getJSONArray("carserie");
                for (int i=0;i<sa.length();i++)
                {
                    carname.add(sa.getJSONObject(i).getString("serie_name"));
                    Log.i("level1", sa.getJSONObject(i).isNull("level1")+"");
                    Log.i("level2", sa.getJSONObject(i).isNull("level2")+"");
                    Log.i("serie_name", sa.getJSONObject(i).isNull("serie_name")+"");
                    Serclass  ser = new Serclass();
                    ser.setCar_serie(sa.getJSONObject(i).getString("serie_name"));
                    // The oil flag is true only when level1 is present and not JSON null; year
                    // follows the same rule for level2. These flags pick the next screen on tap.
                    ser.setOil(!sa.getJSONObject(i).isNull("level1"));
                    ser.setYear(!sa.getJSONObject(i).isNull("level2"));
                    ser.setCarSer_id(sa.getJSONObject(i).getString("exter_product_id"));
                    ser_list.add(ser);
                }

                // Both lists are filled whatever msg holds, but the view is refreshed only when
                // msg is "success".
                if (ob.getString("msg").equals("success")) {
                    Message sg = new Message();
                    sg.what = 0;
                    mhandler.sendMessage(sg);
                }

            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    private void initView() {
        famillist = (ListView) findViewById(R.id.famillist);
        backimage = (ImageView) findViewById(R.id.backimage);
        imgcar = (CircleImageView) findViewById(R.id.imgcar);
        txt_car = (TextView) findViewById(R.id.txt_car);
        txt_car.setText(((MyApplication) getApplication()).getCarName());
        ImageLoaderUtils.setImageRequest(((MyApplication) getApplication()).getCarImg(), imgcar);
        mhandler = new Handler(this);
        // The adapter gets the same carname list that lisCar fills later, and it is redrawn
        // through notifyDataSetChanged.
        adapter = new FamilonceAdapter(this, carname);
        backimage.setOnClickListener(this);
        famillist.setAdapter(adapter);
        famillist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((MyApplication) getApplication()).setCarFamil(carname.get(position));
                //改变MyApplication中的car属性
                Serclass se = (Serclass) MyApplication.getInstance().getMap().get("car");
                // The cast assumes the map already holds a Serclass under "car"; that object is
                // updated in place and put back under the same key.
                se.setCar_serie(carname.get(position));
                se.setOil(ser_list.get(position).getOil());
                se.setYear(ser_list.get(position).getYear());
                se.setCarSer_id(ser_list.get(position).getCarSer_id());
                MyApplication.getInstance().getMap().put("car", se);
                Log.i("map_car", se.getCarNume());
                // If level1 was present, the series goes to OutOilActivity. If level1 is null and
                // level2 is set, as in oil false and year true, it goes to ProyearActivity. If
                // both are null, it goes to PlateActivity.
                if (ser_list.get(position).getOil()) {
                    Intent outIntent = new Intent(FamilonceActivity.this, OutOilActivity.class);
                    startActivity(outIntent);
                } else if ( !ser_list.get(position).getOil() && ser_list.get(position).getYear()) {
                    Intent outIntent = new Intent(FamilonceActivity.this, ProyearActivity.class);
                    startActivity(outIntent);
                }else {
                    Intent pateIntent = new Intent(FamilonceActivity.this, PlateActivity.class);
                    startActivity(pateIntent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backimage:
                finish();
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Message 0 is the only code sent, by lisCar after a successful parse.
                adapter.notifyDataSetChanged();
                break;

        }
        // Returning false lets the Handler go on to its own handleMessage as well.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This drops any series request still pending, so lisCar does not run after the activity
        // is gone.
        MyApplication.mQueue.cancelAll("i");
    }
}
