/*
 * Shows a visa product's name, prices and image, and the list of its packages. onCreate reads the
 * product fields from the launching intent, fills the header, and requests the package list for
 * the visa ID. The request goes on the RequestManager queue with VisaPackageSuccessListener and
 * VisaPackageErrorListener, and a loading indicator is shown just before it is queued. Row taps go
 * to PackageItemClickListener, and both the back icon and the back key leave the screen. initViews
 * must run before initData, which writes to the views and uses the image options that initViews
 * builds.
 */
package com.ixnotix.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.b.a.b.c_2;
import com.b.a.b.d_2;
import com.ixnotix.R;
import com.ixnotix.adapter.VisaSelectPackAdapter;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.beans.VisaSelectPackBean;
import com.ixnotix.network.RequestManager;
import com.ixnotix.util.CommonUtils;
import com.ixnotix.util.ScreenUtils;

import java.util.List;

/**
 * 签证套餐页
 *
 */

public class VisaSelectPackageActivity extends BaseActivity {
	
	Context context;
	/**
	 * 套餐list
	 */
	List<VisaSelectPackBean> packages;
	
	/**
	 * 套餐adapter
	 */
	VisaSelectPackAdapter packageAdapter;
	
	/**
	 * 签证ID
	 */
	String visaId;
	
	/**
	 * 图片地址
	 */
	String imageUrl;
	/**
	 * 产品名
	 */
	String titleStr;
	
	/**
	 * 价格
	 */
	String priceStr;
	
	/**
	 * 市场价格（原价）
	 */
	String marketPriceStr;
	String useTotalNum;
	
	private ProgressBar progressBar;
	ListView listView;
	private ImageView backImage;
	private ImageView packageImage;
	private TextView closeText;
	private TextView lineView;
	private TextView titleText;
	private TextView nameText;
	private TextView realityPriceText;
	private TextView marketPriceText;

	private d_2 imageLoader = d_2.a();
	/**
	 * Static, so one options object is shared by every instance; each onCreate rebuilds it in
	 * initViews before initData uses it.
	 */
	private static c_2 imageOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_date);
		context = this;
		initViews();
		// Must come before requestPackages because it sets visaId from the intent; called later,
		// the request would carry null.
		initData();
		// closeClickListener is a field initializer, so it already exists here even though it is
		// declared further down the class.
		closeText.setOnClickListener(closeClickListener);
//		进入页面请求网络，显示套餐list
		requestPackages(visaId);
		listView.setOnItemClickListener(new PackageItemClickListener(this));
		backImage.setOnClickListener(new PackageBackClickListener(this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.a.f.a("VisaSelectPackageActivity");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.a.f.b("VisaSelectPackageActivity");
	}

	private void initViews() {
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		listView = (ListView) findViewById(R.id.listview);
		backImage = (ImageView) findViewById(R.id.image_back);
		backImage.setVisibility(View.VISIBLE);
		packageImage = (ImageView) findViewById(R.id.image);
		closeText = (TextView) findViewById(R.id.tv_into_travel_box);
		// The close link gets 2 dp of padding on every side, converted to pixels for this device,
		// and then starts hidden.
		closeText.setPadding(
				ScreenUtils.dip2px(context, 2.0f),
				ScreenUtils.dip2px(context, 2.0f),
				ScreenUtils.dip2px(context, 2.0f), 
				ScreenUtils.dip2px(context, 2.0f));
		closeText.setVisibility(View.GONE);
		lineView = (TextView) findViewById(R.id.line);
		// The cast requires the line view's parent to be a LinearLayout, otherwise it throws
		// ClassCastException; its margins are then zeroed.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lineView.getLayoutParams();
		params.setMargins(0, 0, 0, 0);
		lineView.setLayoutParams(params);
		titleText = (TextView) findViewById(R.id.tv_title);
		nameText = (TextView) findViewById(R.id.title);
		realityPriceText = (TextView) findViewById(R.id.reality_price);
		marketPriceText = (TextView) findViewById(R.id.market_price);
		imageOptions = new c_2.a_2()
		.a(R.drawable.load).b(R.drawable.load)
		.c(R.drawable.load).b().a(new PackageImageLoadListener(VisaSelectPackageActivity.this))
		.c().
		a(Bitmap.Config.RGB_565).d();
	}

	private void initData() {
		/* 获取intent传来的信息，并存入各变量 */
		Intent intent = getIntent();
		imageUrl = intent.getStringExtra("imageUrl");
		titleStr = intent.getStringExtra("titleStr");
		priceStr = intent.getStringExtra("priceStr");
		// Keys must match those the launching screen puts in the intent, including the spelling
		// "marketPricesStr"; a missing key leaves the field null.
		marketPriceStr = intent.getStringExtra("marketPricesStr");
		useTotalNum = intent.getStringExtra("useTotalNum");
		visaId = intent.getStringExtra("visaID");
		closeText.setText("关闭");
		closeText.setTextColor(getResources().getColor(R.drawable.text_more));
		closeText.setBackgroundResource(R.drawable.item_home_background);
		titleText.setText("选择套餐");
		nameText.setText(titleStr);
		realityPriceText.setText(priceStr);
		marketPriceText.setText(marketPriceStr);
		imageLoader.a(imageUrl, packageImage, imageOptions);
	}
	
//	=============================点击监听start======================================
	View.OnClickListener closeClickListener = new CloseClickListener(this);
	//	=============================点击监听end======================================
	
	/**
	 * 通过网络请求，获取签证套餐list
	 * @param visaId 签证ID
	 */
	private void requestPackages(String visaId) {
		// 显示loading
		CommonUtils.showLoading(context);
		VisaPackageRequest packageRequest = new VisaPackageRequest(this,
				1, "http://api.sample-app.example/api/mvisa/package", new VisaPackageSuccessListener(
						this), new VisaPackageErrorListener(this), visaId);
		RequestManager.getInstance(context).getRequestQueue()
				.add(packageRequest);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes with the same left-in/right-out slide as the back icon, and reports the key
		// event as unhandled either way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
		}
		return false;
	}
}
