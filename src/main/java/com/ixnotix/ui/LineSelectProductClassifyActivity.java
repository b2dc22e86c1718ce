/*
 * Shows a product header and a list of its schedule types to choose from. All data comes from the
 * starting intent: text fields for the header and a parcelable ProductTypeBean list under
 * "listTypeBean". onCreate fixes the order. initViews finds the views and builds the image
 * options, and bindIntentData fills the header and reads the list. Only then are the adapter and
 * the item, close and back listeners attached, each listener handed this activity.
 */
package com.ixnotix.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.b.a.b.c_2;
import com.b.a.b.d_2;
import com.ixnotix.R;
import com.ixnotix.adapter.ProductClassifyAdapter;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.beans.ProductTypeBean;
import com.ixnotix.utils.ScreenUtils;

import java.util.List;

public class LineSelectProductClassifyActivity extends BaseActivity {
	private ProductClassifyAdapter classifyAdapter;
	Context context;
	private List<ProductTypeBean> productTypes;
	private ListView listView;
	private ImageView backButton, productImage;
	private TextView titleView, nameView, realityPriceView, marketPriceView, lineView, closeView;
	String imageUrl, productTitle, price, wayType, productId, marketPrice, beforeDays;
	private d_2 imageLoader = d_2.a();
	/**
	 * Static, so every instance shares it, and it is rebuilt each time initViews runs.
	 */
	private static c_2 imageOptions;// imageLoader的设置参数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_product_classify);
		context = this;
		initViews();
		bindIntentData();

		// productTypes is assigned only in bindIntentData, so the adapter must be created after
		// that call.
		classifyAdapter = new ProductClassifyAdapter(context, productTypes);
		listView.setAdapter(classifyAdapter);
		listView.setOnItemClickListener(new ProductClassifyItemClickListener(this));
		// 关闭按钮
		closeView.setOnClickListener(new ClassifyCloseClickListener(this));

		// 返回按钮
		backButton.setOnClickListener(new ClassifyBackClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.a.f.a("LineSelectProductClassifyActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.a.f.b("LineSelectProductClassifyActivity");
	}

	/**
	 * Relies on initViews having set every view and imageOptions first.
	 */
	private void bindIntentData() {
		Intent i = getIntent();
		imageUrl = i.getStringExtra("image");
		productTitle = i.getStringExtra("ptitle");
		price = i.getStringExtra("price");
		wayType = i.getStringExtra("way_type");
		productId = i.getStringExtra("productID");
		marketPrice = i.getStringExtra("market_price");
		beforeDays = i.getStringExtra("beforeDays");

		closeView.setText("关闭");
		closeView.setTextColor(getResources().getColor(R.drawable.text_more));
		closeView.setBackgroundResource(R.drawable.item_home_background);
		titleView.setText("选择排期类型");

		nameView.setText(productTitle);
		realityPriceView.setText("¥" + price);
		marketPriceView.setText(marketPrice);
		imageLoader.a(imageUrl, productImage, imageOptions);
		// The list is read last; the adapter built in onCreate receives whatever this returns.
		productTypes = i.getParcelableArrayListExtra("listTypeBean");
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.listview);
		backButton = (ImageView) this.findViewById(R.id.image_back);
		backButton.setVisibility(View.VISIBLE);
		productImage = (ImageView) this.findViewById(R.id.image);
		closeView = (TextView) this.findViewById(R.id.tv_into_travel_box);
		// Padded 2 dp on each side but kept hidden; its text, color and background are still set
		// in bindIntentData.
		closeView.setPadding(ScreenUtils.dipToPx(context, 2), ScreenUtils.dipToPx(context, 2), ScreenUtils.dipToPx(context, 2), ScreenUtils.dipToPx(context, 2));
		closeView.setVisibility(View.GONE);

		lineView = (TextView) findViewById(R.id.line);
		LinearLayout.LayoutParams lineParams = (android.widget.LinearLayout.LayoutParams) lineView.getLayoutParams();
		// The divider's margins are zeroed here, while the start-date screen indents the same line
		// by 120 dp.
		lineParams.setMargins(0, 0, 0, 0);
		lineView.setLayoutParams(lineParams);

		titleView = (TextView) this.findViewById(R.id.tv_title);
		nameView = (TextView) this.findViewById(R.id.title);
		realityPriceView = (TextView) this.findViewById(R.id.reality_price);
		marketPriceView = (TextView) this.findViewById(R.id.market_price);
		// 初始化imageloader
		imageOptions = new c_2.a_2().a(R.drawable.load).b(R.drawable.load).c(R.drawable.load).b()
																	.a(new ClassifyImageLoadListener(this)).c().a(Bitmap.Config.RGB_565).d();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen, then overrides the pending transition so it slides in from the
		// left and out to the right. The override has to follow finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
		}
		return false;
	}
}
