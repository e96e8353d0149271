/*
 * Shows one description string in a text view. newInstance stores the text in the arguments,
 * onCreate reads it back into describe, and onCreateView writes it into the bound tvDescribe.
 */
package com.ixdatec.mine.myagreement;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixdatec.R;

public class AgreementFragment extends Fragment {

    private String describe = "";
    private View mView;


    Unbinder unbinder;
    @BindView(R.id.tv_describe)
    TextView tvDescribe;


    /**
     * 保存数据
     */
    public static AgreementFragment newInstance(String describe) {
        AgreementFragment fragment = new AgreementFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        // The key written here is the one onCreate reads, so the two must change together.
        Bundle args = fragment.getArguments();
        args.putString("AgreementFragment", describe);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments Bundle that newInstance sets; for a fragment made some other way,
        // getArguments returns null here.
        describe = (String) getArguments().get("AgreementFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_agreement, container, false);
        unbinder = ButterKnife.bind(this,mView);
        // describe is already filled here because onCreate runs before onCreateView.
        tvDescribe.setText(describe + "");

        return mView;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
