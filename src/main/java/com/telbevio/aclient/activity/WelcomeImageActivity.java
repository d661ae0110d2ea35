/*
 * Full-screen walkthrough of five images shown in an ImageSwitcher, paged by horizontal flings,
 * with a row of dot indicators tracking the current page. mPosition is the shared state: the fling
 * handler moves it by one, swaps the image with a slide animation and moves the highlighted dot.
 * The button row appears only on the last image. Its two buttons open MainActivity or
 * LoginActivity and finish this screen.
 */
package com.telbevio.aclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import com.telbevio.aclient.R;

public class WelcomeImageActivity extends Activity implements ViewSwitcher.ViewFactory {

	private int mPosition = 0;

	/**
	 * The array order sets the page order. Its length must match the five dot views below, since
	 * mPosition indexes both arrays.
	 */
	private Integer[] mImageIds = { R.drawable.welcome1, R.drawable.welcome1_1, R.drawable.welcome2, R.drawable.welcome3, R.drawable.welcome4 };
	private ImageSwitcher mSwitcher;
	private ImageView[] mPointImages;
	private GestureDetector mGestureDetector;
	/**
	 * Compared against fling velocity, in pixels per second, not against a distance. A horizontal
	 * fling no faster than 20 in magnitude is ignored.
	 */
	private final static float HORIZONTAL_SCROLL_DISTANCE = 20;
	private Button mBtnLogin, mBtnRegist;
	private LinearLayout layBtns;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_welcome_image);

		mSwitcher = (ImageSwitcher) findViewById(R.id.iswelcome);

		// setFactory must come before setImageResource, because the switcher builds its child
		// views through makeView.
		mSwitcher.setFactory(this);
		setupOnTouchListeners(findViewById(R.id.iswelcome));

		mSwitcher.setImageResource(mImageIds[mPosition]);

		mPointImages = new ImageView[5];

		mPointImages[0] = (ImageView) findViewById(R.id.ivwelcome1);
		mPointImages[1] = (ImageView) findViewById(R.id.ivwelcome1_1);
		mPointImages[2] = (ImageView) findViewById(R.id.ivwelcome2);
		mPointImages[3] = (ImageView) findViewById(R.id.ivwelcome3);
		mPointImages[4] = (ImageView) findViewById(R.id.ivwelcome4);

		mPointImages[0].setImageResource(R.drawable.welcome_point_yes);

		layBtns = (LinearLayout) findViewById(R.id.layBotton);
		// Hidden until the last page is reached.
		layBtns.setVisibility(View.GONE);
		mBtnLogin = (Button) findViewById(R.id.btnLogin);
		mBtnRegist = (Button) findViewById(R.id.btnRegiest);

		mBtnLogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(WelcomeImageActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		});

		mBtnRegist.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(WelcomeImageActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void setupOnTouchListeners(View rootView) {
		mGestureDetector = new GestureDetector(WelcomeImageActivity.this, new MyGestureListener());
		View.OnTouchListener rootListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes the down event, which keeps the rest of the gesture
				// coming so the detector can recognise a fling.
				mGestureDetector.onTouchEvent(event);
				return true;
			}
		};
		rootView.setOnTouchListener(rootListener);
	}

	/**
	 * The switcher calls this to create each of its child views; FIT_XY stretches every image to
	 * fill the screen.
	 */
	public View makeView() {
		ImageView i = new ImageView(this);
		i.setBackgroundColor(Color.BLACK);
		i.setScaleType(ImageView.ScaleType.FIT_XY);
		i.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		return i;
	}

	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Mostly vertical flings are ignored. Example: velocityX -500 and velocityY 100 at
			// mPosition 3 take the left-swipe branch, move to 4 and reset dot 3. They then
			// highlight dot 4 and, since 4 is the last index, show the buttons.
			if (Math.abs(velocityY) > Math.abs(velocityX)) {
			} else if (Math.abs(velocityX) > HORIZONTAL_SCROLL_DISTANCE) {
				System.out.println(velocityX);
				// A positive velocity is a swipe to the right, which goes back one page and hides
				// the buttons; at page 0 nothing changes.
				if (velocityX > 0) {
					if (mPosition > 0) {
						layBtns.setVisibility(View.GONE);
						mSwitcher.setInAnimation(AnimationUtils.loadAnimation(WelcomeImageActivity.this, R.anim.push_right_in));
						mSwitcher.setOutAnimation(AnimationUtils.loadAnimation(WelcomeImageActivity.this, R.anim.push_right_out));
						mSwitcher.setImageResource(mImageIds[--mPosition]);
						mPointImages[mPosition + 1].setImageResource(R.drawable.welcome_point);
						mPointImages[mPosition].setImageResource(R.drawable.welcome_point_yes);
					}
				} else {
					if (mPosition < mImageIds.length - 1) {
						layBtns.setVisibility(View.GONE);
						mSwitcher.setInAnimation(AnimationUtils.loadAnimation(WelcomeImageActivity.this, R.anim.push_left_in));
						mSwitcher.setOutAnimation(AnimationUtils.loadAnimation(WelcomeImageActivity.this, R.anim.push_left_out));
						mSwitcher.setImageResource(mImageIds[++mPosition]);
						mPointImages[mPosition - 1].setImageResource(R.drawable.welcome_point);
						mPointImages[mPosition].setImageResource(R.drawable.welcome_point_yes);
						if(mPosition == mImageIds.length-1){
							layBtns.setVisibility(View.VISIBLE);
						}
							
					}
				}
			}
			// The fling is reported as handled even when it changed nothing.
			return true;
		}

	}

}
