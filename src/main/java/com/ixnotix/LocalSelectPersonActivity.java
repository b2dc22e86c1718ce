/*
 * Lets the user choose how many adults and children to book for one package of a local product,
 * shows a running price, and posts the choice to the cart service as one entry. onCreate reads the
 * product and package from the launching Intent in addTopTitle, derives the order cap in
 * getMaxNum, then seeds counts and stepper states in initData; initView must come first because
 * the others write to its views, and initData needs the prices and cap set by addTopTitle. Each
 * plus or minus tap in onClick changes adultNum or childNum, keeps their sum between minbuycount1
 * and maxProductCount, toggles the four stepper images and recomputes the totals through
 * getTotalprice. Tapping the add-to-box text builds the JSON entry and posts it; on success
 * MainActivity is brought back with the extra flag 100.
 */
package com.ixnotix;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnotix.base.BaseActivity;
import com.ixnotix.beans.LocalSelectPackBean;
import com.ixnotix.net.RequestParamsUtil;
import com.ixnotix.results.SubmitToBoxResult;
import com.ixnotix.utils.BusinessUtil;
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
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalSelectPersonActivity extends BaseActivity implements View.OnClickListener{
	private Context mContext;
	private TextView tvKucun,tvPTitle,tvPrice,tvMarketPrice;
	private ImageView imageBack,imageP;
	private TextView tvOnePriceAdult, tvOnePriceChild, tvTotalPrice, tvAdultNum, tvChildNum,tvTextView;
	private ImageView imageAdultDown, imageAdultAdd, imageChildDown, imageChildAdd;
	/**
	 * Formats totals as currency for Locale.CHINA; used only for on-screen text, while the cart
	 * receives the BigDecimal string in total_price1.
	 */
	NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.CHINA);
	private float childPrice;
	private float adultPrice, totalPrice;
	/**
	 * Plain decimal total sent as total_price in the cart JSON. It is built from Float.toString
	 * text so short decimals survive, for example "99.9" times 2 gives "199.8".
	 */
	private String total_price1;
	private String total_num;
	private String adult_price;
	private String kid_price;
	/**
	 * Upper bound on adultNum + childNum, set once by getMaxNum and checked by both plus buttons.
	 */
	private int maxProductCount;
	private String person_num;
	private String total_price;
	/**
	 * When this is "1", the stock count total_num also caps the order; otherwise only person_num
	 * does.
	 */
	private String use_total_num;
	/**
	 * Lower bound on adultNum + childNum; fixed at 1 here and also shown in the stock line.
	 */
	private int minbuycount1 = 1;
	private String imageUrl,product_name,priceStr, marketPricesStr;
	private TextView tvTitle;
	private LocalSelectPackBean bean;
	private String package_id;
	private String pro_type = "local";
	/**
	 * Starting at one adult and no children puts the sum exactly at minbuycount1, which is why
	 * initData disables both minus buttons.
	 */
	private int adultNum = 1;
	private int childNum = 0;
	private String productId;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_select_person);
		mContext = this;
		initView();
        addTopTitle();
	    initData();
	    imageBack.setOnClickListener(this);
	    tvTextView.setOnClickListener(this);
	    imageAdultDown.setOnClickListener(this);
	    imageAdultAdd.setOnClickListener(this);
	    imageChildDown.setOnClickListener(this);
	    imageChildAdd.setOnClickListener(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("LocalSelectPersonActivity");
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LocalSelectPersonActivity");
	}

	/**
	 * childNum starts at 0, so the first total covers adults only. With a cap of 1 the single
	 * adult already fills the order, so all four steppers are disabled; otherwise only the two
	 * minus buttons are.
	 */
	private void initData() {
		tvAdultNum.setText(adultNum + "");
		total_price1 = new BigDecimal(Float.toString(adultPrice)).multiply(BigDecimal.valueOf(adultNum)).toPlainString();
		total_price = String.valueOf(nf.format(adultNum * adultPrice));
		tvTotalPrice.setText(total_price);
		tvChildNum.setText(childNum + "");
		if (maxProductCount == 1) {
			imageAdultAddFalse();
			imageAdultDownFalse();
			imageChildAddFalse();
			imageChildDownFalse();
		} else {
			imageAdultDownFalse();
			imageChildDownFalse();
		}
	}
	
	/**
	 * Takes the smaller of stock and per-person limit when stock counts, e.g. total_num "3" and
	 * person_num "5" give 3. Integer.valueOf throws NumberFormatException if a compared string is
	 * not an integer.
	 */
	private void getMaxNum() {
		if (use_total_num.equals("1")) {
			maxProductCount = Integer.valueOf(total_num) > Integer.valueOf(person_num)?Integer.valueOf(person_num):Integer.valueOf(total_num);
		} else {
			maxProductCount = Integer.valueOf(person_num);
		}
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		tvKucun = (TextView) findViewById(R.id.tv_kucun);
		imageBack = (ImageView) findViewById(R.id.image_back);
		imageP = (ImageView) findViewById(R.id.image);
		imageAdultDown = (ImageView) findViewById(R.id.down_adult);
		imageAdultAdd = (ImageView) findViewById(R.id.add_adult);
		imageChildDown = (ImageView) findViewById(R.id.down_child);
		imageChildAdd = (ImageView) findViewById(R.id.add_child);

		tvOnePriceAdult = (TextView) findViewById(R.id.tv_one_price_adult);
		tvOnePriceChild = (TextView) findViewById(R.id.tv_one_price_child);
		tvAdultNum = (TextView) findViewById(R.id.adult_num);
		tvChildNum = (TextView) findViewById(R.id.child_num);
		tvTotalPrice = (TextView) findViewById(R.id.tv_totoal_price);
		tvTextView = (TextView) findViewById(R.id.tv_into_travel_box);
		tvTitle = (TextView)findViewById(R.id.tv_title);
		tvPTitle = (TextView)findViewById(R.id.title);
		tvPrice = (TextView)findViewById(R.id.reality_price);
		tvMarketPrice = (TextView)findViewById(R.id.market_price);
		// The load drawable is shown while loading, for an empty URL and on failure. Each decoded
		// bitmap passes through Utils.makeAquare before caching, and RGB_565 stores two bytes per
		// pixel with no alpha.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.load)
		.showImageForEmptyUri(R.drawable.load)
		.showImageOnFail(R.drawable.load)
		.cacheInMemory()
		.preProcessor(new BitmapProcessor() {
			@Override
			public Bitmap process(Bitmap arg0) {
				return Utils.makeAquare(arg0);
			}
		})
		.cacheOnDisc()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}

	/**
	 * Requires the "bean" extra: without it getPackage_id throws NullPointerException.
	 * Float.valueOf also throws on price text that is not numeric.
	 */
	private void addTopTitle() {
		Intent intent = getIntent();
		imageUrl = intent.getStringExtra("imageUrl");
		product_name = intent.getStringExtra("titleStr");
		priceStr=intent.getStringExtra("priceStr");
		marketPricesStr=intent.getStringExtra("marketPricesStr");
		productId = intent.getStringExtra("localID");
		bean = (LocalSelectPackBean) intent.getParcelableExtra("bean");
		
		package_id = bean.getPackage_id();
		adult_price = bean.getAdlut_price();
		// The label shows the raw price string from the bean, the same text later sent as
		// adult_price in the cart entry.
		tvOnePriceAdult.setText("(单价:¥" + adult_price + ")");
		adultPrice = Float.valueOf(adult_price);
		kid_price = bean.getKid_price();
		tvOnePriceChild.setText("(单价:¥" + kid_price + ")");
		childPrice = Float.valueOf(kid_price);
		
		use_total_num = bean.getUser_total_num();
		total_num = bean.getTotal_num();
		person_num = bean.getPerson_num();
		// the stock text below shows the maximum, so it has to be known first
		getMaxNum();
		
		tvTextView.setText("加入旅行箱");
		tvTitle.setText("选择人数");

		tvPTitle.setText(product_name);
		tvPrice.setText(priceStr);
		tvMarketPrice.setText(marketPricesStr);
		imageLoader.displayImage(imageUrl, imageP,options);
		// The stock line is only made visible when stock counts toward the cap; otherwise tvKucun
		// keeps its layout visibility.
		if (use_total_num.equals("1")) {
			tvKucun.setVisibility(View.VISIBLE);
			tvKucun.setText("库存：" + total_num + " | 每人最多购买:" + maxProductCount + "、至少购买：" + minbuycount1 );
		}
	}

	/**
	 * Builds a one-element array with the counts sent as strings. If a put throws, the trace is
	 * printed, json.put is skipped and the empty array is still submitted.
	 */
	private void submitOrderToBox() {
		JSONArray json = new JSONArray();
		JSONObject jsonUnit = new JSONObject();
		try {
			jsonUnit.put("pro_id", productId);
			jsonUnit.put("pro_type", pro_type);
			jsonUnit.put("package_id", package_id);
			jsonUnit.put("product_name", product_name);
			jsonUnit.put("adult_price", adult_price);
			jsonUnit.put("adult_num", String.valueOf(adultNum));
			jsonUnit.put("kid_price", kid_price);
			jsonUnit.put("kid_num", String.valueOf(childNum));
			jsonUnit.put("total_price", total_price1);
			json.put(jsonUnit);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		submitOrderToBox1(json);
	}
	
	/**
	 * RequestParamsUtil.getRequest builds the form from the context, the stored user id and the
	 * JSON text; the post runs asynchronously and reports back through the handler below.
	 */
	private void submitOrderToBox1(JSONArray json){
		if (json != null) {
		RequestParams rp = RequestParamsUtil.getRequest(mContext, "https://api.travel.example/api/mcart/add", SharepreferenceUtil.getUserId(mContext),json.toString());
		System.out.println("------提交购物车数据：http://api.travel.example/api/mcart/add?partnerID=ANDROID&cart_data=" + json);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("https://api.travel.example/api/mcart/add", rp, new JsonHttpResponseHandler(){
				@Override
				public void onStart() {
					super.onStart();
					// The progress dialog opened here is closed in onFinish, which runs after
					// either success or failure.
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
					}
					if (result.isSuccess()) {
						Intent intent = new Intent();
						intent.putExtra("flag", 100);
						// CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task,
						// finishing activities above it and handing it this intent through
						// onNewIntent instead of creating a new instance.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent.setClass(mContext, MainActivity.class);
						startActivity(intent);
					} 
					}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
					// Failure only shows the HTTP status code; the screen and counts stay as they
					// were.
					BusinessUtil.toastShort(mContext, "错误：" + statusCode);
					}
				
				@Override
				public void onFinish() {
					super.onFinish();
					BusinessUtil.stopMyDialog();
				}
				});
		} else {
			BusinessUtil.toastShort(mContext, "请先套餐和人数");
		}
	}
	
	/**
	 * Each of these helpers pairs an image swap with setEnabled, so a greyed stepper also ignores
	 * taps.
	 */
	private void imageAdultAddTrue() {
		imageAdultAdd.setImageDrawable(getResources().getDrawable(R.drawable.num_add));
		imageAdultAdd.setEnabled(true);
	}

	private void imageAdultAddFalse() {
		imageAdultAdd.setImageDrawable(getResources().getDrawable(R.drawable.edit_product_num_add_no_enable));
		imageAdultAdd.setEnabled(false);
	}

	private void imageAdultDownTrue() {
		imageAdultDown.setImageDrawable(getResources().getDrawable(R.drawable.num_down));
		imageAdultDown.setEnabled(true);
	}

	private void imageAdultDownFalse() {
		imageAdultDown.setImageDrawable(getResources().getDrawable(R.drawable.edit_product_num_des_no_enable));
		imageAdultDown.setEnabled(false);
	}

	private void imageChildAddTrue() {
		imageChildAdd.setImageDrawable(getResources().getDrawable(R.drawable.num_add));
		imageChildAdd.setEnabled(true);
	}

	private void imageChildAddFalse() {
		imageChildAdd.setImageDrawable(getResources().getDrawable(R.drawable.edit_product_num_add_no_enable));
		imageChildAdd.setEnabled(false);
	}

	private void imageChildDownTrue() {
		imageChildDown.setImageDrawable(getResources().getDrawable(R.drawable.num_down));
		imageChildDown.setEnabled(true);
	}

	private void imageChildDownFalse() {
		imageChildDown.setImageDrawable(getResources().getDrawable(R.drawable.edit_product_num_des_no_enable));
		imageChildDown.setEnabled(false);
	}

	/**
	 * total_price1 is the decimal text sent to the cart, and total_price is the Locale.CHINA
	 * currency text shown on screen. For example, 2 adults at 100 and 1 child at 50 give 250.0,
	 * sent as "250.0" and shown in yuan.
	 */
	private void getTotalprice() {
		// totalPrice is the float sum used for display; total_price1 repeats the sum in BigDecimal
		// so the value sent to the cart carries no float rounding digits.
		totalPrice = adultNum * adultPrice + childNum * childPrice;
		total_price1 = new BigDecimal(Float.toString(adultPrice)).multiply(BigDecimal.valueOf(adultNum))
				.add(new BigDecimal(Float.toString(childPrice)).multiply(BigDecimal.valueOf(childNum))).toPlainString();
		total_price = String.valueOf(nf.format(totalPrice));
		tvTotalPrice.setText(total_price);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The count is lowered first and the branch is then chosen from the new sum. E.g. 2
		// adults, 0 children, minimum 1: after the tap the sum is 1, so both minus buttons go off
		// and both plus buttons on.
		case R.id.down_adult:
			adultNum--;
			tvAdultNum.setText(adultNum + "");
			if (adultNum + childNum == minbuycount1) {
				imageAdultDownFalse();
				imageAdultAddTrue();
				imageChildDownFalse();
				imageChildAddTrue();
				tvAdultNum.setText(adultNum + "");
				tvChildNum.setText(childNum + "");
			}else if (adultNum == 1 && (adultNum + childNum) > minbuycount1){
				adultNum = 1;
				imageAdultDownFalse();
				imageAdultAddTrue();
				imageChildDownTrue();
				imageChildAddTrue();
				tvAdultNum.setText(adultNum + "");
				tvChildNum.setText(childNum + "");
			} else if (((adultNum + childNum) + 1 == minbuycount1) && adultNum > 1) {
				childNum ++;
				imageAdultDownTrue();
				imageAdultAddTrue();
				imageChildDownTrue();
				imageChildAddTrue();
				tvAdultNum.setText(adultNum + "");
				tvChildNum.setText(childNum + "");
			} else if (((adultNum + childNum) + 1 == minbuycount1) && adultNum == 1) {
				childNum ++;
				imageAdultDownFalse();
				imageAdultAddTrue();
				imageChildDownTrue();
				imageChildAddTrue();
				tvAdultNum.setText(adultNum + "");
				tvChildNum.setText(childNum + "");
			}else if ((adultNum + childNum) > minbuycount1 && (adultNum + childNum) < maxProductCount && childNum != 0) {
				imageAdultDownTrue();
				imageAdultAddTrue();
				imageChildDownTrue();
				imageChildAddTrue();
				tvAdultNum.setText(adultNum + "");
				tvChildNum.setText(childNum + "");
			} else if ((adultNum + childNum) > minbuycount1 && (adultNum + childNum) < maxProductCount && childNum == 0) {
				imageAdultDownTrue();
				imageAdultAddTrue();
				imageChildDownFalse();
				imageChildAddTrue();
				tvAdultNum.setText(adultNum + "");
				tvChildNum.setText(childNum + "");
			}
			// Totals are refreshed after every adult decrement, whichever branch ran.
			getTotalprice();
			break;
		// On reaching or passing the cap, adultNum is clamped to maxProductCount - childNum. E.g.
		// cap 4, 2 adults, 1 child: the tap gives 3 adults, sum 4 >= 4, adultNum = 4 - 1 = 3, and
		// both plus buttons are disabled.
		case R.id.add_adult:
			adultNum++;
			tvAdultNum.setText(adultNum + "");
			if ((adultNum + childNum) >= maxProductCount) {
				adultNum = maxProductCount - childNum;
				imageAdultDownTrue();
				imageAdultAddFalse();
				imageChildAddFalse();
				if (childNum == 0) {
					imageChildDownFalse();
				} else {
					imageChildDownTrue();
				}
				tvAdultNum.setText(adultNum + "");
				tvChildNum.setText(childNum + "");
			} else {
				imageAdultDownTrue();
				imageAdultAddTrue();
				imageChildAddTrue();
				if (childNum == 0) {
					imageChildDownFalse();
				} else {
					imageChildDownTrue();
				}
				tvAdultNum.setText(adultNum + "");
				tvChildNum.setText(childNum + "");
			}
			getTotalprice();
			break;
		case R.id.down_child:
			childNum--;
			tvChildNum.setText(childNum + "");
			// Back at the minimum after removing a child: child minus and adult minus go off, both
			// plus buttons on.
			if ((adultNum + childNum) == minbuycount1) {
				imageChildDownFalse();
				imageChildAddTrue();
				imageAdultAddTrue();
				imageAdultDownFalse();
				tvAdultNum.setText(adultNum + "");
				tvChildNum.setText(childNum + "");
			} else if (childNum == 0 && (adultNum + childNum) > minbuycount1) {
				childNum = 0;
				imageChildAddTrue();
				imageChildDownFalse();
				imageAdultAddTrue();
				if (adultNum == 1) {
					imageAdultDownFalse();
				} else {
					imageAdultDownTrue();
				}
				tvAdultNum.setText(adultNum + "");
				tvChildNum.setText(childNum + "");
			} else if ((adultNum + childNum) > minbuycount1 && childNum > 0) {
				imageChildAddTrue();
				imageChildDownTrue();
				imageAdultAddTrue();
				if (adultNum == 1) {
					imageAdultDownFalse();
				} else {
					imageAdultDownTrue();
				}
			} else if (((adultNum + childNum) + 1 == minbuycount1) && childNum > 0) {
				adultNum ++;
				imageAdultDownTrue();
				imageAdultAddTrue();
				imageChildDownTrue();
				imageChildAddTrue();
				tvAdultNum.setText(adultNum + "");
				tvChildNum.setText(childNum + "");
			} else if (((adultNum + childNum) + 1 == minbuycount1) && childNum == 0) {
				adultNum ++;
				imageAdultDownTrue();
				imageAdultAddTrue();
				imageChildDownFalse();
				imageChildAddTrue();
				tvAdultNum.setText(adultNum + "");
				tvChildNum.setText(childNum + "");
			} 
			getTotalprice();
			break;
		// Same clamp as for adults. E.g. cap 3, 2 adults, 0 children: the tap gives 1 child, sum 3
		// >= 3, childNum = 3 - 2 = 1; both plus buttons go off and adult minus stays on because
		// there are 2 adults.
		case R.id.add_child:
			childNum++;
			tvChildNum.setText(childNum + "");
			if ((adultNum + childNum) >= maxProductCount) {
				childNum = maxProductCount - adultNum;
				imageChildAddFalse();
				imageChildDownTrue();
				imageAdultAddFalse();
				if (adultNum > 1) {
					imageAdultDownTrue();
				} else {
					imageAdultDownFalse();
				}
				tvAdultNum.setText(adultNum + "");
				tvChildNum.setText(childNum + "");
			} else {
				imageAdultAddTrue();
				imageChildAddTrue();
				imageChildDownTrue();
				if (adultNum > 1) {
					imageAdultDownTrue();
				} else {
					imageAdultDownFalse();
				}
				tvAdultNum.setText(adultNum + "");
				tvChildNum.setText(childNum + "");
			}
			getTotalprice();

			break;
		// The back icon and the back key both finish with the same slide animation.
		case R.id.image_back:
			finish();
    		overridePendingTransition(R.anim.in_from_left,R.anim.out_from_right);
			break;
			
		// The analytics event is logged before the cart request is built and sent.
		case R.id.tv_into_travel_box:
			MobclickAgent.onEvent(mContext, "local_suitcase");
			submitOrderToBox();
			break;

		default:
			break;
		}
	}
    /**
     * Returns false for every key, reporting it as unhandled, and never calls super.onKeyDown.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	switch (keyCode) {

    	case KeyEvent.KEYCODE_BACK:
    		finish();
    		overridePendingTransition(R.anim.in_from_left,R.anim.out_from_right);
    		break;
    	
    	default:
    		break;
    	}
 		return false;
     }
}
