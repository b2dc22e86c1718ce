/*
 * Shows the user agreement bundled in the app's assets in a WebView with JavaScript and zoom
 * controls turned on. The back image is handled by BackClickListener2, which receives this
 * activity.
 */
package com.ixnotix.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.base.BaseActivity;

public class ProtocalActivity extends BaseActivity {

	private WebView webView;
	private ImageView backImage;
	private TextView titleView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_protocal);
		
		webView = (WebView)findViewById(R.id.webview);
		backImage = (ImageView)findViewById(R.id.image_back);
		backImage.setOnClickListener(new BackClickListener2(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.loadUrl("file:///android_asset/" + "user_agreement.html");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart("ProtocalActivity");		//向友盟API发送统计
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("ProtocalActivity");
	}
}
