/*
 * Shows the city selection screen by inflating its layout, with no further state or behaviour.
 */
package com.ixdatec.main.selectcity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixdatec.R;

public class SelectCityActivity  extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_city);
	}
}
