/*
 * Shows the departure dates of a travel line product and lets the user pick one, passing the
 * chosen date's prices and limits to LineRoomPersonSelectActivity. onCreate runs initView, then
 * addTopTitle, then getTuanqiFromServer, and that order matters: addTopTitle fills views and uses
 * the image options that initView creates, and the request needs the triptypeID that addTopTitle
 * reads from the launching intent. The server schedule is filtered by the close-ahead days before
 * it reaches the adapter. Top-bar buttons either return to the product detail screen or finish
 * this one.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnotix.adapter.SelectProductDateAdapter;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.beans.ProductPQDetailBean;
import com.ixnotix.net.RequestParamsUtil;
import com.ixnotix.results.ProductPQResult;
import com.ixnotix.utils.BusinessUtil;
import com.ixnotix.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**     
 *   选择线路的出发日期页面
 *
 */
public class LineStartDateActivity extends BaseActivity {

	private ListView listview;
	private SelectProductDateAdapter adapter;
	
	private ProgressBar progressBar;
	private ImageLoader imageLoader = ImageLoader.getInstance(); // 获得imageLoader的单例

	private TextView tvTitle;
	private TextView tvPTitle, tvPrice;
	private TextView tvTextView; // 右上角的tvTextView
	private TextView tvMarketPrice; 
	private TextView tvLine; 
	private ImageView imageBack; // 左上角的返回键
	
	private ImageView imageP; // 主的图片
	private Context mContext;
	
	private DisplayImageOptions options;
	
	private String imageUrl; //传过来的图片
	private String titleStr; //传过来的标题
	private String priceStr; //传过来的价格
	private String marketPricesStr;
	private String wayType;
	private String beforeDays; //传过来的提前关闭的参数
	private String typeName; //选择屏蔽类型
	/**
	 * Parsed from beforeDays in addTopTitle and used as a day count when filtering schedule
	 * entries in getTuanqiFromServer.
	 */
	private int days; //转为int型
	private String productID;
	private String triptypeID; //由上一个页面传过来的tid（Line）
	
	/**
	 * Holds the unfiltered schedule as returned by ProductPQResult; the adapter gets a separate
	 * filtered list.
	 */
	private List<ProductPQDetailBean> list; //产品排期中的类
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_date);
		mContext = this;
		
		initView();
		addTopTitle();
		// Must follow addTopTitle, since triptypeID is null until that method reads it from the
		// intent.
		getTuanqiFromServer(triptypeID);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView textview = (TextView) view.findViewById(R.id.text);
				TextView tvPrice = (TextView)view.findViewById(R.id.price);
				// The unboxing cast assumes the adapter stored an Integer on the price view; tags
				// other than 0 and 1 fall through both branches and do nothing.
				int i = (Integer) tvPrice.getTag();
				
				if (i == 1) { //status为1的时候不能选
					return;
				}else if(i==0){
					ProductPQDetailBean bean = (ProductPQDetailBean)textview.getTag();
					Intent intent = new Intent();
					
					intent.putExtra("image", imageUrl);
					intent.putExtra("price", priceStr);
					intent.putExtra("market_price", marketPricesStr);
					intent.putExtra("ptitle", titleStr);
					
					intent.putExtra("productID", productID);
					// The trip id comes from the tapped schedule entry, not from the triptypeID
					// this screen was started with.
					intent.putExtra("triptypeID", bean.getTrip_id());
					
					intent.putExtra("type_name", typeName);
					intent.putExtra("start_time", bean.getTakeoffdate());
					intent.putExtra("takeoffdatetime", bean.getTakeoffdatetime());
					intent.putExtra("way_type", wayType);
					
					// Per-date prices and purchase limits are forwarded as-is, so the next screen
					// works from the values of the selected schedule entry.
					intent.putExtra("adultprice", bean.getAdultprice());
					intent.putExtra("containchildprice", bean.getContainchildprice());
					intent.putExtra("childprice", bean.getChildprice());
					intent.putExtra("roomnum", bean.getRoomnum());
					intent.putExtra("roomsendprice", bean.getRoomsendprice());
					intent.putExtra("availablecount", bean.getAvailablecount());
					intent.putExtra("minbuycount", bean.getMinbuycount());
					intent.putExtra("maxbuycount", bean.getMaxbuycount());
					
					intent.setClass(mContext, LineRoomPersonSelectActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right,R.anim.out_from_left);
				}
			}
		});
		
		tvTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// With CLEAR_TOP plus SINGLE_TOP, an existing LineProductDetailActivity in the
				// task is reused and everything above it, including this screen, is finished
				// rather than stacked.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.setClass(mContext, LineProductDetailActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_left,R.anim.out_from_right);
			}
		});
		
		imageBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause so each visible period is counted as one page view.
		MobclickAgent.onPageStart("LineStartDateActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LineStartDateActivity");
	}
	
	private void addTopTitle() {
		Intent intent = getIntent();
		
		imageUrl = intent.getStringExtra("image");
		titleStr = intent.getStringExtra("ptitle");
		priceStr = intent.getStringExtra("price");
		marketPricesStr = intent.getStringExtra("market_price");
		beforeDays = intent.getStringExtra("beforeDays");
		// A missing or non-numeric beforeDays extra makes Integer.valueOf throw
		// NumberFormatException, which stops onCreate.
		days = Integer.valueOf(beforeDays);
		triptypeID = intent.getStringExtra("triptypeID");
		productID = intent.getStringExtra("productID");
		wayType = intent.getStringExtra("way_type");
		typeName = intent.getStringExtra("type_name");
		
		tvTextView.setText("关闭");
		tvTextView.setTextColor(getResources().getColor(R.drawable.text_more));
		tvTextView.setBackgroundResource(R.drawable.item_home_background);
		
		tvTitle.setText("选择出发日期");

		tvPTitle.setText(titleStr);
		tvPrice.setText("¥"+priceStr);
		tvMarketPrice.setText(marketPricesStr);
		
		// Relies on options already built by initView; a null options would lose the stub image
		// and square cropping.
		imageLoader.displayImage(imageUrl, imageP, options);
	}

	private void initView() {
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		listview = (ListView) findViewById(R.id.listview);
		imageBack = (ImageView) findViewById(R.id.image_back);
		imageBack.setVisibility(View.VISIBLE);
		imageP = (ImageView) findViewById(R.id.image);
		
		tvTextView = (TextView) findViewById(R.id.tv_into_travel_box);
		tvTextView.setPadding(Utils.dip2px(mContext, 2.0F), Utils.dip2px(mContext, 2.0F),
				Utils.dip2px(mContext, 2.0F), Utils.dip2px(mContext, 2.0F));
		tvLine = (TextView) findViewById(R.id.line);
		// The cast assumes the line view sits inside a LinearLayout; the margins are reset to zero
		// on all sides.
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)tvLine.getLayoutParams();
		param.setMargins(0, 0, 0, 0);
		tvLine.setLayoutParams(param);
		
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvPTitle = (TextView) findViewById(R.id.title);
		tvPrice = (TextView)findViewById(R.id.reality_price);
		tvMarketPrice = (TextView)findViewById(R.id.market_price);
		
		// Every failure or empty-URL case shows the same loading drawable, images are cached in
		// memory and on disk, each bitmap is squared before caching, and RGB_565 uses 2 bytes per
		// pixel instead of 4.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.load)
        .showImageForEmptyUri(R.drawable.load)
        .showImageOnFail(R.drawable.load)
        .cacheInMemory()
        .preProcessor(new BitmapProcessor() {
			
			@Override
			public Bitmap process(Bitmap arg0) {
				
				return  Utils.makeAquare(arg0);
			}
		})
        .cacheOnDisc()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
	}
	
	//请求服务器的产品排期
	private void getTuanqiFromServer(String triptypeID) {
		//生成RequestParams
		RequestParams requestParams = RequestParamsUtil.getRequest(mContext, 
				"http://api.travel.example/api/mproduct/gettuanqi", triptypeID);
		System.out.println("------triptypeID"+triptypeID);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.travel.example/api/mproduct/gettuanqi", requestParams, new JsonHttpResponseHandler(){
			
			@Override
			public void onStart() {
				super.onStart();
				// The dialog opened here is closed in onFinish, which the handler calls after
				// either success or failure.
				BusinessUtil.showMyDialog(mContext);
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				System.out.println("---------产品排期"+response);
				
				ProductPQResult result = new ProductPQResult(mContext);
				try {
					result.fromJsonToStr(response); //response==>list
					list = result.getList();
					// When parsing yields no list, no adapter is set and the list view stays
					// empty.
					if (list != null) {
						List<ProductPQDetailBean> listNew = new ArrayList<ProductPQDetailBean>();
						for (ProductPQDetailBean bean : list) {
							// Takeoff time is treated as Unix seconds and moved earlier by the
							// close-ahead days, e.g. days 3 and takeoff 1,000,000 give 1,000,000 −
							// 259,200 = 740,800. The entry is kept only if that is not before the
							// current second, seats remain, and status is not 1.
							long take = Long.valueOf(bean.getTakeoffdatetime())-days*24*3600;
							if (take>=System.currentTimeMillis()/1000 && (Integer.valueOf(bean.getAvailablecount()) != 0)
									&& (Integer.valueOf(bean.getStatus()) != 1)) {
								listNew.add(bean);
							}
						}
						// The adapter is rebuilt with the filtered entries on every response, and
						// the raw beforeDays string is passed along with them.
						adapter = new SelectProductDateAdapter(mContext, listNew, beforeDays);
						listview.setAdapter(adapter);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				BusinessUtil.stopMyDialog();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				// Only the HTTP status code is shown; responseString and the throwable are not
				// displayed.
				BusinessUtil.toastShort(mContext, "错误：" + String.valueOf(statusCode));
			}
			
		});
	}
	
	
	/**
	 * 重写onKeyDown事件
	 */

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with the reverse slide animation used when opening it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.in_from_left,R.anim.out_from_right);
		}
		// super.onKeyDown is never called, so no key gets the default activity handling here, and
		// false reports every key as unhandled.
		return false;

	}
	
	
}
