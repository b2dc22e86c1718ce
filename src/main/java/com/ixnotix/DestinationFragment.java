/*
 * Shows the destination screen as three tabs, the user's subscribed destinations, hot destinations
 * and a continent and country browser, and fills each one from its own POST request sent through
 * the shared Volley queue. Each request callback switches the same loading, timeout and content
 * panels, so whichever response arrives last decides what is visible. Subscribed destinations
 * drive a ViewPager; its page-change listener rebuilds a horizontal product strip and the
 * indicator dots for the selected page. Eight recommendation checkboxes write into two parallel id
 * and name arrays, and the one-key button turns the filled slots into comma lists and posts them.
 * After a subscribe succeeds, the subscribed list reloads, as it does on resume when the global
 * flag is set or the logged-in user has changed.
 */
package com.ixnotix;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.mobstat.StatService;
import com.ixnotix.adapter.AllDestContinentAdapter;
import com.ixnotix.adapter.AllDestCountryAdapter;
import com.ixnotix.adapter.HotDestGridviewAdapter;
import com.ixnotix.adapter.MyViewPagerAdapterCirculationSubDest;
import com.ixnotix.base.MyApplication;
import com.ixnotix.beans.AllDestContinentBean;
import com.ixnotix.beans.AllDestCountryBean;
import com.ixnotix.beans.FirstPageFilterEndBean;
import com.ixnotix.beans.HotdestBean;
import com.ixnotix.beans.HotdestProductBean;
import com.ixnotix.customViews.MyGridView;
import com.ixnotix.net.ParamsUtil;
import com.ixnotix.net.SingletonRequestQueue;
import com.ixnotix.results.AllDestResult;
import com.ixnotix.results.HotdestResult;
import com.ixnotix.results.RecomentSubDestResult;
import com.ixnotix.results.Result;
import com.ixnotix.utils.AllConstants;
import com.ixnotix.utils.BusinessUtil;
import com.ixnotix.utils.MethodUtils;
import com.ixnotix.utils.SharepreferenceUtil;
import com.ixnotix.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that owns every view and every data list of the destination screen and handles the tab,
 * retry and one-key clicks itself.
 */
public class DestinationFragment extends Fragment implements View.OnClickListener {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/**
	 * Root view inflated in onCreateView; initView looks up all child views through it, so it must
	 * be set first.
	 */
	private View v;
	private MyGridView gvHotDest;
	private HotDestGridviewAdapter hotDestAdapter;
	public RelativeLayout layoutTimeout;
	private TextView tvMySub, tvHotDest, tvAllDest, tvOneKeySub, tvTimeout,
			tvAllDestNum;
	private LinearLayout layoutListSub, layoutSubdest, layoutAlldest;
	private ScrollView layoutHotdest;
	private LinearLayout linQuanQuanSub, layoutNoSubDest;
	private ImageView imageView, imageMap;
	/**
	 * Continents from the all-destinations response; index 0 is taken as the default entry whose
	 * destinations show first.
	 */
	private List<AllDestContinentBean> list;
	/**
	 * Country list shown on the right; it is refilled in place on each continent click, so it
	 * stays the same object adapterC was built with.
	 */
	private List<AllDestCountryBean> listC;
	private AllDestContinentAdapter adapter;
	private AllDestCountryAdapter adapterC;
	/**
	 * Pager pages, one per subscribed destination, built in the same order as listSub.
	 */
	private List<FrameLayout> listFrameLayout = null;
	/**
	 * listSub holds the subscribed destinations backing the pager; listHot holds the hot
	 * destinations backing the grid.
	 */
	private List<HotdestBean> listSub, listHot;
	/**
	 * productListSub is the list the product strip is built from and is cleared on page changes;
	 * productListASub keeps a separate copy of page 0's products, so returning to page 0 can
	 * restore them.
	 */
	private List<HotdestProductBean> productListSub, productListASub = new ArrayList<HotdestProductBean>();
	/**
	 * Copy of the first continent's destinations, put back into listC when the first continent row
	 * is clicked.
	 */
	private List<AllDestCountryBean> listB = new ArrayList<AllDestCountryBean>();
	private MyViewPagerAdapterCirculationSubDest viewPagerAdapter;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ListView listViewContinent, listViewCountry;
	private int titleBarFlag = 1; // 表示顶部切换标签位，默认为mysub
	private boolean hasSub = false; // 判断是否关注了目的地
	private String loadedUser; // 我的目的地是哪个用户的

	private ProgressBar progressBar;
	private DisplayImageOptions options, optionsViewPager;
	public static final String TAG = "DestinationFragment--";
	private FrameLayout layoutAll;
	private CheckBox checkBox0, checkBox1, checkBox2, checkBox3, checkBox4,
			checkBox5, checkBox6, checkBox7;
	private HorizontalScrollView horizonScrollviewSub;
	private ViewPager viewpager;
	private RelativeLayout layoutProgressbar;
	/**
	 * Recommendations from the last successful recommend response; the checkbox listener ignores
	 * changes while this is null.
	 */
	private List<FirstPageFilterEndBean> listRecSub;
	/**
	 * Eight slots, one per checkBox0 to checkBox7 by index; "0" marks a slot the one-key subscribe
	 * skips.
	 */
	private String subDestId[] = { "0", "0", "0", "0", "0", "0", "0", "0" },
			subDestName[] = { "0", "0", "0", "0", "0", "0", "0", "0" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment instance survives configuration changes, so hasSub, loadedUser and the data
		// lists outlive the view, while onCreateView still runs again and sends every request
		// again.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the framework attaches the returned view to the container.
		v = inflater.inflate(R.layout.fragment_destination, null);
		mContext = getActivity();
		mLayoutInflater = LayoutInflater.from(mContext);
		// Must run before the listeners are set, because it assigns every view field those calls
		// dereference.
		initView();
		// listener
		tvTimeout.setOnClickListener(this);
		tvMySub.setOnClickListener(this);
		tvHotDest.setOnClickListener(this);
		tvAllDest.setOnClickListener(this);
		tvOneKeySub.setOnClickListener(this);

		checkBox0.setOnCheckedChangeListener(chekboxListener);
		checkBox1.setOnCheckedChangeListener(chekboxListener);
		checkBox2.setOnCheckedChangeListener(chekboxListener);
		checkBox3.setOnCheckedChangeListener(chekboxListener);
		checkBox4.setOnCheckedChangeListener(chekboxListener);
		checkBox5.setOnCheckedChangeListener(chekboxListener);
		checkBox6.setOnCheckedChangeListener(chekboxListener);
		checkBox7.setOnCheckedChangeListener(chekboxListener);

		tvMySub.setSelected(true); // 默认mysub被点击中
		tvMySub.setTextColor(mContext.getResources().getColor(R.color.white));
		// Four independent requests start here; their responses may arrive in any order and each
		// one updates the shared panels.
		getRecommendDest();
		getHotDestDataFromServer();
		getSubDestDataFromServer(0); // flag为0表示首次加载，显示加载界面
		getAllDestFromServer();
		try {
			ItemListenner();
		} catch (Exception e) {
		}
		return v;
	}

	@Override
	public void onResume() {
		// flagSubDest为1时，或换了登录用户时，刷新我的目的地
		super.onResume();
		// TextUtils.equals treats two nulls as equal, so a user who stays logged out does not
		// trigger a reload; a login, logout or account switch does.
		if (AllConstants.flagSubDest == 1 || !TextUtils.equals(loadedUser, SharepreferenceUtil.getUserId(mContext))) {
			getSubDestDataFromServer(1);
		}
		MobclickAgent.onPageStart("DestinationFragment");
		StatService.onPageStart(mContext, "DestinationFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("DestinationFragment");
		StatService.onPageEnd(mContext, "DestinationFragment");
	}

	private void initView() {
		// Product thumbnails are cropped 2:1 on screens of height 860 or less and 5:3 otherwise;
		// each decoded bitmap goes through Utils.makeRectWH before it is cached, and RGB_565 uses
		// two bytes per pixel instead of four.
		if (Utils.getScreemHeight(mContext) <= 860) {
			options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.load_ixnotix_rect21)
					.showImageForEmptyUri(R.drawable.load_ixnotix_rect21)
					.showImageOnFail(R.drawable.load_ixnotix_rect21)
					.cacheInMemory()
					.preProcessor(new BitmapProcessor() {

						@Override
						public Bitmap process(Bitmap bitmap) {
							return Utils.makeRectWH(bitmap, 2, 1);
						}
					}).cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		} else {
			options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.load_ixnotix_rect53)
					.showImageForEmptyUri(R.drawable.load_ixnotix_rect53)
					.showImageOnFail(R.drawable.load_ixnotix_rect53)
					.cacheInMemory()
					.preProcessor(new BitmapProcessor() {

						@Override
						public Bitmap process(Bitmap bitmap) {
							return Utils.makeRectWH(bitmap, 5, 3);
						}
					}).cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		}
		// Pager banners use a 2:1 crop on the smaller screens and 8:5 on the rest, matching the
		// pager heights set below.
		if (Utils.getScreemHeight(mContext) <= 860) {
			optionsViewPager = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.load_ixnotix_rect1)
					.showImageForEmptyUri(R.drawable.load_ixnotix_rect1)
					.showImageOnFail(R.drawable.load_ixnotix_rect1)
					.cacheInMemory()
					.preProcessor(new BitmapProcessor() {

						@Override
						public Bitmap process(Bitmap bitmap) {
							return Utils.makeRectWH(bitmap, 2, 1);
						}
					}).cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		} else {
			optionsViewPager = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.load_ixnotix_rect1)
					.showImageForEmptyUri(R.drawable.load_ixnotix_rect1)
					.showImageOnFail(R.drawable.load_ixnotix_rect1)
					.cacheInMemory()
					.preProcessor(new BitmapProcessor() {

						@Override
						public Bitmap process(Bitmap bitmap) {
							return Utils.makeRectWH(bitmap, 8, 5);
						}
					}).cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		}
		layoutTimeout = (RelativeLayout) v.findViewById(R.id.layout_timeout);
		FrameLayout.LayoutParams timeParam = (FrameLayout.LayoutParams) layoutTimeout
				.getLayoutParams();
		// The timeout and loading panels fill the space left below the bars, e.g. a height of 1920
		// minus a 51dp margin of 153 minus a 144 title bar gives 1767.
		timeParam.height = (int) (Utils.getScreemHeight(mContext)
				- Utils.dip2px(mContext, 51) - AllConstants.mainTitleBarHeight);
		layoutTimeout.setLayoutParams(timeParam);

		layoutProgressbar = (RelativeLayout) v
				.findViewById(R.id.layout_progressbar);
		FrameLayout.LayoutParams probarParam = (FrameLayout.LayoutParams) layoutProgressbar
				.getLayoutParams();
		probarParam.height = (int) (Utils.getScreemHeight(mContext)
				- Utils.dip2px(mContext, 51) - AllConstants.mainTitleBarHeight);
		layoutProgressbar = (RelativeLayout) v
				.findViewById(R.id.layout_progressbar);
		layoutProgressbar.setLayoutParams(probarParam);

		layoutAll = (FrameLayout) v.findViewById(R.id.layout_all);
		imageMap = (ImageView) v.findViewById(R.id.image_map);
		LinearLayout.LayoutParams imageMapParam = (LinearLayout.LayoutParams) imageMap
				.getLayoutParams();
		// The (int) cast applies to the width before the integer math, so a width of 1080 gives
		// 1080 * 5 / 8 = 675.
		imageMapParam.height = (int) Utils.getScreemWidth(mContext) * 5 / 8;
		imageMap.setLayoutParams(imageMapParam);
		// The map image only shows on screens taller than 960.
		if (Utils.getScreemHeight(mContext) <= 960) {
			imageMap.setVisibility(View.GONE);
		}
		progressBar = (ProgressBar) v.findViewById(R.id.progressBar);

		tvTimeout = (TextView) v.findViewById(R.id.tv_timeout);
		tvMySub = (TextView) v.findViewById(R.id.tv_mysub);
		tvHotDest = (TextView) v.findViewById(R.id.tv_hotdest);
		tvAllDest = (TextView) v.findViewById(R.id.tv_alldest);
		tvAllDestNum = (TextView) v.findViewById(R.id.tv_number);
		tvOneKeySub = (TextView) v.findViewById(R.id.tv_one_key_sub);
		layoutHotdest = (ScrollView) v.findViewById(R.id.layout_hotdest);
		layoutSubdest = (LinearLayout) v.findViewById(R.id.layout_subdest);
		layoutAlldest = (LinearLayout) v.findViewById(R.id.layout_alldest);
		layoutNoSubDest = (LinearLayout) v
				.findViewById(R.id.layout_subdest_no_sub);

		linQuanQuanSub = (LinearLayout) v.findViewById(R.id.linQuanQuan);
		viewpager = (ViewPager) v.findViewById(R.id.viewpager);
		FrameLayout.LayoutParams mViewPagerParams = (FrameLayout.LayoutParams) viewpager
				.getLayoutParams();
		// Pager height follows the banner crop ratio, e.g. width 1080 gives 540 on the smaller
		// screens (1/2) and 675 otherwise (5/8).
		if (Utils.getScreemHeight(mContext) <= 860) {
			mViewPagerParams.height = (int) Utils.getScreemWidth(mContext)
					* 1 / 2;
		} else {
			mViewPagerParams.height = (int) Utils.getScreemWidth(mContext)
					* 5 / 8;
		}
		viewpager.setLayoutParams(mViewPagerParams);
		gvHotDest = (MyGridView) v.findViewById(R.id.gridview);
		horizonScrollviewSub = (HorizontalScrollView) v
				.findViewById(R.id.HorizontalScrollView_sub);
		layoutListSub = (LinearLayout) v.findViewById(R.id.linearlayout_list_sub);

		listViewContinent = (ListView) v.findViewById(R.id.list_continent);
		listViewCountry = (ListView) v.findViewById(R.id.list_country);

		checkBox0 = (CheckBox) v.findViewById(R.id.checkBox0);
		checkBox1 = (CheckBox) v.findViewById(R.id.checkBox1);
		checkBox2 = (CheckBox) v.findViewById(R.id.checkBox2);
		checkBox3 = (CheckBox) v.findViewById(R.id.checkBox3);
		checkBox4 = (CheckBox) v.findViewById(R.id.checkBox4);
		checkBox5 = (CheckBox) v.findViewById(R.id.checkBox5);
		checkBox6 = (CheckBox) v.findViewById(R.id.checkBox6);
		checkBox7 = (CheckBox) v.findViewById(R.id.checkBox7);
	}

	/**
	 * Wires the three list clicks; the country click indexes listC, so it stays in step with
	 * whatever the continent click last loaded.
	 */
	private void ItemListenner() {
		gvHotDest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// view即为点击的convertView
				TextView tv = ((TextView) view.findViewById(R.id.country));
				// The clicked destination is read from the tag on the item's country text, not
				// from the position.
				HotdestBean bean = (HotdestBean) tv.getTag();

				Intent intent = new Intent();
				intent.putExtra("destID", bean.getId());
				intent.setClass(mContext, DestDetailActivity.class);
				startActivity(intent);

			}
		});
		listViewContinent
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Invalidating rather than only notifying redraws every row, so the old
						// selection highlight is cleared.
						adapter.setSelectedPosition(position);
						adapter.notifyDataSetInvalidated();
						// Row 0 restores the saved copy in listB; any other row loads that
						// continent's own destination list.
						listC.clear();
						if (position == 0) {
							listC.addAll(listB);
						} else {
							listC.addAll(list.get(position).getListDest());
						}
						adapterC.notifyDataSetChanged();
					}
				});
		listViewCountry
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						Intent intent = new Intent();
						// The detail screen is opened with the destination id under the "destID"
						// extra.
						intent.putExtra("destID", listC.get(position).getId());
						intent.setClass(mContext, DestDetailActivity.class);
						startActivity(intent);

					}
				});

	}

	/**
	 * 1.先判断用户是否登录 2.判断网络是否连接 3.获取目的地数据
	 * 
	 * @param flagIsRefresh
	 *            0表示第一次加载，1表示下来刷新
	 */
	public void getSubDestDataFromServer(final int flagIsRefresh) {
		// Clearing the flag and recording the user first lets onResume skip the next reload unless
		// another screen sets the flag again or the user changes.
		AllConstants.flagSubDest = 0;
		loadedUser = SharepreferenceUtil.getUserId(mContext);
		// Without a logged-in user no request is sent; the no-subscription panel is shown instead.
		if (SharepreferenceUtil.getUserId(mContext) == null) {
			hasSub = false;
			layoutNoSubDest.setVisibility(View.VISIBLE);
			layoutSubdest.setVisibility(View.GONE);
		} else if (!BusinessUtil.isNetworkConnected(mContext)) {
			layoutAll.setVisibility(View.GONE);
			layoutTimeout.setVisibility(View.VISIBLE);
			hasSub = false;
		} else {
			// Only the first load (0) shows the progress bar and hides the panels; a refresh (1)
			// keeps the current content on screen while the request runs.
			if (flagIsRefresh == 0) {
				progressBar.setVisibility(View.VISIBLE);
				layoutTimeout.setVisibility(View.GONE);
				layoutSubdest.setVisibility(View.GONE);
				layoutNoSubDest.setVisibility(View.GONE);
			}
			StringRequest stringRequest = new StringRequest(Request.Method.POST,
					"https://api.travel.example/api/mlocal/mydest", new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					// A JSON error is only logged, and the code continues with whatever the result
					// object holds.
					progressBar.setVisibility(View.GONE);
					HotdestResult result = new HotdestResult(mContext);
					try {
						result.fromJsonToStr(new JSONObject(response));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					listSub = result.getList();
					// A null list clears hasSub but leaves every panel as it was.
					if (listSub == null) {
						hasSub = false;
					} else {
						// Flag 0 shows the timeout text, while flag 2 or an empty list means the
						// user has no subscriptions.
						if (result.getFlag() == 0) {
							tvTimeout.setVisibility(View.VISIBLE);
							hasSub = false;
						} else if (result.getFlag() == 2
								|| listSub.size() == 0) {
							hasSub = false;
							layoutNoSubDest.setVisibility(View.VISIBLE);
							layoutSubdest.setVisibility(View.GONE);
							layoutAll.setVisibility(View.VISIBLE);
							tvTimeout.setVisibility(View.GONE);
							layoutTimeout.setVisibility(View.GONE);
						} else {
							// Only flag 1 makes the subscription panel visible; any other flag
							// still builds the pager and strip but leaves panel visibility
							// unchanged.
							if (result.getFlag() == 1) {
								layoutSubdest.setVisibility(View.VISIBLE);
								hasSub = true;
								layoutNoSubDest.setVisibility(View.GONE);
								layoutAll.setVisibility(View.VISIBLE);
								tvTimeout.setVisibility(View.GONE);
								layoutTimeout.setVisibility(View.GONE);
							}

							// The strip starts with page 0's products, and productListASub takes
							// its own copy so page 0 can be restored after later page changes
							// clear productListSub.
							productListSub = listSub.get(0).getProductList();
							if (productListASub != null) {
								productListASub.clear();
							}
							productListASub.addAll(listSub.get(0)
									.getProductList());
							getHorizonLayout(productListSub, 1);

							// The pages, adapter and listener are rebuilt on every load, so a
							// refresh replaces the carousel rather than adding to it.
							listFrameLayout = new ArrayList<FrameLayout>();
							for (int i = 0; i < listSub.size(); i++) {
								FrameLayout layout = getViewPagerItem(listSub
										.get(i));
								listFrameLayout.add(layout);
							}
							viewPagerAdapter = new MyViewPagerAdapterCirculationSubDest(
									listFrameLayout, mContext);
							viewpager.setAdapter(viewPagerAdapter);
							viewpager
									.setOnPageChangeListener(new MyOnPageChangeListener());
							// Dots are rebuilt to match the page count before the pager is reset
							// to the first page.
							addQuanQuanSub(listSub.size());
							viewpager.setCurrentItem(0);
						}
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					hasSub = false;
					progressBar.setVisibility(View.GONE);
					layoutAll.setVisibility(View.GONE);
					layoutTimeout.setVisibility(View.VISIBLE);
				}
			}) {
				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					Map<String, String> map = ParamsUtil.getMap(mContext,
							"https://api.travel.example/api/mlocal/mydest",
							SharepreferenceUtil.getUserId(mContext));
					Log.v(TAG, TAG + "https://api.travel.example/api/mlocal/mydest");
					return map;
				}
			};
			SingletonRequestQueue.getInstance(mContext).getRequestQueue()
					.add(stringRequest);
		}
	}

	/**
	 * Loads hot destinations into the grid; a null or empty list shows the timeout text and leaves
	 * the grid unchanged.
	 */
	public void getHotDestDataFromServer() {
		if (!BusinessUtil.isNetworkConnected(mContext)) {
			layoutAll.setVisibility(View.GONE);
			layoutTimeout.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.VISIBLE);
			layoutTimeout.setVisibility(View.GONE);
			StringRequest stringRequest = new StringRequest(
					Request.Method.POST, "http://api.travel.example/api/mlocal/hotdest",
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							progressBar.setVisibility(View.GONE);
							HotdestResult result = new HotdestResult(mContext);
							try {
								result.fromJsonToStr(new JSONObject(response));
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// An empty list is treated like a failed load, so the retry text stays
							// visible.
							listHot = result.getList();
							if (listHot == null) {
								tvTimeout.setVisibility(View.VISIBLE);
							} else {
								if (listHot.size() == 0) {
									tvTimeout.setVisibility(View.VISIBLE);
								} else {
									layoutAll.setVisibility(View.VISIBLE);
									tvTimeout.setVisibility(View.GONE);
									layoutTimeout.setVisibility(View.GONE);
									hotDestAdapter = new HotDestGridviewAdapter(
											mContext, listHot);
									gvHotDest.setAdapter(hotDestAdapter);
								}
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							progressBar.setVisibility(View.GONE);
							layoutAll.setVisibility(View.GONE);
							layoutTimeout.setVisibility(View.VISIBLE);
						}
					}) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					Map<String, String> map = ParamsUtil
							.getDefaultMap(mContext);
					return map;
				}
			};
			SingletonRequestQueue.getInstance(mContext).getRequestQueue()
					.add(stringRequest);
		}
	}

	/**
	 * Loads continents and their countries for the browser tab and also stores them and the total
	 * count on the application object for use elsewhere.
	 */
	public void getAllDestFromServer() {
		if (!BusinessUtil.isNetworkConnected(mContext)) {
			layoutAll.setVisibility(View.GONE);
			layoutTimeout.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.VISIBLE);
			layoutTimeout.setVisibility(View.GONE);
			StringRequest stringRequest = new StringRequest(
					Request.Method.POST, "http://api.travel.example/api/mlocal/alldest",
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {

							// A JSON error shows a toast and returns before any list or adapter is
							// touched.
							AllDestResult result = new AllDestResult(mContext);
							try {
								result.fromJsonToStr(new JSONObject(response));
							} catch (JSONException e) {
								e.printStackTrace();
								BusinessUtil.toastShort(mContext,
										e.toString());
								return;
							}
							tvAllDestNum.setText(result.getAllDestNum());

							// From here the code needs at least one continent, since index 0 seeds
							// both the selection and the right-hand list.
							list = result.getList();
							MyApplication mApplication = (MyApplication) mContext
									.getApplicationContext();// 获取当前应用的整个应用
							// The continent list and destination count are stored on the
							// application object alongside being shown here.
							mApplication.setListAllDestContinent(list);
							mApplication
									.setAllDestNum(result.getAllDestNum());
							adapter = new AllDestContinentAdapter(mContext,
									list, 1);
							adapter.setSelectedPosition(0);
							listViewContinent.setAdapter(adapter);
							// listC is a new ArrayList, so later clear() calls on it never empty
							// the continent's own destination list.
							listC = new ArrayList<AllDestCountryBean>(list.get(0).getListDest()); // 设置右视图初始有数据
							// listB keeps the first continent's destinations for the row-0 click.
							listB.clear();
							listB.addAll(list.get(0).getListDest());

							adapterC = new AllDestCountryAdapter(mContext,
									listC, 1);
							listViewCountry.setAdapter(adapterC);
							progressBar.setVisibility(View.GONE);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							progressBar.setVisibility(View.GONE);
							layoutAll.setVisibility(View.GONE);
							layoutTimeout.setVisibility(View.VISIBLE);
						}
					}) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					Map<String, String> map = ParamsUtil
							.getDefaultMap(mContext);
					return map;
				}
			};
			SingletonRequestQueue.getInstance(mContext).getRequestQueue()
					.add(stringRequest);
		}
	}

	/**
	 * Fills the eight recommendation checkboxes; failures are silent and leave the boxes as they
	 * were.
	 */
	private void getRecommendDest() {
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"http://api.travel.example/api/mlocal/destgroom", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.v(TAG, TAG + response);
						RecomentSubDestResult result = new RecomentSubDestResult(
								mContext);
						try {
							result.fromJsonToStr(new JSONObject(response));
						} catch (JSONException e) {
							e.printStackTrace();
							return;
						}
						if (result.getList() != null) {
							listRecSub = result.getList();
							try {
								CheckBox[] boxes = { checkBox0, checkBox1, checkBox2,
										checkBox3, checkBox4, checkBox5, checkBox6,
										checkBox7 };
								// Boxes beyond the list are hidden, e.g. 5 recommendations show
								// checkBox0 to checkBox4 and hide checkBox5 to checkBox7.
								for (int i = 0; i < 8; i++) {
									if (i >= listRecSub.size()) {
										boxes[i].setVisibility(View.GONE);
										continue;
									}
									boxes[i].setVisibility(View.VISIBLE);
									// The slots of each shown box are filled here without reading
									// its checked state, so the box counts for the one-key
									// subscribe until it reports unchecked.
									subDestId[i] = listRecSub.get(i).getEndID();
									subDestName[i] = listRecSub.get(i)
											.getEndName();
									boxes[i].setText(listRecSub.get(i).getEndName());
								}
							} catch (Exception e) {
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = ParamsUtil.getDefaultMap(mContext);
				return map;
			}
		};
		SingletonRequestQueue.getInstance(mContext).getRequestQueue()
				.add(stringRequest);
	}

	/**
	 * Posts the comma-joined ids with the user id behind a blocking dialog; the dialog closes on
	 * success and on error.
	 */
	private void subRecDest(final String destId, final String destName) {
		BusinessUtil.showMyDialog(mContext);
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"http://api.travel.example/api/mlocal/sub", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Result result = new Result(mContext);
						BusinessUtil.stopMyDialog();
						try {
							result.fromJsonToStr(new JSONObject(response));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Flag 0 does nothing; flag 1 passes the comma list of names to
						// MethodUtils.addTagTask and reloads the subscriptions with the loading
						// screen.
						if (result.getFlag() == 0) {
						} else if (result.getFlag() == 1) {
							MethodUtils.addTagTask(destName, mContext);
							getSubDestDataFromServer(0);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						BusinessUtil.stopMyDialog();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = ParamsUtil.getMap(mContext,
						"http://api.travel.example/api/mlocal/sub", destId,
						SharepreferenceUtil.getUserId(mContext));
				Log.v(TAG, TAG + "http://api.travel.example/api/mlocal/sub" + "?" + map);
				return map;
			}
		};
		SingletonRequestQueue.getInstance(mContext).getRequestQueue()
				.add(stringRequest);
	}

	/**
	 * Marks the dot at the given index black and every other dot white, both at alpha 200 of 255;
	 * if no dots exist, nothing changes.
	 */
	private void refreshQuanQuanSub(int positioin) {
		int count = linQuanQuanSub.getChildCount();
		for (int i = 0; i < count; i++) {
			if (i == positioin) {
				Drawable image = mContext.getResources().getDrawable(
						R.drawable.point_black);
				image.setAlpha(200);
				((ImageView) linQuanQuanSub.getChildAt(i))
						.setImageDrawable(image);
			} else {
				Drawable image = mContext.getResources().getDrawable(
						R.drawable.point_white);
				image.setAlpha(200);
				((ImageView) linQuanQuanSub.getChildAt(i))
						.setImageDrawable(image);
			}
		}
	}

	/**
	 * Rebuilds the indicator dots, one per page; a single page gets none, and zero pages leave the
	 * row empty.
	 */
	private void addQuanQuanSub(int size) {
		linQuanQuanSub.removeAllViews();
		if (size == 1) {
		} else {// 只有一页时不显示指示点
			for (int i = 0; i < size; i++) {
				imageView = new ImageView(mContext);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				int interval = Utils.dip2px(mContext, 5);
				// These margin params, 5dp on each side, are the ones passed to addView and so
				// replace the params set on the view just before.
				layoutParams.setMargins(interval, 0, interval, 0);
				imageView.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				Drawable image = mContext.getResources().getDrawable(
						R.drawable.point_white);
				image.setAlpha(200);
				imageView.setImageDrawable(image);
				linQuanQuanSub.addView(imageView, layoutParams);
			}
			refreshQuanQuanSub(0);
		}
	}

	/**
	 * Builds one product card per item; with flag 1 it first clears the strip and attaches each
	 * card, while any other flag builds the cards and their click handlers without attaching them.
	 */
	private void getHorizonLayout(List<HotdestProductBean> list, int flag) {
		if (flag == 1) {
			layoutListSub.removeAllViews();
		}
		for (int i = 0; i < list.size(); i++) {
			final HotdestProductBean bean = list.get(i);
			View view = mLayoutInflater.inflate(R.layout.item_hotdest_product,
					null);
			ImageView image = (ImageView) view.findViewById(R.id.image_title_on);
			TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
			TextView tvType = (TextView) view.findViewById(R.id.tv_type);
			TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
			LinearLayout layoutBackground = (LinearLayout) view
					.findViewById(R.id.layout_all);
			ImageView imageTitle = (ImageView) view
					.findViewById(R.id.image_title);
			// this bevalue must before image.setLayoutParams(params)
			LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) image
					.getLayoutParams();
			// Thumbnail size depends on screen height: 140x70dp on screens of height 860 or less,
			// 150x90dp otherwise.
			if (Utils.getScreemHeight(mContext) <= 860) {
				mLayoutParams.height = Utils.dip2px(mContext, 70);
				mLayoutParams.width = Utils.dip2px(mContext, 140);
			} else {
				mLayoutParams.height = Utils.dip2px(mContext, 90);
				mLayoutParams.width = Utils.dip2px(mContext, 150);
			}
			image.setLayoutParams(mLayoutParams);
			imageLoader.displayImage(bean.getImage(), image, options);
			tvType.setText(bean.getType());
			// The type label chooses the text colour, icon and border for the card; a label that
			// matches none of the five falls back to the line styling.
			if (bean.getType().equals("保险")) {
				tvType.setTextColor(mContext.getResources().getColor(
						R.color.dest_detail_insurance));
				imageTitle
						.setImageResource(R.drawable.item_title_icon0_insurance);
				layoutBackground
						.setBackgroundResource(R.drawable.rectangle_insurance_color_stroke);
			} else if (bean.getType().equals("线路")) {
				tvType.setTextColor(mContext.getResources().getColor(
						R.color.dest_detail_line));
				imageTitle.setImageResource(R.drawable.item_title_icon1_line);
				layoutBackground
						.setBackgroundResource(R.drawable.rectangle_line_color_stroke);
			} else if (bean.getType().equals("签证")) {
				tvType.setTextColor(mContext.getResources().getColor(
						R.color.dest_detail_visa));
				imageTitle.setImageResource(R.drawable.item_title_icon2_visa);
				layoutBackground
						.setBackgroundResource(R.drawable.rectangle_visa_color_stroke);
			} else if (bean.getType().equals("本地游")) {
				tvType.setTextColor(mContext.getResources().getColor(
						R.color.dest_detail_loca_tra));
				imageTitle
						.setImageResource(R.drawable.item_title_icon3_local_tra);
				layoutBackground
						.setBackgroundResource(R.drawable.rectangle_line_color_stroke);
			} else if (bean.getType().equals("随身wifi")) {
				tvType.setTextColor(mContext.getResources().getColor(
						R.color.dest_detail_wifi));
				imageTitle
						.setImageResource(R.drawable.item_title_icon4_wifi);
				layoutBackground
						.setBackgroundResource(R.drawable.rectangle_wifi_color_stroke);
			} else {
				tvType.setTextColor(mContext.getResources().getColor(
						R.color.dest_detail_line));
				imageTitle.setImageResource(R.drawable.item_title_icon1_line);
				layoutBackground
						.setBackgroundResource(R.drawable.rectangle_line_color_stroke);
			}
			// The last card shows the price text as is, with a different background and title
			// colour; the others prefix "¥", e.g. "299" becomes "¥299".
			if (i == list.size() - 1) {
				tvPrice.setText(bean.getPrice());
				tvPrice.setTextColor(mContext.getResources().getColor(
						R.color.title_color));
				tvPrice.setBackgroundResource(R.drawable.hotdest_product_money_last);
				tvPrice.setGravity(Gravity.CENTER);
				tvPrice.setPadding(Utils.dip2px(mContext, 10),
						Utils.dip2px(mContext, 2), Utils.dip2px(mContext, 10),
						Utils.dip2px(mContext, 2));
				tvTitle.setText(bean.getTitle());
				tvTitle.setTextColor(mContext.getResources().getColor(
						R.color.title_color));
				tvTitle.setTag(bean);
			} else {
				tvPrice.setText("¥" + bean.getPrice());
				tvPrice.setTextColor(mContext.getResources().getColor(
						R.color.white));
				tvPrice.setBackgroundResource(R.drawable.hotdest_product_money);
				tvPrice.setGravity(Gravity.CENTER);
				tvPrice.setPadding(Utils.dip2px(mContext, 10),
						Utils.dip2px(mContext, 2), Utils.dip2px(mContext, 10),
						Utils.dip2px(mContext, 2));
				tvTitle.setText(bean.getTitle());
				tvTitle.setTextColor(mContext.getResources().getColor(
						R.color.black));
				tvTitle.setTag(bean);
			}
			if (flag == 1) {
				layoutListSub.addView(view);
			}
			// The click handler opens a detail screen chosen by type, with the product id under an
			// extra that also depends on the type; the insurance type and unknown types fall to
			// the last branch.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					if (bean.getType().equals("线路")) {
						intent.putExtra("productID", bean.getPid());
						intent.setClass(mContext, LineProductDetailActivity.class);
						startActivity(intent);
					} else if (bean.getType().equals("签证")) {
						intent.putExtra("visaID", bean.getPid());
						intent.setClass(mContext, VisaDetailActivity.class);
						startActivity(intent);
					} else if (bean.getType().equals("本地游")) {
						intent.putExtra("localID", bean.getPid());
						intent.setClass(mContext, LocalDetailActivity.class);
						startActivity(intent);
					} else if (bean.getType().equals("随身wifi")) {
						intent.putExtra("wifiID", bean.getPid());
						intent.setClass(mContext, WifiDetailActivity.class);
						startActivity(intent);
					} else {
						// The product's pid is sent under "destID" to the destination detail
						// screen.
						intent.putExtra("destID", bean.getPid());
						intent.setClass(mContext, DestDetailActivity.class);
						startActivity(intent);
					}
				}
			});
		}
		if (flag == 1) {
			horizonScrollviewSub.fullScroll(0);
		}
	}

	/**
	 * 构建轮播中单个已关注目的地的视图
	 * 
	 * @param bean
	 *            实体类bean
	 */
	private FrameLayout getViewPagerItem(HotdestBean bean) {
		// The banner image height is recomputed here with the same ratios as the pager, so the
		// image fills the page.
		FrameLayout layout = (FrameLayout) mLayoutInflater.inflate(
				R.layout.item_hotdest_banner, null);
		ImageView image = (ImageView) layout.findViewById(R.id.imageViewApp);
		FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) image
				.getLayoutParams();
		if (Utils.getScreemHeight(mContext) <= 860) {
			param.height = (int) Utils.getScreemWidth(mContext) * 1 / 2;
		} else {
			param.height = (int) Utils.getScreemWidth(mContext) * 5 / 8;
		}
		image.setLayoutParams(param);
		TextView tvCountry = (TextView) layout.findViewById(R.id.tv_country);
		TextView tvCount = (TextView) layout.findViewById(R.id.tv_count);
		// The bean is set as the page's tag, so whoever holds the layout can get back to its
		// destination.
		imageLoader.displayImage(bean.getHead_img(), image, optionsViewPager);
		tvCountry.setText(bean.getDest_name());
		tvCount.setText(bean.getPro_count() + "个产品");
		layout.setTag(bean);
		return layout;
	}

	/**
	 * Handles the three tab labels, the retry text and the one-key subscribe button.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_mysub:
			// The tab is recorded as 1 (mine), 2 (hot) or 3 (all); hasSub alone decides whether
			// the list or the no-subscription panel shows.
			titleBarFlag = 1;
			if (SharepreferenceUtil.getUserId(mContext) == null) {
				layoutSubdest.setVisibility(View.GONE);
			}
			if (hasSub) {
				layoutSubdest.setVisibility(View.VISIBLE);
			} else {
				layoutSubdest.setVisibility(View.GONE);
			}
			layoutHotdest.setVisibility(View.GONE);
			layoutAlldest.setVisibility(View.GONE);
			layoutNoSubDest.setVisibility(hasSub ? View.GONE : View.VISIBLE);

			tvMySub.setSelected(true);
			tvHotDest.setSelected(false);
			tvAllDest.setSelected(false);

			tvMySub.setTextColor(mContext.getResources().getColor(R.color.white));
			tvHotDest.setTextColor(mContext.getResources().getColor(R.color.black));
			tvAllDest.setTextColor(mContext.getResources().getColor(R.color.black));
			break;
		case R.id.tv_hotdest:
			titleBarFlag = 2;
			layoutHotdest.setVisibility(View.VISIBLE);
			layoutSubdest.setVisibility(View.GONE);
			layoutAlldest.setVisibility(View.GONE);
			layoutNoSubDest.setVisibility(View.GONE);

			tvMySub.setSelected(false);
			tvHotDest.setSelected(true);
			tvAllDest.setSelected(false);

			tvMySub.setTextColor(mContext.getResources().getColor(R.color.black));
			tvHotDest.setTextColor(mContext.getResources().getColor(R.color.white));
			tvAllDest.setTextColor(mContext.getResources().getColor(R.color.black));
			break;
		case R.id.tv_alldest:
			titleBarFlag = 3;
			layoutSubdest.setVisibility(View.GONE);
			layoutHotdest.setVisibility(View.GONE);
			layoutAlldest.setVisibility(View.VISIBLE);
			layoutNoSubDest.setVisibility(View.GONE);

			tvMySub.setSelected(false);
			tvHotDest.setSelected(false);
			tvAllDest.setSelected(true);

			tvMySub.setTextColor(mContext.getResources().getColor(R.color.black));
			tvHotDest.setTextColor(mContext.getResources().getColor(R.color.black));
			tvAllDest.setTextColor(mContext.getResources().getColor(R.color.white));
			break;
		// Retry sends the hot, subscribed (with the loading screen) and all-destination requests
		// again, but not the recommendation request.
		case R.id.tv_timeout:
			getHotDestDataFromServer();
			getSubDestDataFromServer(0);
			getAllDestFromServer();
			break;
		case R.id.tv_one_key_sub:
			if (SharepreferenceUtil.getUserId(mContext) == null) {
				Intent intent = new Intent();
				intent.setClass(mContext, LoginActivity.class);
				startActivity(intent);
			} else {
				// Each non-"0" slot is appended with a trailing comma, e.g. slots "12", "0" and
				// "30" give "12,30,".
				StringBuffer destIds = new StringBuffer();
				StringBuffer destNames = new StringBuffer();
				for (int i = 0; i < 8; i++) {
					// "0"表示该位置未选中
					if (!subDestId[i].equals("0"))
						destIds.append(subDestId[i] + ",");
					if (!subDestName[i].equals("0"))
						destNames.append(subDestName[i] + ",");
				}
				// With no slot filled, the user is asked to choose destinations and nothing is
				// posted.
				String sub = destIds.toString();
				if (sub.equals("") || sub == null) {
					Log.v(TAG, TAG + "destIds:" + destIds.toString());
					BusinessUtil.toastShort(mContext, "请先选择目的地");
				} else {
					Log.v(TAG, TAG + "destIds:" + destIds.toString());
					subRecDest(destIds.toString(), destNames.toString());
				}
			}
			break;
		}
	}

	/**
	 * Keeps the dots and the product strip in step with the selected subscribed page.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// The dot is updated first; the strip is rebuilt only once subscriptions have loaded.
			refreshQuanQuanSub(position);
			if (listSub != null) {
				// The strip list is cleared and refilled in place, and page 0 uses the copy saved
				// at load time because clearing may have emptied the list page 0 returned.
				productListSub.clear();
				if (position == 0) {
					// 每次都记录下原始未滑动是展示的默认目的地
					productListSub.addAll(productListASub);
				} else {
					productListSub.addAll(listSub.get(position)
							.getProductList());
				}
				getHorizonLayout(productListSub, 1);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	// 推荐目的地勾选状态变化时记录或清除对应的目的地
	CompoundButton.OnCheckedChangeListener chekboxListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton v, boolean isChecked) {
			// Each box id maps to the slot with the same index, the one getRecommendDest filled
			// for it.
			int id = v.getId();
			// Changes made before any recommendations have loaded are ignored.
			if (listRecSub != null) {
				switch (id) {
				case R.id.checkBox0:
					// Checking copies that recommendation's id and name into its slot; unchecking
					// resets both to the "0" marker the one-key subscribe skips.
					if (isChecked) {
						subDestId[0] = listRecSub.get(0).getEndID();
						subDestName[0] = listRecSub.get(0).getEndName();
					} else {
						subDestId[0] = "0";
						subDestName[0] = "0";
					}
					break;
				case R.id.checkBox1:
					if (isChecked) {
						subDestId[1] = listRecSub.get(1).getEndID();
						subDestName[1] = listRecSub.get(1).getEndName();
					} else {
						subDestId[1] = "0";
						subDestName[1] = "0";
					}
					break;
				case R.id.checkBox2:
					if (isChecked) {
						subDestId[2] = listRecSub.get(2).getEndID();
						subDestName[2] = listRecSub.get(2).getEndName();
					} else {
						subDestId[2] = "0";
						subDestName[2] = "0";
					}
					break;
				case R.id.checkBox3:
					if (isChecked) {
						subDestId[3] = listRecSub.get(3).getEndID();
						subDestName[3] = listRecSub.get(3).getEndName();
					} else {
						subDestId[3] = "0";
						subDestName[3] = "0";
					}
					break;
				case R.id.checkBox4:
					if (isChecked) {
						subDestId[4] = listRecSub.get(4).getEndID();
						subDestName[4] = listRecSub.get(4).getEndName();
					} else {
						subDestId[4] = "0";
						subDestName[4] = "0";
					}
					break;
				case R.id.checkBox5:
					if (isChecked) {
						subDestId[5] = listRecSub.get(5).getEndID();
						subDestName[5] = listRecSub.get(5).getEndName();
					} else {
						subDestId[5] = "0";
						subDestName[5] = "0";
					}
					break;
				case R.id.checkBox6:
					if (isChecked) {
						subDestId[6] = listRecSub.get(6).getEndID();
						subDestName[6] = listRecSub.get(6).getEndName();
					} else {
						subDestId[6] = "0";
						subDestName[6] = "0";
					}
					break;
				case R.id.checkBox7:
					if (isChecked) {
						subDestId[7] = listRecSub.get(7).getEndID();
						subDestName[7] = listRecSub.get(7).getEndName();
					} else {
						subDestId[7] = "0";
						subDestName[7] = "0";
					}
					break;
				}
			}
		}
	};


}
