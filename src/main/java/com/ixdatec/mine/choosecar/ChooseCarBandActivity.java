/*
 * Shows a car-brand picker: a grid of hot brands sits as the list header, above the full brand
 * list grouped into letter sections, with a side letter bar and a floating section title. fetch
 * sends two GET requests, and their parsers fill shared lists and post message 0 or 1 to mhandler.
 * handleMessage then redraws the grid, or rebuilds, sorts and pushes the full list to its adapter.
 * Tapping a grid cell or a list row stores the brand's name and image URL in MyApplication, and
 * under the "car" key of its map, then opens FamilActivity. A posted EventModifyBack closes the
 * screen.
 */
package com.ixdatec.mine.choosecar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixdatec.R;
import com.ixdatec.entity.Serclass;
import com.ixdatec.event.EventModifyBack;
import com.ixdatec.mine.FamilActivity;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChooseCarBandActivity extends BaseActivity implements View.OnClickListener,Handler.Callback{
    private ListView sortListView;
    private GridView gridView;

    private GirdAdapter girdAdapter;
    private SortAdapter adapter;
    private ImageView backimage;

    private TextView sectionHeader;
    private LinearLayout viewOverLay;

    private SideBar sideBar;
    private TextView dialog;
    private PinyinComparator pinyinComparator;
    private CharacterParser characterParser;
    /**
     * Display list handed to SortAdapter; its index i is ListView position i+1 because the header
     * view takes position 0. It is rebuilt from parsedCarList whenever message 1 arrives.
     */
    private List<Serclass> SourceDateList;

    private List<Integer> id_list;
    private int[] imageId = new int[] { R.mipmap.biao01, R.mipmap.biao02,R.mipmap.biao_03,
            R.mipmap.biao_04,R.mipmap.biao_05, R.mipmap.biao_06,R.mipmap.biao_07,
            R.mipmap.biao_08,R.mipmap.biao_09, R.mipmap.biao_10};
    private String[] imageText = new String[]{"大众", "福特", "本田","丰田", "别克",
            "奥迪", "现代", "雪佛兰","奔驰", "宝马"};

    /**
     * carname and url_list are parallel: index i of each describes the same hot brand. GirdAdapter
     * holds these very list objects, so appending to them and calling notifyDataSetChanged is
     * enough to show new cells.
     */
    private List<String>carname=new ArrayList<String>();
    private List<String>url_list=new ArrayList<String>();

    private List<Serclass>list_car;
    /**
     * Raw brands from the car list response, in response order; only filledData turns them into
     * the sorted display list.
     */
    private List<Serclass>parsedCarList=new ArrayList<Serclass>();

    /**
     * Prefix joined to every relative brand_img_url taken from both responses.
     */
    private String imageURL="http://api.carbrand.example/";

    /**
     * Created in fetch before either request is queued, so a parser always has a handler to post
     * to; its messages run handleMessage on the thread that created it.
     */
    private Handler mhandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_car_activity);

        // Registered as sticky, so an EventModifyBack already posted as sticky is delivered right
        // here and closes the screen at once.
        EventBus.getDefault().registerSticky(this);

        // fetch only queues the requests; the parsers post to mhandler instead of touching views,
        // and the adapters those messages refresh are built in initViews.
        fetch();
        initViews();
    }

    private void fetch() {
        mhandler = new Handler(this);

        list_car=new ArrayList<>();
        id_list = new ArrayList<>();
        String myurl = MyApplication.urlAPI + "api/car_hot.json";
        // Hot brands: the response fills carname and url_list, while a failure is ignored and
        // leaves the grid empty.
        JsonObjectRequest request=new JsonObjectRequest(  Request.Method.GET, myurl,  new Response.Listener<JSONObject>(){
            @Override
            public void onResponse(JSONObject response) {
                hotCar(response.toString());
            }

        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        MyApplication.mQueue.add(request);

        String myurlCar=MyApplication.urlAPI+"api/car_list.json";
        // Full brand list; a failure shows the error text in a long toast instead.
        JsonObjectRequest requestCar=new JsonObjectRequest(  Request.Method.GET, myurlCar,  new Response.Listener<JSONObject>(){
            @Override
            public void onResponse(JSONObject response) {
                listCar(response.toString());
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                MyToast.replaceToast(ChooseCarBandActivity.this,error.toString(), Toast.LENGTH_LONG).show();
            }
        });
        requestCar.setTag("aaa");
        MyApplication.mQueue.add(requestCar);

    }

    private void hotCar(String response) {

        // Entries are appended before "msg" is read; message 0, which makes the grid redraw, is
        // posted only when msg equals "success". A missing key throws a JSONException, which is
        // caught below, and parsing stops at that item.
        if (response!=null){
            try {
                JSONObject object=new JSONObject(response);
                JSONArray array=object.getJSONArray("carhot");
                for (int i = 0; i <array.length() ; i++) {
                     carname.add(array.getJSONObject(i).getString("brand_name"));
                     url_list.add(imageURL+array.getJSONObject(i).getString("brand_img_url"));
                }

                  if (object.getString("msg").equals("success")){
                      Message message=new Message();
                      message.what=0;
                      mhandler.sendMessage(message);
                  }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Same shape as hotCar, but builds one Serclass per brand, with its image URL prefixed by
     * imageURL, into parsedCarList; message 1 then rebuilds the sorted display list.
     */
    private void listCar(String response1) {
        if (response1!=null){
            try {
                JSONObject object=new JSONObject(response1);
                JSONArray array=object.getJSONArray("carlist");
                for (int i = 0; i <array.length() ; i++) {
                    String url=array.getJSONObject(i).getString("brand_img_url");

                    Serclass serclass=new Serclass();
                    serclass.setCar_img(imageURL+array.getJSONObject(i).getString("brand_img_url"));
                    serclass.setCarNume(array.getJSONObject(i).getString("brand_name"));
                    parsedCarList.add(serclass);
                }

                if (object.getString("msg").equals("success")){
                    Message message=new Message();
                    message.what=1;
                    mhandler.sendMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initViews() {
        characterParser = CharacterParser.getInstance();

        sectionHeader = (TextView) findViewById(R.id.t);
        viewOverLay = (LinearLayout) findViewById(R.id.viewOverLay);

        pinyinComparator = new PinyinComparator();
        new ArrayList<Serclass>();

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        backimage= (ImageView) findViewById(R.id.backimage);
        backimage.setOnClickListener(this);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // A data index plus one gives the ListView position because the header occupies 0.
                // For a letter with no brands the adapter returns -1 and the list scrolls back to
                // the hot-brand header.
                if (position != -1) {
                    sortListView.setSelection(position+1);
                }else {
                    sortListView.setSelection(0);
                }

            }
        });
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Position 0 is the header view, so only positions above 0 are rows, and
                // position-1 indexes SourceDateList. Example: tapping position 3 picks
                // SourceDateList.get(2).
                if (SourceDateList.size()!=0 && position>0){
                    MyApplication.getInstance().setCarName(SourceDateList.get(position-1).getCarNume());
                    MyApplication.getInstance().setCarImg(SourceDateList.get(position-1).getCar_img());

                    // Besides the two setters above, a fresh Serclass holding just the name and
                    // image goes into the app-wide map under "car" before FamilActivity opens.
                    Serclass serclass=new Serclass();
                    serclass.setCar_img(SourceDateList.get(position-1).getCar_img());
                    serclass.setCarNume(SourceDateList.get(position-1).getCarNume());
                    MyApplication.getInstance().getMap().put("car",serclass);

                    Intent it=new Intent(ChooseCarBandActivity.this, FamilActivity.class);
                    startActivity(it);
                }
            }
        });
        View headerview= LayoutInflater.from(this).inflate(R.layout.choose_car_header,null);

        gridView= (GridView) headerview.findViewById(R.id.hot_gridview);
        girdAdapter=new GirdAdapter(this,url_list,carname);
        gridView.setAdapter(girdAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes both parallel lists; the same name and URL are stored in
                // MyApplication and under "car", as for a list row.
                MyApplication.getInstance().setCarName(carname.get(position));
                MyApplication.getInstance().setCarImg(url_list.get(position));
                Serclass serclass=new Serclass();
                serclass.setCar_img(url_list.get(position));
                serclass.setCarNume(carname.get(position));
                MyApplication.getInstance().getMap().put("car",serclass);
                Intent it=new Intent(ChooseCarBandActivity.this, FamilActivity.class);
                startActivity(it);
            }
        });
        // The header is added before setAdapter, which older Android releases require; it is
        // selectable, and every list position after it is offset by one.
        sortListView.addHeaderView(headerview,null,true);

        // parsedCarList may still be empty here because the requests answer later; message 1
        // repeats these steps with the parsed data.
        SourceDateList=filledData(parsedCarList);

        Collections.sort(SourceDateList, pinyinComparator);
        adapter = new SortAdapter(this, SourceDateList);
        sortListView.setAdapter(adapter);

        sortListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

                int section;
                // Position 0 is the header, so the floating title shows the "热门品牌" label while the
                // grid is at the top.
                if (firstVisibleItem==0){
                    sectionHeader.setText("热门品牌");
                }else {
                    // Converts to a data index. Example: with firstVisibleItem 5 the row is
                    // SourceDateList.get(4), and its section comes from the adapter.
                    firstVisibleItem-=1;
                    section = adapter.getSectionForPosition(firstVisibleItem);
                    int nextSecPosition = adapter.getPositionForSection(section + 1);
                    // True when this row is the last one before the next section begins. That case
                    // still only resets the padding and shows this row's sort letters, as the
                    // other branches do, unless no child view exists, in which case nothing
                    // changes.
                    if (nextSecPosition-1 == firstVisibleItem) {
                        View childView = view.getChildAt(0);
                        if (childView == null) {
                            return;
                        }
                        int titleHeight = sectionHeader.getHeight();
                        int bottom = childView.getBottom();
                        if (bottom - titleHeight <= 0) {
                            //判断长度
                            viewOverLay.setPadding(0, 0, 0, 0);
                            sectionHeader.setText(SourceDateList.get(firstVisibleItem).getSortLetters());
                        } else {
                            viewOverLay.setPadding(0, 0, 0, 0);
                            sectionHeader.setText(SourceDateList.get(firstVisibleItem).getSortLetters());
                        }
                    } else {
                        viewOverLay.setPadding(0, 0, 0, 0);
                        sectionHeader.setText(SourceDateList.get(firstVisibleItem).getSortLetters());
                    }
                }
            }
        });
    }

    /**
     * Copies each brand's name and image into a new Serclass and sets its sort letters from the
     * first character of characterParser.getSelling(name), uppercased. Example: a result starting
     * with "b" gives "B", and a first character outside A-Z gives "热门品牌", which PinyinComparator
     * sorts last. The input list is left unchanged, and the returned list is unsorted.
     */
    private List<Serclass> filledData(List<Serclass> parsedList) {
        List<Serclass> mSortList = new ArrayList<>();
        for (int i = 0; i < parsedList.size(); i++) {
            Serclass sortModel = new Serclass();
            //设置汉字
            sortModel.setCarNume(parsedList.get(i).getCarNume());
            //图片URL
            sortModel.setCar_img(parsedList.get(i).getCar_img());
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(parsedList.get(i).getCarNume());
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else
            {
                sortModel.setSortLetters("热门品牌");
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    /**
     * An empty filter reuses SourceDateList itself, which is then sorted in place. Otherwise it
     * keeps brands whose name contains the filter or whose getSelling result starts with it, then
     * sorts them and hands the result to the adapter.
     */
    private void filterData(String filterStr) {
        List<Serclass> filterDateList = new ArrayList<Serclass>();
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (Serclass sortModel : SourceDateList) {
                String name = sortModel.getCarNume();
                //indexOf() 方法可返回某个指定的字符串值在字符串中首次出现的位置，无则为-1
                if (name.indexOf(filterStr.toString()) != -1
                        || characterParser.getSelling(name).startsWith(
                        filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);
    }

    /**
     * Linear scan returning the first index in SourceDateList whose sort letters start with the
     * char code section, or -1 if none does. Example: section 'B' (66) finds the first "B" entry;
     * entries labelled "热门品牌" match on that string's first character.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < SourceDateList.size(); i++) {
            String sortStr = SourceDateList.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backimage:
                finish();
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 0 redraws the grid from the already filled shared lists. Message 1 rebuilds and
        // sorts SourceDateList from parsedCarList and passes it to the adapter. Returning false
        // lets Handler's own handleMessage run as well, which does nothing in a plain Handler.
        switch (msg.what){
            case 0:
                girdAdapter.notifyDataSetChanged();
                break;
            case 1:
                SourceDateList=filledData(parsedCarList);
                Collections.sort(SourceDateList, pinyinComparator);
                adapter.updateListView(SourceDateList);
                break;
        }
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    /**
     * EventBus calls this on the main thread for any non-null EventModifyBack, which closes the
     * picker.
     */
    public void onEventMainThread(EventModifyBack s){
        if (s!=null){
          finish();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Page start here and page end in onPause bracket the time this screen is in front,
        // recorded under the "D7-1" page name.
        MobclickAgent.onPageStart("D7-1"); //统计页面
        MobclickAgent.onResume(this); //统计时长
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("D7-1"); // 保证 onPageEnd 在onPause 之前调用
        MobclickAgent.onPause(this);
    }
}
