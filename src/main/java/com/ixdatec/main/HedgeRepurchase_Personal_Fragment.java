/*
 * A fragment that inflates fragment_hedgerepurchase_personal and returns it, then calls initViews
 * once the host activity has been created.
 */
package com.ixdatec.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdatec.R;

public class HedgeRepurchase_Personal_Fragment extends Fragment {
    private View inflate;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        inflate = inflater.inflate(R.layout.fragment_hedgerepurchase_personal, container, false);
        return inflate;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }


    private void initViews() {


    }


}
