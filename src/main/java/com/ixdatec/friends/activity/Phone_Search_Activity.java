package com.ixdatec.friends.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.base.BaseActivity;
import com.ixdatec.friends.adapter.PhoneAdapter;
import com.ixdatec.friends.bean.PhoneInfo;

import java.util.ArrayList;

/**
 * 在通讯录联系人里按名字或手机号搜索；返回后通讯录页重新加载
 */
public class Phone_Search_Activity extends BaseActivity {
    private EditText et_search;
    private TextView tv_cancel;
    private ListView lv;
    private ArrayList<PhoneInfo> mList;
    private PhoneAdapter adapter;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_phone_search);
    }

    @Override
    protected void bindViews() {
        et_search = get(R.id.et_search);
        tv_cancel = get(R.id.tv_cancel);
        lv = get(R.id.lv);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        mList = (ArrayList<PhoneInfo>) getIntent().getSerializableExtra("mlist");
        adapter = new PhoneAdapter(mContext, new ArrayList<PhoneInfo>());
        lv.setAdapter(adapter);
    }

    private void filter(String key) {
        ArrayList<PhoneInfo> result = new ArrayList<>();
        if (key.length() > 0) {
            for (PhoneInfo info : mList) {
                if (info.getNickName().contains(key) || info.getMobile().contains(key)) {
                    result.add(info);
                }
            }
        }
        adapter.updateListView(result);
    }

    @Override
    protected void setListener() {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filter(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
