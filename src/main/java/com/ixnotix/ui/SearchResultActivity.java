/*
 * Shows a product search result list with four drop-down filter panels (product type, departure,
 * destination, date) and three sort tabs, and runs the search again when a filter, a sort tab or
 * pull-to-refresh changes. onCreate binds the views and fills each panel from lists cached on
 * MyApplication, or requests them over the network when the cache is empty. initFromIntent then
 * copies the caller's filters into fields and fires the first search. Each search goes through
 * searchProducts, which queues a POST whose listeners are handed this activity. In onClick,
 * opening one panel closes the others, and the selected state of each header text marks its panel
 * as open.
 */
package com.ixnotix.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.ixnotix.R;
import com.ixnotix.adapter.ContinentAdapter;
import com.ixnotix.adapter.CountryAdapter;
import com.ixnotix.adapter.FilterAdapter;
import com.ixnotix.adapter.ProTypeAdapter;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.base.MyApplication;
import com.ixnotix.beans.Continent;
import com.ixnotix.beans.DateBean;
import com.ixnotix.beans.ListBean;
import com.ixnotix.beans.ProType;
import com.ixnotix.beans.StartBean;
import com.ixnotix.net.RequestManager;
import com.ixnotix.utils.AppConfig;
import com.ixnotix.utils.CommonUtils;
import com.ixnotix.utils.ListUtils;
import com.umeng.a.f;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the pull-to-refresh and click listener for its own views, so onRefresh and onClick
 * below are wired to those views in onCreate.
 */
public class SearchResultActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

	Context context;
	private ImageView backButton;
	private TextView intoTravelBoxText, emptyTitleText, emptyHintText;
	TextView titleText;
	private RelativeLayout endLayout;
	LinearLayout endAllLayout;
	private LinearLayout endAllTopLayout;
	ListView dateList, startList, mainList, proTypeList, continentList,
			countryList;
	SwipeRefreshLayout swipeRefresh;
	TextView startText, endText, timeText, proTypeText, numberText;
	private TextView earlySortText, volumeSortText, priceSortText;

	RelativeLayout startLayout, timeLayout;
	private RelativeLayout proTypeLayout;

	View loadingFooter;
	ProgressBar progressBar;
	RelativeLayout noProductLayout;
	
	/**
	 * Replaced in onCreate by whatever ListUtils.initProTypes returns, which backs the product
	 * type panel.
	 */
	private List<ProType> productBeans = new ArrayList<ProType>();
	List<ListBean> listBeans;
	private List<DateBean> dateBeans;
	List<StartBean> startBeans;
	List<Continent> continentBeans;

	MyApplication app;
	/**
	 * One field is reused for up to three adapters: onCreate assigns it for the type list, then
	 * the start list, then the date list when their caches exist. Afterwards it refers to
	 * whichever of these was built last, not to the type adapter.
	 */
	ProTypeAdapter<?> listAdapter;
	ContinentAdapter continentAdapter;
	CountryAdapter countryAdapter;
	FilterAdapter filterAdapter;
	/**
	 * Together with continentBeans, this decides whether the destination panel is built from the
	 * cache or loaded with loadDestinations.
	 */
	String destName = null;
	
	/**
	 * The current query. Every new search reads these fields again, so a filter takes effect only
	 * once its field changes and searchProducts is called.
	 */
	String keyword, startId, endId, startTime, endTime, proType,
			sort, startName, endName;
	boolean loadingFlag = false;
	/**
	 * initFromIntent keeps both prices non-null by turning a missing extra into "". pageSize is
	 * what each search passes as its page argument.
	 */
	String lowPrice = "", highPrice = "", pageSize = "10";
	private String title, proTypeName, dateName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);
		context = this;
		// Must run after setContentView and before any adapter is set, because every list and text
		// field below comes from it.
		initViews();

		app = (MyApplication) getApplication();
		// The returned list becomes the field, so the adapter below is given the filled list and
		// not the initial empty one.
		productBeans = ListUtils.initProTypes(productBeans);
		listAdapter = new ProTypeAdapter<ProType>(context, productBeans, 1);
		proTypeList.setAdapter(listAdapter);

		startBeans = app.getStartBeans();
		if (startBeans != null) {
			listAdapter = new ProTypeAdapter<StartBean>(context, startBeans,
					2);
			startList.setAdapter(listAdapter);
		} else {
			loadStartFilter();
		}
		
		continentBeans = app.getContinentBeans();
		destName = app.getDestName();
		// The cached continent list must hold at least one entry, because continent 0 is
		// preselected and its countries fill countryList.
		if(continentBeans != null && destName != null) {
			numberText.setText(destName);
			continentAdapter = new ContinentAdapter(context,
					continentBeans, 2);
			continentAdapter.setSelectedPosition(0);
			continentList.setAdapter(continentAdapter);
			countryAdapter = new CountryAdapter(context,
					continentBeans.get(0).getCountries(), 2);
			countryList.setAdapter(countryAdapter);
		} else {
			loadDestinations();
		}
		
		if(app.getDateBeans() != null) {
			dateBeans = app.getDateBeans();
			listAdapter = new ProTypeAdapter<DateBean>(context,
					dateBeans, 3);
			dateList.setAdapter(listAdapter);
		} else {
			loadDateFilter();
		}
		
		// Runs after continentBeans is read from the cache, because its keyword matching needs
		// that list. With no cache it falls back to searchByKeyword.
		initFromIntent();

		backButton.setOnClickListener(this);
		proTypeLayout.setOnClickListener(this);
		startLayout.setOnClickListener(this);
		endLayout.setOnClickListener(this);
		timeLayout.setOnClickListener(this);
		priceSortText.setOnClickListener(this);
		volumeSortText.setOnClickListener(this);
		earlySortText.setOnClickListener(this);
		swipeRefresh.setOnRefreshListener(this);
		endAllTopLayout.setOnClickListener(this);

		setupListeners();
	}

	/**
	 * Looks up every view used elsewhere and sets the fixed texts for the title and the
	 * empty-result area. It has no dependency on the data.
	 */
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.image_back);
		intoTravelBoxText = (TextView) findViewById(R.id.tv_into_travel_box);
		// The title-bar slot for this text is not used on this screen.
		intoTravelBoxText.setVisibility(View.GONE);
		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText("搜索结果");
		emptyTitleText = (TextView) findViewById(R.id.tv_timeout1);
		emptyTitleText.setText("未找到相关结果");
		emptyHintText = (TextView) findViewById(R.id.tv_timeout2);
		emptyHintText.setText("请尝试其他选择");
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		noProductLayout = (RelativeLayout) findViewById(R.id.layout_no_product);

		proTypeLayout = (RelativeLayout) findViewById(R.id.relativlayout_pro_type);
		startLayout = (RelativeLayout) findViewById(R.id.relativlayout_start);
		endLayout = (RelativeLayout) findViewById(R.id.relativlayout_end);
		timeLayout = (RelativeLayout) findViewById(R.id.relativlayout_time);

		proTypeText = (TextView) findViewById(R.id.tv_pro_type);
		startText = (TextView) findViewById(R.id.tv_start);
		endText = (TextView) findViewById(R.id.tv_end);
		timeText = (TextView) findViewById(R.id.tv_time);
		priceSortText = (TextView) findViewById(R.id.tv_price_prority);
		volumeSortText = (TextView) findViewById(R.id.tv_volume_prority);
		earlySortText = (TextView) findViewById(R.id.tv_early_start);

		mainList = (ListView) findViewById(R.id.listview_main);
		proTypeList = (ListView) findViewById(R.id.listview_protype);
		startList = (ListView) findViewById(R.id.listview_start);
		dateList = (ListView) findViewById(R.id.listview_date);
		continentList = (ListView) findViewById(R.id.list_continent);
		countryList = (ListView) findViewById(R.id.list_country);
		// The loading footer is added before any adapter is set on mainList, and it stays attached
		// below the results.
		loadingFooter = getLayoutInflater().inflate(R.layout.loading, null);
		mainList.addFooterView(loadingFooter);
		numberText = (TextView)findViewById(R.id.tv_number);
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		// The same color is given four times, so the refresh spinner never changes color.
		swipeRefresh.setColorSchemeResources(R.color.title_color,
				R.color.title_color, R.color.title_color, R.color.title_color);
		// endAllLayout holds the continent and country lists as the destination panel.
		// endAllTopLayout is its "all destinations" row, handled in onClick.
		endAllLayout = (LinearLayout) findViewById(R.id.layout_end_all);
		endAllTopLayout = (LinearLayout) findViewById(R.id.layout_end_all_top);
	}

	private void initFromIntent() {
		Intent intent = getIntent();
		startName = intent.getStringExtra("start");
		this.startId = intent.getStringExtra("startID");
		if (startName != null) {
			startText.setText(startName);
		}
		this.proType = intent.getStringExtra("pro_type");
		proTypeName = intent.getStringExtra("pro_type_name");
		// The label changes only when the name equals one of AppConfig.PRO_TYPE_NAMES. An unknown
		// name leaves the default text in place but still sends proType.
		if (proTypeName != null) {
			for (int i = 0; i < AppConfig.PRO_TYPE_NAMES.length; i++) {
				if (proTypeName.equals(AppConfig.PRO_TYPE_NAMES[i])) {
					proTypeText.setText(proTypeName);
					break;
				}
			}
			// This is nested under the proTypeName check, so a type without a name extra never
			// enables or disables the start and time filters.
			if (proType != null) {
				// For these three types, the departure and date filters are switched off and
				// greyed out. Any other type switches them back on.
				if (proType.equals("visa") || proType.equals("local")
						|| proType.equals("wifi")) {
					startLayout.setEnabled(false);
					startText.setTextColor(this.getResources().getColor(
							R.color.gray));
					timeLayout.setEnabled(false);
					timeText.setTextColor(this.getResources().getColor(
							R.color.gray));
				} else {
					startLayout.setEnabled(true);
					startText.setTextColor(this.getResources().getColor(
							R.drawable.text_search_result_top));
					timeLayout.setEnabled(true);
					timeText.setTextColor(this.getResources().getColor(
							R.drawable.text_search_result_top));
				}
			}
		}

		endTime = intent.getStringExtra("endtime");
		startTime = intent.getStringExtra("starttime");
		dateName = intent.getStringExtra("datename");
		if(dateName != null) {
			timeText.setText(dateName);
		}
		endName = intent.getStringExtra("end");
		this.endId = intent.getStringExtra("endID");
		if (endName != null) {
			endText.setText(endName);
		}
		// A missing price extra becomes "", so searches never send a null price.
		lowPrice = intent.getStringExtra("lowPrice");
		if (lowPrice == null) {
			lowPrice = "";
		}
		highPrice = intent.getStringExtra("highPrice");
		if (highPrice == null) {
			highPrice = "";
		}
		// A sort value other than time, price or sell selects no tab, but it is still sent with
		// each search.
		sort = intent.getStringExtra("sort");
		if (sort != null) {
			if ("time".equals(sort)) {
				earlySortText.setSelected(true);
			} else if ("price".equals(sort)) {
				priceSortText.setSelected(true);
			} else if ("sell".equals(sort)) {
				volumeSortText.setSelected(true);
			}
		}

		keyword = intent.getStringExtra("keyword");
		if (keyword != null) {
			if (continentBeans != null) {
				// a keyword naming a known destination becomes the destination filter
				boolean parseFlag = false;
				List<Continent> continentList = continentBeans;

				// An exact, case-sensitive match on a country name. The inner break stops at the
				// first match, and parseFlag ends the outer loop. For example, a keyword equal to
				// a country's name sets endId to that country's id.
				for (int i = 0; i < continentList.size(); i++) {
					for (int j = 0; j < continentList.get(i).getCountries().size(); j++) {
						if (continentList.get(i).getCountries().get(j).getName()
								.equals(keyword)) {
							parseFlag = true;
							endId = continentList.get(i).getCountries().get(j).getId();
							break;
						}
					}
					if (parseFlag == true) {
						break;
					}
				}

				if (parseFlag == true) {
					endText.setText(keyword);
					// Clears the field itself, not a local, so this search and every later refresh
					// or sort filters only by endId.
					keyword = null;
					searchProducts(keyword, startId, endId, startTime, endTime,
							proType, 0, sort, 1, lowPrice, highPrice, pageSize);
				} else {
					// An unmatched keyword stays a free-text query and becomes the screen title.
					titleText.setText(keyword);
					searchProducts(keyword, startId, endId, startTime, endTime,
							proType, 0, sort, 1, lowPrice, highPrice, pageSize);
				}
			} else {
				// With no cached continents, no product search is queued here. The keyword goes to
				// KeywordResponseListener through searchByKeyword.
				searchByKeyword(keyword);
			}
		} else {
			// With no keyword, the intent's filters go straight into the first search.
			searchProducts(keyword, startId, endId, startTime, endTime,
					proType, 0, sort, 1, lowPrice, highPrice, pageSize);
		}
		
		if (title != null) {
			titleText.setText(title);
		}
	}

	/**
	 * Arguments are positional: callers put startId and endId into start_date and end_date and
	 * pageSize into page, and each call here passes 0 as is_score. tag is 1 for a new search and 2
	 * for pull-to-refresh, and it is handed to SearchResponseListener.
	 */
	final void searchProducts(String keyword, String start_date,
			String end_date, String start_time, String end_time, String type,
			int is_score, String sort, final int tag, String low_price,
			String high_price, String page) {
		if (CommonUtils.isNetworkAvailable(context)) {
			noProductLayout.setVisibility(View.GONE);
			// a fresh search (tag 1) hides the list behind the progress bar
			if (tag == 1) {
				swipeRefresh.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
			}
			RequestManager.getInstance(context)
					.getRequestQueue()
					.add(new SearchRequest2(this, Request.Method.POST,
							"http://api.app.example/api/mproduct/getsearch",
							new SearchResponseListener(this, tag),
							new SearchErrorListener2(this), keyword,
							start_date, end_date, start_time, end_time,
							low_price, high_price, type, is_score, sort, page));
		} else {
			// When offline, stops any pull-to-refresh spinner and shows a toast. The progress bar
			// is left as it is.
			swipeRefresh.setRefreshing(false);
			CommonUtils.showToast(context, "呀！没网络了");
		}
	}

	/**
	 * Called from onCreate when no cached departure list exists, and again when the departure
	 * panel opens while startBeans is still null. This is how a failed or skipped load is retried.
	 */
	public void loadStartFilter() {
		if (CommonUtils.isNetworkAvailable(context)) {
			progressBar.setVisibility(View.VISIBLE);
			RequestManager.getInstance(context)
					.getRequestQueue()
					.add(new StartRequest(this, Request.Method.POST,
							"http://api.app.example/api/mfilter/start", new StartResponseListener(
									this), new StartErrorListener(this)));
		} else {
			CommonUtils.showToast(context, "呀！没网络了");
		}
	}
	
	/**
	 * Works like loadStartFilter for the date panel. The dates panel calls it again while
	 * dateBeans is null.
	 */
	private void loadDateFilter() {
		if(CommonUtils.isNetworkAvailable(context)) {
			progressBar.setVisibility(View.VISIBLE);
			RequestManager.getInstance(context)
					.getRequestQueue()
					.add(new DateRequest(this, Request.Method.POST,
									"http://api.app.example/api/mfilter/filterdate",
									new DateResponseListener(
											this), new DateErrorListener(
											this)));
		}
		else {
			CommonUtils.showToast(context, "呀！没网络了");
		}
	}
	
	/**
	 * Loads the continent and country lists for the destination panel. It is retried when that
	 * panel opens without a cache.
	 */
	private void loadDestinations() {
		if(CommonUtils.isNetworkAvailable(context)) {
			progressBar.setVisibility(View.VISIBLE);
			RequestManager.getInstance(context)
					.getRequestQueue()
					.add(new DestinationsRequest(this, Request.Method.POST,
							"http://api.app.example/api/mlocal/alldest", new DestinationsResponseListener(
									this), new DestinationsErrorListener(this)));
		}
		else {
			CommonUtils.showToast(context, "呀！没网络了");
		}
	}
	
	/**
	 * Queues a request with the same destination endpoint as loadDestinations, but its response
	 * goes to KeywordResponseListener together with the keyword.
	 */
	private void searchByKeyword(String keyword2) {
		if(CommonUtils.isNetworkAvailable(context)) {
			progressBar.setVisibility(View.VISIBLE);
			RequestManager.getInstance(context)
					.getRequestQueue()
					.add(new KeywordSearchRequest(this, Request.Method.POST,
							"http://api.app.example/api/mlocal/alldest", new KeywordResponseListener(
									this, keyword2), new KeywordErrorListener(this)));
		}
		else {
			CommonUtils.showToast(context, "呀！没网络了");
		}
	}

	/**
	 * Each listener is given the activity, so it can reach the package-private fields and
	 * searchProducts.
	 */
	private void setupListeners() {
		proTypeList.setOnItemClickListener(new ProTypeItemClickListener2(this));
		dateList.setOnItemClickListener(new DateItemClickListener(this));
		continentList.setOnItemClickListener(new ContinentItemClickListener2(this));
		countryList.setOnItemClickListener(new CountryItemClickListener2(this));
		startList.setOnItemClickListener(new StartItemClickListener(
				this));
		mainList.setOnScrollListener(new ProductScrollListener(this));
		mainList.setOnItemClickListener(new ProductItemClickListener2(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		f.a("SearchResultActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		f.b("SearchResultActivity");
	}

	@Override
	public void onRefresh() {
		// Uses tag 2, so the list stays visible under the spinner. Current field values are sent
		// again unchanged.
		searchProducts(keyword, startId, endId, startTime, endTime, proType, 0,
				sort, 2, lowPrice, highPrice, pageSize);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.image_back:
			this.finish();
			break;
		case R.id.relativlayout_pro_type: {
			// Other open panels are closed at once, without animation. Only the tapped panel
			// animates.
			if(startText.isSelected()) {
				startText.setSelected(false);
				startList.setVisibility(View.GONE);
			}
			if(endText.isSelected()) {
				endText.setSelected(false);
				endAllLayout.setVisibility(View.GONE);
			}
			if(timeText.isSelected()) {
				timeText.setSelected(false);
				dateList.setVisibility(View.GONE);
			}
			// The tapped header toggles: tapping it while selected closes its panel.
			if (proTypeText.isSelected()) {
				proTypeText.setSelected(false);
				proTypeList.setVisibility(View.GONE);
				proTypeList.startAnimation(AnimationUtils.loadAnimation(
						context, R.anim.push_top_out));
			} else {
				proTypeText.setSelected(true);
				proTypeList.setVisibility(View.VISIBLE);
				proTypeList.startAnimation(AnimationUtils.loadAnimation(
						context, R.anim.push_top_in));
			}
			break;
		}
		case R.id.relativlayout_start:
			if(endText.isSelected()) {
				endText.setSelected(false);
				endAllLayout.setVisibility(View.GONE);
			}
			if(proTypeText.isSelected()) {
				proTypeText.setSelected(false);
				proTypeList.setVisibility(View.GONE);
			}
			if(timeText.isSelected()) {
				timeText.setSelected(false);
				dateList.setVisibility(View.GONE);
			}
			if (startText.isSelected()) {
				startText.setSelected(false);
				startList.setVisibility(View.GONE);
				startList.startAnimation(AnimationUtils.loadAnimation(
						context, R.anim.push_top_out));
			} else {
				startText.setSelected(true);
				startList.setVisibility(View.VISIBLE);
				// An empty departure cache triggers a load each time the panel opens.
				if (startBeans == null) {
					loadStartFilter();
				}
				startList.startAnimation(AnimationUtils.loadAnimation(
						context, R.anim.push_top_in));
			}
			break;
		case R.id.relativlayout_end: {
			if(proTypeText.isSelected()) {
				proTypeText.setSelected(false);
				proTypeList.setVisibility(View.GONE);
			}
			if(timeText.isSelected()) {
				timeText.setSelected(false);
				dateList.setVisibility(View.GONE);
			}
			if(startText.isSelected()) {
				startText.setSelected(false);
				startList.setVisibility(View.GONE);
			}
			if (endText.isSelected()) {
				endText.setSelected(false);
				endAllLayout.setVisibility(View.GONE);
				endAllLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_top_out));
			} else {
				endText.setSelected(true);
				endAllLayout.setVisibility(View.VISIBLE);
				// Reloads when either continents or destName is null.
				if(continentBeans == null || destName == null) {
					loadDestinations();
				}
				endAllLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_top_in));
			}
			break;
		}
		case R.id.relativlayout_time:
			if(startText.isSelected()) {
				startText.setSelected(false);
				startList.setVisibility(View.GONE);
			}
			if(endText.isSelected()) {
				endText.setSelected(false);
				endAllLayout.setVisibility(View.GONE);
			}
			if(proTypeText.isSelected()) {
				proTypeText.setSelected(false);
				proTypeList.setVisibility(View.GONE);
			}
			if (timeText.isSelected()) {
				timeText.setSelected(false);
				dateList.setVisibility(View.GONE);
				dateList.startAnimation(AnimationUtils.loadAnimation(
						context, R.anim.push_top_out));
			} else {
				timeText.setSelected(true);
				dateList.setVisibility(View.VISIBLE);
				// Same retry rule as the departure panel, using dateBeans.
				if (dateBeans == null) {
					loadDateFilter();
				}
				dateList.startAnimation(AnimationUtils.loadAnimation(context,
						R.anim.push_top_in));
			}
			break;
		case R.id.tv_price_prority:
			f.b(context, "search_filter_price");
			// The sort tabs do nothing until listBeans has been set, since it starts null.
			if (listBeans != null) {
				if (volumeSortText.isSelected()) {
					volumeSortText.setSelected(false);
				}
				if (earlySortText.isSelected()) {
					earlySortText.setSelected(false);
				}
				// Tapping the tab that is already selected changes nothing and does not search
				// again.
				if (!priceSortText.isSelected()) {
					priceSortText.setSelected(true);
					sort = "price";
					searchProducts(keyword, startId, endId, startTime, endTime,
							proType, 0, sort, 1, lowPrice, highPrice, pageSize);
				}
			}
			break;
		case R.id.tv_volume_prority:
			f.b(context, "search_filter_sales");
			if (listBeans != null) {
				if (priceSortText.isSelected()) {
					priceSortText.setSelected(false);
				}
				if (earlySortText.isSelected()) {
					earlySortText.setSelected(false);
				}
				if (!volumeSortText.isSelected()) {
					volumeSortText.setSelected(true);
					sort = "sell";
					searchProducts(keyword, startId, endId, startTime, endTime,
							proType, 0, sort, 1, lowPrice, highPrice, pageSize);
				}
			}
			break;
		case R.id.tv_early_start:
			f.b(context, "search_filter_time");
			if (listBeans != null) {
				if (priceSortText.isSelected()) {
					priceSortText.setSelected(false);
				}
				if (volumeSortText.isSelected()) {
					volumeSortText.setSelected(false);
				}
				if (!earlySortText.isSelected()) {
					earlySortText.setSelected(true);
					sort = "time";
					searchProducts(keyword, startId, endId, startTime, endTime,
							proType, 0, sort, 1, lowPrice, highPrice, pageSize);
				}
			}
			break;
		case R.id.layout_end_all_top:
			// The "all destinations" row drops the destination filter and closes the panel. It
			// then searches again with the other filters kept.
			endName = null;
			endId = null;
			endText.setText("全部目的地");
			endAllLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_top_out));
			endText.setSelected(false);
			endAllLayout.setVisibility(View.GONE);
			searchProducts(keyword, startId, endId, startTime, endTime,
					proType, 0, sort, 1, lowPrice, highPrice, pageSize);	
			break;

		default:
			break;
		}
	}

}
