/*
 * Lets the user pick one of a product's Wi-Fi packages and a unit count, shows the running total,
 * and posts the choice to a cart endpoint. onCreate reads the product's title, prices, image and
 * id from the launching intent, then requests that product's packages and fills the spinner with
 * one day label per package. Choosing a label loads that package's price and id into shared
 * fields. The minus and plus buttons change the count, and every change recomputes both a currency
 * string for display and a plain decimal string for the server. Once a package id is known, the
 * add button builds a one-item JSON array from those fields and posts it.
 */
package com.ixnotix;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixnotix.base.BaseActivity;
import com.ixnotix.beans.WifiSelectPackBean;
import com.ixnotix.net.RequestParamsUtil;
import com.ixnotix.results.SubmitToBoxResult;
import com.ixnotix.results.WifiSelectPackResult;
import com.ixnotix.utils.BusinessUtil;
import com.ixnotix.utils.PhoneUtil;
import com.ixnotix.utils.SharepreferenceUtil;
import com.ixnotix.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WifiSelectDaysActivity extends BaseActivity  implements View.OnClickListener{
	private Context mContext;
	private DisplayImageOptions options;
	private ProgressBar progressBar;
	private ImageView imageBack,imageP,imageAdultDown,imageAdultAdd;
	private TextView tvKucun,tvPTitle,tvNum,tvTotalPrice,tvTitle,tvTextView,tvPrice,tvMarketPrice;
	private String imageUrl, productId,priceStr,marketPricesStr;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Unit count, shown as 个数 and sent as adult_num; initData starts it at 1, and the minus button
	 * is disabled at minDays so taps cannot take it below 1.
	 */
	private int dayNum;
	private final int minDays = 1;
	/**
	 * days is the 1-based spinner position, total_price is the currency text shown on screen,
	 * total_price1 is the plain decimal sent to the cart, and package_id stays null until packages
	 * arrive, which gates the add button.
	 */
	private String days,total_price,package_id,product_name,adult_price,total_price1;
	private Spinner spinner;
	/**
	 * Unit price of the selected package; it is 0 until a package has been loaded from the server.
	 */
	private float price;
	private List<WifiSelectPackBean>list;
	private List<String> listNum;
	/**
	 * Formats with the yuan sign and two decimals, so 3 × 19.9 shows as ￥59.70.
	 */
	private NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.CHINA);
	private String pro_type = "wifi";
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_select_days);
		mContext = this;
		initView();
		addTopTitle();
		// The request is asynchronous, so initData runs before any package price is known and its
		// totals show zero until the response or a spinner selection recomputes them.
		getDataFromServer(productId);
		initData();
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Spinner positions match list indexes because onSuccess adds one label per
				// package in list order, so position 2 selects list.get(2) and sets days to "3".
				days = String.valueOf(position+1);
				price = Float.valueOf(list.get(position).getPrice());
				// Both totals use the current dayNum, so changing the package keeps the chosen
				// count and only swaps the unit price.
				total_price1 = totalPriceOf(dayNum);
				total_price = String.valueOf(nf.format(dayNum*price));
				tvTotalPrice.setText("总价："+total_price);
				package_id = list.get(position).getPackage_id();
				adult_price = list.get(position).getPrice();
				package_id = list.get(position).getPackage_id();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		imageAdultDown.setOnClickListener(this);
		imageAdultAdd.setOnClickListener(this);
		tvTextView.setOnClickListener(this);
		imageBack.setOnClickListener(this);
	}
	/*
	 * 友盟统计
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("WifiSelectDaysActivity"); //统计页面
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WifiSelectDaysActivity");
	}
	
	private void initData(){
		dayNum = 1;
		tvNum.setText("个数："+dayNum+"个");
		total_price1 = String.valueOf(dayNum*price);
		total_price = String.valueOf(nf.format(dayNum*price));
		tvTotalPrice.setText("总价："+total_price);
		imageAdultDownFalse();
	}

	private void initView() {
		tvKucun = (TextView) findViewById(R.id.tv_kucun);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		imageBack = (ImageView) findViewById(R.id.image_back);
		imageP = (ImageView) findViewById(R.id.image);
		imageAdultDown  = (ImageView) findViewById(R.id.down_adult);
		imageAdultAdd  = (ImageView) findViewById(R.id.add_adult);
		tvNum  = (TextView) findViewById(R.id.tv_num);
		tvTotalPrice = (TextView) findViewById(R.id.tv_totoal_price);
		spinner = (Spinner) findViewById(R.id.spinner);
		tvTextView = (TextView) findViewById(R.id.tv_into_travel_box);
		tvTitle = (TextView) findViewById(R.id.tv_title); 
		tvPTitle = (TextView) findViewById(R.id.title);
		tvPrice = (TextView) findViewById(R.id.reality_price);
		tvMarketPrice = (TextView) findViewById(R.id.market_price);
		// Stub, empty-URI and failure cases all show the same load drawable; each loaded bitmap
		// goes through Utils.makeAquare, is cached in memory and on disc, and is decoded as
		// RGB_565, which drops alpha and uses two bytes per pixel.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.load).showImageForEmptyUri(R.drawable.load)
		.showImageOnFail(R.drawable.load).cacheInMemory()
		.preProcessor(new BitmapProcessor() {
			@Override
			public Bitmap process(Bitmap arg0) {
				return Utils.makeAquare(arg0);
			}
		}).cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	
	private void addTopTitle() {
		Intent i = getIntent();
		imageUrl = i.getStringExtra("imageUrl");
		product_name = i.getStringExtra("titleStr");
		priceStr = i.getStringExtra("priceStr");
		marketPricesStr = i.getStringExtra("marketPricesStr");
		productId = i.getStringExtra("wifiID");
		tvTextView.setText("加入旅行箱");
		tvTitle.setText("选择个数");
		tvPTitle.setText(product_name);
		tvPrice.setText(priceStr);
		tvMarketPrice.setText(marketPricesStr);
		imageLoader.displayImage(imageUrl, imageP, options);
	}
	
	/*
	 * 网络请求
	 */
	private void getDataFromServer(String wifiID) {
		// The product id from the intent is passed to the shared parameter builder, which is given
		// the same URL that is posted to.
		RequestParams requestParams  = RequestParamsUtil.getRequest(mContext,"http://api.travel.example/api/mlocal/wifipackage", wifiID);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.travel.example/api/mlocal/wifipackage", requestParams, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				// The dialog opened here is closed in onFinish, which runs after either success or
				// failure.
				BusinessUtil.showMyDialog(mContext);
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				System.out.println("------wifi产品套餐"+response);
				//解析json
				WifiSelectPackResult result = new WifiSelectPackResult(mContext);
				try {
					result.fromJsonToStr(response);
				} catch (JSONException e) {
					e.printStackTrace();
					// A parse error is only reported; the list check below still runs on whatever
					// the result object holds.
					BusinessUtil.toastShort(mContext,e.toString());
				}
				if (result.getList() != null) {
					list = result.getList();
					listNum = new ArrayList<String>();
					// The first package is the default, matching the spinner's first label, so a
					// total and package id exist before the user touches the spinner.
					price = Float.valueOf(list.get(0).getPrice());
					total_price1 = totalPriceOf(dayNum);
					total_price = nf.format(dayNum*price);
					tvTotalPrice.setText("总价："+total_price);
					package_id = list.get(0).getPackage_id();
					adult_price = list.get(0).getPrice();
					package_id = list.get(0).getPackage_id();
					//每个套餐对应一个天数选项
					for (int i = 0; i < list.size(); i++) {
						listNum.add((i+1)+"天");
					}
					//建立Adapter和ArrayList之间的关系
					ArrayAdapter<String> startAdapter = new ArrayAdapter<String>(
							mContext, android.R.layout.simple_spinner_item, listNum);
					startAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					// 加载适配器
					spinner.setAdapter(startAdapter);
				}
			};
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				// Only the HTTP status code is shown; the package list and package_id keep their
				// previous values.
				BusinessUtil.toastShort(mContext,"错误："+String.valueOf(statusCode));
			}
			@Override
			public void onFinish() {
				super.onFinish();
				BusinessUtil.stopMyDialog();
			}
		});
		
	}
	//数量乘以单价，按十进制计算总价
	private String totalPriceOf(int num) {
		// The float goes through its decimal string before multiplying, so 19.9 × 3 gives exactly
		// "59.7" rather than carrying binary float rounding, and toPlainString never uses exponent
		// notation.
		return new BigDecimal(Float.toString(price)).multiply(BigDecimal.valueOf(num)).toPlainString();
	}
	//down Adult true
	private void  imageAdultDownTrue(){
		imageAdultDown.setImageDrawable(getResources().getDrawable(R.drawable.num_down));
		imageAdultDown.setEnabled(true);
	}
	//down Adult false
	private void  imageAdultDownFalse(){
		// Greys out the minus button and disables it, which is what keeps the count from dropping
		// below minDays.
		imageAdultDown.setImageDrawable(getResources().getDrawable(R.drawable.edit_product_num_des_no_enable));
		imageAdultDown.setEnabled(false);
	}
	/*
	 * 将产品提交到旅行箱，调用旅行箱接口
	 */
	private void submitOrderToBox() {
		JSONArray json = new JSONArray();
		JSONObject jsonUnit = new JSONObject();
		try {
			jsonUnit.put("pro_id", productId);
			jsonUnit.put("pro_type", pro_type);
			jsonUnit.put("package_id", package_id);
			jsonUnit.put("product_name", product_name);
			jsonUnit.put("price", adult_price);
			// adult_num carries the unit count from the plus and minus buttons, while days carries
			// the spinner's day option.
			jsonUnit.put("adult_num", String.valueOf(dayNum));
			// The plain decimal total is sent, not the currency-formatted text shown on screen.
			jsonUnit.put("total_price", total_price1);
			jsonUnit.put("days", days);
			// The cart endpoint takes an array, so this single item is wrapped in one.
			json.put(jsonUnit);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		submitOrderToBox1(json);
		
	}
	/*
	 * 将产品提交到旅行箱，调用旅行箱接口  （网络请求）
	 */
	private void submitOrderToBox1(JSONArray json1) {
		if(json1 == null){
			BusinessUtil.toastShort(mContext, "请先选择人数");
		}else {
			// Besides the cart item, each request carries a fixed partner id, a signature, the
			// stored user id and the device IMEI.
			RequestParams requestParams = new RequestParams();
			requestParams.put("partnerID", "ANDROID");
			requestParams.put("sign", BusinessUtil.getSign());
			requestParams.put("userID", SharepreferenceUtil.getUserId(mContext));
			requestParams.put("uuid", PhoneUtil.getImei(mContext));
			requestParams.put("cart_data", json1);
			System.out.println("------提交购物车数据：http://api.travel.example/api/mcart/add?partnerID=ANDROID&cart_data="+json1);
			AsyncHttpClient client = new AsyncHttpClient();
			client.post("https://api.travel.example/api/mcart/add", requestParams, new JsonHttpResponseHandler() {

				@Override
				public void onStart() {
					super.onStart();
					BusinessUtil.showMyDialog(mContext);
				}
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					SubmitToBoxResult result = new SubmitToBoxResult(mContext);
					try {
						result.fromJsonToStr(response);
					} catch (JSONException e) {
						e.printStackTrace();
						BusinessUtil.toastShort(mContext,e.toString());
					}
					if (result.isSuccess()) { //如果提交购物车成功，跳转到主界面
						Intent it = new Intent();
						it.putExtra("flag", 100);
						// CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task and
						// closes the activities above it, so this screen does not stay on the back
						// stack; MainActivity can read flag 100.
						it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						it.setClass(mContext, MainActivity.class);
						startActivity(it);
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
					// On failure the user stays on this screen with the same selection and can tap
					// the add button again.
					BusinessUtil.toastShort(mContext, "错误："+statusCode);
				}
				
				@Override
				public void onFinish() {
					super.onFinish();
					BusinessUtil.stopMyDialog();
				}
			});
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The count is decremented and the totals are recomputed before the bound check; stepping
		// from 2 to 1 shows the total for 1 and then disables the button, because 1 <= minDays.
		case R.id.down_adult:
			dayNum--;
			tvNum.setText("个数："+dayNum+"个");
			total_price1 = totalPriceOf(dayNum);
			total_price = String.valueOf(nf.format(dayNum*price));
			tvTotalPrice.setText("总价："+total_price);
			if (dayNum <= minDays) {
				dayNum = minDays;
				imageAdultDownFalse();
			}else {
				imageAdultDownTrue();
			}
			break;
		case R.id.add_adult:
			// There is no upper limit on the count; any increase re-enables the minus button.
			dayNum++;
			tvNum.setText("个数："+dayNum+"个");
			total_price1 = totalPriceOf(dayNum);
			total_price = String.valueOf(nf.format(dayNum*price));
			tvTotalPrice.setText("总价："+total_price);
			imageAdultDownTrue();
			break;
		case R.id.image_back:
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
			break;
		case R.id.tv_into_travel_box:
			// Taps before the package list has loaded do nothing, because package_id is still
			// null.
			if (package_id != null) {
				MobclickAgent.onEvent(mContext, "wifi_suitcase");
				submitOrderToBox();
			}
			break;
		}
		
	}
	//监听返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the screen with the same slide animation as the back image, so
		// both exits look alike; false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
		}
		return false;
	}
	
	
}
