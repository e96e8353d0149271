/*
 * Dialog for a group-buy car. Besides the image, stock and the option list parsed from parameter1,
 * it shows the store, the sales contact and phone, and a visit window of getVehicle() days after
 * the group opens. dialogType selects the fee: 1 shows group1 as a registration fee, and any other
 * value shows earnest_single as a lock-order fee. Option and mode choices are held in mSelectedPos
 * and carBuyType. Confirm closes the dialog before handing both to the registered listener.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ixdatec.R;
import com.ixdatec.main.bean.CarSelectBean;
import com.ixdatec.main.bean.GroupCarBean2;
import com.google.gson.Gson;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class CarSelectDialog2 extends Dialog {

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
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.priceType)
    TextView priceType;
    @BindView(R.id.time)
    TextView time;

    //车辆类型的集合
    private List<String> color = new ArrayList<>();
    private CarSelectBean carSelectBean;
    private Context context;
    private TagAdapter<String> mAdapter;
    private int mSelectedPos = 0;
    private String carBuyType = "1";
    private OnConfirmClicklistener confirmClicklistener;
    private GroupCarBean2 rushBuyCarBean;
    /**
     * Set by the caller. Only the value 1 is tested; every other value takes the lock-order-fee
     * branch.
     */
    private int dialogType;

    public CarSelectDialog2(@NonNull Context context, GroupCarBean2 rushBuyCarBean, int dialogType) {
        super(context, R.style.CarSelectDialog);
        this.context = context;
        this.rushBuyCarBean = rushBuyCarBean;
        this.dialogType = dialogType;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_car_select2);
        // Binding must follow setContentView, because the views are looked up in the content just
        // set.
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);
        initview();
    }

    private void initview() {
        Glide.with(context)
                .load("http://api.carshop.example/" + rushBuyCarBean.getImage1())
                .into(img);
        // For example, dialogType 1 labels the price 报名费 ¥ and shows group1 as is, while
        // dialogType 2 or 0 labels it 锁单费 ¥ and shows earnest_single.
        if(dialogType==1){
            priceType.setText("报名费 ¥");
            tvPrice.setText(rushBuyCarBean.getGroup1());
        }else{
            priceType.setText("锁单费 ¥");
            // String.valueOf turns the earnest_single value into text, so it is shown as a string
            // whatever its type.
            tvPrice.setText(String.valueOf(rushBuyCarBean.getEarnest_single()));
        }
        tvKc.setText("库存:" + rushBuyCarBean.getStock());
        tvStore.setText("预约门店:" + rushBuyCarBean.getStore_name());
        tvContact.setText("销售顾问:" + rushBuyCarBean.getContact_name());
        tvPhone.setText("销售顾问电话:" + rushBuyCarBean.getContact());
        // For example, getVehicle() giving 7 reads 预约上门时间:开团后7天内.
        time.setText("预约上门时间:开团后"+rushBuyCarBean.getVehicle()+"天内");
        // parameter1 must be JSON for CarSelectBean with a non-empty parameter list. Gson returns
        // null for null or empty input, which fails at getName, and an empty list fails at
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
        // Checks the first tag to match mSelectedPos = 0 and the summary line that follows.
        mAdapter.setSelectedList(mSelectedPos);
        tvName.setText("已选" + carSelectBean.getName() + ":" + color.get(mSelectedPos));
        idFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Only the index is kept; both the summary here and the confirm string are rebuilt
                // from color at that index.
                mSelectedPos = position;
                tvName.setText("已选" + carSelectBean.getName() + ":" + color.get(mSelectedPos));
                return true;
            }
        });

        radioGroupGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // IDs other than the two buttons leave carBuyType unchanged, so it keeps its last
                // value or the default "1".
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
                // Dismissing does not clear the fields, so the arguments built on the next line
                // still read the chosen index and mode.
                dismiss();
                // The listener must be registered before confirm is tapped; otherwise this throws
                // NullPointerException after the dialog has closed.
                confirmClicklistener.onConfirmClick(carBuyType, carSelectBean.getName() + ":" + color.get(mSelectedPos));
                break;
        }
    }

    public interface OnConfirmClicklistener {
        void onConfirmClick(String carBuyType, String colortype);
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    public void setConfirmClicklistener(OnConfirmClicklistener confirmClicklistener) {
        this.confirmClicklistener = confirmClicklistener;
    }
}
