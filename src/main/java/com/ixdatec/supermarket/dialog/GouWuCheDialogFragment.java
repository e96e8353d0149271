package com.ixdatec.supermarket.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdatec.R;
import com.ixdatec.supermarket.entity.Goods;
import com.ixdatec.utils.Tools;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * Shows a scanned (flag "scan") or typed (flag "hand") product with a count, at most the store's
 * stock ("quantity"), and puts it into the supermarket cart kept with LitePal: a product already
 * in the cart (same goodsMyNo) gets the count added. Then the activity is told: a scan screen
 * scans again, a typing screen says it was saved.
 */
public class GouWuCheDialogFragment extends DialogFragment implements View.OnClickListener {

    public interface ScanCodeInterface {
        void toOpenScan();
    }

    public interface HandScanInterface {
        void toSuccessSave();
    }

    private TextView tv_count;
    private int count = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_gouwuche, container, false);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.tv_goodsname)).setText(args.getString("goodsName"));
        ((TextView) view.findViewById(R.id.tv_price)).setText("¥" + Tools.MoneyWith2point(args.getDouble("newPrice")));
        tv_count = (TextView) view.findViewById(R.id.tv_count);
        tv_count.setText(String.valueOf(count));
        view.findViewById(R.id.iv_jian).setOnClickListener(this);
        view.findViewById(R.id.iv_jia).setOnClickListener(this);
        view.findViewById(R.id.btn_addcar).setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_jian:
                if (count > 1) {
                    count--;
                }
                tv_count.setText(String.valueOf(count));
                break;
            case R.id.iv_jia:
                if (count < getArguments().getInt("quantity")) {
                    count++;
                } else {
                    Toast.makeText(getActivity(), "库存不足", Toast.LENGTH_SHORT).show();
                }
                tv_count.setText(String.valueOf(count));
                break;
            case R.id.btn_addcar:
                if (addToCart()) {
                    dismiss();
                    if ("scan".equals(getArguments().getString("flag"))) {
                        ((ScanCodeInterface) getActivity()).toOpenScan();
                    } else {
                        ((HandScanInterface) getActivity()).toSuccessSave();
                    }
                }
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    private boolean addToCart() {
        Bundle args = getArguments();
        List<Goods> saved = DataSupport.where("goodsMyNo = ?", args.getString("goodsMyNo")).find(Goods.class);
        Goods goods = saved.isEmpty() ? new Goods() : saved.get(0);
        if (goods.getCount() + count > args.getInt("quantity")) {
            Toast.makeText(getActivity(), "库存不足", Toast.LENGTH_SHORT).show();
            return false;
        }
        goods.setCount(goods.getCount() + count);
        goods.setGoodsId(String.valueOf(args.getInt("goodsId")));
        goods.setGoodsMyNo(args.getString("goodsMyNo"));
        goods.setGoodsName(args.getString("goodsName"));
        goods.setNewPrice(args.getDouble("newPrice"));
        goods.setQuantity(args.getInt("quantity"));
        return goods.save();
    }
}
