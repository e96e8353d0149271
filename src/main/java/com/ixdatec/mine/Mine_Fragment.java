/*
 * Hosts a screen of nine text entries, and tapping any of them opens its own activity.
 * onCreateView inflates the layout and passes it to initView, which looks up every entry and
 * registers the fragment itself as their shared click listener. onClick then switches on the
 * tapped view's id to pick the activity to start, so the entries respond only after initView has
 * run.
 */
package com.ixdatec.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.mine.choosecar.ChooseCarBandActivity;
import com.ixdatec.mine.login.LoginActivity;

public class Mine_Fragment extends Fragment implements View.OnClickListener{

	TextView text,shop_list,mycar,chep,famil,year,pai,per_address,login;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself; the container is still passed so the layout root's parameters are
		// resolved against it.
		View view = inflater.inflate(R.layout.mine_fragment, container,false);
		initView(view);
		return view;
		
	}
	

	private void initView(View view) {
		pai = (TextView) view.findViewById(R.id.pai);
		year = (TextView) view.findViewById(R.id.year);
		famil = (TextView) view.findViewById(R.id.famil);
		chep = (TextView) view.findViewById(R.id.chep);
		mycar = (TextView) view.findViewById(R.id.mycar);
		shop_list = (TextView) view.findViewById(R.id.shop_list);
		text = (TextView) view.findViewById(R.id.text);
		per_address = (TextView) view.findViewById(R.id.per_address);
		login = (TextView) view.findViewById(R.id.login);
		
		// All nine entries share this one listener, so any new entry needs both a registration
		// here and a matching case in onClick.
		pai.setOnClickListener(this);
		year.setOnClickListener(this);
		famil.setOnClickListener(this);
		chep.setOnClickListener(this);
		mycar.setOnClickListener(this);
		shop_list.setOnClickListener(this);
		text.setOnClickListener(this);
		per_address.setOnClickListener(this);
		login.setOnClickListener(this);
		
		
	}


	@Override
	public void onClick(View v) {
		// Each case builds an explicit Intent from the host activity to one target screen; ids
		// without a case fall to default and do nothing.
		switch (v.getId()) {
		//我的车辆
		case R.id.text:
			    Intent intent=new Intent(getActivity(),ChooseCarBandActivity.class);
			    getActivity().startActivity(intent);
			    
			break ;
		//牌子
		case R.id.pai:
		Intent intent1=new Intent(getActivity(),OutOilActivity.class);
		getActivity().startActivity(intent1);
		
		break ;
		//year
		case R.id.year:
			Intent intent2=new Intent(getActivity(),ProyearActivity.class);
			getActivity().startActivity(intent2);
			break ;
		case R.id.famil:
			Intent intent3=new Intent(getActivity(),FamilActivity.class);
			getActivity().startActivity(intent3);
			break ;
		case R.id.chep:
			Intent intent4=new Intent(getActivity(),PlateActivity.class);
			getActivity().startActivity(intent4);
			break ;
		case R.id.mycar:
			Intent intent5=new Intent(getActivity(),MycarActivity.class);
			getActivity().startActivity(intent5);
			break ;
		case R.id.shop_list:
			Intent intent6=new Intent(getActivity(),ShowlistActivity.class);
			getActivity().startActivity(intent6);
			break ;
		case R.id.per_address:
			Intent intent7=new Intent(getActivity(),AddressActivity.class);
			getActivity().startActivity(intent7);
			break ;
		case R.id.login:
			Intent intent8=new Intent(getActivity(),LoginActivity.class);
			getActivity().startActivity(intent8);
			break ;
		default:
			break ;
		}
	}
	
}
