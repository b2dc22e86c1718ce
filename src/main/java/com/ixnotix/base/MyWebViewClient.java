package com.ixnotix.base;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps web links inside the WebView. Any other link (tel:, mailto:, ...) is handed to the app
 * that handles it, so a phone number on an info page opens the dialer.
 */
public class MyWebViewClient extends WebViewClient {
	private Context mContext;

	public MyWebViewClient(Context context) {
		this.mContext = context;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("http:") || url.startsWith("https:")) {
			view.loadUrl(url);
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			try {
				mContext.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// no app installed that handles this link
			}
		}
		return true;
	}
}
