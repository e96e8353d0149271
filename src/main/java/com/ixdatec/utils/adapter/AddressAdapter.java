/*
 * Binds a list of PersonAddress records to rows that show name, phone, address and a
 * default-address marker, and lets the user edit, delete, mark as default or pick an address. The
 * marker state lives in a static boolean list kept parallel to the address list by index and
 * rebuilt from each address's isChoose flag. Marking a default toggles the marker at once and
 * calls the modify endpoint: on success all addresses are reloaded from the server, and on failure
 * the marker is rebuilt from the unchanged list. Picking an address hands it back to the calling
 * screen through setResult, with the result code and extras chosen by the middle_choicePlace
 * string, so the context must be an Activity.
 */
package com.ixdatec.utils.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixdatec.R;
import com.ixdatec.entity.PersonAddress;
import com.ixdatec.mine.AddressActivity;
import com.ixdatec.mine.personalinfomation.ChangeAddressActivity;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressAdapter extends BaseAdapter {
	private Context context;
	private List<PersonAddress> address_list;
	/**
	 * Static, so it is shared by every adapter instance, and each constructor replaces it. Index i
	 * holds the marker state of address_list entry i, so both lists must keep the same length and
	 * order.
	 */
	private static List<Boolean> isSelected;
	/**
	 * Scratch reference reassigned on every getView call; it points at the holder of the row being
	 * bound only during that call.
	 */
	private ViewHolder holder ;
	/**
	 * Name of the screen that opened the address list. When null or empty, tapping a row or marker
	 * returns nothing to a caller.
	 */
	private String middle_choicePlace ;//发起选择地址的界面名

	/**
	 * Returns the live shared list, not a copy, so callers that change it change what every row
	 * renders.
	 */
	public static List<Boolean> getIsSelected() {
		return isSelected;
	}

	private String action = "";
	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public static void setIsSelected(List<Boolean> isselected) {
		isSelected = isselected;
	}

	/**
	 * Leaves exactly one true entry, at position, and sets every other entry false. It writes
	 * indices up to address_list.size() - 1, so isSelected must be at least that long or set
	 * throws.
	 */
	public void updateCheckbox(int position) {
		for (int i = 0; i < address_list.size(); i++) {
			if (i == position) {
				getIsSelected().set(i, true);
			}else {
				getIsSelected().set(i, false);
			}
		}
		this.notifyDataSetChanged();
	}

	public AddressAdapter(Context context, List<PersonAddress> address_list,String middle_choicePlace) {
		this.context = context;
		this.address_list = address_list;
		// Assigning the static field through this resets the marker state for any other adapter
		// still in use.
		this.isSelected = new ArrayList<Boolean>();
		this.middle_choicePlace = middle_choicePlace;
		initData();
	}

	/**
	 * Appends one entry per address, so it must start from an empty list, or new entries land
	 * after the old ones and indices drift. For example, three addresses with only the second
	 * marked default give [false, true, false].
	 */
	private void initData() {
		for (int i = 0; i < address_list.size(); i++) {
			getIsSelected().add(false);
			if (address_list.get(i).isChoose()) {
				getIsSelected().set(i, true);
			}
		}
	}

	/** 按地址的默认标记重建选中状态并刷新 */
	private void refreshSelection() {
		// Clearing first is required because initData appends rather than overwrites.
		isSelected.clear();
		initData();
		notifyDataSetChanged();
	}

	/** 更新当前的listview*/ 
	public void updateListView(List<PersonAddress> list){
		// Swaps the backing list without rebuilding isSelected, so the caller must keep both the
		// same length. The delete path removes from both.
		this.address_list=list;
		this.notifyDataSetChanged();
    }
	
	@Override
	public int getCount() {
		return address_list.size();
	}

	@Override
	public Object getItem(int position) {
		return address_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids shift after a deletion.
		return position;
	}

	private static class ViewHolder {
		private TextView name;
		private TextView phone;
		private TextView shanchu;
		private TextView edit;
		private TextView is_Moren;
		private TextView address;
		private CheckBox chosaddress;
		private TextView line_tex;
		private LinearLayout linearLayout4;
	}

	private String city_address;
	private String detail_address;
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.addressitem, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.phone = (TextView) convertView.findViewById(R.id.phone);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.chosaddress = (CheckBox) convertView.findViewById(R.id.chosaddress);
			holder.linearLayout4 = (LinearLayout) convertView.findViewById(R.id.linearLayout4);
			holder.line_tex = (TextView) convertView.findViewById(R.id.line_tex);
			holder.shanchu = (TextView) convertView.findViewById(R.id.shanchu);
			holder.edit = (TextView) convertView.findViewById(R.id.tv_edit);
			holder.is_Moren = (TextView) convertView.findViewById(R.id.tv_isMoren);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(address_list.get(position).getName());
		holder.phone.setText(address_list.get(position).getPhoneNum());
		holder.address.setText(address_list.get(position).getAddress());
		// The isSelected check further down sets the same views again, so the in-memory marker
		// state decides what is finally shown.
		if (address_list.get(position).isChoose()) {
			holder.chosaddress.setBackgroundResource(R.drawable.icon_moren);
			holder.is_Moren.setText("默认地址");
			holder.is_Moren.setTextColor(Color.parseColor("#70bfff"));
		} else {
			holder.chosaddress.setBackgroundResource(R.drawable.icon_sheweimoren);
			holder.is_Moren.setText("设为默认");
			holder.is_Moren.setTextColor(Color.parseColor("#888888"));
		}
		holder.edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//地址格式为 "城市,详细地址"
				String str = address_list.get(position).getAddress();
				// Expects "city,detail". "CityA,Road 5" gives city "CityA" and detail "Road 5".
				// Text with no comma or with two or more commas gives an empty city and the whole
				// string as detail.
				String[] split = str.split(",");
				if (split.length==2) {
					// These instance fields only carry values from the split into the intent
					// below.
					city_address = split[0];
					detail_address = split[1];
				}else {
					city_address = "";
					detail_address = str;
				}
				
				// Started with request code 1 from the hosting Activity, which receives the edit
				// result.
				Intent intent = new Intent(context, ChangeAddressActivity.class);
				intent.putExtra("cust_address_id", address_list.get(position).getCust_address_id());
				intent.putExtra("name", address_list.get(position).getName());
				intent.putExtra("phoneNum", address_list.get(position).getPhoneNum());
				intent.putExtra("city_address", city_address);
				intent.putExtra("detail_address", detail_address);
				((Activity) context).startActivityForResult(intent, 1); 
				
			}
		});
		// The separator line is shown only above the first row.
		if (position ==0) {
			holder.line_tex.setVisibility(View.VISIBLE);
		}else {
			holder.line_tex.setVisibility(View.GONE);
		}
		
		if (getIsSelected().get(position)) {
			holder.chosaddress.setBackgroundResource(R.drawable.icon_moren);
			holder.is_Moren.setText("默认地址");
			holder.is_Moren.setTextColor(Color.parseColor("#70bfff"));
		} else {
			holder.chosaddress.setBackgroundResource(R.drawable.icon_sheweimoren);
			holder.is_Moren.setText("设为默认");
			holder.is_Moren.setTextColor(Color.parseColor("#888888"));
		}
		
		//点击默认地址，传回地址
		holder.chosaddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The marker moves at once, before the server confirms. fatechDate rebuilds it
				// from the data if the request fails.
				AddressAdapter.this.updateCheckbox(position);
				
				// The address id is appended to the query string as is.
				String url = "https://api.autoservice.example//api/modify_default_address.json?cust_address_id="+address_list.get(position).getCust_address_id();
				fatechDate(url,position);
                //点击默认地址，地址返回给指定界面
				if (!Tools.isEmpty(middle_choicePlace)) {
					if (middle_choicePlace.equals("Smby_Detail_Activity")) {
						Intent intent = new Intent();
						intent.putExtra("cust_add", address_list.get(position).getAddress());
						intent.putExtra("cust_name", address_list.get(position).getName());
						intent.putExtra("cust_phone", address_list.get(position).getPhoneNum());
						((Activity) context).setResult(101, intent);
					} else if (middle_choicePlace.equals("BanpenWebViewActivity")) {
						Intent intent = new Intent();
						((Activity) context).setResult(104, intent);
					}else if (middle_choicePlace.equals("BindOilCardActivity")) {
						Intent intent = new Intent();
						intent.putExtra("cust_add", address_list.get(position).getAddress());
						intent.putExtra("cust_name", address_list.get(position).getName());
						intent.putExtra("cust_phone", address_list.get(position).getPhoneNum());
						intent.putExtra("cust_address_id", address_list.get(position).getCust_address_id());
						((Activity) context).setResult(101, intent);
					} else if(middle_choicePlace.equals("SmartOrderActivity")){
						String address2 = address_list.get(position).getAddress();
						Intent intent = new Intent();
						intent.putExtra("address", address2);
						intent.putExtra("username", address_list.get(position).getName());
						intent.putExtra("phoneNum", address_list.get(position).getPhoneNum());
						((AddressActivity) context).setResult(1004, intent);
					}else if(middle_choicePlace.equals("LifeOrderSureActivity")){
						String address2 = address_list.get(position).getAddress();
						Intent intent = new Intent();
						intent.putExtra("address", address2);
						intent.putExtra("username", address_list.get(position).getName());
						intent.putExtra("phoneNum", address_list.get(position).getPhoneNum());
						intent.putExtra("cust_address_id", address_list.get(position).getCust_address_id());
						((AddressActivity) context).setResult(1004, intent);
					}
				}
			
			}
		});
		
		/**点击条目，选中地址并返回*/
		holder.linearLayout4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same result codes and extras as the marker tap, but the Activity then finishes,
				// so the caller receives the address at once.
				if (!Tools.isEmpty(middle_choicePlace)) {
					if (middle_choicePlace.equals("Smby_Detail_Activity")) {
						Intent intent = new Intent();
						intent.putExtra("cust_add", address_list.get(position).getAddress());
						intent.putExtra("cust_name", address_list.get(position).getName());
						intent.putExtra("cust_phone", address_list.get(position).getPhoneNum());
						((Activity) context).setResult(101, intent);
						((Activity) context).finish();
					} else if (middle_choicePlace.equals("BanpenWebViewActivity")) {
						Intent intent = new Intent();
						((Activity) context).setResult(104, intent);
						((Activity) context).finish();
					}else if (middle_choicePlace.equals("BindOilCardActivity")) {
						Intent intent = new Intent();
						intent.putExtra("cust_add", address_list.get(position).getAddress());
						intent.putExtra("cust_name", address_list.get(position).getName());
						intent.putExtra("cust_phone", address_list.get(position).getPhoneNum());
						intent.putExtra("cust_address_id", address_list.get(position).getCust_address_id());
						((Activity) context).setResult(101, intent);
						((Activity) context).finish();
					} else if(middle_choicePlace.equals("SmartOrderActivity")){
						String address2 = address_list.get(position).getAddress();
						Intent intent = new Intent();
						intent.putExtra("address", address2);
						intent.putExtra("username", address_list.get(position).getName());
						intent.putExtra("phoneNum", address_list.get(position).getPhoneNum());
						((AddressActivity) context).setResult(1004, intent);
						((AddressActivity) context).finish();
					}else if(middle_choicePlace.equals("LifeOrderSureActivity")){
						String address2 = address_list.get(position).getAddress();
						Intent intent = new Intent();
						intent.putExtra("address", address2);
						intent.putExtra("username", address_list.get(position).getName());
						intent.putExtra("phoneNum", address_list.get(position).getPhoneNum());
						intent.putExtra("cust_address_id", address_list.get(position).getCust_address_id());
						((AddressActivity) context).setResult(1004, intent);
						((AddressActivity) context).finish();
					}
				}
            }
		});
		
		
		holder.shanchu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = "https://api.autoservice.example//api/del_cust_address.json?cust_address_id="+address_list.get(position).getCust_address_id();
				// Deletion only changes local lists after the server reports success.
				fatechDate_1(url,position);

			}
		});

		return convertView;
	}
	/**删除地址*/
	private void fatechDate_1(String public_url, final int position2) {
		// Cookies come from the "cookie2" preference, with "{}" as the stored default when it is
		// absent.
		Map<String, String> cookieMap = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
		VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "aaaa", public_url, cookieMap, new VolleyRequest() {
			@Override
			protected void onMyResponse(String arg0) {
				try {
					JSONObject jsonObject2 = new JSONObject(arg0);
					// success is compared as the string "true". A missing key throws
					// JSONException, which the catch below turns into the failure toast.
					if (jsonObject2.getString("success").equals("true")) {
						// The marker entry is removed first, at the same index as the address, so
						// the two lists stay aligned.
						isSelected.remove(position2);
						if (address_list.size()!=0) {
							// Whether the removed address was the default comes from its isChoose
							// flag, not from the local marker list.
							if (address_list.get(position2).isChoose()) {
								address_list.remove(position2);
								//删除的是默认地址时，把第一条设为默认
								if (address_list.size()!=0) {
									// After removing the default, the new first address is marked
									// locally and then made default on the server. For example,
									// deleting A from [A*, B, C] leaves [B, C], markers [true,
									// false], and a request for B.
									isSelected.set(0, true);
									String url = "https://api.autoservice.example//api/modify_default_address.json?cust_address_id="+address_list.get(0).getCust_address_id();
									fatechDate(url,position2);
								}
							}else {
								address_list.remove(position2);
							}
							updateListView(address_list);
						}
						// The success toast is shown even when the list had no entries to remove.
						MyToast.replaceToast(context, "删除成功", Toast.LENGTH_SHORT).show();
					}else {
						MyToast.replaceToast(context, jsonObject2.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					MyToast.replaceToast(context, "删除失败", Toast.LENGTH_SHORT).show();
				}
				
			}

			@Override
			protected void onMyErrorResponse(VolleyError arg0) {
				MyToast.replaceToast(context, "删除失败", Toast.LENGTH_SHORT).show();
			}
		});
		
	}
	/**设置默认地址*/
	private void fatechDate(String url, final int position) {
		// Uses the same cookie source as deletion.
		final Map<String, String> cookieMap = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
		VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "aaaa", url, cookieMap, new VolleyRequest() {
			@Override
			protected void onMyResponse(String arg0) {
				try {
					JSONObject jsonObject2 = new JSONObject(arg0);
					if (jsonObject2.getString("success").equals("true")) {
						// On success the list is reloaded, so the server's is_default flags
						// replace the optimistic marker.
						getVolleyDatas();
					}else {
						// Rebuilds markers from the unchanged isChoose flags, which undoes the
						// optimistic toggle made in updateCheckbox.
						refreshSelection();
						MyToast.replaceToast(context, jsonObject2.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					refreshSelection();
					MyToast.replaceToast(context, "设置默认地址失败", Toast.LENGTH_SHORT).show();
				}
				
			}

			@Override
			protected void onMyErrorResponse(VolleyError arg0) {
				refreshSelection();
				MyToast.replaceToast(context, "设置默认地址失败", Toast.LENGTH_SHORT).show();
			}
		});
		
	}

	/**
	 * Fetches the full address list and rebuilds it in place. Each item in the custAdress array
	 * becomes a PersonAddress whose default flag is true only when is_default is the string "1".
	 * Parse errors are only logged and network errors are ignored, leaving the current list and
	 * markers as they were.
	 */
	private void getVolleyDatas() {
		StringRequest stringRequest = new StringRequest("https://api.autoservice.example//api/getcustaddress.json", new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						//这里获取从服务器发回来的返回值
						try {
							JSONObject jsonObject = new JSONObject(s);
							JSONArray jsonArray = jsonObject.getJSONArray("custAdress");
							List<PersonAddress> list = new ArrayList<PersonAddress>();
							for (int i = 0; i < jsonArray.length(); i++) {
								jsonObject = jsonArray.getJSONObject(i);
								PersonAddress personAddress = new PersonAddress(
										jsonObject.getString("real_name"), 
										jsonObject.getString("mobile"), 
										jsonObject.getString("address"), 
										jsonObject.getString("is_default").equals("1"),
										jsonObject.getString("cust_address_id"));
								list.add(personAddress);
							}
							// Clearing and refilling keeps the same list object, so any holder of
							// that reference sees the new contents.
							address_list.clear();
							address_list.addAll(list);
							refreshSelection();
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Read again on each send, so the latest stored cookies are used.
				Map<String, String> _cookie = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
				Map<String, String> headers = new ArrayMap<>();
				StringBuilder sb = new StringBuilder();

				String delim = "";
				for(Map.Entry<String, String> entry : _cookie.entrySet()) {
					sb.append(delim);
					sb.append(entry.getKey() + "=" + entry.getValue());
					// Entries are joined as key=value with ";" and no space. For example, {a:1,
					// b:2} gives "a=1;b=2" in the map's iteration order, and an empty map gives an
					// empty Cookie header.
					delim = ";";
				}
				headers.put("Cookie", sb.toString());
				return headers;
			}
		};
		//设置请求超时时间
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(
				10000,//超时时间
				3,//最大重试次数
				2.0F));
		// With Volley's DefaultRetryPolicy (10000 ms, 3 retries, multiplier 2.0), each retry grows
		// the timeout by timeout × 2.0: 10 s, then 30 s, then 90 s, then 270 s.
		MyApplication.mQueue.add(stringRequest);
	}
	public interface GoBack {
		public void goBack();  
	}
}
