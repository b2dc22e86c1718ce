/*
 * Lets the user pick how many adults and children to book for one package, shows the running total
 * in yuan, and passes the choice on to OrderConfirmActivity. onCreate binds the views. Then
 * readIntent loads prices and purchase limits from the launching intent and derives maxCount, and
 * refreshState draws the starting counts and total. After that the counts change only in onClick:
 * each plus or minus press edits adultCount or childCount, pulls the sum back to maxCount or up to
 * minCount where it crosses them, sets which of the four buttons are enabled, and calls
 * updateTotal.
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
import android.widget.TextView;

import com.b.a.b.c_2;
import com.b.a.b.d_2;
import com.ixnotix.R;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.beans.LocalSelectPackBean;
import com.umeng.a.f;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalSelectPersonActivity extends BaseActivity implements View.OnClickListener {

	private TextView adultNumView, childNumView,totalPriceView;
	private ImageView backButton;
	private ImageView productImage;
	private TextView adultPriceView, childPriceView;
	private TextView stockView;
	private LinearLayout adultLayout, childLayout;
	private ImageView adultMinusButton, adultPlusButton;
	private ImageView childMinusButton, childPlusButton;
	private TextView productTitleView, realPriceView, marketPriceView,titleView;
	private TextView nextButton , travelBoxButton;
	private d_2 imageLoader = d_2.a();
	private c_2 displayOptions;
	private Context activityContext;
	private LocalSelectPackBean packageBean;
	
	/**
	 * Display strings from the intent extras and the package bean; adultPriceStr and childPriceStr
	 * are also sent on unchanged as adult_price and kid_price.
	 */
	private String imageUrl, productName, priceStr, marketPriceStr,adultPriceStr,childPriceStr;
	/**
	 * Purchase-limit values kept as strings from the bean and parsed by computeMaxCount;
	 * totalPriceValue is the plain-number total sent on, totalPriceText the currency-formatted
	 * label.
	 */
	private String localId, packageId, limitType,
			stock, maxBuy,totalPriceText,totalPriceValue;
	/**
	 * Sent as pro_type both in the bundle and in the JSON built for the next screen.
	 */
	private String proType = "local";
	/**
	 * Upper bound for adultCount + childCount, set by computeMaxCount.
	 */
	private int maxCount;
	NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(Locale.CHINA);//人民币符号
	/**
	 * Counts start at one adult and no child; readIntent changes them when the adult price is
	 * zero. minCount is only assigned here and is the lower bound for the sum.
	 */
	private int adultCount = 1,childCount = 0,minCount=1;
	/**
	 * totalAmount is the float sum used only for the displayed label; the total that is sent on is
	 * built separately in updateTotal.
	 */
	private float totalAmount,adultPrice,childPrice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_select_person);
		activityContext = this;
		// bindViews must run first because readIntent writes to the views, and readIntent must run
		// before refreshState, which needs the prices and maxCount it sets.
		bindViews();
		readIntent();
		refreshState();
		// All seven listeners point to onClick, which switches on the view id.
		nextButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		travelBoxButton.setOnClickListener(this);
		adultMinusButton.setOnClickListener(this);
		adultPlusButton.setOnClickListener(this);

		childMinusButton.setOnClickListener(this);
		childPlusButton.setOnClickListener(this);

	}
	@Override
	protected void onResume() {
		super.onResume();
		f.a("LocalSelectPersonActivity");
	}
	@Override
	protected void onPause() {
		super.onPause();
		f.b("LocalSelectPersonActivity");
	}

	/**
	 * childCount is 0 on entry unless the adult price is zero. For example, 1 adult at
	 * 99.5 gives totalPriceValue "99.5" and a yuan-formatted label. Both minus buttons start
	 * disabled because the count starts at the minimum. With maxCount <= 1, every button is
	 * disabled.
	 */
	private void refreshState() {
		adultNumView.setText(adultCount + "");
		// Plain float arithmetic here, unlike updateTotal; e.g. 2 adults at 99.5 and no children
		// give "199.0".
		totalPriceValue = String.valueOf(adultCount*adultPrice + childCount*childPrice);
		totalPriceText = String.valueOf(currencyFormat.format(adultCount * adultPrice + childCount * childPrice));
		totalPriceView.setText(totalPriceText);
		childNumView.setText(childCount + "");
		if (maxCount <= 1) {
			disableAdultPlus();
			disableAdultMinus();
			disableChildPlus();
			disableChildMinus();
		} else {
			// The plus buttons are not touched on this path and keep the state the layout gives
			// them.
			disableAdultMinus();
			disableChildMinus();
		}
	}

	private void computeMaxCount() {
		// Limit type "1" caps at the smaller of stock and maxBuy, e.g. stock 5 and maxBuy 8 give
		// 5; any other value uses maxBuy alone. Both strings must parse as integers or
		// Integer.valueOf throws NumberFormatException, and a null limitType throws
		// NullPointerException here.
		if (limitType.equals("1")) {
			maxCount = Integer.valueOf(stock) > Integer.valueOf(maxBuy) ? Integer
					.valueOf(maxBuy) : Integer.valueOf(stock);
		} else {
			maxCount = Integer.valueOf(maxBuy);
		}
	}

	private void bindViews() {
		childLayout = (LinearLayout) findViewById(R.id.layout_child);
		adultLayout = (LinearLayout) findViewById(R.id.layout_adult);
		stockView = (TextView) findViewById(R.id.tv_kucun);
		backButton = (ImageView) findViewById(R.id.image_back);
		productImage = (ImageView) findViewById(R.id.image);
		adultMinusButton = (ImageView) findViewById(R.id.down_adult);
		adultPlusButton = (ImageView) findViewById(R.id.add_adult);
		childMinusButton = (ImageView) findViewById(R.id.down_child);
		childPlusButton = (ImageView) findViewById(R.id.add_child);
		adultPriceView = (TextView) findViewById(R.id.tv_one_price_adult);
		childPriceView = (TextView) findViewById(R.id.tv_one_price_child);
		adultNumView = (TextView) findViewById(R.id.adult_num);
		childNumView = (TextView) findViewById(R.id.child_num);
		totalPriceView = (TextView) findViewById(R.id.tv_totoal_price);
		travelBoxButton = (TextView) findViewById(R.id.tv_into_travel_box);
		// The travel-box button is hidden from the start; readIntent still sets its text.
		travelBoxButton.setVisibility(View.GONE);
		titleView = (TextView)findViewById(R.id.tv_title);
		nextButton = (TextView)findViewById(R.id.tv_next);
		productTitleView = (TextView) findViewById(R.id.title);
		realPriceView = (TextView) findViewById(R.id.reality_price);
		marketPriceView = (TextView) findViewById(R.id.market_price);
		// These options are used in readIntent when imageLoader.a loads the product image into
		// productImage; R.drawable.load is passed to the first three setters.
		displayOptions =new c_2.a_2()
		.a(R.drawable.load)
		.b(R.drawable.load)
		.c(R.drawable.load)
		.b()
		.a(new SelectPersonImageDisplayer(this))
		.c()
		.a(Bitmap.Config.RGB_565)//Bitmap.Config.RGB_565(内存压缩显示)
		.d();
	}

	/**
	 * The "bean" extra is required, and its prices must parse as floats. A zero child price hides
	 * the child row. A zero adult price hides the adult row and starts adultCount at 0 and
	 * childCount at the minimum, so the party is children only.
	 */
	private void readIntent() {
		Intent intent = getIntent();
		imageUrl = intent.getStringExtra("imageUrl");
		productName = intent.getStringExtra("titleStr");
		priceStr = intent.getStringExtra("priceStr");
		marketPriceStr = intent.getStringExtra("marketPricesStr");
		localId = intent.getStringExtra("localID");
		packageBean = intent.getParcelableExtra("bean");
		packageId = packageBean.getPackageId();
		adultPriceStr = packageBean.getAdultPrice();
		adultPriceView.setText("(单价:¥" + adultPriceStr + ")");
		adultPrice = Float.valueOf(adultPriceStr);
		childPriceStr = packageBean.getKidPrice();
		// Parsed here before childPrice is assigned; a non-numeric kid price throws
		// NumberFormatException.
		if (Float.valueOf(childPriceStr) == 0) {
			childLayout.setVisibility(View.GONE);
		}
		// Checked after the child test, so when both prices are zero both rows are hidden and the
		// party is minCount children at a total of zero.
		if(Float.valueOf(adultPriceStr) == 0){
			adultLayout.setVisibility(View.GONE);
			adultCount = 0;
			childCount = minCount;
		}
		// The unit-price labels show the raw strings from the bean, not the parsed floats.
		childPriceView.setText("(单价:¥" + childPriceStr+ ")");
		childPrice = Float.valueOf(childPriceStr);
		limitType = packageBean.getLimitType();
		stock = packageBean.getStock();
		maxBuy = packageBean.getMaxBuy();
		travelBoxButton.setText("下一步");
		titleView.setText("选择人数");
		productTitleView.setText(productName);
		realPriceView.setText(priceStr);
		marketPriceView.setText(marketPriceStr);
		imageLoader.a(imageUrl, productImage,displayOptions);
		// Needs limitType, stock and maxBuy set just above, and must come before the stock label,
		// which prints maxCount.
		computeMaxCount();
		// The stock line is shown only for limit type "1"; otherwise it keeps its layout
		// visibility.
		if (limitType.equals("1")) {
			stockView.setVisibility(View.VISIBLE);
			stockView.setText("库存：" + stock + " | " + "每人最多购买:"
					+ maxCount + "、至少购买：" + minCount);
		}
	}

	/**
	 * Mirrors the bundle fields of the next button in one JSON object, every value as a string. A
	 * JSONException is only printed, and the object built so far is returned. JSONObject.put with
	 * a null value removes the key, so a missing intent extra leaves its key out.
	 */
	private JSONObject buildOrderJson() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("pro_id", localId);
			jsonObject.put("pro_type", proType);
			jsonObject.put("package_id", packageId);
			jsonObject.put("product_name", productName);
			jsonObject.put("adult_price", adultPriceStr);
			jsonObject.put("adult_num", String.valueOf(adultCount));
			jsonObject.put("kid_price", childPriceStr);
			jsonObject.put("kid_num", String.valueOf(childCount));
			jsonObject.put("total_price", totalPriceValue);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * Each of these eight helpers sets the icon and the enabled flag together, so a disabled
	 * button both shows the no-enable icon and ignores clicks.
	 */
	private void enableAdultPlus() {
		adultPlusButton.setImageDrawable(this.getResources().getDrawable(
				R.drawable.num_add));
		adultPlusButton.setEnabled(true);
	}

	private void disableAdultPlus() {
		adultPlusButton
				.setImageDrawable(this.getResources().getDrawable(
						R.drawable.edit_product_num_add_no_enable));
		adultPlusButton.setEnabled(false);
	}

	private void enableAdultMinus() {
		adultMinusButton.setImageDrawable(this.getResources().getDrawable(
				R.drawable.num_down));
		adultMinusButton.setEnabled(true);
	}

	private void disableAdultMinus() {
		adultMinusButton
				.setImageDrawable(this.getResources().getDrawable(
						R.drawable.edit_product_num_des_no_enable));
		adultMinusButton.setEnabled(false);
	}

	private void enableChildPlus() {
		childPlusButton.setImageDrawable(this.getResources().getDrawable(
				R.drawable.num_add));
		childPlusButton.setEnabled(true);
	}

	private void disableChildPlus() {
		childPlusButton
				.setImageDrawable(this.getResources().getDrawable(
						R.drawable.edit_product_num_add_no_enable));
		childPlusButton.setEnabled(false);
	}

	private void enableChildMinus() {
		childMinusButton.setImageDrawable(this.getResources().getDrawable(
				R.drawable.num_down));
		childMinusButton.setEnabled(true);
	}

	private void disableChildMinus() {
		childMinusButton
				.setImageDrawable(this.getResources().getDrawable(
						R.drawable.edit_product_num_des_no_enable));
		childMinusButton.setEnabled(false);
	}
	
	private void updateTotal() {
		totalAmount = adultCount * adultPrice + childCount * childPrice;
		// The total that is sent on is built with BigDecimal from each price's String.valueOf
		// form, so the products are exact for those decimal strings. Example: adult 99.5 × 2 plus
		// child 50 × 1 gives 199.0 + 50.0 = "249.0".
		totalPriceValue = new BigDecimal(String.valueOf(adultPrice)).multiply(new BigDecimal(adultCount))
				.add(new BigDecimal(String.valueOf(childPrice)).multiply(new BigDecimal(childCount))).toPlainString();
		totalPriceText = String.valueOf(currencyFormat.format(totalAmount));
		totalPriceView.setText(totalPriceText);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The order fields go into the bundle one by one and again as the JSON string under
		// "json"; imageUrl is only in the bundle.
		case R.id.tv_next:
			Intent intent = new Intent(activityContext, OrderConfirmActivity.class);
			Bundle bundle =new Bundle();
			bundle.putString("pro_id", localId);
			bundle.putString("pro_type", proType);
			bundle.putString("package_id", packageId);
			bundle.putString("product_name", productName);
			bundle.putString("adult_price", adultPriceStr);
			bundle.putString("adult_num", String.valueOf(adultCount));
			bundle.putString("kid_price", childPriceStr);
			bundle.putString("kid_num", String.valueOf(childCount));
			bundle.putString("total_price", totalPriceValue);
			bundle.putString("imageUrl", imageUrl);
			bundle.putString("json", buildOrderJson().toString());
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.down_adult:
			// The count is decremented first, then the branches below fix it if it left the
			// allowed range and set the buttons. With minCount 1, 2 adults and 0 children go to 1
			// adult; the sum equals minCount and both minus buttons are disabled. 2 adults and 1
			// child go to 1 adult with sum 2, which takes the second branch and keeps child minus
			// enabled.
			adultCount--;
			adultNumView.setText("" + adultCount);
			if (( adultCount + childCount) == minCount) {
				disableAdultMinus();
				enableAdultPlus();
				disableChildMinus();
				enableChildPlus();
				adultNumView.setText("" + adultCount);
				childNumView.setText("" + childCount);
			} else if (adultCount == 1 && ((adultCount + childCount) > minCount)) {
				adultCount = 1;
				disableAdultMinus();
				enableAdultPlus();
				enableChildMinus();
				enableChildPlus();
				adultNumView.setText("" + adultCount);
				childNumView.setText("" + childCount);
			} else if (((adultCount + childCount) + 1 == minCount) && adultCount > 1) {
				childCount = childCount+1;
				enableAdultMinus();
				enableAdultPlus();
				enableChildMinus();
				enableChildPlus();
				adultNumView.setText("" + adultCount);
				childNumView.setText("" + childCount);
			} else if (((adultCount + childCount) + 1 == minCount) && adultCount == 1) {
				childCount = childCount+1;
				disableAdultMinus();
				enableAdultPlus();
				enableChildMinus();
				enableChildPlus();
				adultNumView.setText("" + adultCount);
				childNumView.setText("" + childCount);
			}  else if ((adultCount + childCount) > minCount
					&& (adultCount + childCount) < maxCount&&childCount!=0) {
				enableAdultMinus();
				enableAdultPlus();
				enableChildMinus();
				enableChildPlus();
				adultNumView.setText("" + adultCount);
				childNumView.setText("" + childCount);
			} else if ((adultCount + childCount) > minCount
					&& (adultCount + childCount) < maxCount&&childCount==0) {
				enableAdultMinus();
				enableAdultPlus();
				disableChildMinus();
				enableChildPlus();

				adultNumView.setText("" + adultCount);
				childNumView.setText("" + childCount);
			}
			updateTotal();
			break;
		case R.id.add_adult:
			// The count is incremented, then clamped: if the sum reaches maxCount, adultCount is
			// set to maxCount - childCount and both plus buttons are disabled. Example: maxCount
			// 4, 2 adults, 1 child: adultCount becomes 3, the sum is 4, so adultCount stays 3 and
			// no more people can be added.
			adultCount++;
			adultNumView.setText("" + adultCount);
			if ((adultCount + childCount) >= maxCount) {
				adultCount = maxCount - childCount;
				enableAdultMinus();
				disableAdultPlus();
				disableChildPlus();
				if(childCount==0){
					disableChildMinus();
				} else{
					enableChildMinus();
				}
				adultNumView.setText("" + adultCount);
				childNumView.setText("" + childCount);
			} else {
				enableAdultMinus();
				enableAdultPlus();
				enableChildPlus();
				if (childCount == 0) {
					disableChildMinus();
				} else {
					enableChildMinus();
				}
				adultNumView.setText("" + adultCount);
				childNumView.setText("" + childCount);
			}
			updateTotal();
			break;

		case R.id.down_child:
			// The count is decremented, then the branches mirror the adult case. Reaching minCount
			// disables both minus buttons; above it, adult minus is enabled only when more than
			// one adult remains.
			childCount--;
			childNumView.setText("" + childCount);
			if ((adultCount + childCount) == minCount) {
				disableChildMinus();
				enableChildPlus();
				enableAdultPlus();
				disableAdultMinus();
				adultNumView.setText("" + adultCount);
				childNumView.setText("" + childCount);
			} else if (childCount == 0 && ((adultCount + childCount) > minCount)) {
				childCount = 0;
				enableChildPlus();
				disableChildMinus();
				enableAdultPlus();
				if(adultCount == 1){
					disableAdultMinus();
				}else{
					enableAdultMinus();
				}
				
				adultNumView.setText("" + adultCount);
				childNumView.setText("" + childCount);
			} else if((adultCount + childCount) > minCount
					&& childCount > 0){
				enableChildPlus();
				enableChildMinus();
				enableAdultPlus();
				if(adultCount == 1){
					disableAdultMinus();
				}else{
					enableAdultMinus();
				}
			} else if (((adultCount + childCount) +1 == minCount) && childCount>0) {
				adultCount =adultCount+1;
				enableAdultMinus();
				enableAdultPlus();
				enableChildMinus();
				enableChildPlus();
				adultNumView.setText("" + adultCount);
				childNumView.setText("" + childCount);
			}  else if (((adultCount + childCount) +1 == minCount) && childCount == 0) {
				childCount =childCount+1;
				enableAdultMinus();
				enableAdultPlus();
				disableChildMinus();
				enableChildPlus();
				adultNumView.setText("" + adultCount);
				childNumView.setText("" + childCount);
			}
			updateTotal();
			break;

		case R.id.add_child:
			// Same clamp as add_adult with the roles swapped: childCount becomes maxCount -
			// adultCount and both plus buttons are disabled. Adult minus stays enabled only while
			// more than one adult is present.
			childCount++;
			childNumView.setText("" + childCount);
			if ((adultCount + childCount) >= maxCount) {
				childCount = maxCount - adultCount;
				disableChildPlus();
				enableChildMinus();
				disableAdultPlus();
				if(adultCount>1){
					enableAdultMinus();
				}else{
					disableAdultMinus();
				}
				adultNumView.setText("" + adultCount);
				childNumView.setText("" + childCount);
			} else {
				enableAdultPlus();
				enableChildPlus();
				enableChildMinus();
				if(adultCount>1){
					enableAdultMinus();
				}else{
					disableAdultMinus();
				}
				adultNumView.setText("" + adultCount);
				childNumView.setText("" + childCount);
			}
			updateTotal();
			break;

		case R.id.image_back:
			// Finishes with a slide animation; the hardware Back key in onKeyDown finishes without
			// it.
			this.finish();
			overridePendingTransition(R.anim.in_from_left,
					R.anim.out_from_right);
			break;

		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 4 is KeyEvent.KEYCODE_BACK. Returning false for every key reports the key as not
		// handled.
		if (keyCode == 4) {
			this.finish();
		}
		return false;
	}
}
