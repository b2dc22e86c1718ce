/*
 * Shows related products that the caller passes as a parcelable ArrayList under the "list" extra.
 * TodayThrowOrderAdapter renders them with mode 1, and ProductItemClickListener, built with this
 * activity, handles item taps. The back image only finishes the screen.
 */
package com.ixnotix.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.adapter.TodayThrowOrderAdapter;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.beans.TodayThrowOrderBean;

import java.util.List;

//相关产品列表页面
public class ProductListActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backImage;
	private TextView titleView;
	private TextView serviceView;
	
	Context context;
	private ListView productListView;
	private List<TodayThrowOrderBean> productList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_list);
		context = this;
		// If the extra is missing, productList stays null and no adapter is set, so the list shows
		// empty; the item click listener is still attached.
		productList = getIntent().getParcelableArrayListExtra("list");
		
		initViews();
		backImage.setOnClickListener(this);
		if (productList != null) {
			productListView.setAdapter(new TodayThrowOrderAdapter(context, productList, 1));
		}
		
		setListeners();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart("ProductListActivity");		//向友盟API发送统计
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("ProductListActivity");
	}
	
	/**
	 * Find views
	 */
	private void initViews() {
		backImage = (ImageView)findViewById(R.id.image_back);
		titleView = (TextView)findViewById(R.id.tv_title);
		titleView.setText("相关产品");
		serviceView = (TextView) findViewById(R.id.tv_into_travel_box);
		// The shared title bar's service view has no role on this screen and is hidden.
		serviceView.setVisibility(View.GONE);
		
		productListView = (ListView)findViewById(R.id.listData);
	}
	
	private void setListeners() {
		productListView.setOnItemClickListener(new ProductItemClickListener(this));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		}
	}
}
