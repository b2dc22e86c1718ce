/*
 * Shows add-on products (insurance, visa, local transport, WiFi) for one line product and sends
 * the chosen ones to the cart. onCreate reads party size, productID, departure time and end from
 * the Intent, then getDataFromServer posts productID through the shared Volley queue. Its response
 * handler inflates one card for each non-null product list, wires the check, stepper and detail
 * listeners, and stores per-product fields. The four flags and the counters are shared between
 * those listeners and onClick. When any flag is 1, onClick turns the stored fields into a JSON
 * array for submitOrderToBox; otherwise it returns to MainActivity.
 */
package com.ixnotix;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.beans.LinePackageBean;
import com.ixnotix.customViews.CircleImageView;
import com.ixnotix.net.ParamsUtil;
import com.ixnotix.net.SingletonRequestQueue;
import com.ixnotix.results.LinePakcageResult;
import com.ixnotix.results.SubmitToBoxResult;
import com.ixnotix.utils.BusinessUtil;
import com.ixnotix.utils.SharepreferenceUtil;
import com.ixnotix.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择套餐页面：保险、签证、当地交通、WiFi，选中的产品加入旅行箱
 */
public class LinePackagersActivity extends BaseActivity implements OnClickListener
{
	/**
	 * Holds the activity itself, so anonymous listeners can pass a Context where `this` would
	 * refer to the listener.
	 */
	private Context mContext;
	/**
	 * Obtained in onCreate before the request is sent, because the response handler uses it to
	 * inflate every product card.
	 */
	private LayoutInflater mLayoutInflater;
	/**
	 * Cards are appended here in a fixed order: insurance, visa, local, WiFi. Each is added only
	 * when its list is non-null.
	 */
	private LinearLayout layouAll;
	/** 是否未从服务器端获取到套餐（ true 为没有结果） */
	private boolean isTimeOut = true;
	/**
	 * tvTimeout starts a retry when tapped; tvInputTraBox switches between the add-to-box and
	 * view-box labels, depending on whether any flag is 1.
	 */
	private TextView tvTimeout, tvTitle,tvInputTraBox;
	private RelativeLayout layoutTimeout;
	/**
	 * Uses the library's process-wide loader instance; each card's image is shown through it with
	 * the options built in initView.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Built once in initView and shared by all four cards.
	 */
	private DisplayImageOptions options;
	private ProgressBar progressBar;

	/** 各产品是否选中（1 选中，0 未选中） */
	private int flagInsurance = 0;
	private int flagVisa = 0;
	private int flagLocal = 0;
	private int flagWifi = 0;

	/** 接收到成人和儿童数量,visa数量为两者总和 */
	private int adultNumI; // 成年人数
	private int childNumI; // 儿童数量
	/**
	 * Starts as adults plus children and is then changed only by the visa stepper, whose minus
	 * button clamps it to at least 1.
	 */
	private int total_num_visa; // visa数量
	private int adult_num_local; // local成人数
	private int kid_num_local; // local儿童数
	/**
	 * Counts WiFi devices rather than people; it starts at 1 whatever the party size is.
	 */
	private int adult_num_wifi; // wifi数量
	/**
	 * Set from the WiFi bean's day count when the response arrives, then changed by the days
	 * stepper; onClick uses it to recompute the WiFi end time.
	 */
	private int days_wifi; // wifi天数

	/** 跳转接收到的productID */
	private String productID;
	/** 跳转接收到的出行时间 */
	private String takeoffdatetime;
	/** 跳转接收到的end */
	private String end;

	/** 传值时候加的保险变量 */
	/** 保险ID */
	private String pro_id_insurance;
	/** 保险产品类型 */
	private String pro_type_insurance;
	/** 保险套餐ID */
	private String package_id_insurance;
	/** 保险产品名称 */
	private String product_name_insurance;
	/** 保险天数 */
	private String days_insurance;
	/** 保险单价 */
	private String price_insurance;
	/** 保险end */
	private String end_insurance;
	/** 保险数量 */
	private String num_insurance;
	/** 保险总价 */
	private String total_price_insurance;
	/** 保险出行时间 */
	private String start_time_insurance;
	/** 保险结束时间 */
	private String end_time_insurance;

	/** 传值时候加的local变量 */
	/** localID */
	private String pro_id_local;
	/** local产品类型 */
	private String pro_type_local;
	/** local套餐ID */
	private String package_id_local;
	/** local产品名称 */
	private String product_name_local;
	/** local 成人价格 */
	private String adult_price_local;
	/** local 儿童价格 */
	private String kid_price_local;
	/** local 天数 */
	private String days_local;
	/** local 总价格 */
	private String total_price_local;
	/** local 开始时间 */
	private String start_time_local;
	/** local 结束 */
	private String end_time_local;

	/** 传值时候加的WiFi变量 */
	/** wifiID */
	private String pro_id_wifi;
	/** wifi产品类型 */
	private String pro_type_wifi;
	/** wifi套餐ID */
	private String package_id_wifi;
	/** wifi产品名称 */
	private String product_name_wifi;
	/** wifi 价格 */
	private String adult_price_wifi;
	/** wifi 总价格 */
	private String total_price_wifi;
	/** wifi 开始时间 */
	private String start_time_wifi;
	/** wifi 结束 */
	private String end_time_wifi;

	/** 传值时候加的签证变量 */
	/** visaID */
	private String pro_id_visa;
	/** visa产品类型 */
	private String pro_type_visa;
	/** visa套餐ID */
	private String package_id_visa;
	/** visa产品名称 */
	private String product_name_visa;
	/** visa 价格 */
	private String price_visa;
	/** visa 总价格 */
	private String total_price_visa;
	/** visa 开始时间 */
	private String start_time_visa;
	/** visa 结束 */
	private String end_time_visa;
	
	private ImageView imageBack;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because initView looks up every view by id in
		// it.
		setContentView(R.layout.activity_package);
		mContext = this;
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// ------------------------接收-----start------------------
		initView();
		Intent intent = getIntent();
		// 成人数量
		adultNumI = intent.getIntExtra("adultNum", 0);
		// 儿童数量
		childNumI = intent.getIntExtra("childNum", 0);
		// 总人数
		total_num_visa = adultNumI + childNumI;
		adult_num_local = adultNumI;
		kid_num_local = childNumI;
		// WiFi starts at one device, independent of adultNumI.
		adult_num_wifi = 1;
		productID = intent.getStringExtra("productID");
		// takeoffdatetime is later parsed with Long.valueOf when the end times are built, so a
		// missing or non-numeric extra makes the response handler throw.
		takeoffdatetime = intent.getStringExtra("takeoffdatetime");
		end = intent.getStringExtra("end");
		// Called only after every counter is set, because the response handler reads them to print
		// the first prices and totals.
		getDataFromServer(productID);

		// ------------------------接收-----end------------------

		tvInputTraBox.setOnClickListener(this);
		imageBack.setOnClickListener(this);
		tvTimeout.setOnClickListener(this);
	}

	/**
	 * Begins Umeng page tracking for this screen, and counts a package_recommend event every time
	 * the page resumes; onPause ends the page record.
	 */
	protected void onResume()
	{
		super.onResume();
		/*** 统计分析 ***/
		MobclickAgent.onPageStart("LinePackagersActivity"); // 统计页面
		MobclickAgent.onEvent(mContext, "package_recommend");
	}

	protected void onPause()
	{
		super.onPause();
		/*** 统计分析 ***/
		MobclickAgent.onPageEnd("LinePackagersActivity");
	}

	/**
	 * Looks up the fixed views, sets the title and button texts, and builds the image options used
	 * by all product cards.
	 */
	private void initView()
	{
		layouAll = (LinearLayout) findViewById(R.id.layout_all);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// 返回
		imageBack = (ImageView) findViewById(R.id.image_back);
		// Replaces the layout's back icon with the close drawable; the click still goes to the
		// image_back case in onClick.
		imageBack.setImageResource(R.drawable.btn_close);
		tvTimeout = (TextView) findViewById(R.id.tv_timeout);
		layoutTimeout = (RelativeLayout) findViewById(R.id.layout_timeout);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("套餐");
		tvInputTraBox = (TextView) findViewById(R.id.tv_into_travel_box);
		tvInputTraBox.setText("加入旅行箱");

		// The load drawable is used as placeholder, for an empty URI and on failure. Images are
		// cached in memory and on disc and decoded as RGB_565 (2 bytes per pixel, no alpha).
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.load)
				.showImageForEmptyUri(R.drawable.load).showImageOnFail(R.drawable.load).cacheInMemory()
				.preProcessor(new BitmapProcessor()
				{
					@Override
					public Bitmap process(Bitmap arg0)
					{
						// 设置成正方形
						return Utils.makeAquare(arg0);
					}
				}).cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Fetches the package lists for productID and builds one card for each non-null list. Without
	 * a network it only shows the retry layout; tapping tvTimeout calls this method again.
	 */
	private void getDataFromServer(final String productID)
	{
		// When offline no request is sent and no dialog is opened, so nothing is left to close.
		if (!BusinessUtil.isNetworkConnected(mContext))
		{
			layoutTimeout.setVisibility(View.VISIBLE);

		} else
		{
			// The dialog opened here is closed on each planned exit: a JSON parse error, an
			// all-null result, the end of a successful build, and the Volley error listener.
			BusinessUtil.showMyDialog(mContext);
			layoutTimeout.setVisibility(View.GONE);
			StringRequest stringRequest = new StringRequest(Request.Method.POST,
					"http://api.travel.example/api/mproduct/package", new Response.Listener<String>()
					{
						@Override
						public void onResponse(String response)
						{
							// The result object turns the JSON into four lists; a list the
							// response does not provide stays null and its card is skipped.
							LinePakcageResult result = new LinePakcageResult(mContext);
							try
							{
								result.fromJsonToStr(new JSONObject(response));
							} catch (JSONException e)
							{
								{
									// On a parse failure the exception text is toasted, the dialog
									// is closed, and no card is built.
									e.printStackTrace();
									BusinessUtil.toastShort(mContext, e.toString());
									BusinessUtil.stopMyDialog();
									return;
								}
							}

							// Only when all four lists are null is the page treated as empty, with
							// both the timeout text and its layout made visible.
							if ((result.getInsuranceList() == null) && (result.getVisaList() == null)
									&& (result.getLocalList() == null) && (result.getWifiList() == null))
							{
								tvTimeout.setVisibility(View.VISIBLE);
								layoutTimeout.setVisibility(View.VISIBLE);
								BusinessUtil.stopMyDialog();
							} else
							{
								isTimeOut = false;
								ImageView imageSelect;
								if (result.getInsuranceList() != null)
								{
									// Only the first bean of the list is shown, so a non-null list
									// must hold at least one item.
									final LinePackageBean bean = result.getInsuranceList().get(0);
									View view = mLayoutInflater.inflate(R.layout.layout_package_insurance, null);
									imageSelect = (ImageView) view.findViewById(R.id.image_check_insurance);
									CircleImageView imageCircle = (CircleImageView) view.findViewById(R.id.image);
									TextView tvTitle = (TextView) view.findViewById(R.id.title);
									TextView tvMarPrice = (TextView) view.findViewById(R.id.market_price);
									TextView tvRePrice = (TextView) view.findViewById(R.id.reality_price);
									TextView tvNumPerson = (TextView) view.findViewById(R.id.tv_num_person);
									tvTitle.setText(bean.getTitle());
									// Market price shows the unit price as sent. Reality price is
									// the unit price times the adult count, printed as a float:
									// price "120" with 2 adults gives "¥240.0".
									tvMarPrice.setText("¥" + bean.getPrice());
									tvRePrice.setText("¥"
											+ (Float.valueOf(bean.getPrice()) * adultNumI));
									tvNumPerson.setText(String.valueOf(adultNumI));
									// 产品图片
									if (bean.getImage() != null)
									{
										imageLoader.displayImage(bean.getImage(), imageCircle, options);
									}

									// A required product is forced to checked, and its check icon
									// only shows a toast, so it cannot be deselected.
									if (bean.getRequired().equals("1"))
									{
										flagInsurance = 1;
										imageSelect.setImageDrawable(getResources().getDrawable(
												R.drawable.btn_check_select));
										imageSelect.setOnClickListener(new OnClickListener()
										{
											@Override
											public void onClick(View v)
											{
												BusinessUtil.toastShort(mContext, "此产品为必选产品");
											}
										});
									} else
									{
										// For an optional product, default1 equal to "1"
										// preselects it; any other value starts it unchecked.
										if(bean.getDefault1().equals("1")){
											flagInsurance = 1;
											imageSelect.setImageDrawable(getResources().getDrawable(
													R.drawable.btn_check_select));
										}else{
											flagInsurance = 0;
											imageSelect.setImageDrawable(getResources().getDrawable(
													R.drawable.btn_check_unselect));
										}
										
										// imageSelect is reused for every card, so each listener
										// captures its own final copy of the icon it toggles.
										final ImageView imageCheck = imageSelect;
										imageSelect.setOnClickListener(new OnClickListener()
										{
											@Override
											public void onClick(View v)
											{
												if (flagInsurance == 1)
												{
													flagInsurance = 0;
													imageCheck.setImageDrawable(getResources().getDrawable(
															R.drawable.btn_check_unselect));
												} else if (flagInsurance == 0)
												{
													flagInsurance = 1;
													imageCheck.setImageDrawable(getResources().getDrawable(
															R.drawable.btn_check_select));
												}
												// After each toggle the button label is recomputed
												// from all four flags, so it reads "view box" only
												// when nothing is selected.
												if ((flagInsurance == 0) && (flagLocal == 0) && (flagVisa == 0)
														&& (flagWifi == 0))
												{
													tvInputTraBox.setText("查看旅行箱");
												} else
												{
													tvInputTraBox.setText("加入旅行箱");
												}
											}
										});

									}

									layouAll.addView(view);

									// 需要传递的值
									pro_id_insurance = bean.getPid();
									pro_type_insurance = bean.getType();
									package_id_insurance = bean.getPackage_id();
									product_name_insurance = bean.getTitle();
									days_insurance = bean.getDays();
									price_insurance = bean.getPrice();
									end_insurance = end;
									num_insurance = String.valueOf(adultNumI);
									total_price_insurance = String.valueOf(
											adultNumI * Float.valueOf(bean.getPrice()));
									start_time_insurance = takeoffdatetime;
									// The end time adds days times 86400 to the departure value,
									// treating it as seconds: departure 1000000 with 3 days gives
									// 1259200. The day product is computed in int before widening
									// to long.
									end_time_insurance = String.valueOf(Long.valueOf(takeoffdatetime)
											+ Integer.valueOf(bean.getDays()) * 24 * 60 * 60);

								}

								if (result.getVisaList() != null)
								{
									final LinePackageBean bean = result.getVisaList().get(0);
									View view = mLayoutInflater.inflate(R.layout.layout_package_visa, null);
									LinearLayout layoutItem = (LinearLayout) view.findViewById(R.id.layout_item);
									final ImageView imageDown = (ImageView) view.findViewById(R.id.image_num_dowm);
									// The minus button starts disabled when only one person or
									// none is counted.
									if (total_num_visa <= 1)
									{
										imageDownFalse(imageDown);
									}
									ImageView imageAdd = (ImageView) view.findViewById(R.id.image_num_add);
									final TextView tvNumPersonModify = (TextView) view
											.findViewById(R.id.tv_num_person_modify);
									// Two labels show the same count, one on the modify row and
									// one on the summary row; every stepper click updates both.
									tvNumPersonModify.setText("人数" + total_num_visa);
									final TextView tvNumPerson = (TextView) view.findViewById(R.id.tv_num_person);
									tvNumPerson.setText(total_num_visa + "人");
									final LinearLayout layoutModify = (LinearLayout) view
											.findViewById(R.id.layout_modify);
									// The modify row starts hidden. tvModify shows it and hides
									// the summary row, and tvComplete reverses that.
									layoutModify.setVisibility(View.GONE);
									final LinearLayout layoutComplete = (LinearLayout) view
											.findViewById(R.id.layout_complete);
									// Every product layout uses the id image_check_insurance for
									// its check icon, so the same lookup works in all four cards.
									imageSelect = (ImageView) view.findViewById(R.id.image_check_insurance);
									TextView tvModify = (TextView) view.findViewById(R.id.tv_modify);
									TextView tvComplete = (TextView) view.findViewById(R.id.tv_complete);
									CircleImageView imageCircle = (CircleImageView) view.findViewById(R.id.image);
									TextView tvTitle = (TextView) view.findViewById(R.id.title);
									TextView tvMarPrice = (TextView) view.findViewById(R.id.market_price);
									final TextView tvRePrice = (TextView) view.findViewById(R.id.reality_price);
									tvTitle.setText(bean.getTitle());
									tvMarPrice.setText("¥" + bean.getPrice());
									tvRePrice.setText("¥" + (Float.valueOf(bean.getPrice()) * total_num_visa));
									// 产品图片
									if (bean.getImage() != null)
									{
										imageLoader.displayImage(bean.getImage(), imageCircle, options);
									}

									if (bean.getRequired().equals("1"))
									{
										flagVisa = 1;
										imageSelect.setImageDrawable(getResources().getDrawable(
												R.drawable.btn_check_select));
										imageSelect.setOnClickListener(new OnClickListener()
										{
											@Override
											public void onClick(View v)
											{
												BusinessUtil.toastShort(mContext, "此产品为必选产品");
											}
										});
									} else
									{
										if(bean.getDefault1().equals("1")){
											flagVisa = 1;
											imageSelect.setImageDrawable(getResources().getDrawable(
													R.drawable.btn_check_select));
										}else{
											flagVisa = 0;
											imageSelect.setImageDrawable(getResources().getDrawable(
													R.drawable.btn_check_unselect));
										}
										
										final ImageView imageCheck = imageSelect;
										imageSelect.setOnClickListener(new OnClickListener()
										{
											@Override
											public void onClick(View v)
											{
												if (flagVisa == 1)
												{
													flagVisa = 0;
													imageCheck.setImageDrawable(getResources().getDrawable(
															R.drawable.btn_check_unselect));
												} else if (flagVisa == 0)
												{
													flagVisa = 1;
													imageCheck.setImageDrawable(getResources().getDrawable(
															R.drawable.btn_check_select));
												}
												if ((flagInsurance == 0) && (flagLocal == 0) && (flagVisa == 0)
														&& (flagWifi == 0))
												{
													tvInputTraBox.setText("查看旅行箱");
												} else
												{
													tvInputTraBox.setText("加入旅行箱");
												}
											}
										});

									}

									tvModify.setOnClickListener(new OnClickListener()
									{
										@Override
										public void onClick(View v)
										{
											layoutModify.setVisibility(View.VISIBLE);
											layoutComplete.setVisibility(View.GONE);
										}
									});

									tvComplete.setOnClickListener(new OnClickListener()
									{
										@Override
										public void onClick(View v)
										{
											layoutModify.setVisibility(View.GONE);
											layoutComplete.setVisibility(View.VISIBLE);
										}
									});

									// Decrements the visa count and clamps it to 1, disabling the
									// minus button there: 3 becomes 2 and stays enabled, 2 becomes
									// 1 and disables it.
									imageDown.setOnClickListener(new OnClickListener()
									{
										@Override
										public void onClick(View v)
										{
											total_num_visa = total_num_visa - 1;
											if (total_num_visa <= 1)
											{
												total_num_visa = 1;
												imageDownFalse(imageDown);
												tvNumPersonModify.setText("人数" + total_num_visa);
												tvNumPerson.setText(total_num_visa + "人");
												tvRePrice
														.setText("¥" + (Float.valueOf(bean.getPrice()) * total_num_visa));
											} else
											{
												imageDownTrue(imageDown);
												tvNumPersonModify.setText("人数" + total_num_visa);
												tvNumPerson.setText(total_num_visa + "人");
												tvRePrice
														.setText("¥" + (Float.valueOf(bean.getPrice()) * total_num_visa));
											}
										}
									});

									// Adding has no upper bound and re-enables the minus button,
									// since the count is then at least 2 after starting from 1.
									imageAdd.setOnClickListener(new OnClickListener()
									{
										@Override
										public void onClick(View v)
										{
											total_num_visa = total_num_visa + 1;
											imageDownTrue(imageDown);
											tvNumPersonModify.setText("人数" + total_num_visa);
											tvNumPerson.setText(total_num_visa + "人");
											tvRePrice.setText("¥" + (Float.valueOf(bean.getPrice()) * total_num_visa));
										}
									});

									// Tapping the card body opens the visa detail page with this
									// bean's pid as visaID.
									layoutItem.setOnClickListener(new OnClickListener()
									{
										@Override
										public void onClick(View v)
										{
											Intent intent = new Intent();
											intent.putExtra("visaID", bean.getPid());
											intent.setClass(mContext, VisaDetailActivity.class);
											startActivity(intent);
										}
									});

									layouAll.addView(view);

									// 需要传递的值
									pro_id_visa = bean.getPid();
									pro_type_visa = bean.getType();
									package_id_visa = bean.getPackage_id();
									product_name_visa = bean.getTitle();
									price_visa = bean.getPrice();
									// This total reflects the count at load time only; onClick
									// recomputes it from total_num_visa before sending.
									total_price_visa = String
											.valueOf(total_num_visa * Float.valueOf(bean.getPrice()));
									start_time_visa = takeoffdatetime;
									end_time_visa = String.valueOf(Long.valueOf(takeoffdatetime)
											+ Integer.valueOf(bean.getDays()) * 24 * 60 * 60);
								}
								if (result.getLocalList() != null)
								{
									final LinePackageBean bean = result.getLocalList().get(0);
									View view = mLayoutInflater.inflate(R.layout.layout_package_local_tra, null);
									LinearLayout layoutItem = (LinearLayout) view.findViewById(R.id.layout_item);
									final TextView tvAdultNum = (TextView) view.findViewById(R.id.tv_num_adult);
									tvAdultNum.setText(adult_num_local + "人");
									final TextView tvChildNum = (TextView) view.findViewById(R.id.tv_num_child);
									tvChildNum.setText(kid_num_local + "人");
									final TextView tvAdultNumModify = (TextView) view
											.findViewById(R.id.tv_num_adult_modify);
									tvAdultNumModify.setText("成人：" + adult_num_local);
									final TextView tvChildNumModify = (TextView) view
											.findViewById(R.id.tv_num_child_modify);
									tvChildNumModify.setText("儿童：" + kid_num_local);
									final ImageView imageDownAdult = (ImageView) view
											.findViewById(R.id.image_num_dowm_adult);
									// The adult minus button is disabled at 1 or fewer adults, and
									// the child minus at 0 or fewer children, so steppers stop at
									// those floors.
									if (adult_num_local <= 1)
									{
										imageDownFalse(imageDownAdult);
									}
									final ImageView imageDownChild = (ImageView) view
											.findViewById(R.id.image_num_dowm_child);
									if (kid_num_local <= 0)
									{
										imageDownFalse(imageDownChild);
									}
									final ImageView imageAddAdult = (ImageView) view
											.findViewById(R.id.image_num_add_adult);
									final ImageView imageAddChild = (ImageView) view
											.findViewById(R.id.image_num_add_child);
									final LinearLayout layoutModify = (LinearLayout) view
											.findViewById(R.id.layout_modify);
									layoutModify.setVisibility(View.GONE);
									final LinearLayout layoutComplete = (LinearLayout) view
											.findViewById(R.id.layout_complete);
									TextView tvModify = (TextView) view.findViewById(R.id.tv_modify);
									TextView tvComplete = (TextView) view.findViewById(R.id.tv_complete);
									imageSelect = (ImageView) view.findViewById(R.id.image_check_insurance);
									CircleImageView imageCircle = (CircleImageView) view.findViewById(R.id.image);
									TextView tvTitle = (TextView) view.findViewById(R.id.title);
									TextView tvMarPrice = (TextView) view.findViewById(R.id.market_price);
									final TextView tvRePrice = (TextView) view.findViewById(R.id.reality_price);
									tvTitle.setText(bean.getTitle());
									tvMarPrice.setText("¥" + bean.getPrice());
									// The local price is adult price times adults plus kid price
									// times kids: 50 and 30 with 2 adults and 1 child gives
									// "¥130.0".
									tvRePrice.setText("¥" + ((Float.valueOf(bean.getPrice()) * adult_num_local) + (Float
											.valueOf(bean.getKid_price()) * kid_num_local)));
									// 产品图片
									if (bean.getImage() != null)
									{
										imageLoader.displayImage(bean.getImage(), imageCircle, options);
									}

									if (bean.getRequired().equals("1"))
									{
										flagLocal = 1;
										imageSelect.setImageDrawable(getResources().getDrawable(
												R.drawable.btn_check_select));
										imageSelect.setOnClickListener(new OnClickListener()
										{
											@Override
											public void onClick(View v)
											{
												BusinessUtil.toastShort(mContext, "此产品为必选产品");
											}
										});
									} else
									{
										if(bean.getDefault1().equals("1")){
											flagLocal = 1;
											imageSelect.setImageDrawable(getResources().getDrawable(
													R.drawable.btn_check_select));
										}else{
											flagLocal = 0;
											imageSelect.setImageDrawable(getResources().getDrawable(
													R.drawable.btn_check_unselect));
										}
										
										
										final ImageView imageCheck = imageSelect;
										imageSelect.setOnClickListener(new OnClickListener()
										{
											@Override
											public void onClick(View v)
											{
												if (flagLocal == 1)
												{
													flagLocal = 0;
													imageCheck.setImageDrawable(getResources().getDrawable(
															R.drawable.btn_check_unselect));
												} else if (flagLocal == 0)
												{
													flagLocal = 1;
													imageCheck.setImageDrawable(getResources().getDrawable(
															R.drawable.btn_check_select));
												}
												if ((flagInsurance == 0) && (flagLocal == 0) && (flagVisa == 0)
														&& (flagWifi == 0))
												{
													tvInputTraBox.setText("查看旅行箱");
												} else
												{
													tvInputTraBox.setText("加入旅行箱");
												}
											}
										});

									}

									tvModify.setOnClickListener(new OnClickListener()
									{
										@Override
										public void onClick(View v)
										{
											layoutModify.setVisibility(View.VISIBLE);
											layoutComplete.setVisibility(View.GONE);
										}
									});

									tvComplete.setOnClickListener(new OnClickListener()
									{
										@Override
										public void onClick(View v)
										{

											layoutModify.setVisibility(View.GONE);
											layoutComplete.setVisibility(View.VISIBLE);
										}
									});

									imageDownAdult.setOnClickListener(new OnClickListener()
									{
										@Override
										public void onClick(View v)
										{
											// There is no clamp here. The button disables itself
											// when the count reaches 1, and a disabled view does
											// not deliver clicks, so further presses do nothing.
											adult_num_local = adult_num_local - 1;
											if (adult_num_local <= 1)
											{
												imageDownFalse(imageDownAdult);
												tvAdultNum.setText(adult_num_local + "人");
												tvAdultNumModify.setText("成人：" + adult_num_local);
												tvRePrice
														.setText("¥"
																+ ((Float.valueOf(bean.getPrice()) * adult_num_local) + (Float
																		.valueOf(bean.getKid_price()) * kid_num_local)));
											} else
											{
												imageDownTrue(imageDownAdult);
												tvAdultNum.setText(adult_num_local + "人");
												tvAdultNumModify.setText("成人：" + adult_num_local);
												tvRePrice
														.setText("¥"
																+ ((Float.valueOf(bean.getPrice()) * adult_num_local) + (Float
																		.valueOf(bean.getKid_price()) * kid_num_local)));
											}
										}
									});

									imageDownChild.setOnClickListener(new OnClickListener()
									{
										@Override
										public void onClick(View v)
										{
											// Works like the adult minus but stops at 0, because
											// children are optional.
											kid_num_local = kid_num_local - 1;
											if (kid_num_local <= 0)
											{
												imageDownFalse(imageDownChild);
												tvChildNum.setText(kid_num_local + "人");
												tvChildNumModify.setText("儿童：" + kid_num_local);
												tvRePrice
														.setText("¥"
																+ ((Float.valueOf(bean.getPrice()) * adult_num_local) + (Float
																		.valueOf(bean.getKid_price()) * kid_num_local)));
											} else
											{
												imageDownTrue(imageDownChild);
												tvChildNum.setText(kid_num_local + "人");
												tvChildNumModify.setText("儿童：" + kid_num_local);
												tvRePrice
														.setText("¥"
																+ ((Float.valueOf(bean.getPrice()) * adult_num_local) + (Float
																		.valueOf(bean.getKid_price()) * kid_num_local)));
											}
										}
									});

									// Adding an adult re-enables the adult minus button and
									// reprices with the current child count.
									imageAddAdult.setOnClickListener(new OnClickListener()
									{
										@Override
										public void onClick(View v)
										{
											adult_num_local = adult_num_local + 1;
											imageDownTrue(imageDownAdult);
											tvAdultNum.setText(adult_num_local + "人");
											tvAdultNumModify.setText("成人：" + adult_num_local);
											tvRePrice
													.setText("¥"
															+ ((Float.valueOf(bean.getPrice()) * adult_num_local) + (Float
																	.valueOf(bean.getKid_price()) * kid_num_local)));
										}
									});

									imageAddChild.setOnClickListener(new OnClickListener()
									{
										@Override
										public void onClick(View v)
										{
											kid_num_local = kid_num_local + 1;
											imageDownTrue(imageDownChild);
											tvChildNum.setText(kid_num_local + "人");
											tvChildNumModify.setText("儿童：" + kid_num_local);
											tvRePrice.setText("¥"
													+ ((Float.valueOf(bean.getPrice()) * adult_num_local) + (Float
															.valueOf(bean.getKid_price()) * kid_num_local)));
										}
									});

									// Tapping the card body opens the local detail page with this
									// bean's pid as localID.
									layoutItem.setOnClickListener(new OnClickListener()
									{
										@Override
										public void onClick(View v)
										{
											Intent intent = new Intent();
											intent.putExtra("localID", bean.getPid());
											intent.setClass(mContext, LocalDetailActivity.class);
											startActivity(intent);
										}
									});

									layouAll.addView(view);

									// 需要传递的值
									pro_id_local = bean.getPid();
									pro_type_local = bean.getType();
									package_id_local = bean.getPackage_id();
									product_name_local = bean.getTitle();
									adult_price_local = bean.getPrice();
									kid_price_local = bean.getKid_price();
									days_local = bean.getDays();
									// Load-time total only; onClick rebuilds it from the current
									// adult and kid counts and the stored unit prices.
									total_price_local = String.valueOf((adult_num_local
											* Float.valueOf(bean.getPrice()))
											+ (kid_num_local * Float.valueOf(bean.getKid_price())));
									start_time_local = takeoffdatetime;
									end_time_local = String.valueOf(Long.valueOf(takeoffdatetime)
											+ Integer.valueOf(bean.getDays()) * 24 * 60 * 60);
								}
								if (result.getWifiList() != null)
								{
									final LinePackageBean bean = result.getWifiList().get(0);
									// Parses the bean's day count with Integer.valueOf, which
									// throws if the string is not a whole number.
									days_wifi = Integer.valueOf(bean.getDays());
									View view = mLayoutInflater.inflate(R.layout.layout_package_wifi, null);
									LinearLayout layoutItem = (LinearLayout) view.findViewById(R.id.layout_item);
									final TextView tvNumDays = (TextView) view.findViewById(R.id.tv_num_day);
									tvNumDays.setText(days_wifi + "天");
									final TextView tvNumNums = (TextView) view.findViewById(R.id.tv_num_num);
									tvNumNums.setText(adult_num_wifi + "个");
									final TextView tvNumDaysModify = (TextView) view
											.findViewById(R.id.tv_num_day_modify);
									tvNumDaysModify.setText("天数：" + days_wifi);
									final TextView tvNumNumsModify = (TextView) view
											.findViewById(R.id.tv_num_num_modify);
									tvNumNumsModify.setText("个数：" + adult_num_wifi);
									final ImageView imageDaysDown = (ImageView) view
											.findViewById(R.id.image_day_dowm);
									// The days and device minus buttons each start disabled at 1
									// or fewer.
									if (days_wifi <= 1)
									{
										imageDownFalse(imageDaysDown);
									}
									final ImageView imageNumsDown = (ImageView) view
											.findViewById(R.id.image_num_dowm);
									if (adult_num_wifi <= 1)
									{
										imageDownFalse(imageNumsDown);
									}
									final ImageView imageDaysAdd = (ImageView) view.findViewById(R.id.image_day_add);
									final ImageView imageNumsAdd = (ImageView) view.findViewById(R.id.image_num_add);
									final LinearLayout layoutModify = (LinearLayout) view
											.findViewById(R.id.layout_modify);
									layoutModify.setVisibility(View.GONE);
									final LinearLayout layoutComplete = (LinearLayout) view
											.findViewById(R.id.layout_complete);
									TextView tvModify = (TextView) view.findViewById(R.id.tv_modify);
									TextView tvComplete = (TextView) view.findViewById(R.id.tv_complete);
									imageSelect = (ImageView) view.findViewById(R.id.image_check_insurance);
									CircleImageView imageCircle = (CircleImageView) view.findViewById(R.id.image);
									TextView tvTitle = (TextView) view.findViewById(R.id.title);
									TextView tvMarPrice = (TextView) view.findViewById(R.id.market_price);
									final TextView tvRePrice = (TextView) view.findViewById(R.id.reality_price);
									tvTitle.setText(bean.getTitle());
									tvMarPrice.setText("¥" + bean.getPrice());
									// The WiFi price is the unit price times the device count: 20
									// with 3 devices gives "¥60.0". The day count is not part of
									// this figure.
									tvRePrice.setText("¥"
											+ (Float.valueOf(bean.getPrice()) * adult_num_wifi));
									// 产品图片
									if (bean.getImage() != null)
									{
										imageLoader.displayImage(bean.getImage(), imageCircle, options);
									}

									if (bean.getRequired().equals("1"))
									{
										flagWifi = 1;
										imageSelect.setImageDrawable(getResources().getDrawable(
												R.drawable.btn_check_select));
										imageSelect.setOnClickListener(new OnClickListener()
										{
											@Override
											public void onClick(View v)
											{
												BusinessUtil.toastShort(mContext, "此产品为必选产品");
											}
										});
									} else
									{
										if(bean.getDefault1().equals("1")){
											flagWifi = 1;
											imageSelect.setImageDrawable(getResources().getDrawable(
													R.drawable.btn_check_select));
										}else{
											flagWifi = 0;
											imageSelect.setImageDrawable(getResources().getDrawable(
													R.drawable.btn_check_unselect));
										}
										
										final ImageView imageCheck = imageSelect;
										imageSelect.setOnClickListener(new OnClickListener()
										{
											@Override
											public void onClick(View v)
											{
												if (flagWifi == 1)
												{
													flagWifi = 0;
													imageCheck.setImageDrawable(getResources().getDrawable(
															R.drawable.btn_check_unselect));
												} else if (flagWifi == 0)
												{
													flagWifi = 1;
													imageCheck.setImageDrawable(getResources().getDrawable(
															R.drawable.btn_check_select));
												}
												if ((flagInsurance == 0) && (flagLocal == 0) && (flagVisa == 0)
														&& (flagWifi == 0))
												{
													tvInputTraBox.setText("查看旅行箱");
												} else
												{
													tvInputTraBox.setText("加入旅行箱");
												}
											}
										});
									}

									tvModify.setOnClickListener(new OnClickListener()
									{
										@Override
										public void onClick(View v)
										{
											layoutModify.setVisibility(View.VISIBLE);
											layoutComplete.setVisibility(View.GONE);
										}
									});

									tvComplete.setOnClickListener(new OnClickListener()
									{
										@Override
										public void onClick(View v)
										{

											layoutModify.setVisibility(View.GONE);
											layoutComplete.setVisibility(View.VISIBLE);
										}
									});

									// Changing days updates only the day labels; the price shown
									// is recomputed from adult_num_wifi and so does not move.
									imageDaysDown.setOnClickListener(new OnClickListener()
									{
										@Override
										public void onClick(View v)
										{
											days_wifi = days_wifi - 1;
											if (days_wifi <= 1)
											{
												imageDownFalse(imageDaysDown);
												tvNumDays.setText(days_wifi + "天");
												tvNumDaysModify.setText("天数：" + days_wifi);
												tvRePrice.setText("¥" + (Float.valueOf(bean.getPrice())
														* adult_num_wifi));
											} else
											{
												imageDownTrue(imageDaysDown);
												tvNumDays.setText(days_wifi + "天");
												tvNumDaysModify.setText("天数：" + days_wifi);
												tvRePrice.setText("¥" + (Float.valueOf(bean.getPrice())
														* adult_num_wifi));
											}
										}
									});

									// Decrements the device count and disables the button once it
									// reaches 1, so later presses are ignored.
									imageNumsDown.setOnClickListener(new OnClickListener()
									{
										@Override
										public void onClick(View v)
										{
											adult_num_wifi = adult_num_wifi - 1;
											if (adult_num_wifi <= 1)
											{
												imageDownFalse(imageNumsDown);
												tvNumNums.setText(adult_num_wifi + "个");
												tvNumNumsModify.setText("个数：" + adult_num_wifi);
												tvRePrice.setText("¥"
														+ (Float.valueOf(bean.getPrice()) * adult_num_wifi));
											} else
											{
												imageDownTrue(imageNumsDown);
												tvNumNums.setText(adult_num_wifi + "个");
												tvNumNumsModify.setText("个数：" + adult_num_wifi);
												tvRePrice.setText("¥"
														+ (Float.valueOf(bean.getPrice()) * adult_num_wifi));
											}
										}
									});

									// Adding a day re-enables the days minus button; no upper
									// bound is applied.
									imageDaysAdd.setOnClickListener(new OnClickListener()
									{
										@Override
										public void onClick(View v)
										{
											days_wifi = days_wifi + 1;
											imageDownTrue(imageDaysDown);
											tvNumDays.setText(days_wifi + "天");
											tvNumDaysModify.setText("天数：" + days_wifi);
											tvRePrice
													.setText("¥" + (Float.valueOf(bean.getPrice()) * adult_num_wifi));
										}
									});

									// Adding a device re-enables the device minus button and
									// reprices at unit price times devices.
									imageNumsAdd.setOnClickListener(new OnClickListener()
									{
										@Override
										public void onClick(View v)
										{
											adult_num_wifi = adult_num_wifi + 1;
											imageDownTrue(imageNumsDown);
											tvNumNums.setText(adult_num_wifi + "个");
											tvNumNumsModify.setText("个数：" + adult_num_wifi);
											tvRePrice.setText("¥" + (Float.valueOf(bean.getPrice()) * adult_num_wifi));
										}
									});

									// Tapping the card body opens the WiFi detail page with this
									// bean's pid as wifiID.
									layoutItem.setOnClickListener(new OnClickListener()
									{
										@Override
										public void onClick(View v)
										{
											Intent intent = new Intent();
											intent.putExtra("wifiID", bean.getPid());
											intent.setClass(mContext, WifiDetailActivity.class);
											startActivity(intent);
										}
									});

									layouAll.addView(view);

									// 需要传递的值
									pro_id_wifi = bean.getPid();
									pro_type_wifi = bean.getType();
									package_id_wifi = bean.getPackage_id();
									product_name_wifi = bean.getTitle();
									adult_price_wifi = bean.getPrice();
									total_price_wifi = String.valueOf((adult_num_wifi
											* Float.valueOf(bean.getPrice())));
									start_time_wifi = takeoffdatetime;
									// This end time uses the bean's original days; onClick
									// recomputes it from days_wifi so stepper changes are sent.
									end_time_wifi = String.valueOf(Long.valueOf(takeoffdatetime)
											+ Integer.valueOf(bean.getDays()) * 24 * 60 * 60);
								}

								// Sets the first label from the required and default
								// preselections, since toggle listeners update it only after a
								// click.
								if ((flagInsurance == 0) && (flagLocal == 0) && (flagVisa == 0) && (flagWifi == 0))
								{
									tvInputTraBox.setText("查看旅行箱");
								} else
								{
									tvInputTraBox.setText("加入旅行箱");
								}
								BusinessUtil.stopMyDialog();
							}
						}
					}, new Response.ErrorListener()
					{
						@Override
						public void onErrorResponse(VolleyError error)
						{
							// A network or server error closes the dialog and shows the retry
							// layout; no cards are built.
							BusinessUtil.stopMyDialog();
							layoutTimeout.setVisibility(View.VISIBLE);
						}
					})
			{
				@Override
				protected Map<String, String> getParams() throws AuthFailureError
				{
					// POST parameters come from ParamsUtil.getMap, built from the endpoint URL and
					// productID; Volley calls this when the request is sent.
					Map<String, String> map = ParamsUtil.getMap(mContext,
							"http://api.travel.example/api/mproduct/package", productID);
					return map;
				}
			};
			// 通过 SingleRequestQueue 类一个单例的请求队列
			SingletonRequestQueue.getInstance(mContext).getRequestQueue().add(stringRequest);
		}
	}

	/**
	 * Restores the plus icon and enables the view so its click listener fires again.
	 */
	private void imageAddTrue(ImageView image)
	{
		image.setImageDrawable(getResources().getDrawable(R.drawable.num_add));
		image.setEnabled(true);
	}

	/**
	 * Shows the greyed plus icon and disables the view, so clicks no longer reach its listener.
	 */
	private void imageAddFalse(ImageView image)
	{
		image.setImageDrawable(getResources().getDrawable(R.drawable.edit_product_num_add_no_enable));
		image.setEnabled(false);
	}

	/**
	 * Used whenever a count rises above its floor: it restores the minus icon and re-enables
	 * clicks.
	 */
	private void imageDownTrue(ImageView image)
	{
		image.setImageDrawable(getResources().getDrawable(R.drawable.num_down));
		image.setEnabled(true);
	}

	/**
	 * Used when a count reaches its floor: the greyed icon and the disabled state stop further
	 * decrements.
	 */
	private void imageDownFalse(ImageView image)
	{
		image.setImageDrawable(getResources().getDrawable(R.drawable.edit_product_num_des_no_enable));
		image.setEnabled(false);
	}
	
	/**
	 * Posts the selected products as a JSON array string together with the stored user id. On
	 * success it returns to MainActivity.
	 */
	private void submitOrderToBox(final JSONArray jsonA)
	{
		// The network warning is shown first; the request is then built and queued whether or not
		// a network is present.
		BusinessUtil.noNetworkWarn(mContext);

		// 弹出progressDialog
		BusinessUtil.showMyDialog(mContext);

		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.travel.example/api/mcart/add",
				new Response.Listener<String>()
				{
					@Override
					public void onResponse(String response)
					{
						SubmitToBoxResult result = new SubmitToBoxResult(mContext);
						try
						{
							result.fromJsonToStr(new JSONObject(response));
						} catch (JSONException e)
						{
							e.printStackTrace();
							BusinessUtil.toastShort(mContext, e.toString());
							BusinessUtil.stopMyDialog();
							return;
						}
						// Only a successful result leaves the page; on failure the user stays here
						// with the dialog closed and may press the button again.
						if (result.isSuccess())
						{
							Intent intent = new Intent();
							intent.putExtra("flag", 100);
							// CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the
							// front and finishes the activities above it. The flag extra of 100
							// tells MainActivity which state to show.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
							intent.setClass(mContext, MainActivity.class);
							startActivity(intent);
						}
						BusinessUtil.stopMyDialog();
					}
				}, new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError error)
					{
						// On a Volley error only the dialog is closed; the selection remains for
						// another attempt.
						BusinessUtil.stopMyDialog();
					}
				})
		{
			@Override
			protected Map<String, String> getParams() throws AuthFailureError
			{
				// Parameters are built from the endpoint URL, the user id read from shared
				// preferences, and the serialized product array.
				Map<String, String> map = ParamsUtil.getMap(mContext, "https://api.travel.example/api/mcart/add",
						SharepreferenceUtil.getUserId(mContext), jsonA.toString());
				return map;
			}
		};
		// 通过 SingleRequestQueue 类一个单例的请求队列
		SingletonRequestQueue.getInstance(mContext).getRequestQueue().add(stringRequest);
	}
	
	/**
	 * Intercepts the back key and restarts MainActivity with the same flag and intent flags used
	 * by the close button.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				Intent intent = new Intent();
				intent.putExtra("flag", 100);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.setClass(mContext, MainActivity.class);
				startActivity(intent);
				break;
		}
		// Returns false for every key code, so no key is reported as handled, back included.
		return false;
	}
	/**
	 * Called when a view has been clicked.
	 * 
	 * @param v
	 *            The view that was clicked.
	 */
	@Override
	public void onClick(View v)
	{
		// One handler serves the close icon, the retry text and the box button, chosen by view id.
		switch (v.getId())
		{
			case R.id.image_back:
				Intent intent = new Intent();
				intent.putExtra("flag", 100);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.setClass(mContext, MainActivity.class);
				startActivity(intent);
				break;

			case R.id.tv_timeout:
				// Retrying re-runs the whole load with the productID saved in onCreate.
				getDataFromServer(productID);
				break;

			case R.id.tv_into_travel_box:
				// Collects one key for each selected product type; it is sent only as analytics
				// data with the suitcase event.
				HashMap<String, String> map = new HashMap<String, String>();
				// With nothing selected the button acts as "view box" and just returns to
				// MainActivity, without a request.
				if ((flagInsurance == 0) && (flagVisa == 0) && (flagLocal == 0) && (flagWifi == 0))
				{
					Intent intent1 = new Intent();
					intent1.putExtra("flag", 100);
					intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent1.setClass(mContext, MainActivity.class);
					startActivity(intent1);
				} else
				{
					// Products are appended in the order insurance, visa, local, WiFi, and only
					// those whose flag is 1.
					JSONArray jsonArray = new JSONArray();
					if (flagInsurance == 1)
					{
						map.put("insurance", "insurance");

						JSONObject jsonUnit = new JSONObject();
						try
						{
							jsonUnit.put("pro_id", pro_id_insurance);
							jsonUnit.put("pro_type", pro_type_insurance);
							jsonUnit.put("package_id", package_id_insurance);
							jsonUnit.put("product_name", product_name_insurance);
							jsonUnit.put("days", days_insurance);
							jsonUnit.put("price", price_insurance);
							jsonUnit.put("end", end_insurance);
							jsonUnit.put("num", num_insurance);
							jsonUnit.put("total_price", total_price_insurance);
							jsonUnit.put("start_time", start_time_insurance);
							jsonUnit.put("end_time", end_time_insurance);
							jsonArray.put(jsonUnit);
						} catch (JSONException e)
						{
							// If any put throws, jsonArray.put is skipped and that product is left
							// out of the submission while the others are still sent.
							e.printStackTrace();
						}
					}

					if (flagVisa == 1)
					{
						map.put("visa", "visa");
						JSONObject jsonUnit = new JSONObject();
						try
						{
							jsonUnit.put("pro_id", pro_id_visa);
							jsonUnit.put("pro_type", pro_type_visa);
							jsonUnit.put("package_id", package_id_visa);
							jsonUnit.put("product_name", product_name_visa);
							jsonUnit.put("price", price_visa);
							// Visa is sent as total_num, and its total is rebuilt from the stepper
							// count: 3 people at price "80" gives "240.0".
							jsonUnit.put("total_num", String.valueOf(total_num_visa));
							total_price_visa = String.valueOf(total_num_visa * Float.valueOf(price_visa));
							jsonUnit.put("total_price", total_price_visa);
							jsonUnit.put("start_time", start_time_visa);
							jsonUnit.put("end_time", end_time_visa);
							jsonArray.put(jsonUnit);
						} catch (JSONException e)
						{
							e.printStackTrace();
						}
					}
					if (flagLocal == 1)
					{
						map.put("local", "local");
						JSONObject jsonUnit = new JSONObject();
						try
						{
							jsonUnit.put("pro_id", pro_id_local);
							jsonUnit.put("pro_type", pro_type_local);
							jsonUnit.put("package_id", package_id_local);
							jsonUnit.put("product_name", product_name_local);
							jsonUnit.put("adult_price", adult_price_local);
							jsonUnit.put("adult_num", String.valueOf(adult_num_local));
							jsonUnit.put("kid_price", kid_price_local);
							jsonUnit.put("kid_num", String.valueOf(kid_num_local));
							jsonUnit.put("days", days_local);
							// The local total is rebuilt from the current steppers: 1 adult at
							// "50" and 2 kids at "30" give "110.0".
							total_price_local = String.valueOf((adult_num_local * Float.valueOf(adult_price_local))
									+ (kid_num_local * Float.valueOf(kid_price_local)));
							jsonUnit.put("total_price", total_price_local);
							jsonUnit.put("start_time", start_time_local);
							jsonUnit.put("end_time", end_time_local);
							jsonArray.put(jsonUnit);
						} catch (JSONException e)
						{
							e.printStackTrace();
						}
					}

					if (flagWifi == 1)
					{
						map.put("wifi", "wifi");
						JSONObject jsonUnit = new JSONObject();
						try
						{
							jsonUnit.put("pro_id", pro_id_wifi);
							jsonUnit.put("pro_type", pro_type_wifi);
							jsonUnit.put("package_id", package_id_wifi);
							jsonUnit.put("product_name", product_name_wifi);
							jsonUnit.put("adult_price", adult_price_wifi);
							jsonUnit.put("adult_num", String.valueOf(adult_num_wifi));
							jsonUnit.put("days", String.valueOf(days_wifi));
							total_price_wifi = String.valueOf((adult_num_wifi * Float.valueOf(adult_price_wifi)));
							// The WiFi end time is recomputed from the stepper days: departure
							// 1000000 with 5 days gives 1432000. Its total still uses devices
							// only.
							end_time_wifi = String.valueOf(Long.valueOf(takeoffdatetime) + days_wifi * 24 * 60 * 60);
							jsonUnit.put("total_price", total_price_wifi);
							jsonUnit.put("start_time", start_time_wifi);
							jsonUnit.put("end_time", end_time_wifi);
							jsonArray.put(jsonUnit);
						} catch (JSONException e)
						{
							e.printStackTrace();
						}
					}
					/*** 统计分析 ***/
					MobclickAgent.onEvent(mContext, "package_recommend_button_suitcase", map);

					// Hands the array to submitOrderToBox, which serializes it into the request
					// parameters when Volley sends the request.
					submitOrderToBox(jsonArray);
				}
				break;
		}

	}
}
