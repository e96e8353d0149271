/*
 * Shows a red-packet popup built from the fragment's arguments: sender avatar and nickname, plus a
 * greeting read from the "remark" field of the "data" JSON string. When "redStatus" is "1" the
 * open button is hidden and a detail link is shown instead. Every tap first dismisses the dialog.
 * The open button then calls back into the hosting activity through toOpenRED. The detail link
 * opens the detail screen with the same data.
 */
package com.ixdatec.friends.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.friends.activity.RedPacketDetail_Activity;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenDialog extends DialogFragment implements View.OnClickListener{

	private String nickname;
	private String img;
	private String remake;
	/**
	 * The default "0" survives only when no arguments bundle exists; otherwise it is overwritten
	 * by the "redStatus" argument.
	 */
	private String redStatus = "0";// 是否关闭（拆开）  0--代表未拆开、1--表拆开

	private String data;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public void onStart() {
		super.onStart();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		Dialog dialog = getDialog();
		// The title feature is requested before the layout is inflated, because window features
		// must be set before the dialog's content is installed.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//让自定义dialog没有title

		Bundle bundle = getArguments();
		if(bundle!=null) {
			data = bundle.getString("data");
			nickname = bundle.getString("nickname");
			img = bundle.getString("img");
			redStatus = bundle.getString("redStatus");
			try {
				// If "data" is not valid JSON or lacks "remark", the exception is only printed and
				// remake stays null, which the greeting below shows as an empty string.
				JSONObject object = new JSONObject(data);
				remake = object.getString("remark");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		View v = inflater.inflate(R.layout.layout_redpacket_open, container);


		ImageView imageView12 = (ImageView) v.findViewById(R.id.imageView12);
		ImageLoaderUtils.setImageLoader(getActivity(),R.drawable.hongbaowu, imageView12,0,0);

		ImageView imageView10 = (ImageView) v.findViewById(R.id.imageView10);
		imageView10.setOnClickListener(this);

		ImageView iv_open = (ImageView) v.findViewById(R.id.iv_open);
		iv_open.setOnClickListener(this);


		ImageView imageView11 = (ImageView) v.findViewById(R.id.imageView11);
		ImageLoaderUtils.setImageLoader(getActivity(),img,imageView11,R.drawable.moren_touxiang,R.drawable.moren_touxiang);


		TextView textView13 = (TextView) v.findViewById(R.id.textView13);// 昵称
		// Concatenating with "" turns a missing nickname into the literal text "null".
		textView13.setText(nickname+"");
		TextView textView16 = (TextView) v.findViewById(R.id.textView16);// 祝福语
		textView16.setText(remake != null ? remake : "");


		// 如果是已经拆开的红包进入的
		if(redStatus.equals("1")){
			TextView textView17 = (TextView) v.findViewById(R.id.tv_detail);// 详情
			textView17.setVisibility(View.VISIBLE);
			iv_open.setVisibility(View.INVISIBLE);
			textView17.setOnClickListener(this);
		}
		return v;
	}

	@Override
	public void onClick(View v) {
		// Dismissing before the switch means every button closes the dialog, so the close image
		// needs no body of its own.
		dismiss();
		switch (v.getId()){
			case R.id.iv_open:
				// The hosting activity must implement toOpenRED, or this cast throws
				// ClassCastException; the callback field is assigned here on each tap, not when
				// the dialog attaches.
				toOpenRED = (toOpenRED) getActivity();
				toOpenRED.toOpen();
				break;
			case R.id.tv_detail:
				// 进入红包详情
				Intent intent = new Intent(getActivity(),RedPacketDetail_Activity.class);
				intent.putExtra("data",data);
				// Flag "2" and the raw "data" JSON go to the detail screen, and "toRemark" is
				// forwarded unchanged from this dialog's arguments.
				intent.putExtra("flag","2");
				intent.putExtra("toRemark",getArguments().getString("toRemark"));
				startActivity(intent);
				break;
			case R.id.imageView10:/* 关闭*/
				break;
		}
	}

	/**
	 * Holds the host activity as the open callback; it is null until the open button is tapped.
	 */
	private toOpenRED toOpenRED;
	public interface toOpenRED{
		public void toOpen();
	}
}
