/*
 * Shows a cruise topic screen. On create it binds the views, POSTs for a JSON payload and, from
 * the parsed result, fills a looping banner pager, an icon grid, two recommendation images and a
 * product list. The banner list is extended by two local entries. Pages are built once each, or
 * twice over when only 2 or 3 entries exist, and the pager starts at index size*1000 so it can
 * scroll either way. A Timer task posts the next page index to a Handler every 3 seconds, so each
 * page change runs on the main thread. Touching the pager stops and restarts that task, and a page
 * listener keeps the dot indicator in step.
 */
package com.ixnotix;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnotix.adapter.MyViewPagerAdapterCirculation;
import com.ixnotix.adapter.TodayThrowOrderAdapter;
import com.ixnotix.adapter.VisaPageGridviewAdapter;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.beans.FirstPageFocusBean;
import com.ixnotix.beans.FirstPageIconBean;
import com.ixnotix.beans.TodayThrowOrderBean;
import com.ixnotix.customViews.MyGridView;
import com.ixnotix.customViews.MyListView;
import com.ixnotix.net.RequestParamsUtil;
import com.ixnotix.picturecache.DownLoadImage;
import com.ixnotix.results.CruiseSubjectResult;
import com.ixnotix.utils.BusinessUtil;
import com.ixnotix.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邮轮专题
 */
public class CruiseSubjectActivity extends BaseActivity implements View.OnClickListener{
	private ImageView imageBack;
	private TextView tvTitle,tvRight;
	private MyGridView gridView;
	private MyListView listview;
	private ViewPager viewpager;
	/**
	 * Reassigned for every dot that addQuanQuan creates, so after that call it holds only the last
	 * dot.
	 */
	private ImageView imageView;//滚动点
	private LinearLayout linQuanQuan;
	private DownLoadImage loadImage;
	private Handler handler;
	private ImageView iamgeRecomment1,iamgeRecomment2;
	private Timer bannerTimer;
	/**
	 * Only one task should tick at a time; bannerStartPlay cancels the one held here before
	 * replacing it.
	 */
	private BannerTimerTask bannerTimerTask;
	private VisaPageGridviewAdapter<FirstPageIconBean> adapterTop;
	private List<FirstPageIconBean> iconBeanList;
	private List<FirstPageFocusBean> listRecomment,listTop;
	private TodayThrowOrderAdapter adapter;
	private LinearLayout layoutAll;
	/**
	 * Read from the launching intent and passed unchanged to the search screen when a grid icon is
	 * clicked.
	 */
	private String start,startID;
	private Context mContext; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cruise_subject);
		mContext = this;
		Intent intent1 = getIntent();
		start = intent1.getStringExtra("start");
		startID = intent1.getStringExtra("startID");
		
		// initView must run first, because the request callbacks, the click listeners and
		// itemClick all use the views it looks up.
		initView();
		loadImage = new DownLoadImage();
		getDataFromServer();
		imageBack.setOnClickListener(this);
		iamgeRecomment1.setOnClickListener(this);
		iamgeRecomment2.setOnClickListener(this);
		itemClick();
	}
	private void initView(){
		// Created on the thread running onCreate, so handleMessage runs on the main thread; the
		// timer thread only sends it the page index in msg.what.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				viewpager.setCurrentItem(msg.what);
				super.handleMessage(msg);
			}

		};
		bannerTimer = new Timer();
		linQuanQuan = (LinearLayout) findViewById(R.id.linQuanQuan);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewpager.getLayoutParams();
		// The banner height is 5/8 of the screen width, e.g. 1080 px wide gives 675 px, an 8:5 box
		// that the downloaded images are later shaped to.
		layoutParams.height = (int) (Utils.getScreemWidth(mContext) *5.0f/8.0f);
		viewpager.setLayoutParams(layoutParams);
		imageBack = (ImageView) findViewById(R.id.image_back);
		tvRight = (TextView) findViewById(R.id.tv_into_travel_box);
		tvRight.setVisibility(View.GONE);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.cruise));
		gridView = (MyGridView) findViewById(R.id.gridview);
		layoutAll = (LinearLayout) findViewById(R.id.layout_all);
		iamgeRecomment1 = (ImageView) findViewById(R.id.image_recommend1);
		iamgeRecomment2 = (ImageView) findViewById(R.id.image_recommend2);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iamgeRecomment1.getLayoutParams();
		// Both recommendation images share this one params object, at a quarter of the screen
		// width (1080 gives 270 px).
		params.height = (int) (Utils.getScreemWidth(mContext) * 1.0f / 4.0f);
		iamgeRecomment1.setLayoutParams(params);
		iamgeRecomment2.setLayoutParams(params);
		listview = (MyListView) findViewById(R.id.listview);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CruiseSubjectActivity");;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CruiseSubjectActivity");;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the Timer ends all of its tasks and nulls the field, so a later
		// bannerStartPlay from a touch schedules nothing.
		if (bannerTimer != null) {
			bannerTimer.cancel();
			bannerTimer = null;
		}
		// Drops page-change messages already queued by the timer, so none reaches the pager after
		// the screen is gone.
		handler.removeCallbacksAndMessages(null);
	}
	
	private void getDataFromServer(){
		// Offline, only a toast is shown; no request is made and the content layout keeps its
		// initial visibility.
		if (!BusinessUtil.isNetworkConnected(mContext)) {
			BusinessUtil.toastShort(mContext, "呀！没网络了");
		}else {
			RequestParams params = RequestParamsUtil.getDefaultRequest(mContext);
			AsyncHttpClient client = new AsyncHttpClient();
			client.post("http://api.travel.example/api/mproduct/liner", params, new JsonHttpResponseHandler(){
				@Override
				public void onStart() {
					super.onStart();
					// The dialog shown here is closed in onFinish, which runs after both success
					// and failure.
					BusinessUtil.showMyDialog(mContext);
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					System.out.println("--------邮轮专题数据："+response);
					CruiseSubjectResult result = new CruiseSubjectResult(mContext);
					try {
						// On a parse error the method returns before any view is filled or made
						// visible.
						result.fromJsonToStr(response);
					} catch (JSONException e) {
						e.printStackTrace();
						System.out.println("-------邮轮专题页数据解析错误："+e.toString());
						return;
					}
					layoutAll.setVisibility(View.VISIBLE);
					iconBeanList = result.getIconBeanList();
					listRecomment = result.getListRecomment();
					listTop = result.getListTop();
					// A fresh page list is built for each response, and both branches below fill
					// it.
					listImageview= new ArrayList<ImageView>();
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int) (Utils.getScreemWidth(mContext) *5.0f/8.0f));
					if(listTop == null ){
						listTop = new ArrayList<FirstPageFocusBean>();
					}
					// Two marker beans are appended whose image field holds a keyword instead of
					// an address. The loops match these keywords to show bundled drawables and
					// open the encyclopedia screen. After this, listTop holds at least two
					// entries.
					FirstPageFocusBean  bean = new FirstPageFocusBean();
					bean.setImg("encyclopedia");
					listTop.add(bean);
					FirstPageFocusBean  bean1 = new FirstPageFocusBean();
					bean1.setImg("quantum");
					listTop.add(bean1);
					// Reaching the else branch means the server sent zero or one banners (size 2
					// or 3 after the markers). Any other size gets one page per entry.
					if (listTop.size() != 2 && listTop.size() != 3) {
						for (int i = 0; i < listTop.size(); i++) {
							final int j = i;
							final ImageView imageTop = new ImageView(mContext);
							// A placeholder is shown until the download callback replaces it.
							imageTop.setImageDrawable(mContext.getResources().getDrawable(R.drawable.load_ixnotix_rect85));
							imageTop.setLayoutParams(params);
							imageTop.setScaleType(ImageView.ScaleType.FIT_XY);
							if (listTop.get(j).getImg().equals("encyclopedia")) {
								imageTop.setImageDrawable(mContext.getResources().getDrawable(
										R.drawable.cruise_encyclopedia_banner));
							}else if (listTop.get(j).getImg().equals("quantum")) {
								imageTop.setImageDrawable(mContext.getResources().getDrawable(
										R.drawable.quantum_banner));
							}else{
								loadImage.loadImage(listTop.get(j).getImg(), new DownLoadImage.ImageCallBack() {
									@Override
									public void imageLoad(Bitmap view) {
										// Passes 8 and 5, the same ratio as the pager height set
										// in initView.
										imageTop.setImageBitmap(Utils.makeRectWH(view, 8, 5));
									}
								});
							}
							// Targets are tried in a fixed order: marker keyword, then product id,
							// then bean list, then url. A bean with none of these set does nothing
							// on click.
							imageTop.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									if (listTop.get(j).getImg().equals("encyclopedia")) {
										MobclickAgent.onEvent(mContext, "steamer_encyclopedia");
										intent.setClass(mContext, CruiseEncyclopediaActivity.class);
										intent.putExtra("flag", 1);
										startActivity(intent);
									}else if (listTop.get(j).getImg().equals("quantum")) {
										intent.setClass(mContext, CruiseEncyclopediaActivity.class);
										intent.putExtra("flag", 2);
										startActivity(intent);
									}else if (listTop.get(j).getId()!=null) {
										intent.setClass(mContext, LineProductDetailActivity.class);
										intent.putExtra("productID", listTop.get(j).getId());
										startActivity(intent);
									}else if(listTop.get(j).getBeanList()!=null){
										intent.setClass(mContext, com.ixnotix.ui.ProductListActivity.class);
										intent.putParcelableArrayListExtra("list", (ArrayList) listTop.get(j).getBeanList());
										startActivity(intent);
									}else if(listTop.get(j).getUrl()!=null){
										intent.setClass(mContext, WebviewLineProductDetailActivity.class);
										intent.putExtra("url", listTop.get(j).getUrl());
										startActivity(intent);
									}
								}
							});
							listImageview.add(imageTop);
						}
						viewpager
						.setAdapter(new MyViewPagerAdapterCirculation<ImageView>(
								listImageview));
						viewpager
								.setOnPageChangeListener(new MyOnPageChangeListener(
										listImageview, viewpager, linQuanQuan,0));
						addQuanQuan(listTop.size(), linQuanQuan);
						if (listTop.size() != 1) {
							// Starting at a large multiple of the count lands on banner 0 by
							// modulo and leaves room to swipe backward, e.g. 4 banners start at
							// page 4000, which maps to dot 0.
							viewpager.setCurrentItem(listTop.size() * 1000);
						}
					}else {
						// 2 或 3 张时复制一份，保证循环滚动
						for (int i = 0; i < listTop.size() * 2; i++) {
							// j maps both copies back to the same bean, e.g. with 3 banners i =
							// 0..5 gives j = 0,1,2,0,1,2, so each copy loads the same image and
							// opens the same target.
							final int j = i % listTop.size();
							final ImageView imageTop = new ImageView(mContext);
							imageTop.setImageDrawable(mContext.getResources().getDrawable(R.drawable.load_ixnotix_rect85));
							imageTop.setLayoutParams(params);
							imageTop.getScaleType();
							imageTop.setScaleType(ImageView.ScaleType.FIT_XY);
							if (listTop.get(j).getImg().equals("encyclopedia")) {
								imageTop.setImageDrawable(mContext.getResources().getDrawable(
										R.drawable.cruise_encyclopedia_banner));
							}else if (listTop.get(j).getImg().equals("quantum")) {
								imageTop.setImageDrawable(mContext.getResources().getDrawable(
										R.drawable.quantum_banner));
							}else{
								loadImage.loadImage(listTop.get(j).getImg(), new DownLoadImage.ImageCallBack() {
									@Override
									public void imageLoad(Bitmap view) {
										imageTop.setImageBitmap(Utils.makeRectWH(view, 8, 5));
									}
								});
							}
							imageTop.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									if (listTop.get(j).getImg().equals("encyclopedia")) {
										MobclickAgent.onEvent(mContext, "steamer_encyclopedia");
										intent.setClass(mContext, CruiseEncyclopediaActivity.class);
										intent.putExtra("flag", 1);
										startActivity(intent);
									}else if (listTop.get(j).getImg().equals("quantum")) {
										intent.setClass(mContext, CruiseEncyclopediaActivity.class);
										intent.putExtra("flag", 2);
										startActivity(intent);
									}else if (listTop.get(j).getId()!=null) {
										intent.setClass(mContext, LineProductDetailActivity.class);
										intent.putExtra("productID", listTop.get(j).getId());
										startActivity(intent);
									}else if(listTop.get(j).getBeanList()!=null){
										intent.setClass(mContext, com.ixnotix.ui.ProductListActivity.class);
										intent.putParcelableArrayListExtra("list", (ArrayList) listTop.get(j).getBeanList());
										startActivity(intent);
									}else if(listTop.get(j).getUrl()!=null){
										intent.setClass(mContext, WebviewLineProductDetailActivity.class);
										intent.putExtra("url", listTop.get(j).getUrl());
										startActivity(intent);
									}
								}
							});
							listImageview.add(imageTop);
						}
						viewpager
						.setAdapter(new MyViewPagerAdapterCirculation<ImageView>(
								listImageview));
						viewpager
								.setOnPageChangeListener(new MyOnPageChangeListener(
										listImageview, viewpager, linQuanQuan,listTop.size()));
						addQuanQuan(listTop.size(), linQuanQuan);
						// No size check is needed here; this branch only handles 2 or 3 banners.
						// With 3 banners, page 3000 % 3 = 0 selects the first dot.
						viewpager.setCurrentItem(listTop.size() * 1000);
					}
					//是否开启轮播
					if (listTop != null && listTop.size() > 1) {
						bannerStartPlay();
					}
					
					if (iconBeanList != null) {
						adapterTop = new VisaPageGridviewAdapter<FirstPageIconBean>(mContext, iconBeanList, loadImage, 3);
						gridView.setAdapter(adapterTop);
					}
					if (listRecomment != null) {
						// Each recommendation load is wrapped separately, so a list with fewer
						// than two entries only skips the missing image and still lets the first
						// one load.
						try {
							loadImage.loadImage(listRecomment.get(0).getImg(), new DownLoadImage.ImageCallBack() {
								@Override
								public void imageLoad(Bitmap view) {
									iamgeRecomment1.setImageBitmap(Utils.makeRectWH(view, 2, 1));
								}
							});
						} catch (Exception e) {
							System.out.println("------推荐图片1错误："+e.toString());
						}
						try {
							loadImage.loadImage(listRecomment.get(1).getImg(), new DownLoadImage.ImageCallBack() {
								
								@Override
								public void imageLoad(Bitmap view) {
									iamgeRecomment2.setImageBitmap(Utils.makeRectWH(view, 2, 1));
								}
							});
						} catch (Exception e) {
							System.out.println("------推荐图片2错误："+e.toString());
						}
					}
					if (result.getList()!=null) {
						adapter = new TodayThrowOrderAdapter(mContext, result.getList(),2);
						listview.setAdapter(adapter);
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					// Failure is only logged; the content layout stays as it was, and onFinish
					// still closes the dialog.
					super.onFailure(statusCode, headers, throwable, errorResponse);
					System.out.println("-------邮轮页面错误信息："+statusCode);
				}
				@Override
				public void onFinish() {
					super.onFinish();
					BusinessUtil.stopMyDialog();
				}
			});
		}
	}
	/**
	 * Shared by the two banner branches and handed to the pager adapter and the page listener.
	 */
	private List<ImageView> listImageview = null;
	/**
	 * 滚动圆点显示
	 * @param count 点的数目
	 * @param linQuanQuan 圆点布局layout
	 */
	private void addQuanQuan(int count , LinearLayout linQuanQuan) {
		if (linQuanQuan != null) {
			// Old dots are cleared first so that a second response does not stack a new row on top
			// of the old one.
			linQuanQuan.removeAllViews();
		}
		// A single banner or none gets no dots, and refreshQuanQuan is then not called.
		if (count != 1 && count != 0) {
			for (int i = 0; i < count; i++) {
				imageView = new ImageView(mContext);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// The margins come from the params passed to addView below, which become the dot's
				// layout params in place of the ones set on the next line.
				params.setMargins(5, 0, 5, 0);
				imageView.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				Drawable image = mContext.getResources().getDrawable(
						R.drawable.point_white);
				// Alpha 200 out of 255 keeps the dots slightly see-through; the selected and
				// unselected states use the same value.
				image.setAlpha(200);
				imageView.setImageDrawable(image);
				linQuanQuan.addView(imageView, params);
			}
			// 默认第一个点为选中状态
			refreshQuanQuan(0,linQuanQuan);
		}
	}
	/**
	 * 刷新圆点状态
	 * @param positioin 选中的位置
	 * @param linQuanQuan 圆点布局layout
	 */
	private void refreshQuanQuan(int positioin , LinearLayout linQuanQuan) {
		// Each call repaints every dot, the selected one black and the rest white; a position past
		// the last dot leaves all of them white.
		int count = linQuanQuan.getChildCount();
		for (int i = 0; i < count; i++) {
			if (i == positioin) {
				 Drawable image = mContext.getResources().getDrawable(
						R.drawable.point_black);
				 image.setAlpha(200);
				 ((ImageView) linQuanQuan.getChildAt(i))
						.setImageDrawable(image);
			} else {
				Drawable image = mContext.getResources().getDrawable(
						R.drawable.point_white);
				image.setAlpha(200);
				((ImageView) linQuanQuan.getChildAt(i))
						.setImageDrawable(image);
			}
		}
	}
	// 广告轮播
	public void bannerStartPlay() {
		if(listTop != null){
			if (listTop.size() > 1) {
				// A TimerTask cannot be scheduled again once cancelled, so a new instance is made
				// each time, after cancelling the old one so that only one ticks. The first tick
				// comes 3000 ms after the call, then every 3000 ms.
				if (bannerTimer != null) {
					if(bannerTimerTask != null){
						bannerTimerTask.cancel();
					}
					bannerTimerTask = new BannerTimerTask();
					bannerTimer.schedule(bannerTimerTask, 3000, 3000);
				}
			}
		}
	}

	public void bannerStopPlay() {
		if(listTop != null){
			if (listTop.size() > 1) {
				// Only the task is cancelled; the Timer thread stays alive so bannerStartPlay can
				// schedule a new task on it.
				if(bannerTimerTask != null){
					bannerTimerTask.cancel();
				}
			}
		}
	}
	class BannerTimerTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer's background thread; it does not change the page itself but asks
			// the main-thread Handler to move to the current page plus one.
			System.out.println("banner playing");
			Message msg = new Message();
			if (listTop != null && listTop.size() > 1) {
				int currentIndex = viewpager.getCurrentItem();
				msg.what = currentIndex + 1;
				handler.sendMessage(msg);
			}
		}
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		// 一组ImageView
		private List<ImageView> list;
		// 滑动的pager
		private ViewPager viewPager;

		// 一组小圆点的layout
		private LinearLayout layout;
		/**
		 * Number of duplicated views in the page list; subtracting it from the list size gives the
		 * real banner count used as the modulo.
		 */
		private int n=0;

		public MyOnPageChangeListener(List<ImageView> list, ViewPager viewPager,
				LinearLayout layout,int n) {
			this.list = list;
			this.viewPager = viewPager;
			this.layout = layout;
			this.n = n;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Maps the ever-growing page index to a dot, e.g. 4 banners with n = 0 turn page 4001
			// into dot 1.
			refreshQuanQuan(arg0%(list.size()-n), layout);
		}
	}
	private void itemClick(){
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The bean is read from the title TextView's tag, so the list adapter must set
				// that tag for each row or this cast fails.
				TextView tv = (TextView) arg1.findViewById(R.id.title);
				TodayThrowOrderBean bean =(TodayThrowOrderBean) tv.getTag();
				Intent intent = new Intent();
				intent.setClass(mContext, LineProductDetailActivity.class);
				intent.putExtra("productID", bean.getPid());
				startActivity(intent);
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Only the first four grid positions send an analytics event; every position,
				// these included, then opens the search screen.
				switch (arg2) {
				case 0:
					MobclickAgent.onEvent(mContext, "steamer_japan_korea");
					break;
				case 1:
					MobclickAgent.onEvent(mContext, "steamer_southeast_asia");
					break;
				case 2:
					MobclickAgent.onEvent(mContext, "steamer_royal_caribbean");
					break;
				case 3:
					MobclickAgent.onEvent(mContext, "steamer_costa");
					break;

				default:
					break;
				}
				TextView tv = (TextView) arg1.findViewById(R.id.tv_item_name);
				FirstPageIconBean bean = (FirstPageIconBean) tv.getTag();
				// The icon's name is used as the search keyword, together with the start values
				// this screen received.
				String keyword =bean.getName();
				Intent intent = new Intent();
				intent.setClass(mContext, SearchResultActivity.class);
				intent.putExtra("keyword", keyword);
				intent.putExtra("start",start);
				intent.putExtra("startID",startID);
				intent.putExtra("pro_type_name", "线路产品");
				intent.putExtra("pro_type", "itinerary");
				startActivity(intent);
			}
		});
		viewpager.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Down and move pause the auto-scroll. Any other action, such as up or cancel,
				// restarts it with a full 3-second delay, so the page doesn't jump right after a
				// swipe.
				switch (event.getAction()) {
				
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					bannerStopPlay();
					break;

				default:
					bannerStartPlay();
				}
				// Returning false leaves the event to the pager, so swiping still works.
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_recommend1:
			// The first image needs at least one recommendation and the second needs two. Each
			// tries product id, then bean list, then url, and does nothing if none is set.
			if (listRecomment!=null && listRecomment.size() > 0) {
				Intent intent = new Intent();
				MobclickAgent.onEvent(mContext, "steamer_topics_offspring");
				if (listRecomment.get(0).getId()!=null) {
					intent.setClass(mContext, LineProductDetailActivity.class);
					intent.putExtra("productID", listRecomment.get(0).getId());
					startActivity(intent);
				}else if (listRecomment.get(0).getBeanList()!=null) {
					intent.setClass(mContext, com.ixnotix.ui.ProductListActivity.class);
					intent.putParcelableArrayListExtra("list", (ArrayList) listRecomment.get(0).getBeanList());
					startActivity(intent);
				}else if (listRecomment.get(0).getUrl()!=null) {
					intent.setClass(mContext, WebviewLineProductDetailActivity.class);
					intent.putExtra("url", listRecomment.get(0).getUrl());
					startActivity(intent);
				}
			}
			break;
		case R.id.image_recommend2:
			if (listRecomment!=null && listRecomment.size() > 1) {
				Intent intent = new Intent();
				MobclickAgent.onEvent(mContext, "steamer_topics_parents");
				if (listRecomment.get(1).getId()!=null) {
					intent.setClass(mContext, LineProductDetailActivity.class);
					intent.putExtra("productID", listRecomment.get(1).getId());
					startActivity(intent);
				}else if (listRecomment.get(1).getBeanList()!=null) {
					intent.setClass(mContext, com.ixnotix.ui.ProductListActivity.class);
					intent.putParcelableArrayListExtra("list", (ArrayList) listRecomment.get(1).getBeanList());
					startActivity(intent);
				}else if (listRecomment.get(1).getUrl()!=null) {
					intent.setClass(mContext, WebviewLineProductDetailActivity.class);
					intent.putExtra("url", listRecomment.get(1).getUrl());
					startActivity(intent);
				}
			}
			break;
		case R.id.image_back:
			// Closing the activity leads to onDestroy, which stops the banner timer.
			finish();
			break;

		default:
			break;
		}
	}
}
