package com.telbevio.aclient.customView;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新容器：主体在顶部时下拉超过阈值并松开，显示刷新头并在工作线程调用 onRefresh()；
 * finishRefreshing() 可在任意线程调用，在 UI 线程隐藏刷新头。
 */
public class RefreshableCommonView extends LinearLayout {

	public interface PullToRefreshListener {
		void onRefresh();
	}

	private static final int STATE_DONE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	private TextView mHeader;
	private View mBody;
	private PullToRefreshListener mListener;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private int mState = STATE_DONE;
	private float mDownY = -1;
	private int mThreshold;

	public RefreshableCommonView(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
		setOrientation(VERTICAL);
		mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
		mHeader = new TextView(pContext);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setHeight(mThreshold);
		mHeader.setVisibility(View.GONE);
		addView(mHeader, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setBody(View pBody) {
		mBody = pBody;
	}

	public void setOnRefreshListener(PullToRefreshListener pListener) {
		mListener = pListener;
	}

	public void finishRefreshing() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				hideHeader();
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent pEvent) {
		View _Body = mBody != null ? mBody : getChildAt(1);
		switch (pEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 只有从主体顶部开始的下拉才算
			mDownY = (mState == STATE_DONE && !_Body.canScrollVertically(-1)) ? pEvent.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mDownY >= 0) {
				float _Distance = pEvent.getY() - mDownY;
				if (_Distance >= mThreshold) {
					showHeader(STATE_RELEASE, "松开立即刷新");
				} else if (_Distance > 0) {
					showHeader(STATE_PULL, "下拉可以刷新");
				} else {
					hideHeader();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mState == STATE_RELEASE && mListener != null) {
				showHeader(STATE_REFRESHING, "正在刷新…");
				new Thread(new Runnable() {
					@Override
					public void run() {
						mListener.onRefresh();
					}
				}).start();
			} else if (mState != STATE_REFRESHING) {
				hideHeader();
			}
			mDownY = -1;
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(pEvent);
	}

	private void showHeader(int pState, String pText) {
		mState = pState;
		mHeader.setText(pText);
		mHeader.setVisibility(View.VISIBLE);
	}

	private void hideHeader() {
		mState = STATE_DONE;
		mHeader.setVisibility(View.GONE);
	}
}
