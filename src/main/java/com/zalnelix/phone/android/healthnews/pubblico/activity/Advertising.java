/*
 * Activity that, when created, runs the base activity's setup and then shows the advertising
 * layout as its content.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.os.Bundle;

import com.zalnelix.phone.android.healthnews.R;

public class Advertising extends BaseActivity 
{

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advertising);
		initView();
	}
	
	private void initView() {}
}
