/*
 * Shows a two-page ViewPager with LoginFirstTabFragment and LoginSecondTabFragment under two tab
 * labels and a sliding cursor image. Tapping a tab or swiping switches the page and recolors the
 * labels, and the page-change listener slides the cursor by half the screen width per page. A new
 * intent delivered to a running instance jumps to page 1 and stores its "phone" extra for
 * getPhone. The "flag" extra from the launching intent is kept in entryFlag and handed on when the
 * register button opens RigisterActivity1.
 */
package com.ixnotix.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.adapter.GuidePagerAdapter;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.fragment.LoginFirstTabFragment;
import com.ixnotix.fragment.LoginSecondTabFragment;
import com.ixnotix.util.ScreenUtils;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.ac;
import com.umeng.a.f;

import java.util.ArrayList;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private TextView registButton , closeButton;
	private ImageView cursorView , backButton;
	public TextView loginTab, registTab;
	private ViewPager viewPager;

	private ArrayList<Fragment> fragments;
	public UMSocialService socialService = com.umeng.socialize.controller.d.a("com.umeng.login");
	private String phone ;
	/**
	 * Half the screen width, set in initCursor; the listener turns it into the cursor's step per
	 * page.
	 */
	private float cursorOffset;
	private int tabOffset = 0;
	/**
	 * Page the cursor currently sits under; it is the start point of the next cursor animation.
	 */
	private int currentPage = 0;
	/**
	 * Taken from the launching intent's "flag" extra, 0 if absent, and forwarded to the register
	 * screen.
	 */
	public int entryFlag = 0;
	private Context activityContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		activityContext = LoginActivity.this;
		bindViews();
		// initCursor has to run before initViewPager, because the listener created there copies
		// cursorOffset into cursorStep when it is built; in the other order the step would be
		// fixed at 0.
		initCursor();
		initViewPager();
		entryFlag = getIntent().getIntExtra("flag", 0);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Shows the second page and highlights the second tab directly; the phone number is read
		// afterwards and is only kept for getPhone.
		viewPager.setCurrentItem(1);
		loginTab.setTextColor(getResources().getColor(R.color.black));
		registTab.setTextColor(getResources().getColor(R.color.light_blue_login));
		phone = intent.getStringExtra("phone");
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Asks socialService for a handler keyed by the request code and passes the result on only
		// when one exists.
		ac ssoHandler = socialService.c().a(requestCode);
		if (ssoHandler != null) {
			ssoHandler.a(requestCode, resultCode, data);
		}
	}

	private void bindViews() {
		backButton = (ImageView) findViewById(R.id.image_back);
		registButton = (TextView) findViewById(R.id.tv_regist);
		closeButton = (TextView) findViewById(R.id.tv_close);
		loginTab = (TextView) findViewById(R.id.text1);
		registTab = (TextView) findViewById(R.id.text2);
		loginTab.setOnClickListener(this);
		registTab.setOnClickListener(this);
		registButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	private void initCursor() {
		backButton.setVisibility(View.GONE);
		float nowWidth = ScreenUtils.getScreenWidth(activityContext);
		cursorView = (ImageView) findViewById(R.id.cursor);
		LinearLayout.LayoutParams tabParams = (LinearLayout.LayoutParams) cursorView.getLayoutParams();
		// The cursor is one tab wide, half the screen; e.g. a 1080 px screen gives 540.
		tabParams.width = (int) nowWidth / 2;
		cursorView.setLayoutParams(tabParams);
		cursorOffset = nowWidth / 2;
		tabOffset = 0;
		Matrix matrix = new Matrix();
		// tabOffset is 0, so the cursor starts at the left edge under the first tab.
		matrix.postTranslate(tabOffset, 0);
		cursorView.setImageMatrix(matrix);// 设置动画初始位置
	}

	/**
	 * 初始化ViewPager
	 */
	public void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.viewpage);
		fragments = new java.util.ArrayList<Fragment>();

		LoginFirstTabFragment firstTabFragment = new LoginFirstTabFragment();
		LoginSecondTabFragment secondTabFragment = new LoginSecondTabFragment();

		fragments.add(firstTabFragment);
		fragments.add(secondTabFragment);
		// Page 0 is LoginFirstTabFragment and page 1 is LoginSecondTabFragment, the indexes that
		// the tab clicks and onNewIntent use.
		GuidePagerAdapter pag = new GuidePagerAdapter(j(), fragments);
		viewPager.setAdapter(pag);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new TabPageChangeListener());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_close:
			this.finish();
			break;
		// Tab taps only set the page and the colors here; the cursor moves through the page-change
		// listener.
		case R.id.text1:
			viewPager.setCurrentItem(0);
			loginTab.setTextColor(getResources().getColor(R.color.light_blue_login));
			registTab.setTextColor(getResources().getColor(R.color.black));
			break;
		case R.id.text2:
			viewPager.setCurrentItem(1);
			loginTab.setTextColor(getResources().getColor(R.color.black));
			registTab.setTextColor(getResources().getColor(R.color.light_blue_login));
			break;
		case R.id.tv_regist:
			f.b(this, "zhuce");
			Intent intent = new Intent();
			intent.putExtra("flag", entryFlag);
			intent.setClass(activityContext, RigisterActivity1.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	public class TabPageChangeListener implements ViewPager.e {

		/**
		 * Read once when the listener is built: cursorOffset + 2 × tabOffset, e.g. 540 + 0 = 540
		 * on a 1080 px screen.
		 */
		private int cursorStep = (int) ((cursorOffset + tabOffset * 2));

		@Override
		public void b(int state) {
		}

		@Override
		public void a(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void a(int selectedPoint) {
			// Slides from the old page's offset to the new one, e.g. page 0 to 1 moves from 0 to
			// 540. It is built before currentPage is updated because its start uses the old page,
			// and setFillAfter below keeps the cursor at the end position.
			Animation animation = new TranslateAnimation(cursorStep
					* currentPage, cursorStep * selectedPoint, 0, 0);
			currentPage = selectedPoint;
			if (selectedPoint == 0) {
				loginTab.setTextColor(getResources().getColor(R.color.light_blue_login));
				registTab.setTextColor(getResources().getColor(R.color.black));
			} else if (selectedPoint == 1) {
				loginTab.setTextColor(getResources().getColor(R.color.black));
				registTab.setTextColor(getResources().getColor(R.color.light_blue_login));
			}
			animation.setFillAfter(true);
			animation.setDuration(200);
			cursorView.startAnimation(animation);
		}
	}
	public String getPhone(){
		return phone;
	}
}
