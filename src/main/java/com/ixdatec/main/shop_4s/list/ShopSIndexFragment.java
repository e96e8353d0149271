/*
 * Loads a shop's info from the shop-info endpoint and shows its banner image in a zoomable
 * LargeImageView; tapping the image opens a goods page, a life-service page or a web page. The
 * first onCreateView reads the arguments and calls lazyLoad, which calls getDataInfo. The response
 * handler overwrites the shop name, brand image, phone, member flag and banner fields, then calls
 * iniWebLisenter to decode and show the image. jumpToNextAct reads the banner saved by the last
 * successful response, so a tap before any response does nothing. An ImageSave event posted
 * through EventBus reloads the image from external storage; the fragment registers in onCreateView
 * and unregisters in onDestroyView.
 */
package com.ixdatec.main.shop_4s.list;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.entity.ShopInfoBean;
import com.ixdatec.event.ImageSave;
import com.ixdatec.find.LazyFragment;
import com.ixdatec.utils.GsonUtil;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.ixdatec.zixun.Web_Common_Activity;
import com.shizhefei.view.largeimage.LargeImageView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopSIndexFragment extends LazyFragment {
    /**
     * Set to true once the layout is inflated and bound; onResume reads it.
     */
    private boolean isPrepared;
    /**
     * Kept across view re-creation: onCreateView inflates and fetches only while this is null, and
     * later calls rebind the same view without fetching again.
     */
    private View view;
    @BindView(R.id.web)
    LargeImageView web;
    Unbinder unbinder;
    Unbinder unbinder1;
    @BindView(R.id.viw)
    View viw;
    private String shopId = "";
    /**
     * Sent as the "type" query parameter; this fragment always asks with "0".
     */
    private String type = "0";
    private String name="";
    private String brandUrl="";
    /**
     * Member flag stored as text, taken from the response; jumpToNextAct parses it to an int and
     * sends 0 when it is empty.
     */
    private String isMember="0";
    private int goodsType=0;//最新发布list对应得Type(0：商品详情、1：圈子、2：生活服务)
    private int functionType=0;//官方活动对应functionType(0：没有跳转、1：跳转APP、2：跳转web)
    private String webUrl="";
    private String goodsId="";
     //营销界面广告图（APP首页下方）
    ShopInfoBean.DataBean.SbBean sbBean=null;
    /**
     * Absolute banner image URL; onEvent takes its last path segment as the file name to look for.
     */
    private String indexUrl="";
    private String phoneNumber="";
    private boolean mHasLoadedOnce = false;
    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_shop_sindex, container, false);
            unbinder=ButterKnife.bind(this,view);
            //用于判断fragment是否准备就绪
            isPrepared=true;
            // getArguments() is dereferenced directly, so the fragment must be given arguments
            // before it is shown.
            shopId = getArguments().getString("id");
            name=getArguments().getString("name");
            brandUrl=getArguments().getString("url");
            // shopId must already be read here, because the request URL is built from it.
            lazyLoad();
            unbinder1=ButterKnife.bind(this,view);
            EventBus.getDefault().register(this);
            return view;
        }
        else {
            // Reused view: fields are rebound and the fragment registers again, matching the
            // unregister in onDestroyView.
            unbinder=ButterKnife.bind(this,view);
            EventBus.getDefault().register(this);
            return view;
        }

    }

    @OnClick(R.id.web)
    public void onClick(View view){
        switch (view.getId()){
            case R.id.web:
                jumpToNextAct();
                break;
        }
    }

    /**
     * Reads functionType and goodsType from the stored banner on each tap. functionType 0 does
     * nothing, 1 opens an in-app screen chosen by goodsType, and 2 opens webUrl in
     * Web_Common_Activity. For example, functionType 1 with goodsType 2 opens LifeDetailActivity
     * with policy "5".
     */
    public void jumpToNextAct() {
        if (sbBean!=null) {
            functionType = sbBean.getFunctionType();
            goodsType = sbBean.getGoodsType();

            if (functionType == 0) {
                return;
            } else if (functionType == 1) {
                if (goodsType == 0) {
                    // The goods id is turned into a string, and the phone number comes from the
                    // last response.
                    Intent intent0 = new Intent(getContext(), ShopGoodsDetailActivity.class);
                    intent0.putExtra("goodId", "" + sbBean.getGoodsId());
                    intent0.putExtra("shopId", shopId);
                    intent0.putExtra("phone", phoneNumber);
                    startActivity(intent0);
                } else if (goodsType == 1) {
                    // goodsType 1 and 2 open the same LifeDetailActivity with the same extras and
                    // differ only in policy, "4" or "5".
                    Intent intent=new Intent(getContext(), LifeDetailActivity.class);
                intent.putExtra("shopId",shopId);
                intent.putExtra("goodsId",""+sbBean.getGoodsId());
                if (TextUtils.isEmpty(isMember)){
                    intent.putExtra("menBer",0);
                }else {
                    intent.putExtra("menBer",Integer.parseInt(isMember));
                }
                intent.putExtra("policy","4");
                intent.putExtra("name",""+name);
                intent.putExtra("url",brandUrl);
                startActivity(intent);
                } else if (goodsType == 2) {
                    Intent intent=new Intent(getContext(), LifeDetailActivity.class);
                    intent.putExtra("shopId",shopId);
                    intent.putExtra("goodsId",""+sbBean.getGoodsId());
                    if (TextUtils.isEmpty(isMember)){
                        intent.putExtra("menBer",0);
                    }else {
                        intent.putExtra("menBer",Integer.parseInt(isMember));
                    }
                    intent.putExtra("policy","5");
                    intent.putExtra("name",""+name);
                    intent.putExtra("url",brandUrl);
                    startActivity(intent);
                }
            } else if (functionType == 2) {
                Intent intent=new Intent(getContext(), Web_Common_Activity.class);
                intent.putExtra("url",webUrl);
                startActivity(intent);
            }
        }
    }


    /**
     * Sends a GET through the shared queue with tag "dlst", using the cookie string saved under
     * "cookie2" turned into a header map by SerialUtils.toMap. The error callback is empty, so a
     * failed request leaves every field as it was.
     */
    public void getDataInfo(){
        String urlPath = "https://api.carshop.example//api/auto_4s/car_shop/shop_info.json?shopId=" + shopId+"&type="+type;
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "dlst", urlPath, map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                try {
                    Log.d("ssa", response.toString());
                    // The body is parsed only when its "success" field is true; if the key is
                    // missing, getBoolean throws JSONException, which is caught below.
                    if (new JSONObject(response).getBoolean("success")) {
                        Log.d("pps", response.toString());
                        ShopInfoBean shopInfoBean = GsonUtil.fromJson(response, ShopInfoBean.class);
                        if (shopInfoBean!=null&&shopInfoBean.getData()!=null) {
                            isMember=""+shopInfoBean.getData().getIsMember();
                            brandUrl=shopInfoBean.getData().getBrandImgUrl();
                            name=shopInfoBean.getData().getShopName();
                            phoneNumber=shopInfoBean.getData().getTel();
                            ShopInfoBean.DataBean.SbBean sbBean1=shopInfoBean.getData().getSb();
                            // Without a banner, sbBean keeps its earlier value and the image is
                            // not reloaded.
                            if (sbBean1!=null) {
                                sbBean = sbBean1;
                                String imgUrl=""+shopInfoBean.getData().getSb().getImageUrl();
                                // A relative path gets the API host prefixed; for example
                                // "img/a.jpg" becomes the host followed by "img/a.jpg". A value
                                // that contains "http" is kept as it is.
                                if (!TextUtils.isEmpty(imgUrl)&&!imgUrl.contains("http")){
                                    imgUrl="http://api.carshop.example/"+imgUrl;
                                }
                                indexUrl=imgUrl;
                                goodsType=shopInfoBean.getData().getSb().getGoodsType();
                                functionType=shopInfoBean.getData().getSb().getFunctionType();
                                // The image loads before webUrl is normalised; the two do not
                                // depend on each other.
                                iniWebLisenter(imgUrl);
                                webUrl=shopInfoBean.getData().getSb().getWebUrl();
                                // An empty webUrl stays empty, so functionType 2 then opens the
                                // web screen with an empty url.
                                if (!TextUtils.isEmpty(webUrl)){
                                    if (webUrl.contains("http")) {
                                        webUrl = webUrl;
                                    } else {
                                        webUrl = "https://api.carshop.example/" + webUrl;
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    Log.d("ssa", e.getMessage());
                    e.printStackTrace();
                }
            }
            @Override
            protected void onMyErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * Returns early if the view is unbound or the fragment is detached, because a response can
     * arrive after onDestroyView. The file name is the text after the last "/": ".../a/b.png"
     * gives "b.png", and a URL with no "/" is used whole. The path returned by savePicture is
     * decoded; an IOException is printed and the current image stays.
     */
    public void iniWebLisenter(String url) {
        if (web == null || getContext() == null) {
            return;
        }
        try {
            String imgName=url.substring((url.lastIndexOf("/") + 1),url.length());
            String path = ImageLoaderUtils.savePicture(getContext(), imgName, url);
            File file = new File(path);
            FileInputStream fileInputStream = new FileInputStream(file);
            Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream);
            fileInputStream.close();
            web.setImage(bitmap);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only on an ImageSave whose sucess is 1. It looks for the banner's file name in the
     * "trunk" folder of external storage and, if the file exists, decodes it, shows it and sets a
     * scale of 1.1.
     */
    public void onEvent(ImageSave imageSave) throws FileNotFoundException {
        if (imageSave!=null&&imageSave.sucess==1&&indexUrl!=null){
            try {
                // getCanonicalPath can throw IOException; it is caught below together with read
                // errors.
                String downLoadPatg = Environment.getExternalStorageDirectory().getCanonicalPath()+"/trunk";
                String imgName="";
                imgName=indexUrl.substring((indexUrl.lastIndexOf("/") + 1),indexUrl.length());
                String destination = downLoadPatg+"/"+imgName;
                if (new File(destination).exists()){//发现有
                    File file = new File(destination);
                    FileInputStream fileInputStream = new  FileInputStream(file);
                    Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream);
                    fileInputStream.close();
                    web.setImage(bitmap);
                    web.setScale(1.1f);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        System.out.println("====Order1Fragment:onResume");
        // Only logs; no data is reloaded on resume.
        if (isPrepared && isVisible && mHasLoadedOnce) {
            System.out.println("====Order1Fragment:onResume下");
            mHasLoadedOnce = true;
        } else {
            System.out.println("====Order1Fragment:onResume上");
        }
    }
    /**
     * web and viw are null after unbind, which is why iniWebLisenter checks web first.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //可以实现相当于之前fragment中的OnDestroy
       unbinder.unbind();
       EventBus.getDefault().unregister(this);
    }
    /**
     * Hook from LazyFragment; each call starts a fresh request.
     */
    @Override
    protected void lazyLoad() {
        getDataInfo();
    }

}
