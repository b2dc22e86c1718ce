/*
 * Shows a product header, with title, subtitle, price, market price and image taken from intent
 * extras, above a WebView that loads the "url" extra. initView binds the widgets and prepares the
 * image options. onCreate then fills the texts, turns on JavaScript and zoom, and passes page
 * progress to MyWebChromeClient and navigation to MyWebViewClient. The back image closes the
 * screen and the home icon returns to MainActivity.
 */
package com.ixnotix;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnotix.base.BaseActivity;
import com.ixnotix.base.MyWebChromeClient;
import com.ixnotix.base.MyWebViewClient;
import com.ixnotix.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.umeng.analytics.MobclickAgent;

public class WebVeiwActivity extends BaseActivity {
	public static final String TAG = "WebVeiwActivity";
	private Context mContext;
	private ProgressBar progressBar;
	private TextView tvLine;
	private TextView tvTextView;
	private WebView webview;
	private ImageView imageBack;
	private ImageView imageP;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private TextView tvTitle;
	private TextView tvPTitle;
	private TextView tvPrice;
	private TextView tvMarketPrice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		// initView runs before mContext is set, which works because initView does not read
		// mContext.
		initView();
		mContext = this;
		Intent intent = getIntent();
		tvTextView.setText("");
		tvTextView.setBackgroundResource(R.drawable.home);
		tvTitle.setText(intent.getStringExtra("title"));
		tvPTitle.setText(intent.getStringExtra("ptitle"));
		// The price extra gets a "¥" prefix, while market_price is shown as it arrives.
		tvPrice.setText("¥" + intent.getStringExtra("price"));
		tvMarketPrice.setText(intent.getStringExtra("market_price"));
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setSupportZoom(true);
	    webview.getSettings().setBuiltInZoomControls(true);
		// MyWebChromeClient reports page progress to progressBar, which initView has already made
		// visible.
		webview.setWebChromeClient(new MyWebChromeClient(progressBar));
		webview.setWebViewClient(new MyWebViewClient(mContext));
		webview.loadUrl(intent.getStringExtra("url"));
		System.out.println("-------webview中的url:"+intent.getStringExtra("url"));
		imageLoader.displayImage(intent.getStringExtra("image"), imageP,options);

		imageBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// CLEAR_TOP with SINGLE_TOP returns to an existing MainActivity in the task and
				// closes the screens above it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.setClass(WebVeiwActivity.this, MainActivity.class);
				startActivity(intent);
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("WebVeiwActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WebVeiwActivity");
	}

	private void initView() {
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar.setVisibility(View.VISIBLE);
		imageBack = (ImageView) findViewById(R.id.image_back);
		imageP = (ImageView) findViewById(R.id.image);
		tvTextView = (TextView) findViewById(R.id.tv_into_travel_box);
		// The cart button is hidden here; onCreate later blanks its text and gives it the home
		// background, and its click leads to MainActivity.
		tvTextView.setVisibility(View.GONE);
		webview = (WebView) findViewById(R.id.webview);
		tvLine = (TextView) findViewById(R.id.line);
		// Sets every margin of the divider line to zero.
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) tvLine.getLayoutParams();
		param.setMargins(0, 0, 0, 0);
		tvLine.setLayoutParams(param);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvPTitle = (TextView) findViewById(R.id.title);
		tvPrice = (TextView) findViewById(R.id.reality_price);
		tvMarketPrice = (TextView) findViewById(R.id.market_price);
		
		// Same image options as the visa screen: the load drawable while loading, on an empty URL
		// or on failure, bitmaps passed through Utils.makeAquare and cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.load)
				.showImageForEmptyUri(R.drawable.load)
				.showImageOnFail(R.drawable.load)
				.cacheInMemory()
				.preProcessor(new BitmapProcessor() {
					@Override
					public Bitmap process(Bitmap bitmap) {
						return Utils.makeAquare(bitmap);
					}
				}).cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
	}
}
