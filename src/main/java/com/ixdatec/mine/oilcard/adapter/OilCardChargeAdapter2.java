package com.ixdatec.mine.oilcard.adapter;

import android.content.Context;

import com.ixdatec.utils.FloatUtils;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The recharge amounts offered for the picked month; the picked one is shown selected and
 * reported to the listener. upData shows another list of amounts.
 */
public class OilCardChargeAdapter2 extends OilCardChargeAdapter {

    public OilCardChargeAdapter2(Context context, ArrayList<String> data) {
        super(context, data);
    }

    public OilCardChargeAdapter2(Context context, JSONArray options) {
        super(context, options);
    }

    @Override
    protected String label(String item) {
        return FloatUtils.toZeroFloat(item) + "元";
    }

    public void upData(ArrayList<String> data) {
        mDatas = data;
        selected = 0;
        notifyDataSetChanged();
    }
}
