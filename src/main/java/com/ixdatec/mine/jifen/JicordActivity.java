/*
 * Shows the user's points screen: a score header, a growth progress bar with the next card level,
 * an avatar, and a three-page pager of record fragments switched by three tab buttons. onCreate
 * builds the views and the handler, requests current_user.json, and selects the first tab. The
 * Volley response is passed as a Message to handleMessage. That method fills the level text,
 * progress and count label from "data3" and starts DownLoadImage for the avatar from "data". Tab
 * clicks and pager swipes both go through resetImg and setSelect, so the highlighted button
 * follows the visible page.
 */
package com.ixdatec.mine.jifen;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.entity.Person;
import com.ixdatec.mine.personalinfomation.BaseActivityNoGesture;
import com.ixdatec.utils.CircleImageView;
import com.ixdatec.utils.CustomProgressBar;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.ixdatec.zixun.Web_Common_Activity;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JicordActivity extends BaseActivityNoGesture implements View.OnClickListener,Handler.Callback{

	private ViewPager cord_paper;
	private List<Fragment> mFragment;
	private Button code_bn1, code_bn2, code_bn3;
	private ImageView backimg;
	private FragmentStatePagerAdapter mAdapter;
	private TextView user_score,code_txt,txt_size;
	private LinearLayout la_gui,ll_up;
	private CustomProgressBar progressBar;  
	private CircleImageView jifentou;
	
	private  Handler mHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jifen);
		
		// initView must run before feach, since the response callback posts to mHandler, which
		// initView creates.
		initView();
		feach();
		setSelect(1);
		
	}

	private void feach(){
		
		String url=MyApplication.urlAPI+"api/current_user.json";
		
		Map<String, String> cookie = SerialUtils.toMap(MyApplication.preferences
				.getString("cookie2", null));
		
		// Request tagged "xieyu" with the saved "cookie2" session. Only a response whose success
		// flag is true reaches the handler, and parse failures leave the screen as initView set
		// it.
		VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "xieyu",
				url, cookie, new VolleyRequest() {
					
					@Override
					protected void onMyResponse(String response) {

						try {
							
							JSONObject jsonObject=new JSONObject(response);
							
							if(jsonObject.getBoolean("success")){
								
								Message message=new Message();
								
								message.obj=jsonObject;
								
								message.what=0;
								
								// The whole response object travels as msg.obj; handleMessage
								// reads both "data3" and "data" from it.
								mHandler.sendMessage(message);
								
								
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
					
					// Errors are ignored; the screen keeps whatever initView put there.
					@Override
					protected void onMyErrorResponse(VolleyError error) {
						
					}
				});
		
	}
	
	private void initView() {
		
		ll_up=(LinearLayout) findViewById(R.id.ll_up);
		ll_up.setOnClickListener(this);
		
		cord_paper = (ViewPager) findViewById(R.id.cord_paper);
		code_bn1 = (Button) findViewById(R.id.code_bn1);
		code_bn2 = (Button) findViewById(R.id.code_bn2);
		code_bn3 = (Button) findViewById(R.id.code_bn3);
		backimg = (ImageView) findViewById(R.id.code_backimg);
		la_gui=(LinearLayout) findViewById(R.id.la_gui);
		user_score=(TextView) findViewById(R.id.user_score);
		code_txt=(TextView) findViewById(R.id.code_txt);
		progressBar=(CustomProgressBar) findViewById(R.id.vipPress);
		
		jifentou=(CircleImageView) findViewById(R.id.jifentou);
		txt_size=(TextView) findViewById(R.id.txt_size);
		
		Intent intent = getIntent();
		// A score passed in by the caller wins, with its "分" suffix removed, e.g. "120分" shows as
		// "120". Otherwise the cached "point" value from the application map is shown.
		if (intent.getStringExtra("jifen")!=null) {
			
			user_score.setText(intent.getStringExtra("jifen").replace("分", ""));
			
		}else{
			
			user_score.setText((String) MyApplication.getInstance().getMap().get("point"));
			
		}
		mHandler =new Handler(this);
		
		mFragment = new ArrayList<Fragment>();
		CodeFragment1 mFragment1 = new CodeFragment1();
		CodeFragment2 mFragment2 = new CodeFragment2();
		CodeFragment3 mFragment3 = new CodeFragment3();

		mFragment.add(mFragment1);
		mFragment.add(mFragment2);
		mFragment.add(mFragment3);

		code_bn1.setOnClickListener(this);
		code_bn2.setOnClickListener(this);
		code_bn3.setOnClickListener(this);
		backimg.setOnClickListener(this);
		la_gui.setOnClickListener(this);
		
		// The adapter hands out the three pre-built fragment instances by index, so the pager
		// order is the mFragment order.
		mAdapter = new FragmentStatePagerAdapter(
				getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return mFragment.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mFragment.get(position);
			}
		};

		cord_paper.setAdapter(mAdapter);
		// With three pages, a limit of 3 keeps every fragment alive off screen, so switching tabs
		// does not rebuild them.
		cord_paper.setOffscreenPageLimit(3);
		cord_paper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

				// Swipes map pages 0..2 to tabs 1..3; setSelect then calls setCurrentItem on the
				// page already shown, which leaves the pager where it is.
				int currentItem = cord_paper.getCurrentItem();
				resetImg();
				switch (currentItem) {
				case 0:

					setSelect(1);

					break;
				case 1:

					setSelect(2);

					break;
				case 2:

					setSelect(3);

					break;
				}

			}
		});

	}

	/**
	 * 初始化头部颜色
	 */
	private void resetImg() {

		// All three buttons go back to the normal colour, so callers reset before highlighting one
		// in setSelect.
		code_bn1.setTextColor(code_bn1.getResources().getColor(R.color.code));
		code_bn2.setTextColor(code_bn2.getResources().getColor(R.color.code));
		code_bn3.setTextColor(code_bn3.getResources().getColor(R.color.code));

	}

	/**
	 * 设置顶部颜色，当ViewPage移动时顶部设置颜色跟随
	 */
	private void setSelect(int item) {
		// Tab numbers are 1-based while pager items are 0-based: tab 2 colours code_bn2 orange and
		// shows item 1, and any other number changes nothing.
		switch (item) {
		case 1:

			code_bn1.setTextColor(code_bn1.getResources().getColor(R.color.orange_normal));

			cord_paper.setCurrentItem(0);

			break;
		case 2:
			code_bn2.setTextColor(code_bn2.getResources().getColor(R.color.orange_normal));

			cord_paper.setCurrentItem(1);
			break;
		case 3:

			code_bn3.setTextColor(code_bn3.getResources().getColor(R.color.orange_normal));

			cord_paper.setCurrentItem(2);

			break;

		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.code_backimg:
			this.finish();
			break;
		case R.id.code_bn1:
			// Resetting first clears the previous highlight; setSelect alone would leave two
			// buttons orange.
			resetImg();
			setSelect(1);

			break;
		case R.id.code_bn2:
			resetImg();
			setSelect(2);

			break;
		case R.id.code_bn3:
			resetImg();
			setSelect(3);

			break;
		case R.id.la_gui:
			
			// Both info rows open the shared web page activity, passing the page title and address
			// as extras.
			Intent intent1=new Intent(JicordActivity.this,Web_Common_Activity.class);
			intent1.putExtra("title", "积分说明");
			intent1.putExtra("url", "https://wap.carclub.example/wap/cust/point_rule.htm?platform=app");
			startActivity(intent1);
			
			break;
		case R.id.ll_up:
			Intent intent=new Intent(JicordActivity.this,Web_Common_Activity.class);
			intent.putExtra("title", "成长值说明");
			intent.putExtra("url", "https://wap.carclub.example/wap/cust/order/growth-explain.htm?platform=app");
			startActivity(intent);
			
			break;
		}

	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			
			try {
				
				// Level, progress and count parsing sit in their own try block, so a missing
				// "data3" does not stop the avatar from loading below.
				JSONObject jsonObject=((JSONObject)msg.obj).getJSONObject("data3");
				
				// Levels 0 to 2 name the next card; level 3 holds the top card. Any other level
				// leaves the text and "changMsg" unchanged.
				if(jsonObject.getString("currLevel").equals("0")){
					
					code_txt.setText("您还需要"+jsonObject.getString("UpgradePoint")+"成长值，升级为环球金卡");
					
					MyApplication.getInstance().getMap().put("changMsg", "环球金卡");
					
				}else if (jsonObject.getString("currLevel").equals("1")) {
					
					code_txt.setText("您还需要"+jsonObject.getString("UpgradePoint")+"成长值，升级为环球白金卡");
					MyApplication.getInstance().getMap().put("changMsg", "环球白金卡");
					
				}else if (jsonObject.getString("currLevel").equals("2")) {
					
					code_txt.setText("您还需要"+jsonObject.getString("UpgradePoint")+"成长值，升级为环球黑金卡");
					MyApplication.getInstance().getMap().put("changMsg", "环球黑金卡");
					
				}else if (jsonObject.getString("currLevel").equals("3")) {
					
					code_txt.setText("您已是环球黑金卡会员");
					MyApplication.getInstance().getMap().put("changMsg", "环球黑金卡");
					
				}
				
				
				// Growth progress is the ratio of myPointSum to maxPointSum scaled to 150, e.g.
				// 300/1200 = 0.25 gives 37 after the cast drops the fraction of 37.5. A
				// non-numeric value throws and is caught, leaving the bar and the count label
				// unchanged.
				double proNum=Double.parseDouble(jsonObject.getString("myPointSum"))/Double.parseDouble(jsonObject.getString("maxPointSum"));
					

				progressBar.setProgress((int) (proNum*150));
				
				txt_size.setText(jsonObject.getString("myPointSum")+"/"+jsonObject.getString("maxPointSum"));
				
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			
			try {
				
				JSONObject jsonObject=((JSONObject)msg.obj).getJSONObject("data");
				Person user=new Person();
				
				
				user.setIcon_img_url(jsonObject.getString("icon_img_url"));
				String iconUrl=null;
				
				// A relative icon path is joined to the API base URL; any path containing "http"
				// is used as is.
				if (user.getIcon_img_url().contains("http")) {
					
					iconUrl=user.getIcon_img_url();
					
				}else {
					
					iconUrl=MyApplication.urlAPI+user.getIcon_img_url();
					
				}
				
				new DownLoadImage().execute(iconUrl);
				
			} catch (Exception e) {
				
				// If "data" or its icon field is missing, a bundled default picture is loaded into
				// the avatar view instead.
				ImageLoaderUtils.setImageLoader(JicordActivity.this, R.drawable.touxiang, jifentou, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);

			}
			
			
		break;
		}
		return false;
	}


	/**
	 * Downloads the avatar on a background thread and hands the bitmap to onPostExecute on the UI
	 * thread.
	 */
	private class DownLoadImage extends AsyncTask<String, Void, Bitmap> {
		
     @Override
     protected Bitmap doInBackground(String... params) {  
         String imageURL = params[0];
         
         // A URL that still lacks an http prefix gets the image host prepended.
         if (!imageURL.startsWith("http")) {
        	 
        	 imageURL="http://api.carclub.example/"+imageURL;
        	 
         }
         
         Bitmap bitmap = null;
         HttpURLConnection conn = null;
         InputStream fis = null;

         try {
         	
             URL url = new URL(imageURL);

             conn = (HttpURLConnection) url.openConnection();

             fis = conn.getInputStream();

             bitmap = BitmapFactory.decodeStream(fis);

             fis.close();

             // decodeStream returns null for data it cannot decode, e.g. an HTML error page; both
             // that case and any exception fall back to the error drawable.
             if (bitmap != null) {
                 return bitmap;
             } else {
                 bitmap = BitmapFactory.decodeResource(getResources(),
                         R.drawable.error);

                 return bitmap;
             }
         } catch (Exception e) {
             e.printStackTrace();

             bitmap = BitmapFactory.decodeResource(getResources(),
                     R.drawable.error);

             return bitmap;
         } finally {
             // The stream may already be closed above; the second close is wrapped so it cannot
             // throw, and the connection is released whenever it was opened.
             if (fis != null) {
                 try {
                     fis.close();
                 } catch (Exception ignored) {
                 }
             }
             if (conn != null) {
                 conn.disconnect();
             }
         }

     }

     @Override
     protected void onPostExecute(Bitmap bitmap) {
         super.onPostExecute(bitmap);
         
		 // Runs on the UI thread, so the avatar view can be updated directly.
		 if (bitmap!=null) {
		 	
			 jifentou.setImageBitmap(bitmap);
			 
		 }
		 
     }
     
 }
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page "D4" is opened before the session resume and closed before the session pause,
		// keeping start and end calls paired.
		MobclickAgent.onPageStart("D4"); 
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("D4");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	
}
