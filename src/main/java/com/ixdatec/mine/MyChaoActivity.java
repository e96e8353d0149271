/*
 * Shows the mychao layout on top of BaseActivity and adds no behaviour of its own.
 */
package com.ixdatec.mine;

import android.os.Bundle;

import com.ixdatec.R;
import com.ixdatec.mine.personalinfomation.BaseActivity;

public class MyChaoActivity extends BaseActivity{

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mychao);
	}
}
