/*
 * Displays one theme page. onCreate reads the theme id and share image from the intent and binds
 * the views, with the content and product areas hidden. loadTheme then queues a POST for that id,
 * and its response and error listeners are handed this activity. Back, share and product-row
 * clicks go to listener objects built around the activity. A ThemeHandler is created last;
 * EmptyMessageTask sends message 0 to it, so it must not run before onCreate has assigned the
 * handler.
 */
package com.ixnotix.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ixnotix.R;
import com.ixnotix.adapter.ThemeContentAdapter;
import com.ixnotix.adapter.TodayThrowOrderAdapter;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.base.MyApplication;
import com.ixnotix.beans.TodayThrowOrderBean;
import com.ixnotix.beans.ThemeProductBean;
import com.ixnotix.customViews.MyListView;
import com.ixnotix.net.SingletonRequestQueue;
import com.ixnotix.utils.BusinessUtil;
import com.ixnotix.utils.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMServiceFactory;

import java.util.ArrayList;
import java.util.List;

public class ThemeActivity extends BaseActivity {

	private LayoutInflater inflater;
	/**
	 * Stays null until the end of onCreate.
	 */
	private Handler handler = null;
	
	Context context;
	private MyApplication app;
	private ImageView backButton;
	private TextView shareButton;
	TextView titleText;
	
	private int contentWidth, screenHeight;
	private String themeId;
	LinearLayout productLayout;
	List<ThemeProductBean> productBeans;
	List<TodayThrowOrderBean> listBeans;
	ThemeContentAdapter contentAdapter;
	TodayThrowOrderAdapter productAdapter;
	MyListView contentListView;
	ProgressBar loadingBar;
	ScrollView contentScroll;
	private DisplayImageOptions imageLoader;
	MyListView productListView;
	protected Dialog loadingDialog;
	String shareImage, themeTitle, themeName, themeSubtitle, shareUrl;
	UMSocialService shareService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_theme);

		context = this;
		inflater = LayoutInflater.from(context);
		shareService = UMServiceFactory.getUMSocialService("com.umeng.share"); 
		
		// Screen width minus 50 in the units Utils returns; for example, a width of 1080 gives
		// 1030.
		contentWidth = (int) Utils.getScreemWidth(context) - 50;
		screenHeight = (int) Utils.getScreemHeight(context);
		
		app = (MyApplication)getApplication();
		
		Intent intent = getIntent();
		// If the extra is missing, this is null and is passed as is to loadTheme and the request.
		themeId = intent.getStringExtra("themeID");
		shareImage = intent.getStringExtra("shareImage");

		initViews();

		loadTheme(themeId);

		backButton.setOnClickListener(new BackClickListener3(this));
		shareButton.setOnClickListener(new ShareClickListener(this));

		handler = new ThemeHandler(this);

		productListView
				.setOnItemClickListener(new ThemeItemClickListener(this));
	}

	private void loadTheme(String themeId2) {
		// Shown before the network check, and hidden again when offline.
		loadingBar.setVisibility(View.VISIBLE);

		Log.i("theme", "themeID" + themeId2);
		// When offline, no request is queued and only a toast is shown.
		if (BusinessUtil.isNetworkConnected(context)) {
			SingletonRequestQueue.getInstance(context).getRequestQueue()
					.add(new ThemeRequest(ThemeActivity.this, Request.Method.POST,
							"http://api.travel.example/api/mindex/theme",
							new ThemeResponseListener(ThemeActivity.this),
							new ThemeErrorListener(ThemeActivity.this), themeId2));
		} else {
			loadingBar.setVisibility(View.GONE);
			BusinessUtil.toastShort(context, "呀！没网络了");
		}

	}

	private void initViews() {
		loadingBar = (ProgressBar) findViewById(R.id.progressBar);
		contentScroll = (ScrollView) findViewById(R.id.layout_all);
		// Both content areas start hidden, so only the loading bar shows while the theme loads.
		contentScroll.setVisibility(View.GONE);

		backButton = (ImageView) findViewById(R.id.image_back);
		titleText = (TextView)findViewById(R.id.tv_title);
		titleText.setText("");
		
		// The title bar's text slot is reused as a square share icon: its text is cleared and a
		// background image is set at space_25 on each side.
		shareButton = (TextView) findViewById(R.id.tv_into_travel_box);
		shareButton.setText("");
		shareButton.setBackgroundResource(R.drawable.shareimage);
		shareButton.setWidth((int)getResources().getDimension(R.dimen.space_25));
		shareButton.setHeight((int)getResources().getDimension(R.dimen.space_25));

		productLayout = (LinearLayout) findViewById(R.id.linearlayout_listview);
		productLayout.setVisibility(View.GONE);
		contentListView = (MyListView) findViewById(R.id.theme_content_listview);
		productListView = (MyListView) findViewById(R.id.theme_product_listview);

		// Both lists start empty rather than null.
		productBeans = new ArrayList<ThemeProductBean>();
		listBeans = new ArrayList<TodayThrowOrderBean>();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ThemeActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ThemeActivity");
	}
	
	/**
	 * Only sends empty message 0 to the handler, so it needs onCreate to have finished.
	 */
	class EmptyMessageTask implements Runnable {

		@Override
		public void run() {
			handler.sendEmptyMessage(0);
		}

	}

}
