/*
 * Shows a product page built from the launching Intent: the title, subtitle, price and market
 * price extras fill header text views, the "url" extra is loaded into a WebView, and the "image"
 * extra is passed with displayOptions to imageLoader for the header image. onCreate calls
 * initViews first so every view field and displayOptions exist before Intent data is applied. The
 * back button and travelBoxView get listener objects that receive this activity, and
 * onResume/onPause pass TAG to paired com.umeng.a.f calls.
 */
package com.ixnotix.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.b.a.b.c_2;
import com.b.a.b.d_2;
import com.ixnotix.R;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.base.CustomWebViewClient;
import com.ixnotix.base.ProgressWebChromeClient;

public class WebVeiwActivity extends BaseActivity {
	public static final String TAG = "WebVeiwActivity";
	private Context context;
	private WebView webView;
	private TextView titleView;
	private TextView subtitleView;
	private TextView priceView;
	private TextView marketPriceView;
	private TextView lineView;
	private ImageView imageView;
	/**
	 * Taken once from d_2.a() when the activity is constructed; displayOptions, by contrast, stays
	 * null until initViews builds it.
	 */
	private d_2 imageLoader = d_2.a();
	private c_2 displayOptions;
	private TextView travelBoxView;
	private ProgressBar progressBar;
	private ImageView backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		// Must run before everything below, since each view field is null until initViews looks it
		// up.
		initViews();
		context = this;
		Intent i = getIntent();
		// initViews leaves travelBoxView GONE; here only its text is cleared and its background
		// replaced with the home drawable.
		travelBoxView.setText("");
		travelBoxView.setBackgroundResource(R.drawable.home);

		titleView.setText(i.getStringExtra("title"));
		subtitleView.setText(i.getStringExtra("ptitle"));
		// The price gets a yuan sign in front; with no "price" extra, string concatenation gives
		// "¥null".
		priceView.setText("¥"+i.getStringExtra("price"));
		marketPriceView.setText(i.getStringExtra("market_price"));
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setUseWideViewPort(true);
		webSettings.setDefaultFixedFontSize(1);
		webSettings.setAllowFileAccess(true);
		webSettings.setDisplayZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setLoadWithOverviewMode(true);
		
		// progressBar was made VISIBLE in initViews and is handed to the chrome client together
		// with a callback bound to this activity.
		webView.setWebChromeClient(new ProgressWebChromeClient(progressBar,new WebChromeCallback(this)));
		 webView.setWebViewClient(new CustomWebViewClient(context));
		 
		webView.loadUrl(i.getStringExtra("url"));
		System.out.println("-------webview中的url:"+i.getStringExtra("url"));
		Log.i("webview","webview中的url"+i.getStringExtra("url"));
		// Uses the displayOptions built at the end of initViews, which name R.drawable.load three
		// times.
		imageLoader.a(i.getStringExtra("image"), imageView, displayOptions);
		backButton.setOnClickListener(new BackClickListener6(this));
		travelBoxView.setOnClickListener(new TravelBoxClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.a.f.a(TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.a.f.b(TAG);
	}

	private void initViews() {
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar.setVisibility(View.VISIBLE);
		backButton = (ImageView) findViewById(R.id.image_back);
		imageView = (ImageView) findViewById(R.id.image);
		travelBoxView = (TextView) findViewById(R.id.tv_into_travel_box);
		travelBoxView.setVisibility(View.GONE);
		webView = (WebView) findViewById(R.id.webview);
		lineView = (TextView) findViewById(R.id.line);
		// The cast assumes lineView's parent in activity_web_view is a LinearLayout; any other
		// parent type makes it throw ClassCastException.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lineView
				.getLayoutParams();
		lp.setMargins(0, 0, 0, 0);
		lineView.setLayoutParams(lp);

		titleView = (TextView) findViewById(R.id.tv_title);
		subtitleView = (TextView) findViewById(R.id.title);
		priceView = (TextView) findViewById(R.id.reality_price);
		marketPriceView = (TextView) findViewById(R.id.market_price);
		// Registers an ImageLoadListener holding this activity and asks for RGB_565 bitmaps, which
		// take 2 bytes per pixel against 4 for ARGB_8888.
		displayOptions = new c_2.a_2()
				.a(R.drawable.load).b(R.drawable.load)
				.c(R.drawable.load).b()
				.a(new ImageLoadListener(this)).c().a(Bitmap.Config.RGB_565)
				.d();
	}

}
