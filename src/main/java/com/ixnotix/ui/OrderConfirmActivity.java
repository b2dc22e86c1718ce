/*
 * Shows an order-confirmation screen for one main product and its optional add-on products, works
 * out the amount payable, and passes the order to the contacts step. onCreate reads the launch
 * extras, binds the views, and picks one of four fill methods by product type. Each fill method
 * writes its own labels into the same fixed grid of text views and sets basePrice. Add-on rows are
 * built with inflateItem and bindItem, whose per-type price methods store each row's total on the
 * item. updateTotal sums basePrice, the itinerary items and the selected other items, then takes
 * off the coupon, and the next button serializes everything through buildOrderJson.
 */
package com.ixnotix.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixnotix.R;
import com.ixnotix.adapter.PackageAdapter;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.beans.PackageProduct;
import com.ixnotix.customViews.MyListView;
import com.ixnotix.net.SingletonRequestQueue;
import com.ixnotix.utils.BusinessUtil;
import com.ixnotix.utils.SharepreferenceUtil;
import com.ixnotix.utils.Utils;
import com.ixnotix.ContactsMessageActivity;
import com.ixnotix.util.DateFormatter;
import com.ixnotix.util.PriceFormatter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderConfirmActivity extends BaseActivity implements View.OnClickListener
{
	public static final String TAG = OrderConfirmActivity.class.getSimpleName();

	/**
	 * Set to this activity in onCreate; it is used for dp conversion, the request queue and
	 * toasts.
	 */
	Context context;
	private LayoutInflater inflater;
	/**
	 * The launch bundle is kept for the whole lifetime of the screen. The fill methods, bindItem
	 * and buildOrderJson read keys straight from it, so the rest of the screen is only set up when
	 * it is non-null.
	 */
	Bundle extras;

	LinearLayout contentLayout;
	LinearLayout defaultLayout;
	ProgressBar progressBar;

	private TextView titleView;
	private ImageView backButton;

	private ImageView leftIconView;
	private TextView mainTitleView;

	private ImageView mainImageView;
	/**
	 * These fields are named after grid positions in the layout, but each fill method gives them
	 * its own meaning. In the itinerary layout, for example, adultPriceView shows the kid count
	 * and kidInfoView shows the unit price.
	 */
	private TextView adultInfoView;// 成人信息
	private TextView adultPriceView;// 成人单价
	private TextView detailView;
	private TextView kidInfoView;// 儿童信息
	private TextView kidPriceView;// 儿童单价
	private TextView endTimeView;
	private TextView startTimeView;
	private TextView totalPriceView;

	ImageView backgroundImageView;
	private TextView travelBoxView;

	MyListView requestListView;
	private TextView totalMoneyView;
	EditText discountInput;
	TextView discountView;
	TextView couponNameView;
	TextView completeButton;

	TextView defaultView;
	private TextView nextButton;

	PackageAdapter adapter;

	/**
	 * itineraryItems are always counted in updateTotal and always written by buildOrderJson.
	 * otherItems count only when their selected flag is "1".
	 */
	List<PackageProduct> otherItems;
	List<PackageProduct> itineraryItems;

	/**
	 * Copied from the extras by readExtras. adultNum, kidNum, days and startTime are later parsed
	 * as numbers in updateTotal and buildOrderJson.
	 */
	private String productId;
	private String productType;
	private String days;
	private String startTime;
	private String endTime;
	private String adultNum;
	private String kidNum;

	/**
	 * basePrice is the main product's total_price, parsed by a fill method; it stays 0 when that
	 * extra is missing or, for itineraries, equal to "0". totalAmount holds the result of the last
	 * updateTotal.
	 */
	private float basePrice = 0;
	private float totalAmount = 0;

	/**
	 * couponDiscount is subtracted by updateTotal and reset to 0 whenever updateTotal
	 * recalculates. onClick forwards the coupon extras only while couponDiscount is above 0.
	 */
	float couponDiscount = 0;
	String couponMoney = "0";

	String couponId;
	String couponName;

	// ImageLoader
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * This is assigned by initViews, so each instance uses the options it built.
	 */
	private DisplayImageOptions imageOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_confirm);
		context = this;
		inflater = LayoutInflater.from(context);

		// Without extras nothing below runs, so the screen stays as inflated and no click
		// listeners are set.
		extras = getIntent().getExtras();
		if (extras != null)
		{
			// The order matters. readExtras must come first because fillItineraryView uses
			// adultNum and kidNum. initViews must run before any fill method because those methods
			// use the view fields and imageOptions.
			readExtras(extras);
			initViews();
			// The type comes from the "pro_type" extra. A type matching none of the four branches
			// leaves the grid as inflated and basePrice at 0.
			if (productType.equals(BusinessUtil.ProductType.itinerary.toString()))
			{
				fillItineraryView();
				// Only itinerary products load package contents. loadPackage hides the content
				// layout while the request is pending.
				loadPackage(productId);
			}
			else if (productType.equals(BusinessUtil.ProductType.local.toString()))
			{
				fillLocalView();
			}
			else if (productType.equals(BusinessUtil.ProductType.wifi.toString()))
			{
				fillWifiView();
			}
			else if (productType.equals(BusinessUtil.ProductType.visa.toString()))
			{
				fillVisaView();
			}
			// Passing true also resets the coupon area to input mode, so the screen opens with no
			// discount applied.
			updateTotal(itineraryItems, otherItems, true);

			backButton.setOnClickListener(this);
			completeButton.setOnClickListener(this);
			nextButton.setOnClickListener(this);
		}
	}

	/**
	 * The local icon is sized 47x18 dp, wider than the 35x18 dp used by the other types.
	 */
	private void fillLocalView()
	{
		leftIconView.setImageResource(R.drawable.order_confirm_local);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) leftIconView.getLayoutParams();
		layoutParams.height = Utils.dip2px(context, 18.0F);
		layoutParams.width = Utils.dip2px(context, 47.0F);
		leftIconView.setLayoutParams(layoutParams);
		mainTitleView.setText(extras.getString("product_name"));
		imageLoader.displayImage(extras.getString("imageUrl"), mainImageView, imageOptions);
		detailView.setVisibility(View.GONE);
		endTimeView.setVisibility(View.GONE);
		startTimeView.setVisibility(View.GONE);

		// The adult count and adult price rows appear only when their extras are present.
		if (extras.getString("adult_num") != null)
		{
			adultInfoView.setText("成人:" + extras.getString("adult_num") + "人");
		}
		else
		{
			adultInfoView.setVisibility(View.GONE);
		}
		if (extras.getString("adult_price") != null)
		{
			adultPriceView.setText("成人单价:" + "\u00A5" + extras.getString("adult_price"));
		}
		else
		{
			adultPriceView.setVisibility(View.GONE);
		}
		// kid_num is parsed as an integer. Both kid rows show only when it is above 0, and the kid
		// price row also needs kid_price.
		if (Integer.valueOf(extras.getString("kid_num")) > 0)
		{
			kidInfoView.setText("儿童:" + extras.getString("kid_num") + "人");
		}
		else
		{
			kidInfoView.setVisibility(View.GONE);
		}
		if (Integer.valueOf(extras.getString("kid_num")) > 0)
		{
			if (extras.getString("kid_price") != null)
			{
				kidPriceView.setText("儿童单价:" + "\u00A5" + extras.getString("kid_price"));
			}
			else
			{
				kidPriceView.setVisibility(View.GONE);
			}
		}
		else
		{
			kidPriceView.setVisibility(View.GONE);
		}
		// total_price is both shown and parsed into basePrice; for example, "1280.5" gives
		// basePrice 1280.5 for the later total.
		if (extras.getString("total_price") != null)
		{
			totalPriceView.setText("\u00A5" + extras.getString("total_price"));
			basePrice = Float.valueOf(extras.getString("total_price"));
		}
		else
		{
			totalPriceView.setVisibility(View.GONE);
		}
	}

	/**
	 * In the visa layout, the kid info slot holds the departure date and the end time slot holds
	 * the return date, both formatted through DateFormatter. The kid price and start time slots
	 * are hidden.
	 */
	private void fillVisaView()
	{
		leftIconView.setImageResource(R.drawable.order_confirm_visa);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) leftIconView.getLayoutParams();
		layoutParams.height = Utils.dip2px(context, 18.0F);
		layoutParams.width = Utils.dip2px(context, 35.0F);
		leftIconView.setLayoutParams(layoutParams);
		mainTitleView.setText(extras.getString("product_name"));
		imageLoader.displayImage(extras.getString("imageUrl"), mainImageView, imageOptions);
		detailView.setVisibility(View.GONE);
		kidPriceView.setVisibility(View.GONE);
		startTimeView.setVisibility(View.GONE);

		if (extras.getString("adult_num") != null)
		{
			adultInfoView.setText("人数:" + extras.getString("adult_num") + "人");
		}
		else
		{
			adultInfoView.setVisibility(View.GONE);
		}
		if (extras.getString("adult_price") != null)
		{
			adultPriceView.setText("单价:" + "\u00A5" + extras.getString("adult_price"));
		}
		else
		{
			adultPriceView.setVisibility(View.GONE);
		}
		if (extras.getString("start_time") != null)
		{
			kidInfoView.setText("出发时间:" + DateFormatter.formatDate(extras.getString("start_time")));
		}
		else
		{
			kidInfoView.setVisibility(View.GONE);
		}
		if (extras.getString("end_time") != null)
		{
			endTimeView.setText("返回时间:" + DateFormatter.formatDate(extras.getString("end_time")));
		}
		else
		{
			endTimeView.setVisibility(View.GONE);
		}
		if (extras.getString("total_price") != null)
		{
			totalPriceView.setText("\u00A5" + extras.getString("total_price"));
			basePrice = Float.valueOf(extras.getString("total_price"));
		}
		else
		{
			totalPriceView.setVisibility(View.GONE);
		}
	}

	/**
	 * In the WiFi layout, the grid slots hold in turn: the count, the days, the unit price, the
	 * pickup time and the return time. Only the kid price and start time slots are hidden.
	 */
	private void fillWifiView()
	{
		leftIconView.setImageResource(R.drawable.order_confirm_wifi);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) leftIconView.getLayoutParams();
		layoutParams.height = Utils.dip2px(context, 18.0F);
		layoutParams.width = Utils.dip2px(context, 35.0F);
		leftIconView.setLayoutParams(layoutParams);
		mainTitleView.setText(extras.getString("product_name"));
		imageLoader.displayImage(extras.getString("imageUrl"), mainImageView, imageOptions);
		kidPriceView.setVisibility(View.GONE);
		startTimeView.setVisibility(View.GONE);

		if (extras.getString("adult_num") != null)
		{
			adultInfoView.setText("个数:" + extras.getString("adult_num") + "个");
		}
		else
		{
			adultInfoView.setVisibility(View.GONE);
		}
		if (extras.getString("days") != null)
		{
			adultPriceView.setText("天数:" + extras.getString("days") + "天");
		}
		else
		{
			adultPriceView.setVisibility(View.GONE);
		}
		if (extras.getString("adult_price") != null)
		{
			detailView.setText("单价:" + "\u00A5" + extras.getString("adult_price"));
		}
		else
		{
			detailView.setVisibility(View.GONE);
		}
		if (extras.getString("start_time") != null)
		{
			kidInfoView.setText("取货时间:" + DateFormatter.formatDate(extras.getString("start_time")));
		}
		else
		{
			kidInfoView.setVisibility(View.GONE);
		}
		if (extras.getString("end_time") != null)
		{
			endTimeView.setText("还货时间:" + DateFormatter.formatDate(extras.getString("end_time")));
		}
		else
		{
			endTimeView.setVisibility(View.GONE);
		}
		if (extras.getString("total_price") != null)
		{
			totalPriceView.setText("\u00A5" + extras.getString("total_price"));
			basePrice = Float.valueOf(extras.getString("total_price"));
		}
		else
		{
			totalPriceView.setVisibility(View.GONE);
		}
	}

	/**
	 * Every row here is hidden when its value is null or empty, and for counts, rooms and total
	 * also when it is "0".
	 */
	private void fillItineraryView()
	{
		// set icon image
		if (extras.getString("is_cruises") != null && extras.getString("is_cruises").equals("1"))
		{
			leftIconView.setImageResource(R.drawable.order_confirm_liner);
		}
		else
		{
			leftIconView.setImageResource(R.drawable.order_confirm_itinerary);
		}
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) leftIconView.getLayoutParams();
		layoutParams.height = Utils.dip2px(context, 18.0F);
		layoutParams.width = Utils.dip2px(context, 35.0F);
		leftIconView.setLayoutParams(layoutParams);
		mainTitleView.setText(extras.getString("product_name"));
		imageLoader.displayImage(extras.getString("imageUrl"), mainImageView, imageOptions);

		if (adultNum != null && !adultNum.equals("") && !adultNum.equals("0"))
		{
			adultInfoView.setText("成人:" + adultNum + "人");
		}
		else
		{
			adultInfoView.setVisibility(View.GONE);
		}
		if (kidNum != null && !kidNum.equals("") && !kidNum.equals("0"))
		{
			adultPriceView.setText("儿童:" + kidNum + "人");
		}
		else
		{
			adultPriceView.setVisibility(View.GONE);
		}
		if (extras.getString("total_room") != null && !extras.getString("total_room").equals("") && !extras.getString("total_room").equals("0"))
		{
			detailView.setText("房间:" + extras.getString("total_room") + "间");
		}
		else
		{
			detailView.setVisibility(View.GONE);
		}
		if (extras.getString("adult_price") != null && !extras.getString("adult_price").equals(""))
		{
			kidInfoView.setText("单价:" + "\u00A5" + extras.getString("adult_price"));
		}
		else
		{
			kidInfoView.setVisibility(View.GONE);
		}
		if (extras.getString("dfcj") != null && !extras.getString("dfcj").equals("") && !extras.getString("dfcj").equals("\u00A50"))
		{
			kidPriceView.setText("房差:" + extras.getString("dfcj"));
		}
		else
		{
			kidPriceView.setVisibility(View.GONE);
		}
		if (extras.getString("type_name") != null && !extras.getString("type_name").equals(""))
		{
			endTimeView.setText("套餐类型:" + extras.getString("type_name"));
		}
		else
		{
			endTimeView.setVisibility(View.GONE);
		}
		if (extras.getString("start_time") != null && !extras.getString("start_time").equals(""))
		{
			startTimeView.setText("出游时间:" + DateFormatter.formatDate(extras.getString("start_time")));
		}
		else
		{
			startTimeView.setVisibility(View.GONE);
		}
		// A total of "0" hides the total and leaves basePrice at 0.
		if (extras.getString("total_price") != null && !extras.getString("total_price").equals("") && !extras.getString("total_price").equals("0"))
		{
			totalPriceView.setText("\u00A5" + extras.getString("total_price"));
			basePrice = Float.valueOf(extras.getString("total_price"));
		}
		else
		{
			totalPriceView.setVisibility(View.GONE);
		}
	}

	/**
	 * endTime is read from the key "end", while the fill methods read "end_time" directly from the
	 * extras. endTime is only written into insurance entries by buildOrderJson.
	 */
	private void readExtras(Bundle extras)
	{
		if (extras != null)
		{
			productType = extras.getString("pro_type");
			productId = extras.getString("pro_id");
			kidNum = extras.getString("kid_num");
			adultNum = extras.getString("adult_num");
			startTime = extras.getString("start_time");
			endTime = extras.getString("end");
			days = extras.getString("days");
		}
	}

	/**
	 * Binds every view field once. The travel box, coupon name and default text start hidden, and
	 * the header title is set to the order-confirm string.
	 */
	private void initViews()
	{
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		contentLayout = (LinearLayout) findViewById(R.id.layout_all);
		defaultLayout = (LinearLayout) findViewById(R.id.layout_default);
		backButton = (ImageView) findViewById(R.id.image_back);
		leftIconView = (ImageView) findViewById(R.id.image_main_title_left);
		mainImageView = (ImageView) findViewById(R.id.image_main);
		backgroundImageView = (ImageView) findViewById(R.id.image_background);
		discountInput = (EditText) findViewById(R.id.et_intput_discount);
		requestListView = (MyListView) findViewById(R.id.listview_request);
		travelBoxView = (TextView) findViewById(R.id.tv_into_travel_box);
		travelBoxView.setVisibility(View.GONE);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.order_confirm));
		mainTitleView = (TextView) findViewById(R.id.tv_main_title);
		adultInfoView = (TextView) findViewById(R.id.tv_00);
		adultPriceView = (TextView) findViewById(R.id.tv_01);
		detailView = (TextView) findViewById(R.id.tv_02);
		kidInfoView = (TextView) findViewById(R.id.tv_10);
		kidPriceView = (TextView) findViewById(R.id.tv_11);
		endTimeView = (TextView) findViewById(R.id.tv_20);
		startTimeView = (TextView) findViewById(R.id.tv_30);
		totalPriceView = (TextView) findViewById(R.id.tv_31);
		completeButton = (TextView) findViewById(R.id.tv_complete);
		discountView = (TextView) findViewById(R.id.tv_intput_discount);
		couponNameView = (TextView) findViewById(R.id.tv_coupon_name);
		couponNameView.setVisibility(View.GONE);
		totalMoneyView = (TextView) findViewById(R.id.tv_totoal_money);
		nextButton = (TextView) findViewById(R.id.tv_next);
		defaultView = (TextView) findViewById(R.id.tv_default);
		defaultView.setVisibility(View.GONE);

		// The stub, empty-URI and failure images all use the same drawable. Images are cached in
		// memory and on disc, and RGB_565 uses two bytes per pixel with no alpha channel.
		imageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.load_ixnotix_rect1).showImageForEmptyUri(R.drawable.load_ixnotix_rect1)
				.showImageOnFail(R.drawable.load_ixnotix_rect1).cacheInMemory().preProcessor(new OrderImageDisplayer(this)).cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	/**
	 * Hides the content and shows the progress bar, then queues a package request that receives
	 * this activity, its response and error listeners, and the product id.
	 */
	private void loadPackage(String id)
	{
		contentLayout.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		String url = "http://api.travel.example/api/mproduct/package";
		PackageRequest request = new PackageRequest(this, 1, url, new PackageResponseListener(this), new PackageErrorListener(this), id);
		SingletonRequestQueue.getInstance(context).getRequestQueue().add(request);
	}

	/**
	 * Total example: basePrice 1000, plus a WiFi item with 5 days at 20 (100), plus another item
	 * priced 50 with kid price 30 for 2 adults and 1 kid (130), plus a selected other item cached
	 * at 80, minus a coupon of 50, gives 1260.
	 */
	void updateTotal(List<PackageProduct> itineraryItems, List<PackageProduct> otherItems, boolean isRecaculate)
	{
		// A recalculation drops the coupon: the discount becomes 0, the code input comes back, and
		// the button label returns to "使用", which onClick reads as its mode flag.
		if (isRecaculate)
		{
			couponDiscount = 0;
			discountInput.setVisibility(View.VISIBLE);
			discountView.setVisibility(View.GONE);
			completeButton.setText("使用");
			couponNameView.setVisibility(View.GONE);
		}

		totalAmount = 0;

		totalAmount += basePrice;
		if (itineraryItems != null)
		{
			for (int i = 0; i < itineraryItems.size(); i++)
			{

				PackageProduct item = itineraryItems.get(i);
				float subtotal = 0;
				// A WiFi itinerary item costs days times price, with no people count. Missing,
				// empty or "null" days give 0.
				if (item.getProType().equals(BusinessUtil.ProductType.wifi.toString()))
				{
					// 计算wifi
					int number = 0;
					if (item.getDays() != null && !item.getDays().equals("") && !item.getDays().equals("null"))
					{
						number = Integer.valueOf(item.getDays());
					}
					if (item.getPrice() != null && !item.getPrice().equals("") && !item.getPrice().equals("null"))
					{
						subtotal = number * Float.valueOf(item.getPrice());
					}
					totalAmount += subtotal;
				}
				else
				{
					// Uses the activity-level adult and kid counts rather than the item's. When
					// there is no kid price, every person pays the adult price. When there is no
					// price, the item adds 0.
					if (item.getPrice() != null && !item.getPrice().equals("") && !item.getPrice().equals("null"))
					{
						if (item.getKidPrice() != null && !item.getKidPrice().equals("") && !item.getKidPrice().equals("null"))
						{
							float kidSubTotal = Integer.valueOf(kidNum) * Float.valueOf(item.getKidPrice());
							float adultSubTotal = Integer.valueOf(adultNum) * Float.valueOf(item.getPrice());
							subtotal = kidSubTotal + adultSubTotal;
						}
						else
						{
							float totalNumber = Integer.valueOf(kidNum) + Integer.valueOf(adultNum);
							subtotal = totalNumber * (Float.valueOf(item.getPrice()));
						}
					}
					totalAmount += subtotal;
				}

			}
		}

		if (otherItems != null)
		{
			for (int j = 0; j < otherItems.size(); j++)
			{
				// Other items add the total cached on them by showTotalPrice, showVisaPrice or
				// showWifiPrice, and only when selected is "1".
				if (otherItems.get(j).getSelected().equals("1"))
				{
					totalAmount += otherItems.get(j).getTotalPrice();
				}
			}

		}

		// The discount is clamped so the payable amount never goes below 0; for example, a total
		// of 300 with a 500 coupon becomes 0.
		if (couponDiscount > 0)
		{
			if ((totalAmount - couponDiscount) <= 0)
			{
				totalAmount = 0;

			}
			else
			{
				totalAmount = totalAmount - couponDiscount;
			}
		}
		// When PriceFormatter.isInteger accepts the amount, it is shown cast to int, so 1260.0
		// displays as "1260".
		if (PriceFormatter.isInteger(totalAmount))
		{
			totalMoneyView.setText("" + (int) totalAmount);
		}
		else
		{
			totalMoneyView.setText("" + totalAmount);
		}
	}

	/**
	 * Inflates one add-on row with no parent and caches its child views in the given holder. The
	 * edit panel starts hidden until the toggle listener is used.
	 */
	View inflateItem(ItemHolder itemHolder)
	{
		View itemView = inflater.inflate(R.layout.item_order_confirm_default_packager, null);
		itemHolder.editLayout = (LinearLayout) itemView.findViewById(R.id.layout_edit);
		itemHolder.editLayout.setVisibility(View.GONE);
		itemHolder.editLeftLayout = (LinearLayout) itemView.findViewById(R.id.layout_edit_0);
		itemHolder.editRightLayout = (LinearLayout) itemView.findViewById(R.id.layout_edit_1);
		itemHolder.checkboxLayout = (RelativeLayout) itemView.findViewById(R.id.layout_checkbox);
		itemHolder.titleView = (TextView) itemView.findViewById(R.id.tv_title);
		itemHolder.totalView = (TextView) itemView.findViewById(R.id.tv_totle_money);
		itemHolder.tagView = (TextView) itemView.findViewById(R.id.tv_0);
		itemHolder.priceView = (TextView) itemView.findViewById(R.id.tv_1);
		itemHolder.infoView = (TextView) itemView.findViewById(R.id.tv_2);
		itemHolder.extraView = (TextView) itemView.findViewById(R.id.tv_3);
		itemHolder.toggleView = (TextView) itemView.findViewById(R.id.tv_4);
		itemHolder.adultModifyView = (TextView) itemView.findViewById(R.id.tv_num_modify_0);
		itemHolder.kidModifyView = (TextView) itemView.findViewById(R.id.tv_num_modify_1);
		itemHolder.adultMinusButton = (ImageView) itemView.findViewById(R.id.image_num_dowm_0);
		itemHolder.kidMinusButton = (ImageView) itemView.findViewById(R.id.image_num_dowm_1);
		itemHolder.adultPlusButton = (ImageView) itemView.findViewById(R.id.image_num_add_0);
		itemHolder.kidPlusButton = (ImageView) itemView.findViewById(R.id.image_num_add_1);

		return itemView;
	}

	/**
	 * Binds one add-on row. On every call it resets the item's day count, adult count and kid
	 * count from the extras; days defaults to 1 when missing, empty or "null".
	 */
	final void bindItem(View convertView, final PackageProduct item, final ItemHolder itemHolder, final int position, final List<PackageProduct> items)
	{
		// Only the last row in the list gets the bottom-edge background.
		if (position == items.size() - 1)
		{
			convertView.setBackgroundResource(R.drawable.order_confirm_rect_button_100);
		}
		else
		{
			convertView.setBackgroundResource(R.drawable.order_confirm_rect_middle_100);
		}
		// Set title
		itemHolder.titleView.setText(item.getProductName());

		convertView.setClickable(false);


		// initialize data
		if (extras.getString("days") != null && !extras.getString("days").equals("") && !extras.getString("days").equals("null"))
		{
				item.setDayCount(Integer.valueOf((extras.getString("days"))));
		}
		else
		{
			item.setDayCount(1);
		}
		item.setAdultNum(Integer.valueOf((extras.getString("adult_num"))));
		item.setKidNum(Integer.valueOf((extras.getString("kid_num"))));

		final TextView toggleView = itemHolder.toggleView;
		final LinearLayout editLayout = itemHolder.editLayout;
		final TextView adultModifyView = itemHolder.adultModifyView;
		final TextView kidModifyView = itemHolder.kidModifyView;
		final TextView totalView = itemHolder.totalView;
		final TextView priceView = itemHolder.priceView;
		final TextView infoView = itemHolder.infoView;
		final TextView extraView = itemHolder.extraView;

		// Normalizes the selection flag, so any value other than "1" is stored back as "0".
		if (item.getSelected().equals("1"))
		{
			itemHolder.checkboxLayout.setSelected(true);
			item.setSelected("1");
		}
		else
		{
			itemHolder.checkboxLayout.setSelected(false);
			item.setSelected("0");
		}

		// Insurance rows get no stepper listeners and hide the edit toggle, so their counts stay
		// as taken from the extras.
		if (item.getProType().equals(BusinessUtil.ProductType.insurance.toString()))
		{
			itemHolder.toggleView.setVisibility(View.GONE);
			itemHolder.tagView.setText("保险");
			itemHolder.tagView.setBackgroundResource(R.drawable.rectangle_tag_insurance_solid);
			itemHolder.extraView.setVisibility(View.GONE);
			showUnitPrice(item, itemHolder.priceView);
			if (item.getDays() != null && !item.getDays().equals("") && !item.getDays().equals("0") && !item.getDays().equals("null"))
			{
				itemHolder.infoView.setVisibility(View.VISIBLE);
				itemHolder.infoView.setText("天数:" + item.getDays());
			}
			else
			{
				itemHolder.infoView.setVisibility(View.GONE);
			}

			showTotalPrice(item, itemHolder.totalView);

		}
		else if (item.getProType().equals(BusinessUtil.ProductType.local.toString()))
		{
			itemHolder.toggleView.setVisibility(View.VISIBLE);
			itemHolder.editRightLayout.setVisibility(View.VISIBLE);
			itemHolder.tagView.setText("本地游");
			itemHolder.tagView.setBackgroundResource(R.drawable.rectangle_tag_local_solid);
			showUnitPrice(item, itemHolder.priceView);

			if (item.getAdultNum() > 0)
			{
				itemHolder.infoView.setText("成人数:" + item.getAdultNum() + "人");
				itemHolder.infoView.setVisibility(View.VISIBLE);
			}
			else
			{
				itemHolder.infoView.setVisibility(View.GONE);
			}
			if (item.getKidNum() > 0)
			{
				itemHolder.extraView.setVisibility(View.VISIBLE);
				itemHolder.extraView.setText("儿童数:" + item.getKidNum() + "人");
			}
			else
			{
				itemHolder.extraView.setVisibility(View.GONE);
			}
			showTotalPrice(item, itemHolder.totalView);

			itemHolder.adultModifyView.setText("成人:" + item.getAdultNum());
			itemHolder.kidModifyView.setText("儿童:" + item.getKidNum());

			itemHolder.adultMinusButton.setOnClickListener(new LocalAdultMinusListener(this, item, adultModifyView, infoView, totalView));
			itemHolder.adultPlusButton.setOnClickListener(new LocalAdultPlusListener(this, item, adultModifyView, infoView, totalView));
			itemHolder.kidMinusButton.setOnClickListener(new LocalKidMinusListener(this, item, kidModifyView, extraView, totalView));
			itemHolder.kidPlusButton.setOnClickListener(new LocalKidPlusListener(this, item, kidModifyView, extraView, totalView));

		}
		else if (item.getProType().equals(BusinessUtil.ProductType.visa.toString()))
		{
			// A visa count is adults plus kids, for example 2 + 1 = 3, and showVisaPrice
			// multiplies the price by it. Only the adult stepper is wired and the right-hand edit
			// half is hidden.
			int num = item.getAdultNum() + item.getKidNum();
			item.setCount(num);
			itemHolder.extraView.setVisibility(View.GONE);
			itemHolder.toggleView.setVisibility(View.VISIBLE);
			itemHolder.editRightLayout.setVisibility(View.GONE);
			itemHolder.tagView.setText("签证");
			itemHolder.tagView.setBackgroundResource(R.drawable.rectangle_tag_visa_solid);
			showUnitPrice(item, itemHolder.priceView);
			itemHolder.infoView.setText("人数:" + (item.getAdultNum() + item.getKidNum()) + "人");
			itemHolder.infoView.setVisibility(View.VISIBLE);
			showVisaPrice(item, itemHolder.totalView);

			itemHolder.adultModifyView.setText("人数:" + (item.getAdultNum() + item.getKidNum()));
			itemHolder.adultMinusButton.setOnClickListener(new VisaNumMinusListener(this, item, adultModifyView, infoView, totalView));
			itemHolder.adultPlusButton.setOnClickListener(new VisaNumPlusListener(this, item, adultModifyView, infoView, totalView));
		}
		else if (item.getProType().equals(BusinessUtil.ProductType.wifi.toString()))
		{
			// Each bind resets the WiFi count to 1. A valid days value on the item overrides the
			// day count taken from the extras.
			item.setCount(1);// 设置个数默认值
			itemHolder.toggleView.setVisibility(View.VISIBLE);
			itemHolder.editRightLayout.setVisibility(View.VISIBLE);
			itemHolder.tagView.setText("WiFi");
			itemHolder.tagView.setBackgroundResource(R.drawable.rectangle_tag_wifi_solid);
			itemHolder.extraView.setText("个数:" + item.getCount() + "个");
			itemHolder.extraView.setVisibility(View.VISIBLE);
			showUnitPrice(item, itemHolder.priceView);
			if (item.getDays() != null && !item.getDays().equals("") && !item.getDays().equals("0") && !item.getDays().equals("null"))
			{
				item.setDayCount(Integer.valueOf(item.getDays()));
				itemHolder.infoView.setText("天数:" + item.getDayCount());
				itemHolder.infoView.setVisibility(View.VISIBLE);
			}
			else
			{
				itemHolder.infoView.setText("天数:" + item.getDayCount());
				itemHolder.infoView.setVisibility(View.VISIBLE);
			}
			showWifiPrice(item, totalView);

			itemHolder.adultModifyView.setText("天数:" + item.getDayCount());
			itemHolder.kidModifyView.setText("个数:" + item.getCount());
			itemHolder.adultMinusButton.setOnClickListener(new WifiDaysMinusListener(this, item, adultModifyView, infoView, totalView));
			itemHolder.adultPlusButton.setOnClickListener(new WifiDaysPlusListener(this, item, adultModifyView, infoView, totalView));
			itemHolder.kidMinusButton.setOnClickListener(new WifiCountMinusListener(this, item, kidModifyView, extraView, totalView));
			itemHolder.kidPlusButton.setOnClickListener(new WifiCountPlusListener(this, item, kidModifyView, extraView, totalView));

		}

		// The edit toggle and the checkbox get listeners for every type, including types matching
		// no branch above.
		itemHolder.toggleView.setOnClickListener(new ToggleEditListener(this, toggleView, editLayout));
		final RelativeLayout checkbox = itemHolder.checkboxLayout;
		itemHolder.checkboxLayout.setOnClickListener(new CheckboxClickListener(this, checkbox, item));

	}

	/**
	 * Hides the unit price row when the price is missing, empty or "null"; a whole-number price
	 * such as 120.0 shows as "120".
	 */
	private void showUnitPrice(PackageProduct item, TextView priceView)
	{
		if (item.getPrice() != null && !item.getPrice().equals("") && !item.getPrice().equals("null"))
		{
			float unitPrice = Float.valueOf(item.getPrice());
			priceView.setVisibility(View.VISIBLE);
			if (PriceFormatter.isInteger(unitPrice))
			{
				priceView.setText("单价:" + "\u00A5" + (int) unitPrice);
			}
			else
			{
				priceView.setText("单价:" + "\u00A5" + unitPrice);
			}
		}
		else
		{
			priceView.setVisibility(View.GONE);
		}
	}

	/**
	 * For example, 2 adults at 100 and 1 kid at 60 gives 260. Without a kid price, 3 people at 100
	 * gives 300. The total is saved on the item because updateTotal reads it back for selected
	 * other items.
	 */
	void showTotalPrice(PackageProduct item, TextView totalView)
	{
		float total = 0;
		if (item.getPrice() != null && !item.getPrice().equals("") && !item.getPrice().equals("null"))
		{
			if (item.getKidPrice() != null && !item.getKidPrice().equals("") && !item.getKidPrice().equals("null"))
			{
				float kidSubTotal = item.getKidNum() * Float.valueOf(item.getKidPrice());
				float adultSubTotal = item.getAdultNum() * Float.valueOf(item.getPrice());
				total = kidSubTotal + adultSubTotal;
			}
			else
			{
				float totalNumber = item.getKidNum() + item.getAdultNum();
				total = totalNumber * (Float.valueOf(item.getPrice()));
			}
		}

		item.setTotalPrice(total);
		if (PriceFormatter.isInteger(total))
		{
			totalView.setText("" + "\u00A5" + (int) total);
		}
		else
		{
			totalView.setText("" + "\u00A5" + total);
		}
	}

	/**
	 * The item's count times its price, e.g. 3 × 150 = 450. The result is cached on the item for
	 * updateTotal.
	 */
	void showVisaPrice(PackageProduct item, TextView totalView)
	{
		float total = 0;
		if (item.getPrice() != null && !item.getPrice().equals("") && !item.getPrice().equals("null"))
		{
			total = item.getCount() * Float.valueOf(item.getPrice());
		}
		item.setTotalPrice(total);
		if (PriceFormatter.isInteger(total))
		{
			totalView.setText("" + "\u00A5" + (int) total);
		}
		else
		{
			totalView.setText("" + "\u00A5" + total);
		}
	}
	
	/**
	 * Count times days times price, e.g. 1 × 5 × 20 = 100. The result is cached on the item like
	 * the other price methods.
	 */
	final void showWifiPrice(PackageProduct item, TextView totalView)
	{
		float total = 0;
		if (item.getPrice() != null && !item.getPrice().equals("") && !item.getPrice().equals("null"))
		{
			total = item.getCount() *item.getDayCount()* Float.valueOf(item.getPrice());
		}
		item.setTotalPrice(total);
		if (PriceFormatter.isInteger(total))
		{
			totalView.setText("" + "\u00A5" + (int) total);
		}
		else
		{
			totalView.setText("" + "\u00A5" + total);
		}
	}

	/**
	 * Holds the child views of one inflated add-on row, so bindItem can fill the row without
	 * looking the views up again.
	 */
	class ItemHolder
	{
		LinearLayout editLayout;
		LinearLayout editLeftLayout;
		LinearLayout editRightLayout;
		RelativeLayout checkboxLayout;
		TextView titleView;
		TextView totalView;
		TextView tagView;
		TextView priceView;
		TextView infoView;
		TextView extraView;
		TextView toggleView;
		TextView adultModifyView;
		TextView kidModifyView;
		ImageView adultMinusButton;
		ImageView kidMinusButton;
		ImageView adultPlusButton;
		ImageView kidPlusButton;
	}

	/**
	 * Builds the order array. The first element is the main product's JSON from the "json" extra,
	 * followed by one object per itinerary item of a known type and one per selected other item.
	 */
	final JSONArray buildOrderJson()
	{
		JSONArray array = new JSONArray();
		try
		{
			// If the extra fails to parse, the error is printed and the array simply starts
			// without the main product.
			array.put(new JSONObject(extras.getString("json")));
		}
		catch (JSONException e1)
		{
			e1.printStackTrace();
		}
		// Reused as a scratch multiplier by several branches below; its value does not carry over
		// between items.
		float total = 0;
		if (itineraryItems != null && itineraryItems.size() > 0)
		{
			for (int j = 0; j < itineraryItems.size(); j++)
			{
				// Itinerary items are written with no selection check, and each one carries
				// itinerary_id set to the main product id.
				if (itineraryItems.get(j).getProType().equals(BusinessUtil.ProductType.insurance.toString()))
				{
					PackageProduct item = itineraryItems.get(j);
					JSONObject object = new JSONObject();
					try
					{
						object.put("itinerary_id", productId);
						object.put("pro_id", item.getProId());
						object.put("pro_type", item.getProType());
						object.put("package_id", item.getPackageId());
						object.put("product_name", item.getProductName());
						object.put("days", days);
						object.put("price", item.getPrice());
						object.put("end", endTime);
						// Insurance is charged per person: 2 adults and 1 kid at 30 give num "3"
						// and total_price "90.0", since String.valueOf on a float keeps the
						// decimal.
						object.put("num", String.valueOf(Integer.valueOf(adultNum) + Integer.valueOf(kidNum)));
						total = Integer.valueOf(adultNum) + Integer.valueOf(kidNum);
						object.put("total_price", String.valueOf(Float.valueOf(item.getPrice()) * total));
						object.put("start_time", startTime);
						// end_time is start_time plus days × 86400; with days 3, for example,
						// 259200 is added.
						object.put("end_time", String.valueOf(Long.valueOf(startTime) + (Integer.valueOf(days) * 24 * 60 * 60)));

						array.put(object);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
				if (itineraryItems.get(j).getProType().equals(BusinessUtil.ProductType.local.toString()))
				{
					PackageProduct item = itineraryItems.get(j);
					JSONObject object = new JSONObject();
					try
					{
						object.put("itinerary_id", productId);
						object.put("pro_id", item.getProId());
						object.put("pro_type", item.getProType());
						object.put("package_id", item.getPackageId());
						object.put("product_name", item.getProductName());
						object.put("adult_price", item.getPrice());
						object.put("adult_num", adultNum);
						object.put("kid_price", String.valueOf(item.getKidPrice()));
						object.put("kid_num", kidNum);
						object.put("days", days);

						float adultSubTotal = Integer.valueOf(adultNum) * Float.valueOf(item.getPrice());
						// The kid subtotal falls back to the adult price when the kid price is
						// missing, empty or "null".
						float kidSubTotal = Integer.valueOf(kidNum) * Float.valueOf(item.getKidPrice() != null && !item.getKidPrice().equals("") && !item.getKidPrice().equals("null") ? item.getKidPrice() : item.getPrice());

						object.put("total_price", String.valueOf(adultSubTotal + kidSubTotal));
						object.put("start_time", startTime);
						object.put("end_time", String.valueOf(Long.valueOf(startTime) + (Integer.valueOf(days) * 24 * 60 * 60)));

						array.put(object);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}

				if (itineraryItems.get(j).getProType().equals(BusinessUtil.ProductType.visa.toString()))
				{
					PackageProduct item = itineraryItems.get(j);
					JSONObject object = new JSONObject();
					try
					{
						object.put("itinerary_id", productId);
						object.put("pro_id", item.getProId());
						object.put("pro_type", item.getProType());
						object.put("package_id", item.getPackageId());
						object.put("product_name", item.getProductName());
						object.put("price", item.getPrice());
						object.put("total_num", String.valueOf(Integer.valueOf(adultNum) + Integer.valueOf(kidNum)));
						total = Integer.valueOf(adultNum) + Integer.valueOf(kidNum);
						object.put("total_price", String.valueOf(Float.valueOf(item.getPrice()) * total));
						object.put("start_time", startTime);
						object.put("end_time", String.valueOf(Long.valueOf(startTime) + (Integer.valueOf(days) * 24 * 60 * 60)));

						array.put(object);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}

				if (itineraryItems.get(j).getProType().equals(BusinessUtil.ProductType.wifi.toString()))
				{
					PackageProduct item = itineraryItems.get(j);
					JSONObject object = new JSONObject();
					try
					{
						object.put("itinerary_id", productId);
						object.put("pro_id", item.getProId());
						object.put("pro_type", item.getProType());
						object.put("package_id", item.getPackageId());
						object.put("product_name", item.getProductName());
						object.put("adult_price", item.getPrice());
						// An itinerary WiFi entry is fixed at a count of 1 and priced as price ×
						// days from the extras.
						object.put("adult_num", String.valueOf(1));
						object.put("days", days);
						object.put("total_price", String.valueOf(Float.valueOf(item.getPrice()) * Integer.valueOf(days)));
						object.put("start_time", startTime);
						object.put("end_time", String.valueOf(Long.valueOf(startTime) + (Integer.valueOf(days) * 24 * 60 * 60)));

						array.put(object);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		// Other items are written only when selected, and without itinerary_id.
		if (otherItems != null && otherItems.size() > 0)
		{
			for (int i = 0; i < otherItems.size(); i++)
			{
				if (otherItems.get(i).getProType().equals(BusinessUtil.ProductType.insurance.toString()))
				{
					PackageProduct item = otherItems.get(i);
					if (item.getSelected().equals("1"))
					{
						JSONObject object = new JSONObject();
						try
						{

							object.put("pro_id", item.getProId());
							object.put("pro_type", item.getProType());
							object.put("package_id", item.getPackageId());
							object.put("product_name", item.getProductName());
							object.put("days", days);
							object.put("price", item.getPrice());
							object.put("end", endTime);
							object.put("num", String.valueOf(Integer.valueOf(adultNum) + Integer.valueOf(kidNum)));
							total = Integer.valueOf(adultNum) + Integer.valueOf(kidNum);
							object.put("total_price", String.valueOf(Float.valueOf(item.getPrice()) * total));
							object.put("start_time", startTime);
							object.put("end_time", String.valueOf(Long.valueOf(startTime) + (Integer.valueOf(days) * 24 * 60 * 60)));

							array.put(object);
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
					}

				}
				if (otherItems.get(i).getProType().equals(BusinessUtil.ProductType.local.toString()))
				{
					PackageProduct item = otherItems.get(i);
					if (item.getSelected().equals("1"))
					{
						JSONObject object = new JSONObject();
						try
						{
							object.put("pro_id", item.getProId());
							object.put("pro_type", item.getProType());
							object.put("package_id", item.getPackageId());
							object.put("product_name", item.getProductName());
							object.put("adult_price", item.getPrice());
							// Unlike itinerary local items, these use the counts stored on the
							// item, which bindItem sets and its stepper listeners receive.
							object.put("adult_num", String.valueOf(item.getAdultNum()));
							object.put("kid_price", String.valueOf(item.getKidPrice()));
							object.put("kid_num", String.valueOf(item.getKidNum()));
							object.put("days", days);
							float adultSubTotal = item.getAdultNum() * Float.valueOf(item.getPrice());
							float kidSubTotal = item.getKidNum() * Float.valueOf(item.getKidPrice() != null && !item.getKidPrice().equals("") && !item.getKidPrice().equals("null") ? item.getKidPrice() : item.getPrice());

							object.put("total_price", String.valueOf(adultSubTotal + kidSubTotal));
							object.put("start_time", startTime);
							object.put("end_time", String.valueOf(Long.valueOf(startTime) + (Integer.valueOf(days) * 24 * 60 * 60)));

							array.put(object);
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
					}
				}
				if (otherItems.get(i).getProType().equals(BusinessUtil.ProductType.visa.toString()))
				{
					PackageProduct item = otherItems.get(i);
					if (item.getSelected().equals("1"))
					{
						JSONObject object = new JSONObject();
						try
						{
							object.put("pro_id", item.getProId());
							object.put("pro_type", item.getProType());
							object.put("package_id", item.getPackageId());
							object.put("product_name", item.getProductName());
							object.put("price", item.getPrice());
							// The visa quantity is the item count set by bindItem, not recomputed
							// from the extras.
							object.put("total_num", String.valueOf(item.getCount()));
							total = item.getCount();
							object.put("total_price", String.valueOf(Float.valueOf(item.getPrice()) * total));
							object.put("start_time", startTime);
							object.put("end_time", String.valueOf(Long.valueOf(startTime) + (Integer.valueOf(days) * 24 * 60 * 60)));

							array.put(object);
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
					}
				}
				
				if (otherItems.get(i).getProType().equals(BusinessUtil.ProductType.wifi.toString()))
				{
					PackageProduct item = otherItems.get(i);
					if (item.getSelected().equals("1"))
					{
						JSONObject object = new JSONObject();
						try
						{
							object.put("pro_id", item.getProId());
							object.put("pro_type", item.getProType());
							object.put("package_id", item.getPackageId());
							object.put("product_name", item.getProductName());
							object.put("adult_price", item.getPrice());
							object.put("adult_num", String.valueOf(item.getCount()));
							object.put("days", String.valueOf(item.getDayCount()));
							// For example, 2 devices × 5 days × 20 gives total_price "200.0".
							total =  Float.valueOf(item.getPrice())*item.getDayCount();
							object.put("total_price", String.valueOf(item.getCount()*total));
							object.put("start_time", startTime);
							object.put("end_time", String.valueOf(Long.valueOf(startTime) + (Integer.valueOf(days) * 24 * 60 * 60)));

							array.put(object);
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
					}
				}
			}
		}
		return array;
	}

	/**
	 * The coupon code is handed both to the request and to its response listener.
	 */
	private void requestCoupon(String couponId)
	{
		SharepreferenceUtil.getUserId(context);
		BusinessUtil.getSign();
		String url = "http://api.travel.example/api/morder/coupon";
		CouponRequest request = new CouponRequest(this, 1, url, new CouponResponseListener(this, couponId), new CouponErrorListener(this), couponId);
		SingletonRequestQueue.getInstance(context).getRequestQueue().add(request);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.image_back:
			finish();
			break;
		case R.id.tv_complete:
			// The button label is the mode flag. "使用" sends the typed code, and any other label
			// clears the applied coupon through updateTotal, which also restores that label.
			if (completeButton.getText().equals("使用"))
			{
				String str = discountInput.getText().toString();
				// An empty code only shows a toast; no request is sent.
				if (str != null && !str.equals(""))
				{
					requestCoupon(str);
				}
				else
				{
					BusinessUtil.toastShort(context, "优惠码不可以为空");
				}

			}
			else
			{
				updateTotal(itineraryItems, otherItems, true);
			}

			break;
		case R.id.tv_next:
			Bundle bundle = new Bundle();
			Intent intent = new Intent();
			intent.setClass(context, ContactsMessageActivity.class);
			// The whole order array travels to the contacts step as a string under "cart_id".
			bundle.putString("cart_id", buildOrderJson().toString());
			Log.v(TAG, couponDiscount + "--" + couponId + "--" + couponName + "--" + couponMoney);
			// Coupon extras are added only when a positive discount is in effect, so the next step
			// sees none after a coupon has been cleared.
			if (couponDiscount > 0)
			{
				bundle.putString("coupon_id", couponId);
				bundle.putString("coupon_name", couponName);
				bundle.putString("coupon_money", couponMoney);
			}
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
