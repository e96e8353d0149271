package com.ixdatec.mine.carworry;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdatec.R;

/**
 * 养车无忧首页：产品介绍页，不绑定数据。
 */
public class CarHomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_car_home, container, false);
    }
}
