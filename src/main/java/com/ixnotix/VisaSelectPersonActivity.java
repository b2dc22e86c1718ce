/*
 * Lets the user pick how many people to book for one visa package and the departure and return
 * dates, then posts the choice as a cart entry. onCreate needs a fixed order: initView binds
 * widgets and image options, addTopTitle reads the intent extras (package bean, price, stock
 * mode), getMaxNum derives the purchase cap from them, and initData shows the starting count and
 * price. The minus and plus buttons change adultNum and recompute both price strings through
 * getTotalprice, and the date pickers fill start_time1 and end_time1. The cart button checks those
 * dates, turns them into seconds, and submitOrderToBox builds the JSON that submitOrderToBox1
 * posts.
 */
package com.ixnotix;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnotix.base.BaseActivity;
import com.ixnotix.beans.VisaSelectPackBean;
import com.ixnotix.net.RequestParamsUtil;
import com.ixnotix.results.SubmitToBoxResult;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisaSelectPersonActivity extends BaseActivity implements View.OnClickListener{

	private ImageView imageBack, imageP;
	private TextView tvTextView;
	private ImageView  imageAdultDown, imageAdultAdd;
	private TextView tvAdultNum, tvTotalPrice;
	private Context mContext;
	private TextView tvTitle, tvPTitle;
	private TextView tvPrice, tvMarketPrice,tvKucun;
	/**
	 * useTotalNum comes from the intent; the value "1" means stock is limited and maxProductCount
	 * is taken from total_num.
	 */
	private String imageUrl, package_id, product_name, priceStr, marketPricesStr, useTotalNum;
	/**
	 * start_time1 and end_time1 hold the picked dates as year-month-day text; start_time and
	 * end_time hold the same dates as epoch-second strings and are what gets sent to the cart.
	 */
	private String adult_price, total_num, total_price, start_time, end_time,start_time1,end_time1;
	/**
	 * total_price1 is the exact plain decimal total sent to the server, while total_price is the
	 * currency-formatted text shown on screen.
	 */
	private String total_price1, productId, pro_type;
	/**
	 * Chinese-locale currency format used for the on-screen totals, so values show with the yuan
	 * sign and two decimals.
	 */
	NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.CHINA);
	/**
	 * adultNum is the current head count; maxProductCount is the upper bound set by getMaxNum and
	 * checked by the plus button.
	 */
	private int adultNum,maxProductCount;
	private float price;
	private float totalPrice;
	private TextView tvStartTime, tvBackTime;
	private VisaSelectPackBean bean;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	/**
	 * Lower bound of the head count; initData starts the display at it and the minus button
	 * disables itself when adultNum reaches it.
	 */
	private int minbuycount=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visa_select_person);
		
		this.pro_type="visa";
		// Starts at 1, matching minbuycount, so a submit without any count click sends one person.
		this.adultNum=1;
		
		mContext=this;
		// Order matters: addTopTitle needs the views from initView, and getMaxNum and initData
		// read useTotalNum, total_num and price, which addTopTitle fills.
		initView();
		addTopTitle();
		getMaxNum();
		initData();
		
		//返回按钮
		imageBack.setOnClickListener(this);
		//购物车
		tvTextView.setOnClickListener(this);
		//减少、增加产品的数量
		imageAdultDown.setOnClickListener(this);
		imageAdultAdd.setOnClickListener(this);
		//选择开始、返回日期
		tvStartTime.setOnClickListener(this);
		tvBackTime.setOnClickListener(this);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("VisaSelectPersonActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("VisaSelectPersonActivity");
	}

	/**
	 * With a cap of 1 both buttons are disabled; otherwise only minus is, since the count already
	 * sits at the minimum.
	 */
	private void initData() {
		//默认为最少购买数量
		tvAdultNum.setText("人数："+minbuycount);
		// The BigDecimal is built from the float's decimal text rather than the float itself, so
		// price 199.9 times 3 gives exactly "599.7" with no binary-rounding tail.
		total_price1 = new BigDecimal(Float.toString(price)).multiply(BigDecimal.valueOf(minbuycount)).toPlainString();
		total_price = nf.format(minbuycount*price);
		tvTotalPrice.setText(total_price);
		if (maxProductCount == 1) {
			//数量最大限制为1的时候
			imageAdultAddFalse();
			imageAdultDownFalse();
		} else {
			//初始化按钮状态
			imageAdultDownFalse();
		}
	}

	/**
	 * When useTotalNum is "1" the stock count total_num becomes the cap, so "5" allows at most 5;
	 * otherwise the cap is Integer.MAX_VALUE, which the plus button cannot reach in practice.
	 */
	private void getMaxNum() {
		if(useTotalNum.equals("1")){
			//卖完为止
			maxProductCount = Integer.valueOf(total_num);
		}else{
			maxProductCount = Integer.MAX_VALUE;
		}
		
	}

	private void initView() {
		tvKucun=(TextView) findViewById(R.id.tv_kucun);
		imageBack = (ImageView) findViewById(R.id.image_back);
		imageP = (ImageView) findViewById(R.id.image);
		imageAdultDown = (ImageView) findViewById(R.id.down_adult);
		imageAdultAdd = (ImageView) findViewById(R.id.add_adult);
		tvAdultNum = (TextView) findViewById(R.id.adult_num);
		tvTotalPrice = (TextView) findViewById(R.id.tv_totoal_price);
		tvStartTime = (TextView) findViewById(R.id.tv_select_start_time);
		tvBackTime = (TextView) findViewById(R.id.tv_select_back_time);
		tvTextView = (TextView) findViewById(R.id.tv_into_travel_box);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvPTitle = (TextView) findViewById(R.id.title);
		tvPrice = (TextView) findViewById(R.id.reality_price);
		tvMarketPrice = (TextView) findViewById(R.id.market_price);
		
		// Images show the load drawable while loading, on an empty URL and on failure; bitmaps are
		// passed through Utils.makeAquare, cached in memory and on disk, and decoded as RGB_565.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.load)
				.showImageForEmptyUri(R.drawable.load)
				.showImageOnFail(R.drawable.load)
				.cacheInMemory()
				.preProcessor(new BitmapProcessor() {
					@Override
					public Bitmap process(Bitmap bitmap) {
						return Utils.makeAquare(bitmap);
					}
				}).cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	
	/**
	 * Reads the intent extras: the display texts, the stock mode, the product id from "visaID" and
	 * the package bean, whose price string is parsed into the float price that every total uses.
	 */
	private void addTopTitle() {
		Intent intent = this.getIntent();
		imageUrl = intent.getStringExtra("imageUrl");
		product_name = intent.getStringExtra("titleStr");
		priceStr = intent.getStringExtra("priceStr");
		marketPricesStr = intent.getStringExtra("marketPricesStr");
		// 1代表卖完为止
		useTotalNum = intent.getStringExtra("useTotalNum");
		productId=intent.getStringExtra("visaID");
		bean=(VisaSelectPackBean) intent.getParcelableExtra("bean");

		package_id = bean.getPackage_id();
		adult_price = bean.getPrice();
		price = Float.valueOf(adult_price);
		total_num = bean.getTotal_num();
		
		tvTextView.setText("加入旅行箱");
		tvTitle.setText("选择人数");
		tvPTitle.setText(product_name);
		tvPrice.setText(priceStr);
		tvMarketPrice.setText(marketPricesStr);
		imageLoader.displayImage(imageUrl, imageP,options);
		// In limited-stock mode the cap is computed here as well, because the stock line shows
		// maxProductCount, and the getMaxNum call in onCreate has not run yet, so the line would
		// otherwise show 0.
		if(useTotalNum.equals("1")){
			// 先算出最大购买数量再显示
			getMaxNum();
			tvKucun.setVisibility(View.VISIBLE);
			tvKucun.setText("库存："+total_num+" | "+"每人最多购买:"+maxProductCount+"、至少购买："+minbuycount);
		}
	}

	/**
	 *提交数据到购物车
	 */
	private void submitOrderToBox() {
		// The cart payload is an array holding one object; counts and totals go as strings, and
		// times as the epoch-second strings set in the cart-button branch of onClick.
		JSONArray json = new JSONArray();
		JSONObject jsonUnit = new JSONObject();
		
		try {
			jsonUnit.put("pro_id", productId);
			jsonUnit.put("pro_type", pro_type);
			jsonUnit.put("package_id", package_id);
			jsonUnit.put("product_name", product_name);
			jsonUnit.put("price", adult_price);
			// The chosen head count adultNum is sent under total_num, not the package's stock
			// figure.
			jsonUnit.put("total_num", String.valueOf(adultNum));
			// Exact decimal total from getTotalprice or initData, such as "599.7".
			jsonUnit.put("total_price", total_price1);
			jsonUnit.put("start_time", start_time);
			jsonUnit.put("end_time", end_time);
			json.put(jsonUnit);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		submitOrderToBox1(json);
	}

	/**
	 * The request parameters are built by RequestParamsUtil from the URL, the stored user id and
	 * the JSON text, then posted with AsyncHttpClient.
	 */
	private void submitOrderToBox1(JSONArray json) {
		if (json == null)
			BusinessUtil.toastShort(mContext, "请先选择人数");
		else {
			RequestParams requestParams = RequestParamsUtil.getRequest(mContext,"https://api.travel.example/api/mcart/add", SharepreferenceUtil.getUserId(mContext), json.toString());
			System.out.println("------提交购物车数据：http://api.travel.example/api/mcart/add?partnerID=ANDROID&sign="+BusinessUtil.getSign()+"&uuid="+PhoneUtil.getImei(mContext)+ "&cart_data="+json);
			AsyncHttpClient client = new AsyncHttpClient();
			client.post("https://api.travel.example/api/mcart/add", requestParams,
					new JsonHttpResponseHandler() {
						@Override
						public void onStart() {
							super.onStart();
							// A progress dialog opens when the request starts and is closed in
							// onFinish, which runs after both success and failure.
							BusinessUtil.showMyDialog(mContext);

						}

						@Override
						public void onSuccess(int statusCode,
								Header[] headers, JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							SubmitToBoxResult result = new SubmitToBoxResult(
									mContext);
							try {
								// If parsing throws, the exception is only printed and result is
								// checked as it stands.
								result.fromJsonToStr(response);
							} catch (JSONException e) {
								e.printStackTrace();
							}

							// After a successful add, MainActivity is brought forward with flag
							// 100; CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in
							// the task and closes the activities above it, this one included.
							if (result.isSuccess()) {
								Intent intent = new Intent();
								intent.putExtra("flag", 100);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
								intent.setClass(VisaSelectPersonActivity.this, MainActivity.class);
								startActivity(intent);
							}
						}

						@Override
						public void onFailure(int statusCode,
								Header[] headers, String responseString,
								Throwable throwable) {
							super.onFailure(statusCode, headers,
									responseString, throwable);
							// A failure only shows the HTTP status code in a toast, and the user
							// stays on this screen.
							BusinessUtil.toastShort(mContext, "错误：" + statusCode);
						}

						@Override
						public void onFinish() {
							super.onFinish();
							BusinessUtil.stopMyDialog();
						}
					});
		}
	}
	
	//成人增加按钮置为可点击
	private void imageAdultAddTrue() {
		this.imageAdultAdd
				.setImageDrawable(getResources().getDrawable(R.drawable.num_add));
		this.imageAdultAdd.setEnabled(true);
	}
	//成人增加按钮置为不可点击
	private void imageAdultAddFalse() {
		this.imageAdultAdd.setImageDrawable(getResources().getDrawable(
				R.drawable.edit_product_num_add_no_enable));
		this.imageAdultAdd.setEnabled(false);
	}
	//成人减少按钮置为可点击
	private void imageAdultDownTrue() {
		this.imageAdultDown.setImageDrawable(getResources().getDrawable(
				R.drawable.num_down));
		this.imageAdultDown.setEnabled(true);
	}
	//成人减少按钮置为不可点击
	private void imageAdultDownFalse() {
		this.imageAdultDown.setImageDrawable(getResources().getDrawable(R.drawable.edit_product_num_des_no_enable));
		this.imageAdultDown.setEnabled(false);
	}
	
	/**
	 * Recomputes both totals from adultNum: the float product for the formatted screen text and an
	 * exact BigDecimal product for the payload.
	 */
	private void getTotalprice() {
		totalPrice = adultNum * price;
		total_price = nf.format(totalPrice);
		total_price1 = new BigDecimal(Float.toString(price)).multiply(BigDecimal.valueOf(adultNum)).toPlainString();
		this.tvTotalPrice.setText(total_price);
	}
	
	@Override
	public void onClick(View v){
		switch (v.getId()) {
		// Minus can only be clicked while the count is above the minimum, so one step never goes
		// below minbuycount; reaching it disables minus, and plus is re-enabled because the count
		// is now under the cap.
		case R.id.down_adult:
			--adultNum;
			this.tvAdultNum.setText("人数："+adultNum);
			if (adultNum == minbuycount) {
				imageAdultDownFalse();//成人数量减按钮置为不可用
				imageAdultAddTrue();
				this.tvAdultNum.setText("人数："+adultNum);
			} else {
				imageAdultDownTrue();
				imageAdultAddTrue();
				this.tvAdultNum.setText("人数："+adultNum);
			}
			// 设置总价
			getTotalprice();
			break;
			
		// Plus clamps adultNum to maxProductCount and disables itself there; with stock 3, going
		// from 2 to 3 disables plus, and minus is enabled in both branches since the count has
		// left the minimum.
		case R.id.add_adult:
			++adultNum;
			this.tvAdultNum.setText("人数："+adultNum);
			if (adultNum >= maxProductCount) {
				adultNum = maxProductCount;
				this.imageAdultDownTrue();
				this.imageAdultAddFalse();//成人数量加按钮置为不可用
				this.tvAdultNum.setText("人数："+adultNum);
			}else{
				this.imageAdultDownTrue();
				this.imageAdultAddTrue();
				this.tvAdultNum.setText("人数："+adultNum);
			}
			getTotalprice();
			break;
			
		case R.id.image_back:
			finish();
			overridePendingTransition(R.anim.in_from_left,R.anim.out_from_right);
			break;

		// The picker opens on today's date; Calendar months count from zero, so the listener adds
		// 1 and builds unpadded text such as year-3-5.
		case R.id.tv_select_start_time: //出发
			Calendar calendar = Calendar.getInstance(Locale.CHINA);
			Date myDate = new Date();
			calendar.setTime(myDate);
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DATE);

			DatePickerDialog dialogDeadLine = new DatePickerDialog(mContext,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							VisaSelectPersonActivity.this.start_time1 = year + "-"
									+ (monthOfYear + 1) + "-" + dayOfMonth;
							tvStartTime.setText(start_time1);
						}
					}, year, month, day);
			dialogDeadLine.setTitle("选择您的出发日期");
			dialogDeadLine.show();
			break;
		
		// Works like the departure picker but stores the return date in end_time1.
		case R.id.tv_select_back_time: //返回
			Calendar calendar1 = Calendar.getInstance(Locale.CHINA);
			Date myDate1 = new Date();
			calendar1.setTime(myDate1);
			int year1 = calendar1.get(Calendar.YEAR);
			int month1 = calendar1.get(Calendar.MONTH);
			int day1 = calendar1.get(Calendar.DATE);

			DatePickerDialog dialogDeadLine1 = new DatePickerDialog(mContext,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							VisaSelectPersonActivity.this.end_time1 = year + "-"
									+ (monthOfYear + 1) + "-" + dayOfMonth;
							tvBackTime.setText(end_time1);
						}
					}, year1, month1, day1);
			dialogDeadLine1.setTitle("选择您的返回日期");
			dialogDeadLine1.show();
			break;
			
		// Both dates must be picked before submitting; they are parsed back with yyyy-MM-dd, which
		// also accepts unpadded months and days, giving local midnight of each day.
		case R.id.tv_into_travel_box:
			if(start_time1==null){
				BusinessUtil.toastShort(mContext, "请选择出发时间");
			}else if(end_time1==null){
				BusinessUtil.toastShort(mContext, "请选择返回时间");
			}else{
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				Date dateS = null;
				Date dateE = null;
				try {
					dateS = format.parse(start_time1);
					dateE = format.parse(end_time1);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				long startTime = dateS.getTime(); // 获取毫秒数
				long endTime = dateE.getTime(); // 获取毫秒数
				startTime = startTime / 1000; // 毫秒换成秒，转换成10位数
				endTime = endTime / 1000; // 毫秒换成秒，转换成10位数
				start_time=String.valueOf(startTime);
				end_time=String.valueOf(endTime);
				// A return on the same day as departure passes, because only a return that is
				// earlier is rejected.
				if(endTime<startTime){
					BusinessUtil.toastShort(mContext, "返回时间需在出发时间后");
				}else{
					//购物车数据提交
					MobclickAgent.onEvent(mContext, "visa_suitcase");
					submitOrderToBox();
				}
			}
			break;
		}
	}
	//重写返回按钮
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key closes the screen with the same slide animation as the back image.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.in_from_left,R.anim.out_from_right);
		}
		return false;
	}
	
}
