/*
 * Lets the user pay an order in one or more partial amounts through Alipay or WeChat, then open
 * the order details or share. onCreate reads the "orderID" extra, binds the views and listeners,
 * closes the earlier ordering screens and creates payHandler. Every onResume asks the server again
 * for the order's payment state, behind a loading dialog that onPause dismisses. The confirm
 * button checks the typed amount against remainingPay and sends it with a pay type to the
 * split-order endpoint. startAlipay signs an order string and runs the payment on a background
 * thread. remainingPay is only read here and decides whether leaving the screen needs a
 * confirmation.
 */
package com.ixnotix.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixnotix.ContactsMessageActivity;
import com.ixnotix.LineProductDetailActivity;
import com.ixnotix.LineRoomPersonSelectActivity;
import com.ixnotix.LineSelectProductClassifyActivity;
import com.ixnotix.LineStartDateActivity;
import com.ixnotix.LocalDetailActivity;
import com.ixnotix.LocalSelectPackageActivity;
import com.ixnotix.LocalSelectPersonActivity;
import com.ixnotix.OrderDetailActivity;
import com.ixnotix.R;
import com.ixnotix.VisaDetailActivity;
import com.ixnotix.VisaSelectPackageActivity;
import com.ixnotix.VisaSelectPersonActivity;
import com.ixnotix.WifiDetailActivity;
import com.ixnotix.WifiSelectDaysActivity;
import com.ixnotix.alipay.SignUtils;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.manager.ActivityStack;
import com.ixnotix.net.SingletonRequestQueue;
import com.ixnotix.utils.BusinessUtil;
import com.ixnotix.util.NetworkIdUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Fields without the private modifier are visible to the same-package listener, request and
 * handler classes, which are all built with this activity.
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = PayActivity.class.getSimpleName();
	
	private ImageView backImage;
	private ImageView weixinCheck;
	private LinearLayout weixinLayout;
	private LinearLayout alipayLayout;
	private ImageView alipayCheck;
	
	EditText payAmountInput;
	TextView totalMoneyView;
	TextView remainingMoneyView;
	TextView surePayView;
	private TextView hintTextView;
	TextView serviceView;
	
	TextView titleText;
	
	/**
	 * The font tag only renders because initViews passes this string through Html.fromHtml;
	 * setting it as plain text would show the raw tags.
	 */
	private static final String hintMessage = "为解决大额支付问题，现我们推出“<font color='#6A7582'>先拆分，再付款</font>”全新的支付方式，" +
			"您可以自定义订单支付金额，分次对订单进行支付。";
	
	/**
	 * These codes go through requestOrderList into OrdersOnListener: 1 is sent when the Alipay
	 * check is selected, 2 when the WeChat one is.
	 */
	private static final int PAY_TYPE_ALIPAY = 1;
	private static final int PAY_TYPE_WEIXIN = 2;
	
	private String orderId;
	/**
	 * Starts at 0 and is never assigned in this class. Zero lets the back button and back key
	 * close the screen without asking, and any amount above it is rejected on confirm; while it is
	 * still 0, every positive amount fails that check.
	 */
	float remainingPay;	//剩余支付金额
	Context context;
	
	IWXAPI wxApi;	//微信支付API
	ScrollView orderScrollView;	//订单完成显示scrollview
	
	LinearLayout orderFinishLayout;	//订单完成 查看订单 分享好友布局
	UMSocialService socialService;	//分享API
	
	String shareUrl;		//分享地址
	String shareContent;		//分享内容
	String shareImageUrl;	//分享图片地址
	String productName = "示例出境游产品";
	
	protected Dialog dialog;
	
	ImageView clearMoneyButton;
	
	TextView orderTotalMoneyView;	//订单完成页面显示总价钱
	TextView orderNumView;	//订单完成页面显示订单号
	private TextView checkOrderView;	//查看订单按钮
	private TextView shareFriendView;	//分享好友按钮
	
	String tempData = null;
	
	private Handler payHandler = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		context = this;
		// The same app id is used to create and to register the API object; onClick later reads
		// the installed WeChat's supported API level from wxApi.
		wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		
		// Needed by onActivityResult, which hands SSO authorization results back to this service.
		socialService = com.umeng.socialize.controller.UMServiceFactory.getUMSocialService("com.umeng.share");
		// May be null if the caller left out the extra; it is passed unchanged into both requests,
		// and the check-order button ignores clicks while it is null.
		orderId = getIntent().getStringExtra("orderID");
		// Must run before the setOnClickListener calls below, because those fields are only
		// assigned inside initViews.
		initViews();
		registerActivities();
		backImage.setOnClickListener(this);
		alipayLayout.setOnClickListener(this);
		weixinLayout.setOnClickListener(this);
		alipayCheck.setOnClickListener(this);
		weixinCheck.setOnClickListener(this);
		surePayView.setOnClickListener(this);
		serviceView.setOnClickListener(this);
		// Created last; HandlerPingTask posts to it from a worker thread, so the share button
		// depends on onCreate having finished.
		payHandler = new PayResultHandler(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume rather than once, so coming back to this screen from any other
		// refreshes the order's payment information.
		requestPayment(orderId);	//请求订单信息
		com.umeng.analytics.MobclickAgent.onPageStart("PayActivity");		//向友盟API发送统计
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("PayActivity");
		// Closes the loading dialog that requestPayment or requestOrderList may have opened, so it
		// does not outlive the visible screen if a response is still pending.
		BusinessUtil.stopMyDialog();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		/** SSO授权回调 */
		com.umeng.socialize.sso.UMSsoHandler ssoHandler = socialService.getConfig()
				.getSsoHandler(requestCode);
		// Only results whose requestCode matches a registered SSO handler are forwarded; all
		// others are ignored here.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Find views
	 */
	private void initViews() {
		backImage = (ImageView)findViewById(R.id.image_back);
		alipayLayout = (LinearLayout)findViewById(R.id.layout_alipay);
		weixinLayout = (LinearLayout)findViewById(R.id.layout_weixin);
		alipayCheck = (ImageView)findViewById(R.id.btn_check_alipay);
		// Alipay is preselected and WeChat is not, and the onClick toggles always set one and
		// clear the other, so exactly one method stays selected.
		alipayCheck.setSelected(true);
		weixinCheck = (ImageView)findViewById(R.id.btn_check_weixin);
		
		payAmountInput = (EditText)findViewById(R.id.et_this_pay);
		payAmountInput.addTextChangedListener(new PayAmountWatcher(this));
		PayAmountWatcher.setupMoneyInput(payAmountInput);
		totalMoneyView = (TextView)findViewById(R.id.tv_total_money);
		remainingMoneyView = (TextView)findViewById(R.id.tv_leave_money);
		surePayView = (TextView)findViewById(R.id.tv_sure_pay);
		
		serviceView = (TextView)findViewById(R.id.tv_into_travel_box);
		// The shared title bar's right-hand view is reused as a customer-service link; clearing
		// its background leaves only green text, and its clicks go to the tv_into_travel_box case.
		serviceView.setText("联系客服");
		serviceView.setTextColor(getResources().getColor(R.color.main_color_green));
		serviceView.setBackgroundResource(0);
		
		hintTextView = (TextView)findViewById(R.id.tv_hint);
		hintTextView.setText(Html.fromHtml(hintMessage));
		
		orderScrollView = (ScrollView)findViewById(R.id.order_scrollview);
		orderFinishLayout = (LinearLayout)findViewById(R.id.order_finish_layout);
		checkOrderView = (TextView)findViewById(R.id.tv_check_order);
		checkOrderView.setOnClickListener(this);
		shareFriendView = (TextView)findViewById(R.id.tv_share_friend);
		shareFriendView.setOnClickListener(this);
		
		clearMoneyButton = (ImageView)findViewById(R.id.clear_money_iv);
		clearMoneyButton.setOnClickListener(this);
		
		orderTotalMoneyView = (TextView)findViewById(R.id.order_total_money);
		orderNumView = (TextView)findViewById(R.id.order_num);
		
		titleText = (TextView)findViewById(R.id.tv_title);
		titleText.setText("支付");
		titleText.setTextColor(getResources().getColor(R.color.font_color_content));
	}
	
	/**
	 * 关闭下单流程中已打开的页面
	 */
	private void registerActivities() {
		// Called from onCreate, so these order-form screens close as soon as payment opens. The
		// product detail screens stay open and are closed only when leaving with nothing left to
		// pay.
		ActivityStack.getInstance().finishActivity(LocalSelectPackageActivity.class);
		ActivityStack.getInstance().finishActivity(LocalSelectPersonActivity.class);
		ActivityStack.getInstance().finishActivity(VisaSelectPackageActivity.class);
		ActivityStack.getInstance().finishActivity(VisaSelectPersonActivity.class);
		ActivityStack.getInstance().finishActivity(WifiSelectDaysActivity.class);
		ActivityStack.getInstance().finishActivity(LineSelectProductClassifyActivity.class);
		ActivityStack.getInstance().finishActivity(LineStartDateActivity.class);
		ActivityStack.getInstance().finishActivity(LineRoomPersonSelectActivity.class);
		ActivityStack.getInstance().finishActivity(OrderConfirmActivity.class);
		ActivityStack.getInstance().finishActivity(ContactsMessageActivity.class);
	}
	
	/**
	 * 请求支付状态
	 * 
	 * @param orderId
	 */
	void requestPayment(String orderId) {
		// Offline, only a toast appears and no dialog is opened, so there is nothing for onPause
		// to dismiss.
		if (!BusinessUtil.isNetworkConnected(context)) {
			BusinessUtil.toastShort(context, "呀！没网络了");
		} else {
			BusinessUtil.showMyDialog(context);
			// The success and error callbacks are separate objects holding this activity. The
			// request is only queued here, so this method returns before any response arrives.
			PayMoneyRequest paymentResultRequest = new PayMoneyRequest(this,
					1, "http://api.travel.example/api/morder/paymoney",
					new PayMoneyListener(this),
					new PayMoneyErrorListener(this), orderId);
			SingletonRequestQueue.getInstance(context).getRequestQueue().add(paymentResultRequest);
		}
	}
	
	/**
	 * 提交订单支付金额
	 * 
	 * @param orderId
	 * @param price
	 */
	private void requestOrderList(String orderId, String price, int payType) {
		if (!BusinessUtil.isNetworkConnected(context)) {
			BusinessUtil.toastShort(context, "呀！没网络了");
		} else {
			BusinessUtil.showMyDialog(context);
			// price is the raw text of the amount field, not reformatted; payType travels only in
			// OrdersOnListener, not in the request itself.
			OrdersOnRequest ordersOnRequest = new OrdersOnRequest(this,
					1, "http://api.travel.example/api/morder/orderson",
					new OrdersOnListener(this, payType),
					new OrdersOnErrorListener(this), orderId, price);
			SingletonRequestQueue.getInstance(context).getRequestQueue().add(ordersOnRequest);
		}
	}
	
	/**
	 * 启动支付宝支付
	 */
	public void startAlipay(String payOrderId, String price) {
		// 根据订单信息开始进行支付
		String orderInfo = SignUtils.getOrderInfo(productName,
				productName,
				payOrderId, price);
		// The signature covers exactly the orderInfo string, which is why that same string is sent
		// unchanged in front of it below.
		String sign = SignUtils.sign(orderInfo);
		// Falls back to the raw signature if encoding throws; Java guarantees UTF-8 support, so in
		// practice the encoded form is always used.
		String encodedSign = sign;
		try {
			encodedSign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The signature is URL-encoded before it goes inside the quotes, so a '+' in it is sent as
		// %2B, followed by the sign-type part.
		String payInfo = orderInfo + "&sign=\"" + encodedSign + "\"&"
				+ SignUtils.getSignType();
		
		// The payment runs on a new thread rather than the UI thread; AlipayRunnable holds this
		// activity and the finished payInfo string.
		Runnable payRunnable = new AlipayRunnable(this, payInfo);
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.clear_money_iv:
			if(!"".equals(payAmountInput.getText())){
				clearMoneyButton.setVisibility(View.GONE);
				payAmountInput.setText("");
			}
			
			break;
		case R.id.image_back:
			// Any nonzero remaining amount makes leaving go through a confirmation dialog handled
			// by ExitDialogListener. With 0 left, the product detail screens are closed as well,
			// so backing out does not return into a finished product.
			if(remainingPay != 0){
				BusinessUtil.showDialog(context,
						"支付未完成确认退出页面吗?", "提示", "确认退出", "继续支付",
						new ExitDialogListener(this));
			} else{
				ActivityStack.getInstance().finishActivity(
						LineProductDetailActivity.class);
				ActivityStack.getInstance()
						.finishActivity(LocalDetailActivity.class);
				ActivityStack.getInstance().finishActivity(
						VisaDetailActivity.class);
				ActivityStack.getInstance().finishActivity(WifiDetailActivity.class);
			
				finish();
			}
			break;
		// The row and its check icon act the same. Clicking the method that is already selected
		// changes nothing, so both can never be cleared at once.
		case R.id.btn_check_alipay:
		case R.id.layout_alipay:
			if (!alipayCheck.isSelected()) {
				alipayCheck.setSelected(true);
				weixinCheck.setSelected(false);
			}
			break;
		case R.id.btn_check_weixin:
		case R.id.layout_weixin:
			if (!weixinCheck.isSelected()) {
				weixinCheck.setSelected(true);
				alipayCheck.setSelected(false);
			}
			break;
		case R.id.tv_sure_pay:
			// Checks run in order: empty, then not above 0, then above remainingPay. For example,
			// with 500 remaining, "600" is refused and "500" goes on to payment.
			if (payAmountInput.getText().toString() == null || payAmountInput.getText().toString().equals("")) {
				BusinessUtil.toastShort(context, "请输入支付金额");
			} else {
				if (payAmountInput.getText().toString() != null && Float.valueOf(payAmountInput.getText().toString()) <= 0) {
					BusinessUtil.toastShort(context, "支付金额需要大于0");
					return ;
				}
				try {
					if (Float.valueOf(payAmountInput.getText().toString()) > remainingPay) {
						BusinessUtil.toastShort(context, "支付金额需小于等于剩余支付金额");
						return ;
					}
				} catch (Exception e) {
					BusinessUtil.toastShort(context, "输入金额过大，请重新输入");
				}
				
				// The Alipay path submits the amount at once. The WeChat path first requires a
				// high enough installed WeChat API level and a non-empty network id, and returns
				// with a toast otherwise.
				if (alipayCheck.isSelected()) {
					requestOrderList(orderId, payAmountInput.getText().toString(), PAY_TYPE_ALIPAY);
				} else if (weixinCheck.isSelected()) {
					boolean isWxInstalled = (wxApi.getWXAppSupportAPI() >= 0x22000001);
					if (!isWxInstalled) {//判断是否安装微信和微信版本是否过低
						BusinessUtil.toastShort(context, "未安装微信或微信版本过低");
						return ;
					}
					if (NetworkIdUtils.getNetworkId() == null || NetworkIdUtils.getNetworkId().equals("")) {
						BusinessUtil.toastShort(context, "获取网络id失败，请重试");
						return ;
					}
					// Both paths send the same unformatted amount text; only the pay type differs.
					requestOrderList(orderId, payAmountInput.getText().toString(), PAY_TYPE_WEIXIN);
				}
			}
			break;
		case R.id.tv_into_travel_box:
			// The confirm button's action is left to ServiceCallDialogListener.
			BusinessUtil.showDialog(context, "确定要拨打示例客服：10100000", "提示", "确定", "取消",
					new ServiceCallDialogListener(this));
			break;
		case R.id.tv_check_order:
			if (orderId != null) {
				Intent intent = new Intent();
				// OrderDetailActivity receives the id under the same "orderID" key this activity
				// was started with.
				intent.putExtra("orderID", orderId);
				intent.setClass(PayActivity.this, OrderDetailActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_share_friend:
			// The click only posts message 0 to payHandler from a short-lived thread. Whatever
			// sharing follows runs in payHandler on the thread it was created for.
			Runnable runnable = new HandlerPingTask();
			Thread thread = new Thread(runnable);
			thread.start();
			
			break;
		}
	}
	
	/**
	 * An inner, non-static class, so it reads payHandler from the enclosing activity at the time
	 * it runs.
	 */
	class HandlerPingTask implements Runnable {
		@Override
		public void run() {
			payHandler.sendEmptyMessage(0);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {//监听返回按键
		// Mirrors the title-bar back button: with nothing left to pay it closes the detail screens
		// and finishes; otherwise it asks through KeyExitDialogListener.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(remainingPay == 0){
				ActivityStack.getInstance().finishActivity(
						LineProductDetailActivity.class);
				ActivityStack.getInstance()
						.finishActivity(LocalDetailActivity.class);
				ActivityStack.getInstance().finishActivity(
						VisaDetailActivity.class);
				ActivityStack.getInstance().finishActivity(WifiDetailActivity.class);
			
				finish();
			}else{
				BusinessUtil.showDialog(context,
					"订单支付未完成确认退出页面吗", "提示", "确认退出", "继续支付",
					new KeyExitDialogListener(this));
			}
		}
		return false;
	}
	
	Handler uiHandler = new MainHandler(this);
}
