/*
 * Hosts the two fuel card top-up pages in a ViewPager linked to a TabLayout, with a back image
 * that finishes the activity. setupWithViewPager creates one tab per adapter page. initView then
 * replaces each tab's content with a custom title-and-icon view built by makeTabView.
 */
package com.ixdatec.main;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.mine.personalinfomation.BaseActivityNoGesture;

public class JYMainActivity extends BaseActivityNoGesture{
    private ImageView backimage;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Indexed by tab position in the same order as the pager's pages. mimgs drives the loop, so it
     * must not have more entries than the adapter has pages, or getTabAt returns null.
     */
    private String[] mTitles={"中国石化","中国石油"};
    private int[] mimgs={R.drawable.zgsh,R.drawable.zgsy};

    private JYMainFragmentPagerAdapter jyMainFragmentPagerAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jy_main);
        initView();
    }
    private void initView(){
        backimage = (ImageView)findViewById(R.id.backimage);
        backimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JYMainActivity.this.finish();
            }
        });
        mViewPager=(ViewPager)findViewById(R.id.viewPager);
        jyMainFragmentPagerAdapter=new JYMainFragmentPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(jyMainFragmentPagerAdapter);

        mTabLayout=(TabLayout)findViewById(R.id.tabLayout);
        mTabLayout.setupWithViewPager(mViewPager);
        for(int i=0;i<mimgs.length;i++) {
            mTabLayout.getTabAt(i).setCustomView(makeTabView(i));
        }
    }
    private View makeTabView(int position){
        // Inflated without a parent because setCustomView attaches it to the tab.
        View view= LayoutInflater.from(this).inflate(R.layout.jytab_text_icon,null);
        TextView textView= (TextView) view.findViewById(R.id.textview);
        ImageView imageView= (ImageView) view.findViewById(R.id.imageview);
        textView.setText(mTitles[position]);//标题
        imageView.setImageResource(mimgs[position]);//图标
        return view;
    }
}
