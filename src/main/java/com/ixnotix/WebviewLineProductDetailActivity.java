/*
 * Shows a product detail page in a WebView under the fixed title "详情", loading the URL from the
 * "url" extra with JavaScript and zoom enabled. Page progress goes to the progress bar through
 * MyWebChromeClient, MyWebViewClient handles navigation, and the back image finishes the activity.
 */
package com.ixnotix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnotix.base.BaseActivity;
import com.ixnotix.base.MyWebChromeClient;
import com.ixnotix.base.MyWebViewClient;
import com.umeng.analytics.MobclickAgent;

public class WebviewLineProductDetailActivity extends BaseActivity{
	private ImageView imageBack;
	private TextView tvTitle, tv;
	private WebView webview;
	private Context mContext;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_product_line);
		mContext=this;
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar.setVisibility(View.VISIBLE);
		webview = (WebView) findViewById(R.id.webview);
		tv = (TextView) findViewById(R.id.tv_into_travel_box);
		// The cart button is hidden on this screen.
		tv.setVisibility(View.GONE);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("详情");
		imageBack = (ImageView) findViewById(R.id.image_back);

		//初始化数据
		Intent intent=getIntent();
		
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setSupportZoom(true);
	    webview.getSettings().setBuiltInZoomControls(true);
		webview.setWebChromeClient(new MyWebChromeClient(progressBar));
		webview.setWebViewClient(new MyWebViewClient(mContext));
		webview.loadUrl(intent.getStringExtra("url"));
		//返回按钮
		imageBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				WebviewLineProductDetailActivity.this.finish();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics records this page as LineProductDetailWebviewActivity rather than the class
		// name, and onPause closes it under the same label.
		MobclickAgent.onPageStart("LineProductDetailWebviewActivity");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LineProductDetailWebviewActivity");
	}
	
	
}
