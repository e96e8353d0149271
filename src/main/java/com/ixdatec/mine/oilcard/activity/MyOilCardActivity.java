/*
 * Shows the user's fuel cards as a swipe-to-delete list and lets the user pick one, delete one, or
 * go on to add or apply for a card. initData fetches the card list with the stored cookie map. A
 * non-empty result is passed through mHandler, which builds OilInfo items into oilInfos and
 * attaches the adapter and the delete swipe menu. An empty list, a false success flag, a parse
 * error or a network error all go to showEmpty instead. Tapping a row calls selectDefault and
 * swiping calls deleteOilCard; both look up oilInfos by row position, so the list must match what
 * the adapter shows. A successful delete runs initData again to reload the list.
 */
package com.ixdatec.mine.oilcard.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ixdatec.R;
import com.ixdatec.main.MainActivity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.oilcard.adapter.MyOilCardAdapter;
import com.ixdatec.mine.oilcard.bean.OilInfo;
import com.ixdatec.mine.personalinfomation.BaseActivityNoGesture;
import com.ixdatec.utils.BaseSwipeMenuListView;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyDiaLog;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.ixdatec.zixun.Web_Common_Activity;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;

/**
 * 我的油卡界面
 */

public class MyOilCardActivity extends BaseActivityNoGesture implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_apply;
    private LinearLayout ll_problem;
    private LinearLayout ll_addoil;
    private LinearLayout ll_content;
    private BaseSwipeMenuListView lv;
    private Intent intent;
    /**
     * Read from the launching intent in initData and passed on unchanged to the add-card screen.
     */
    private String cardApply;
    private MyOilCardAdapter adapter;
    /**
     * Empty-state layout currently inserted at the top of ll_content, or null. It is kept so that
     * showEmpty and a non-empty reload can remove it first, which stops two copies from piling up.
     */
    private View view = null;
    /**
     * Backing list shared with the adapter. It is cleared at the start of each initData and
     * refilled by mHandler, and its size decides where the back button leads.
     */
    private ArrayList<OilInfo> oilInfos = new ArrayList<OilInfo>();

    /**
     * Receives message 0 posted by initData with the already parsed response. The Handler is
     * created without a Looper argument during construction, so it runs on the thread that builds
     * the activity.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    try {
                        // Each entry must have card_number, card_status and card_type. A missing
                        // key throws and ends the loop, and the cards parsed up to that point stay
                        // in the list.
                        JSONArray array = jsonObject.getJSONArray("oilCard");
                        for (int i = 0; i < array.length(); i++) {
                            OilInfo oilInfo = new OilInfo();
                            oilInfo.setCard_number(array.getJSONObject(i).getString("card_number"));
                            oilInfo.setCard_status(array.getJSONObject(i).getString("card_status"));
                            oilInfo.setCard_type(array.getJSONObject(i).getString("card_type"));
                            oilInfos.add(oilInfo);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A new adapter is built on every load, so a reload after a delete replaces
                    // the old adapter with one over the refreshed oilInfos.
                    adapter = new MyOilCardAdapter(MyOilCardActivity.this, oilInfos);
                    lv.setAdapter(adapter);
                    //设置滑动删除
                    SwipeMenuCreator creator = new SwipeMenuCreator() {
                        @Override
                        public void create(SwipeMenu menu) {
                            // create "delete" item
                            SwipeMenuItem openItem = new SwipeMenuItem(MyOilCardActivity.this);
                            // set item background
                            openItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                                    0x3F, 0x25)));
                            // set item width
                            openItem.setWidth(DensityUtil.dip2px(90));
                            // set item title
                            openItem.setTitle("删除");
                            // set item title fontsize
                            openItem.setTitleSize(18);
                            // set item title font color
                            openItem.setTitleColor(Color.parseColor("#ffffff"));
                            // add to menu
                            menu.addMenuItem(openItem);
                        }
                    };
                    // The menu holds a single red 90dp delete item, which is why the menu click
                    // listener ignores the item index.
                    lv.setMenuCreator(creator);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myoil_card);
        // The loading dialog shown here is hidden either in initData's non-empty branch or in
        // showEmpty.
        UIHelper.showDialogForLoading(this, "", true);
        initView();
        initData();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        tv_apply = (TextView) findViewById(R.id.tv_apply);
        tv_apply.setOnClickListener(this);
        ll_problem = (LinearLayout) findViewById(R.id.ll_problem);
        ll_problem.setOnClickListener(this);
        ll_addoil = (LinearLayout) findViewById(R.id.ll_addoil);
        ll_addoil.setOnClickListener(this);
        lv = (BaseSwipeMenuListView) findViewById(R.id.lv);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //选择默认卡
                selectDefault(position);
            }
        });

        //设置滑动删除监听
        lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Any menu item counts as delete, since the creator adds only one item.
                deleteOilCard(position);
                return false;
            }
        });
    }


    private void initData() {
        // Clearing first lets a reload after a delete or an add rebuild the list from scratch
        // rather than append to it.
        if (oilInfos != null) oilInfos.clear();
        if (getIntent() != null) {
            intent = getIntent();
            cardApply = intent.getStringExtra("cardApply");
        }
        // The cookie JSON saved under cookie2 is turned into the map sent with the request; if
        // nothing is stored, the default {} is used.
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", "https://api.carservice.example//api/oil/my_oil_card.json", map, new VolleyRequest() {

            @Override
            protected void onMyResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("success")) {
                        JSONArray array = jsonObject.getJSONArray("oilCard");
                        if (array.length() == 0) {
                            showEmpty();
                        } else {
                            // An empty view left from an earlier empty load is removed here, so it
                            // does not cover the list that is about to be filled.
                            if (view != null) ll_content.removeView(view);
                            UIHelper.hideDialogForLoading();
                            Message message = Message.obtain();
                            message.obj = jsonObject;
                            message.what = 0;
                            // The parsed object is handed to mHandler, which does the list
                            // building and adapter setup.
                            mHandler.sendMessage(message);
                        }
                    } else {
                        showEmpty();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showEmpty();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                showEmpty();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // With no cards loaded, back opens MainActivity; otherwise this screen simply
                // closes.
                if (oilInfos.size() == 0) {
                    startActivity(new Intent(this, MainActivity.class));
                } else {
                    finish();
                }
                break;
            case R.id.tv_apply:
                startActivity(new Intent(this, ApplyForCardActivity.class));
                break;
            case R.id.ll_problem:
                Intent intent = new Intent(this, Web_Common_Activity.class);
                intent.putExtra("title", "加油常见问题");
                intent.putExtra("url", "https://wap.carservice.example/" +
                        "wap/insurance/static.htm?url=/wap/new_oil/oil_question.ftl&platform=app");
                startActivity(intent);
                break;
            case R.id.ll_addoil:
                Intent intent1 = new Intent(this, SingleAddOilCardActivity.class);
                intent1.putExtra("launcher", "MyOilCard");
                intent1.putExtra("cardApply", cardApply);
                // Request code 123 is matched in onActivityResult, which reloads on result 321 and
                // passes result 123 up to this screen's caller.
                startActivityForResult(intent1, 123);
                break;
        }
    }


    /**
     * 选中默认卡
     */
    private void selectDefault(int position) {
        UIHelper.showDialogForLoading(this, "", true);
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        // Same endpoint as the list load, with the chosen row's card_number added as a query
        // parameter to make that card the default.
        String url = "https://api.carservice.example//api/oil/my_oil_card.json" + "?card_number=" + oilInfos.get(position).getCard_number();
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", url, map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String result) {
                UIHelper.hideDialogForLoading();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("success")) {
                        // If the screen was opened with a launcher extra, it goes on to
                        // OilCardChargeActivity2. Otherwise it returns result 321 to whoever
                        // started it.
                        if (getIntent().getStringExtra("launcher") != null) {
                            Intent intent = new Intent(MyOilCardActivity.this, OilCardChargeActivity2.class);
                            startActivity(intent);
                            finish();
                        } else {
                            setResult(321);
                            finish();
                        }
                    } else {
                        MyDiaLog.getInstens().showHintDiaLog(MyOilCardActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(MyOilCardActivity.this, "更换失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
                Toast.makeText(MyOilCardActivity.this, "更换失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 删除油卡
     */
    private void deleteOilCard(int position) {
        UIHelper.showDialogForLoading(this, "", true);
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        // Same endpoint again, with action=del plus the row's card_number. On success the whole
        // list is reloaded rather than the row being removed locally.
        String url = "https://api.carservice.example//api/oil/my_oil_card.json" + "?action=del&card_number=" + oilInfos.get(position).getCard_number();
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", url, map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String result) {
                UIHelper.hideDialogForLoading();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("success")) {
                        initData();
                    } else {
                        MyDiaLog.getInstens().showHintDiaLog(MyOilCardActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    MyDiaLog.getInstens().showHintDiaLog(MyOilCardActivity.this, "删除失败");
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
                MyDiaLog.getInstens().showHintDiaLog(MyOilCardActivity.this, "删除失败");
            }
        });
    }


    /**
     * Hides the loading dialog, removes any earlier empty view, then inserts a fresh one at index
     * 0 of ll_content with MATCH_PARENT in both directions. Because of this, repeated empty loads
     * leave only one copy on screen.
     */
    private void showEmpty() {
        UIHelper.hideDialogForLoading();
        if (view != null) ll_content.removeView(view);
        view = View.inflate(this, R.layout.jiayou_empty, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        ll_content.addView(view, 0, params);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Uses the same routing as the back icon: MainActivity when oilInfos is empty, finish
        // otherwise.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (oilInfos.size() == 0) {
                startActivity(new Intent(this, MainActivity.class));
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 321 from the add screen reloads the list. Result 123 is forwarded to this
        // screen's own caller, and this screen then closes.
        if (requestCode == 123 && resultCode == 321) {
            initData();
        }
        if (requestCode == 123 && resultCode == 123) {
            setResult(123);
            finish();
        }
    }
}
