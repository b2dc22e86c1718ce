/*
 * Shows a pull-to-refresh product list. onCreate inflates the layout, reads the "ids" extra and
 * sends the first product-list request. Each swipe refresh repeats the same request with the same
 * ids. Requests go through the shared SingletonRequestQueue. Response, error and item-click
 * handling is handed to separate listener classes that each receive this activity. The flag passed
 * to loadData only decides whether the progress bar is shown.
 */
package com.ixnotix.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.adapter.TodayThrowOrderAdapter;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.beans.TodayThrowOrderBean;
import com.ixnotix.net.SingletonRequestQueue;

import java.util.List;

public class ListProductActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {

    public static final String TAG = ListProductActivity.class.getName() + "---";
    ProgressBar progressBar;
    ListView listView;
    Context context;

    private ImageView backButton;
    private TextView titleView;
    private TextView intoTravelBoxView;
    List<TodayThrowOrderBean> listItems;
    TodayThrowOrderAdapter adapter;
    SwipeRefreshLayout swipeRefreshLayout;
    private String itemIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dest_more_product);
        context = this;
        // May be null when the launching intent has no "ids" extra; it is passed unchanged to
        // every request.
        itemIds = getIntent().getStringExtra("ids");
        // initViews must run before the listener setup below, because it assigns backButton and
        // listView, which those calls dereference.
        initViews();
        backButton.setOnClickListener(this);
        setListeners();
        loadData(itemIds, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart("ListProductActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("ListProductActivity");
    }

    private void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        backButton = (ImageView) findViewById(R.id.image_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        intoTravelBoxView = (TextView) findViewById(R.id.tv_into_travel_box);
        // The shared header's right-hand text view is not used on this screen, so it is hidden.
        intoTravelBoxView.setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.listData);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        titleView.setText("产品列表");
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.title_color,
                R.color.title_color, R.color.title_color,
                R.color.title_color);
    }

    /**
     * isRefresh is 0 for the first load from onCreate and 1 for a swipe refresh; any non-zero
     * value skips showing the progress bar.
     */
    private void loadData(String itemIds, int isRefresh) {
        // The progress bar is only shown on the initial load, not on pull-to-refresh
        if (isRefresh == 0) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // A new request object is built on every call, so each refresh queues a fresh request
        // carrying the same itemIds.
        ProductListRequest productListRequest = new ProductListRequest(this, 1,
                "http://api.travel.example/api/mindex/list",
                new ProductListResponseListener(this), new ProductListErrorListener(this), itemIds);

        SingletonRequestQueue.getInstance(context).getRequestQueue().add(productListRequest);
    }

    private void setListeners() {
        listView.setOnItemClickListener(new ProductItemClickListener(this));
    }

    @Override
    public void onRefresh() {
        loadData(itemIds, 1);
    }

    @Override
    public void onClick(View v) {
        // Only the back image is handled; any other view id falls through the switch with no
        // effect.
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
        }
    }
}
