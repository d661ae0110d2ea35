/*
 * Shows the installed app's build date and version, and whether the server offers a newer release.
 * On create it fills the fixed date and version labels, then renders the update line from version
 * info cached in preferences. A pull-to-refresh fetches fresh version info from the server, saves
 * it on the UI thread and renders the line again. The description row opens an alert dialog, and
 * the back menu item finishes the activity.
 */
package com.telbevio.aclient.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.telbevio.aclient.R;
import com.telbevio.aclient.base.ActivityBase;
import com.telbevio.aclient.customView.RefreshableCommonView;
import com.telbevio.aclient.networkBeans.NameValueBean;
import com.telbevio.aclient.networkBeans.VersionInfo;
import com.telbevio.aclient.util.Configures;
import com.telbevio.aclient.util.NetworkUtil;
import com.telbevio.aclient.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class ActivityVersion extends ActivityBase {
	
	private RelativeLayout rlDescription;
	private RelativeLayout rlVersionDo;
	private TextView tvDate;
	private TextView tvVersion;
	private TextView tvVersionDo;
	RefreshableCommonView mRefreshableCommonView;
	SharePreferenceUtil sp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_version);
		// Must be set before initView, because initView ends in updateVersion, which reads the
		// cached version info from sp.
		sp = new SharePreferenceUtil(this,Configures.SAVE_USER);
		initView();//初始化控件
		setListeners();
	}
	/**
	 * 初始化控件
	 */
	private void initView()
	{
		mRefreshableCommonView = (RefreshableCommonView) findViewById(R.id.refreshable_view);
		rlDescription = (RelativeLayout) findViewById(R.id.rlversion_description);
		rlVersionDo = (RelativeLayout) findViewById(R.id.rlversion_do);
		tvDate = (TextView) findViewById(R.id.tvversion_date);
		tvVersion = (TextView) findViewById(R.id.tvversion_version);
		tvVersionDo = (TextView)findViewById(R.id.tvversion_do);
		tvDate.setText(Configures.date);
		tvVersion.setText(Configures.version);
		updateVersion();
	}
	
	/**
	 * 设置监听器
	 */
	private void setListeners()
	{
		mRefreshableCommonView.setOnRefreshListener(new RefreshableCommonView.PullToRefreshListener() {			
			@Override
			public void onRefresh() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new NameValueBean("client", "android"));
				try {
					// Blocking request; the JSON reply is parsed straight into VersionInfo.
					String json = new NetworkUtil().executeRequest("/android/clientlevelgetVersionInfo.action", params);
					final VersionInfo versionInfo = JSON.parseObject(json, VersionInfo.class);
					// A null or empty date means the reply carried no usable info, so the cache
					// and the screen are left as they were.
					if(versionInfo.getDate() == null ||"".equals(versionInfo.getDate()))
					{
					}
					else
					{
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// The info is saved first and then read back by updateVersion, so
								// the screen always reflects the same cached value that startup
								// uses.
								sp.setVersionInfo(versionInfo);
								updateVersion();
								
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
					// onRefresh runs on a worker thread; a toast needs the UI thread
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ActivityVersion.this, R.string.regist_info_other, Toast.LENGTH_LONG).show();
						}
					});
				}
				// Reached after success, an empty reply or a caught exception alike, so the
				// refresh indicator always ends.
				mRefreshableCommonView.finishRefreshing();
			}
		});
		rlDescription.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShowAlertDialog(getResources().getString(R.string.ivversionDescription), "app",null);			
			}
		});
		
	}
	/**
	 * 更新信息
	 */
	private void updateVersion()
	{
		final VersionInfo info = sp.getVersionInfo();
		// A stored date equal to the literal "empty" is treated as no cached info, and only the
		// plain version text is shown.
		if(!"empty".equals(info.getDate()))
		{
			// Levels are compared as integers. For example, installed "3" and server "5" gives 5 >
			// 3, so the red update prompt is shown, while equal levels fall to the plain text. A
			// non-numeric level throws NumberFormatException here.
			Integer oldLevel = Integer.parseInt(Configures.level);
			Integer newLevel = Integer.parseInt(info.getLevel() );
			if(newLevel>oldLevel)
			{
				String tvtemp = getResources().getString(R.string.ivversiondo_2);
				// Wraps the %1$s placeholder in a red font tag before formatting, so Html.fromHtml
				// renders the new version number in red.
				tvtemp = tvtemp.replace("%1$s", "<font color='red'>%1$s</font>");
				String tvVersionstring = String.format(tvtemp, info.getVersion());
				tvVersionDo.setText(Html.fromHtml(tvVersionstring));
				// The row becomes clickable only in this branch; a click opens the version's URL
				// with whatever app handles ACTION_VIEW.
				rlVersionDo.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Uri uri = Uri.parse(info.getUrl());
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent); 
					}
				});
			}
			else
			{
				String tvVersionstring = String.format(getResources().getString(R.string.ivversiondo_1),info.getVersion());
				tvVersionDo.setText(tvVersionstring);
			}
		}
		else
		{
			String tvVersionstring = String.format(getResources().getString(R.string.ivversiondo_1),info.getVersion());
			tvVersionDo.setText(tvVersionstring);
		}
	}
	/**
	 * 方向菜单键
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.back, menu);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
	    	case R.id.menu_goback:
			finish();
	        break;
	    default:
	        break;
	    }
	    // Falls through to super even after finish, so the base class still sees every selection.
	    return super.onOptionsItemSelected(item);
	}
}
