package com.ixdatec.main.safecard.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdatec.R;

/**
 * 车驾险卡首页：产品介绍页，不绑定数据。
 */
public class CardHomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_card_home, container, false);
    }
}
