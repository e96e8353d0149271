/*
 * Shows the detail screen for one driving activity. onCreate configures the WebView, reads an
 * activity id and a serialized DriverList from the launching Intent, starts a Volley request for
 * the detail JSON, and sets up a horizontal image list. The response callback parses the JSON into
 * DriverDetail, fills the bound views, swaps the image list into the adapter, and stores the data
 * bean and membership flag. onClick then uses that stored state: driverList for the map screen, id
 * for the comment screen, and bean with isMember for the join screen, which opens only after a
 * response has set bean.
 */
package com.ixdatec.main.shop_4s;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.entity.DriverDetail;
import com.ixdatec.entity.DriverList;
import com.ixdatec.main.shop_4s.driver.DriverMapActivity;
import com.ixdatec.main.shop_4s.list.AllCommentActivity;
import com.ixdatec.smartliving.fragment.adp.CommonRecyAdp;
import com.ixdatec.smartliving.fragment.holder.CommonViewHolder;
import com.ixdatec.utils.GsonUtil;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyDateUtil;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every BindView field is filled by ButterKnife.bind in onCreate, so views must not be touched
 * before that call.
 */
public class ActiveDetailActivity extends AppCompatActivity {

    @BindView(R.id.backimage) ImageView backimage;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.ra) RelativeLayout ra;
    @BindView(R.id.banner) Banner banner;
    @BindView(R.id.tv_name) TextView tvName;
    @BindView(R.id.tv_price) TextView tvPrice;
    @BindView(R.id.tv_vip_price) TextView tvVipPrice;
    @BindView(R.id.tv_minger) TextView tvMinger;
    @BindView(R.id.tv_time) TextView tvTime;
    @BindView(R.id.tv_adress) TextView tvAdress;
    @BindView(R.id.phone) TextView phone;
    @BindView(R.id.tv_usename) TextView tvUsename;
    @BindView(R.id.tv_date) TextView tvDate;
    @BindView(R.id.tv_good_comment) TextView tvGoodComment;
    @BindView(R.id.recycle) RecyclerView recycle;
    @BindView(R.id.webview) WebView webview;
    @BindView(R.id.tv_part) TextView tvPart;
    @BindView(R.id.iv_hearer) ImageView ivHearer;
    @BindView(R.id.tv_comment_num) TextView tvCommentNum;
    @BindView(R.id.iv_title) ImageView ivTitle;
    @BindView(R.id.lin_comment) LinearLayout linComment;
    @BindView(R.id.iv_adress) ImageView ivAdress;
    @BindView(R.id.lin_pinlun) LinearLayout linPinlun;
    @BindView(R.id.tv_unpart) TextView tvUnpart;
    /**
     * Created in initRecycle, which runs after getDataInfo has started the request; the response
     * handler calls adp.setData, so the response must arrive after onCreate has returned.
     */
    private CommonRecyAdp adp;
    /**
     * Read from the "list" extra and used only by the address clicks, which dereference it without
     * a check, so the launching Intent must supply it.
     */
    private DriverList driverList;
    /**
     * Replaced in onCreate by the "id" extra; it keys both the detail request URL and the comment
     * screen.
     */
    private String id = "";
    /**
     * Starts as an empty list so the adapter has data before the response; the response replaces
     * it with the fetched image list.
     */
    private List<String> arrStrList = new ArrayList<>();
    /**
     * Stays 0 until a response with data arrives, then it is forwarded to the join screen.
     */
    private int isMember = 0;
    /**
     * Null until a successful response carries data; while null, a join tap does nothing.
     */
    DriverDetail.DataBean bean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_detail);
        ButterKnife.bind(this);
        // These settings take effect for the HTML that the response handler later loads through
        // loadDataWithBaseURL.
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true); // 设置支持javascript脚本
        settings.setUseWideViewPort(true); // 自适应屏幕
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true); // 设置支持缩放
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false); // 隐藏webview缩放按钮
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不缓存
        settings.setAllowFileAccess(true);// 设置可以访问文件
        settings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
        settings.setLoadsImagesAutomatically(true);// 支持自动加载图片
        settings.setDefaultTextEncodingName("utf-8");// 设置编码格式

        // The id drives the request and the comment screen; the DriverList supplies the map
        // coordinates, not the fetched detail.
        id = getIntent().getStringExtra("id");
        driverList = (DriverList) getIntent().getSerializableExtra("list");

        // Only starts the request; the views keep their layout defaults until the callback fills
        // them.
        getDataInfo();

        initRecycle();
    }

    /**
     * The icon and the address text share one case, so both open the map screen.
     */
    @OnClick({ R.id.backimage, R.id.tv_adress, R.id.tv_part, R.id.lin_comment, R.id.iv_adress })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backimage:
                finish();
                break;
            case R.id.iv_adress:
            case R.id.tv_adress:

                DriverList list = driverList;

                String gatAddr = list.getGatAddr();
                String actAddr = list.getActAddr();
                String gatAddrName = list.getGatAddrName();
                String actAddrName = list.getActAddrName();

                // A coordinate stays 0 when its address string is empty or null, so the map screen
                // then receives "0.0".
                double slat = 0;
                double slng = 0;
                double elat = 0;
                double elng = 0;

                // 坐标格式为 "经度,纬度"
                if (!TextUtils.isEmpty(gatAddr)) {
                    // Example: "113.3,23.1" splits into index 0 = 113.3 (longitude) and index 1 =
                    // 23.1 (latitude). The string needs a comma with a number on each side,
                    // otherwise the index or Double.valueOf throws.
                    slat = Double.valueOf(gatAddr.split(",")[1]);
                    slng = Double.valueOf(gatAddr.split(",")[0]);
                }

                if (!TextUtils.isEmpty(actAddr)) {
                    elat = Double.valueOf(actAddr.split(",")[1]);
                    elng = Double.valueOf(actAddr.split(",")[0]);
                }

                Intent intent = new Intent(this, DriverMapActivity.class);

                Bundle bundle = new Bundle();
                // Numbers are sent as strings, so 23.1 becomes "23.1"; prefixing "" to a null name
                // yields the text "null".
                bundle.putString("slat", "" + slat);
                bundle.putString("slng", "" + slng);
                bundle.putString("elat", "" + elat);
                bundle.putString("elng", "" + elng);
                bundle.putString("actAddrName", "" + actAddrName);
                bundle.putString("gatAddrName", "" + gatAddrName);

                intent.putExtras(bundle);

                startActivity(intent);
                break;
            case R.id.lin_comment:
                Intent intent2 = new Intent(this, AllCommentActivity.class);
                // Appending "" turns a null id into the text "null" rather than passing null.
                intent2.putExtra("id", id + "");
                startActivity(intent2);
                break;
            case R.id.tv_part:
                // Guards against a tap that comes before the response has set bean.
                if (bean != null) {
                    Intent intent1 = new Intent(this, TakeActiveActivity.class);

                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("bean", bean);
                    // Membership travels with the bean because the bean alone is passed as a
                    // Serializable and the flag is held in a separate field here.
                    bundle1.putInt("isMember", isMember);

                    intent1.putExtras(bundle1);

                    startActivity(intent1);
                }
                break;
        }
    }

    /**
     * Lays out arrStrList horizontally; each item is a String image path that convert turns into a
     * loaded image.
     */
    public void initRecycle() {
        recycle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        adp = new CommonRecyAdp(this, R.layout.item_act_detail, arrStrList);
        recycle.setAdapter(adp);

        adp.setCallBack(new CommonRecyAdp.CallBack() {
            @Override
            public <T> void convert(CommonViewHolder holder, T item, int position) {
                String itemV = (String) item;

                // A value containing "http" anywhere is used as it is; any other non-empty value
                // is treated as relative and gets the server base prefixed, e.g. "img/a.jpg"
                // becomes base + "img/a.jpg".
                if (!TextUtils.isEmpty(itemV) && !itemV.contains("http")) {
                    itemV = "http://api.autoservice.example/" + itemV;
                }

                ImageView imageView = (ImageView) holder.getView(R.id.iv_head);
                ImageLoaderUtils.setImageLoader(ActiveDetailActivity.this, itemV, imageView, R.drawable.no_photo_xiao,
                        R.drawable.no_photo_xiao);
            }
        });
    }

    /**
     * Builds the URL from id, sends the cookie string saved under "cookie2" as request headers
     * after SerialUtils.toMap converts it, and fills the screen from the response.
     */
    public void getDataInfo() {
        String url = "https://api.autoservice.example//api/auto_4s/selfDriverTour/findActivityInfo.json?id=" + id;

        Map<String, String> header = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));

        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "dlst", url, header, new VolleyRequest() {
            @Override protected void onMyResponse(String result) {

                try {
                    Log.d("ssa", result.toString());
                    JSONObject obj = new JSONObject(result);
                    // getBoolean throws JSONException when "success" is missing; that goes to the
                    // catch below, and a false value leaves the screen unchanged.
                    boolean success = obj.getBoolean("success");

                    if (success) {
                        Log.d("pps", result.toString());
                        // Parses the whole response text a second time, now into typed objects,
                        // for the view updates below.
                        DriverDetail detail = GsonUtil.fromJson(result, DriverDetail.class);

                        // A response with no data object updates nothing, so bean stays null and
                        // joining stays disabled.
                        if (detail.getData() != null) {
                            // Stored before the view updates so the join click can use it once
                            // this callback has run.
                            bean = detail.getData();

                            tvName.setText(detail.getData().getTitle() + "");

                            tvPrice.setText(Tools.rvZeroAndDot(String.valueOf(detail.getData().getPrice())));

                            // Appending "" turns a null value into the text "null", which is why
                            // the check below rejects "null" as well as "" and "0".
                            String vippirce = detail.getData().getVipPrice() + "";

                            // The VIP price is shown only for members (flag 1) with a usable VIP
                            // price; any other flag value hides it.
                            if (detail.getData().getIsMember() == 1) {
                                if (!TextUtils.isEmpty(vippirce) && !"0".equals(vippirce) && !"null".equals(vippirce)) {
                                    tvVipPrice.setText("(会员价￥" + Tools.rvZeroAndDot(vippirce) + ")");
                                    tvVipPrice.setVisibility(View.VISIBLE);
                                } else {
                                    tvVipPrice.setVisibility(View.GONE);
                                }
                            } else {
                                tvVipPrice.setVisibility(View.GONE);
                            }

                            //驾驶活动人数
                            int buyNum = detail.getData().getBuyNum();
                            int limit = detail.getData().getPeopleLimit();

                            // Example: limit 20 and buyNum 20 give 0, so the join button hides and
                            // tvUnpart shows; with buyNum 19 the join button shows. Only an exact
                            // 0 counts as full.
                            if (limit - buyNum == 0) {
                                tvPart.setVisibility(View.GONE);
                                tvUnpart.setVisibility(View.VISIBLE);
                            } else {
                                tvPart.setVisibility(View.VISIBLE);
                                tvUnpart.setVisibility(View.GONE);
                            }

                            // Renders as sold/limit, e.g. "19/20".
                            tvMinger.setText(detail.getData().getBuyNum() + "/" + detail.getData().getPeopleLimit());

                            long signTime = detail.getData().getSignTime();

                            // signTime is passed on as a timestamp and formatted as month and day.
                            tvTime.setText(MyDateUtil.timeStamp2Date(signTime, "MM月dd日"));

                            tvAdress.setText(detail.getData().getGatAddrName() + "");

                            phone.setText(detail.getData().getTel());

                            String commentTime = detail.getData().getCommentTime();

                            String richText = detail.getData().getRichText();

                            // The field now refers to the response list, and that same list is
                            // handed to the adapter before the refresh.
                            arrStrList = detail.getData().getImgArr();

                            adp.setData(arrStrList);
                            adp.notifyDataSetChanged();

                            // A null base URL is given, and the fragment is wrapped by getHtmlData
                            // before loading.
                            webview.loadDataWithBaseURL(null, getHtmlData(richText), "text/html", "utf-8", null);

                            // Set after the view updates, so a join tap inside this callback is
                            // not possible and the stored value is ready for the next click.
                            isMember = detail.getData().getIsMember();

                            tvDate.setText("" + commentTime);
                            tvUsename.setText("" + detail.getData().getMobile());

                            String commentImgUrl = detail.getData().getIconImgUrl();

                            if (!TextUtils.isEmpty(commentImgUrl) && !commentImgUrl.contains("http")) {
                                commentImgUrl = "http://api.autoservice.example/" + commentImgUrl;
                            }

                            // With zero comments both the comment row and the image list are
                            // hidden; any other count shows both.
                            if (detail.getData().getCommentCunt() == 0) {
                                linPinlun.setVisibility(View.GONE);
                                recycle.setVisibility(View.GONE);
                            } else {
                                linPinlun.setVisibility(View.VISIBLE);
                                recycle.setVisibility(View.VISIBLE);
                            }

                            // The commenter icon is drawn circular, using the same prefixed-URL
                            // rule as the list images.
                            ImageLoaderUtils.setImageCircleLoader(ActiveDetailActivity.this, commentImgUrl, ivHearer,
                                    R.drawable.no_photo_da, R.drawable.no_photo_da);

                            tvCommentNum.setText("评论(" + detail.getData().getCommentCunt() + ")");

                            tvGoodComment.setText(detail.getData().getCommentContent() + "");

                            String imgurl = detail.getData().getTitleImgUrl();

                            if (!TextUtils.isEmpty(imgurl) && !imgurl.contains("http")) {
                                imgurl = "http://api.autoservice.example/" + imgurl;
                            }

                            ImageLoaderUtils.setImageLoader(ActiveDetailActivity.this, imgurl, ivTitle,
                                    R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
                        }
                    }
                } catch (JSONException e) {
                    Log.d("ssa", e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override protected void onMyErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * Wraps an HTML fragment in a full document with a device-width viewport and CSS: 15px page
     * padding, 13px text, and images capped at 100% width. A null body is concatenated as the text
     * "null".
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, "
                + "user-scalable=no\"> <style>" + "html{padding:15px;} body{word-wrap:break-word;font-size:13px;padding:0px;margin:0px} "
                + "p{padding:0px;margin:0px;font-size:13px;color:#222222;" + "line-height:1.3;} "
                + "img{padding:0px,margin:0px;max-width:100%; width:auto; height:auto;}</"
                + "style></head><body>";
        String end = "</body></html>";
        String html = head + bodyHTML + end;
        return html;
    }
}
