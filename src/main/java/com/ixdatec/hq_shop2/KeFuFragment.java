/*
 * Shows the fragment_kefu layout with no logic of its own and keeps the inflated view in root.
 */
package com.ixdatec.hq_shop2;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdatec.R;

public class KeFuFragment extends Fragment {
    private View root;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_kefu,container,false);
        return root;
    }
}
