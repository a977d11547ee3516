/*
 * Shows the customer service layout only; findView and initialize are empty, so no views are bound
 * and no data is loaded.
 */
package com.jalnera.door;

import android.os.Bundle;

import com.jalnera.door.base.BaseAnalyticActivity;

/**
 * 客服热线
 *
 */
public class CustomerServiceActivity extends BaseAnalyticActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState, String tag)
	{
		setContentView(R.layout.customer_service);
	}

	@Override
	protected void findView()
	{
		
	}

	@Override
	protected void initialize()
	{
		
	}
}
