/*
 * Hosts the login screen: a two-page pager with the password login page at index 0 and the
 * SMS-code login page at index 1, two tab labels (t1, t2) and a half-screen-wide cursor image that
 * slides under the selected tab. Tapping a tab sets the pager page and recolors the labels. A page
 * change, whether from a swipe or from setCurrentItem, reaches MyOnPageChangeListener, which
 * animates the cursor. onNewIntent switches to the code page and keeps the "phone" extra, which
 * the code page reads through getPhoneNum. The "flag" extra from the launching intent is passed on
 * to registration.
 */
package com.ixnotix;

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

import com.ixnotix.adapter.MyPagerAdapterFragment;
import com.ixnotix.base.BaseFragmentActivity;
import com.ixnotix.utils.Utils;

import java.util.ArrayList;

/**
 * 登陆窗
 */

public class LoginActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private TextView tvRegist;
	private ImageView imageBack;
	private TextView tvClose ;

	public TextView t1;
	public TextView t2;
	private ImageView cursor;
	/**
	 * Half the screen width in pixels, used both as the cursor width and as the distance the
	 * cursor moves per page.
	 */
	private float bmpW;
	private int offset = 0;
	public int flag = 0;
	private int currIndex = 0;
	private ViewPager mPager;

	private ArrayList<Fragment> fragmentList;
	private Context mContext;
	/**
	 * Stays null until onNewIntent delivers a "phone" extra.
	 */
	private String phoneNum ; 

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		mContext = LoginActivity.this;

		// Order matters: InitImageView must set bmpW before InitViewPager builds the page
		// listener, whose step field is computed once at construction.
		initTextView();
		InitImageView();
		InitViewPager();
		// The value defaults to 0 when the launching intent has no "flag" extra; it is only read
		// when the register label is tapped.
		flag = getIntent().getIntExtra("flag", 0);
		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// If the pager is already on page 1, no page-selected callback fires, so the labels are
		// recolored here directly.
		mPager.setCurrentItem(1);
		t1.setTextColor(getResources().getColor(R.color.black));
		t2.setTextColor(getResources().getColor(R.color.light_blue_login));
		// Stays null when the new intent has no "phone" extra.
		phoneNum = intent.getStringExtra("phone") ; 
	}

	private void initTextView() {
		tvRegist = (TextView) this.findViewById(R.id.tv_regist);
		tvClose = (TextView) this.findViewById(R.id.tv_close);
		t1 = (TextView) this.findViewById(R.id.text1);
		t2 = (TextView) this.findViewById(R.id.text2);
		
		t1.setOnClickListener(this);
		t2.setOnClickListener(this);
		tvRegist.setOnClickListener(this);
		tvClose.setOnClickListener(this);

	}

	private void InitImageView() {
		imageBack = (ImageView) this.findViewById(R.id.image_back);
		imageBack.setVisibility(View.GONE);
		float wid = Utils.getScreemWidth(mContext);

		cursor = (ImageView) findViewById(R.id.cursor);
		LinearLayout.LayoutParams parm = (LinearLayout.LayoutParams) cursor.getLayoutParams();
		// For example, a 1080 px wide screen gives a 540 px cursor, covering one of the two tabs.
		parm.width = (int) wid / 2;
		cursor.setLayoutParams(parm);
		bmpW = wid / 2;
		offset = 0;
		Matrix matrix = new Matrix();
		// With offset 0 the matrix applies no shift, so the cursor starts under the first tab.
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);
	}

	public void InitViewPager() {
		mPager = (ViewPager) this.findViewById(R.id.viewpage);
		fragmentList = new ArrayList<Fragment>();

		LoginNormalFragment  loginNormalFragment = new LoginNormalFragment();
		LoginDynamicFragment lognDynamicFragment = new LoginDynamicFragment();
		fragmentList.add(loginNormalFragment);
		fragmentList.add(lognDynamicFragment);

		// The list order fixes the page indices: 0 is password login and 1 is code login, which
		// the tab handlers and onNewIntent rely on.
		mPager.setAdapter(new MyPagerAdapterFragment(
				getSupportFragmentManager(), fragmentList));

		mPager.setCurrentItem(0);// 初始化显示第一个页卡
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Evaluated once, when the listener is created. With bmpW 540 and offset 0, one = 540.
		 */
		private int one = (int) (offset * 2 + bmpW);

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			// The animation moves from the old tab to the new one, for example from 0 to 540 px
			// when going from page 0 to page 1. It must be built before currIndex is overwritten.
			Animation animation = new TranslateAnimation(currIndex * one, index
					* one, 0, 0);
			currIndex = index;

			if (index == 0) {
				t1.setTextColor(getResources().getColor(R.color.light_blue_login));
				t2.setTextColor(getResources().getColor(R.color.black));
			} else if (index == 1) {
				t1.setTextColor(getResources().getColor(R.color.black));
				t2.setTextColor(getResources().getColor(R.color.light_blue_login));
			}
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(200);
			cursor.startAnimation(animation);

		}

		public void onPageScrollStateChanged(int arg0) {

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text1:
			mPager.setCurrentItem(0);
			t1.setTextColor(getResources().getColor(R.color.light_blue_login));
			t2.setTextColor(getResources().getColor(R.color.black));
			break;
		// Page 1 is selected here as well as when a new intent arrives.
		case R.id.text2:
			mPager.setCurrentItem(1);
			t1.setTextColor(getResources().getColor(R.color.black));
			t2.setTextColor(getResources().getColor(R.color.light_blue_login));
			break;
			
		case R.id.tv_close:
			finish() ; 
			break ;

		// The flag from the launching intent is passed on, so registration receives the same
		// value.
		case R.id.tv_regist:
			Intent i = new Intent();
			i.putExtra("flag", flag);
			i.setClass(mContext, RigisterActivity1.class);
			startActivity(i);
		}
	}
	
	public String getPhoneNum() {
		return phoneNum ; 
	}

}
