/*
 * Builds a page with a banner ViewPager and its row of dot indicators, two recommendation images,
 * a four-column product grid and a list. onCreate finds and sizes the views in initViews, then
 * loadSubjects queues a network request whose response and error listeners are separate classes.
 * The banner auto-advances through a java.util.Timer: startBannerTimer schedules a BannerTask that
 * every three seconds sends the next page index to bannerHandler. onDestroy cancels the timer and
 * drops pending messages. PageChangeListener keeps the dots in step with the pager through
 * selectIndicator, and onClick routes the two recommendation images to a detail, list or web
 * screen.
 */
package com.ixnotix.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.adapter.BaseListAdapter;
import com.ixnotix.adapter.ProductListAdapter;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.beans.AdvertBean;
import com.ixnotix.beans.ProductBean;
import com.ixnotix.customViews.MyGridView;
import com.ixnotix.customViews.MyListView;
import com.ixnotix.network.RequestManager;
import com.ixnotix.picturecache.ImageCache;
import com.ixnotix.util.CommonUtils;
import com.ixnotix.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CruiseSubjectActivity extends BaseActivity implements View.OnClickListener {
	Context context;

	ImageCache pictureCache;
	BaseListAdapter<ProductBean> subjectAdapter;
	ProductListAdapter listAdapter;
	MyGridView productGrid;
	MyListView listView;
	ViewPager viewPager;
	List<ProductBean> subjects;
	/**
	 * onClick reads entries 0 and 1 for the two recommendation images and checks for null and size
	 * before using them.
	 */
	List<AdvertBean> recommendations;
	/**
	 * startBannerTimer, stopBannerTimer and BannerTask act only when this holds more than one
	 * entry.
	 */
	List<AdvertBean> banners;
	List<ImageView> imageViews = null;
	String startSource, startId;
	private TextView travelBoxView, titleView;
	private ImageView backButton, dotView;
	ImageView recommendImage1, recommendImage2;
	private Handler bannerHandler;
	private BannerTask bannerTask;
	private Timer bannerTimer;
	LinearLayout dotLayout, allLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_cruise_subject);
		// Set before initViews, which passes it to ScreenUtils.
		context = this;
		Intent intent = getIntent();
		startSource = intent.getStringExtra("start");
		startId = intent.getStringExtra("startID");
		initViews();
		pictureCache = new ImageCache();
		loadSubjects();
		// Click listeners are attached only after initViews has found these views.
		backButton.setOnClickListener(this);
		recommendImage1.setOnClickListener(this);
		recommendImage2.setOnClickListener(this);

		setListeners();
	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		// The handler is created here, so onDestroy depends on initViews having run. The timer is
		// cancelled and nulled in onDestroy, after which startBannerTimer no longer schedules.
		bannerHandler = new BannerHandler(this);
		bannerTimer = new Timer();

		dotLayout = (LinearLayout) findViewById(R.id.linQuanQuan);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
		// The pager is five eighths of the screen width tall; a 720 px wide screen gives 450 px.
		layoutParams.height = (int) (ScreenUtils.getScreenWidth(context) * 5.0f / 8.0f);
		viewPager.setLayoutParams(layoutParams);

		backButton = (ImageView) findViewById(R.id.image_back);

		travelBoxView = (TextView) findViewById(R.id.tv_into_travel_box);
		travelBoxView.setVisibility(View.GONE);

		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.cruise));

		productGrid = (MyGridView) findViewById(R.id.gridview);
		productGrid.setNumColumns(4);
		allLayout = (LinearLayout) findViewById(R.id.layout_all);
		recommendImage1 = (ImageView) findViewById(R.id.image_recommend1);
		recommendImage2 = (ImageView) findViewById(R.id.image_recommend2);
		LinearLayout.LayoutParams recommendParams = (LinearLayout.LayoutParams) recommendImage1.getLayoutParams();
		// Both recommendation images share this one LayoutParams object, a quarter of the screen
		// width tall (180 px on a 720 px screen). Changing it later changes both images.
		recommendParams.height = (int) (ScreenUtils.getScreenWidth(context) * 1.0f / 4.0f);
		recommendImage1.setLayoutParams(recommendParams);
		recommendImage2.setLayoutParams(recommendParams);

		listView = (MyListView) findViewById(R.id.listview);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.a.f.a("CruiseSubjectActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.a.f.b("CruiseSubjectActivity");
	}

	@Override
	protected void onDestroy() {
		// Timer.cancel discards scheduled tasks and ends the timer thread. Removing every callback
		// and message with a null token then drops banner messages already queued, so none are
		// handled after the activity is gone.
		if (bannerTimer != null) {
			bannerTimer.cancel();
			bannerTimer = null;
		}
		bannerHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 加载邮轮专题列表
	 */
	private void loadSubjects() {
		// Offline, only a toast is shown; no loading dialog appears and no request is queued.
		if (!CommonUtils.isNetworkAvailable(context)) {
			CommonUtils.showToast(context, "呀！没网络了");
		} else {
			CommonUtils.showLoadingDialog(context);
			BannerRequest bR = new BannerRequest(this, 1, "http://api.travel.example/api/mproduct/liner",
					new BannerResponseListener(this), new BannerErrorListener(this));
			RequestManager.getInstance(context).getRequestQueue().add(bR);
		}
	}

	/**
	 * 创建banner的点Indicator
	 */
	private void createIndicators(int length, LinearLayout dotLayout) {
		if (dotLayout != null) {
			dotLayout.removeAllViews();
		}
		// Zero or one banner gets no dots at all. Otherwise one dot per banner is added and the
		// first one is highlighted.
		if (length != 1 && length != 0) {
			for (int i = 0; i < length; i++) {
				// The field is overwritten on each pass and ends up holding the last dot.
				dotView = new ImageView(context);
				android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(
						android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(ScreenUtils.dip2px(context, 5.0f), 0, ScreenUtils.dip2px(context, 5.0f), 0);
				dotView.setLayoutParams(new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
						android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));

				@SuppressWarnings("deprecation")
				Drawable drawable = context.getResources().getDrawable(R.drawable.point_white);
				drawable.setAlpha(200);
				dotView.setImageDrawable(drawable);
				// The params passed to addView, with 5 dp side margins, are the ones each dot
				// keeps; they replace those set on it above.
				dotLayout.addView(dotView, layoutParams);
			}
			selectIndicator(0, dotLayout);
		}
	}

	/**
	 * 选中某个轮播图的下标
	 * 
	 * @param index
	 * @param dotLayout
	 */
	@SuppressWarnings("deprecation")
	private void selectIndicator(int index, LinearLayout dotLayout) {
		// Repaints every child: the one at index gets point_black and all others get point_white,
		// both at alpha 200 of 255. An index outside the child range leaves all dots white. Each
		// child is cast to ImageView, so dotLayout must hold only ImageViews.
		int count = dotLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			if (i == index) {
				Drawable drawable = context.getResources().getDrawable(R.drawable.point_black);
				drawable.setAlpha(200);
				((ImageView) dotLayout.getChildAt(i)).setImageDrawable(drawable);
			} else {
				Drawable drawable = context.getResources().getDrawable(R.drawable.point_white);
				drawable.setAlpha(200);
				((ImageView) dotLayout.getChildAt(i)).setImageDrawable(drawable);
			}
		}
	}

	/**
	 * 开始banner自动播放定时器
	 */
	public void startBannerTimer() {
		// Runs only with more than one banner and a live timer. Any previous task is cancelled
		// first so only one fires. A new TimerTask is built each time because a scheduled task
		// cannot be scheduled again. The first run comes 3000 ms after the call, then every 3000
		// ms.
		if (banners != null && banners.size() > 1 && bannerTimer != null) {
			if (bannerTask != null) {
				bannerTask.cancel();
			}
			bannerTask = new BannerTask();
			bannerTimer.schedule(bannerTask, 3000, 3000);
		}
	}

	/**
	 * 停止banner自动播放定时器
	 */
	public void stopBannerTimer() {
		// Cancels only the task; the Timer stays alive so startBannerTimer can schedule again.
		if (banners != null && banners.size() > 1 && bannerTask != null) {
			bannerTask.cancel();
		}
	}

	class BannerTask extends TimerTask {

		@Override
		public void run() {
			// Runs on the Timer's background thread. message.what carries the current item plus
			// one, e.g. 2 while page 1 is showing.
			System.out.println("banner playing");
			Message message = new Message();
			if (banners != null && banners.size() > 1) {
				message.what = viewPager.getCurrentItem() + 1;
				bannerHandler.sendMessage(message);
			}
		}
	}

	/**
	 * ViewPager的改变监听器
	 */
	public class PageChangeListener implements ViewPager.OnPageChangeListener {
		private List<ImageView> dots;
		private LinearLayout dotLayout;
		private ViewPager viewPager;
		/**
		 * Subtracted from dots.size() to get the number of indicator positions used for the
		 * modulo.
		 */
		private int offset = 0;

		public PageChangeListener(List<ImageView> dots, ViewPager viewPager, LinearLayout dotLayout, int offset) {
			this.dots = dots;
			this.viewPager = viewPager;
			this.dotLayout = dotLayout;
			this.offset = offset;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int selectedPosition) {
			// Maps a pager position onto a dot index by modulo: with 5 entries in dots and offset
			// 2, position 4 gives 4 % 3 = 1. dots.size() must exceed offset, or the modulo by zero
			// throws ArithmeticException.
			selectIndicator(selectedPosition % (dots.size() - offset), dotLayout);
		}
	}

	/**
	 * 设置列表、网格的item点击事件和banner的触摸事件
	 */
	private void setListeners() {
		listView.setOnItemClickListener(new SubjectItemClickListener(this));
		productGrid.setOnItemClickListener(new GridItemClickListener(this));
		viewPager.setOnTouchListener(new BannerTouchListener(this));
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		case R.id.image_recommend1:
			// Button 1 needs at least one recommendation and button 2 at least two. The first
			// non-null of product id, product list and URL decides the target, in that order; if
			// all three are null, no screen opens. The product list is cast to ArrayList, so it
			// must be one for the extra to be set.
			if (recommendations != null && recommendations.size() >= 1) {
				intent = new Intent();
				com.umeng.a.f.b(context, "steamer_topics_offspring");
				if (recommendations.get(0).getProductId() != null) {
					intent.setClass(context, LineProductDetailActivity.class);
					intent.putExtra("productID", recommendations.get(0).getProductId());
					startActivity(intent);
				} else if (recommendations.get(0).getProductList() != null) {
					intent.setClass(context, ProductListActivity.class);
					intent.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) recommendations.get(0).getProductList());
					startActivity(intent);
				} else if (recommendations.get(0).getUrl() != null) {
					intent.setClass(context, WebviewAllActivity.class);
					intent.putExtra("url", recommendations.get(0).getUrl());
					startActivity(intent);
				}
			}
			break;
		case R.id.image_recommend2:
			if (recommendations != null && recommendations.size() >= 2) {
				intent = new Intent();
				com.umeng.a.f.b(context, "steamer_topics_parents");
				if (recommendations.get(1).getProductId() != null) {
					intent.setClass(context, LineProductDetailActivity.class);
					intent.putExtra("productID", recommendations.get(1).getProductId());
					startActivity(intent);
				} else if (recommendations.get(1).getProductList() != null) {
					intent.setClass(context, ProductListActivity.class);
					intent.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) recommendations.get(1).getProductList());
					startActivity(intent);
				} else if (recommendations.get(1).getUrl() != null) {
					intent.setClass(context, WebviewAllActivity.class);
					intent.putExtra("url", recommendations.get(1).getUrl());
					startActivity(intent);
				}
			}
			break;

		}

	}
}
