package com.ixnotix.base;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Shows the page-load progress on the bar the screen hands over, and hides the bar once the page
 * has loaded.
 */
public class MyWebChromeClient extends WebChromeClient {
	private ProgressBar progressBar;

	public MyWebChromeClient(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			progressBar.setVisibility(View.GONE);
		} else {
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(newProgress);
		}
		super.onProgressChanged(view, newProgress);
	}
}
