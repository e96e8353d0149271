/*
 * Displays one card picture in a fragment: onCreateView inflates the baijinka_huiyuan layout and
 * initView loads the baijin drawable through ReadBitmap into the layout's ImageView.
 */
package com.ixdatec.main.cusvip;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixdatec.R;
import com.ixdatec.utils.readBitMap.ReadBitmap;

public class BaiFragment extends Fragment {

    private ImageView baika;

    public BaiFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false keeps the inflater from adding the view to container, because the fragment
        // manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.baijinka_huiyuan, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // getActivity() and getResources() need the fragment to be attached, which holds while
        // onCreateView runs; the bitmap is wrapped in a drawable and then read back out.
        BitmapDrawable bd = new BitmapDrawable(getResources(), ReadBitmap.readBitMap(getActivity(), R.drawable.baijin));
        baika = (ImageView) view.findViewById(R.id.baijin);
        baika.setImageBitmap(bd.getBitmap());
    }
}
