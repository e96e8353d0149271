/*
 * Shows a shop's introduction: brand text, phone, a time value, up to four staff in a grid, and
 * entries for the staff list, the licence image, a QR code popup and dialling. The first
 * onCreateView binds views, sets up the grid adapter and then fetches with lazyLoad. The response
 * fills the text views, keeps the QR text, licence image and staff list, and refreshes the grid.
 * Click handlers use the values saved by the last successful response. onResume fetches again once
 * one load has succeeded.
 */
package com.ixdatec.main.shop_4s.list;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.VolleyError;
import com.example.zhouwei.library.CustomPopWindow;
import com.ixdatec.R;
import com.ixdatec.find.LazyFragment;
import com.ixdatec.main.bean.ShopIntroduce;
import com.ixdatec.smartliving.fragment.adp.CommonRecyAdp;
import com.ixdatec.smartliving.fragment.holder.CommonViewHolder;
import com.ixdatec.utils.GsonUtil;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyDiaLog;
import com.ixdatec.utils.QRCodeUtil;
import com.ixdatec.utils.SPUtils;
import com.ixdatec.utils.SelectInterface;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopSIntroduceFragment extends LazyFragment {
    private View view;
    @BindView(R.id.tv_shopname)
    TextView tvShopname;
    Unbinder unbinder;
    @BindView(R.id.viw)
    View viw;
    @BindView(R.id.tv_shop_phone)
    TextView tvShopPhone;
    @BindView(R.id.lin_shop_phone)
    LinearLayout linShopPhone;
    @BindView(R.id.tv_open_time)
    TextView tvOpenTime;
    @BindView(R.id.lin_open_time)
    LinearLayout linOpenTime;
    @BindView(R.id.recycle)
    RecyclerView recycle;
    @BindView(R.id.lin_prove_in)
    LinearLayout linProveIn;
    @BindView(R.id.lin_zheng_info)
    LinearLayout linZhengInfo;
    @BindView(R.id.cardview)
    CardView cardview;
    @BindView(R.id.lin_vr)
    LinearLayout linVr;
    @BindView(R.id.lin_ma)
    LinearLayout linMa;
    private String shopId = "";
    private String type = "2";
    /**
     * The grid shows items taken from this list, and its size decides whether the staff card is
     * visible; it keeps the earlier users when a response has none.
     */
    private List<ShopIntroduce.DataBean.UsersBean> listBeanList = new ArrayList<>();
    /**
     * Full staff list passed to ProveInfoListActivity, which receives it whole and not cut to
     * four.
     */
    private List<ShopIntroduce.DataBean.UsersBean> usersBeanArrayList = new ArrayList<>();
    private CommonRecyAdp commonRecyAdp;
    /**
     * Text encoded into the popup QR code; empty until a response sets it.
     */
    private String qrCodeStr = "";
    private boolean isPrepared=false;
    CustomPopWindow mCustomPopWindow;
    private String busiLicenseImg="";
    private Bitmap qrcode_bitmap;
    private Bitmap blackBitmap;
    /**
     * Set only by a successful response; onResume fetches again only after this is true.
     */
    private boolean mHasLoadedOnce = false;

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_shop_sintroduce, container, false);
            unbinder=ButterKnife.bind(this,view);
            // initView must run before lazyLoad, because the response handler calls
            // commonRecyAdp.setData.
            initView();
            isPrepared=true;
            shopId = getArguments().getString("id");
            lazyLoad();
        }
        else {
            // A reused view is only rebound; no new request is sent from here.
            unbinder=ButterKnife.bind(this,view);
        }
        return view;
    }

    public void getDataInfo(){
        // The full list is emptied before the request, so until a response with users arrives,
        // opening the staff list passes it empty.
        usersBeanArrayList.clear();
        String urlPath = "https://api.carshop.example//api/auto_4s/car_shop/shop_info.json?shopId=" + shopId+"&type="+type;
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "dlst", urlPath, map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                try {
                    Log.d("tt", response.toString());
                    if (new JSONObject(response).getBoolean("success")) {
                        // Marked as loaded as soon as success is true, before the body is parsed.
                        mHasLoadedOnce = true;
                        ShopIntroduce shopInfo = GsonUtil.fromJson(response, ShopIntroduce.class);
                        // tvShopname being null means the views are unbound, so all UI updates are
                        // skipped.
                        if (shopInfo.getData()!=null && tvShopname!=null) {
                            tvShopname.setText(shopInfo.getData().getBrandMsg());//品牌信息
                            // A null phone shows empty text; any other value is shown as a string.
                            tvShopPhone.setText(shopInfo.getData().getTel()==null?"":""+shopInfo.getData().getTel());
                            tvOpenTime.setText(""+shopInfo.getData().getCreateTime());
                            qrCodeStr=shopInfo.getData().getQrcode();
                            busiLicenseImg=shopInfo.getData().getBusiLicenseImg();
                            // Only a non-empty users list replaces the lists. The first four users
                            // are copied into a new list for the grid: with six users, indices 0
                            // to 3 are shown and all six are kept for the full list.
                            if (shopInfo.getData().getUsers() != null && shopInfo.getData().getUsers().size() != 0) {
                                listBeanList = shopInfo.getData().getUsers();
                                usersBeanArrayList = shopInfo.getData().getUsers();
                                List<ShopIntroduce.DataBean.UsersBean> list = new ArrayList<>();
                                if (listBeanList != null) {
                                    for (int i1 = 0; i1 < listBeanList.size(); i1++) {
                                        if (i1 < 4) {
                                            list.add(listBeanList.get(i1));
                                        }
                                    }
                                }
                                commonRecyAdp.setData(list);
                                commonRecyAdp.notifyDataSetChanged();
                            }
                            if (listBeanList.size()==0){
                                cardview.setVisibility(View.GONE);
                            }else {
                                cardview.setVisibility(View.VISIBLE);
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
     * cardview and lin_prove_in fall through to the same case, so both open the staff list.
     */
    @OnClick({R.id.cardview,R.id.lin_prove_in,R.id.lin_shop_phone,R.id.lin_vr,R.id.lin_zheng_info,R.id.lin_ma})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.cardview:
            case R.id.lin_prove_in:
                Intent intent=new Intent(getContext(), ProveInfoListActivity.class);
                Bundle bundle=new Bundle();
                // The list is cast to Serializable to fit in the bundle.
                bundle.putSerializable("usersBeanArrayList", (Serializable) usersBeanArrayList);
                bundle.putString("shop_id",shopId);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            //营业执照信息
            case R.id.lin_zheng_info:
                Intent intent1=new Intent(getContext(),StroeImgDetailActivity.class);
                intent1.putExtra("busiLicenseImg",busiLicenseImg);
                startActivity(intent1);
                break;
            //qrcode
            case R.id.lin_ma:
                showPopTopWithDarkBg(qrCodeStr);
                break;
            //电话
            case R.id.lin_shop_phone:
                 // The number is read from the displayed text, so it is whatever the last response
                 // set, or empty before any response.
                 String phone=tvShopPhone.getText().toString();
                 MyDiaLog.getInstens().showContentDiaLog(getContext(), "", "确定拨打" + phone,
                         new SelectInterface() {
                             @Override
                             public void confirm() {
                                 // ACTION_DIAL in callPhone opens the dialer with the number
                                 // filled in; it does not place the call.
                                 callPhone(phone);
                             }
                             @Override
                             public void cancel() {

                             }
                         });
                break;
            case R.id.lin_vr:
                 Toast.makeText(getContext(),"敬请期待",Toast.LENGTH_SHORT).show();
                 break;
        }
    }

    /**
     * Encodes the field qrCodeStr, not the parameter, though onClick passes the same value. The
     * popup darkens the background to 0.7, ignores touches outside it, and stores the current time
     * in milliseconds under "saveTime" when it is dismissed. It is anchored at the centre of the
     * fragment's root view.
     */
    private void showPopTopWithDarkBg(String qrCodeStr) {
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.popup_shop_introduce, null);
        //处理popWindow 显示内容
        handleLogic(this.qrCodeStr,view);
        //创建并显示popWindow
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getContext())
                .setView(view)
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.7f) // 控制亮度
                .enableOutsideTouchableDissmiss(false)//是否PopupWindow 以外触摸dissmiss
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        SPUtils.put("saveTime", "" + System.currentTimeMillis());
                        Log.e("TAG", "onDismiss");
                    }
                })
                .create()
                .showAtLocation(this.view, Gravity.CENTER, 0, 0);
    }

    /**
     * The listener is set on both the cancel icon and the title, but only a click on iv_cancel
     * dismisses the popup.
     */
    public void handleLogic(String qrCodeStr, View view){
        //关闭窗口
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_cancel:
                        if (mCustomPopWindow != null) {
                            mCustomPopWindow.dissmiss();
                        }
                }
            }
        };
        view.findViewById(R.id.iv_cancel).setOnClickListener(listener);
        view.findViewById(R.id.tv_title).setOnClickListener(listener);
        ImageView iv_img=view.findViewById(R.id.iv_qrcode);
        TextView tv_title=view.findViewById(R.id.tv_title);
        // The title comes from the host activity cast to ShopSListActivity, so the fragment has to
        // be hosted there.
        tv_title.setText(""+((ShopSListActivity)this.getActivity()).getName());

        // The QR bitmap is kept in a field and replaces any earlier one.
        qrcode_bitmap=QRCodeUtil.createQrCode(qrCodeStr,getContext());
        iv_img.setImageBitmap(qrcode_bitmap);
    }



    /**
     * A four-column grid with vertical scrolling turned off; the adapter starts with listBeanList,
     * which is empty at this point.
     */
    public void initView(){
        GridLayoutManager gridLayoutManager=new GridLayoutManager(getContext(),4){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recycle.setLayoutManager(gridLayoutManager);
        commonRecyAdp = new CommonRecyAdp(getContext(), R.layout.item_shop_introduce, listBeanList);
        recycle.setAdapter(commonRecyAdp);

        commonRecyAdp.setCallBack(new CommonRecyAdp.CallBack() {
            @Override
            public <T> void convert(CommonViewHolder holder, T item, int position) {
                ShopIntroduce.DataBean.UsersBean renyuanBean = (ShopIntroduce.DataBean.UsersBean) item;
                holder.setText(R.id.tv_name,""+renyuanBean.getRoleName());

                String url=renyuanBean.getPhotoImg();
                // A relative photo path gets the API host prefixed; a path containing "http" is
                // kept.
                if (!TextUtils.isEmpty(url)&&!url.contains("http")){
                    url="http://api.carshop.example/"+url;
                }
                holder.setImage(R.id.iv_snapProductName, url,new CommonViewHolder.OnClickListener() {
                    @Override
                    public void onClickListner(View view) {

                    }
                });
            }
        });

        // Every grid item opens the same full staff list, whatever its position.
        commonRecyAdp.setOnItemClickListner(new CommonRecyAdp.OnItemClickListner() {
            @Override
            public void onItemClickListner(View view, int position) {
                Intent intent=new Intent(getContext(),ProveInfoListActivity.class);
                Bundle bundle=new Bundle();
                bundle.putSerializable("usersBeanArrayList", (Serializable) usersBeanArrayList);
                bundle.putString("shop_id",shopId);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    //呼叫电话
    public void callPhone(String  phone){
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri date = Uri.parse("tel:" + phone);
        intent.setData(date);
        startActivity(intent);
    }

    /**
     * 显示二维码 长宽都为650px
     *
     * @param iv_qrcode
     * @param content
     */
    private void generateQrcodeAndDisplay(ImageView iv_qrcode, String content) {
        /**
         * 设置二维码中间的小图标
         */
        qrcode_bitmap = QRCodeUtil.createQRCodeBitmap(content, 650, 650, "UTF-8"
                , "H", "6", Color.BLACK, Color.BLACK, null, 0.2F, blackBitmap);
        // Writes to the same qrcode_bitmap field that the popup uses.
        iv_qrcode.setImageBitmap(qrcode_bitmap);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //可以实现相当于之前fragment中的OnDestroy
        unbinder.unbind();

    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("====Order1Fragment:onResume");
        // Fetches again only when the view is ready, the isVisible flag from LazyFragment is set
        // and one load has succeeded; the first load comes from lazyLoad.
        if (isPrepared && isVisible && mHasLoadedOnce) {
            System.out.println("====Order1Fragment:onResume下");
            getDataInfo();
            mHasLoadedOnce = true;
        } else {
            System.out.println("====Order1Fragment:onResume上");
        }

    }
    /**
     * Hook from LazyFragment; each call sends a new request.
     */
    @Override
    protected void lazyLoad() {
        getDataInfo();
    }
}
