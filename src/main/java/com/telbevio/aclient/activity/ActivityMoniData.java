package com.telbevio.aclient.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.telbevio.aclient.R;
import com.telbevio.alient.fragment.MonidataOneFragment;
import com.telbevio.alient.fragment.MonidataTwoFragment;

/**
 * 收益模拟：先显示伴友收益，按钮切换到自由计算，一次显示一个
 */
public class ActivityMoniData extends FragmentActivity implements View.OnClickListener {
	private Fragment mFragmentOne = new MonidataOneFragment();
	private Fragment mFragmentTwo = new MonidataTwoFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moni_data);
		findViewById(R.id.btnmonione).setOnClickListener(this);
		findViewById(R.id.btnmonitwo).setOnClickListener(this);
		showFragment(mFragmentOne);
	}

	@Override
	public void onClick(View v) {
		showFragment(v.getId() == R.id.btnmonitwo ? mFragmentTwo : mFragmentOne);
	}

	private void showFragment(Fragment pFragment) {
		getSupportFragmentManager().beginTransaction().replace(R.id.flmonidata, pFragment).commit();
	}
}
