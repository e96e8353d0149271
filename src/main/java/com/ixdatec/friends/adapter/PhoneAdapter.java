/*
 * Backs a contact list with one row per PhoneInfo. A contact with no customer id gets an SMS
 * invite button, and a contact with one gets an add-friend button. getView reuses row views
 * through ViewHolder and sets the button from the isInvite or isFriend flag. It shows a letter
 * header only on the first row of each group, as found by the SectionIndexer methods. An invite is
 * a chained pair of requests: a GET returns a comma-separated mi, a signature is built and stored
 * in sign, and only then does sendMesg post both to the SMS endpoint.
 */
package com.ixdatec.friends.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.friends.activity.Validation_Activity;
import com.ixdatec.friends.bean.PhoneInfo;
import com.ixdatec.other.utils.ToastUtils;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneAdapter extends BaseAdapter implements SectionIndexer {
	/**
	 * Written by the invite response handler and read by sendMesg. They hold whatever the most
	 * recent invite response produced, not a value per row.
	 */
	private String mi,sign;
	private Context context;
	private ArrayList<PhoneInfo> list;
	/**
	 * When false, every row hides its letter header and shows line2. Only hide changes it, and
	 * nothing here sets it back to true.
	 */
	private Boolean isShow=true;

	public PhoneAdapter(Context context, ArrayList<PhoneInfo> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Replaces the backing list reference itself, so later changes the caller makes to that list
	 * show up here on the next redraw.
	 */
	public void updateListView(ArrayList<PhoneInfo> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	/**
	 * ArrayList.remove(Object) drops only the first element that equals p, then the view is
	 * redrawn.
	 */
	public void remove(PhoneInfo p){
		list.remove(p);
		notifyDataSetChanged();
	}
	/**
	 * Does not call notifyDataSetChanged, so rows already on screen keep their headers until the
	 * next redraw.
	 */
	public void hide(){
		isShow=false;
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Views are reused across rows, so every branch sets the button's background, text, colour and
	 * click listener. This clears state left over from the contact the view showed before.
	 */
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.phone_item, null);
			viewHolder = new ViewHolder();
			viewHolder.alpha = (TextView) convertView.findViewById(R.id.alpha);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			viewHolder.tv_consent = (TextView) convertView.findViewById(R.id.tv_consent);
			viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			viewHolder.line1 = convertView.findViewById(R.id.line1);
			viewHolder.line2 = convertView.findViewById(R.id.line2);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final PhoneInfo info=list.get(position);

		viewHolder.tv_name.setText(info.getRemarkName());
		// No customer id means the row offers an SMS invite. isInvite "0" means it has not been
		// sent yet. isInvite must be non-null here because equals is called on it.
		if (Tools.isEmpty(info.getCustId())){
			if (info.getIsInvite().equals("0")){
				viewHolder.tv_content.setText("邀请好友成为会员获取专享权利");
				viewHolder.tv_consent.setBackgroundResource(R.drawable.bg_friend_yellow);
				viewHolder.tv_consent.setText("邀请");
				viewHolder.tv_consent.setTextColor(Color.parseColor("#ffffff"));
				// The anonymous listener can capture only effectively final locals, and viewHolder
				// is assigned twice, so a final copy is taken.
				final ViewHolder finalViewHolder = viewHolder;
				viewHolder.tv_consent.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Cookies are read from preferences under "cookie2" and turned into a
						// header map for the request.
						Map<String,String> header= SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
						VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", "https://api.carclub.example//api/get_mi.json", header, new VolleyRequest() {
							@Override
							protected void onMyResponse(String result) {
								try {
									JSONObject json=new JSONObject(result);
									// The trimmed mi is kept whole for sendMesg. Only its second
									// comma-separated part goes into the signature as pwd.
									mi=json.getString("mi").trim();
									String[] parts=mi.split(",");
									String mobile=parts[0];
									String pwd=parts[1];
									// TreeMap keeps keys sorted, so the map iterates as model_id,
									// pwd, sms_type, trade_type whatever order the puts happen in.
									SortedMap<String, Object> packageParams = new TreeMap<String, Object>();
									packageParams.put("model_id", "20171120");
									packageParams.put("sms_type", "1120");
									packageParams.put("trade_type", "APP");
									packageParams.put("pwd", pwd);
									sign = Tools.createSign("UTF-8", packageParams, "YOUR_SMS_SIGN_KEY");/*设置签名*/
									// sendMesg reads mi and sign from the fields, so it must run
									// after both are assigned on the lines above.
									sendMesg(info,finalViewHolder.tv_consent);
								} catch (JSONException e) {
									e.printStackTrace();
									ToastUtils.showToast(context,"邀请失败");
								}
							}
							@Override
							protected void onMyErrorResponse(VolleyError error) {

							}
						});
					}
				});
			}else {
				viewHolder.tv_content.setText("邀请好友成为会员获取专享权利");
				viewHolder.tv_consent.setBackgroundColor(0);
				viewHolder.tv_consent.setText("已邀请");
				viewHolder.tv_consent.setTextColor(Color.parseColor("#888888"));
				viewHolder.tv_consent.setOnClickListener(null);
			}
		}else {
			// A contact with a customer id shows its nickname. isFriend "0" offers the add button,
			// and anything else shows the added state with no listener.
			viewHolder.tv_content.setText("环球名车: "+info.getNickName());
			if (info.getIsFriend().equals("0")){
				viewHolder.tv_consent.setBackgroundResource(R.drawable.bg_friend_yellow);
				viewHolder.tv_consent.setText("添加");
				viewHolder.tv_consent.setTextColor(Color.parseColor("#ffffff"));
				viewHolder.tv_consent.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Hands the contact's id, names and full avatar URL to
						// Validation_Activity, which carries on the add-friend flow.
						Intent intent=new Intent(context, Validation_Activity.class);
						intent.putExtra("custId", info.getCustId());
						intent.putExtra("nickName", info.getNickName());
						intent.putExtra("remarkName", info.getRemarkName());
						intent.putExtra("url", "http://api.carclub.example/"+info.getIconImgUrl());
						context.startActivity(intent);
					}
				});
			}else {
				viewHolder.tv_consent.setBackgroundColor(0);
				viewHolder.tv_consent.setText("已添加");
				viewHolder.tv_consent.setTextColor(Color.parseColor("#888888"));
				viewHolder.tv_consent.setOnClickListener(null);
			}
		}
		// iconImgUrl is treated as a relative path after the host. The same default drawable is
		// passed twice, once as the placeholder and once as the error image.
		String url = "http://api.carclub.example/"+info.getIconImgUrl();
		ImageLoaderUtils.setNetWorkImageView(context,url,viewHolder.iv_icon, R.drawable.moren_touxiang,R.drawable.moren_touxiang);

		// section is the upper-cased first character of groupBy as an int, e.g. groupBy "bmw"
		// gives 'B', which is 66.
		int section = getSectionForPosition(position);
		if (isShow){
			// With groups A, A, B, only positions 0 and 2 equal the first index of their section,
			// so only those rows show a header.
			if (position == getPositionForSection(section)) {
				viewHolder.alpha.setVisibility(View.VISIBLE);
				viewHolder.alpha.setText(info.getGroupBy());
			} else {
				viewHolder.alpha.setVisibility(View.GONE);
			}
		}else {
			viewHolder.alpha.setVisibility(View.GONE);
			viewHolder.line1.setVisibility(View.GONE);
			viewHolder.line2.setVisibility(View.VISIBLE);
		}

		return convertView;
	}
	/**
	 * Posts the contact's mobile with the stored mi and sign. On code "0" it sets isInvite to "1",
	 * so later rebinds take the already-invited branch. It also restyles the button at once.
	 */
	private void sendMesg(final PhoneInfo info, final TextView tv_consent) {
		Map<String,String> header= SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
		Map<String,String> param=new HashMap<>();
		param.put("mobile", info.getMobile());
		param.put("mi",mi);
		param.put("str",sign);
		VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "cfx", "https://api.carclub.example//api/im/sendSMS.json", param,header, new VolleyRequest() {
			@Override
			protected void onMyResponse(String result) {
				try {
					JSONObject json=new JSONObject(result);
					if (json.getString("code").equals("0")) {
						info.setIsInvite("1");
						notifyDataSetChanged();
						tv_consent.setBackgroundColor(0);
						tv_consent.setText("已邀请");
						tv_consent.setTextColor(Color.parseColor("#888888"));
						ToastUtils.showToast(context,"邀请成功");
					}else {
						// Any code other than "0" shows the server's msg text as a toast.
						ToastUtils.showToast(context,json.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.showToast(context,"邀请失败");
				}
			}

			@Override
			protected void onMyErrorResponse(VolleyError error) {

			}
		});
	}

	public Object[] getSections() {
		return null;
	}

	@SuppressLint("DefaultLocale")
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getGroupBy();
			// groupBy must be non-null and non-empty, because charAt(0) is read with no check.
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}


	public int getSectionForPosition(int position) {
		// Returns the first character's char code, upper-cased, so the value can be compared
		// directly with the result of getPositionForSection.
		return Character.toUpperCase(list.get(position).getGroupBy().charAt(0));
	}

	/**
	 * Caches the row's child views in the view's tag, so a reused row skips the findViewById
	 * lookups.
	 */
	static class ViewHolder {
		TextView alpha,tv_name,tv_content,tv_consent;
		ImageView iv_icon;
		View line1,line2;
	}
}
