/*
 * Shows one product's detail page inside ShopActivity: a looping image pager, name, description,
 * price ranges, a web page with more details, a preview of up to three comments, and share and
 * order actions. The host must call setShopInfo after onCreateView has run, because setShopInfo
 * reads root and webView; it binds the remaining views and then starts the comment request. The
 * Volley callback parses comments into mCommentlist and posts message 0 to the handler, which
 * inflates one row per comment into ll_comment. The scroll position of sv_shop shows or hides the
 * host's top bar and picks its selected tab, while the host's tab clicks scroll sv_shop back to
 * the matching section. The comment and order requests share one cookie map read from preferences.
 */
package com.ixdatec.hq_shop2;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.common.ToPay_Activity;
import com.ixdatec.hq_shop2.bean.ShopInfo2;
import com.ixdatec.hq_shops.BaseShopFragment;
import com.ixdatec.hq_shops.ClassifyInfo;
import com.ixdatec.hq_shops.ShopActivity;
import com.ixdatec.hq_shops.Shop_CommentsInfo;
import com.ixdatec.main.PicAdapter;
import com.ixdatec.main.xiche.Show_Photo_Activity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.other.utils.ToastUtils;
import com.ixdatec.other.view.ObserveScrollView;
import com.ixdatec.utils.BottomView;
import com.ixdatec.utils.CircleImageView;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.RatingBar;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.CookieInterface;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.hejunlin.superindicatorlibray.CircleIndicator;
import com.hejunlin.superindicatorlibray.LoopViewPager;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as PicAdapter's image click callback, which opens the full-screen photo viewer. It is
 * also the single OnClickListener for the back, share and see-comments views, and onClick tells
 * them apart by view id.
 */
public class New_Shop_Fragment2 extends BaseShopFragment implements PicAdapter.ImageOnClickListener,View.OnClickListener {

    private View root;
    /**
     * Set only in setShopInfo; initData, goShopping, ImageOnClick and showShare all dereference
     * it, so they can run only after setShopInfo.
     */
    private ShopInfo2 info;
    private PicAdapter mAdapter;
    private WebView webView;
    private ArrayList<ClassifyInfo> list;
    private int[] chaoji = new int[]{1,5,10,20};
    private TextView shop_name;
    private TextView shop_detail;
    private TextView shop_price;
    private TextView shop_base_price;
    private  int height;
    private BottomView bottomView;
    private LinearLayout ll_comment;
    private CircleIndicator indicator;
    private LoopViewPager mLooperViewPager;
    private LinearLayout ll_see_comments;
    private RelativeLayout rl_pic;
    private LinearLayout ll_xiangqing;
    private ImageView iv_back ;
    /**
     * Replaced with a new list in setShopInfo and filled by the comment callback; each request
     * adds at most three entries, which the handler turns into rows.
     */
    private ArrayList<Shop_CommentsInfo> mCommentlist;
    /**
     * Filled lazily from the "cookie2" preference, where the "{}" default gives an empty map when
     * nothing is saved; the comment request and the order request both send it.
     */
    private Map<String, String> cookies;

    private TextView tv_goodpercent;
    private TextView tv_count;
    private ImageView iv_share;
    private ImageView iv_select_type;
    private ObserveScrollView sv_shop;

    /**
     * Formats prices with exactly two decimals, e.g. "12.5" becomes "12.50" and "3" becomes
     * "3.00".
     */
    DecimalFormat  df  = new DecimalFormat("0.00");

    // 把加载到的评论填进评论列表
    private Handler handler = new Handler(){
        // Returns early when the fragment is detached, because inflating rows needs a live
        // activity. Only message 0 is handled; each call appends rows to ll_comment and does not
        // remove any rows already there.
        @Override
        public void handleMessage(final Message msg) {
            if (getActivity() == null) {
                return;
            }
            switch (msg.what){
                case 0:
                    if(mCommentlist.size() != 0) {
                        for (final Shop_CommentsInfo shop_commentsInfo : mCommentlist){
                            View view = View.inflate(getActivity(), R.layout.shop_list_item, null);
                            RatingBar ratingBar = (RatingBar) view.findViewById(R.id.bar);
                            CircleImageView imageView = (CircleImageView) view.findViewById(R.id.view);
                            TextView nickName = (TextView) view.findViewById(R.id.nick_name);
                            TextView time = (TextView) view.findViewById(R.id.time);
                            TextView content = (TextView) view.findViewById(R.id.comment);
                            final LinearLayout ll_image_all = (LinearLayout) view.findViewById(R.id.image_all);
                            // The layout has four fixed picture slots. imgList keeps only the
                            // non-empty image fields, in order, so entry i goes into slot i. For
                            // example, if image1 is empty and image2 and image3 are set, slots 0
                            // and 1 show image2 and image3, and slots 2 and 3 are left untouched.
                            final ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
                            imageViews.add((ImageView) view.findViewById(R.id.image1));
                            imageViews.add((ImageView) view.findViewById(R.id.image2));
                            imageViews.add((ImageView) view.findViewById(R.id.image3));
                            imageViews.add((ImageView) view.findViewById(R.id.image4));
                            final LinearLayout huifu_l = (LinearLayout) view.findViewById(R.id.huifu_l);
                            TextView huifu = (TextView) view.findViewById(R.id.huifu);
                            final ArrayList<String> imgList = new ArrayList<String>();
                            if(!TextUtils.isEmpty(shop_commentsInfo.getImage1())){
                                imgList.add(shop_commentsInfo.getImage1());
                            }
                            if(!TextUtils.isEmpty(shop_commentsInfo.getImage2())){
                                imgList.add(shop_commentsInfo.getImage2());
                            }
                            if(!TextUtils.isEmpty(shop_commentsInfo.getImage3())){
                                imgList.add(shop_commentsInfo.getImage3());
                            }
                            if(!TextUtils.isEmpty(shop_commentsInfo.getImage4())){
                                imgList.add(shop_commentsInfo.getImage4());
                            }
                            if(imgList.size() > 0){
                                ll_image_all.setVisibility(View.VISIBLE);
                                for(int i = 0; i < imgList.size(); i ++){
                                    final String imgUrl = imgList.get(i);
                                    ImageView imageView1 = imageViews.get(i);
                                    // A value that contains "http" is loaded as given; any other
                                    // value is treated as a path and prefixed with the API host,
                                    // e.g. "upload/a.jpg" becomes the host followed by
                                    // "upload/a.jpg".
                                    if(imgUrl.contains("http")){
                                        ImageLoaderUtils.setMyImage(getActivity(), imgUrl, imageView1, 100, 100);
                                    }else{
                                        ImageLoaderUtils.setMyImage(getActivity(), "http://api.shop-service.example/" + imgUrl, imageView1, 100, 100);
                                    }

                                    // Each listener captures its own copy of the index, so tapping
                                    // the second thumbnail opens the viewer at position 1 of the
                                    // compacted imgList.
                                    final int index=i;
                                    imageView1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(getActivity(), Show_Photo_Activity.class);
                                            intent.putStringArrayListExtra("imgList", imgList);
                                            intent.putExtra("position",index);
                                            intent.putExtra("flag", "1");
                                            startActivity(intent);
                                        }
                                    });
                                }

                            }else{
                                ll_image_all.setVisibility(View.GONE);
                            }
                            // The star_count string is parsed as a float for the rating bar, e.g.
                            // "4" becomes 4.0f.
                            ratingBar.setStar(Float.parseFloat(shop_commentsInfo.getStar_count()));
                            nickName.setText(shop_commentsInfo.getNick_name());
                            time.setText(shop_commentsInfo.getComment_time());
                            content.setText(shop_commentsInfo.getContent());
                            // The avatar is loaded only when a URL is present, using the same
                            // http-or-prefix rule as the thumbnails; otherwise the view keeps its
                            // layout default.
                            if(!TextUtils.isEmpty(shop_commentsInfo.getIcon_img_url())){
                                if(shop_commentsInfo.getIcon_img_url().contains("http")){
                                    ImageLoaderUtils.setImageLoader(getActivity(), shop_commentsInfo.getIcon_img_url(), imageView, R.drawable.morentouxiang, R.drawable.morentouxiang);
                                }else{
                                    ImageLoaderUtils.setImageLoader(getActivity(), "http://api.shop-service.example/"+shop_commentsInfo.getIcon_img_url(), imageView, R.drawable.morentouxiang, R.drawable.morentouxiang);
                                }
                            }
                            // The reply row starts hidden and is shown, with the "商家回复:" prefix,
                            // only when Tools.isEmpty reports the shop reply as non-empty.
                            huifu_l.setVisibility(View.GONE);
                            if (Tools.isEmpty(shop_commentsInfo.getShop_content())) {
                                huifu_l.setVisibility(View.GONE);
                            } else {
                                huifu_l.setVisibility(View.VISIBLE);
                                huifu.setText("商家回复:" + shop_commentsInfo.getShop_content().toString());
                            }

                            // Rows are appended in list order, so the preview follows the order of
                            // the server's array.
                            ll_comment.addView(view);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Hides the host's top bar first, since the page opens scrolled to the top, where the scroll
     * listener would also hide it. The root view is inflated only once and reused if the view is
     * requested again, but initView runs on every call and binds its listeners again.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((ShopActivity)getActivity()).ll_top.setVisibility(View.GONE);
        if(root == null){
            root = View.inflate(getActivity(), R.layout.fragment_newshop2,null);
        }
        initView();
        return root ;
    }

    /**
     * Shows a loading dialog and, when b is true, empties mCommentlist before requesting the first
     * page of comments with the shared cookies under the "comments_list" tag. setShopInfo calls it
     * with true.
     */
    private void initData(boolean b) {
        UIHelper.showDialogForLoading(getActivity(), "", true);
        if(b){mCommentlist.clear();}
        // type=0 and page_number=1 are fixed, so only the first page is ever requested here.
        String url = "https://api.shop-service.example/" + "/api/shop_comments.json?type=0&shop_id="+info.getShopId()+"&page_number=1";
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "comments_list", url, cookies, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                UIHelper.hideDialogForLoading();
                try {
                    JSONObject object = new JSONObject(response);
                    // When success is false, the dialog is already hidden, nothing is parsed and
                    // the handler gets no message, so no rows appear.
                    if(object.getBoolean("success")){
                        if(object.has("pagination")){
                            JSONObject jsonObject = object.getJSONObject("pagination");
                            // The label shows the pagination count, e.g. count "12" gives
                            // "评论(12)". A later "all" value from ShopCommentsNumsAll overwrites it
                            // when present.
                            if(jsonObject.has("count")){
                                tv_count.setText("评论("+jsonObject.getString("count")+")");
                            }
                        }
                        if(object.has("ShopComments")) {
                            JSONArray jsonArray = object.getJSONArray("ShopComments");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Stops after indices 0, 1 and 2, so at most three comments are
                                // kept as a preview; a page of 10 gives 3 rows.
                                if (i > 2) {
                                    break;
                                }
                                Shop_CommentsInfo commentsInfo = new Shop_CommentsInfo();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                commentsInfo.setNick_name(Tools.jsGetString(jsonObject, "nick_name"));
                                commentsInfo.setContent(Tools.jsGetString(jsonObject, "content"));
                                commentsInfo.setStar_count(Tools.jsGetString(jsonObject, "star_count"));
                                commentsInfo.setIs_reply(Tools.jsGetString(jsonObject,"is_reply"));
                                commentsInfo.setComment_time(Tools.jsGetString(jsonObject, "comment_time"));
                                commentsInfo.setIcon_img_url(Tools.jsGetString(jsonObject, "icon_img_url"));
                                commentsInfo.setShop_content(Tools.jsGetString(jsonObject, "shop_content"));
                                commentsInfo.setImage1(Tools.jsGetString(jsonObject, "image1"));
                                commentsInfo.setImage2(Tools.jsGetString(jsonObject, "image2"));
                                commentsInfo.setImage3(Tools.jsGetString(jsonObject, "image3"));
                                commentsInfo.setImage4(Tools.jsGetString(jsonObject, "image4"));
                                mCommentlist.add(commentsInfo);
                            }
                        }
                        if(object.has("ShopCommentsNumsAll")){
                            JSONArray jsonArray = object.getJSONArray("ShopCommentsNumsAll");
                            // Reads only the first element of ShopCommentsNumsAll, e.g.
                            // goodpercent "98" is shown as "98%".
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            if(jsonObject.has("goodpercent")){
                                tv_goodpercent.setText(jsonObject.getString("goodpercent")+"%");
                            }
                            if(jsonObject.has("all")){
                                tv_count.setText("评论("+jsonObject.getString("all")+")");
                            }
                        }
                        // Row building is handed to message 0, and the handler checks again that
                        // the fragment is still attached before it inflates anything.
                        handler.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                    UIHelper.hideDialogForLoading();
                    e.printStackTrace();

                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
                // On a network error the list is emptied and a toast is shown; rows already in
                // ll_comment are left as they are.
                mCommentlist.clear();
                ToastUtils.showToast(getActivity(),"请求失败");
            }
        });
    }


    /**
     * Where the touch went down, kept by the pager's touch listener so that each move event can
     * judge the drag direction.
     */
    private float mDownX;
    private float mDownY;
    /**
     * Pauses automatic looping while a finger is down and resumes it on up or cancel. During a
     * move, it compares horizontal travel with vertical travel. For example, a drag from (100,200)
     * to (160,220) has dx 60 > dy 20, so the pager keeps the gesture. A drag to (110,260) has dx
     * 10 < dy 60, so the parent scroll view may take it over and scroll.
     */
    private LoopViewPager.OnDispatchTouchEventListener mDispatchOnTouchListener = new LoopViewPager.OnDispatchTouchEventListener() {
        @Override
        public void onDispatchKeyEvent(MotionEvent ev) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                mLooperViewPager.setLooperPic(false);
            } else if (ev.getAction() == MotionEvent.ACTION_UP
                    || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                mLooperViewPager.setLooperPic(true);
            }
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = ev.getX();
                    mDownY = ev.getY();
                    mLooperViewPager.getParent().requestDisallowInterceptTouchEvent(true);//请求父view不要拦截
                    break;
                case MotionEvent.ACTION_UP:
                    mLooperViewPager.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if(Math.abs(ev.getX() - mDownX) > Math.abs(ev.getY() - mDownY)){
                        mLooperViewPager.getParent().requestDisallowInterceptTouchEvent(true);
                    }else {
                        mLooperViewPager.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    mLooperViewPager.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
    };

    /**
     * Binds only the views and listeners that need no product data; the comment and price views
     * are bound later in setShopInfo.
     */
    private void initView() {
        ll_comment = (LinearLayout) root.findViewById(R.id.ll_comment);
        ll_xiangqing = (LinearLayout) root.findViewById(R.id.ll_xiangqing);
        iv_share = (ImageView) root.findViewById(R.id.iv_share);
        iv_share.setOnClickListener(this);
        iv_back = (ImageView) root.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        webView = (WebView) root.findViewById(R.id.webview);
        webView.setFocusable(false);
        if (cookies == null) {
            cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        }
        mLooperViewPager = (LoopViewPager) root.findViewById(R.id.viewpager);
        rl_pic = (RelativeLayout) root.findViewById(R.id.rl_pic);
        sv_shop = (ObserveScrollView) root.findViewById(R.id.sv_shop);
        // The top bar appears once the page has scrolled to within 10 px of the point where the
        // pager's bottom meets the bar's bottom. Tab 2 is selected once the scroll passes the web
        // view's top minus the header height minus 5. For example, with the pager bottom at 600
        // and the bar bottom at 150, the bar appears when t > 440. With the web view top at 1500
        // and a header height of 100, tab 2 is selected when t > 1395; otherwise tab 1 is
        // selected.
        sv_shop.setScrollListener(new ObserveScrollView.ScrollListener() {
            // Recomputed on every scroll callback, so it follows any layout change of the pager.
            private int  bottom;
            @Override
            public void scrollOritention(int l, int t, int oldl, int oldt) {
                bottom = mLooperViewPager.getBottom();
                int tt = getActivity().findViewById(R.id.ll_top).getBottom();
                if(t>(bottom-tt)-10){
                    ((ShopActivity)getActivity()).ll_top.setVisibility(View.VISIBLE);
                    if(t>webView.getTop()-ll_xiangqing.getHeight()-5){
                        ((ShopActivity)getActivity()).setSelect(2);
                    }else {
                        ((ShopActivity)getActivity()).setSelect(1);
                    }
                }else{
                    ((ShopActivity)getActivity()).ll_top.setVisibility(View.GONE);
                }
            }
        });
        ((ShopActivity)getActivity()).setShop_DetailClickListener(new ShopActivity.Shop_DetailClickListener() {
            @Override
            public void onShoplListener() {
                // The target places the pager's bottom just under the top bar: with the pager
                // bottom at 600 and the bar bottom at 150, h is 135 and the view scrolls to 465,
                // which the scroll listener treats as tab 1.
                int h = getActivity().findViewById(R.id.ll_top).getBottom()-15;
                sv_shop.scrollTo(0,mLooperViewPager.getBottom()-h);
                sv_shop.smoothScrollTo(0,mLooperViewPager.getBottom()-h);
                ((ShopActivity)getActivity()).setSelect(1);
            }

            @Override
            public void onDetailListener(View view) {
                // The target is the web view's top minus (header height − 5), e.g. 1500 − 95 =
                // 1405. That is past the listener's 1395 threshold, so the scroll listener keeps
                // tab 2 selected.
                sv_shop.scrollTo(0,webView.getTop()-(ll_xiangqing.getHeight()-5));
                sv_shop.smoothScrollTo(0,webView.getTop()-(ll_xiangqing.getHeight()-5));
                ((ShopActivity)getActivity()).setSelect(2);
            }

            @Override
            public void onCommListener(View view) {

            }
        });
    }


    /**
     * Counts of zero or below are rejected with a toast before any request is sent. Otherwise the
     * method serializes a map with quantity and shopId to JSON with Jackson and posts it as the
     * "json" form field with action=shop. If the reply reports success, it opens ToPay_Activity
     * with the returned order_id and the order type "shop".
     */
    private void goShopping(int count) {
        if (count < 0 || count == 0) {
            ToastUtils.showToast(getActivity(), "购买数量必须大于0");
            return;
        }
        UIHelper.showDialogForLoading(getActivity(), "", true);
        if (cookies == null) {
            cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        }
        Map<String, String> orders = new ArrayMap<String, String>();
        ObjectMapper objectMapper = new ObjectMapper();
        String orders_add = null;
        // The quantity is sent as a string, e.g. 2 becomes "2".
        orders.put("quantity", count + "");
        orders.put("shopId", info.getShopId());
        try {
            // If serialization fails, the dialog is closed and the order is dropped without a
            // message.
            orders_add = objectMapper.writeValueAsString(orders);
        } catch (IOException e) {
            UIHelper.hideDialogForLoading();
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("action", "shop");
        map.put("json", orders_add);

        String url = "https://api.shop-service.example/" + "/api/add_order.json";

        VolleyHelper.postRequestWithCookie_modify(MyApplication.mQueue, "ADD_ORDER", url, map, cookies, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                UIHelper.hideDialogForLoading();
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getBoolean("success")) {
                        Intent intent = new Intent(getActivity(), ToPay_Activity.class);
                        intent.putExtra("orderId", object.getString("order_id"));
                        intent.putExtra("order_type_topay", "shop");
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    UIHelper.hideDialogForLoading();
                    e.printStackTrace();
                    View view = getActivity().getLayoutInflater().inflate(R.layout.checkusername,
                            null);
                    final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                            .setView(view).show();

                    TextView text = (TextView) view.findViewById(R.id.tv);
                    TextView text2 = (TextView) view.findViewById(R.id.text);
                    text2.setText("网络异常");
                    text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
            }

        }, new CookieInterface() {
            @Override
            public void onResposeCookie(Map<String, String> cookies) {
                UIHelper.hideDialogForLoading();
            }
        });
    }


    /**
     * Loads the detail web page for the shop id, binds the pager, the indicator, the texts and the
     * price views, fills them from info, then creates a new comment list and calls initData(true).
     */
    @Override
    public void setShopInfo(ShopInfo2 info) {
        this.info = info;
        String url = "http://api.shop-service.example/" + "/api/shop/2/" + info.getShopId() +".htm";
        webView.loadUrl(url);//显示webView
        tv_goodpercent = (TextView) root.findViewById(R.id.tv_goodpercent);
        tv_count = (TextView) root.findViewById(R.id.tv_count);
        ll_see_comments = (LinearLayout) root.findViewById(R.id.ll_see_comments);
        ll_see_comments.setOnClickListener(this);
        indicator = (CircleIndicator) root.findViewById(R.id.indicator);
        System.out.println("详情图片："+info.getShopListImg());
        mAdapter = new PicAdapter(getActivity(), info.getShopListImg(), 180.0F);
        mLooperViewPager.setAdapter(mAdapter);
        mLooperViewPager.setOnDispatchTouchEventListener(mDispatchOnTouchListener);
        // Looping and the dot indicator are turned on only when there are two or more images; with
        // a null list, no images or one image, looping is off and the indicator is hidden.
        if (info.getShopListImg() != null && info.getShopListImg().size() > 1) {
            mLooperViewPager.setLooperPic(true);
            indicator.setViewPager(mLooperViewPager);
        } else {
            mLooperViewPager.setLooperPic(false);
            indicator.setVisibility(View.GONE);
        }
        shop_name = (TextView) root.findViewById(R.id.shop_name);
        shop_detail = (TextView) root.findViewById(R.id.shop_description);
        shop_price = (TextView) root.findViewById(R.id.shop_price);
        shop_base_price = (TextView) root.findViewById(R.id.shop_base_price);
        // The strike-through flag is ORed into the existing paint flags, so the store price is
        // crossed out and its other flags are kept.
        shop_base_price.getPaint().setFlags(shop_base_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        shop_name.setText(info.getFullName());
        shop_detail.setText(info.getDescription());
        // When the two store prices are equal, one value is shown, or the view is hidden if the
        // value is empty; otherwise a range is shown. For example, basePrice "10" and baseMaxPrice
        // "20" give "门市价：¥ 10.00—20.00", while both "15" give "门市价：¥ 15.00".
        if (info.getBaseMaxPrice().equals(info.getBasePrice())) {
            if (!TextUtils.isEmpty(info.getBasePrice())) {
                shop_base_price.setText("门市价：\u00A5 " + df.format(Double.parseDouble(info.getBasePrice())));
            } else {
                shop_base_price.setVisibility(View.GONE);

            }
        } else {
            shop_base_price.setText("门市价：\u00A5 " + df.format(Double.parseDouble(info.getBasePrice())) + "\u2014" + df.format(Double.parseDouble(info.getBaseMaxPrice())));
        }
        // The selling price follows the same rule with min and max, e.g. both "9.9" give "¥ 9.90",
        // and "5" with "8" give "¥ 5.00—8.00".
        if (info.getMaxPrice().equals(info.getMinPrice())) {
            if (!TextUtils.isEmpty(info.getMinPrice())) {
                shop_price.setText("\u00A5 " + df.format(Double.parseDouble(info.getMinPrice())));
            } else {
                shop_price.setVisibility(View.GONE);

            }
        } else {
            shop_price.setText("\u00A5 " + df.format(Double.parseDouble(info.getMinPrice())) + "\u2014" + df.format(Double.parseDouble(info.getMaxPrice())));
        }

        mCommentlist = new ArrayList<Shop_CommentsInfo>();
        initData(true);
    }

    /**
     * Opens the photo viewer with the whole image list at the tapped position, and only when that
     * list has at least one image.
     */
    @Override
    public void ImageOnClick(int position) {
        if(info.getShopListImg().size()>0){
            Intent intent = new Intent(getActivity(),Show_Photo_Activity.class);
            intent.putStringArrayListExtra("imgList",info.getShopListImg());
            intent.putExtra("position",position);
            getActivity().startActivity(intent);
        }

    }

    /**
     * The see-comments row selects tab 3, shows the host's top bar and moves the host's pager to
     * page index 2.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.iv_share:
                share();
                break;
            case R.id.iv_select_type:
                ((ShopActivity)getActivity()).addCartOrGoBuy(true,false);
                break;
            case R.id.ll_see_comments:
                ((ShopActivity)getActivity()).setSelect(3);
                ((ShopActivity)getActivity()).ll_top.setVisibility(View.VISIBLE);
                ((ShopActivity)getActivity()).mViewPager.setCurrentItem(2);
                break;
        }
    }

    /**
     * 底部分享
     */
    public void share() {

        // Kept in a field so that onDestroy can dismiss the sheet. The back icon closes it, and
        // each of the three rows calls showShare with its platform's name constant.
        bottomView = new BottomView(getActivity(), R.style.BottomViewTheme, R.layout.share_dialog);
        bottomView.setAnimation(R.style.BottomAnim);
        View view = bottomView.getView();
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomView.dismissBottomView();
            }
        });
        view.findViewById(R.id.ll_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare(Wechat.NAME);
            }
        });
        view.findViewById(R.id.ll_pengyouquan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare(WechatMoments.NAME);
            }
        });
        view.findViewById(R.id.ll_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare(QQ.NAME);
            }
        });

        bottomView.showBottomView(false);
    }

    /**
     * A platform is set only when the argument is not null. The title and the text come from the
     * product's name and description. The same link, which carries the shop id and platform=app as
     * query parameters, is used as both the title link and the share URL.
     */
    private void showShare(String platform) {
        final OnekeyShare oks = new OnekeyShare();
        if (platform != null) {
            oks.setPlatform(platform);
        }
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(info.getFullName());
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://wap.shop-service.example/wap/mall/info.htm?shopId="+info.getShopId()+"&platform=app");
        // text是分享文本
        oks.setText(info.getDescription());

        // The share image is a fixed URL and does not depend on the product.
        oks.setImageUrl("http://img.wdjimg.com/mms/icon/v1/a/4c/57bd66c63c6ff83c53ec462f9458a4ca_256_256.png");

        oks.setUrl("http://wap.shop-service.example/wap/mall/info.htm?shopId="+info.getShopId()+"&platform=app");

        // 启动分享GUI
        oks.show(getActivity());
    }

    /**
     * The share sheet is dismissed and the web view released before the superclass finishes
     * destruction.
     */
    @Override
    public void onDestroy() {
        if(bottomView!=null){
            bottomView.dismissBottomView();
            bottomView = null;
        }
        destroyWebView();
        super.onDestroy();
    }

    //销毁webView
    public void destroyWebView() {
        // Clears the web view's state, loads a blank page, pauses it and destroys it, then sets
        // the field to null so that a second call does nothing.
        if (webView != null) {
            //Remove all the history. Note that this will not remove the page that is currently loaded in the WebView.
            webView.clearHistory();
            webView.clearCache(true);
            //加载空白网页清除前一个网页
            webView.loadUrl("about:blank");
            //Call this to minimize memory usage when the WebView is paused.
            webView.freeMemory();
            webView.onPause();
            webView.destroy();
            webView = null;
        }
    }
}
