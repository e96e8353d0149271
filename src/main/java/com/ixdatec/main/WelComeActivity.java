package com.ixdatec.main;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ixdatec.R;
import com.ixdatec.main.lunbo.pagerAdapter;

import java.util.ArrayList;

/**
 * The guide shown on the first run: three pages, the third one's button goes on to MainActivity
 * (see pagerAdapter).
 */
public class WelComeActivity extends Activity {
    private static final int[] PAGES = {R.drawable.guidepage_1, R.drawable.guidepage_2, R.drawable.guidepage_3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ViewPager viewPager = (ViewPager) findViewById(R.id.guide_pager);
        ArrayList<View> views = new ArrayList<View>();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int page : PAGES) {
            View view = inflater.inflate(R.layout.welcome_page, null);
            ((ImageView) view.findViewById(R.id.guide_img)).setImageResource(page);
            views.add(view);
        }
        viewPager.setAdapter(new pagerAdapter(this, views));
    }
}
