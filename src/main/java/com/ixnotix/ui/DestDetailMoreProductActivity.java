/*
 * Lists products in one of two modes picked by the "pageFlag" extra. With "0" it queues a paged
 * request with the keyword or destination id and type, adds a loading footer and scroll listener,
 * and lets pull-to-refresh reload the first page. Any other value runs a single request for the
 * user's destination products, and "1" also turns pull-to-refresh off. Retrying from the timeout
 * text and refreshing both go through the same mode check. Responses, errors, scrolling and item
 * clicks are handled by listener classes that receive this activity.
 */
package com.ixnotix.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.adapter.ProductListAdapter;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.beans.ListBean;
import com.ixnotix.network.RequestManager;
import com.ixnotix.util.CommonUtils;

import java.util.List;

public class DestDetailMoreProductActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
	Context context;
	List<ListBean> products;
	SwipeRefreshLayout swipeContainer;
	ListView listView;
	ProductListAdapter adapter;
	View footerView;
	ProgressBar progressBar;
	private TextView travelBoxView, titleView;
	private ImageView backButton;
	public RelativeLayout timeoutLayout;
	public TextView timeoutText;
	String keywordOrDestId, type;
	private String pageFlag;
	/**
	 * Passed as the last range argument of every first-page load here, after 0.
	 */
	int pageSize = 10;
	boolean loading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dest_more_product);
		context = this;
		keywordOrDestId = getIntent().getStringExtra("keywordOrdestID");
		type = getIntent().getStringExtra("type");
		pageFlag = getIntent().getStringExtra("pageFlag");
		initViews();
		// Comparing with "0".equals means a missing pageFlag falls to the else branch instead of
		// throwing.
		if("0".equals(pageFlag)) {
			loadProducts(keywordOrDestId, type, 0, pageSize, 1);
		} else {
			loadMyProducts(keywordOrDestId);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.a.f.a("DestDetailMoreProductActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.a.f.b("DestDetailMoreProductActivity");
	}

	/**
	 * 初始化各控件
	 */
	@SuppressWarnings("deprecation")
	private void initViews() {
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		backButton = (ImageView) findViewById(R.id.image_back);
		titleView = (TextView) findViewById(R.id.tv_title);

		travelBoxView = (TextView) findViewById(R.id.tv_into_travel_box);
		travelBoxView.setVisibility(View.GONE);

		listView = (ListView) findViewById(R.id.listData);
		swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipeContainer.setOnRefreshListener(this);
		swipeContainer.setColorSchemeResources(R.color.title_color, R.color.title_color, R.color.title_color, R.color.title_color);
		titleView.setText("更多");
		if("0".equals(pageFlag)) {
			// In mode "0" type must be non-null, since equals is called on it; an unlisted type
			// keeps the generic title set above.
			if (type.equals("itinerary")) {
				titleView.setText("更多线路");
			} else if (type.equals("visa")) {
				titleView.setText("更多签证");
			} else if (type.equals("local")) {
				titleView.setText("更多本地游");
			} else if (type.equals("wifi")) {
				titleView.setText("更多wifi");
			}
			// The loading footer and the scroll listener are added only in paged mode.
			footerView = getLayoutInflater().inflate(R.layout.loading, null);
			listView.addFooterView(footerView);
			setScrollListener();
		} else if("1".equals(pageFlag)) {
			titleView.setText("未读产品");
			swipeContainer.setEnabled(false);
		}
		setItemClickListener();

		backButton.setOnClickListener(this);
		timeoutLayout = (RelativeLayout) findViewById(R.id.layout_timeout);
		timeoutText = (TextView) findViewById(R.id.tv_timeout);
		timeoutText.setOnClickListener(this);
	}
	
	/**
	 * 加载所有产品
	 */
	final void loadProducts(String keywordOrDestineID, String type, int oldID, int newID, int way) {
		// way 1 (first load or retry) shows the progress bar. way 2 comes from pull-to-refresh,
		// which shows its own spinner. way is also handed to the response listener, and unlike
		// loadMyProducts no network check is made here.
		if(way == 1) {
			progressBar.setVisibility(View.VISIBLE);
		}
		DestMoreRequest dR = new DestMoreRequest(this, 1, "http://api.travel.example/api/mlocal/destmore", new DestMoreResponseListener(this, way),
				new DestMoreErrorListener(this), keywordOrDestineID, type, oldID, newID);
		RequestManager.getInstance(context).getRequestQueue().add(dR);
	}

	/**
	 * 加载我的目的地产品
	 */
	private void loadMyProducts(String keywordOrDestineID) {
		// The progress bar is shown and the timeout layout hidden before the check. Offline, the
		// bar is hidden again, any refresh spinner is stopped, and the timeout layout is shown;
		// its text retries through onClick.
		progressBar.setVisibility(View.VISIBLE);
		timeoutLayout.setVisibility(View.GONE);
		if (!CommonUtils.isNetworkAvailable(context)) {
			progressBar.setVisibility(View.GONE);
			swipeContainer.setRefreshing(false);
			timeoutLayout.setVisibility(View.VISIBLE);
		} else {
			MyDestRequest mR = new MyDestRequest(this, 1, "http://api.travel.example/api/mlocal/mydestproduct",
					new MyDestResponseListener(this), new MyDestErrorListener(this), keywordOrDestineID);
			RequestManager.getInstance(context).getRequestQueue().add(mR);
		}
	}

	/**
	 * 设置listView的滚动监听
	 */
	private void setScrollListener() {
		listView.setOnScrollListener(new ListScrollListener(this));
	}

	/**
	 * 设置listView的item点击事件
	 */
	private void setItemClickListener() {
		listView.setOnItemClickListener(new DestItemClickListener(this));
	}
	@Override
	public void onRefresh() {
		if("0".equals(pageFlag)) {
			// Refresh reloads the first page with way 2, so the progress bar stays hidden.
			loadProducts(keywordOrDestId, type, 0, pageSize, 2);
		} else {
			loadMyProducts(keywordOrDestId);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		case R.id.tv_timeout:
			if("0".equals(pageFlag)) {
				// Retry uses way 1 so the progress bar shows again.
				loadProducts(keywordOrDestId, type, 0, pageSize, 1);
			} else {
				loadMyProducts(keywordOrDestId);
			}
			break;
		}
	}
}
