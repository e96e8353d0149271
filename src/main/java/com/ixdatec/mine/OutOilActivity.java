/*
 * Shows the car stored under the key car in the application map and lists options fetched for its
 * brand and series, so the user can pick one. feach sends a GET with the encoded brand name,
 * series and brand type. A reply with success true goes to mHandler, and handleMessage then fills
 * two parallel lists and refreshes the adapter. Picking a row stores the chosen level1 text and
 * its year count on the shared car object. It then either opens ProyearActivity or posts
 * EventModifyBack, which this activity also receives and answers by finishing.
 */
package com.ixdatec.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.entity.Serclass;
import com.ixdatec.event.EventModifyBack;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.utils.CircleImageView;
import com.ixdatec.utils.DownLoadImage;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.adapter.CaryearAdapter;
import com.ixdatec.utils.volleyRequest.VolleyListenerInterface;
import com.ixdatec.utils.volleyRequest.VolleyRequestUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OutOilActivity extends BaseActivity implements View.OnClickListener,Handler.Callback{
    private ImageView back;
    private Serclass ser;
    private CircleImageView car_img;
    private TextView car_ser;
    /**
     * Holds the level1 texts shown in the list; the adapter reads this same list, and it is
     * assigned only once, in initView, so it is filled in place.
     */
    private List<String> oil_list;
    private ListView outchoose;
    private CaryearAdapter adapter;
    private String[] outchose;
    /**
     * Year counts kept at the same index as oil_list, so the click handler can read both with one
     * position.
     */
    private List<Integer> year_list;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.outoil);
        // Registering here lets EventModifyBack posts reach onEventMainThread; onDestroy
        // unregisters.
        EventBus.getDefault().registerSticky(this);
        // initView must run before feach because it creates mHandler, which the reply callback
        // sends to.
        initView();
        feach();

    }

    private void feach() {
        Serclass serclass = (Serclass) MyApplication.getInstance().getMap().get("car");
        String nume = null;
        String serie = null;
        String brand_type = null;
        try {
            nume = URLEncoder.encode(serclass.getCarNume(), "UTF-8");
            serie = URLEncoder.encode(serclass.getCar_serie(), "UTF-8");
            brand_type = URLEncoder.encode(serclass.getBrand_type(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The brand name, series and brand type are each percent-encoded as UTF-8 before being
        // appended as the three query values.
        String url = MyApplication.urlAPI + "api/get_car_pai.json?brand_name=" + nume + "&serie_name=" + serie + "&brand_type=" + brand_type;
        VolleyRequestUtil.RequestGet(this,url,"aaa", new VolleyListenerInterface(this, VolleyListenerInterface.mListener,VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                JSONObject object = null;
                try {
                    object = new JSONObject(result);
                    // A reply without success true, or one that fails to parse, is dropped and the
                    // list stays empty.
                    if(object.getBoolean("success")){
                        Message message = new Message();
                        message.what=0;
                        message.obj = result;
                        // The raw reply string is handed over rather than the parsed object, so
                        // handleMessage parses it a second time.
                        mHandler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onMyError(VolleyError error) {

            }
        });
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        car_img = (CircleImageView)findViewById(R.id.car_img);
        car_ser = (TextView)findViewById(R.id.car_ser);
        back.setOnClickListener(this);
        outchoose = (ListView)findViewById(R.id.outchoose);
        mHandler = new Handler(this);
        oil_list = new ArrayList<>();
        year_list = new ArrayList<>();
        ser = (Serclass) MyApplication.getInstance().getMap().get("car");
        new DownLoadImage(OutOilActivity.this,car_img).execute(ser.getCar_img());
        car_ser.setText(ser.getBrand_type()+"-"+ser.getCar_serie());
        new ArrayList<>();
        adapter = new CaryearAdapter(this,oil_list);
        outchoose.setAdapter(adapter);
        outchoose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both lists are read at the clicked position; handleMessage appends to them
                // together, so the indexes match.
                ser.setCarVolume(oil_list.get(position));
                ser.setYear_count(year_list.get(position));
                // Puts the updated car back under the key car so the next screen reads the chosen
                // level.
                MyApplication.getInstance().getMap().put("car",ser);
                // A positive year count means a year is still to be chosen; zero or less ends here
                // by posting EventModifyBack, which finishes this activity through
                // onEventMainThread.
                if(year_list.get(position) > 0){
                    Intent intent = new Intent(OutOilActivity.this, ProyearActivity.class);
                    startActivity(intent);
                }else{
                    EventBus.getDefault().post(new EventModifyBack());
                }

            }
        });
    }
    /**
     * Runs on the main thread for each EventModifyBack posted while registered; any non-null event
     * closes the screen.
     */
    public void onEventMainThread(EventModifyBack Event){
        if (Event != null) {
            finish();
        }
    }
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.back){
            // The back animation starts and finish is called at once, without waiting for it to
            // end.
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_back);
            back.startAnimation(anim);
            finish();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if(msg.what == 0){
            String s= (String) msg.obj;
            try {
                JSONObject jso = new JSONObject(s);
                JSONArray car_pai = jso.getJSONArray("car_pai");
                // Each array entry appends one level1 and one year_count; earlier rows are kept,
                // not cleared.
                for(int i =0; i < car_pai.length(); i++){
                    oil_list.add(car_pai.getJSONObject(i).getString("level1"));
                    year_list.add(car_pai.getJSONObject(i).getInt("year_count"));
                }
                adapter.notifyDataSetChanged();

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Returning false lets the Handler fall through to its own handleMessage, which does
        // nothing for a plain Handler.
        return false;
    }

    protected void onResume() {
        super.onResume();
        // The same page name goes to onPageStart here and onPageEnd in onPause so the analytics
        // library can pair them.
        MobclickAgent.onPageStart("D7-1-1-1");
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("D7-1-1-1");
        MobclickAgent.onPause(this);
    }

    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
