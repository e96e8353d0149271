/*
 * Shows a flash-sale screen: it loads four decorative images, fills a list from the serialized
 * "list" extra, and mirrors a countdown driven by Shop_shouyeFragment. In initView the activity
 * registers a listener on the static Shop_shouyeFragment.fragment, so each upData call writes
 * hours, minutes, seconds and a progress value into its views, and endTime marks the sale ended
 * and empties the list. onDestroy clears that listener, so later ticks from the fragment no longer
 * reach this activity's views.
 */
package com.ixdatec.hq_shop2;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.hq_shop2.adapter.KillListAdapter;
import com.ixdatec.hq_shop2.bean.KillBean;
import com.ixdatec.main.MyListView;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.mine.progress.NewCircleProgress;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import java.util.ArrayList;

public class KillActivity extends BaseActivity{
	private NewCircleProgress cp;
	private ImageView iv_xsms;
	private ImageView iv_djs;
	private ImageView iv_xiaoyuan;
	private ImageView iv_beijing;
	private ImageView iv_back;
	private TextView tv_h;
	private TextView tv_m;
	private TextView tv_s;
	private TextView tv_content;
	private MyListView lv;
	private ArrayList<KillBean> list=new ArrayList<>();
	private KillListAdapter adapter;
	private ScrollView myScrollView;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kill);
		initView();
	}

	private void initView() {
		iv_xsms = (ImageView) findViewById(R.id.iv_xsms);
		ImageLoaderUtils.setImageLoader(this, R.drawable.pic_miaosha_zi, iv_xsms, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
		iv_beijing = (ImageView) findViewById(R.id.iv_beijing);
		ImageLoaderUtils.setImageLoader(this, R.drawable.pic_miaosha_beijing, iv_beijing, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
		iv_djs = (ImageView) findViewById(R.id.iv_djs);
		ImageLoaderUtils.setImageLoader(this, R.drawable.pic_miaosha_yuan2, iv_djs, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
		iv_xiaoyuan = (ImageView) findViewById(R.id.iv_xiaoyuan);
		ImageLoaderUtils.setImageLoader(this, R.drawable.pic_miaosha_yuan1, iv_xiaoyuan, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
		// The empty list from the field initializer is replaced here, and the adapter and endTime
		// both work on this same reference; if the extra is absent, list becomes null.
		list=(ArrayList<KillBean>) getIntent().getSerializableExtra("list");
		myScrollView = (ScrollView) findViewById(R.id.myScrollView);
		iv_back=(ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				KillActivity.this.finish();
			}
		});
		tv_h=(TextView) findViewById(R.id.tv_h);
		tv_m=(TextView) findViewById(R.id.tv_m);
		tv_s=(TextView) findViewById(R.id.tv_s);
		tv_content=(TextView) findViewById(R.id.tv_content);
		lv=(MyListView) findViewById(R.id.lv);
		cp = (NewCircleProgress) findViewById(R.id.cp);
		adapter=new KillListAdapter(KillActivity.this, list);
		lv.setAdapter(adapter);
		myScrollView.smoothScrollTo(0,20);
		try{
			// The fragment is reached through a static field; when it is null no listener is set
			// and the countdown views keep the text from the layout.
			if(Shop_shouyeFragment.fragment!=null){
				Shop_shouyeFragment.fragment.setOnUpDataTimeLitener(new Shop_shouyeFragment.OnUpDataTimeLitener() {
					
					@Override
					public void upData(String hh, String mm, String ss, int bai) {
						tv_h.setText(hh);
						tv_m.setText(mm);
						tv_s.setText(ss);
						cp.setProgress(bai);
					}

					@Override
					public void endTime() {
						tv_content.setText("已结束");
						// Clearing the same list object the adapter was built with and passing it
						// back to upData removes every row once the sale ends.
						list.clear();
						adapter.upData(list);
					}
				});	
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		
	}

	@Override
	protected void onDestroy() {
		// Passing null detaches this activity's callback before the views are torn down.
		if(Shop_shouyeFragment.fragment!=null){
			Shop_shouyeFragment.fragment.setOnUpDataTimeLitener(null);
		}
		super.onDestroy();
	}
}
