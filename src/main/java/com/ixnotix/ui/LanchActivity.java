/*
 * Launch screen shown at app start. It enables Umeng and Baidu push, sizes a full-screen image,
 * and requests fresh advert data. The image is a saved advert image when a URL is stored, else the
 * bundled launch drawable. On the first launch it shows a three-page guide, whose pager opens
 * MainActivity when the user drags past the last page. On later launches a timer task is
 * scheduled, and the user can skip or tap the advert. Each route forward goes to MainActivity and
 * finishes this screen.
 */
package com.ixnotix.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.b.a.b.c_2;
import com.b.a.b.d_2;
import com.baidu.android.pushservice.PushManager;
import com.ixnotix.R;
import com.ixnotix.adapter.GuidePagerAdapter;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.beans.AdvertBean;
import com.ixnotix.fragment.GuidePageFirstFragment;
import com.ixnotix.fragment.GuidePageSecondFragment;
import com.ixnotix.fragment.GuidePageThirdFragment;
import com.ixnotix.network.RequestManager;
import com.ixnotix.preferences.AppPreferences;
import com.ixnotix.utils.CommonUtils;
import com.ixnotix.utils.ScreenUtils;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Timer;

public class LanchActivity extends BaseActivity implements OnClickListener {

	public static final String LOG_TAG = "LanchActivity--";
	static c_2 imageOptions;
	d_2 imageLoader = d_2.a();
	AdvertBean advertBean;
	private ImageView dotView;
	private TextView skipView;
	private Bitmap launchBitmap;
	private LinearLayout launchLayout, guideLayout, dotContainer;
	private ViewPager guidePager;
	private ArrayList<Fragment> guideFragments;
	float screenHeight, screenWidth;
	Context context;
	ImageView adImage;
	Handler delayHandler;
	/**
	 * Set when the user skips or taps the advert before the timer fires.
	 */
	boolean skipped = false;
	private Timer timer;
	private Bundle extras;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_lanch);
		// 已有任务被带到前台时直接关闭启动页
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
		} else {
			context = this;
			screenWidth = ScreenUtils.getScreenWidth(context);
			screenHeight = ScreenUtils.getScreenHeight(context);
			PushAgent pushAgent = PushAgent.getInstance(context);
			pushAgent.enable();
			pushAgent.setMergeNotificaiton(false);

			// Baidu push is started with the api_key value read from the app metadata.
			PushManager.startWork(getApplicationContext(), 0, CommonUtils.getMetaData(context, "api_key"));

			// initAdImage also looks up the guide and launch layouts, so it must run before the
			// launch-count check below uses them.
			initAdImage();
			requestAdvert();
			if (getIntent() != null) {
				extras = getIntent().getExtras();
			}
			if (AppPreferences.getLaunchCount(context) == 0) {// 第一次打开软件，显示引导页
				guideLayout.setVisibility(View.VISIBLE);
				addDots(3);
				initGuide();
				// Stored as 1 at once, so the guide appears only on this launch even if the user
				// leaves it early.
				AppPreferences.setLaunchCount(context, 1);
			} else {
				launchLayout.setVisibility(View.VISIBLE);
				adImage.setOnClickListener(this);
				skipView.setOnClickListener(this);
				timer = new Timer();
				// The delay is 2000 ms. The click listeners set just above exist only on this
				// branch, so the skip and advert handlers always find timer created when they call
				// cancel.
				timer.schedule(new LaunchTimerTask(this), 2000);
			}
		}

	}

	/**
	 * Copies the launch intent's extras, when present, into the MainActivity intent. It then
	 * finishes, so back does not return to the launch screen.
	 */
	final void startMainActivity() {
		Intent intent = new Intent();
		intent.setClass(context, MainActivity.class);
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivity(intent);
		finish();

	}

	// 点击项目处理方法
	private void handleAdClick() {
		// Picks one MainActivity extra by priority. A non-empty id goes as productID; else a
		// non-null data list goes as list; else a non-empty url goes as url. For example, an id of
		// "" with a list present takes the list branch. With no bean, or none of these set,
		// startMainActivity runs, and only that path forwards the launch extras.
		skipped = true;
		timer.cancel();
		Log.v(LOG_TAG, LOG_TAG + "点击图");
		if (advertBean != null) {
			Log.v(LOG_TAG, LOG_TAG + "bean不是空");
			Intent intent = new Intent();
			if (advertBean.getId() != null && !advertBean.getId().equals("")) {
				Log.v(LOG_TAG, LOG_TAG + "bean是id");
				intent.setClass(context, MainActivity.class);
				intent.putExtra("productID", advertBean.getId());
				startActivity(intent);
				finish();
			} else if (advertBean.getDataList() != null) {
				Log.v(LOG_TAG, LOG_TAG + "bean是list");
				intent.setClass(context, MainActivity.class);
				intent.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) advertBean.getDataList());
				startActivity(intent);
				finish();
			} else if (advertBean.getUrl() != null && !advertBean.getUrl().equals("")) {
				Log.v(LOG_TAG, LOG_TAG + "bean是url" + advertBean.getUrl());
				intent.setClass(context, MainActivity.class);
				intent.putExtra("url", advertBean.getUrl());
				startActivity(intent);
				finish();
			} else {
				startMainActivity();
			}
		} else {
			startMainActivity();
		}
	}

	private void initAdImage() {
		// Rebuilt on each create and kept in a static field shared by all instances.
		imageOptions = new c_2.a_2().a(R.drawable.lanch).b(R.drawable.lanch).c(R.drawable.lanch).b()
																	.a(new LaunchImageLoadListener(this)).c().a(Bitmap.Config.RGB_565).d();
		// 适配launch图片
		adImage = (ImageView) findViewById(R.id.image_ad);
		FrameLayout.LayoutParams lpImage = (FrameLayout.LayoutParams) adImage.getLayoutParams();
		// Stretches the image to the full screen size measured in onCreate.
		lpImage.width = (int) screenWidth;
		lpImage.height = (int) screenHeight;
		adImage.setLayoutParams(lpImage);
		// 本地保存了广告图地址时加载该图，否则加载本地启动图，均以fade in进入
		if (!AppPreferences.getAdvertImageUrl(context).equals("")) {
			Log.v(LOG_TAG + "启动图片", AppPreferences.getAdvertImageUrl(context));
			imageLoader.a(AppPreferences.getAdvertImageUrl(context), adImage, imageOptions);
			adImage.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in_1s));
		} else {
			// Only this path fills launchBitmap, so onDestroy has a bitmap to recycle only when no
			// advert URL was saved.
			launchBitmap = ScreenUtils.scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.lanch), screenWidth, screenHeight);
			adImage.setImageBitmap(launchBitmap);
			adImage.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in_1s));
		}
		skipView = (TextView) findViewById(R.id.tv_jump);
		// 引导页初始化
		guideLayout = (LinearLayout) findViewById(R.id.layout_guide);
		launchLayout = (LinearLayout) findViewById(R.id.layout_lanch);
		guidePager = (ViewPager) findViewById(R.id.viewPager);
		dotContainer = (LinearLayout) findViewById(R.id.linQuanQuan);
		delayHandler = new LaunchHandler(this);

	}

	// 引导页加小点
	@SuppressLint("NewApi")
	private void addDots(int seletedIndex) {
		// The argument is used as a dot count. A count of 0 or 1 adds no dots and returns before
		// selectDot runs.
		if (seletedIndex == 1 || seletedIndex == 0) {
			return;
		} else {
			// Each dot starts as the faint alpha-50 drawable with 10 dp side margins. selectDot(0)
			// afterwards highlights the first one at alpha 200.
			for (int i = 0; i < seletedIndex; i++) {
				dotView = new ImageView(context);
				Drawable draw = context.getResources().getDrawable(R.drawable.point_black_1);
				draw.setAlpha(50);
				dotView.setImageDrawable(draw);
				LinearLayout.LayoutParams layoutPramar = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				int dotMargin = ScreenUtils.dipToPx(context, 10);
				layoutPramar.setMargins(dotMargin, 0, dotMargin, 0);
				dotView.setLayoutParams(layoutPramar);
				dotContainer.addView(dotView);
			}
		}
		selectDot(0);
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private void selectDot(int position) {
		// Works from the dot views actually in the container. A position past the last dot leaves
		// every dot faint, and an empty container does nothing.
		int dotsNumber = dotContainer.getChildCount();
		for (int i = 0; i < dotsNumber; i++) {
			if (i == position) {
				Drawable selectDraw = context.getResources().getDrawable(R.drawable.point_black);
				selectDraw.setAlpha(200);
				((ImageView) dotContainer.getChildAt(i)).setImageDrawable(selectDraw);
			} else {
				Drawable unselectDraw = context.getResources().getDrawable(R.drawable.point_black_1);
				unselectDraw.setAlpha(50);
				((ImageView) dotContainer.getChildAt(i)).setImageDrawable(unselectDraw);
			}
		}
	}

	private void requestAdvert() {
		AdvertRequest advertRequest = new AdvertRequest(this, 1, "http://api.travel-app.example/api/mindex/advert", new AdvertSuccessListener(this), new AdvertErrorListener(this));
		// The request goes on the RequestManager queue, and its success and error listeners both
		// receive this activity.
		RequestManager.getInstance(context).getRequestQueue().add(advertRequest);

	}

	/**
	 * The three pages here must match addDots(3) in onCreate and the last index 2 checked in
	 * onPageScrolled.
	 */
	public void initGuide() {
		guidePager = (ViewPager) findViewById(R.id.viewPager);
		guideFragments = new ArrayList<Fragment>();
		GuidePageFirstFragment guidePage1 = new GuidePageFirstFragment();
		GuidePageSecondFragment guidePage2 = new GuidePageSecondFragment();
		GuidePageThirdFragment guidePage3 = new GuidePageThirdFragment();
		guideFragments.add(guidePage1);
		guideFragments.add(guidePage2);
		guideFragments.add(guidePage3);
		GuidePagerAdapter guideAdapter = new GuidePagerAdapter(getSupportFragmentManager(), guideFragments);
		guidePager.setAdapter(guideAdapter);
		guidePager.setCurrentItem(0);
		guidePager.setOnPageChangeListener(new PageChangeListener());
	}

	public class PageChangeListener implements OnPageChangeListener {

		/**
		 * True only while the scroll state is DRAGGING; settling or idle clears it.
		 */
		private boolean dragging;

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// On the last page, index 2, a further drag produces no offset. So position 2 with
			// zero offset and zero pixels while dragging means the user is pulling past the end.
			if (arg0 == 2 && arg1 == 0 && arg2 == 0 && dragging) {
				startMainActivity();
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			if (arg0 == ViewPager.SCROLL_STATE_DRAGGING) {
				dragging = true;
			} else {
				dragging = false;
			}
		}

		@Override
		public void onPageSelected(int arg0) {
			selectDot(arg0);

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// timer exists only on non-first launches; cancelling it stops the scheduled task from
		// firing after the activity is gone.
		if (timer != null) {
			timer.cancel();
		}
		// Null when the advert URL path was used; the isRecycled check guards against a second
		// recycle.
		if (launchBitmap != null && !launchBitmap.isRecycled()) {
			launchBitmap.recycle();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_jump:// 点击跳过按钮
			// Marks the skip and cancels the timer before leaving, so the scheduled task cannot
			// fire afterwards.
			skipped = true;
			timer.cancel();
			startMainActivity();
			break;
		case R.id.image_ad:// 点击广告图的时候
			handleAdClick();
			break;
		}
	}

	public Bitmap getLaunchBitmap() {
		return launchBitmap;
	}

	public AdvertBean getAdvertBean() {
		return advertBean;
	}
}
