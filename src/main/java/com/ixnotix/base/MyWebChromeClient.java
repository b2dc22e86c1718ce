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

	private TitleCallback titleCallback;

	public MyWebChromeClient(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	/** Also hands the title of each loaded page to the screen. */
	public MyWebChromeClient(ProgressBar progressBar, TitleCallback titleCallback) {
		this.progressBar = progressBar;
		this.titleCallback = titleCallback;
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

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		if (titleCallback != null) {
			titleCallback.onReceivedTitle(title);
		}
	}

	/** What a screen does with the title of the page it shows. */
	public interface TitleCallback {
		void onReceivedTitle(String title);
	}
}
