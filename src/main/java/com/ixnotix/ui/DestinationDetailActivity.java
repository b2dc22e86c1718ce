/*
 * Shows one destination's detail screen. onCreate reads the destination and start ids from the
 * intent, then posts a detail request and a first products request through the shared Volley
 * queue, each with listener objects that receive this activity. Scrolling fades a compact title
 * bar in or out around a 100-pixel offset and, near the bottom, asks for more products while
 * canLoadMore is set and isLoadingMore is clear. The subscribe control picks a subscribe or
 * unsubscribe request by subscribeState. The inner tasks add or remove push tags off the main
 * thread and, if that throws, send the opposite request to roll the server back.
 */
package com.ixnotix.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.baidu.android.pushservice.PushManager;
import com.ixnotix.LoginActivity;
import com.ixnotix.R;
import com.ixnotix.adapter.DestDetailAdapter;
import com.ixnotix.adapter.TodayThrowOrderAdapter;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.base.MyApplication;
import com.ixnotix.beans.TodayThrowOrderBean;
import com.ixnotix.beans.DestDetailBaseBean;
import com.ixnotix.customViews.MyGridView;
import com.ixnotix.customViews.MyScrollViewGetY;
import android.widget.ProgressBar;
import com.ixnotix.utils.SharepreferenceUtil;
import com.ixnotix.net.SingletonRequestQueue;
import com.ixnotix.order.DestinationDetail;
import com.ixnotix.utils.BusinessUtil;
import com.ixnotix.utils.Utils;
import com.ixnotix.utils.BaiduPushUtils;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class DestinationDetailActivity extends BaseActivity implements
		View.OnClickListener, MyScrollViewGetY.OnScrollChangedListener {
	private ImageView destImage;
	private TextView nameText;
	private TextView nameEnText;
	private TextView timeoutText;
	private TextView lightText;
	private LinearLayout starLayout;
	private RelativeLayout barLayout;
	private ImageView backImage, barBackImage, rssImage;
	private MyScrollViewGetY detailScrollView;
	private MyGridView gridView;
	private DestDetailAdapter productAdapter;
	private TextView fightText, timeText, daysText;
	private String spareText, destName;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private TextView countryText;
	private TextView rssText;
	/**
	 * Tracks whether the compact bar is shown, so onScrollChanged animates only when the state
	 * changes and not on every scroll event.
	 */
	private boolean barVisible = false;

	int unitSize = 16;

	private PushAgent pushAgent;
	Context context;
	String startId;
	String destId;
	/**
	 * 0 means not subscribed and 1 means subscribed; onClick picks subscribe or unsubscribe by it,
	 * and any other value makes the click send nothing.
	 */
	int subscribeState = 0;
	RelativeLayout timeoutLayout;
	
	/**
	 * Set before each products request so later scroll events near the bottom don't queue a
	 * duplicate; the offline path of loadProducts clears it.
	 */
	boolean isLoadingMore = false;
	/**
	 * Must be true for onScrollChanged to fetch another page; nothing in this class sets it.
	 */
	boolean canLoadMore = false;
	private RelativeLayout progressLayout;
	RelativeLayout loadingLayout;
	TextView loadingText;
	ProgressBar loadingProgress;
	MyGridView productGridView;
	
	List<TodayThrowOrderBean> productList;
	TodayThrowOrderAdapter detailAdapter;
	private MyApplication app;
	String logTag = "DestinationDetailActivity";
	
	private DisplayImageOptions imageOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dest_detail_layout);
		context = this;
		app = (MyApplication) getApplication();
		pushAgent = PushAgent.getInstance(this);
		// Must run before loading, because loadDetail and loadProducts touch timeoutLayout and
		// loadingLayout, which initViews looks up.
		initViews();
		
		Intent intent = getIntent();
		destId = intent.getStringExtra("destID");
		startId = intent.getStringExtra("startID");
		// Without a destination id nothing is requested and the screen keeps its empty layout.
		if (destId != null) {
			loadDetail(destId);
			// Marked as loading before the first request so reaching the bottom can't start a
			// second one in parallel.
			isLoadingMore = true;
			loadProducts();
		}
	}

	private void initViews() {
		destImage = (ImageView) findViewById(R.id.dest_image);
		// The header image spans the screen width with a 418:640 aspect; on a 1080-pixel-wide
		// screen the height is 1080 * 418 / 640 = 705.375, truncated to 705.
		FrameLayout.LayoutParams ll = (FrameLayout.LayoutParams) destImage.getLayoutParams();
		ll.width = (int) Utils.getScreemWidth(this);
		ll.height = (int) (Utils.getScreemWidth(this) * 418.0F / 640.0F);
		destImage.setLayoutParams(ll);
		detailScrollView = (MyScrollViewGetY) findViewById(R.id.dest_detail_scrollview);
        detailScrollView.setOnScrollListener(this);
		gridView = (MyGridView) findViewById(R.id.gridview);
		productGridView = (MyGridView) findViewById(R.id.dest_product_gridview);
		backImage = (ImageView) findViewById(R.id.back_image);
		barBackImage = (ImageView) findViewById(R.id.bar_back_image);
		countryText = (TextView) findViewById(R.id.dest_bar_country_tv);
		rssText = (TextView) findViewById(R.id.dest_rss_tv);
		rssImage = (ImageView) findViewById(R.id.dest_rss_iv);
		backImage.setOnClickListener(this);
		barBackImage.setOnClickListener(this);

		rssText.setOnClickListener(this);
		
		nameText = (TextView) findViewById(R.id.dest_name_tv);
		nameEnText = (TextView) findViewById(R.id.dest_name_en_tv);
		lightText = (TextView) findViewById(R.id.dest_light_tv);
		starLayout = (LinearLayout) findViewById(R.id.start_layout);

		barLayout = (RelativeLayout) findViewById(R.id.bar_layout);
		// Starts hidden to match barVisible being false.
		barLayout.setVisibility(View.GONE);
		fightText = (TextView) findViewById(R.id.fight_tv);
		timeText = (TextView) findViewById(R.id.time_tv);
		daysText = (TextView) findViewById(R.id.days_tv);
		timeoutText = (TextView) findViewById(R.id.tv_timeout);
		timeoutText.setOnClickListener(this);
		
		// The grid gets an empty adapter so it is valid before the detail arrives; showDetail
		// replaces it.
		ArrayList<DestDetailBaseBean> list = new ArrayList<DestDetailBaseBean>();
		productAdapter = new DestDetailAdapter(this, list, 2);
		gridView.setAdapter(productAdapter);
		
		productList = new ArrayList<TodayThrowOrderBean>();
		
		timeoutLayout = (RelativeLayout) findViewById(R.id.layout_timeout);
		progressLayout = (RelativeLayout) findViewById(R.id.layout_progressbar);
		timeoutLayout.findViewById(R.id.text).setVisibility(View.GONE);
		setListeners();

		// One placeholder covers the loading, empty-URI and failure cases; images are cached in
		// memory and on disk and decoded as RGB_565, which takes 2 bytes per pixel instead of 4.
		imageOptions = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.load_ixnotix_rect1)
		.showImageForEmptyUri(R.drawable.load_ixnotix_rect1)
		.showImageOnFail(R.drawable.load_ixnotix_rect1)
		.cacheInMemory()
		.preProcessor(new ImageLoadListener(this))
		.cacheOnDisc()
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		loadingLayout = (RelativeLayout) findViewById(R.id.relLoaing);
		loadingText = (TextView) findViewById(R.id.textViewLoging);
		loadingProgress = (ProgressBar) findViewById(R.id.progressBar);
		
		productList = new ArrayList<TodayThrowOrderBean>();
	}
 
	private void setListeners() {
		gridView.setOnItemClickListener(new DestinationGridItemClickListener(
				this));
		productGridView
				.setOnItemClickListener(new ProductGridItemClickListener(this));
	}
	
	/**
	 * Clears old icons first so repeated calls don't pile up, then draws stars bright icons and
	 * fills up to five with dark ones: 3 gives 3 bright and 2 dark, 7 gives 7 bright and none
	 * dark, and -1 gives 6 dark.
	 */
	private void showStars(int stars) {
		starLayout.removeAllViews();
		for (int i = 0; i < stars; i++) {
			ImageView starImage = new ImageView(this);
			LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			starImage.setLayoutParams(imageParams);
			starImage.setBackgroundResource(R.drawable.dest_star_shining);

			starLayout.addView(starImage);

		}
		if (stars < 5) {
			for (int i = 0; i < (5 - stars); i++) {
				ImageView starImage = new ImageView(this);
				LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				starImage.setLayoutParams(imageParams);
				starImage.setBackgroundResource(R.drawable.dest_star_dark);

				starLayout.addView(starImage);

			}
		}
	}

	/**
	 * Only changes the icon and label; callers set subscribeState themselves.
	 */
	final void showSubscribe() {
		rssImage.setBackgroundResource(R.drawable.dest_sub_icon);
		rssText.setText("订阅");
	}
	final void showSubscribed() {
		rssImage.setBackgroundResource(R.drawable.dest_is_sub_icon);
		rssText.setText("已订阅");
	}
	
	/**
	 * When offline, only the timeout layout is shown and nothing is sent; otherwise a dialog is
	 * shown and the id goes into the request.
	 */
	private void loadDetail(String id) {
		if (!BusinessUtil.isNetworkConnected(this)) {
			timeoutLayout.setVisibility(View.VISIBLE);
		} else {
			timeoutLayout.setVisibility(View.GONE);
			BusinessUtil.showMyDialog(this);
			DetailRequest detailRequest = new DetailRequest(this, Method.POST,
					"http://api.travel.example/api/mdest/detail", new DetailResponseListener(this),
					new DetailErrorListener(this), id);
			SingletonRequestQueue.getInstance(this).getRequestQueue()
					.add(detailRequest);
		}
	}

	/**
	 * The image is loaded only for a non-empty URL, otherwise destImage keeps its current
	 * drawable. The star level must be a decimal integer string, or parseInt throws. The subscribe
	 * state must not be null; values other than "1" and "0" leave subscribeState as it was.
	 */
	void showDetail(DestinationDetail detail) {
		if (detail.getImageUrl() != null
				&& !"".equals(detail.getImageUrl())) {
			imageLoader.displayImage(detail.getImageUrl(),
					destImage, imageOptions);
		}
		// Kept for the subscribe control, which passes it as the tag string that the push tasks
		// split on commas.
		destName = detail.getName();
		nameText.setText(detail.getName());
		countryText.setText(detail.getName());
		nameEnText.setText(detail.getNameEn());
		lightText.setText(detail.getLightText());
		fightText.setText(detail.getFightText());
		timeText.setText(detail.getTime());
		daysText.setText(detail.getDays());
		showStars(Integer.parseInt(detail.getStarLevel()));
		
		if (detail.getSubscribeState().equals("1")) {
			showSubscribed();
			subscribeState = 1;
		} else if (detail.getSubscribeState().equals("0")) {
			showSubscribe();
			subscribeState = 0;
		}
		
		List<DestDetailBaseBean> list = detail.getProducts();
		// An empty or missing product list hides the grid rather than showing an empty one.
		if (list != null && list.size() > 0) {
			gridView.setVisibility(View.VISIBLE);
			productAdapter = new DestDetailAdapter(context, list, 2);
			gridView.setAdapter(productAdapter);
		} else {
			gridView.setVisibility(View.GONE);
		}
		
		
	}
	
	private void loadProducts() {
		// Unlike loadDetail, being offline here shows a toast, clears the loading state and leaves
		// the timeout layout untouched.
		if (!BusinessUtil.isNetworkConnected(this)) {
			BusinessUtil.toastShort(context, "请检查网络设置！");
			isLoadingMore = false;
			loadingLayout.setVisibility(View.GONE);
		} else {
			// A retry after a timeout reaches this path, so the timeout layout is hidden once the
			// network is back.
			if (timeoutLayout.getVisibility() == View.VISIBLE) {
				timeoutLayout.setVisibility(View.GONE);
			}
			ProductsRequest productsRequest = new ProductsRequest(this,
					Method.POST, "http://api.travel.example/api/mdest/detailpro",
					new ProductsResponseListener(this),
					new ProductsErrorListener(this));
			// Volley's DefaultRetryPolicy: a 10-second first attempt and one retry, whose timeout
			// grows by the 1.0 multiplier to 20 seconds.
			productsRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
			SingletonRequestQueue.getInstance(this).getRequestQueue()
					.add(productsRequest);
		}
	}
	
	/**
	 * Index 0 is a user click and shows a dialog; index 1 is a rollback from a failed push task
	 * and shows none. The listener gets ori, dest and index, and the request itself carries ori.
	 */
	private void subscribe(String ori, String dest, int index) {
		if (index == 0) {
			BusinessUtil.showMyDialog(context);
		}
		SubscribeRequest request = new SubscribeRequest(
				this, Method.POST, "http://api.travel.example/api/mlocal/sub",
				new SubscribeResponseListener(this, index, ori, dest),
				new SubscribeErrorListener(this), ori);
		SingletonRequestQueue.getInstance(context).getRequestQueue().add(request);  
	}
	
	private void unsubscribe(String ori, String dest, int index) {
		if (index == 0) {
			BusinessUtil.showMyDialog(context);
		}
		UnsubscribeRequest request = new UnsubscribeRequest(this,
				Method.POST, "http://api.travel.example/api/mlocal/cancelsub", new UnsubscribeResponseListener(this,index,ori,dest),
				new UnsubscribeErrorListener(this), ori);
		SingletonRequestQueue.getInstance(context).getRequestQueue().add(request);
	}

	/**
	 * args[0] is the origin id and args[1] is a comma-separated tag string, e.g. "a,b" gives
	 * tagArray {"a", "b"}; the constructor throws if args has fewer than two entries.
	 */
	class SubscribeTask extends AsyncTask<Void, Void, String> {
		String[] args;
		List<String> tagList;
		String[] tagArray;
		public SubscribeTask(String[] argss) {
			args = argss;
			tagArray = argss[1].split(",");
			tagList = BaiduPushUtils.getTagsList(argss[1]);
		}
		
		@Override
		protected String doInBackground(Void... arg0) {
			String result = "";
			try {
				System.out.println(logTag + tagArray[0]);
				com.umeng.message.tag.TagManager.Result tm = pushAgent.getTagManager().add(tagArray);
				PushManager.setTags(getApplicationContext(), tagList);
				result = tm.toString();
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println(logTag + tagArray[0]);
				System.out.println(logTag + e.toString());
				result = "Fail";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			showSubscribeResult(result);
		}
		
		/**
		 * Runs on the main thread. Success shows the subscribed state. Failure reverts the UI and
		 * state and sends an index-1 unsubscribe, so no second dialog appears. The dialog is
		 * stopped in both cases.
		 */
		protected void showSubscribeResult(String result) {
			if (!result.equals("Fail")) {
				showSubscribed();
				BusinessUtil.toastShort(context, "订阅成功");
				subscribeState = 1;
			} else { 
				showSubscribe();
				BusinessUtil.toastShort(context, "订阅失败，请稍后重试");
				subscribeState = 0;
				// Tagging failed, so undo the subscription on the server
				unsubscribe(args[0],args[1],1);
			}
			BusinessUtil.stopMyDialog();
		}
	}

	/**
	 * Mirror of SubscribeTask that deletes the same tags from both push services.
	 */
	class UnsubscribeTask extends AsyncTask<Void, Void, String> {
		String[] args;
		List<String> tagList;
		String[] tagArray;
		public UnsubscribeTask(String[] argss) {
			args = argss;
			tagArray = argss[1].split(",");
			tagList = BaiduPushUtils.getTagsList(argss[1]);
		}

		@Override
		protected String doInBackground(Void... arg0) {
			String result = "";
			try {
				System.out.println(logTag + tagArray[0]);
				com.umeng.message.tag.TagManager.Result tm = pushAgent.getTagManager().delete(tagArray);
				PushManager.delTags(getApplicationContext(), tagList);
				result = tm.toString();
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println(logTag + tagArray[0]);
				System.out.println(logTag + e.toString());
				result = "Fail";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			showUnsubscribeResult(result);
		}
		
		/**
		 * On failure the subscribed state is restored and an index-1 subscribe re-adds the server
		 * subscription.
		 */
		protected void showUnsubscribeResult(String result) {
			if (!result.equals("Fail")) {
				showSubscribe();
				BusinessUtil.toastShort(context, "取消订阅成功");
				subscribeState = 0;
			} else {
				showSubscribed();
				BusinessUtil.toastShort(context, "取消订阅失败，请稍后重试");
				subscribeState = 1;
				// Removing the tags failed, so restore the subscription on the server
				subscribe(args[0],args[1],1);
			}
			BusinessUtil.stopMyDialog();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Starts the page timing that onPause ends; both use logTag, so the pair must stay
		// matched.
		com.umeng.analytics.MobclickAgent.onPageStart(logTag);
	}
	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd(logTag);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent = new Intent();
		// This extra matters only when the login screen is launched.
		intent.putExtra("pageFlag", "0");
		switch (id) {
		case R.id.back_image:
			this.finish();
			break;
		case R.id.bar_back_image:
			this.finish();
			break;
		case R.id.dest_rss_tv:
			// The entry flag is set before the login check, so it is set whether or not the user
			// ends up at the login screen.
			app.setEntryFlag(1);
			if (SharepreferenceUtil.getUserId(context) == null) {
				intent.setClass(context, LoginActivity.class);
				this.startActivity(intent);
			} else {
				if (subscribeState == 0) {
					subscribe(destId, destName,0);
				} else if (subscribeState == 1) {
					unsubscribe(destId, destName,0);
				}
			}
			break;
		case R.id.tv_timeout:
			// A retry reloads the detail and restarts the products from an empty list, marked as
			// loading so scrolling can't start a parallel request.
			if (destId != null && !"".equals(destId)) {
				loadDetail(destId);
				if (productList != null && productList.size() > 0) {
					productList.clear();
				}
				isLoadingMore = true;
				loadProducts();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onScrollChanged(int scrollY) {
		// Past 100 pixels the bar fades in, below 100 it fades out; exactly 100 leaves it as it
		// is.
		if (scrollY > 100) {
			if (barVisible == false) {
				barLayout.setVisibility(View.VISIBLE);
				barLayout.startAnimation(AnimationUtils.loadAnimation(this,
						R.anim.dest_fade_in));
				barVisible = true;
			}
		} else if (scrollY < 100) {
			if (barVisible == true) {
				barLayout.setVisibility(View.GONE);
				barLayout.startAnimation(AnimationUtils.loadAnimation(this,
						R.anim.dest_fade_out));
				barVisible = false;
			}
		}
		// Load the next page once the scroll position is near the bottom
		int scrollViewMeasuredHeight = detailScrollView.getChildAt(0).getMeasuredHeight();
		if((scrollViewMeasuredHeight - 100) <= (detailScrollView.getHeight() + scrollY) && canLoadMore && !isLoadingMore){
			System.out.println("滑动到了底部 scrollViewMeasuredHeight=" + "刷新中");
				loadingText.setText("拼命加载中...");
				loadingProgress.setVisibility(View.VISIBLE);
				if(loadingLayout.getVisibility()==View.GONE){
					loadingLayout.setVisibility(View.VISIBLE);
				}
				isLoadingMore = true;
				loadProducts();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (destImage != null) {
			destImage=null;
		}
	}

}
