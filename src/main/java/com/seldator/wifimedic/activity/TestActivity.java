/*
 * Activity that only shows select_test_type_layout, with no listeners or state.
 */
package com.seldator.wifimedic.activity;

import android.app.Activity;
import android.os.Bundle;

public class TestActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_test_type_layout);
	}

}
