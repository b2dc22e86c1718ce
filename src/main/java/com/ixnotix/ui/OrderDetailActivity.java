/*
 * Shows the details of one order. onCreate binds the views and reads the order id from the
 * launching Intent. Each onResume resets the section state and posts a detail request whose
 * success and error listeners receive this activity. Row builders inflate one view per ordered
 * product, or per visa, local, wifi or insurance sub-item, filling in prices and counts from bean
 * getters. A single lazily created PopupWindow shows order actions, and cancelOrder posts a cancel
 * request through the same request queue.
 */
package com.ixnotix.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.ixnotix.R;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.beans.InsuranceOrderItem;
import com.ixnotix.beans.OrderProduct;
import com.ixnotix.beans.TravelOrderItem;
import com.ixnotix.beans.TwoParameterBean;
import com.ixnotix.beans.VisaOrderItem;
import com.ixnotix.customViews.MyListView;
import com.ixnotix.model.OrderInfo;
import com.ixnotix.network.RequestManager;
import com.ixnotix.utils.CommonUtils;
import com.ixnotix.utils.DateFormatter;
import com.ixnotix.utils.PriceFormatter;
import com.umeng.a.f;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener{
	public final static String TAG = "OrderDetailActivity---";
	private MyListView mainListView;
	private MyListView sonListView;
	private MyListView productListView;
	private MyListView insuranceListView;
	private MyListView unusedListView;
	private View unusedView;
	private LayoutInflater inflater;
	private ProgressBar progressBar;
	private ImageView backImage;
	private TextView titleText;
	RelativeLayout payWayLayout;
	TextView orderNumText;
	LinearLayout lineLayout;
	LinearLayout ordersonLayout;
	TextView submitText;
	TextView cancelText;
	TextView orderSumText;
	TextView orderPayText;
	TextView orderPayMoneyText;
	TextView orderPayNameText;
	TextView orderStatusText;
	TextView commitTimeText;
	TextView travelBoxText;
	
	String contactName;
	String contactPhone;
	/**
	 * Read from the "orderID" Intent extra in onCreate and passed unchanged to loadDetail. It is
	 * null if the extra is absent.
	 */
	private String orderId;
	/**
	 * Together with sectionState, decides whether a sub-item row hides its separator and tag. Only
	 * a null value lets the first row hide them.
	 */
	String pendingKey = null;
	/**
	 * -1 means no sub-item row has been built since the last reset in onResume. createSubItemView
	 * sets it to 0, so only the first row after a reset can qualify as the section's first item.
	 */
	private int sectionState = -1;
	ArrayList<TwoParameterBean> twoParameterBeans = new ArrayList<TwoParameterBean>();
	private List<String> itemNames;
	private StringBuffer builder;
	private TextView firstOptionText;
	private TextView secondOptionText;
	private TextView thirdOptionText;
	private TextView completeText;
	private TextView headerLineText, headerStyleText, headerNameText;
	LinearLayout bottomLayout;

	int currentPage = 1;
	int pageCount = 0;
	int pageOffset = 0;
	/**
	 * Created on the first showManagerPopup call and reused afterwards. Only its content view is
	 * replaced on later calls.
	 */
	PopupWindow popupWindow;
	/**
	 * Set to this activity in onCreate. loadDetail, the row builders and the popup all read it, so
	 * it must be assigned before any of them run.
	 */
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		// Must come before the inflater lookup and initViews, which both rely on context or views
		// being ready.
		context = this;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// initViews assigns backImage, so the listener can only be attached after this call;
		// otherwise the next line would hit a null reference.
		initViews();
		backImage.setOnClickListener(this);
		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderID");
	}

	@Override
	protected void onResume() {
		// Runs after onCreate, so orderId is already set when loadDetail is called. Reloading on
		// every resume refreshes the order after the user returns from another screen.
		super.onResume();
		f.a("OrderDetailActivity");
		// Resetting before the reload makes the first sub-item row of the fresh data hide its
		// separator and tag again.
		sectionState = -1;
		loadDetail(orderId);
	}

	@Override
	protected void onPause() {
		super.onPause();
		f.b("OrderDetailActivity");
	}

	/**
	 * Looks up the fixed views of the activity layout. The travel box, line, sub-order, pay-way
	 * and bottom sections all start GONE until something reveals them.
	 */
	private void initViews() {
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		backImage = (ImageView) findViewById(R.id.image_back);
		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText("订单详情");
		travelBoxText = (TextView) findViewById(R.id.tv_into_travel_box);
		travelBoxText.setVisibility(View.GONE);
		orderNumText = (TextView)findViewById(R.id.orderNumTxt);
		orderStatusText = (TextView)findViewById(R.id.orderStatus);
		lineLayout = (LinearLayout)findViewById(R.id.linelayout);
		ordersonLayout = (LinearLayout)findViewById(R.id.layout_orderson);
		lineLayout.setVisibility(View.GONE);
		ordersonLayout.setVisibility(View.GONE);
		orderSumText = (TextView)findViewById(R.id.ordersum);
		orderPayText = (TextView)findViewById(R.id.orderpay);
		orderPayMoneyText = (TextView)findViewById(R.id.orderpaymoney);
		commitTimeText = (TextView)findViewById(R.id.orderCommitTime);
		payWayLayout = (RelativeLayout)findViewById(R.id.orderpayWayLayout);
		orderPayNameText = (TextView)findViewById(R.id.orderpayname);
		payWayLayout.setVisibility(View.GONE);

		bottomLayout = (LinearLayout)findViewById(R.id.bottomLayout);
		cancelText = (TextView)findViewById(R.id.cancleText);
		submitText = (TextView)findViewById(R.id.sumbitText);
		bottomLayout.setVisibility(View.GONE);
	}
	
	/**
	 * When no network is available, a toast is shown and the method returns before the loading
	 * indicator appears, so nothing needs dismissing. Otherwise it shows loading and queues a POST
	 * DetailRequest carrying orderNo. The response is handled asynchronously by the listener
	 * objects given this activity.
	 */
	private void loadDetail(String orderNo) {
		if (!CommonUtils.isNetworkAvailable(context)) {
			CommonUtils.showToast(context, "呀！没网络了");
			return;
		}
		CommonUtils.showLoading(context);
		DetailRequest detailRequest = new DetailRequest(this,
			Request.Method.POST, "http://api.shop.example/api/morder/detail",
			new DetailSuccessListener(this), new DetailErrorListener(this), orderNo);
		RequestManager.getInstance(context).getRequestQueue().add(detailRequest);
	}
	
	/**
	 * Built during field initialization with this activity as its argument, before onCreate runs.
	 */
	View.OnLongClickListener longClickListener = new OrderLongClickListener(this);

	/**
	 * Inflates a standalone product row; the view has no parent because null is passed as the
	 * root. Prices must be numeric strings, because Float.valueOf throws NumberFormatException
	 * otherwise. Each price is prefixed with the yuan sign before formatting. For example, a total
	 * price of "1280" is parsed to 1280.0f and then handed to PriceFormatter.
	 */
	private View createProductView(OrderProduct orderProduct) {
		View view = inflater.inflate(R.layout.activity_order_detail_main, null);
		TextView productamountText = (TextView) view.findViewById(R.id.productamount);//产品数量
		TextView productSumText = (TextView) view.findViewById(R.id.productsum);
		RelativeLayout adultLayout = (RelativeLayout)view.findViewById(R.id.adultRe);
		TextView adultNumText = (TextView) view.findViewById(R.id.tv_text_adultnum);
		RelativeLayout childLayout = (RelativeLayout)view.findViewById(R.id.childRe);
		childLayout.setVisibility(View.GONE);
		TextView childNumText = (TextView) view.findViewById(R.id.tv_text_childnum);
		LinearLayout roomLayout = (LinearLayout)view.findViewById(R.id.roomRe);
		TextView roomNumText = (TextView) view.findViewById(R.id.tv_text_roomdnum);
		LinearLayout priceLayout = (LinearLayout)view.findViewById(R.id.orderPriceLayout);
		LinearLayout singleDiffLayout = (LinearLayout)view.findViewById(R.id.singleDiffLayout);
		TextView singlePriceText = (TextView) view.findViewById(R.id.tv_singlePrice);
		TextView singleDiffPriceText = (TextView) view.findViewById(R.id.tv_singledifPrice);
		TextView styleNameText =(TextView)view.findViewById(R.id.tv_Stylename);
		LinearLayout startDateLayout = (LinearLayout)view.findViewById(R.id.startDateLayout);
		TextView startLabelText = (TextView) view.findViewById(R.id.tv_start);
		TextView startDateText = (TextView) view.findViewById(R.id.tv_startdate);
		LinearLayout orderStartLayout = (LinearLayout)view.findViewById(R.id.orderStartLayout);
		TextView startNameText = (TextView)view.findViewById(R.id.tv_Startname);
		orderStartLayout.setVisibility(View.GONE);

		productamountText.setText(orderProduct.getProductAmount());
		productSumText.setText("￥"+PriceFormatter.formatPrice(Float.valueOf(orderProduct.getTotalPrice()).floatValue()));
		adultNumText.setText("x" + orderProduct.getAdultNum());
		// The child row starts GONE and appears only for a non-empty count other than "0". For
		// example, "2" shows "x2", while "0" keeps the row hidden.
		if (!"".equals(orderProduct.getChildNum()) && !orderProduct.getChildNum().equals("0")){
			childLayout.setVisibility(View.VISIBLE);
			childNumText.setText("x" + orderProduct.getChildNum());
		}
		roomNumText.setText(orderProduct.getRoomNum());
		singlePriceText.setText("￥"+PriceFormatter.formatPrice(Float.valueOf(orderProduct.getSinglePrice()).floatValue()));
		// The single-supplement row follows the same rule: it is shown only when the price is
		// neither "" nor "0", and hidden otherwise.
		if (!"".equals(orderProduct.getSingleDiffPrice()) && !orderProduct.getSingleDiffPrice().equals("0")){
			singleDiffLayout.setVisibility(View.VISIBLE);
			singleDiffPriceText.setText("￥"+PriceFormatter.formatPrice(Float.valueOf(orderProduct.getSingleDiffPrice()).floatValue()));
		} else {
			singleDiffLayout.setVisibility(View.GONE);
		}
		String proName = orderProduct.getStyleName();
		// a long style name moves the start date onto its own row
		if (proName.getBytes().length > 14){
			startDateLayout.setVisibility(View.GONE);
			startLabelText.setVisibility(View.GONE);
			startDateText.setVisibility(View.GONE);
			orderStartLayout.setVisibility(View.VISIBLE);
			// In the long-name case the date goes into the separate start row, and the inline
			// start label and date are hidden.
			startNameText.setText(DateFormatter.formatDate(orderProduct.getStartDate()));
		} else {
			startDateText.setText(DateFormatter.formatDate(orderProduct.getStartDate()));
		}
		styleNameText.setText(proName);
		return view;
	}
	
	/**
	 * Fills one sub-item row from the list in orderInfo selected by itemKey; position must be a
	 * valid index into that list. The four key checks are separate ifs, but the keys differ, so at
	 * most one branch runs. An unknown key leaves the row with its layout defaults.
	 */
	private View createSubItemView(String itemKey, OrderInfo orderInfo, int position) {
		View view = inflater.inflate(R.layout.activity_order_detail_son, null);
		TextView topLineText = (TextView)view.findViewById(R.id.topLine);//topline
		TextView productStyleText = (TextView)view.findViewById(R.id.productStyle);//product style text
		TextView productAmountText = (TextView) view.findViewById(R.id.productamount);//产品数量
		TextView productSumText = (TextView) view.findViewById(R.id.productsum);//总计
		TextView dayText = (TextView) view.findViewById(R.id.tv_text_day);
		TextView adTextText = (TextView) view.findViewById(R.id.tv_text_adult);
		TextView adultNumText = (TextView) view.findViewById(R.id.tv_text_adultnum);
		TextView styleText = (TextView)view.findViewById(R.id.tv_Style);
		TextView styleNameText = (TextView) view.findViewById(R.id.tv_Stylename);
		RelativeLayout childLayout = (RelativeLayout)view.findViewById(R.id.childRe);
		childLayout.setVisibility(View.GONE);
		TextView chTextText = (TextView) view.findViewById(R.id.tv_text_child);
		TextView childNumText = (TextView) view.findViewById(R.id.tv_text_childnum);
		LinearLayout orderTimeLayout = (LinearLayout)view.findViewById(R.id.orderTimeLayout);
		TextView goText = (TextView)view.findViewById(R.id.tv_go);
		TextView goTimeText = (TextView)view.findViewById(R.id.tv_gotime);
		TextView backText = (TextView)view.findViewById(R.id.tv_back);
		TextView backTimeText = (TextView)view.findViewById(R.id.tv_backtime);
		orderTimeLayout.setVisibility(View.GONE);

		// the first item of the section shows no separator and no tag
		if (sectionState == -1 && pendingKey == null){
			topLineText.setVisibility(View.GONE);
			productStyleText.setVisibility(View.GONE);
		}
		sectionState = 0;

		// Visa rows reuse the adult-count slot for the person count and reveal the travel-time
		// row.
		if ("visa".equals(itemKey)){
			productStyleText.setBackgroundColor(context.getResources().getColor(R.color.tag_visa));
			productStyleText.setText(context.getResources().getString(R.string.visa));
			VisaOrderItem beans = orderInfo.getVisaItems().get(position);
			productAmountText.setText(beans.getProductAmount());
			productSumText.setText("￥"+PriceFormatter.formatPrice(Float.valueOf(beans.getTotalPrice()).floatValue()));
			styleText.setText("成人单价:");
			styleNameText.setText("￥"+PriceFormatter.formatPrice(Float.valueOf(beans.getAdultPrice()).floatValue()));
			dayText.setText("人数:");
			adTextText.setVisibility(View.GONE);
			adultNumText.setText(beans.getPersonNum());
			orderTimeLayout.setVisibility(View.VISIBLE);
			// An empty go or back time hides that time's label together with its value, rather
			// than showing a blank.
			if (!beans.getGoTime().equals("")){
				goTimeText.setText(beans.getGoTime());
			} else {
				goText.setVisibility(View.GONE);
				goTimeText.setVisibility(View.GONE);
			}
			if (!beans.getBackTime().equals("")){
				backTimeText.setText(beans.getBackTime());
			} else {
				backText.setVisibility(View.GONE);
				backTimeText.setVisibility(View.GONE);
			}
		}
		if ("local".equals(itemKey)){
			productStyleText.setBackgroundColor(context.getResources().getColor(R.color.tag_local));
			productStyleText.setText(context.getResources().getString(R.string.location_tra));
			TravelOrderItem beans = orderInfo.getLocalItems().get(position);
			productAmountText.setText(beans.getProductAmount());
			productSumText.setText("￥"+PriceFormatter.formatPrice(Float.valueOf(beans.getTotalPrice()).floatValue()));
			styleText.setText("成人单价:");
			styleNameText.setText("￥"+PriceFormatter.formatPrice(Float.valueOf(beans.getUnitPrice()).floatValue()));
			dayText.setText("人数:");
			adTextText.setText("成人:");
			adultNumText.setText("x"+beans.getAdultNum());
			// Only the exact string "0" hides the child row here; any other value, including "",
			// shows it with an "x" prefix.
			if (beans.getChildNum().equals("0")){
				childLayout.setVisibility(View.GONE);
			} else {
				childLayout.setVisibility(View.VISIBLE);
				chTextText.setText("儿童:");
				childNumText.setText("x"+beans.getChildNum());
			}
		}
		// Wifi and insurance rows reuse the adult slots for a day count, relabelling them as days
		// and showing "x" plus the number of days.
		if ("wifi".equals(itemKey)){
			productStyleText.setBackgroundColor(context.getResources().getColor(R.color.tag_wifi));
			productStyleText.setText(context.getResources().getString(R.string.wifi));
			TravelOrderItem beans = orderInfo.getWifiItems().get(position);
			productAmountText.setText(beans.getProductAmount());
			productSumText.setText("￥"+PriceFormatter.formatPrice(Float.valueOf(beans.getTotalPrice()).floatValue()));
			styleText.setText("单价:");
			styleNameText.setText("￥"+PriceFormatter.formatPrice(Float.valueOf(beans.getUnitPrice()).floatValue()));
			dayText.setText("天数:");
			adTextText.setText("天");
			adultNumText.setText("x"+beans.getDayNum());
		}
		if ("insurance".equals(itemKey)){
			productStyleText.setBackgroundColor(context.getResources().getColor(R.color.tag_insurance));
			productStyleText.setText(context.getResources().getString(R.string.insurance));
			InsuranceOrderItem beans = orderInfo.getInsuranceItems().get(position);
			productAmountText.setText(beans.getProductAmount());
			productSumText.setText("￥"+PriceFormatter.formatPrice(Float.valueOf(beans.getTotalPrice()).floatValue()));
			styleText.setText("单价:");
			styleNameText.setText("￥"+PriceFormatter.formatPrice(Float.valueOf(beans.getUnitPrice()).floatValue()));
			dayText.setText("天数:");
			adTextText.setText("天");
			adultNumText.setText("x"+beans.getDayNum());
		}
		return view;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.image_back:
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * Follows the same offline check and loading sequence as loadDetail. It sends orderId and
	 * status in a POST CancelRequest whose listeners receive this activity.
	 */
	private void cancelOrder(String orderId, int status, int position) {
		if (!CommonUtils.isNetworkAvailable(context)) {
			CommonUtils.showToast(context, "呀！没网络了");
			return;
		}
		CommonUtils.showLoading(context);
		CancelRequest cancelRequest = new CancelRequest(this, Request.Method.POST, "http://api.shop.example/api/morder/cancel", new CancelSuccessListener(this), new CancelErrorListener(this),
				orderId, status);
		RequestManager.getInstance(context).getRequestQueue().add(cancelRequest);
	}

	/**
	 * Inflates a fresh popup layout on each call and rebinds the option fields to it. The complete
	 * option gets its own listener carrying oid and status, and a tap on the root view goes to
	 * DismissListener.
	 */
	private void showManagerPopup(String oid, int status) {
		View view = LayoutInflater.from(context).inflate(R.layout.popwindow_order_manager, null);
		completeText = (TextView) view.findViewById(R.id.tv_complete);
		firstOptionText = (TextView) view.findViewById(R.id.tv_1);
		firstOptionText.setTextColor( getResources().getColor(R.color.black));
		secondOptionText = (TextView) view.findViewById(R.id.tv_2);
		thirdOptionText = (TextView) view.findViewById(R.id.tv_3);
		firstOptionText.setOnClickListener(this);
		secondOptionText.setOnClickListener(this);
		thirdOptionText.setOnClickListener(this);
		completeText.setOnClickListener(new CompleteClickListener(this, oid, status));
		view.setOnClickListener(new DismissListener(this));

		// The whole view fades in while the inner panel slides up from the bottom.
		view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
		LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_popup);
		linearLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in));

		// The window is configured only once. It fills the screen, takes focus and accepts outside
		// touches. The empty BitmapDrawable background gives it a non-null background, which
		// outside-touch and back-key dismissal need on older Android versions.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(context);
			popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
		}
		popupWindow.setContentView(view);
		// Anchored to the root order_detail view at the bottom gravity with zero offset. The
		// update call then applies the current settings to the window that is now showing.
		popupWindow.showAtLocation(findViewById(R.id.order_detail), Gravity.BOTTOM, 0, 0);
		popupWindow.update();
	}
}
