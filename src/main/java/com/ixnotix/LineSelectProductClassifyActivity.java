/*
 * Shows a product header (image, title, price, market price) taken from the launching intent, and
 * lists the product types passed in its listTypeBean extra. Tapping a type opens
 * LineStartDateActivity with all header extras plus that type's id and name. The close text
 * returns to LineProductDetailActivity, and the back image and the back key just finish this
 * screen.
 */
package com.ixnotix;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnotix.adapter.SelectProdectClassifyAdapter;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.beans.ProductTypeBean;
import com.ixnotix.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class LineSelectProductClassifyActivity extends BaseActivity{

	private ImageLoader imageLoader = ImageLoader.getInstance();

	private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类
	
	private ListView listview;
	
	private SelectProdectClassifyAdapter adapter;
	
	private List<ProductTypeBean> list;
	
	private ImageView imageBack;
	
	private ImageView imageP;
	
	private TextView tvLine;
	
	private TextView tvTextView;
	
	private TextView tvTitle;
	
	private TextView tvPTitle;
	
	private TextView tvPrice;
	
	private TextView tvMarketPrice;
	
	private String imageUrl;
	
	private String titleStr;
	
	private String priceStr;
	
	private String beforeDays;
	
	private String wayType;
	
	private String productID;
	
	private String marketPricesStr;
	
	private Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_product_classify);
		mContext = this;
		
		// initView must run first: addTopTitle fills those views and uses the image options built
		// there.
		initView();
		addTopTitle();
		
		// Created after addTopTitle because that method assigns list; if the extra is missing, a
		// null list is passed to the adapter.
		adapter = new SelectProdectClassifyAdapter(mContext, list);
		listview.setAdapter(adapter);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The bean is read from the tag of the row's text view, so the adapter must tag it
				// with its ProductTypeBean; otherwise bean is null and the calls below throw.
				TextView textView =  (TextView) view.findViewById(R.id.text);
				ProductTypeBean bean = (ProductTypeBean) textView.getTag();
				//header+选择类别+标题
				Intent intent = new Intent();
				intent.putExtra("image", imageUrl);
				intent.putExtra("price",priceStr);
				intent.putExtra("market_price",marketPricesStr);
				intent.putExtra("ptitle",titleStr);
				intent.putExtra("beforeDays", beforeDays);
				intent.putExtra("way_type", wayType);
				intent.putExtra("productID", productID);
				
				intent.putExtra("triptypeID", bean.getType_id());
				intent.putExtra("type_name", bean.getType_name());
				
				intent.setClass(mContext, LineStartDateActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			}
			
			
			
		});
		
		
		tvTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// With CLEAR_TOP and SINGLE_TOP, an existing LineProductDetailActivity in the task
				// is brought forward and the activities above it, this one included, are closed
				// instead of a new instance being created.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.setClass(mContext, LineProductDetailActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
			}
		});
		
		
		imageBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	/*
	 * 统计页面
	 */
	@Override
	protected void onResume() {
	    super.onResume();
	    // Must use the same page name as onPageEnd in onPause so the two calls pair up.
	    MobclickAgent.onPageStart("LineSelectProductClassifyActivity");
	}
	
	/*
	 * 统计页面
	 */
	@Override
	protected void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd("LineSelectProductClassifyActivity");
	}

	/**
	 * Copies the header extras into fields so the item click can forward them; a missing extra
	 * stays null, and a missing price shows as ¥null.
	 */
	private void addTopTitle() {
		//header+选择类别+标题
		Intent intent = getIntent();
		imageUrl = intent.getStringExtra("image");
		titleStr = intent.getStringExtra("ptitle");
		priceStr = intent.getStringExtra("price");
		wayType = intent.getStringExtra("way_type");
		productID = intent.getStringExtra("productID");
		marketPricesStr = intent.getStringExtra("market_price");
		beforeDays = intent.getStringExtra("beforeDays");
		
		tvTextView.setText("关闭");
		tvTextView.setTextColor(getResources().getColor(R.drawable.text_more));
		tvTextView.setBackgroundResource(R.drawable.item_home_background);
		tvTitle.setText("选择产品分类");
		tvPTitle.setText(titleStr);
		tvPrice.setText("¥"+priceStr);
		tvMarketPrice.setText(marketPricesStr);
		imageLoader.displayImage(imageUrl, imageP, options);
		list = intent.getParcelableArrayListExtra("listTypeBean");
		
		
	}

	private void initView() {
		listview = (ListView) findViewById(R.id.listview);
		imageBack = (ImageView) findViewById(R.id.image_back);
		imageBack.setVisibility(View.VISIBLE);
		imageP = (ImageView) findViewById(R.id.image);
		tvTextView = (TextView) findViewById(R.id.tv_into_travel_box);
		// 2 dp padding on every side.
		tvTextView.setPadding(Utils.dip2px(mContext, 2), Utils.dip2px(mContext, 2), Utils.dip2px(mContext, 2), Utils.dip2px(mContext, 2));
		tvLine = (TextView) findViewById(R.id.line);
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) tvLine.getLayoutParams();
		param.setMargins(0, 0, 0, 0);
		tvLine.setLayoutParams(param);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvPTitle = (TextView) findViewById(R.id.title);
		tvPrice = (TextView) findViewById(R.id.reality_price);
		tvMarketPrice = (TextView) findViewById(R.id.market_price);

		// Each loaded bitmap goes through Utils.makeAquare before it is cached in memory and is
		// decoded as RGB_565; the load drawable is shown while loading, for an empty URI and on
		// failure.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.load)
		.showImageForEmptyUri(R.drawable.load)
		.showImageOnFail(R.drawable.load).cacheInMemory().preProcessor(new BitmapProcessor() {
			@Override
			public Bitmap process(Bitmap bitmap) {
				return Utils.makeAquare(bitmap);
			}
		})
		.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the reverse slide animation; every key, Back included, returns false
		// without calling the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
		}
		return false;
	}
	
	
	

}
