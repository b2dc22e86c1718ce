/*
 * Runs the app's launch screen. On the first run it shows a three-page guide whose dots follow the
 * page, and opens the main screen when the user drags past the last page. On later runs it shows a
 * launch layout and opens the main screen after 3 seconds, unless a tap on the ad, the enter text
 * or the jump text has already done so. Meanwhile an ad is fetched over the network; if it parses,
 * its bean decides which extras the main screen gets when the ad is tapped. Launch extras are
 * forwarded only on the plain path.
 */
package com.ixnotix;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.android.pushservice.PushManager;
import com.ixnotix.adapter.MyPagerAdapterFragment;
import com.ixnotix.base.BaseFragmentActivity;
import com.ixnotix.beans.FirstPageFocusBean;
import com.ixnotix.net.ParamsUtil;
import com.ixnotix.net.SingletonRequestQueue;
import com.ixnotix.picturecache.DownLoadImage;
import com.ixnotix.results.ThreeSortResult;
import com.ixnotix.utils.BusinessUtil;
import com.ixnotix.utils.SharepreferenceUtil;
import com.ixnotix.utils.StringUtil;
import com.ixnotix.utils.Utils;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class LanchActivity extends BaseFragmentActivity implements View.OnClickListener{

	public static final String TAG = "LanchActivity--";

	private Context mContext;

	private ViewPager mPager;

	private ArrayList<Fragment> fragmentList;

	private ImageView imageAd;

	private TextView tvEnter;
	
	private TextView tvJump;

	private LinearLayout layoutGuide;

	private ImageView imageView;

	private ImageView imageLogo;

	private ImageView imageLogoFragment;

	private LinearLayout linQuanQuan;

	private LinearLayout layoutLanch;

	private Timer timer;

	/**
	 * Set when the user taps the ad, the enter text or the jump text; the timer's handler then
	 * does nothing, so the main screen is not started twice.
	 */
	private boolean flagIsClickAd = false;

	/**
	 * Extras the activity was launched with, forwarded unchanged by startMainActivity; null when
	 * there were none.
	 */
	private Bundle bun;

	/**
	 * Created on the main thread in onCreate, so a message sent from the timer's background thread
	 * is handled on the UI thread, where starting an activity is allowed.
	 */
	private Handler handler;

	private DownLoadImage loadImage;

	/**
	 * Null until the ad image has downloaded.
	 */
	public Bitmap getBitmapAd() {
		return bitmapAd;
	}


	private Bitmap bitmapAd;

	private FirstPageFocusBean bean;

	/**
	 * Null until an ad response has been parsed with a bean; stays null on a parse error or a
	 * network failure.
	 */
	public FirstPageFocusBean getBean() {
		return bean;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lanch);
		mContext = this;

		PushAgent mPushAgent = PushAgent.getInstance(mContext);
		mPushAgent.enable();
		mPushAgent.setMergeNotificaiton(false);


		// A failure to start push registration is swallowed so the launch screen still opens.
		try {
			PushManager.startWork(getApplicationContext(), 
					0, 
					BusinessUtil.getMetaValue(mContext, "api_key")); 
		} catch (Exception e) {}

		
		//初始化view
		initView();
		
		loadImage=new DownLoadImage();
		// The ad request runs alongside the 3 second timer; if it has not returned when the user
		// taps, bean is still null and the tap leads to the plain main screen.
		getAdPicture();

		//接收启动时传入的bundle
		Intent intent = getIntent();
		if(intent != null){
			bun = getIntent().getExtras();
		}

		//判断是否第一次
		if(SharepreferenceUtil.getGuideFlag(mContext) == 0){
			// Guide flag 0 means first run; it is set to 1 straight away, so the guide shows only
			// once even if the user leaves before the last page.
			layoutGuide.setVisibility(View.VISIBLE);
			// One dot per guide fragment added in InitViewPager.
			addQuanQuan(3);
			InitViewPager();
			SharepreferenceUtil.setGuideFlag(mContext, 1);
		}else{
			layoutLanch.setVisibility(View.VISIBLE);
			//开启定时器
			imageAd.setOnClickListener(this);
			tvJump.setOnClickListener(this);
			tvEnter.setOnClickListener(this);
			// The listeners and the timer exist only on this path, so startAd can cancel timer
			// without a null check while onDestroy must check it.
			timer = new Timer();
			// The task reads handler when it fires, not when it is scheduled, so the assignment
			// further down in this same onCreate call is in place long before the 3000 ms delay
			// ends.
			timer.schedule(new TimerTask(){

				@Override
				public void run() {
					//发送消息给hander
					Message ms = handler.obtainMessage();
					handler.sendMessage(ms);
				}

			}, 3000);
		}


		//定时器的handler
		handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(!flagIsClickAd){
					startMainActivity();
				}
			}

		};

	}

	/**
	 * Opens the main screen with the launch extras, if any, and finishes this activity so Back
	 * does not return to it.
	 */
	@SuppressWarnings("deprecation")
	private void startMainActivity() {
		Intent intent = new Intent();
		intent.setClass(mContext, MainActivity.class);
		if(bun != null){
			intent.putExtras(bun);
		}
		startActivity(intent);
		finish();
	}

	/**
	 * Checks the ad bean in this order: a non-empty id, then a non-null list, then a non-empty
	 * url. It falls back to startMainActivity when none applies or no bean arrived; the three ad
	 * paths do not forward the launch extras.
	 */
	@SuppressWarnings("deprecation")
	private void startAd() {
		flagIsClickAd = true;
		// timer is non-null here because the listeners that call this method are registered only
		// on the path that creates it.
		timer.cancel();
		Log.v(TAG,TAG +"点击图");
		if(bean != null){
			Log.v(TAG,TAG +"bean不是空");
			Intent intent = new Intent();
			if(bean.getId() != null 
					&& !bean.getId().equals("")){
				Log.v(TAG,TAG +"bean是id");
				intent.setClass(mContext, MainActivity.class);
				intent.putExtra("productID", bean.getId());
				startActivity(intent);
				finish();
			}else if(bean.getBeanList() != null){
				Log.v(TAG,TAG +"bean是list");
				intent.setClass(mContext, MainActivity.class);
				// The cast requires getBeanList to return an ArrayList of Parcelable items, or a
				// ClassCastException is thrown.
				intent.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) bean.getBeanList());
				startActivity(intent);
				finish(); 
			}else if(bean.getUrl() != null
					&& !bean.getUrl().equals("")){
				Log.v(TAG,TAG +"bean是url" + bean.getUrl());
				intent.setClass(mContext, MainActivity.class);
				intent.putExtra("url",bean.getUrl());
				startActivity(intent);
				finish();
			}else{
				startMainActivity();
			}
		}else{
			startMainActivity();
		}
	}


	private void initView() {
		imageAd = (ImageView) findViewById(R.id.image_ad);
		tvEnter = (TextView) findViewById(R.id.tv_enter);
		tvEnter.setVisibility(View.GONE);
		tvJump = (TextView) findViewById(R.id.tv_jump);
		layoutGuide = (LinearLayout) findViewById(R.id.layout_guide);
		layoutLanch = (LinearLayout) findViewById(R.id.layout_lanch);
		imageLogo = (ImageView) findViewById(R.id.image_logo);
		imageLogoFragment = (ImageView) findViewById(R.id.image_logo_fragment);

		// These casts require the ad image and logo to sit in LinearLayouts and the fragment logo
		// in a FrameLayout in the layout file.
		LinearLayout.LayoutParams paramImageAd = (LinearLayout.LayoutParams) imageAd.getLayoutParams();
		FrameLayout.LayoutParams paramImageLogoFragmet = (FrameLayout.LayoutParams) imageLogoFragment.getLayoutParams();
		LinearLayout.LayoutParams paramImageLogo = (LinearLayout.LayoutParams) imageLogo.getLayoutParams();
		int screemWidth = (int)Utils.getScreemWidth(mContext);

		paramImageAd.width = screemWidth;
		// Keeps a 710:870 width-to-height ratio with integer division: a 1080 px wide screen gives
		// 1080*870/710 = 1323 px.
		paramImageAd.height =  screemWidth * 870 / 710;
		imageAd.setLayoutParams(paramImageAd);

		// Logo height is 21/80 of the screen width, truncated: 1080 px gives 283.5, set as 283.
		paramImageLogo.height = (int) (Utils.getScreemWidth(mContext) * 21 / 80f);
		paramImageLogoFragmet.height = (int) (Utils.getScreemWidth(mContext) * 21 / 80f);
		imageLogo.setLayoutParams(paramImageLogo);
		imageLogoFragment.setLayoutParams(paramImageLogoFragmet);

		mPager = (ViewPager) findViewById(R.id.viewPager);
		linQuanQuan = (LinearLayout) findViewById(R.id.linQuanQuan);
		FrameLayout.LayoutParams paramQuan = (FrameLayout.LayoutParams) linQuanQuan.getLayoutParams();
		paramQuan.setMargins(0, 0, 0, Utils.dip2px(mContext, 2));
		linQuanQuan.setLayoutParams(paramQuan);
	}


	private void addQuanQuan(int size){

		// No dots for zero or one page.
		if(size == 1 || size == 0)
			return;
		for(int i = 0;i < size;i++){
			// The field ends up holding the last dot added.
			imageView = new ImageView(mContext);
			Drawable image = mContext.getResources().getDrawable(R.drawable.point_black_1);
			image.setAlpha(50);
			imageView.setImageDrawable(image);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT);
			int margrin = Utils.dip2px(mContext, 10);
			layoutParams.setMargins(margrin, 0, margrin, 0);

			imageView.setLayoutParams(layoutParams);
			linQuanQuan.addView(imageView);
		}
		// Starts with the first dot highlighted, matching the pager's initial item.
		refreshQuanQuan(0);

	}


	/**
	 * Gives the dot at position the darker, more opaque image and resets all others; a position
	 * outside the child range leaves every dot faint.
	 */
	private void refreshQuanQuan(int position){

		int count = linQuanQuan.getChildCount();

		for(int i = 0;i < count;i++){
			if(i == position){
				Drawable image = mContext.getResources().getDrawable(R.drawable.point_black);
				image.setAlpha(200);
				((ImageView)linQuanQuan.getChildAt(i)).setImageDrawable(image);
			}else{
				Drawable image = mContext.getResources().getDrawable(R.drawable.point_black_1);
				image.setAlpha(50);
				((ImageView)linQuanQuan.getChildAt(i)).setImageDrawable(image);
			}
		}
		
	}


	/**
	 * 
	 *  获取广告图 
	 * 
	 */
	private void getAdPicture(){

		Response.Listener<String> listener = new Response.Listener<String>(){

			@Override
			public void onResponse(String response) {
				Log.v(TAG, TAG + response);
				ThreeSortResult result = new ThreeSortResult(mContext);
				try {
					result.fromJsonToStr(new JSONObject(response));
				} catch (JSONException e) {
					e.printStackTrace();
					Log.v(TAG, TAG + "获取广告图数据解析错误" + e.toString());
					// Leaves bean unchanged, so a tap falls through to the plain main screen.
					return;
				}

				if(result.getBean() != null){
					bean = result.getBean();
					// The bean is kept even if the image never loads, so a tap still follows the
					// bean's target.
					loadImage.loadImage(result.getBean().getImg(), new DownLoadImage.ImageCallBack() {
						
						@Override
						public void imageLoad(Bitmap view) {
							bitmapAd=view;
							imageAd.setImageBitmap(view);
							imageAd.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_in_1s));
						}
					});
				}

			}
		};


		com.android.volley.Response.ErrorListener errorListener = new com.android.volley.Response.ErrorListener(){

			// Network errors are ignored, and the launch flow does not wait for the ad.
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		};

		StringRequest stringRequest = new StringRequest(Request.Method.POST,"http://api.travel.example/api/mindex/advert",listener,errorListener){
			@Override
			protected Map<String,String> getParams() throws AuthFailureError {
				// Sent as the POST form body.
				Map<String,String> map = ParamsUtil.getDefaultMap(mContext);
				Log.v(TAG, TAG + StringUtil.logTestUrl("http://api.travel.example/api/mindex/advert", map));
				return map;

			}
		};

		SingletonRequestQueue.getInstance(mContext).getRequestQueue().add(stringRequest);

	}






	/**
	 * Three fragments; MyOnPageChangeListener treats index 2 as the last page, so changing the
	 * count means changing that check too.
	 */
	public void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.viewPager);
		fragmentList = new ArrayList<Fragment>();
		Fragment fragment1 = new GuidanceFragment1();
		Fragment fragment2 = new GuidanceFragment2();
		Fragment fragment3 = new GuidanceFragment3();
		fragmentList.add(fragment1);
		fragmentList.add(fragment2);
		fragmentList.add(fragment3);
		mPager.setAdapter(new MyPagerAdapterFragment(getSupportFragmentManager(),
				fragmentList));
		mPager.setCurrentItem(0);// 设置viewPager当前的列表为Fragment1
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		private boolean isScrolling;

		@Override
		public void onPageScrollStateChanged(int state) {
			// isScrolling is true only while the user's finger is dragging, not while the pager
			// settles.
			if(state == ViewPager.SCROLL_STATE_DRAGGING){
				isScrolling = true;
			}else{
				isScrolling = false;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
			// Fires when the user drags while the last page rests at zero offset, which happens on
			// trying to swipe past the end; isScrolling is cleared first so the main screen is
			// started once.
			if(position == 2){
				if(positionOffset == 0){
					if(positionOffsetPixels == 0){
						if(isScrolling){
							isScrolling = false;
							startMainActivity();
						}
					}
				}
			}
		}

		@Override
		public void onPageSelected(int arg0) {
			refreshQuanQuan(arg0);
		}
	}

	@Override
	protected void onDestroy() {
		if(timer != null){
			timer.cancel();
		}
		// Drops a message the timer has already queued, so startMainActivity does not run after
		// destroy.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_ad:
			startAd();
			break;
		// The enter text behaves like a tap on the ad.
		case R.id.tv_enter:
			startAd();
			break;
		case R.id.tv_jump:
			// Setting the flag stops an already queued timer message from starting the main screen
			// a second time.
			flagIsClickAd = true;
			startMainActivity();
			break;
		default:
			break;
		}
	}


}
