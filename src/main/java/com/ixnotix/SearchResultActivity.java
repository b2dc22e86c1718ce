/*
 * Shows a product search result list with four drop-down filters (product type, departure place,
 * destination, date), three sort buttons, pull-to-refresh and paging on scroll. onCreate builds
 * the type list and fills the departure, destination and date panels, either from lists cached on
 * MyApplication or from server requests. It then reads the previous screen's Intent extras and
 * runs the first search. Every search goes through getResultDateFromServer, which posts the filter
 * values passed to it and, by its flag, replaces the list (1 first load, 2 refresh) or appends a
 * page (3). The filter fields are shared state: each item pick or sort tap updates one field and
 * searches again from offset 0, while isRefresh and nextStart drive the next page request.
 */
package com.ixnotix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnotix.adapter.AllDestContinentAdapter;
import com.ixnotix.adapter.AllDestCountryAdapter;
import com.ixnotix.adapter.SearchResultAdapter;
import com.ixnotix.adapter.SearchResultStartTypeDateAdapter;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.base.MyApplication;
import com.ixnotix.beans.AllDestContinentBean;
import com.ixnotix.beans.AllDestCountryBean;
import com.ixnotix.beans.FilterDateBean;
import com.ixnotix.beans.FirstPageFilterTypeBean;
import com.ixnotix.beans.GetStartPlaceBean;
import com.ixnotix.beans.TodayThrowOrderBean;
import com.ixnotix.net.RequestParamsUtil;
import com.ixnotix.results.AllDestResult;
import com.ixnotix.results.FilterDateResult;
import com.ixnotix.results.GetStartPlaceListResult;
import com.ixnotix.results.SearchResultResult;
import com.ixnotix.utils.AllConstants;
import com.ixnotix.utils.BusinessUtil;
import com.ixnotix.utils.PhoneUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索结果页
 */
public class SearchResultActivity extends BaseActivity implements
		View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
	private Context mContext;
	private ImageView imageBack;
	private TextView tvTitleBarRight;
	private TextView tvTitle;
	private TextView tvDateout1, tvDateout2;
	private ProgressBar progressBar;
	private RelativeLayout layoutNoProduct;
	private RelativeLayout relativlayoutProTyte;
	private RelativeLayout relativlayoutStartPlace;
	private RelativeLayout relativlayoutEndPlace;
	private RelativeLayout relativlayoutTime;
	private TextView tvProTyte, tvStartPlace, tvEndPlace, tvDate;
	private TextView tvPricePriority;
	private TextView tvVolumePriority;
	private TextView tvEarlyTime;
	private ListView listviewMain;
	private ListView listviewProType, listviewStart, listviewDate,
			listviewContinent, listviewCountry;
	/**
	 * Product type choices, filled by getTypeList before onCreate wraps them in the type adapter.
	 */
	private List<FirstPageFilterTypeBean> listProType = new ArrayList<FirstPageFilterTypeBean>();
	/**
	 * When loaded by getFilterStartPlaceFromServer, index 0 is an all-places entry with id "0";
	 * while null, opening the departure panel fetches the list.
	 */
	private List<GetStartPlaceBean> listStartPlace;
	/**
	 * Continents with their destinations, from the application cache or the all-destinations
	 * request; each continent's getListDest feeds the country list.
	 */
	private List<AllDestContinentBean> listEndPlace;
	/**
	 * Set only from the application cache in onCreate; while it stays null, each opening of the
	 * date panel fetches the dates.
	 */
	private List<FilterDateBean> listFilterDate;
	private AllDestCountryAdapter adapterCountry;
	private AllDestContinentAdapter adapterContinent; // 全部目的地一级数据适配器
	/**
	 * Shared by the type, departure and date lists: it holds whichever of those adapters was
	 * created last, while each ListView keeps the one passed to its setAdapter.
	 */
	private SearchResultStartTypeDateAdapter<?> adapterStartTypeDate;
	/**
	 * Adapter over listResult, recreated on each first load or refresh and notified when a page is
	 * appended.
	 */
	private SearchResultAdapter adapterResult;
	private MyApplication mApplication;
	private List<AllDestCountryBean> listC; // 全部目的地，显示的目的地名称
	private List<AllDestCountryBean> listB = new ArrayList<AllDestCountryBean>(); // 第一个分组中的所有目的地
	/**
	 * Destination count text; the destination panel refetches only while both this and
	 * listEndPlace are null.
	 */
	private String allDestNum = null;
	private TextView tvNum;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Rows shown in the main list; null until the first successful search, and the sort buttons do
	 * nothing while it is null.
	 */
	private List<TodayThrowOrderBean> listResult;
	/**
	 * Names shown in the filter headers; the IDs beside them are what the search sends.
	 */
	private String start, end;
	private String startID, endID;
	private String date;
	private LinearLayout layoutAllEnd;
	private LinearLayout layoutEndAllTop;
	private View mLoadingView;
	/**
	 * True only after a search returned a full page of 10 rows; onScroll needs it to request the
	 * next page and clears it before that request.
	 */
	private boolean isRefresh = false;
	/**
	 * Offset for the next page: the number of rows the server has returned so far, including
	 * appended rows skipped as duplicates.
	 */
	private int nextStart = 0;
	/**
	 * Free-text term from the Intent; set to null once it matches a destination name, so later
	 * searches filter by endID instead.
	 */
	private String keyword;
	/**
	 * Price bounds from the Intent, replaced by empty strings when the extra is absent, so the
	 * request gets an empty value instead of null.
	 */
	private String lowPrice = "";
	private String highPrice = "";
	private String endTime, startTime;
	/**
	 * Null until a sort button sets "price", "sell" or "time".
	 */
	private String sort; // 排序类型
	/**
	 * Codes come from getTypeList: "itinerary", "1" to "3", "visa", "local" or "wifi".
	 */
	private String type; // 产品类型
	private String typeName;
	/**
	 * Page size sent with every search; the footer logic in the result handler compares the page
	 * size with the same number, 10.
	 */
	private String pageSize = "10";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);
		mContext = this;
		initView();
		mApplication = (MyApplication) getApplication();
		// The type list must be filled before the adapter on the next line wraps it.
		getTypeList();
		adapterStartTypeDate = new SearchResultStartTypeDateAdapter<FirstPageFilterTypeBean>(
				mContext, listProType, 1);
		listviewProType.setAdapter(adapterStartTypeDate);
		// Departure places cached by earlier screens; fetched only when the application holds
		// none.
		listStartPlace = mApplication.getListStartPlace();

		if (listStartPlace != null) {
			adapterStartTypeDate = new SearchResultStartTypeDateAdapter<GetStartPlaceBean>(
					mContext, listStartPlace, 2);
			listviewStart.setAdapter(adapterStartTypeDate);
		} else {
			getFilterStartPlaceFromServer();
		}

		// 获取目的地的缓存类
		listEndPlace = mApplication.getListAllDestContinent();
		allDestNum = mApplication.getAllDestNum();
		// Both the list and its count must be cached; otherwise the whole set is fetched, and that
		// request fills the panels when it returns.
		if (listEndPlace != null && allDestNum != null) {
			tvNum.setText(allDestNum);
			adapterContinent = new AllDestContinentAdapter(mContext,
					listEndPlace, 2);
			adapterContinent.setSelectedPosition(0); // 设置默认选中第一个Item
			listviewContinent.setAdapter(adapterContinent);
			// listC is a copy because the continent click handler clears and refills it, which
			// would otherwise empty the cached bean's list; listB keeps the first continent's
			// destinations for when index 0 is picked again.
			listC = new ArrayList<AllDestCountryBean>(listEndPlace.get(0).getListDest());
			listB.addAll(listEndPlace.get(0).getListDest());
			adapterCountry = new AllDestCountryAdapter(mContext, listC, 2);
			listviewCountry.setAdapter(adapterCountry);
		} else {
			getEndPlaceFromServer();
		}
		// 获取上次缓存类里面的日期数据
		if (mApplication.getListFilterDate() != null) {
			listFilterDate = mApplication.getListFilterDate();
			adapterStartTypeDate = new SearchResultStartTypeDateAdapter<FilterDateBean>(
					mContext, listFilterDate, 3);
			listviewDate.setAdapter(adapterStartTypeDate);
		} else {
			getFilterDateFromServer();
		}
		// Runs after the filter lists are set up, because keyword matching reads listEndPlace and
		// the first search starts here.
		getDateFromActivty();
		imageBack.setOnClickListener(this);
		relativlayoutProTyte.setOnClickListener(this);
		relativlayoutStartPlace.setOnClickListener(this);
		relativlayoutEndPlace.setOnClickListener(this);
		relativlayoutTime.setOnClickListener(this);
		tvPricePriority.setOnClickListener(this);
		tvVolumePriority.setOnClickListener(this);
		tvEarlyTime.setOnClickListener(this);
		swipeRefreshLayout.setOnRefreshListener(this);
		layoutEndAllTop.setOnClickListener(this);
		// Wires the filter item listeners, the main list item listener and the paging scroll
		// listener.
		onItemClick();
	}

	/**
	 * Binds views, sets the fixed title and empty-state texts, and adds the loading footer before
	 * the first setAdapter call on the main list.
	 */
	private void initView() {
		imageBack = (ImageView) findViewById(R.id.image_back);
		tvTitleBarRight = (TextView) findViewById(R.id.tv_into_travel_box);
		// The right-hand title bar action is hidden on this screen.
		tvTitleBarRight.setVisibility(View.GONE);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("搜索结果");
		tvDateout1 = (TextView) findViewById(R.id.tv_timeout1);
		tvDateout1.setText("未找到相关结果");
		tvDateout2 = (TextView) findViewById(R.id.tv_timeout2);
		tvDateout2.setText("请尝试其他选择");
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		layoutNoProduct = (RelativeLayout) findViewById(R.id.layout_no_product);
		relativlayoutProTyte = (RelativeLayout) findViewById(R.id.relativlayout_pro_type);
		relativlayoutStartPlace = (RelativeLayout) findViewById(R.id.relativlayout_start);
		relativlayoutEndPlace = (RelativeLayout) findViewById(R.id.relativlayout_end);
		relativlayoutTime = (RelativeLayout) findViewById(R.id.relativlayout_time);
		tvProTyte = (TextView) findViewById(R.id.tv_pro_type);
		tvStartPlace = (TextView) findViewById(R.id.tv_start);
		tvEndPlace = (TextView) findViewById(R.id.tv_end);
		tvDate = (TextView) findViewById(R.id.tv_time);
		tvPricePriority = (TextView) findViewById(R.id.tv_price_prority);
		tvVolumePriority = (TextView) findViewById(R.id.tv_volume_prority);
		tvEarlyTime = (TextView) findViewById(R.id.tv_early_start);
		listviewMain = (ListView) findViewById(R.id.listview_main);
		listviewProType = (ListView) findViewById(R.id.listview_protype);
		listviewStart = (ListView) findViewById(R.id.listview_start);
		listviewDate = (ListView) findViewById(R.id.listview_date);
		listviewContinent = (ListView) findViewById(R.id.list_continent);
		listviewCountry = (ListView) findViewById(R.id.list_country);
		// Inflated once; the result handler removes and re-adds this same instance as pages run
		// out or fill up.
		mLoadingView = getLayoutInflater().inflate(R.layout.loading, null);
		listviewMain.addFooterView(mLoadingView); // 添加底部 加载状态提示
		tvNum = (TextView) findViewById(R.id.tv_number);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		// 设置进度条颜色
		swipeRefreshLayout.setColorSchemeResources(R.color.light_blue,
				R.color.white, R.color.light_blue, R.color.white);
		layoutAllEnd = (LinearLayout) findViewById(R.id.layout_end_all);
		layoutEndAllTop = (LinearLayout) findViewById(R.id.layout_end_all_top);

	}

	// 读取上一页传入的筛选条件并加载结果
	private void getDateFromActivty() {
		Intent intent = getIntent();
		start = intent.getStringExtra("start");
		startID = intent.getStringExtra("startID");
		// Extras the caller did not pass stay null, and the header then keeps its layout text.
		if (start != null) {
			tvStartPlace.setText(start);
		}
		type = intent.getStringExtra("pro_type");
		typeName = intent.getStringExtra("pro_type_name");
		if (typeName != null) {
			tvProTyte.setText(typeName);
			// The header state changes only when both the type name and its code were passed.
			if (type != null) {
				// For visa, local and wifi the departure and date headers are disabled and grayed;
				// any other type re-enables them with the header color state list.
				if (type.equals("visa") || type.equals("local")
						|| type.equals("wifi")) {
					relativlayoutStartPlace.setEnabled(false);
					tvStartPlace.setTextColor(getResources().getColor(
							R.color.gray));
					relativlayoutTime.setEnabled(false);
					tvDate.setTextColor(getResources().getColor(
							R.color.gray));
				}else{
					relativlayoutStartPlace.setEnabled(true);
					tvStartPlace.setTextColor(getResources().getColorStateList(
							R.drawable.text_search_result_top));
					relativlayoutTime.setEnabled(true);
					tvDate.setTextColor(getResources().getColorStateList(
							R.drawable.text_search_result_top));
				}
			}
		}

		endTime = intent.getStringExtra("endtime");
		startTime = intent.getStringExtra("starttime");
		date = intent.getStringExtra("datename");
		if (date != null) {
			tvDate.setText(date);
		}
		end = intent.getStringExtra("end");
		endID = intent.getStringExtra("endID");
		if (end != null) {
			tvEndPlace.setText(end);
		}
		lowPrice = intent.getStringExtra("lowPrice");
		if (lowPrice == null) {
			lowPrice = "";
		}
		highPrice = intent.getStringExtra("highPrice");
		if (highPrice == null) {
			highPrice = "";
		}

		// An exact match with a destination name turns the keyword into a destination filter;
		// otherwise the keyword becomes the title and is sent as a search term. Example: a keyword
		// equal to a destination's name sets endID to that destination's id and the destination
		// header to the keyword.
		keyword = intent.getStringExtra("keyword");
		if (keyword != null) {
			if (listEndPlace != null) {
				List<AllDestContinentBean> listEnd = listEndPlace;
				boolean ismap = false;
				// Scans continents, then their destinations, and stops at the first exact name
				// match, so with duplicate names the earliest continent wins.
				for (int i = 0; i < listEnd.size(); i++) {
					for (int j = 0; j < listEnd.get(i).getListDest().size(); j++) {
						if (listEnd.get(i).getListDest().get(j).getDest_name()
								.equals(keyword)) {
							endID = listEnd.get(i).getListDest().get(j).getId();
							ismap = true;
							break;
						}
					}
					if (ismap == true) {
						break;
					}
				}
				if (ismap == true) {
					tvEndPlace.setText(keyword);
					// Cleared before the call, so the request carries a null keyword and later
					// filter changes also search by endID.
					keyword = null;
					getResultDateFromServer(keyword, startID, endID, startTime,
							endTime, type, 0, sort, 1, lowPrice, highPrice,
							pageSize);
				} else {
					// No destination matches: the keyword is kept, shown as the title and sent as
					// the search term.
					tvTitle.setText(keyword);
					getResultDateFromServer(keyword, startID, endID, startTime,
							endTime, type, 0, sort, 1, lowPrice, highPrice,
							pageSize);
				}
			} else {
				// Without cached destinations the match waits for the all-destinations request,
				// which then starts the search itself.
				getKeywordMapEndPlaceFromServer(keyword);
			}
		} else {
			// No keyword: first search with the Intent filters, offset 0 and flag 1.
			getResultDateFromServer(keyword, startID, endID, startTime,
					endTime, type, 0, sort, 1, lowPrice, highPrice, pageSize);
		}
	}

	// 页面统计
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SearchResultActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SearchResultActivity");
	}

	/**
	 * 获得搜索及线路列表数据
	 * 
	 * @param keyword
	 * @param startID
	 * @param endID
	 * @param startTime
	 * @param endTime
	 * @param type 产品类型
	 *
	 * @param flag
	 *            flag=1：第一次获取数据； flag=2: 下拉刷新； flag=3: 上拉加载；
	 * @param sort
	 * @param lowPrice
	 * @param highPrice
	 * @param pageSize
	 */
	private void getResultDateFromServer(String keyword, String startID,
			String endID, String startTime, String endTime, String type,
			int offset, String sort, final int flag, String lowPrice,
			String highPrice, String pageSize) {
		// Offline: stops any pull-to-refresh spinner and shows a toast; no request is sent and the
		// list stays as it was.
		if (!BusinessUtil.isNetworkConnected(mContext)) {
			swipeRefreshLayout.setRefreshing(false);
			BusinessUtil.toastShort(mContext, "呀！没网络了");
		} else {
			// Parameters come from the arguments, not the fields, so each caller passes the
			// current filter state; the offset is sent as a string.
			RequestParams requestParams = RequestParamsUtil.getRequest(
					mContext, "http://api.travel.example/api/mproduct/searchresult", keyword,
					startID, endID, startTime, endTime, lowPrice, highPrice,
					type, String.valueOf(offset), sort, pageSize);
			AsyncHttpClient client = new AsyncHttpClient();
			System.out.println("-------搜索及查询结果链接："
					+ "http://api.travel.example/api/mproduct/searchresult" + "?" + requestParams);
			client.post("http://api.travel.example/api/mproduct/searchresult", requestParams,
					new JsonHttpResponseHandler() {

						@Override
						public void onStart() {
							super.onStart();
							// Every request first hides the empty page; only a first load swaps
							// the list for the centered progress bar, so refresh and paging keep
							// the current rows visible.
							layoutNoProduct.setVisibility(View.GONE);
							if (flag == 1) {
								swipeRefreshLayout.setVisibility(View.GONE);
								progressBar.setVisibility(View.VISIBLE);
							}
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							SearchResultResult result = new SearchResultResult(
									mContext);
							System.out.println("------搜索及查询结果" + response);
							try {
								// A parse error is only logged; the code below then reads whatever
								// the result object holds.
								result.fromJsonToStr(response);
							} catch (JSONException e) {
								e.printStackTrace();
								System.out.println("-------搜索及查询结果数据解析错误"
										+ e.toString());
							}
							// 上拉加载
							if (flag == 3) {
								// A null page ends the callback here with isRefresh still false,
								// so no further page is requested until a refresh or a new search.
								if (result.getListBean() == null) {
									return;
								} else {
									// nextStart advances by the full page size before duplicates
									// are removed, which keeps it in step with the server offset.
									nextStart += result.getListBean().size();
									if (result.getListBean().size() > 0) {
										// Rows whose title equals an existing row's title are
										// dropped. Example: a page of 10 with 2 titles already
										// shown appends 8 rows and moves nextStart from 10 to 20.
										for (TodayThrowOrderBean news1 : result
												.getListBean()) {
											boolean b = false;
											for (TodayThrowOrderBean news2 : listResult) {
												if (news1.getTitle().equals(
														news2.getTitle())) {
													b = true;
													break;
												}
											}
											if (b == false) {
												listResult.add(news1);
											}
										}
									}
								}
								adapterResult.notifyDataSetChanged();
							}

							if (flag == 1 || flag == 2) {
								// 无结果时显示空页面
								if (result.getFlag() == 1) {
									layoutNoProduct.setVisibility(View.VISIBLE);
									swipeRefreshLayout.setVisibility(View.GONE);
									return;
								}
								else if (result.getFlag() == 2) {
									return;
								}
								// 成功获取数据
								else if (result.getFlag() == 0) {
									layoutNoProduct.setVisibility(View.GONE);
									swipeRefreshLayout
											.setVisibility(View.VISIBLE);
									// The new page replaces listResult, and a fresh adapter resets
									// the list; an empty page returns with isRefresh false and the
									// previous adapter still attached.
									listResult = result.getListBean();
									if (listResult == null
											|| listResult.size() == 0) {
										isRefresh = false;
										return;
									} else {
										// nextStart restarts from this page's size, for example 10
										// after a full first page.
										nextStart = listResult.size();
										adapterResult = new SearchResultAdapter(
												mContext, listResult);
										listviewMain.setAdapter(adapterResult);
									}
								}
							}
							// Fewer than 10 rows marks the last page, so paging stops and the
							// footer is removed; a full page sets isRefresh and restores the
							// footer. Example: pages of 10 then 4 rows leave nextStart at 14 and
							// no footer.
							if (result.getListBean() != null) {
								if (result.getListBean().size() < 10) {
									isRefresh = false;
									if (listviewMain.getFooterViewsCount() > 0) {
										listviewMain
												.removeFooterView(mLoadingView);
									}
								} else {
									isRefresh = true;
									if (listviewMain.getFooterViewsCount() == 0) {
										listviewMain.addFooterView(mLoadingView);
									}
								}
							}
							// Checked before setRefreshing(false) below, so the done toast appears
							// only when a pull-to-refresh spinner was showing.
							if (swipeRefreshLayout.isRefreshing()) {
								BusinessUtil.toastShort(mContext, "刷新完成");
							}
							swipeRefreshLayout.setRefreshing(false);
						}

						// Failures are passed only to the base handler; onFinish still restores
						// the views.
						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							super.onFailure(statusCode, headers,
									responseString, throwable);
						}

						// Runs after success or failure: hides the progress bar, shows the list
						// unless the empty page is up, and stops the spinner.
						@Override
						public void onFinish() {
							super.onFinish();
							progressBar.setVisibility(View.GONE);
							if (layoutNoProduct.getVisibility() != View.VISIBLE) {
								swipeRefreshLayout.setVisibility(View.VISIBLE);
							}
							swipeRefreshLayout.setRefreshing(false);
						}
					});
		}
	}

	/**
	 * Loads departure places for the departure panel; called from onCreate when none are cached,
	 * and from onClick while listStartPlace is null.
	 */
	public void getFilterStartPlaceFromServer() {
		RequestParams requestParams = RequestParamsUtil
				.getDefaultRequest(mContext);
		AsyncHttpClient client = new AsyncHttpClient();
		System.out.println("-------获取出发地连接："
				+ "http://api.travel.example/api/mfilter/start" + "?" + requestParams);
		if (!BusinessUtil.isNetworkConnected(mContext)) {
			BusinessUtil.toastShort(mContext, "呀！没网络了");
		} else {
			client.post("http://api.travel.example/api/mfilter/start", requestParams,
					new JsonHttpResponseHandler() {
						@Override
						public void onStart() {
							super.onStart();
							progressBar.setVisibility(View.VISIBLE);
						}

						@Override
						public void onSuccess(int statusCode,
								Header[] headers, JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							GetStartPlaceListResult result = new GetStartPlaceListResult(
									mContext);
							try {
								result.fromJsonToStr(response);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// A missing or empty list leaves listStartPlace as it was, so a null
							// field makes the next panel opening retry.
							if (result.getList() != null
									&& result.getList().size() != 0) {
								// Index 0 is a made-up all-places entry with id "0", followed by
								// the server list.
								listStartPlace = new ArrayList<GetStartPlaceBean>();
								GetStartPlaceBean bean = new GetStartPlaceBean();
								bean.setId("0");
								bean.setName("全部出发地");
								listStartPlace.add(bean);
								listStartPlace.addAll(result.getList());
								// The application cache is filled only when empty, so a list
								// already cached there is not replaced.
								if (mApplication.getListStartPlace() == null) {
									mApplication
											.setListStartPlace(listStartPlace);
								}
								adapterStartTypeDate = new SearchResultStartTypeDateAdapter<GetStartPlaceBean>(
										mContext, listStartPlace, 2);
								listviewStart.setAdapter(adapterStartTypeDate);
							}
						}

						@Override
						public void onFailure(int statusCode,
								Header[] headers, String responseString,
								Throwable throwable) {
							super.onFailure(statusCode, headers,
									responseString, throwable);
						}

						@Override
						public void onFinish() {
							super.onFinish();
							progressBar.setVisibility(View.GONE);
						}
					});
		}

	}

	/**
	 * Loads date ranges for the date panel and shows them without storing them in a field or the
	 * cache.
	 */
	private void getFilterDateFromServer() {
		if (!BusinessUtil.isNetworkConnected(mContext)) {
			BusinessUtil.toastShort(mContext, "呀！没网络了");
		} else {
			RequestParams requestParams = RequestParamsUtil
					.getDefaultRequest(mContext);
			AsyncHttpClient client = new AsyncHttpClient();
			client.post("http://api.travel.example/api/mfilter/filterdate", requestParams,
					new JsonHttpResponseHandler() {
						@Override
						public void onStart() {
							super.onStart();
							progressBar.setVisibility(View.VISIBLE);
						}

						@Override
						public void onSuccess(int statusCode,
								Header[] headers, JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							System.out.println("-------筛选数据-时间：" + response);
							FilterDateResult result = new FilterDateResult(
									mContext);
							try {
								result.fromJsonToStr(response);
							} catch (JSONException e) {
								e.printStackTrace();
								System.out.println("-------日期筛选器数据解析错误："
										+ e.toString());
							}
							// Prepends an all-dates entry with null start and end times; picking
							// it clears the date bounds for the next search.
							if (result.getList() != null) {
								List<FilterDateBean> listFilterDate = new ArrayList<FilterDateBean>();
								FilterDateBean bean = new FilterDateBean();
								bean.setDateName("全部日期");
								bean.setEndtime(null);
								bean.setStarttime(null);
								listFilterDate.add(bean);
								listFilterDate.addAll(result.getList());
								adapterStartTypeDate = new SearchResultStartTypeDateAdapter<FilterDateBean>(
										mContext, listFilterDate, 3);
								listviewDate.setAdapter(adapterStartTypeDate);
							}
						}

						@Override
						public void onFailure(int statusCode,
								Header[] headers, String responseString,
								Throwable throwable) {
							super.onFailure(statusCode, headers,
									responseString, throwable);
						}

						@Override
						public void onFinish() {
							super.onFinish();
							progressBar.setVisibility(View.GONE);
						}
					});
		}
	}

	/**
	 * Fetches all continents and destinations, caches them with the destination count on
	 * MyApplication, and fills both destination panels with the first continent selected.
	 */
	private void getEndPlaceFromServer() {
		if (!BusinessUtil.isNetworkConnected(mContext)) {
			BusinessUtil.toastShort(mContext, "呀！没网络了");
		} else {
			// This request builds its own parameters: partner, signature and device id.
			RequestParams requestParams = new RequestParams();
			requestParams.put("partnerID", "ANDROID");
			requestParams.put("sign", BusinessUtil.getSign());
			requestParams.put("uuid", PhoneUtil.getImei(mContext));
			AsyncHttpClient client = new AsyncHttpClient();

			client.post("http://api.travel.example/api/mlocal/alldest", requestParams,
					new JsonHttpResponseHandler() {
						@Override
						public void onStart() {
							super.onStart();
							progressBar.setVisibility(View.VISIBLE);
						}

						@Override
						public void onSuccess(int statusCode,
								Header[] headers, JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							System.out.println("-------全部目的地：" + response);
							AllDestResult result = new AllDestResult(mContext);
							try {
								result.fromJsonToStr(response);
							} catch (JSONException e) {
								e.printStackTrace();
								System.out.println("-------全部目的地数据解析错误:"
										+ e.toString());
								// On a parse error the panels stay empty and listEndPlace keeps
								// its value, so opening the destination panel can fetch again.
								return;
							}
							if (result.getList() != null) {
								allDestNum = result.getAllDestNum();
								tvNum.setText(result.getAllDestNum());
								listEndPlace = result.getList();
								MyApplication mApplication = (MyApplication) getApplication();
								mApplication
										.setListAllDestContinent(listEndPlace);
								mApplication.setAllDestNum(result
										.getAllDestNum());
								adapterContinent = new AllDestContinentAdapter(
										mContext, listEndPlace, 2);
								adapterContinent.setSelectedPosition(0); // 设置默认选中第一个Item
								listviewContinent.setAdapter(adapterContinent);
								// Same setup as in onCreate: listC is a copy the continent handler
								// clears and refills, and listB keeps the first continent's
								// destinations.
								listC = new ArrayList<AllDestCountryBean>(listEndPlace.get(0).getListDest());
								listB.addAll(listEndPlace.get(0).getListDest());
								adapterCountry = new AllDestCountryAdapter(
										mContext, listC, 2);
								listviewCountry.setAdapter(adapterCountry);
							}
						}

						@Override
						public void onFailure(int statusCode,
								Header[] headers, String responseString,
								Throwable throwable) {
							super.onFailure(statusCode, headers,
									responseString, throwable);
						}

						@Override
						public void onFinish() {
							super.onFinish();
							progressBar.setVisibility(View.GONE);
						}
					});
		}
	}

	/**
	 * Fetches the destination list only to map the keyword to a destination, then starts the first
	 * search; unlike getEndPlaceFromServer it neither caches the list nor fills the panels.
	 */
	private void getKeywordMapEndPlaceFromServer(final String keyword) {
		if (!BusinessUtil.isNetworkConnected(mContext)) {
			BusinessUtil.toastShort(mContext, "呀！没网络了");
		} else {
			RequestParams requestParams = new RequestParams();
			requestParams.put("partnerID", "ANDROID");
			requestParams.put("sign", BusinessUtil.getSign());
			requestParams.put("uuid", PhoneUtil.getImei(mContext));
			AsyncHttpClient client = new AsyncHttpClient();

			client.post("http://api.travel.example/api/mlocal/alldest", requestParams,
					new JsonHttpResponseHandler() {
						@Override
						public void onStart() {
							super.onStart();
							progressBar.setVisibility(View.VISIBLE);
						}

						@Override
						public void onSuccess(int statusCode,
								Header[] headers, JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							System.out.println("-------全部目的地：" + response);
							AllDestResult result = new AllDestResult(mContext);
							try {
								result.fromJsonToStr(response);
							} catch (JSONException e) {
								e.printStackTrace();
								System.out.println("-------全部目的地数据解析错误:"
										+ e.toString());
								return;
							}
							// If the list is missing, no search is started.
							if (result.getList() != null) {
								List<AllDestContinentBean> listEnd = result
										.getList();
								boolean ismap = false;
								// Same first-match scan as in getDateFromActivty.
								for (int i = 0; i < listEnd.size(); i++) {
									for (int j = 0; j < listEnd.get(i)
											.getListDest().size(); j++) {
										if (listEnd.get(i).getListDest()
												.get(j).getDest_name()
												.equals(keyword)) {
											endID = listEnd.get(i)
													.getListDest().get(j)
													.getId();
											ismap = true;
											break;
										}
									}
									if (ismap == true) {
										break;
									}
								}
								if (ismap == true) {
									tvEndPlace.setText(keyword);
									// A matched keyword is sent as null. The keyword field is
									// cleared, so later filter changes filter by destination.
									SearchResultActivity.this.keyword = null;
									getResultDateFromServer(null, startID,
											endID, startTime, endTime, type, 0,
											sort, 1, lowPrice, highPrice,
											pageSize);
								} else {
									// No match: the keyword becomes the screen title and is sent
									// as the search term.
									tvTitle.setText(keyword);
									getResultDateFromServer(keyword, startID,
											endID, startTime, endTime, type, 0,
											sort, 1, lowPrice, highPrice,
											pageSize);
								}
							}
						}

						@Override
						public void onFailure(int statusCode,
								Header[] headers, String responseString,
								Throwable throwable) {
							super.onFailure(statusCode, headers,
									responseString, throwable);
						}

						@Override
						public void onFinish() {
							super.onFinish();
							progressBar.setVisibility(View.GONE);
						}
					});
		}
	}

	/**
	 * Each filter pick stores its value in a field, closes its panel and searches again from
	 * offset 0 with flag 1.
	 */
	private void onItemClick() {
		listviewProType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The picked bean is read from the tag of the row's text view.
				TextView tv = (TextView) view.findViewById(R.id.tv);
				FirstPageFilterTypeBean bean = (FirstPageFilterTypeBean) tv
						.getTag();
				tvProTyte.setText(bean.getTypeName());
				type = bean.getType();
				listviewProType.startAnimation(AnimationUtils.loadAnimation(
						mContext, R.anim.push_top_out));
				listviewProType.setVisibility(View.GONE);
				tvProTyte.setSelected(false);
				// Same header enabling rule as in getDateFromActivty, applied to the picked type.
				if (type.equals("visa") || type.equals("local")
						|| type.equals("wifi")) {
					relativlayoutStartPlace.setEnabled(false);
					tvStartPlace.setTextColor(getResources().getColor(
							R.color.gray));
					relativlayoutTime.setEnabled(false);
					tvDate.setTextColor(getResources().getColor(
							R.color.gray));
				}else{
					relativlayoutStartPlace.setEnabled(true);
					tvStartPlace.setTextColor(getResources().getColor(
							R.drawable.text_search_result_top));
					relativlayoutTime.setEnabled(true);
					tvDate.setTextColor(getResources().getColor(
							R.drawable.text_search_result_top));
				}
				getResultDateFromServer(keyword, startID, endID, startTime,
						endTime, type, 0, sort, 1, lowPrice, highPrice,
						pageSize);
			}
		});

		listviewDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView tv = (TextView) view.findViewById(R.id.tv);
				FilterDateBean bean = (FilterDateBean) tv.getTag();
				// The all-dates entry has null times, so picking it drops the date bounds.
				startTime = bean.getStarttime();
				endTime = bean.getEndtime();
				tvDate.setText(bean.getDateName());
				listviewDate.startAnimation(AnimationUtils.loadAnimation(
						mContext, R.anim.push_top_out));
				tvDate.setSelected(false);
				listviewDate.setVisibility(View.GONE);
				getResultDateFromServer(keyword, startID, endID, startTime,
						endTime, type, 0, sort, 1, lowPrice, highPrice,
						pageSize);
			}
		});

		listviewContinent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A continent click only swaps the destinations shown; it does not search.
				adapterContinent.setSelectedPosition(position);
				adapterContinent.notifyDataSetInvalidated();
				listC.clear();
				// Index 0 restores listB, the saved first-continent list; any other index copies
				// that continent's destinations into listC, which adapterCountry displays.
				if (position == 0) {
					listC.addAll(listB);
				} else {
					listC.addAll(listEndPlace.get(position)
							.getListDest());
				}
				adapterCountry.notifyDataSetChanged();
			}
		});

		listviewCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Picking a destination sets end and endID, closes the destination panel and
				// searches.
				TextView tv = (TextView) view.findViewById(R.id.tv_country);
				AllDestCountryBean bean = (AllDestCountryBean) tv.getTag();
				end = bean.getDest_name();
				endID = bean.getId();
				tvEndPlace.setText(end);
				layoutAllEnd.startAnimation(AnimationUtils.loadAnimation(
						mContext, R.anim.push_top_out));
				tvEndPlace.setSelected(false);
				layoutAllEnd.setVisibility(View.GONE);
				getResultDateFromServer(keyword, startID, endID, startTime,
						endTime, type, 0, sort, 1, lowPrice, highPrice,
						pageSize);
			}
		});

		listviewStart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView tv = (TextView) view.findViewById(R.id.tv);
				GetStartPlaceBean bean = (GetStartPlaceBean) tv.getTag();
				start = bean.getName();
				// The all-places entry has id "0", which is then sent as startID.
				startID = bean.getId();
				tvStartPlace.setText(start);
				listviewStart.startAnimation(AnimationUtils.loadAnimation(
						mContext, R.anim.push_top_out));
				tvStartPlace.setSelected(false);
				listviewStart.setVisibility(View.GONE);
				getResultDateFromServer(keyword, startID, endID, startTime,
						endTime, type, 0, sort, 1, lowPrice, highPrice,
						pageSize);
			}
		});

		listviewMain.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any scroll state change closes whichever filter panel is open and clears all
				// four header selections.
				if (layoutAllEnd.getVisibility() == View.VISIBLE) {
					layoutAllEnd.setVisibility(View.GONE);
					layoutAllEnd.startAnimation(AnimationUtils.loadAnimation(
							mContext, R.anim.push_top_out));
				}
				if (listviewProType.getVisibility() == View.VISIBLE) {
					listviewProType.setVisibility(View.GONE);
					listviewProType.startAnimation(AnimationUtils
							.loadAnimation(mContext, R.anim.push_top_out));
				}
				if (listviewStart.getVisibility() == View.VISIBLE) {
					listviewStart.setVisibility(View.GONE);
					listviewStart.startAnimation(AnimationUtils.loadAnimation(
							mContext, R.anim.push_top_out));
				}
				if (listviewDate.getVisibility() == View.VISIBLE) {
					listviewDate.setVisibility(View.GONE);
					listviewDate.startAnimation(AnimationUtils.loadAnimation(
							mContext, R.anim.push_top_out));
				}
				tvProTyte.setSelected(false);
				tvStartPlace.setSelected(false);
				tvEndPlace.setSelected(false);
				tvDate.setSelected(false);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Loads the next page once the last row, which can be the footer, is visible.
				// isRefresh is true only after a full page, and the offset is the number of
				// results returned so far.
				if (firstVisibleItem + visibleItemCount == totalItemCount
						&& isRefresh) {
					// Cleared before the request so repeated onScroll calls at the bottom send one
					// page request; the response sets it again when the page is full.
					isRefresh = false;
					getResultDateFromServer(keyword, startID, endID, startTime,
							endTime, type, nextStart, sort, 3,
							lowPrice, highPrice, pageSize);
				}
			}
		});

		listviewMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows without this view, such as the loading footer, are ignored.
				TextView tv = (TextView) view.findViewById(R.id.tv_title);
				if (tv == null) {
					return;
				}
				TodayThrowOrderBean bean = (TodayThrowOrderBean) tv.getTag();
				String type = bean.getType();
				Intent intent = new Intent();
				// The bean's type picks the detail screen and the extra name for its product id;
				// any other type opens nothing.
				if (type.equals("itinerary")) {
					intent.putExtra("productID", bean.getPid());
					intent.setClass(mContext, LineProductDetailActivity.class);
					startActivity(intent);
				} else if (type.equals("visa")) {
					intent.putExtra("visaID", bean.getPid());
					intent.setClass(mContext, VisaDetailActivity.class);
					startActivity(intent);
				} else if (type.equals("local")) {
					intent.putExtra("localID", bean.getPid());
					intent.setClass(mContext, LocalDetailActivity.class);
					startActivity(intent);
				} else if (type.equals("wifi")) {
					intent.putExtra("wifiID", bean.getPid());
					intent.setClass(mContext, WifiDetailActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Builds one type bean per name in AllConstants.productType, and the index decides the code: 0
	 * itinerary, 1 to 3 the strings "1" to "3", 4 visa, 5 local, 6 wifi. Names past index 6 get no
	 * code.
	 */
	private void getTypeList() {
		for (int i = 0; i < AllConstants.productType.length; i++) {
			FirstPageFilterTypeBean bean = new FirstPageFilterTypeBean();
			bean.setTypeName(AllConstants.productType[i]);
			switch (i) {
			case 0:
				bean.setType("itinerary");
				break;
			case 1:
				bean.setType("1");
				break;
			case 2:
				bean.setType("2");
				break;
			case 3:
				bean.setType("3");
				break;
			case 4:
				bean.setType("visa");
				break;
			case 5:
				bean.setType("local");
				break;
			case 6:
				bean.setType("wifi");
				break;
			}
			listProType.add(bean);
		}
	}

	/**
	 * Pull-to-refresh searches with the same filters from offset 0 and flag 2, which replaces the
	 * list without the full-screen progress bar.
	 */
	@Override
	public void onRefresh() {
		getResultDateFromServer(keyword, startID, endID, startTime, endTime,
				type, 0, sort, 2, lowPrice, highPrice, pageSize);
	}

	/**
	 * Header taps toggle their panel; sort taps and the all-destinations row start a new search
	 * from offset 0.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		case R.id.relativlayout_pro_type:
			// One filter panel is open at a time: the others close without animation, then this
			// panel toggles with the out or in animation.
			if (tvStartPlace.isSelected()) {
				tvStartPlace.setSelected(false);
				listviewStart.setVisibility(View.GONE);
			}
			if (tvEndPlace.isSelected()) {
				tvEndPlace.setSelected(false);
				layoutAllEnd.setVisibility(View.GONE);
			}
			if (tvDate.isSelected()) {
				tvDate.setSelected(false);
				listviewDate.setVisibility(View.GONE);
			}
			if (tvProTyte.isSelected()) {
				tvProTyte.setSelected(false);
				listviewProType.setVisibility(View.GONE);
				listviewProType.startAnimation(AnimationUtils.loadAnimation(
						mContext, R.anim.push_top_out));
			} else {
				tvProTyte.setSelected(true);
				listviewProType.setVisibility(View.VISIBLE);
				listviewProType.startAnimation(AnimationUtils.loadAnimation(
						mContext, R.anim.push_top_in));
			}
			break;
		case R.id.relativlayout_start:
			if (tvEndPlace.isSelected()) {
				tvEndPlace.setSelected(false);
				layoutAllEnd.setVisibility(View.GONE);
			}
			if (tvProTyte.isSelected()) {
				tvProTyte.setSelected(false);
				listviewProType.setVisibility(View.GONE);
			}
			if (tvDate.isSelected()) {
				tvDate.setSelected(false);
				listviewDate.setVisibility(View.GONE);
			}
			if (tvStartPlace.isSelected()) {
				tvStartPlace.setSelected(false);
				listviewStart.setVisibility(View.GONE);
				listviewStart.startAnimation(AnimationUtils.loadAnimation(
						mContext, R.anim.push_top_out));
			} else {
				tvStartPlace.setSelected(true);
				listviewStart.setVisibility(View.VISIBLE);
				// Fetched only while listStartPlace is null; the panel opens at once and fills in
				// when the response arrives.
				if (listStartPlace == null) {
					getFilterStartPlaceFromServer();
				}
				listviewStart.startAnimation(AnimationUtils.loadAnimation(
						mContext, R.anim.push_top_in));
			}
			break;

		case R.id.relativlayout_end:
			if (tvProTyte.isSelected()) {
				tvProTyte.setSelected(false);
				listviewProType.setVisibility(View.GONE);
			}
			if (tvDate.isSelected()) {
				tvDate.setSelected(false);
				listviewDate.setVisibility(View.GONE);
			}
			if (tvStartPlace.isSelected()) {
				tvStartPlace.setSelected(false);
				listviewStart.setVisibility(View.GONE);
			}
			if (tvEndPlace.isSelected()) {
				tvEndPlace.setSelected(false);
				layoutAllEnd.setVisibility(View.GONE);
				layoutAllEnd.startAnimation(AnimationUtils.loadAnimation(
						mContext, R.anim.push_top_out));
			} else {
				tvEndPlace.setSelected(true);
				layoutAllEnd.setVisibility(View.VISIBLE);
				// Fetched only when neither the destination list nor its count has been loaded.
				if (listEndPlace == null && allDestNum == null) {
					getEndPlaceFromServer();
				}
				layoutAllEnd.startAnimation(AnimationUtils.loadAnimation(
						mContext, R.anim.push_top_in));
			}
			break;
		case R.id.relativlayout_time:
			if (tvStartPlace.isSelected()) {
				tvStartPlace.setSelected(false);
				listviewStart.setVisibility(View.GONE);
			}
			if (tvEndPlace.isSelected()) {
				tvEndPlace.setSelected(false);
				layoutAllEnd.setVisibility(View.GONE);
			}
			if (tvProTyte.isSelected()) {
				tvProTyte.setSelected(false);
				listviewProType.setVisibility(View.GONE);
			}
			if (tvDate.isSelected()) {
				tvDate.setSelected(false);
				listviewDate.setVisibility(View.GONE);
				listviewDate.startAnimation(AnimationUtils.loadAnimation(
						mContext, R.anim.push_top_out));
			} else {
				tvDate.setSelected(true);
				listviewDate.setVisibility(View.VISIBLE);
				// listFilterDate is set only from the cache, so without cached dates each opening
				// fetches the dates again.
				if (listFilterDate == null) {
					getFilterDateFromServer();
				}
				listviewDate.startAnimation(AnimationUtils.loadAnimation(
						mContext, R.anim.push_top_in));
			}
			break;

		case R.id.tv_price_prority:
			MobclickAgent.onEvent(mContext, "search_filter_price");
			// Sort buttons act only after a search has produced rows. They are mutually exclusive,
			// and tapping the selected one again does nothing. Example: with price selected,
			// tapping sales clears price, sets sort to "sell" and reloads the list.
			if (listResult != null) {
				if (tvVolumePriority.isSelected()) {
					tvVolumePriority.setSelected(false);
				}
				if (tvEarlyTime.isSelected()) {
					tvEarlyTime.setSelected(false);
				}
				if (!tvPricePriority.isSelected()) {
					tvPricePriority.setSelected(true);
					sort = "price";
					getResultDateFromServer(keyword, startID, endID, startTime,
							endTime, type, 0, sort, 1, lowPrice, highPrice,
							pageSize);
				}
			}
			break;
		case R.id.tv_volume_prority:
			MobclickAgent.onEvent(mContext, "search_filter_sales");
			if (listResult != null) {
				if (tvPricePriority.isSelected()) {
					tvPricePriority.setSelected(false);
				}
				if (tvEarlyTime.isSelected()) {
					tvEarlyTime.setSelected(false);
				}
				if (!tvVolumePriority.isSelected()) {
					tvVolumePriority.setSelected(true);
					sort = "sell";
					getResultDateFromServer(keyword, startID, endID, startTime,
							endTime, type, 0, sort, 1, lowPrice, highPrice,
							pageSize);
				}
			}
			break;
		case R.id.tv_early_start:
			MobclickAgent.onEvent(mContext, "search_filter_time");
			if (listResult != null) {
				if (tvPricePriority.isSelected()) {
					tvPricePriority.setSelected(false);
				}
				if (tvVolumePriority.isSelected()) {
					tvVolumePriority.setSelected(false);
				}
				if (!tvEarlyTime.isSelected()) {
					tvEarlyTime.setSelected(true);
					sort = "time";
					getResultDateFromServer(keyword, startID, endID, startTime,
							endTime, type, 0, sort, 1, lowPrice, highPrice,
							pageSize);
				}
			}
			break;
		// The top row of the destination panel resets the filter to all destinations and searches
		// again without endID.
		case R.id.layout_end_all_top:
			end = null;
			endID = null;
			tvEndPlace.setText("全部目的地");
			layoutAllEnd.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_top_out));
			tvEndPlace.setSelected(false);
			layoutAllEnd.setVisibility(View.GONE);
			getResultDateFromServer(keyword, startID, endID, startTime,
					endTime, type, 0, sort, 1, lowPrice, highPrice, pageSize);
			break;
		}
	}
}
