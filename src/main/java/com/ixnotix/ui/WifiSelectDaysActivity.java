/*
 * Screen for renting a WiFi device. The user picks pickup and return dates, pickup and return
 * addresses and a unit count, and the screen shows the rental days and the total price. onCreate
 * binds the views, reads the product extras, queues a package request and resets the price
 * display. The date, address and button handlers then update shared fields such as pickupDate,
 * returnDate, days, adultNum, packageId and totalPrice, and recalcDaysAndPrice recomputes from
 * them. The next button sends these fields to OrderConfirmActivity only when checkOrderInputs
 * passes.
 */
package com.ixnotix.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.b.a.b.c_2;
import com.b.a.b.d_2;
import com.ixnotix.R;
import com.ixnotix.adapter.AddressAdapter;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.beans.AddressItem;
import com.ixnotix.beans.WifiPackageItem;
import com.ixnotix.customViews.DatePickerDialog2;
import com.ixnotix.network.RequestManager;
import com.ixnotix.util.CommonUtils;
import com.umeng.a.f;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A screen for selecting the WiFi rental duration,
 * pickup/return dates, pickup and return address.
 */
public class WifiSelectDaysActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backButton, addressBackButton;
	private TextView numText, totalDaysText,
			marketPriceText;
	TextView totalPriceText, realityPriceText;
	TextView getDateText, getAddressText, returnAddressText, returnDateText;
	private ImageView addAdultButton, downAdultButton,
			productImage;

	private String imageUrl, packageId, productName, marketPrice, wifiId, productType;
	private String startTime, endTime;
	private TextView titleLabel;
	private TextView nextButton;
	private TextView travelBoxText;

	private TextView titleText;
	private ProgressBar progressBar;

	/**
	 * Per-unit, per-day price used by refreshPrice and by recalcDaysAndPrice whenever no package
	 * matches the day count.
	 */
	float unitPrice;
	private float basePrice;
	private c_2 imageOptions;
	private d_2 imageLoader = d_2.a();
	private final int pageMode = 1;
	/**
	 * Formats every price on screen as currency in the Locale.CHINA format, so 180f appears with
	 * the yuan sign and two decimals.
	 */
	NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(Locale.CHINA);
	/**
	 * pickupDate and returnDate must use this yyyy-MM-dd pattern, because every day count and
	 * timestamp is derived by parsing them with it.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	String pickupDate, returnDate, adultPrice, totalPrice, formattedTotal;
	String getId, getAddress, returnId, returnAddress;
	/**
	 * addressMode 0 means the shared address panel is showing pickup addresses and 1 means return
	 * addresses; it is set each time the panel opens.
	 */
	int adultNum, days, addressMode;

	Context context;
	private DatePickerDialog2 getDateDialog;
	private DatePickerDialog2 returnDateDialog;
	LinearLayout addressLayout;
	ListView addressList;
	EditText addressSearch;
	AddressAdapter addressAdapter;

	List<AddressItem> searchResults;
	List<AddressItem> pickupAddresses;
	List<AddressItem> returnAddresses;
	/**
	 * Stays null until filled, and recalcDaysAndPrice checks for null or empty before looking for
	 * a package whose day count matches.
	 */
	List<WifiPackageItem> packageItems;
	private TextView stockText;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_select_days);
		context = this;
		productType = "wifi";
		pickupDate = null;
		returnDate = null;
		days = 0;
		addressMode = 0;
		bindViews();
		loadExtras();
		// The package request is only queued here and its reply comes later, so refreshPrice below
		// runs before any package data exists.
		requestWifiPackages(wifiId);
		refreshPrice();
		nextButton.setOnClickListener(this);
		downAdultButton.setOnClickListener(this);
		addAdultButton.setOnClickListener(this);
		travelBoxText.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		f.a("WifiSelectDaysActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		f.b("WifiSelectDaysActivity");
	}

	/**
	 * Resets the count to one and greys out the minus button. The total is days × count ×
	 * unitPrice, which is 0 while days is 0, as set at startup.
	 */
	private void refreshPrice() {
		adultNum = 1;
		numText.setText("个数：" + adultNum + "个");
		totalPrice = String.valueOf(days * adultNum * unitPrice);
		formattedTotal = String.valueOf(currencyFormat.format(days * adultNum * unitPrice));
		totalPriceText.setText("总价：" + formattedTotal);
		disableDownButton();
	}


	private void bindViews() {
		stockText = (TextView) findViewById(R.id.tv_kucun);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		backButton = (ImageView) findViewById(R.id.image_back);
		productImage = (ImageView) findViewById(R.id.image);

		downAdultButton = (ImageView) findViewById(R.id.down_adult);
		addAdultButton = (ImageView) findViewById(R.id.add_adult);

		numText = (TextView) findViewById(R.id.tv_num);
		totalPriceText = (TextView) findViewById(R.id.tv_total_price);

		travelBoxText = (TextView) findViewById(R.id.tv_into_travel_box);
		travelBoxText.setVisibility(View.GONE);

		titleLabel = (TextView) findViewById(R.id.tv_title);
		nextButton = (TextView) findViewById(R.id.tv_next);

		titleText = (TextView) findViewById(R.id.title);

		realityPriceText = (TextView) findViewById(R.id.reality_price);
		marketPriceText = (TextView) findViewById(R.id.market_price);

		imageOptions = new c_2.a_2()
				.a(R.drawable.load)
				.b(R.drawable.load)
				.c(R.drawable.load)
				.b()
				.a(new ImageLoadListener2(this))
				.c()
				.a(Bitmap.Config.RGB_565)
				.d();

		// 取货日期
		getDateText = (TextView) findViewById(R.id.tv_get_date);

		// 取货地点
		getAddressText = (TextView) findViewById(R.id.tv_get_address);

		// 还货地点
		returnAddressText = (TextView) findViewById(R.id.tv_return_address);

		// 还货日期
		returnDateText = (TextView) findViewById(R.id.tv_return_date);

		getDateText.setOnClickListener(this);
		getAddressText.setOnClickListener(this);
		returnAddressText.setOnClickListener(this);
		returnDateText.setOnClickListener(this);


		// 初始化取货日期选择对话框
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		Date date = new Date();
		calendar.setTime(date);
		int getYear = calendar.get(Calendar.YEAR);
		int getMonth = calendar.get(Calendar.MONTH);
		int getDay = calendar.get(Calendar.DAY_OF_MONTH);
		getDateDialog = new DatePickerDialog2(context, new PickupDateListener(this), getYear, getMonth, getDay);
		getDateDialog.setTitle("选择您的取货日期");
		// The pickup picker starts at today and cannot go earlier than the current moment.
		getDateDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());


		// 初始化还货日期选择对话框
		Calendar calendar2 = Calendar.getInstance(Locale.CHINA);
		calendar2.setTime(new Date());
		int returnYear = calendar2.get(Calendar.YEAR);
		int returnMonth = calendar2.get(Calendar.MONTH);
		int returnDay = calendar2.get(Calendar.DAY_OF_MONTH);
		returnDateDialog = new DatePickerDialog2(context, new ReturnDateListener(this), returnYear, returnMonth, returnDay);
		returnDateDialog.setTitle("选择您的还货日期");
		long system = calendar2.getTimeInMillis();
		// Holds one day in milliseconds (24 × 60 × 60 × 1000 = 86,400,000), so the return picker's
		// earliest selectable day is two days after today, matching the three-day minimum.
		long eightMillis = 24 * 60 * 60 * 1000;
		returnDateDialog.getDatePicker().setMinDate(system + 2 * eightMillis);

		// 总共天数
		totalDaysText = (TextView) findViewById(R.id.tv_total_days);
		// Shows "0 days" at startup because no dates are chosen yet; recalcDaysAndPrice rewrites
		// this same HTML with the real count.
		totalDaysText.setText(Html.fromHtml("共<font color=\"#ff7d27\">" + 0 + "</font>天"));

		// 地点
		addressLayout = (LinearLayout) findViewById(R.id.layout_select_address);
		addressList = (ListView) findViewById(R.id.listview_address);
		addressSearch = (EditText) findViewById(R.id.edit_search_address);

		// Starts empty; the search watcher and the item-click listener are both given this
		// activity, so they can reach the list and the address fields.
		searchResults = new ArrayList<AddressItem>();

		addressSearch.addTextChangedListener(new SearchTextWatcher2(this));
		addressList.setOnItemClickListener(new AddressItemClickListener(this));
		addressBackButton = (ImageView) findViewById(R.id.image_address_back);
		addressBackButton.setOnClickListener(this);
	}


	/**
	 * Reads the product extras and fills the header. The marketPricesStr extra must be a number
	 * string, because Float.parseFloat throws on null or on text that is not a number and onCreate
	 * would fail.
	 */
	private void loadExtras() {
		Intent intent = getIntent();
		imageUrl = intent.getStringExtra("imageUrl");
		productName = intent.getStringExtra("titleStr");
		marketPrice = intent.getStringExtra("marketPricesStr");
		wifiId = intent.getStringExtra("wifiID");


		travelBoxText.setText("下一步");
		titleLabel.setText("预定WiFi");

		titleText.setText(productName);
		marketPriceText.setText(currencyFormat.format(Float.parseFloat(marketPrice)));

		// Passes the image URL, the product ImageView and the options built in bindViews.
		imageLoader.a(imageUrl, productImage, imageOptions);
	}

	/**
	 * Shows the loading dialog before queuing the request. The id, the success listener and the
	 * error listener are all handed to the request, which is added to the queue kept by
	 * RequestManager.
	 */
	private void requestWifiPackages(String wifiId) {
		CommonUtils.showLoadingDialog(context);
		WifiPackageRequest request = new WifiPackageRequest(this, 1, "http://api.travel.example/api/mlocal/wifipackage",
		        new PackageSuccessListener(this), new PackageErrorListener(this), wifiId);
		RequestManager.getInstance(context).getRequestQueue().add(request);
	}

	/**
	 * enableDownButton and disableDownButton swap both the icon and the enabled state, so a greyed
	 * button also ignores clicks.
	 */
	private void enableDownButton() {
		downAdultButton.setImageDrawable(getResources().getDrawable(R.drawable.num_down));
		downAdultButton.setEnabled(true);
	}

	private void disableDownButton() {
		downAdultButton.setImageDrawable(getResources().getDrawable(R.drawable.edit_product_num_des_no_enable));
		downAdultButton.setEnabled(false);
	}

	/**
	 * Builds the JSON copy of the order that onClick sends as the "json" extra. days is stored as
	 * a number here, while the Bundle stores it as a string.
	 */
	private JSONObject buildOrderJson() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("pro_id", wifiId);
			jsonObject.put("pro_type", productType);
			// A package id is included only when recalcDaysAndPrice found a package for the
			// current day count; otherwise the key is left out.
			if (packageId != null && !packageId.equals("")) {
				jsonObject.put("package_id", packageId);
			}

			jsonObject.put("product_name", productName);
			jsonObject.put("adult_price", adultPrice);
			jsonObject.put("adult_num", String.valueOf(adultNum));
			jsonObject.put("total_price", totalPrice);
			jsonObject.put("days", days);
			jsonObject.put("start_time", startTime);
			jsonObject.put("end_time", endTime);

			jsonObject.put("getID", getId);
			jsonObject.put("returnID", returnId);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The order is sent only when all four dates and address ids are present; otherwise
			// checkOrderInputs has already shown a toast.
			case R.id.tv_next:
				if (checkOrderInputs()) {
					f.b(context, "wifi_suitcase");
					Intent intent = new Intent(context, OrderConfirmActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("pro_id", wifiId);
					bundle.putString("pro_type", productType);
					bundle.putString("start_time", startTime);
					bundle.putString("end_time", endTime);
					if (packageId != null && !packageId.equals("")) {
						bundle.putString("package_id", packageId);
					}

					bundle.putString("product_name", productName);
					bundle.putString("adult_price", adultPrice);
					bundle.putString("adult_num", String.valueOf(adultNum));
					bundle.putString("total_price", totalPrice);
					bundle.putString("imageUrl", imageUrl);
					bundle.putString("imageUrl", imageUrl);
					bundle.putString("days", String.valueOf(days));
					bundle.putString("getID", getId);
					bundle.putString("returnID", returnId);


					bundle.putString("getAddress", getAddress);
					bundle.putString("returnAddress", returnAddress);

					// The JSON repeats the Bundle fields except the image and address text, so
					// OrderConfirmActivity receives both forms.
					bundle.putString("json", buildOrderJson().toString());

					intent.putExtras(bundle);
					startActivity(intent);
				}
				break;
			// The minus button is disabled at one, so it is clickable only when the count is at
			// least two. The price is recomputed for the new count before the button state is
			// updated.
			case R.id.down_adult:
				adultNum--;
				numText.setText("个数：" + adultNum + "个");
				recalcDaysAndPrice();

				// Once the count reaches one, it is held at one and the minus button is greyed
				// again.
				if (adultNum <= 1) {
					adultNum = 1;
					disableDownButton();
				} else {
					enableDownButton();
				}
				break;
			case R.id.add_adult:
				adultNum++;
				numText.setText("个数：" + adultNum + "个");
				// This recomputes from the matching package price when there is one, else from the
				// per-day price.
				recalcDaysAndPrice();
				// Any count above one allows decreasing, so the minus button is enabled
				// unconditionally here.
				enableDownButton();
				break;
			case R.id.image_back:
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
				break;

			// 取货日期
			case R.id.tv_get_date:
				getDateDialog.show();
				break;

			// 还货日期
			case R.id.tv_return_date:
				returnDateDialog.show();
				break;

			// 取货地点
			case R.id.tv_get_address:
				addressLayout.setVisibility(View.VISIBLE);
				addressLayout.startAnimation(AnimationUtils.loadAnimation(context,
						R.anim.in_from_left));

				// The same panel and ListView serve both address kinds; addressMode records which
				// list the adapter was built from.
				addressMode = 0;
				addressAdapter = new AddressAdapter<AddressItem>(context, pickupAddresses);
				addressList.setAdapter(addressAdapter);
				break;

			// 还货地点
			case R.id.tv_return_address:
				addressLayout.setVisibility(View.VISIBLE);
				addressLayout.startAnimation(AnimationUtils.loadAnimation(context,
						R.anim.in_from_left));

				addressMode = 1;
				addressAdapter = new AddressAdapter<AddressItem>(context, returnAddresses);
				addressList.setAdapter(addressAdapter);
				break;

			// 关闭地点选择界面
			case R.id.image_address_back:
				// Hides the keyboard opened for the search field before sliding the panel out.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				addressLayout.setVisibility(View.GONE);
				addressLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.out_from_left));
				// Clearing the search text resets the filter, so the next opening starts from the
				// full list.
				addressSearch.setText("");
				break;
		}
	}

	/**
	 * 取还货日期比较.
	 *
	 * @param dateMode 0:校验还货日期  1:校验取货日期
	 */
	private void validateDateRange(int dateMode) {
		// Both times start at 0. If parsing fails, the value stays 0, which makes the earlier-than
		// check fire against any real date.
		long returnTime = 0;
		long pickupTime = 0;

		// Mode 0 checks a just-picked return date against the pickup date and clears returnDate on
		// failure. Mode 1 mirrors this and clears pickupDate instead.
		if (dateMode == 0) {
			try {
				returnTime = dateFormat.parse(returnDate).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (pickupDate != null && !pickupDate.equals("")) {
				try {
					pickupTime = dateFormat.parse(pickupDate).getTime();
					// Set to "" rather than null, which checkOrderInputs and recalcDaysAndPrice
					// still treat as missing.
					if (returnTime < pickupTime) {
						CommonUtils.showToast(context, "还货日期不能早于取货日期");
						returnDate = "";
					} else {
						long days = returnTime - pickupTime;
						// The limit is two days, 172,800,000 ms. Pickup on day D with return on
						// D+1 gives 86,400,000 and is rejected, while return on D+2 passes and
						// counts as 3 days.
						if (days < 24 * 60 * 60 * 1000 * 2) {
							CommonUtils.showToast(context, "Wifi产品最少购买3天");
							returnDate = "";
						}
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}

		if (dateMode == 1) {
			try {
				pickupTime = dateFormat.parse(pickupDate).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (returnDate != null && !returnDate.equals("")) {
				try {
					returnTime = dateFormat.parse(returnDate).getTime();
					if (returnTime < pickupTime) {
						CommonUtils.showToast(context, "取货日期不能晚于还货日期");
						pickupDate = "";
					} else {
						long days = returnTime - pickupTime;
						if (days < 24 * 60 * 60 * 1000 * 2) {
							CommonUtils.showToast(context, "Wifi产品最少购买3天");
							pickupDate = "";
						}
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Not private, so code outside this class in the package can call it. It rederives days, the
	 * timestamps, packageId and totalPrice from the two dates, adultNum, packageItems and
	 * unitPrice.
	 */
	final void recalcDaysAndPrice() {
		// Cleared first so a package matched earlier cannot outlive a change of dates or count.
		packageId = null;
		if (returnDate != null && !returnDate.equals("") && pickupDate != null && !pickupDate.equals("")) {
			try {
				long pickupTime = dateFormat.parse(pickupDate).getTime();
				long returnTime = dateFormat.parse(returnDate).getTime();

				// Counts both end days. Pickup on day D and return on D+2 differ by 172,800,000
				// ms, which divides to 2, plus 1 gives 3.
				days = (int) ((returnTime - pickupTime) / 24 / 60 / 60 / 1000) + 1;
				totalDaysText.setText(Html.fromHtml("共<font color=\"#ff7d27\">" + days + "</font>天"));

				// Both timestamps are in seconds since the epoch, taken from midnight in the
				// device time zone.
				startTime = String.valueOf(pickupTime / 1000); // 取货时间戳
				endTime = String.valueOf(returnTime / 1000);   // 还货时间戳

				if (packageItems != null && packageItems.size() > 0) {
					for (int i = 0; i < packageItems.size(); i++) {
						// Matches by comparing the day count as a string with each package's days
						// value; the first match wins. For example, days 3, a package price "99"
						// and a count of 2 give "198.0", and the method returns before the per-day
						// fallback.
						if (String.valueOf(days).equals(packageItems.get(i).getDays())) {
							packageId = packageItems.get(i).getPackageId();
							totalPrice = String.valueOf(Float.parseFloat(packageItems.get(i).getPrice()) * adultNum);
							totalPriceText.setText("总数：" + currencyFormat.format(Float.parseFloat(packageItems.get(i).getPrice()) * adultNum));
							return;
						}
					}
				}
				// Per-day fallback: 3 days × unitPrice 30 × 2 units gives "180.0".
				totalPrice = String.valueOf(days * unitPrice * adultNum);
				totalPriceText.setText("总数：" + currencyFormat.format(days * unitPrice * adultNum));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {
			// With either date missing, days and the total both drop to 0 and no package applies.
			days = 0;
			totalDaysText.setText(Html.fromHtml("共<font color=\"#ff7d27\">" + days + "</font>天"));
			packageId = null;

			totalPrice = String.valueOf(days * unitPrice * adultNum);
			totalPriceText.setText("总数：" + currencyFormat.format(days * unitPrice * adultNum));
		}
	}

	/**
	 * Checks pickup date, return date, pickup id and return id in that order, and toasts only the
	 * first missing one. Null and "" both count as missing; date order is not rechecked here.
	 */
	private boolean checkOrderInputs() {
		boolean isOK = false;

		if (pickupDate == null || "".equals(pickupDate)) {
			CommonUtils.showToast(context, "取货日期不能为空");
		} else if (returnDate == null || "".equals(returnDate)) {
			CommonUtils.showToast(context, "还货日期不能为空");
		} else if (getId == null || "".equals(getId)) {
			CommonUtils.showToast(context, "取货地点不能为空");
		} else if (returnId == null || "".equals(returnId)) {
			CommonUtils.showToast(context, "还货地点不能为空");
		} else {
			isOK = true;
		}
		return isOK;
	}

	/**
	 * The back key first closes an open address panel, clearing its search text. Only when the
	 * panel is closed does it finish the screen, with the same slide animation as the back button.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (addressLayout.getVisibility() == View.VISIBLE) {
				addressLayout.setVisibility(View.GONE);
				addressLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.out_from_left));
				addressSearch.setText("");
			} else {
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
			}
		}
		return false;
	}

}
