/*
 * Displays one limited-time car offer passed in as a serialized RushBuyCarBean. newInstance stores
 * the bean in the arguments, onCreate reads it back, onCreateView inflates the layout and
 * onActivityCreated fills the views. initViews builds an image banner from up to four image paths,
 * sets the price, earnest and booking text, and renders the HTML details in a WebView. It also
 * starts a countdown whose target and button state depend on the offer status. Only an in-progress
 * offer makes the buy button clickable; that opens a bottom-anchored CarSelectDialog and passes
 * the chosen model and color on to ConfirmOrderActivity.
 */
package com.ixdatec.main.onecaraday;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.ixdatec.R;
import com.ixdatec.main.adapter.GlideImageLoader;
import com.ixdatec.main.bean.RushBuyCarBean;
import com.ixdatec.utils.DataUtils;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import java.util.ArrayList;
import java.util.List;

public class RushBuyFragment extends Fragment {
    /**
     * Root view from onCreateView; initViews finds every child through it, so it must be set
     * before onActivityCreated runs.
     */
    private View inflate;

    public static RushBuyFragment newInstance(RushBuyCarBean rushBuyCarBean) {
        RushBuyFragment fragment = new RushBuyFragment();
        Bundle args = new Bundle();
        // The bean travels in the arguments Bundle, which the fragment keeps across re-creation;
        // onCreate reads it back from there.
        args.putSerializable("rushBuyCarBean", rushBuyCarBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragment_rushbuy, container, false);
        return inflate;
    }

    private RushBuyCarBean rushBuyCarBean;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is only non-null here when the fragment was built through newInstance.
        rushBuyCarBean = (RushBuyCarBean) getArguments().getSerializable("rushBuyCarBean");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so both inflate and rushBuyCarBean are available to initViews.
        initViews();
    }

    Banner banner;
    /**
     * Full image URLs for the banner, filled in initViews.
     */
    List<String> images = new ArrayList<>();
    TextView tv_special_price;
    TextView tv_pnum;
    TextView tv_timems;
    CountdownView cv_countdownView;
    TextView tv_price;
    TextView tv_earnest;
    TextView tv_name;
    TextView rushbuy;
    WebView web;

    private void initViews() {
        banner = inflate.findViewById(R.id.banner);
        tv_special_price = inflate.findViewById(R.id.tv_special_price);
        tv_pnum = inflate.findViewById(R.id.tv_pnum);
        tv_timems = inflate.findViewById(R.id.tv_timems);
        tv_price = inflate.findViewById(R.id.tv_price);
        tv_earnest = inflate.findViewById(R.id.tv_earnest);
        tv_name = inflate.findViewById(R.id.tv_name);
        rushbuy = inflate.findViewById(R.id.rushbuy);
        cv_countdownView = inflate.findViewById(R.id.cv_countdownView);
        web = inflate.findViewById(R.id.web);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient());

        // Each image field is added only when it is not the empty string, so an offer with only
        // image1 and image3 set gets a two-slide banner.
        if (!"".equals(rushBuyCarBean.getImage1())) {
            images.add("http://api.shop.example/" + rushBuyCarBean.getImage1());
        }
        if (!"".equals(rushBuyCarBean.getImage2())) {
            images.add("http://api.shop.example/" + rushBuyCarBean.getImage2());
        }
        if (!"".equals(rushBuyCarBean.getImage3())) {
            images.add("http://api.shop.example/" + rushBuyCarBean.getImage3());
        }
        if (!"".equals(rushBuyCarBean.getImage4())) {
            images.add("http://api.shop.example/" + rushBuyCarBean.getImage4());
        }
        //设置banner样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(3500);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(BannerConfig.CENTER);
        //设置图片集合
        banner.setImages(images);
        //banner开始轮播
        banner.start();

        tv_pnum.setText("已预订" + rushBuyCarBean.getSell_no() + "人");
        tv_special_price.setText(rushBuyCarBean.getGroup_price());
        tv_price.setText("¥" + rushBuyCarBean.getPrice());
        // ORs in the strike-through flag so the original price is shown crossed out while the
        // existing paint flags are kept.
        tv_price.getPaint().setFlags(tv_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中间划线
        tv_earnest.setText(rushBuyCarBean.getEarnest());
        tv_name.setText(rushBuyCarBean.getTitle());
        // Relative /upload paths in the details HTML are rewritten to absolute URLs on the image
        // host. The HTML is loaded with a null base URL, so those relative paths would not resolve
        // otherwise.
        String temp = rushBuyCarBean.getDetails().toString().replace("/upload", "http://api.shop.example//upload");
        web.loadDataWithBaseURL(null, temp, "text/html", "utf-8", null);

        // Times are split on a single space. A result is used only when it has exactly two parts,
        // and part 1 is converted by DataUtils.toMillisecond2 and given to the countdown.
        String[] split_end = rushBuyCarBean.getEnd_time().split(" ");
        String[] split_start = rushBuyCarBean.getStart_time().split(" ");

        // Ended: the countdown starts at zero and the button turns grey. In progress: the
        // countdown targets the end time and the button becomes blue and clickable. Not started:
        // the countdown targets the start time and the button is grey. Any other status leaves the
        // button and countdown untouched.
        switch (rushBuyCarBean.getStatus()) {
            case "结束":
                rushbuy.setText("活动已结束");
                tv_timems.setText("距结束仅剩");
                cv_countdownView.start(0);
                rushbuy.setBackgroundColor(Color.parseColor("#98999a"));
                break;
            case "进行中":
                rushbuy.setText("立即抢购");
                tv_timems.setText("距结束仅剩");
                // If end_time does not split into exactly two parts, the countdown is never
                // started.
                if (split_end.length == 2)
                    cv_countdownView.start(DataUtils.toMillisecond2(split_end[1]));
                rushbuy.setBackgroundColor(Color.parseColor("#2797FF"));
                rushbuy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CarSelect();
                    }
                });
                break;
            case "未开始":
                rushbuy.setText("活动未开始");
                tv_timems.setText("距开始仅剩");
                if (split_start.length == 2)
                    cv_countdownView.start(DataUtils.toMillisecond2(split_start[1]));
                rushbuy.setBackgroundColor(Color.parseColor("#98999a"));
                break;

            default:
                break;
        }
    }

    /**
     * Only reachable through the click listener set in the in-progress branch.
     */
    public void CarSelect() {
        //车型颜色选择弹窗
        final CarSelectDialog goodsSelectDialog = new CarSelectDialog(getActivity(), rushBuyCarBean);
        goodsSelectDialog.setConfirmClicklistener(new CarSelectDialog.OnConfirmClicklistener() {
            @Override
            public void onConfirmClick(String carBuyType, String carBuyColor) {
                Log.i("cx", "carBuyType = " + carBuyType + " color = " + carBuyColor);
                // The dialog is dismissed before navigating. The chosen type and color are sent
                // along with the offer's uuid, first image, title and earnest.
                goodsSelectDialog.dismiss();
                //立即抢购
                ConfirmOrderActivity.goTo(getContext(), "1", rushBuyCarBean.getUuid(), rushBuyCarBean.getImage1(),
                        rushBuyCarBean.getTitle(), carBuyType, rushBuyCarBean.getEarnest(), carBuyColor, "", "");
            }
        });
        // This window setup must come before show(). It docks the dialog to the bottom, removes
        // the decor padding and makes it full width with content height.
        Window dialogWindow = goodsSelectDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.CarSelectDialogStyle);
        goodsSelectDialog.show();
    }
}
