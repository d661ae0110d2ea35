/*
 * Shows the current user's own profile: a list fed by AdapterMe and a round head image loaded from
 * the server. Each onResume starts a thread that pulls the image file name out of the saved
 * profile text and downloads the image. Pulling down the list has RPCBase confirm the login,
 * fetches the user info, stores it through SharePreferenceUtil and tells the adapter to reload.
 * The stored profile string is thus both the output of a refresh and the input of the image
 * lookup.
 */
package com.telbevio.aclient.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import com.telbevio.aclient.R;
import com.telbevio.aclient.RPCServer.RPCBase;
import com.telbevio.aclient.adapter.AdapterMe;
import com.telbevio.aclient.base.ActivityBase;
import com.telbevio.aclient.customView.CircleImageView;
import com.telbevio.aclient.customView.RefreshableCommonView;
import com.telbevio.aclient.util.Configures;
import com.telbevio.aclient.util.NetworkUtil;
import com.telbevio.aclient.util.SharePreferenceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class ActivityMe extends ActivityBase {
	ListView mListView;
	RefreshableCommonView mRefreshableCommonView;
	CircleImageView mCircleImageView;
	AdapterMe mAdapterMe;
	SharePreferenceUtil sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me);
		InitVariable();
		InitView();
		BindData();
		setListeners();

	}

	@Override
	protected void onResume() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The two regexes keep only the text between ,"照片： and ","生日. For example,
				// ...,"照片：a.jpg","生日... becomes a.jpg.
				sp = new SharePreferenceUtil(ActivityMe.this, Configures.SAVE_USER);
				// 从保存的个人信息中截取头像文件名
				String imageURLString = sp.GetMeInfoStr()
						.replaceAll("^.*,\"照片：", "").replaceAll("\",\"生日.*$", "");

				// A name shorter than four characters is treated as missing, and no download is
				// made.
				if (imageURLString.length() >= 4) {
					imageURLString = NetworkUtil.getServerAddress() + "/images/personHead/"
							+ imageURLString;
					URL url;
					try {
						url = new URL(imageURLString);
						InputStream _Stream = url.openStream();
						final Bitmap bitmap = BitmapFactory.decodeStream(_Stream);
						_Stream.close();
						// The bitmap is decoded on this worker thread, but the view may only be
						// changed on the UI thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mCircleImageView.setImageBitmap(bitmap);
							}
						});
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}
		}).start();
		super.onResume();
	}

	private void InitVariable() {
		mAdapterMe = new AdapterMe(this);
		sp = new SharePreferenceUtil(ActivityMe.this, Configures.SAVE_USER);
	}

	private void InitView() {
		mRefreshableCommonView = (RefreshableCommonView) findViewById(R.id.refreshable_view);
		mListView = (ListView) findViewById(R.id.lvme);
		mRefreshableCommonView.setBody(mListView);

		mCircleImageView = (CircleImageView) findViewById(R.id.profile_image);
	}

	private void BindData() {
		mListView.setAdapter(mAdapterMe);
	}

	private void setListeners() {
		mRefreshableCommonView
				.setOnRefreshListener(new RefreshableCommonView.PullToRefreshListener() {

					@Override
					public void onRefresh() {
						RPCBase rpcBase = new RPCBase(ActivityMe.this);
						rpcBase.setFinishSelfListener(new RPCBase.FinishSelfListener() {
							@Override
							public void finish() {
								ActivityMe.this.finish();
							}
						});
						// If the login check fails, this activity is finished before LoginActivity
						// opens, though the request below still runs.
						rpcBase.prepare();
						// RPCfunction start
						try {
							List<NameValuePair> parm = new ArrayList<NameValuePair>();
							String _strings = new NetworkUtil()
									.executeRequest(
											"/android/androidRequestgetUserInfo.action",
											parm);
							_strings = _strings.trim();
							// A reply starting with '[' counts as success and replaces the saved
							// profile, which the image loader also reads on the next resume. Any
							// other reply shows a toast instead.
							if (_strings != null && _strings.charAt(0) == '[') {
								sp.SetMeInfo(_strings);
								mAdapterMe.reLoadData();
							} else {
								// 失败，刷新回调在工作线程，提示回到 UI 线程
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(ActivityMe.this, "wei sha ya ",
												Toast.LENGTH_SHORT).show();
									}
								});
							}
						} catch (Exception e) {
							e.printStackTrace();
							System.out.println(e.toString());
						} finally {
							// Stops the pull-down indicator whether the request succeeded, failed
							// or threw.
							mRefreshableCommonView.finishRefreshing();
						}
						// RPCfunction end
					}
				});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.back, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_goback:
			// Go Back
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
