/*
 * Lists the at-home service categories offered for one car, lets the user tick several, then asks
 * the server about the ticked set and opens Smby_Detail_Activity with the raw reply. initView
 * reads the optional preselected category and car from the launching intent, then fetchData()
 * loads the category list into list. MyAdapter binds each row and writes the row's checkbox state
 * back into its map as flag_click. The tv_payagain click turns the ticked rows into an id string
 * for fetchData(String), which reads spec_id from the application-wide map that initView and
 * onActivityResult fill. Picking another car through MycarActivity (request code 4) refreshes the
 * list.
 */
package com.ixdatec.main.smby;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.ixdatec.R;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.MycarActivity;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.utils.ErrorDialog;
import com.ixdatec.utils.ErrorInterface;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.MemoryCache;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Smby_Server_Activity extends BaseActivity implements View.OnClickListener{
	private TextView tv_carmsg,tv_payagain;
	private ListView listView;
	private ImageView backimage;
	/**
	 * One string map per shown category, rebuilt on every list load; flag_click holds "true" or
	 * "false" and is the only selection state, written by the row checkboxes and read by the
	 * tv_payagain click.
	 */
	private ArrayList<Map<String, String>> list;
	private MyAdapter adapter;
	private String[] items={"空调系统\n养护","发动机舱\n德式保养","全车42项\n安全检测","车辆深度\n清洁","常规保养","精细保养\n套餐","上门取车","玻璃镀膜"};
	private int[] icons={R.drawable.iconz_03,R.drawable.iconz_05,R.drawable.iconz_07,R.drawable.iconz_09,R.drawable.iconz_15,R.drawable.iconz_16,R.drawable.iconz_17,R.drawable.iconz_18};
	private String cust_car_id="";
	private String spec_id="";
	/**
	 * domore_id preselects the row whose service_category_id equals it; when the intent has no
	 * domore_name it stays "" and preselects nothing.
	 */
	private String domore_name="";
	private String domore_id="";
	/**
	 * Underscore-joined names of the ticked rows, rebuilt on each tv_payagain click and passed on
	 * to the detail screen.
	 */
	private String category_namess="";
	private View root;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept as a field because both error handlers in fetchData() show the error view inside
		// this root, cast to ViewGroup.
		root = LayoutInflater.from(Smby_Server_Activity.this).inflate(R.layout.activity_smby_server, null);
		setContentView(root);
            initView();
		
	}
	private void initView() {
		if(getIntent().getStringExtra("domore_name")!=null)
		{
			domore_name=getIntent().getStringExtra("domore_name");
			domore_id=getIntent().getStringExtra("domore_id");
		}
		    tv_payagain=(TextView)findViewById(R.id.tv_payagain);
		    tv_payagain.setOnClickListener(this);
		    backimage=(ImageView)findViewById(R.id.backimage);
		    backimage.setOnClickListener(this);
			listView=(ListView)findViewById(R.id.listView);
			tv_carmsg=(TextView)findViewById(R.id.tv_carmsg);
			tv_carmsg.setOnClickListener(this);
			// spec_id is also put into the application map because fetchData(String) reads it from
			// there, not from the field.
			if(getIntent().getStringExtra("cust_car_id")!=null)
			{
			    spec_id=getIntent().getStringExtra("spec_id");
			    cust_car_id=getIntent().getStringExtra("cust_car_id");
			    MyApplication.getInstance().getMap().put("plate_num", getIntent().getStringExtra("plate_num"));
			    MyApplication.getInstance().getMap().put("spec_id", spec_id);
			    String brand_name=getIntent().getStringExtra("brand_name");
			    String serie_name=getIntent().getStringExtra("serie_name");
			    String level2=getIntent().getStringExtra("level2");
			    String level1=getIntent().getStringExtra("level1");
			    // Even when all four parts are empty this text is three spaces, so the empty-text
			    // check in onClick only catches a car that was never set.
			    tv_carmsg.setText(brand_name+" "+serie_name+" "+level2+" "+level1);
			}
			fetchData();
	}

    /**
     * Shows a cancellable loading dialog; each response path, success, bad msg, parse failure and
     * network error, hides it again.
     */
    private void fetchData() {
             UIHelper.showDialogForLoading(this, "", true);
             StringRequest request=new StringRequest("https://api.carcare.example//api/sm/visitingservice_list.json", new Response.Listener<String>() {
                  @Override
                  public void onResponse(String arg0) {
                        try {
                              JSONObject jsonObject = new JSONObject(arg0);
                              // Any msg other than "ok" only hides the dialog, leaving the current
                              // list and adapter as they were.
                              if(jsonObject.getString("msg").equals("ok"))
                              {
                                   JSONArray jsonArray = jsonObject.getJSONArray("list");
                                   // A fresh list drops ticks from an earlier load, so after a car
                                   // change only the domore_id row starts ticked.
                                   list=new ArrayList<Map<String,String>>();
                                   for (int i = 0; i< jsonArray.length(); i++) {
                                    Map<String, String> map=new ArrayMap<String, String>();
                                    jsonObject = jsonArray.getJSONObject(i);
                                    // Only category_type "0" or "1" entries are kept, so a list
                                    // position need not equal the JSON array index.
                                    if(jsonObject.getString("category_type").equals("1")||jsonObject.getString("category_type").equals("0"))
                                    {
                                         map.put("service_category_id", jsonObject.getString("service_category_id"));
                                         map.put("category_name", jsonObject.getString("category_name"));
                                         map.put("category_img_url", jsonObject.getString("category_img_url"));
                                         // service_category_info is optional; an empty string
                                         // tells the row's detail link to do nothing.
                                         if (jsonObject.has("service_category_info")) {
                                        	 map.put("service_category_info", "http://api.carcare.example/"+jsonObject.getString("service_category_info"));
                                         }else{
                                        	 map.put("service_category_info", "");
                                         }
                                         map.put("service_category_desc1", jsonObject.getString("service_category_desc1"));
                                         map.put("service_category_desc2", jsonObject.getString("service_category_desc2"));
                                         // Example: domore_id "12" and a row id of "12" give
                                         // flag_click "true", so getView shows that row ticked.
                                         map.put("flag_click", domore_id.equals(jsonObject.getString("service_category_id")) ? "true" : "false");
                                         list.add(map);
                                    }
                                   }  
                                   // An empty result still gets a new adapter below, so rows from
                                   // an earlier car disappear.
                                   if(list.size()==0)
                                   {
                                        MyToast.replaceToast(Smby_Server_Activity.this, "此车无服务项", Toast.LENGTH_SHORT).show();
                                   }
                                  adapter=new MyAdapter();
                                 listView.setAdapter(adapter);
                                 UIHelper.hideDialogForLoading();
                              }else{
                                   UIHelper.hideDialogForLoading();
                              }
                         } catch (JSONException e) {
                              e.printStackTrace();
                              UIHelper.hideDialogForLoading();
                              // Retrying calls initView, which re-reads the intent extras and
                              // reloads the whole list.
                              ErrorDialog.showErrorViewInActivity(
                                        Smby_Server_Activity.this, (ViewGroup) root,
                                        new ErrorInterface() {
                                             @Override
                                             public void toLoadAgain() {
                                                  initView();
                                             }
                                             @Override
                                             public void toFinish() {
                                                  finish();
                                             }
                                        });
                         }
                       
                  }
             }, new Response.ErrorListener() {
                  @Override
                  public void onErrorResponse(VolleyError arg0) {
                   UIHelper.hideDialogForLoading();
                   ErrorDialog.showErrorViewInActivity(
                            Smby_Server_Activity.this, (ViewGroup) root,
                            new ErrorInterface() {
                                 @Override
                                 public void toLoadAgain() {
                                      initView();
                                 }
                                 @Override
                                 public void toFinish() {
                                      finish();
                                 }
                            });
                  }
             }){
                  @Override
                  public Map<String, String> getHeaders() throws AuthFailureError {
                       Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
                       Map<String, String> map2 = new ArrayMap<String, String>();
                       StringBuilder sb = new StringBuilder();
                       String split ="";
                       for (Map.Entry<String, String> entry : map.entrySet()) {
                            sb.append(split);
                            sb.append(entry.getKey()+"="+entry.getValue());
                            split=";";
                       }
                       map2.put("Cookie", sb.toString());
                       return map2;
                  }
             };
             request.setTag("smby");
             // Volley's DefaultRetryPolicy: 10 s first timeout, up to 3 retries, and each retry
             // grows the timeout by its own value times 2.0, so 10 s, 30 s, 90 s, 270 s.
             request.setRetryPolicy(new DefaultRetryPolicy(
                          10000, 3,
                          2.0F));
             MyApplication.mQueue.add(request);
   
		 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backimage:
			finish();
			break;
		// Ids are comma-joined and the last comma trimmed, while names keep a trailing underscore;
		// ticking ids 3 and 7 named A and B gives "3,7" and "A_B_".
		case R.id.tv_payagain:
			 String category_ids="";
			 category_namess="";
			 if(list!=null)
			 {
				 for (int i = 0; i < list.size(); i++) {
					 if (list.get(i).get("flag_click").equals("true")) {
						 category_ids=category_ids+list.get(i).get("service_category_id")+",";
						 category_namess=category_namess+list.get(i).get("category_name")+"_";
					 }
				}
				 if(category_ids.endsWith(","))
				 {
					category_ids=category_ids.substring(0, category_ids.length()-1);
				 }
			 }
			 // The car check comes before the selection check, so with neither set the user is
			 // asked for a car first.
			 if(tv_carmsg.getText().toString().equals(""))
			 {
				 MyToast.replaceToast(Smby_Server_Activity.this, "请选择车辆", Toast.LENGTH_SHORT).show();
				 return;
			 }else if(category_ids.equals("")){
				 MyToast.replaceToast(Smby_Server_Activity.this, "请选择服务项", Toast.LENGTH_SHORT).show();
				 return;
			 }else{
				 fetchData(category_ids);
			 }
			break;
		case R.id.tv_carmsg:
			  // The extra tells MycarActivity which screen called it; request code 4 is what
			  // onActivityResult matches before reading the returned car.
			  Intent in =new Intent(Smby_Server_Activity.this, MycarActivity.class);
			  in.putExtra("middle_choice_car", "Smby_Server_Activity");
			  startActivityForResult(in, 4);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reads and writes the activity's list field directly, so it is only created after a
	 * successful load has filled list.
	 */
	class MyAdapter extends BaseAdapter
	{

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView( final int position, View convertView, ViewGroup parent) {
			MyHolder mHolder = null;
			View retView = null;
			// Standard view recycling: a new row inflates the layout and stores its views in a
			// MyHolder tag, a recycled row reuses them.
			if (convertView == null) {
				mHolder = new MyHolder();
				retView = LayoutInflater.from(Smby_Server_Activity.this).inflate(R.layout.smby_server_item2, null);
				mHolder.iv_category_img_url=(ImageView) retView.findViewById(R.id.iv_category_img_url);
				mHolder.tv_category_name=(TextView) retView.findViewById(R.id.tv_category_name);
				mHolder.tv_service_category_desc1=(TextView) retView.findViewById(R.id.tv_service_category_desc1);
				mHolder.tv_service_category_desc2=(TextView) retView.findViewById(R.id.tv_service_category_desc2);
				mHolder.tv_ckxq=(TextView) retView.findViewById(R.id.tv_ckxq);
				mHolder.cb_choice=(CheckBox)retView.findViewById(R.id.cb_choice);
				// 将加载布局后的View绑定在这个对象上。
				retView.setTag(mHolder);
			} else {
				retView = convertView;
				mHolder = (MyHolder) retView.getTag();
			}
			// 填充数据
			mHolder.tv_category_name.setText(""+list.get(position).get("category_name"));
			mHolder.tv_service_category_desc1.setText(""+list.get(position).get("service_category_desc1"));
			mHolder.tv_service_category_desc2.setText(""+list.get(position).get("service_category_desc2"));
			// Set again on each bind because a recycled row must point at its new position; an
			// empty service_category_info opens nothing.
			mHolder.tv_ckxq.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent= new Intent(Smby_Server_Activity.this,Smby_Show_Activity.class);
					if (!list.get(position).get("service_category_info").equals("")) {
						intent.putExtra("photo", list.get(position).get("service_category_info"));
						startActivity(intent);
					}	
				}
			});
			// Attached before setChecked below so that the recycled view's old listener, bound to
			// its previous position, is replaced first; otherwise setChecked would write this
			// row's state into the other row's map. The new listener just writes the same value
			// back.
			mHolder.cb_choice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				         if(isChecked)
				         {
				        	 list.get(position).put("flag_click", "true");
				         }else{
				        	 list.get(position).put("flag_click", "false");
				         }
				}
			});
			if (list.get(position).get("flag_click").equals("false")) {
				mHolder.cb_choice.setChecked(false);
			}else{
				mHolder.cb_choice.setChecked(true);
			}
			// The image path from the list is relative and is prefixed with the server host; the
			// error drawable is used both while loading and on failure.
			ImageLoader imageLoader = new ImageLoader(MyApplication.mQueue, new MemoryCache());
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(mHolder.iv_category_img_url,R.drawable.error, R.drawable.error);
			imageLoader.get("http://api.carcare.example/"+list.get(position).get("category_img_url"), listener);
			return retView;
		}
		// 因为可能改变VIEW对象 所以最好写一个Holder 避免重复设置
		class MyHolder {
			private ImageView iv_category_img_url;
			private TextView tv_category_name,tv_service_category_desc1,tv_service_category_desc2;
			private TextView tv_ckxq;
			private CheckBox cb_choice;
		}

	}
	/**
	 * Clears cust_car_id and plate_num from the application map; spec_id is left in it.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		icons=null;
		items=null;
		MyApplication.getInstance().getMap().remove("cust_car_id");
		MyApplication.getInstance().getMap().remove("plate_num");
	}
	
	/**接收选车页面传回的车辆数据，并重新获取服务列表*/
   @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 103:
			if(requestCode==4)
			{
				// For result code 103 the returned Intent is dereferenced without a null check.
				cust_car_id=data.getStringExtra("cust_car_id");
				spec_id=data.getStringExtra("spec_id");
				String brand_name=data.getStringExtra("brand_name");
				String serie_name=data.getStringExtra("serie_name");
				String level2=data.getStringExtra("level2");
				String level1=data.getStringExtra("level1");
				tv_carmsg.setText(brand_name+" "+serie_name+" "+level2+" "+level1);
				MyApplication.getInstance().getMap().put("plate_num", data.getStringExtra("plate_num"));
				MyApplication.getInstance().getMap().put("spec_id", spec_id);
				fetchData();//重新获取服务列表
			}
			break;
		case 101:
			
			break;
		case 111:
			if(requestCode==4)
			    {
				   MyToast.replaceToast(Smby_Server_Activity.this, "车辆不能为空", Toast.LENGTH_LONG).show();
				   finish();
			    }
			break;
		default:
			break;
		}
	}
   //umeng统计时长使用
   @Override
	protected void onResume() {
		super.onResume();
	   	MobclickAgent.onPageStart("A4");
		MobclickAgent.onResume(this);
		
	}
   //umeng统计时长使用
    @Override
    protected void onPause() {
    	super.onPause();
    	MobclickAgent.onPageEnd("A4");
 		MobclickAgent.onPause(this);
    }
	@Override
	protected void onStop() {
	
		super.onStop();
	}
	/**
	 * Sends the comma-joined ids with spec_id from the application map as query parameters; any
	 * msg other than "notcar" opens Smby_Detail_Activity with the whole response string, while
	 * "notcar" does nothing.
	 */
	private void fetchData(final String service_category_id) {
		 String url="https://api.carcare.example//api/sm/visitingservice_category.json?service_category_id="+service_category_id+"&spec_id="+MyApplication.getInstance().getMap().get("spec_id");
		 StringRequest request=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String arg0) {
				UIHelper.hideDialogForLoading();
				try {
					 JSONObject jsonObject = new JSONObject(arg0);
					 if(!jsonObject.getString("msg").equals("notcar"))
					 {
						Intent intent = new Intent(Smby_Server_Activity.this, Smby_Detail_Activity.class);
						// The car text is read back from the view so the detail screen gets what
						// the user currently sees.
						TextView tv = (TextView) findViewById(R.id.tv_carmsg);
						intent.putExtra("car_msg", tv.getText().toString());
						intent.putExtra("spec_id", (String) MyApplication.getInstance().getMap().get("spec_id"));
						intent.putExtra("json", arg0);
						intent.putExtra("category_namess", category_namess);
						startActivity(intent);
					 }
				} catch (Exception e) {
					showFetchError(service_category_id);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				UIHelper.hideDialogForLoading();
				showFetchError(service_category_id);
			}
		}){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
				Map<String, String> map2 = new ArrayMap<String, String>();
				StringBuilder sb = new StringBuilder();
				String split ="";
				for (Map.Entry<String, String> entry : map.entrySet()) {
					sb.append(split);
					sb.append(entry.getKey()+"="+entry.getValue());
					split=";";
				}
				map2.put("Cookie", sb.toString());
				return map2;
			}
		};
		request.setTag("adapter");
		request.setRetryPolicy(new DefaultRetryPolicy(
				10000, 3,
				2.0F));
		MyApplication.mQueue.add(request);
		
	}

	/**
	 * Retrying re-sends the same id string, so ticks changed meanwhile are not picked up; choosing
	 * finish closes this screen.
	 */
	private void showFetchError(final String service_category_id) {
		ErrorDialog.showErrorDialog(Smby_Server_Activity.this, new ErrorInterface() {
			@Override
			public void toLoadAgain() {
				 fetchData(service_category_id);
			}
			@Override
			public void toFinish() {
				 finish();
			}
		});
	}
}
