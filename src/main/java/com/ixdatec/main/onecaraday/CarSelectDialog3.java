/*
 * Shows a goods item's image, specs, shop details and pickup time in a dialog, lets the user pick
 * one spec tag and a buy type, and hands both to a listener on confirm. The constructor only
 * stores the context, goods and a dialogType flag. onCreate inflates the layout, binds the views
 * through the generated binding and calls initview, which fills the views and wires the tag and
 * radio listeners. mSelectedPos and carBuyType are the selection state that those listeners write
 * and onViewClicked reads. A listener must be set through setConfirmClicklistener before confirm
 * is pressed, because onViewClicked calls it directly.
 */
package com.ixdatec.main.onecaraday;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ixdatec.R;
import com.ixdatec.main.bean.GoodsDetail;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class CarSelectDialog3 extends Dialog {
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
    @BindView(R.id.tv_store)
    TextView tvStore;
    @BindView(R.id.tv_contact)
    TextView tvContact;
    @BindView(R.id.priceType)
    TextView priceType;
    @BindView(R.id.time)
    TextView time;
    private Context context;
    /**
     * Copy of the goods' spec list; tag positions in the flow layout index into it, so
     * mSelectedPos is only usable while it is non-empty.
     */
    private List<GoodsDetail.GoodSpecsBean> color = new ArrayList<>();
    private TagAdapter<GoodsDetail.GoodSpecsBean> mAdapter;
    /**
     * Index of the chosen spec, starting at the first one; tag clicks update it and confirm reads
     * it.
     */
    private int mSelectedPos = 0;
    private GoodsDetail goodsDetail;
    /**
     * Value 1 hides the shop and address lines and shows the discount price; any other value keeps
     * them and shows the flash-sale price instead.
     */
    private int dialogType;
    /**
     * Buy type sent on confirm: "1" for radioButton_fq and "2" for radioButton_qk. It starts as
     * "1", so confirming without touching the group sends "1".
     */
    private String carBuyType = "1";


    public CarSelectDialog3(@NonNull Context context, GoodsDetail goodsDetail, int dialogType) {
        super(context, R.style.CarSelectDialog);
        this.context = context;
        this.goodsDetail = goodsDetail;
        this.dialogType = dialogType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_car_select3);
        // Binding must come after setContentView, because the generated binding looks up each view
        // in the inflated layout and throws if one is missing.
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);
        initview();

    }

    private void initview() {
        // The goods' picture path is appended to a fixed host prefix, so getPic1 is expected to
        // return a relative path.
        Glide.with(context).load("http://api.carmall.example/" + goodsDetail.getPic1()).into(img);
        if (dialogType == 1) {
            tvStore.setVisibility(View.GONE);
            tvContact.setVisibility(View.GONE);
        }
        color.addAll(goodsDetail.getGoodSpecs());
        // With an empty spec list the header views stay blank instead of failing on get(0).
        if (color.size() > 0) {
            tvName.setText("已选规格:" + color.get(mSelectedPos).getName());
            tvPrice.setText(color.get(mSelectedPos).getDeposit());
            // For example, with dialogType 1 and a first spec holding stock 5, the line shows
            // stock 5 and that spec's show price; any other type shows its seckill price.
            if (dialogType == 1)
                tvKc.setText("库存:" + color.get(mSelectedPos).getStock() + " 优惠价:" + color.get(mSelectedPos).getShow_price());
            else
                tvKc.setText("库存:" + color.get(mSelectedPos).getStock() + " 秒杀价:" + color.get(mSelectedPos).getSeckill_price());
        }
        tvStore.setText("商家店铺:" + goodsDetail.getShop_name());
        tvContact.setText("店铺地址:" + goodsDetail.getDetail_addr());
        time.setText("提车时间:下单后" + goodsDetail.getGet_car_time() + "日内");

        // One TextView tag per spec, labelled with the spec name. It is inflated against the flow
        // layout for its layout params but not attached, because the flow layout adds it itself.
        mAdapter = new TagAdapter<GoodsDetail.GoodSpecsBean>(color) {
            @Override
            public View getView(FlowLayout parent, int position, GoodsDetail.GoodSpecsBean bean) {

                TextView vv = (TextView) LayoutInflater.from(context).inflate(R.layout.car_specs_item2,
                        idFlowlayout, false);
                vv.setText(bean.getName());
                return vv;
            }
        };
        //设置Adapter
        idFlowlayout.setAdapter(mAdapter);
        //设置默认选中
        mAdapter.setSelectedList(mSelectedPos);
        //设置点击选中监听
        idFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            // Repeats initview's header update for the tapped tag; returning true marks the click
            // as handled.
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                mSelectedPos = position;
                tvName.setText("已选规格:" + color.get(mSelectedPos).getName());
                tvPrice.setText(color.get(mSelectedPos).getDeposit());
                if (dialogType == 1)
                    tvKc.setText("库存:" + color.get(mSelectedPos).getStock() + " 优惠价:" + color.get(mSelectedPos).getShow_price());
                else
                    tvKc.setText("库存:" + color.get(mSelectedPos).getStock() + " 秒杀价:" + color.get(mSelectedPos).getSeckill_price());

                return true;
            }
        });
        // Only the two known radio ids change carBuyType; any other id keeps the previous value.
        radioGroupGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId)
                {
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

    /**
     * Both buttons dismiss the dialog first, so on confirm the dialog closes even when there is no
     * spec to submit.
     */
    @OnClick({R.id.close, R.id.confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.confirm:
                dismiss();
                // Goods without specs can't be ordered: the order needs the chosen spec.
                if (color.isEmpty()) {
                    Toast.makeText(context, "暂无可选规格", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Sends the current buy type and the spec at mSelectedPos to the listener.
                confirmClicklistener.onConfirmClick(carBuyType,color.get(mSelectedPos));
                break;
        }
    }

    /**
     * Callback that receives the buy type string ("1" or "2") and the chosen spec bean.
     */
    public interface OnConfirmClicklistener {
        void onConfirmClick(String buyType,GoodsDetail.GoodSpecsBean goodSpecsBean);
    }

    private OnConfirmClicklistener confirmClicklistener;

    public void setConfirmClicklistener(OnConfirmClicklistener confirmClicklistener) {
        this.confirmClicklistener = confirmClicklistener;
    }
}
