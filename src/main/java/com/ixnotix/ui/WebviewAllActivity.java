/*
 * Displays a web page from the Intent's "url" extra and offers sharing it. updateSharePlatforms
 * reads the URL's shareplatform parameter during onCreate to decide whether the share button
 * (travelBoxView) appears and which of six platform buttons inside shareLayoutAll become visible.
 * shareHelper stays null until loadShareHelper gets a non-null title while url is set; until then,
 * each platform tap only shows a loading toast. All clicks go through onClick, and onKeyDown
 * closes an open panel before stepping back through web history.
 */
package com.ixnotix.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.base.MyWebViewClient;
import com.ixnotix.base.MyWebChromeClient;
import com.ixnotix.utils.BusinessUtil;
import com.ixnotix.utils.Utils;
import com.ixnotix.utils.ShareUtils;
import com.umeng.socialize.controller.UMSocialService;

public class WebviewAllActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = "WebviewAllActivity---";
	private Context context;
	private WebView webView;
	TextView titleView;
	private ImageView backView;
	private TextView shareWeixinView;
	private TextView shareFriendsView;
	private TextView cancelView;
	private LinearLayout shareLinearLayout;
	private TextView friendCircleView;
	private TextView weixinView;
	private TextView weiboView;
	private TextView qqView;
	private TextView qqSpaceView;
	private TextView emailView;
	private RelativeLayout cancelLayout;
	private RelativeLayout shareLayout;
	private RelativeLayout shareLayoutAll;
	private TextView travelBoxView;
	/**
	 * Null until loadShareHelper builds it; every platform case in onClick checks it before
	 * sharing.
	 */
	private ShareUtils shareHelper = null;

	/**
	 * Obtained in onCreate before initViews, then passed to ShareUtils and used to route SSO
	 * results in onActivityResult.
	 */
	private UMSocialService shareService;
	private String title = null;
	private String url = null;
	/**
	 * Read from the "urlBitmap" extra; when null, loadShareHelper decodes the bundled app_icon as
	 * the share image instead.
	 */
	private String urlBitmap = null;
	// 进度条
	private ProgressBar progressBar;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		// Must be set before initViews, which passes context to Utils.dip2px for the title
		// padding.
		context = this;
		shareService = com.umeng.socialize.controller.UMServiceFactory.getUMSocialService("com.umeng.share");
		initViews();

		Intent i = getIntent();
		
		title = i.getStringExtra("title");
		url = i.getStringExtra("url");
		urlBitmap = i.getStringExtra("urlBitmap");
		// A missing "title" extra keeps "详情", the same text initViews already put there.
		if (title != null) {
			titleView.setText(title);
		} else {
			titleView.setText("详情");
		}
		Log.v(TAG, TAG + url);
		// Has to follow initViews because it changes the visibility of travelBoxView and of the
		// six platform views.
		updateSharePlatforms(url);
		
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
		
		// MyWebChromeClient receives the horizontal progress bar and a ShareChromeCallback bound
		// to this activity.
		webView.setWebChromeClient(new MyWebChromeClient(progressBar,new ShareChromeCallback(this)));
		 webView.setWebViewClient(new MyWebViewClient(context));
		webView.loadUrl(i.getStringExtra("url"));
 
		// Listeners are bound last, once every view exists; each one routes to onClick.
		bindShareClicks();
	}

	// 将SSO授权结果交给分享SDK处理
	@Override
	protected void onActivityResult(int paramInt1, int paramInt2,
			Intent paramIntent) {
		super.onActivityResult(paramInt1, paramInt2, paramIntent);
		// The request code selects an SSO handler from shareService's config; results with no
		// matching handler are ignored after super runs.
		com.umeng.socialize.sso.UMSsoHandler ssoHandler = this.shareService.getConfig().getSsoHandler(paramInt1);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(paramInt1, paramInt2, paramIntent);
		}
	}

	/**
	 * 初始化分享
	 * 
	 * @param stitle
	 */
	void loadShareHelper(String stitle) {
		// Builds nothing unless both stitle and url are non-null; stitle is used as both the share
		// title and the content. With no urlBitmap the app icon bitmap is passed, otherwise the
		// bitmap is null and urlBitmap is passed last.
		if (stitle != null && url != null) {

			if (urlBitmap == null) {
				Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.app_icon);
				shareHelper = new ShareUtils(stitle, stitle, url, bitmap,context, this, shareService,urlBitmap);
			} else {
				shareHelper = new ShareUtils(stitle, stitle, url, null,context, this, shareService,urlBitmap);
			}
		}
	}

	private void bindShareClicks() {
		backView.setOnClickListener(this);
		travelBoxView.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		shareLayoutAll.setOnClickListener(this);
		shareLinearLayout.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		friendCircleView.setOnClickListener(this);
		weixinView.setOnClickListener(this);
		weiboView.setOnClickListener(this);
		qqView.setOnClickListener(this);
		qqSpaceView.setOnClickListener(this);
		emailView.setOnClickListener(this);
		cancelLayout.setOnClickListener(this);
	}

	/**
	 * The share button and all six platform buttons start GONE; only updateSharePlatforms makes
	 * them visible again.
	 */
	private void initViews() {
		progressBar = (ProgressBar) findViewById(R.id.pro_bar_hor);
		webView = (WebView) findViewById(R.id.webview);
		shareLayout = (RelativeLayout) findViewById(R.id.share_layout);
		shareLayoutAll = (RelativeLayout) findViewById(R.id.share_layout_all);
		
		shareWeixinView = (TextView) findViewById(R.id.tv_weixin);
		shareFriendsView = (TextView) findViewById(R.id.tv_share_friends);
		cancelView = (TextView) findViewById(R.id.tv_cancel);
		shareLinearLayout = (LinearLayout) findViewById(R.id.share_linearlayout);
		travelBoxView = (TextView) findViewById(R.id.tv_into_travel_box);
		travelBoxView.setText("");
		travelBoxView.setBackgroundResource(R.drawable.btn_share);
		travelBoxView.setVisibility(View.GONE);
		
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("详情");
		// Equal 50dp padding on both sides, converted to pixels, keeps the title text centered.
		titleView.setPadding(Utils.dip2px(context, 50.0F), 0, Utils.dip2px(context, 50.0F), 0);

		backView = (ImageView) findViewById(R.id.image_back);
		friendCircleView = (TextView) findViewById(R.id.friendcircle);
		weixinView = (TextView) findViewById(R.id.weixin);
		weiboView = (TextView) findViewById(R.id.weibo);
		qqView = (TextView) findViewById(R.id.qq);
		qqSpaceView = (TextView) findViewById(R.id.qqspace);
		emailView = (TextView) findViewById(R.id.email);
		friendCircleView.setVisibility(View.GONE);
		weixinView.setVisibility(View.GONE);
		weiboView.setVisibility(View.GONE);
		qqView.setVisibility(View.GONE);
		qqSpaceView.setVisibility(View.GONE);
		emailView.setVisibility(View.GONE);
		cancelLayout = (RelativeLayout) findViewById(R.id.cancleRe);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name is a fixed string rather than TAG; onPageStart and onPageEnd must use the
		// same name to form a pair.
		com.umeng.analytics.MobclickAgent.onPageStart("LineProductDetailWebviewActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("LineProductDetailWebviewActivity");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// animation2 (push_bottom_in) is the one applied, when the tv_into_travel_box case opens
		// the share panel.
		Animation animation = AnimationUtils.loadAnimation(context,R.anim.push_bottom_out);
		Animation animation2 = AnimationUtils.loadAnimation(context,R.anim.push_bottom_in);
		switch (id) {
		case R.id.image_back:
			// Unlike the hardware back key in onKeyDown, this button does not close open panels
			// first; it only walks web history or finishes.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				this.finish();
			}
			break;
		case R.id.share_layout:
			shareLayout.setVisibility(View.GONE);

			break;
		case R.id.tv_cancel:
			shareLayout.setVisibility(View.GONE);
			break;
		case R.id.share_layout_all:
			shareLayoutAll.setVisibility(View.GONE);
			break;
		case R.id.friendcircle:
			// A null shareHelper means loadShareHelper has not built it yet, so the user gets the
			// "网页加载中…" toast; the five cases below follow the same rule.
			if (shareHelper != null) {
				shareHelper.friendsCircle();
			} else {
				BusinessUtil.toastShort(context, "网页加载中…");
			}
			break;

		case R.id.weixin:
			if (shareHelper != null) {
				shareHelper.weixin();
			} else {
				BusinessUtil.toastShort(context, "网页加载中…");
			}
			break;

		case R.id.weibo:
			if (shareHelper != null) {
				shareHelper.weibo();
			} else {
				BusinessUtil.toastShort(context, "网页加载中…");
			}
			break;
		case R.id.qq:
			if (shareHelper != null) {
				shareHelper.QQ();
			} else {
				BusinessUtil.toastShort(context, "网页加载中…");
			}
			break;

		case R.id.qqspace:
			if (shareHelper != null) {
				shareHelper.QQzone();
			} else {
				BusinessUtil.toastShort(context, "网页加载中…");
			}
			break;

		case R.id.email:
			if (shareHelper != null) {
				shareHelper.email();
			} else {
				BusinessUtil.toastShort(context, "网页加载中…");
			}
			break;

		// Hides the whole share panel, the same as tapping the share_layout_all background.
		case R.id.cancleRe:
			shareLayoutAll.setVisibility(View.GONE);
			break;
			
		case R.id.tv_into_travel_box:
			// Shows the share panel; which platform buttons are in it was fixed earlier by
			// updateSharePlatforms.
			shareLayoutAll.setVisibility(View.VISIBLE);
			shareLayoutAll.setAnimation(animation2);
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back first closes shareLayout or shareLayoutAll if one is open, then walks the web history, then finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (shareLayout.getVisibility() == View.VISIBLE) {
				shareLayout.setVisibility(View.GONE);
			} else if (shareLayoutAll.getVisibility() == View.VISIBLE) {
				shareLayoutAll.setVisibility(View.GONE);
			} else {
				if (webView.canGoBack()) {

					webView.goBack();
				} else {
					this.finish();
				}
			}
		}
		return false;
	}
	
	/**
	 * Example: for "page?id=3&shareplatform=1,3", splitting on "?" and "&" yields "shareplatform=1,3".
	 * substring(14) drops the 14-character "shareplatform=" key, leaving "1,3", which shows
	 * friendCircleView and weiboView.
	 */
	private void updateSharePlatforms(String url){
		// If "shareplatform" appears nowhere in the URL, the share button stays hidden and no
		// platform is shown.
		if(url.contains("shareplatform")){
		    	travelBoxView.setVisibility(View.VISIBLE);
				String[] ulrSplit = null;
				String platforms = null;
				// With "&" the URL is split on both "?" and "&"; without it only on "?", so
				// "page?shareplatform=2" gives ["page", "shareplatform=2"]. If several segments
				// match, the last one wins.
				if(url.contains("&")){
					ulrSplit = url.split("[?&]");
					  for(int i = 0; i < ulrSplit.length; i++){
						  if(ulrSplit[i].startsWith("shareplatform=")){
					          platforms = ulrSplit[i].substring(14);
						  }
					  }
				}else{
					ulrSplit = url.split("\\?");
					  for(int i = 0; i < ulrSplit.length; i++){
						  if(ulrSplit[i].startsWith("shareplatform=")){
					          platforms = ulrSplit[i].substring(14);
						  }
					}
				}
				
				
		// platforms stays null when "shareplatform" occurs but never as a segment starting with
		// "shareplatform="; then the share button is visible but no platform button is.
		if (platforms != null) {
			String[] platForm = platforms.split(",");
			for (int i = 0; i < platForm.length; i++) {
				// Codes 1 to 6 map to friend circle, weixin, weibo, QQ, QQ space and email.
				// Unknown codes are ignored, and repeated codes just set VISIBLE again; "2,6"
				// shows weixinView and emailView.
				switch (platForm[i]) {
				case "1":
					friendCircleView.setVisibility(View.VISIBLE);
					break;
				case "2":
					weixinView.setVisibility(View.VISIBLE);
					break;
				case "3":
					weiboView.setVisibility(View.VISIBLE);
					break;
				case "4":
					qqView.setVisibility(View.VISIBLE);
					break;
				case "5":
					qqSpaceView.setVisibility(View.VISIBLE);
					break;
				case "6":
					emailView.setVisibility(View.VISIBLE);
					break;
				}
			}
         }
	}else{
		travelBoxView.setVisibility(View.GONE);
	}
	}

}
