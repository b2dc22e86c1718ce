/*
 * Shows a chosen local-tour product's header (image, title, current and market price) from the
 * launching intent's extras, then posts that product's ID to the package endpoint and lists the
 * packages that come back. onCreate fixes the order: views are bound first, then the extras are
 * read into fields and shown, then the request uses the localID field just filled. Tapping a
 * package row forwards the same header extras plus that row's bean to LocalSelectPersonActivity.
 * The close text, the back arrow and the back key each finish the screen.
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

import com.ixnotix.adapter.LocalSelectPackageAdapter;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.beans.LocalSelectPackBean;
import com.ixnotix.net.RequestParamsUtil;
import com.ixnotix.results.LocalSelectPackResult;
import com.ixnotix.utils.BusinessUtil;
import com.ixnotix.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地游，选择套餐
 * 
 */
public class LocalSelectPackageActivity extends BaseActivity {

	/**
	 * Set in onCreate before initView, which needs it for the dip2px conversions.
	 */
	private Context mContext;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Built in initView and used by addTopTitle to load the header image.
	 */
	private DisplayImageOptions options;

	/**
	 * Replaced by the parsed package list on each successful response, and the adapter is rebuilt
	 * around it.
	 */
	private List<LocalSelectPackBean> list;
	private LocalSelectPackageAdapter adapter;
	private ProgressBar progressBar;
	private ListView listview;
	private ImageView imageBack;// 返回键
	private TextView tvTextView, tvTitle;// 关闭键、标题
	private TextView tvLine;

	// Item
	private ImageView imageP;
	private TextView tvPTitle;// 标题
	private TextView tvPrice;// 现在价格
	private TextView tvMarketPrice;// 市场价格

	/**
	 * These five fields hold the launching intent's extras, filled in addTopTitle and passed on
	 * unchanged, under the same keys, when a package is picked.
	 */
	private String imageUrl;
	private String titleStr;
	private String priceStr;
	private String marketPricesStr;
	private String localID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_date);
		mContext = this;

		// initView must run first because addTopTitle writes into the views it binds, and
		// getDataFromServer needs localID, which addTopTitle reads.
		initView();// 初始化
		addTopTitle();// 新增标题
		tvTextView.setOnClickListener(tvCloseList);// 关闭列表
		getDataFromServer(localID);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The selected package comes from the tag on the row's tv_pack_name view, not from
				// list by position.
				TextView tvTextView = (TextView) view
						.findViewById(R.id.tv_pack_name);
				LocalSelectPackBean bean = (LocalSelectPackBean) tvTextView
						.getTag();

				Intent intent = new Intent();
				intent.putExtra("imageUrl", imageUrl);
				intent.putExtra("titleStr", titleStr);
				intent.putExtra("priceStr", priceStr);
				intent.putExtra("marketPricesStr", marketPricesStr);
				intent.putExtra("localID", localID);
				intent.putExtra("bean", bean);

				// Entry slides in from the right, and the close paths use the reverse animation
				// pair.
				intent.setClass(mContext, LocalSelectPersonActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_from_left);

			}
		});

		// 回到上一页面
		imageBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LocalSelectPackageActivity.this.finish();
			}
		});

	}

	/**
	 * Page start and end calls use the same page name so the analytics can pair them.
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("LocalSelectPackageActivity");
	};

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LocalSelectPackageActivity");
	};

	// 初始化
	private void initView() {
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		listview = (ListView) findViewById(R.id.listview);

		imageBack = (ImageView) findViewById(R.id.image_back); // 返回键
		imageBack.setVisibility(View.VISIBLE); // 显示返回键
		imageP = (ImageView) findViewById(R.id.image);
		tvTextView = (TextView) findViewById(R.id.tv_into_travel_box);
		// Sets 2dp of padding on each side, converted to pixels for the current screen density.
		tvTextView.setPadding(Utils.dip2px(mContext, 2),
				Utils.dip2px(mContext, 2), Utils.dip2px(mContext, 2),
				Utils.dip2px(mContext, 2));
		tvLine = (TextView) findViewById(R.id.line);
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) tvLine
				.getLayoutParams(); // 取分割线当前的布局参数
		// Clears all four margins on the divider so it sits flush with its parent.
		param.setMargins(0, 0, 0, 0);
		tvLine.setLayoutParams(param);

		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvPTitle = (TextView) findViewById(R.id.title);
		tvPrice = (TextView) findViewById(R.id.reality_price);
		tvMarketPrice = (TextView) findViewById(R.id.market_price);

		// The same load drawable covers loading, an empty URL and a failed load. Each decoded
		// bitmap passes through Utils.makeAquare before it is cached in memory and on disc, and
		// RGB_565 uses 2 bytes per pixel instead of 4.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.load)
				.showImageForEmptyUri(R.drawable.load)
				.showImageOnFail(R.drawable.load).cacheInMemory()
				.preProcessor(new BitmapProcessor() {
					@Override
					public Bitmap process(Bitmap bmp) {
						return Utils.makeAquare(bmp);
					}
				}).cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	// 新增标题内容
	private void addTopTitle() {
		Intent intent = getIntent();
		imageUrl = intent.getStringExtra("imageUrl");
		titleStr = intent.getStringExtra("titleStr");
		priceStr = intent.getStringExtra("priceStr");
		marketPricesStr = intent.getStringExtra("marketPricesStr");
		localID = intent.getStringExtra("localID");

		// The header's right-hand text view is reused here as a close button.
		tvTextView.setText("关闭");
		tvTextView
				.setTextColor(getResources().getColor(R.drawable.text_more));
		tvTextView.setBackgroundResource(R.drawable.item_home_background);
		tvTitle.setText("选择套餐");
		tvPTitle.setText(titleStr);
		tvPrice.setText(priceStr);
		tvMarketPrice.setText(marketPricesStr);
		imageLoader.displayImage(imageUrl, imageP, options);

	};

	// 关闭列表
	View.OnClickListener tvCloseList = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 销毁当前页面
			LocalSelectPackageActivity.this.finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
		}

	};

	// 数据网络请求
	private void getDataFromServer(String localID) {
		// RequestParamsUtil builds the request parameters from the context, this URL and the
		// product ID.
		String serverURL = "https://api.travel.example/api/mlocal/localpackage";
		RequestParams requestParams = RequestParamsUtil.getRequest(mContext,
				serverURL, localID);

		AsyncHttpClient client = new AsyncHttpClient();
		client.post(serverURL, requestParams, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				// The dialog shown here is dismissed in onFinish, which runs after either success
				// or failure.
				BusinessUtil.showMyDialog(mContext);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					final JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				System.out.println("------本地游-选择套餐" + response);
				LocalSelectPackResult result = new LocalSelectPackResult(mContext);
				try {
					// Parse errors are reported in a toast with the exception text.
					result.fromJsonToStr(response);
				} catch (JSONException e) {
					e.printStackTrace();
					BusinessUtil.toastShort(mContext, e.toString());
				}

				// 获得套餐列表
				list = result.getList();
				adapter = new LocalSelectPackageAdapter(mContext, list);
				listview.setAdapter(adapter);

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				// Shows only the HTTP status code, for example "错误：500".
				BusinessUtil.toastShort(mContext, "错误：" + statusCode + "");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				BusinessUtil.stopMyDialog();
			}
		});

	}

	// 点击返回键后面关闭页面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the screen with the same reverse slide as the close text.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			LocalSelectPackageActivity.this.finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
		}
		// Returns false for every key, including back after the screen is finished.
		return false;
	}

}
