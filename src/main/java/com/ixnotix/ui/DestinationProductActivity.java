/*
 * Lists one destination's products in a swipe-to-refresh ListView with a loading footer. onCreate
 * reads the destination, type, title and start ids from the intent, builds the views and asks for
 * the first page. The response listener gets a flag: 1 for a fresh load and 0 for a next page.
 * Swipe refresh and the timeout retry both clear the list, notify the adapter and reload with flag
 * 1. Reaching the last row while canLoadMore is set asks for the next page.
 */
package com.ixnotix.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.ixnotix.R;
import com.ixnotix.adapter.TodayThrowOrderAdapter;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.beans.TodayThrowOrderBean;
import android.widget.ProgressBar;
import com.ixnotix.net.SingletonRequestQueue;
import com.ixnotix.utils.BusinessUtil;

import java.util.ArrayList;
import java.util.List;

public class DestinationProductActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AbsListView.OnScrollListener {
	Context context;
	private ImageView backImage;
	private TextView titleText;
	private TextView travelBoxText;
	SwipeRefreshLayout refreshLayout;
	ListView listView;
	RelativeLayout timeoutLayout;
	private TextView timeoutText;
	String destId;
	String typeId;
	String startId;
	private String titleName;
	String type;

	TodayThrowOrderAdapter listAdapter;
	List<TodayThrowOrderBean> productList;
	private View footerView;
	TextView loadingText;
	ProgressBar loadingProgress;

	String logTag = "DestinationProductActivity";

	/**
	 * Gates next-page loads in onScroll; nothing in this class sets it.
	 */
	boolean canLoadMore = false;
	int pageSize = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dest_more_product);

		context = this;
		Intent intent = getIntent();
		destId = intent.getStringExtra("destID");
		typeId = intent.getStringExtra("typeID");
		type = intent.getStringExtra("type");
		titleName = intent.getStringExtra("name");
		startId = intent.getStringExtra("startID");
		initViews();
		loadProducts(1);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.image_back:
			this.finish();
			break;
		case R.id.tv_timeout:
			// The list is emptied and the adapter notified before the flag-1 reload, so the old
			// rows disappear at once.
			if (null != productList) {
				productList.clear();
				listAdapter.notifyDataSetChanged();
				loadProducts(1);
			}
			break;
		}
	}

	private void initViews() {
		backImage = (ImageView) findViewById(R.id.image_back);
		backImage.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText(titleName);
		travelBoxText = (TextView) findViewById(R.id.tv_into_travel_box);
		travelBoxText.setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.listData);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeResources(R.color.title_color,
				R.color.title_color, R.color.title_color, R.color.title_color);
		timeoutLayout = (RelativeLayout) findViewById(R.id.layout_timeout);
		timeoutText = (TextView) findViewById(R.id.tv_timeout);
		timeoutText.setOnClickListener(this);

		// Inflated without a parent; its progress bar and text are kept in fields.
		footerView = getLayoutInflater().inflate(R.layout.loading, null);
		footerView.setBackgroundColor(getResources().getColor(R.color.white));
		loadingProgress = (ProgressBar) footerView
				.findViewById(R.id.progressBar);
		loadingText = (TextView) footerView.findViewById(R.id.textViewLoging);
		listView.setOnScrollListener(this);

		productList = new ArrayList<TodayThrowOrderBean>();
		listAdapter = new TodayThrowOrderAdapter(context, productList, 1);
		listView.setAdapter(listAdapter);
		listView.addFooterView(footerView);

		listView.setOnItemClickListener(new ProductListItemClickListener(this));
	}

	/**
	 * When offline, the refresh spinner is stopped, the timeout layout is shown and nothing is
	 * sent; flag goes to the response listener.
	 */
	private void loadProducts(int flag) {
		if (!BusinessUtil.isNetworkConnected(this)) {
			System.out.println(logTag + "net gone");
			refreshLayout.setRefreshing(false);
			timeoutLayout.setVisibility(View.VISIBLE);
		} else {
			timeoutLayout.setVisibility(View.GONE);
			ProductListRequest productListRequest = new ProductListRequest(
					this, Method.POST, "http://api.travel.example/api/mdest/product",
					new ProductListResponseListener(this, flag),
					new ProductListErrorListener(this));
			SingletonRequestQueue.getInstance(this).getRequestQueue()
					.add(productListRequest);
		}
	}


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// True when the last row, counting the footer, is visible: with first 10, 5 visible and 15
		// in total it loads. It fires again on each scroll callback while that holds.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			if (canLoadMore) {
				loadProducts(0);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart(logTag);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd(logTag);
	}

	@Override
	public void onRefresh() {
		if (null != productList) {
			productList.clear();
			listAdapter.notifyDataSetChanged();
			loadProducts(1);
		}
	}
}
