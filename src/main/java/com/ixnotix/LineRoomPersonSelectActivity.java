/*
 * Lets the user pick adult, child and room counts for one itinerary date, shows the running price,
 * and adds the selection to the travel box with a POST request. onCreate first finds the views,
 * then reads prices and purchase limits from the launching Intent, then sets the starting counts.
 * Each adult or child tap in onClick changes a count, may clamp it against minbuycount1 or
 * maxProductCount, greys or re-enables buttons, then recomputes rooms and the total. The counts,
 * roomNum, is_flatshare and the total_price string are shared fields that the price and room
 * helpers read and write. Submitting sends any package items stored on MyApplication followed by
 * the itinerary item, and a successful reply opens either the package screen or the main screen.
 */
package com.ixnotix;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnotix.base.BaseActivity;
import com.ixnotix.base.MyApplication;
import com.ixnotix.beans.LinePackageBean;
import com.ixnotix.net.RequestParamsUtil;
import com.ixnotix.results.SubmitToBoxResult;
import com.ixnotix.utils.BusinessUtil;
import com.ixnotix.utils.SharepreferenceUtil;
import com.ixnotix.utils.StringUtil;
import com.ixnotix.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.umeng.analytics.MobclickAgent;

import java.text.NumberFormat;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the single click listener for all nine tappable views; onClick dispatches on the view
 * id.
 */
public class LineRoomPersonSelectActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * tvDfcj shows the room difference amount and tvTotalPrice shows total_price with a ¥ prefix;
	 * both are rewritten on every price recalculation.
	 */
	private TextView tvDfcj, tvChildNum, tvLine, tvRoomNum, tvLineOnChild,
			tvTextView, tvTitle,tvAdultNum, tvTotalPrice,tvPrice,tvMarketPrice,tvKucun,tvPTitle,tvOnePriceChild,tvLineSfpf,
			tvOnePriceAdult, tvOnePriceRoom ;
	/**
	 * imageWhether flips is_flatshare; the six +/- images change look and clickability only
	 * through the imageXxxTrue/False helpers, so the two stay in step.
	 */
	private ImageView imageBack, imageP, imageAdultDown, imageAdultAdd,
			imageChildDown, imageChildAdd, imageRoomDown, imageRoomAdd,imageWhether;
    /**
     * layoutChild is hidden when containchildprice is "0"; layoutSfpf is hidden when the way type
     * fixes is_flatshare at 1.
     */
    private LinearLayout layoutChild,layoutSfpf;
	// 以下为传过来的数据
	private String imageUrl, titleStr, priceStr,marketPricesStr, productID,triptypeID,typeName,takeoffdatetime,wayType,end,days,
	        adultprice,containchildprice,childprice,roomnum,roomsendprice,availablecount,minbuycount,
			maxbuycount;
	/**
	 * Integer copies of the matching string extras, parsed once in addTopTitle. maxProductCount is
	 * the smaller of availablecount1 and maxbuycount1 and is the ceiling for adults plus children.
	 */
	private int adultprice1,childprice1,roomnum1,roomsendprice1,availablecount1,minbuycount1,
			maxbuycount1,maxProductCount;
	/**
	 * True when minbuycount1 equals maxProductCount. In that case the child-enabled handlers
	 * recompute one count as that value minus the other.
	 */
	private boolean mmiseq;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.CHINA);
	private Context mContext;
	private MyApplication myAppli;
	/**
	 * total_price is overwritten by every price recalculation and is sent as it stands in the
	 * itinerary item; pro_type stays "itinerary".
	 */
	private String is_cruises ,pro_type="itinerary",total_price;
	private int adultNum = 0;
	private int childNum = 0;
	private int roomNum = 0;
	/**
	 * Holds 0 or 1. When it is 1, totals add a room difference of (roomnum1*roomNum -
	 * adultNum)*roomsendprice1.
	 */
	private int is_flatshare = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_room_person_select);
		mContext = this;
		myAppli = (MyApplication) getApplication();
		// days and end come from MyApplication. submitOrderToBox uses days for end_time, and the
		// submit tap refuses to continue while end is null.
		days = myAppli.getDays();
		end = myAppli.getEnd();

		// Order matters. addTopTitle writes into views found by initView, and initData needs
		// minbuycount1, roomnum, containchildprice and mmiseq parsed by addTopTitle. Swapping
		// these calls leads to a NullPointerException.
		initView();
		addTopTitle();
		initData();

		imageBack.setOnClickListener(this);
		tvTextView.setOnClickListener(this);
		imageWhether.setOnClickListener(this);
		imageAdultDown.setOnClickListener(this);
		imageAdultAdd.setOnClickListener(this);
		imageChildDown.setOnClickListener(this);
		imageChildAdd.setOnClickListener(this);
		imageRoomDown.setOnClickListener(this);
		imageRoomAdd.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Start and end events are paired in onResume and onPause under the same page name, so the
		// analytics agent can time this screen.
		MobclickAgent.onPageStart("LineRoomPersonSelectActivity"); // 统计页面
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LineRoomPersonSelectActivity");
	}

	/**
	 * 初始化非常重要的数据
	 */
	private void initData() {
		// Adults start at the minimum purchase count and children at 0, so the first selection
		// already meets the minimum.
		adultNum = minbuycount1;

		tvAdultNum.setText(adultNum + "");

		// Rooms start at the ceiling of adults divided by roomnum. With 3 adults and roomnum "2",
		// 3 % 2 is 1, so roomNum is 3 / 2 + 1 = 2. roomnum must be a non-zero integer string or
		// this throws.
		if (adultNum % Integer.valueOf(roomnum) == 0) {
			roomNum = adultNum / Integer.valueOf(roomnum);
		} else {
			roomNum = adultNum / Integer.valueOf(roomnum) + 1;
		}
		tvRoomNum.setText(roomNum + "");
		tvDfcj.setText("¥0");

		// The starting total includes the room difference when is_flatshare is 1, the same as
		// after any later change; children start at 0.
		priceNoChild();

		// With containchildprice "0" the child row is hidden. Adult minus is greyed because adults
		// start at the minimum, and adult plus is greyed too when mmiseq leaves no room above it.
		if (containchildprice.equals("0")) {
			tvLineOnChild.setVisibility(View.GONE);
			layoutChild.setVisibility(View.GONE);
			if (mmiseq) {
				imageAdultDownFalse();
				imageAdultAddFalse();
			} else {
				imageAdultDownFalse();
			}
			// Room plus is greyed when rooms already equal the people count, the room helpers'
			// upper limit. Room minus is greyed because roomNum starts at the computed minimum.
			if (roomNum == adultNum) {
				imageRoomAddFalse();
				imageRoomDownFalse();
			} else {
				imageRoomDownFalse();
			}
		} else {
			tvChildNum.setText(childNum + "");
			if(mmiseq){
				// With mmiseq and a minimum of 1, the single traveller cannot move between adult
				// and child, so all four buttons are greyed. With a larger fixed total, only adult
				// plus and child minus are greyed, since adults start at the total and children at
				// 0.
				if(minbuycount1==1){
					imageAdultAddFalse();
					imageAdultDownFalse();
					imageChildAddFalse();
					imageChildDownFalse();
				}else{
					imageAdultAddFalse();
					imageChildDownFalse();
				}
			}else{
				// Without mmiseq, child minus is greyed because children start at 0, and adult
				// minus is greyed too when adults start at 1.
				if(minbuycount1==1){
					imageAdultDownFalse();
					imageChildDownFalse();
				}else{
					imageChildDownFalse();
				}
			}


			if (roomNum == adultNum + childNum) {
				imageRoomAddFalse();
				imageRoomDownFalse();
			} else {
				imageRoomDownFalse();
			}
		}
	}

	/**
	 * Finds every view and builds the image options. It runs first because every later method
	 * writes to these fields.
	 */
	private void initView() {
		imageBack = (ImageView) findViewById(R.id.image_back);//返回
		imageP = (ImageView) findViewById(R.id.image);//左侧图片
		imageAdultDown = (ImageView) findViewById(R.id.down_adult);//成人数量减
		imageAdultAdd = (ImageView) findViewById(R.id.add_adult);//成人数量加
		imageChildDown = (ImageView) findViewById(R.id.down_child);//儿童数量减
		imageChildAdd = (ImageView) findViewById(R.id.add_child);//儿童数量加
		imageRoomDown = (ImageView) findViewById(R.id.down_room);//房间数量减
		imageRoomAdd = (ImageView) findViewById(R.id.add_room);//房间数量加
		imageWhether = (ImageView) findViewById(R.id.whether_room);//是否拼房

        tvKucun = (TextView) findViewById(R.id.tv_kucun);//库存
		tvOnePriceAdult = (TextView) findViewById(R.id.tv_one_price_adult);//成人价
		tvOnePriceChild = (TextView) findViewById(R.id.tv_one_price_child);//儿童价
        tvOnePriceRoom = (TextView) findViewById(R.id.tv_one_price_room);//房差
		tvAdultNum = (TextView) findViewById(R.id.adult_num);//成人数量
		tvRoomNum = (TextView) findViewById(R.id.room_num);//房间数量
		tvChildNum = (TextView) findViewById(R.id.child_num);//儿童数量
		tvDfcj = (TextView) findViewById(R.id.tv_dfcj);//房间补差
		tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);//总价

		tvLineOnChild = (TextView) findViewById(R.id.line_on_child);//成人与儿童分割线
        layoutChild = (LinearLayout) findViewById(R.id.layout_child);//单独包含儿童的layout
		tvTextView = (TextView) findViewById(R.id.tv_into_travel_box);//加入旅行箱

		tvLine = (TextView) findViewById(R.id.line);//弹窗与按钮的分割线
		tvLineSfpf = (TextView) findViewById(R.id.tv_line_sfpf);//是否拼房的分割线
        layoutSfpf = (LinearLayout) findViewById(R.id.layout_sfpf);//是否拼房的layout
		// Zeroes the divider's margins; the cast expects its parent to be a LinearLayout.
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) tvLine
				.getLayoutParams();
		param.setMargins(0, 0, 0, 0);
		tvLine.setLayoutParams(param);

        tvTitle = (TextView) findViewById(R.id.tv_title);//页面标题
		tvPTitle = (TextView) findViewById(R.id.title);//标题
		tvPrice = (TextView) findViewById(R.id.reality_price);//现价
		tvMarketPrice = (TextView) findViewById(R.id.market_price);//原价


		// The load drawable covers the loading, empty-URL and failure cases. Each decoded bitmap
		// passes through Utils.makeAquare before it is cached in memory and on disk, and RGB_565
		// stores 2 bytes per pixel with no alpha.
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
				}).cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * 加载图片以及标题
	 */
	private void addTopTitle() {

		// Numeric extras are parsed with Integer.valueOf and way_type is compared with equals. A
		// missing way_type, or a missing or non-integer price, count or roomnum extra, therefore
		// throws and onCreate fails.
		Intent intent = getIntent();

		imageUrl = intent.getStringExtra("image");
		titleStr = intent.getStringExtra("ptitle");
		priceStr = intent.getStringExtra("price");
		marketPricesStr = intent.getStringExtra("market_price");
		productID = intent.getStringExtra("productID");
		triptypeID = intent.getStringExtra("triptypeID");
		typeName = intent.getStringExtra("type_name");
		takeoffdatetime = intent.getStringExtra("takeoffdatetime");
		wayType = intent.getStringExtra("way_type");
		// is_cruises is sent as a "1"/"0" string with the itinerary item.
		if(wayType.equals("邮轮")){
			is_cruises = "1";
		}else{
			is_cruises = "0";
		}
		// For this way type is_flatshare is set to 1 and the toggle row and its divider are
		// hidden, so the user cannot switch the room difference off.
		if(wayType.equals("自由行")){
			is_flatshare = 1 ;
			tvLineSfpf.setVisibility(View.GONE);
			layoutSfpf.setVisibility(View.GONE);
		}
		adultprice = intent.getStringExtra("adultprice");
		tvOnePriceAdult.setText("(单价:¥" + adultprice + ")");
		// The int copies feed the price arithmetic, while the strings go to the labels and the
		// JSON.
		adultprice1 = Integer.valueOf(adultprice);
		containchildprice = intent.getStringExtra("containchildprice");
		childprice = intent.getStringExtra("childprice");
		tvOnePriceChild.setText("(单价:¥" + childprice + ")");
		childprice1 = Integer.valueOf(childprice);
		roomnum = intent.getStringExtra("roomnum");
		roomnum1 = Integer.valueOf(roomnum);
		roomsendprice = intent.getStringExtra("roomsendprice");
		tvOnePriceRoom.setText("(房差:¥" + roomsendprice + ")");
		roomsendprice1 = Integer.valueOf(roomsendprice);
		availablecount = intent.getStringExtra("availablecount");
		availablecount1 = Integer.valueOf(availablecount);
		minbuycount = intent.getStringExtra("minbuycount");
		minbuycount1 = Integer.valueOf(minbuycount);
		maxbuycount = intent.getStringExtra("maxbuycount");
		maxbuycount1 = Integer.valueOf(maxbuycount);
        // The ceiling is the smaller of stock and per-person maximum: availablecount "10" and
        // maxbuycount "6" give 6.
        maxProductCount = Integer.valueOf(availablecount) > Integer.valueOf(maxbuycount)?Integer.valueOf(maxbuycount):Integer.valueOf(availablecount);
		if (minbuycount1 == maxProductCount) {
			mmiseq = true;
		} else {
			mmiseq = false;
		}
		tvKucun.setVisibility(View.VISIBLE);
		tvKucun.setText("您选择的日期是："+StringUtil.TimeToDataYMD(takeoffdatetime)+"\n库存:"+availablecount+" | 每人最多购买:"+maxProductCount+"、至少购买："+minbuycount1);

		tvTextView.setText("加入旅行箱");

        // On screens narrower than 500 as Utils.getScreemWidth reports, the button text drops to
        // 12 scaled pixels, the unit setTextSize(float) uses.
        if(Utils.getScreemWidth(mContext)<500){
            tvTextView.setTextSize(12);
        }

		tvTitle.setText("房间|人数选择");

		tvPTitle.setText(titleStr);
		tvPrice.setText("¥"+priceStr);
		tvMarketPrice.setText(marketPricesStr);

		// Loads asynchronously into imageP with the placeholder and square processing set up in
		// initView.
		imageLoader.displayImage(imageUrl, imageP, options);

	}

	/**
	 * 加入旅行箱，提交订单
	 */
	private void submitOrderToBox() {
		// Package items go into the array first and the itinerary item last. A JSONException drops
		// only the item being built, so the request still goes out with the rest.
		JSONArray jsonArray = new JSONArray();
		// When the line has packages, the four lists on MyApplication are each null-checked and
		// walked in order: insurance, visa, local, wifi.
		if (myAppli.isLineHavePackage()) {
        //有套餐
            if (myAppli.getListFlagInsurance() != null) {
                for (int i = 0; i < myAppli.getListFlagInsurance().size(); i++) {
                    LinePackageBean pack;
                    pack = myAppli.getListFlagInsurance().get(i);
                    // 遍历
                    JSONObject jsonUnit = new JSONObject();
                    try {
                        jsonUnit.put("itinerary_id", productID);
                        jsonUnit.put("pro_id", pack.getPid());
                        jsonUnit.put("pro_type", pack.getType());
                        jsonUnit.put("package_id", pack.getPackage_id());
                        jsonUnit.put("product_name", pack.getTitle());
                        jsonUnit.put("days", days);
                        jsonUnit.put("price", pack.getPrice());
                        jsonUnit.put("end", end);
                        // Insurance is priced per adult only. Price "30" with 3 adults gives
                        // total_price "90.0", because String.valueOf of a float keeps the decimal.
                        jsonUnit.put("num", String.valueOf(adultNum));
                        jsonUnit.put("total_price", String.valueOf(adultNum*Float.valueOf(pack.getPrice())));
                        jsonUnit.put("start_time", takeoffdatetime);
                        // end_time adds 86400 per day to takeoffdatetime, which treats it as
                        // seconds; days "5" gives a value 432000 later. A non-numeric
                        // takeoffdatetime or days throws NumberFormatException, which the
                        // JSONException catch does not handle.
                        jsonUnit.put("end_time", String.valueOf(Long.valueOf(takeoffdatetime)+Integer.valueOf(days)*24*60*60));
                        jsonArray.put(jsonUnit);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

			if (myAppli.getListFlagVisa() != null) {
				for (int i = 0; i < myAppli.getListFlagVisa().size(); i++) {
					LinePackageBean pack;
					pack = myAppli.getListFlagVisa().get(i);
					// 遍历
					JSONObject jsonUnit = new JSONObject();
					try {
						jsonUnit.put("itinerary_id", productID);
						jsonUnit.put("pro_id", pack.getPid());
						jsonUnit.put("pro_type", pack.getType());
						jsonUnit.put("package_id", pack.getPackage_id());
						jsonUnit.put("product_name", pack.getTitle());
						jsonUnit.put("price", pack.getPrice());
						// Visa items count every traveller: total_num is adults plus children, and
						// total_price multiplies that by the unit price.
						jsonUnit.put("total_num", String.valueOf(adultNum+childNum));
						jsonUnit.put("total_price", String.valueOf((adultNum+childNum)*Float.valueOf(pack.getPrice())));
						jsonUnit.put("start_time", takeoffdatetime);
						jsonUnit.put("end_time", String.valueOf(Long.valueOf(takeoffdatetime)+Integer.valueOf(days)*24*60*60));
						jsonArray.put(jsonUnit);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			if (myAppli.getListFlagLocal() != null) {
				for (int i = 0; i < myAppli.getListFlagLocal().size(); i++) {
					LinePackageBean pack;
					pack = myAppli.getListFlagLocal().get(i);
					// 遍历
					JSONObject jsonUnit = new JSONObject();
					try {
						jsonUnit.put("itinerary_id", productID);
						jsonUnit.put("pro_id", pack.getPid());
						jsonUnit.put("pro_type", pack.getType());
						jsonUnit.put("package_id", pack.getPackage_id());
						jsonUnit.put("product_name", pack.getTitle());
						// Local items price adults and children separately. 2 adults at "100" and
						// 1 child at kid price "60" give "260.0".
						jsonUnit.put("adult_price", pack.getPrice());
						jsonUnit.put("adult_num", String.valueOf(adultNum));
						jsonUnit.put("kid_price", String.valueOf(pack.getKid_price()));
						jsonUnit.put("kid_num", String.valueOf(childNum));
						jsonUnit.put("days", days);
						jsonUnit.put("total_price", String.valueOf(adultNum*Float.valueOf(pack.getPrice())
                        +childNum*Float.valueOf(pack.getKid_price())));
						jsonUnit.put("start_time", takeoffdatetime);
						jsonUnit.put("end_time", String.valueOf(Long.valueOf(takeoffdatetime)+Integer.valueOf(days)*24*60*60));
						jsonArray.put(jsonUnit);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			if (myAppli.getListFlagWifi() != null) {
				for (int i = 0; i < myAppli.getListFlagWifi().size(); i++) {
					LinePackageBean pack;
					pack = myAppli.getListFlagWifi().get(i);
					// 遍历
					JSONObject jsonUnit = new JSONObject();
					try {
						jsonUnit.put("itinerary_id", productID);
						jsonUnit.put("pro_id", pack.getPid());
						jsonUnit.put("pro_type", pack.getType());
						jsonUnit.put("package_id", pack.getPackage_id());
						jsonUnit.put("product_name", pack.getTitle());
						jsonUnit.put("adult_price", pack.getPrice());
						// Wifi items are one unit at the package price, whatever the traveller
						// counts.
						jsonUnit.put("adult_num", String.valueOf(1));
						jsonUnit.put("days", days);
						jsonUnit.put("total_price", String.valueOf(Float.valueOf(pack.getPrice())));
						jsonUnit.put("start_time", takeoffdatetime);
						jsonUnit.put("end_time", String.valueOf(Long.valueOf(takeoffdatetime)+Integer.valueOf(days)*24*60*60));
						jsonArray.put(jsonUnit);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
		    }
		}

		// 最后将自己的数据加入json
		try {
			// The itinerary item carries the counts and the total_price last computed, so the
			// total sent matches what tvTotalPrice shows.
			JSONObject jsonUnit = new JSONObject();
			jsonUnit.put("pro_id", productID);
			jsonUnit.put("pro_type", pro_type);
			jsonUnit.put("trip_id", triptypeID);
			jsonUnit.put("type_name", typeName);
			jsonUnit.put("product_name", titleStr);
			jsonUnit.put("start_time", takeoffdatetime);
			jsonUnit.put("adult_num", String.valueOf(adultNum));
			jsonUnit.put("adult_price", adultprice);
			jsonUnit.put("kid_num", String.valueOf(childNum));
			jsonUnit.put("kid_price", childprice);
			jsonUnit.put("total_price", total_price);
			jsonUnit.put("total_room", String.valueOf(roomNum));
			jsonUnit.put("is_flatshare", String.valueOf(is_flatshare));
			jsonUnit.put("is_cruises", is_cruises);
			jsonArray.put(jsonUnit);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// end is read again from MyApplication rather than from the field. isLineHavePackage
		// decides which screen opens after success.
		submitOrderToBox1(jsonArray, myAppli.getEnd(), myAppli.isLineHavePackage());
	}

	/**
	 * Posts the array, packed by RequestParamsUtil together with the stored user id. The client
	 * calls back asynchronously, so this method returns before any reply.
	 */
	private void submitOrderToBox1(JSONArray jsonArray, final String end,
			final boolean isHavePack) {
		String url = "https://api.travel.example/api/mcart/add";
		RequestParams requestParams = RequestParamsUtil.getRequest(mContext,
				url, SharepreferenceUtil.getUserId(mContext),
				jsonArray.toString());
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		System.out.println("-------线路提交到购物车链接：" + url + "?" + requestParams);
		asyncHttpClient.post(url, requestParams, new JsonHttpResponseHandler() {

			@Override
			public void onStart() {
				// The progress dialog opens in onStart and closes in onFinish, which the library
				// calls after either success or failure.
				super.onStart();
				BusinessUtil.showMyDialog(mContext);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				System.out.println("-------线路提交到购物车数据：" + response);
				final SubmitToBoxResult submitToBoxResult;
				// A reply that fails to parse is only printed, and isSuccess still decides the
				// outcome. A false result stops here and this screen stays open.
				submitToBoxResult = new SubmitToBoxResult(mContext);
				try {
					submitToBoxResult.fromJsonToStr(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (!submitToBoxResult.isSuccess()) {
					return;
				} else {

					// With packages the user goes on to LinePackagersActivity with the product,
					// both counts as ints, the date and end.
					if (isHavePack) {
						// 有套餐
						Intent intent = new Intent();
						intent.putExtra("productID", productID);
						intent.putExtra("childNum", childNum);
						intent.putExtra("adultNum", adultNum);
						intent.putExtra("takeoffdatetime", takeoffdatetime);
						intent.putExtra("end", end);
						intent.setClass(mContext, LinePackagersActivity.class);
						startActivity(intent);
					} else {
						// 没有套餐，直接跳转旅行箱页
						Intent intent = new Intent();

						// Without packages MainActivity opens with flag 100. If MainActivity is
						// already in the task, CLEAR_TOP with SINGLE_TOP reuses it and closes the
						// activities above it, this one included.
						intent.putExtra("flag", 100);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent.setClass(mContext, MainActivity.class);
						startActivity(intent);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				// An HTTP failure only shows a short toast with the status code, so the user can
				// retry from this screen.
				BusinessUtil.toastShort(mContext, "错误：" + statusCode);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				BusinessUtil.stopMyDialog();
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Adult and child cases change the count first and display it, then correct it in the
		// matching branch. They refresh rooms before price because the price helpers read roomNum.
		switch (v.getId()) {
		case R.id.down_adult:
			// Adult-only path: a drop below minbuycount1 is undone. With minimum 2 and 2 adults, a
			// tap gives 1, resets to 2 and greys the minus button.
			adultNum--;
			tvAdultNum.setText(adultNum + "");
			if (containchildprice.equals("0")) {
				if (adultNum <= minbuycount1) {
					adultNum = minbuycount1;
					imageAdultDownFalse();
					imageAdultAddTrue();
					tvAdultNum.setText(adultNum + "");
					tvChildNum.setText(childNum + "");
				} else {
					imageAdultAddTrue();
					imageAdultDownTrue();
					tvAdultNum.setText(adultNum + "");
					tvChildNum.setText(childNum + "");
				}
				roomNoChild();
				priceNoChild();
			} else {//儿童
				// With mmiseq the total stays at minbuycount1, so one fewer adult means one more
				// child. With a fixed total of 4, going from 3 adults to 2 sets children to 2.
				// Adults stop at 1.
				if(mmiseq){//最少购买数与最多可购数相等
					if(adultNum<=1){
						adultNum = 1;
						childNum = minbuycount1 - adultNum;
						imageAdultDownFalse();
						imageAdultAddTrue();
						imageChildAddFalse();
						imageChildDownTrue();
						tvAdultNum.setText(adultNum + "");
						tvChildNum.setText(childNum + "");
					}else
					if (adultNum < minbuycount1&&adultNum>1) {
						childNum = minbuycount1 - adultNum;
						imageAdultDownTrue();
						imageAdultAddTrue();
						imageChildAddTrue();
						imageChildDownTrue();
						tvAdultNum.setText(adultNum + "");
						tvChildNum.setText(childNum + "");
					}

				}else{//最少购买数与最多可购数不相等
					// Without mmiseq, reaching exactly the minimum greys both minus buttons, since
					// any further drop would go below it.
					if (adultNum + childNum == minbuycount1) {
						imageAdultDownFalse();
						imageAdultAddTrue();
						imageChildDownFalse();
						imageChildAddTrue();
						tvAdultNum.setText(adultNum + "");
						tvChildNum.setText(childNum + "");
					} else if (adultNum==1&&adultNum + childNum > minbuycount1) {
						adultNum = 1;
						imageAdultDownFalse();
						imageAdultAddTrue();
						imageChildDownTrue();
						imageChildAddTrue();
						tvAdultNum.setText(adultNum + "");
						tvChildNum.setText(childNum + "");
					} else if ((adultNum + childNum + 1) == minbuycount1&&adultNum>1) {
						childNum = childNum + 1;
						imageAdultDownTrue();
						imageAdultAddTrue();
						imageChildDownTrue();
						imageChildAddTrue();
						tvAdultNum.setText(adultNum + "");
						tvChildNum.setText(childNum + "");
					}else if ((adultNum + childNum + 1) == minbuycount1&&adultNum==1) {
						childNum = childNum + 1;
						imageAdultDownFalse();
						imageAdultAddTrue();
						imageChildDownTrue();
						imageChildAddTrue();
						tvAdultNum.setText(adultNum + "");
						tvChildNum.setText(childNum + "");
					} else if (adultNum + childNum > minbuycount1&&adultNum + childNum < maxProductCount && childNum!=0) {
						imageAdultDownTrue();
						imageAdultAddTrue();
						imageChildDownTrue();
						imageChildAddTrue();
						tvAdultNum.setText(adultNum + "");
						tvChildNum.setText(childNum + "");
					}else if (adultNum + childNum > minbuycount1&&adultNum + childNum < maxProductCount && childNum ==0) {
						imageAdultDownTrue();
						imageAdultAddTrue();
						imageChildDownFalse();
						imageChildAddTrue();
						tvAdultNum.setText(adultNum + "");
						tvChildNum.setText(childNum + "");
					}

				}
				roomHaveChild();
				priceHaveChild();
			}

			break;
		case R.id.add_adult:
			adultNum++;

			tvAdultNum.setText(adultNum + "");
			if (containchildprice.equals("0")) {
				// Adults are capped at maxProductCount, and the tap that reaches the cap greys the
				// plus button.
				if (adultNum >= maxProductCount) {
					adultNum = maxProductCount;
					imageAdultDownTrue();
					imageAdultAddFalse();
					tvAdultNum.setText(adultNum + "");
					tvChildNum.setText(childNum + "");

				} else {
					imageAdultAddTrue();
					imageAdultDownTrue();
					tvAdultNum.setText(adultNum + "");
					tvChildNum.setText(childNum + "");
				}
				roomNoChild();
				priceNoChild();
			} else {//儿童
				// With mmiseq, adding an adult removes a child: childNum becomes maxProductCount -
				// adultNum, which is 0 at the cap.
				if(mmiseq){
					if(adultNum>=maxProductCount){
						adultNum = maxProductCount;
						childNum = 0;
						imageAdultDownTrue();
						imageAdultAddFalse();
						imageChildAddTrue();
						imageChildDownFalse();
						tvAdultNum.setText(adultNum + "");
						tvChildNum.setText(childNum + "");
					}else{
						childNum = maxProductCount - adultNum;
						imageAdultDownTrue();
						imageAdultAddTrue();
						imageChildDownTrue();
						imageChildAddTrue();
						tvAdultNum.setText(adultNum + "");
						tvChildNum.setText(childNum + "");
					}

				}else{
					// Without mmiseq, adults are cut back so adults plus children equal
					// maxProductCount. A cap of 6 with 2 children allows at most 4 adults.
					if (adultNum + childNum >= maxProductCount) {
						adultNum = maxProductCount - childNum;
						imageAdultDownTrue();
						imageAdultAddFalse();
						imageChildAddFalse();
						if(childNum==0){
							imageChildDownFalse();
						}else{
							imageChildDownTrue();
						}
						tvAdultNum.setText(adultNum + "");
						tvChildNum.setText(childNum + "");
					} else {
						imageAdultDownTrue();
						imageAdultAddTrue();
						imageChildAddTrue();
						if(childNum==0){
							imageChildDownFalse();
						}else{
							imageChildDownTrue();
						}
						tvAdultNum.setText(adultNum + "");
						tvChildNum.setText(childNum + "");
					}
				}
			    roomHaveChild();
			    priceHaveChild();
			}

			break;
		case R.id.down_child:
			childNum--;

			tvChildNum.setText(childNum + "");
			// With mmiseq, one fewer child means one more adult: adultNum becomes minbuycount1 -
			// childNum, so at 0 children the adults hold the whole fixed total.
			if(mmiseq){
				if(childNum<=0){
					childNum = 0;
					adultNum = minbuycount1 - childNum;
					imageChildDownFalse();
					imageChildAddTrue();
					imageAdultDownTrue();
					imageAdultAddFalse();
					tvAdultNum.setText(adultNum + "");
					tvChildNum.setText(childNum + "");
				}else
				if (childNum < minbuycount1 &&adultNum>0) {
					adultNum = minbuycount1 - childNum;
					imageAdultAddTrue();
					imageAdultDownTrue();
					imageChildAddTrue();
					imageChildDownTrue();
					tvAdultNum.setText(adultNum + "");
					tvChildNum.setText(childNum + "");
				}
			}else{
				// Without mmiseq, reaching the minimum total greys both minus buttons. Adult minus
				// is also greyed whenever one adult is left.
				if (adultNum + childNum == minbuycount1) {
					imageChildDownFalse();
					imageChildAddTrue();
					imageAdultAddTrue();
					imageAdultDownFalse();
					tvAdultNum.setText(adultNum + "");
					tvChildNum.setText(childNum + "");
				} else if (childNum==0&&adultNum + childNum > minbuycount1) {
					childNum = 0;
					imageChildAddTrue();
					imageChildDownFalse();
					imageAdultAddTrue();
					if(adultNum==1){
						imageAdultDownFalse();
					}else{
						imageAdultDownTrue();
					}

					tvAdultNum.setText(adultNum + "");
					tvChildNum.setText(childNum + "");
				} else if (adultNum + childNum > minbuycount1&&childNum>0) {
					imageChildAddTrue();
					imageChildDownTrue();
					imageAdultAddTrue();
					if(adultNum==1){
						imageAdultDownFalse();
					}else{
						imageAdultDownTrue();
					}

				} else if ((adultNum + childNum + 1) == minbuycount1&&childNum>0) {
					adultNum = adultNum + 1;
					imageAdultDownTrue();
					imageAdultAddTrue();
					imageChildDownTrue();
					imageChildAddTrue();
					tvAdultNum.setText(adultNum + "");
					tvChildNum.setText(childNum + "");
				}else if ((adultNum + childNum + 1) == minbuycount1&&childNum==0) {
					adultNum = adultNum + 1;
					imageAdultDownTrue();
					imageAdultAddTrue();
					imageChildDownFalse();
					imageChildAddTrue();
					tvAdultNum.setText(adultNum + "");
					tvChildNum.setText(childNum + "");
				}
			}
			roomHaveChild();
			priceHaveChild();

			break;
		case R.id.add_child:
			childNum++;

			tvChildNum.setText(childNum + "");
			if(mmiseq){
				// With mmiseq, children stop at maxProductCount - 1 so at least one adult remains,
				// and adults fill the rest: a cap of 4 with 3 children leaves 1 adult.
				if(childNum>=maxProductCount-1){
					childNum = maxProductCount - 1;
					adultNum = maxProductCount - childNum;
					imageChildAddFalse();
					imageChildDownTrue();
					imageAdultAddTrue();
					imageAdultDownFalse();
					tvAdultNum.setText(adultNum + "");
					tvChildNum.setText(childNum + "");
				}else{
					adultNum = maxProductCount - childNum;
					imageAdultAddTrue();
					imageAdultDownTrue();
					imageChildAddTrue();
					imageChildDownTrue();
					tvAdultNum.setText(adultNum + "");
					tvChildNum.setText(childNum + "");
				}
			}else
			if (adultNum + childNum >= maxProductCount) {
				childNum = maxProductCount - adultNum;
				imageChildAddFalse();
				imageChildDownTrue();
				imageAdultAddFalse();
				if(adultNum>1){
					imageAdultDownTrue();
				}else{
					imageAdultDownFalse();
				}
				tvAdultNum.setText(adultNum + "");
				tvChildNum.setText(childNum + "");
			} else {
				imageAdultAddTrue();
				imageChildAddTrue();
				imageChildDownTrue();
				if(adultNum>1){
					imageAdultDownTrue();
				}else{
					imageAdultDownFalse();
				}
				tvAdultNum.setText(adultNum + "");
				tvChildNum.setText(childNum + "");
			}
			roomHaveChild();
			priceHaveChild();

			break;
		case R.id.image_back:
			finish();
			overridePendingTransition(R.anim.in_from_left,R.anim.out_from_right);
			break;
		case R.id.down_room:
			// Room taps only reset buttons against getMinRooms and adultNum. The price is
			// recomputed only when is_flatshare is 1, because with 0 the total has no room term.
			roomNum--;

			tvRoomNum.setText(roomNum + "");
			if (is_flatshare == 0) {
				if (roomNum <= getMinRooms()) {
					imageRoomAddTrue();
					imageRoomDownFalse();
				} else {
					imageRoomAddTrue();
					imageRoomDownTrue();
				}
				tvRoomNum.setText(roomNum + "");
			} else if (is_flatshare == 1) {
				if (roomNum <= getMinRooms()) {
					imageRoomAddTrue();
					imageRoomDownFalse();
				} else {
					imageRoomAddTrue();
					imageRoomDownTrue();
				}
				tvRoomNum.setText(roomNum + "");
				if (containchildprice.equals("0")) {
					priceNoChild();
				}else{
					priceHaveChild();
				}
			}
			break;
		case R.id.add_room:
			roomNum++;

			tvRoomNum.setText(roomNum + "");
			if (is_flatshare == 0) {
				// Room plus greys once rooms reach adultNum, the same upper limit the room helpers
				// enforce.
				if (roomNum < adultNum) {
					imageRoomAddTrue();
					imageRoomDownTrue();
				} else if(roomNum >= adultNum){
					imageRoomAddFalse();
					imageRoomDownTrue();
				}
				tvRoomNum.setText(roomNum + "");
			} else if (is_flatshare == 1) {
				if (roomNum < adultNum) {
					imageRoomAddTrue();
					imageRoomDownTrue();
				} else {
					imageRoomAddFalse();
					imageRoomDownTrue();
				}
				tvRoomNum.setText(roomNum + "");
				if (containchildprice.equals("0")) {
					priceNoChild();
				}else{
					priceHaveChild();
				}
			}

			break;
		case R.id.whether_room:

			// Flips is_flatshare and recomputes the total inline with the same formulas as
			// priceNoChild and priceHaveChild. Setting it to 1 shows switch_select_off, and
			// setting it to 0 shows ¥0 as the difference.
			if (is_flatshare == 0) {// 不拼房
				is_flatshare = 1;
				imageWhether.setImageDrawable(getResources().getDrawable(
						R.drawable.switch_select_off));
				if(containchildprice.equals("0")){
					total_price = String.valueOf(adultNum*adultprice1
							+ (roomnum1*roomNum - adultNum)*roomsendprice1);
					tvTotalPrice.setText("¥"+total_price);
					tvDfcj.setText("¥" + (roomnum1*roomNum - adultNum)*roomsendprice1);
				}else{
					total_price = String.valueOf((roomnum1*roomNum - adultNum)*roomsendprice1+adultNum*adultprice1+childNum*childprice1);
					tvTotalPrice.setText("¥"+total_price);
					tvDfcj.setText("¥" + (roomnum1*roomNum - adultNum)*roomsendprice1);
				}

			} else if (is_flatshare == 1) {// 拼房
				is_flatshare = 0;
				imageWhether.setImageDrawable(getResources().getDrawable(
						R.drawable.switch_select_on));
				if(containchildprice.equals("0")){
					total_price = String.valueOf(adultNum*adultprice1);
					tvTotalPrice.setText("¥"+total_price);
					tvDfcj.setText("¥0");
				}else{
					total_price = String.valueOf(adultNum*adultprice1+childNum*childprice1);
					tvTotalPrice.setText("¥"+total_price);
					tvDfcj.setText("¥0");
				}

			}

			break;
		case R.id.tv_into_travel_box:
			// Submitting needs end from MyApplication and productID from the Intent; if either is
			// null, a long toast is shown and nothing is sent.
			if(end==null){
				BusinessUtil.toastLong(mContext, "获取目的地失败，请稍后重试");
				return;
			}
			if(productID==null){
				BusinessUtil.toastLong(mContext, "获取产品地址失败，请稍后重试");
				return;
			}
			MobclickAgent.onEvent(mContext, "vacation_suitcase");
			//先提交到购物车，提交成功后在去选套餐
			submitOrderToBox();

			break;
		}
	}

	/**
	 * Ceiling of adultNum divided by roomnum, counting adults only. 5 adults with roomnum "2" need
	 * 5 / 2 + 1 = 3 rooms; 4 adults need 2.
	 */
	private int getMinRooms() {
		int minRooms = 0;
		if (adultNum % Integer.valueOf(roomnum) == 0) {
			minRooms = adultNum / Integer.valueOf(roomnum);
		} else {
			minRooms = adultNum / Integer.valueOf(roomnum) + 1;
		}
		return minRooms;
	}

	/**
	 * Adults only. With is_flatshare 1, unfilled places are charged: 3 adults, roomnum1 2, 2
	 * rooms, adult price 1000 and room difference 500 give (4 - 3) * 500 = 500 extra, a total of
	 * 3500. With 0 the total is 3000 and the difference shows ¥0.
	 */
	private void priceNoChild() {
		if (is_flatshare == 0) {
			total_price = String.valueOf(adultNum*adultprice1);
			tvTotalPrice.setText("¥"+total_price);
			tvDfcj.setText("¥0");
		} else {
			total_price = String.valueOf(adultNum*adultprice1
					+ (roomnum1*roomNum- adultNum)*roomsendprice1);
			tvTotalPrice.setText("¥"+total_price);
			tvDfcj.setText("¥" + (roomnum1*roomNum - adultNum)*roomsendprice1);
		}
	}
	/**
	 * Adds childNum * childprice1, but the room difference still subtracts adults only. With the
	 * numbers above plus 1 child at 600, the total is 500 + 3000 + 600 = 4100.
	 */
	private void priceHaveChild() {
		if (is_flatshare == 0) {
			total_price = String.valueOf(adultNum*adultprice1+childNum*childprice1);
			tvTotalPrice.setText("¥"+total_price);
			tvDfcj.setText("¥0");
		} else {
			total_price = String.valueOf((roomnum1*roomNum - adultNum)*roomsendprice1+adultNum*adultprice1+childNum*childprice1);
			tvTotalPrice.setText("¥"+total_price);
			tvDfcj.setText("¥" + (roomnum1*roomNum - adultNum)*roomsendprice1);
		}
	}

	/**
	 * Pulls roomNum into the range getMinRooms to adultNum and sets the room buttons. Below the
	 * minimum it is raised to it, and above the adult count it is lowered to it. When the adult
	 * count is also 1, both buttons grey out.
	 */
	private void roomNoChild() {
		if (roomNum < adultNum && roomNum > getMinRooms()) {
			tvRoomNum.setText(roomNum + "");
			imageRoomAddTrue();
			imageRoomDownTrue();
			tvRoomNum.setText(roomNum + "");
		} else if (roomNum < adultNum && roomNum <= getMinRooms()) {
			roomNum = getMinRooms();
			imageRoomDownFalse();
			imageRoomAddTrue();
			tvRoomNum.setText(roomNum + "");
		} else if (roomNum == adultNum) {
			roomNum = adultNum;
			if(roomNum==1){
				imageRoomAddFalse();
				imageRoomDownFalse();
			}else{
				imageRoomAddFalse();
				imageRoomDownTrue();
			}
			tvRoomNum.setText(roomNum + "");

		} else if (roomNum > adultNum) {
			roomNum = adultNum;
			if(roomNum==1){
				imageRoomDownFalse();
				imageRoomAddFalse();
			}else{
				imageRoomDownTrue();
				imageRoomAddFalse();
			}
			imageRoomAddFalse();
			tvRoomNum.setText(roomNum + "");
		}
	}
	/**
	 * Same bounds and button rules as roomNoChild. The upper limit is adultNum alone, so children
	 * never raise the room ceiling.
	 */
	private void roomHaveChild(){
	    if (roomNum < adultNum && roomNum > getMinRooms()) {
            tvRoomNum.setText(roomNum + "");
            imageRoomAddTrue();
            imageRoomDownTrue();
            tvRoomNum.setText(roomNum + "");
        } else if (roomNum < adultNum && roomNum <= getMinRooms()) {
            roomNum = getMinRooms();
            imageRoomDownFalse();
            imageRoomAddTrue();
            tvRoomNum.setText(roomNum + "");
        } else if (roomNum == adultNum) {
            roomNum = adultNum;
            if(roomNum==1){
                imageRoomAddFalse();
                imageRoomDownFalse();
            }else{
                imageRoomAddFalse();
                imageRoomDownTrue();
            }
            tvRoomNum.setText(roomNum + "");

        } else if (roomNum > adultNum) {
            roomNum = adultNum;
            if(roomNum==1){
                imageRoomDownFalse();
                imageRoomAddFalse();
            }else{
                imageRoomDownTrue();
                imageRoomAddFalse();
            }
            imageRoomAddFalse();
            tvRoomNum.setText(roomNum + "");
        }
    }
    /**
     * Variant whose upper limit is adultNum + childNum, while the lower limit is still
     * getMinRooms, which counts adults only.
     */
    private void roomHaveChild1(){
	    if (roomNum < adultNum+childNum && roomNum > getMinRooms()) {
            imageRoomAddTrue();
            imageRoomDownTrue();
            tvRoomNum.setText(roomNum + "");
        } else if (roomNum < adultNum + childNum && roomNum <= getMinRooms()) {
            roomNum = getMinRooms();
            imageRoomDownFalse();
            imageRoomAddTrue();
            tvRoomNum.setText(roomNum + "");
        } else if (roomNum == adultNum + childNum) {
            roomNum = adultNum + childNum;
            if(roomNum==1){
                imageRoomAddFalse();
                imageRoomDownFalse();
            }else{
                imageRoomAddFalse();
                imageRoomDownTrue();
            }
            tvRoomNum.setText(roomNum + "");

        } else if (roomNum > adultNum + childNum) {
            roomNum = adultNum + childNum;
            if(roomNum==1){
                imageRoomDownFalse();
                imageRoomAddFalse();
            }else{
                imageRoomDownTrue();
                imageRoomAddFalse();
            }

            tvRoomNum.setText(roomNum + "");
        }
    }

	/**
	 * Each of these twelve helpers pairs the image with setEnabled, so a greyed button also stops
	 * firing onClick. Changing only the drawable would leave a grey button that still changes
	 * counts.
	 */
	private void imageAdultAddTrue() {
		imageAdultAdd.setImageDrawable(getResources().getDrawable(
				R.drawable.num_add));
		imageAdultAdd.setEnabled(true);
	}

	private void imageAdultAddFalse() {
		imageAdultAdd.setImageDrawable(getResources().getDrawable(
				R.drawable.edit_product_num_add_no_enable));
		imageAdultAdd.setEnabled(false);
	}

	private void imageAdultDownTrue() {
		imageAdultDown.setImageDrawable(getResources().getDrawable(
				R.drawable.num_down));
		imageAdultDown.setEnabled(true);
	}

	private void imageAdultDownFalse() {
		imageAdultDown.setImageDrawable(getResources().getDrawable(
				R.drawable.edit_product_num_des_no_enable));
		imageAdultDown.setEnabled(false);
	}

	private void imageChildAddTrue() {
		imageChildAdd.setImageDrawable(getResources().getDrawable(
				R.drawable.num_add));
		imageChildAdd.setEnabled(true);
	}

	private void imageChildAddFalse() {
		imageChildAdd.setImageDrawable(getResources().getDrawable(
				R.drawable.edit_product_num_add_no_enable));
		imageChildAdd.setEnabled(false);
	}

	private void imageChildDownTrue() {
		imageChildDown.setImageDrawable(getResources().getDrawable(
				R.drawable.num_down));
		imageChildDown.setEnabled(true);
	}

	private void imageChildDownFalse() {
		imageChildDown.setImageDrawable(getResources().getDrawable(
				R.drawable.edit_product_num_des_no_enable));
		imageChildDown.setEnabled(false);
	}

	private void imageRoomAddTrue() {
		imageRoomAdd.setImageDrawable(getResources().getDrawable(
				R.drawable.num_add));
		imageRoomAdd.setEnabled(true);
	}

	private void imageRoomAddFalse() {
		imageRoomAdd.setImageDrawable(getResources().getDrawable(
				R.drawable.edit_product_num_add_no_enable));
		imageRoomAdd.setEnabled(false);
	}

	private void imageRoomDownTrue() {
		imageRoomDown.setImageDrawable(getResources().getDrawable(
				R.drawable.num_down));
		imageRoomDown.setEnabled(true);
	}

	private void imageRoomDownFalse() {
		imageRoomDown.setImageDrawable(getResources().getDrawable(
				R.drawable.edit_product_num_des_no_enable));
		imageRoomDown.setEnabled(false);
	}

	/**
	 * The hardware back key leaves with the same slide transition as the back arrow. The method
	 * returns false for every key, back included.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			 finish();
			 overridePendingTransition(R.anim.in_from_left,R.anim.out_from_right);
		}
		return false;

	}

}
