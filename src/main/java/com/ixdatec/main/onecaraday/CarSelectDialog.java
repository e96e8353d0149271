/*
 * Dialog that shows one car's image, deposit and stock, and lets the user pick one option from a
 * list parsed out of the car's JSON parameter field, plus a purchase mode from two radio buttons.
 * onCreate must set the layout before ButterKnife binds the fields, and only then does initview
 * fill them. The chosen option index and mode are kept in fields. When confirm is tapped they go
 * to the listener registered with setConfirmClicklistener, as a mode code and a "name:option"
 * string.
 */
package com.ixdatec.main.onecaraday;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ixdatec.R;
import com.ixdatec.main.bean.CarSelectBean;
import com.ixdatec.main.bean.RushBuyCarBean;
import com.google.gson.Gson;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class CarSelectDialog extends Dialog {

    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_kc)
    TextView tvKc;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.radioButton_fq)
    RadioButton radioButtonFq;
    @BindView(R.id.radioButton_qk)
    RadioButton radioButtonQk;
    @BindView(R.id.radioGroup_gender)
    RadioGroup radioGroupGender;
    @BindView(R.id.confirm)
    TextView confirm;
    @BindView(R.id.typename)
    TextView typename;
    @BindView(R.id.id_flowlayout)
    TagFlowLayout idFlowlayout;
    @BindView(R.id.rv_type)
    RecyclerView rvType;

    //车辆类型的集合
    private List<String> color = new ArrayList<>();
    /**
     * Parsed from the parameter1 JSON of rushBuyCarBean; its name labels the option group and its
     * parameter list supplies the tags.
     */
    private CarSelectBean carSelectBean;
    private Context context;
    private RushBuyCarBean rushBuyCarBean;
    private TagAdapter<String> mAdapter;
    /**
     * Index into color of the chosen tag; it starts at 0, so the first option is preselected.
     */
    private int mSelectedPos = 0;
    /**
     * Mode code sent to the listener: "1" for radioButton_fq and "2" for radioButton_qk. It stays
     * "1" until the radio group reports a change.
     */
    private String carBuyType = "1";
    private OnConfirmClicklistener confirmClicklistener;

    public CarSelectDialog(@NonNull Context context, RushBuyCarBean rushBuyCarBean) {
        super(context, R.style.CarSelectDialog);
        this.context = context;
        this.rushBuyCarBean = rushBuyCarBean;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_car_select);
        // Binding must come after setContentView, since the views are looked up in the content
        // just set.
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);
        initview();
    }

    private void initview() {
        // The image path from the bean is appended to a fixed base URL.
        Glide.with(context)
                .load("http://api.carshop.example/" + rushBuyCarBean.getImage1())
                .into(img);
        tvPrice.setText(rushBuyCarBean.getEarnest());
        tvKc.setText("库存:" + rushBuyCarBean.getStock());
        // parameter1 must be JSON for CarSelectBean with a non-empty parameter list. Gson returns
        // null for null or empty input, which then fails at getName, and an empty list fails at
        // color.get(0).
        carSelectBean = new Gson().fromJson(rushBuyCarBean.getParameter1(), CarSelectBean.class);
        typename.setText(carSelectBean.getName() + ":");
        color.addAll(carSelectBean.getParameter());
        idFlowlayout.setAdapter(mAdapter = new TagAdapter<String>(color) {
            @Override
            public View getView(FlowLayout parent, int position, String carname) {
                TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.car_specs_item2, idFlowlayout, false);
                tv.setText(carname);
                return tv;
            }
        });
        // Checks the tag at mSelectedPos so the flow layout agrees with the summary text set next.
        mAdapter.setSelectedList(mSelectedPos);
        tvName.setText("已选" + carSelectBean.getName() + ":" + color.get(mSelectedPos));
        idFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Only the index is stored, and the summary is rebuilt from it. For example, name
                // Color with options [Black, White] and a tap on position 1 shows 已选Color:White.
                mSelectedPos = position;
                tvName.setText("已选" + carSelectBean.getName() + ":" + color.get(mSelectedPos));
                return true;
            }
        });

        radioGroupGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioButton_fq:
                        carBuyType = "1";
                        break;
                    case R.id.radioButton_qk:
                        carBuyType = "2";
                        break;
                }
            }

        });
    }

    @OnClick({R.id.close, R.id.confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.confirm:
                // Passes for example "2" and Color:White. The listener must be set first or this
                // throws NullPointerException, and the dialog stays open afterwards.
                confirmClicklistener.onConfirmClick(carBuyType, carSelectBean.getName() + ":" + color.get(mSelectedPos));
                break;
        }
    }

    public interface OnConfirmClicklistener {
        void onConfirmClick(String carBuyType, String colortype);
    }

    public void setConfirmClicklistener(OnConfirmClicklistener confirmClicklistener) {
        this.confirmClicklistener = confirmClicklistener;
    }
}
