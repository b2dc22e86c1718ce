/*
 * Collects an order's contact details (name, phone, email and message), verifies the phone with an
 * SMS code when no user ID is stored, posts an order-creation request, and on success opens the
 * order detail screen with the returned order ID. onCreate reads the cart, coupon and product-type
 * extras and registers an SMS receiver. The get-code button sends a request and starts the
 * 60-second timer. The timer keeps that button disabled, and only while it is disabled does the
 * receiver copy an incoming SMS into the code field. When a user ID is stored, onResume and
 * onNewIntent hide the code row and prefill the fields, and the next-button check skips the code
 * rules.
 */
package com.ixnotix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.SmsMessage;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnotix.base.BaseActivity;
import com.ixnotix.beans.TwoParameterBean;
import com.ixnotix.net.RequestParamsUtil;
import com.ixnotix.net.UrlConstants;
import com.ixnotix.results.ContactsMessageResult;
import com.ixnotix.results.GetAuthCodeResult;
import com.ixnotix.utils.BusinessUtil;
import com.ixnotix.utils.PhoneUtil;
import com.ixnotix.utils.SharepreferenceUtil;
import com.ixnotix.utils.StringUtil;
import com.ixnotix.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.regex.PatternSyntaxException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑联系人信息
 *
 */
public class ContactsMessageActivity extends BaseActivity implements View.OnClickListener {

	private ImageView imageBack;
	private Context mContext;
	private TextView tvTitle;
	private TextView tvNext;
	private EditText etName;
	private EditText etPhoneNum;
	private EditText etAutoCode;
	private EditText etEmail;
	private EditText etLeaveWord;
	private TextView tvGetAutoCode;
	private LinearLayout layoutAutoCode;
	private TextView tvAutoCodeLine;
	
	/**
	 * Matches the system SMS-received broadcast action; the receiver compares the intent action
	 * against the same literal.
	 */
	private static final String strACT = "android.provider.Telephony.SMS_RECEIVED";  

	private String cart_id;
	private String coupon_id;
	private String coupon_name;
	/**
	 * Stays "0" only when no cart_id extra arrives; otherwise onCreate replaces it with the
	 * coupon_money extra, which may be null.
	 */
	private String coupon_money = "0";
	/**
	 * Product-type entries with counts from the "type" extra; read only by the next-button handler
	 * to send analytics events.
	 */
	private ArrayList<TwoParameterBean> listType;
	private TextView tvLogin;
	ProgressBar progressBar;
	/**
	 * Fills the code field from an incoming SMS. Registered in onCreate and unregistered in
	 * onDestroy, so the two calls must stay paired.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			// The disabled button marks the span between timer.start() and the timer's finish, so
			// messages arriving while no code request is pending are ignored.
			if(intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED") && !tvGetAutoCode.isEnabled()){

				// 接收由SMS传过来的参数
	            Bundle bundle = intent.getExtras();
	            // 判断是否有SMS
	            StringBuilder strMsg = new StringBuilder();
	            if (bundle != null) {
	                //通过pdus可以获得接收到手机短信，格式是数组
	                Object[] myOBJpdus = (Object[]) bundle.get("pdus");
	                // Each pdu is one raw message part; bodies are appended in order, so a
	                // multi-part SMS yields its whole text.
	                SmsMessage[] message = new SmsMessage[myOBJpdus.length];
	                for (int i = 0; i < myOBJpdus.length; i++) {
	                        message[i] = SmsMessage.createFromPdu((byte[]) myOBJpdus[i]);
	                }

	                for (SmsMessage currentMessage : message) {
	                	//将获得的短信内容添加到strMsg中
	                    strMsg.append(currentMessage.getDisplayMessageBody());
	                }
	            }
	            // cancel() does not call onFinish, so it is called directly to re-enable the
	            // button; that also stops the receiver from reacting to later messages.
	            timer.cancel();
	            timer.onFinish();
	            try {
	            	// 过滤出收到的验证码
					etAutoCode.setText(StringUtil.stringFilter(strMsg.toString()));
				} catch (PatternSyntaxException e) {
					// Any exception from filtering is only printed, and the code field keeps its
					// previous text.
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
	};
	/**
	 * Number the code was last requested for. Set on each get-code tap, even if that number is
	 * then rejected; the next button compares the current field against it.
	 */
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts_message);
		// Must be set before initView, which passes mContext to Utils.dip2px.
		mContext = this;
		initView();
		IntentFilter intentFilter = new IntentFilter();  
        intentFilter.addAction(strACT);
        // 设置广播最高优先级
        intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        registerReceiver(receiver, intentFilter);
		// 接收intent的cart_id
		Intent intent = getIntent();
		// The coupon extras are read only when cart_id is present; otherwise coupon_id and
		// coupon_name stay null and coupon_money stays "0".
		cart_id = intent.getStringExtra("cart_id");
		// 有cart_id时读取优惠券信息
		if (intent.getStringExtra("cart_id") != null) {
			coupon_id = intent.getStringExtra("coupon_id");
			coupon_name = intent.getStringExtra("coupon_name");
			coupon_money = intent.getStringExtra("coupon_money");
		}
		listType = intent.getParcelableArrayListExtra("type");
		
		imageBack.setOnClickListener(this);
		tvNext.setOnClickListener(this);
		tvAutoCodeLine.setOnClickListener(this);
		tvLogin.setOnClickListener(this);
		tvGetAutoCode.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 判断是否已经登录，已登录显示联系人信息，未登录让用户填写
		if (SharepreferenceUtil.getUserId(mContext) != null) {
			// 已登录
			tvLogin.setVisibility(View.GONE);
			layoutAutoCode.setVisibility(View.GONE);
			tvAutoCodeLine.setVisibility(View.GONE);
			etName.setText(SharepreferenceUtil.getUseNickname(mContext));
			etEmail.setText(SharepreferenceUtil.getUseEmail(mContext));
			etPhoneNum.setText(SharepreferenceUtil.getUserPhone(mContext));
			etAutoCode.setText("");
		}
		// Paired with onPageEnd in onPause so analytics measures time on this page.
		MobclickAgent.onPageStart("ContactsMessageActivity");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ContactsMessageActivity");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Runs when an existing instance receives a new intent and repeats the onResume logged-in
		// block; keep the two blocks in step.
		super.onNewIntent(intent);
		// 判断是否已经登录，已登录显示联系人信息，未登录让用户填写
		if (SharepreferenceUtil.getUserId(mContext) != null) {
			// 已登录
			tvLogin.setVisibility(View.GONE);
			layoutAutoCode.setVisibility(View.GONE);
			tvAutoCodeLine.setVisibility(View.GONE);
			etName.setText(SharepreferenceUtil.getUseNickname(mContext));
			etEmail.setText(SharepreferenceUtil.getUseEmail(mContext));
			etPhoneNum.setText(SharepreferenceUtil.getUserPhone(mContext));
			etAutoCode.setText("");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops pending ticks so they no longer update the button once the activity is destroyed.
		timer.cancel();
		unregisterReceiver(receiver);
	}

	/**
	 * 功能：初始化UI和数据
	 */
	private void initView() {
		// Assumes setContentView has already run; each lookup returns the view from
		// activity_contacts_message.
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		imageBack = (ImageView) findViewById(R.id.image_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("联系人信息");
		tvLogin = (TextView) findViewById(R.id.tv_into_travel_box);
		tvLogin.setText("登录");
		// 70 dp is converted to pixels for the current screen density.
		tvLogin.setWidth(Utils.dip2px(mContext, 70));
		tvNext = (TextView) findViewById(R.id.tv_next);
		tvNext.setText("下一步");
		etName = (EditText) findViewById(R.id.et_name);
		etPhoneNum = (EditText) findViewById(R.id.et_phone_num);
		etAutoCode = (EditText) findViewById(R.id.et_auth_code);
		tvGetAutoCode = (TextView) findViewById(R.id.tv_get_auth_code);
		etEmail = (EditText) findViewById(R.id.et_email);
		etLeaveWord = (EditText) findViewById(R.id.et_leave_word);
		layoutAutoCode = (LinearLayout) findViewById(R.id.layout_auth_code);
		tvAutoCodeLine = (TextView) findViewById(R.id.tv_line_auth_code);
	}

	/**
	 * <p>框架：AsyncHttpClient<p/>
	 * <p>功能：向服务器获取验证码<p/>
	 * @param phoneNum 手机号
	 */
	private void getAuthCodeFromServer(String phoneNum) {
		// Without a network only a toast is shown, and the timer is not started.
		if (!BusinessUtil.isNetworkConnected(mContext)) {
			BusinessUtil.toastShort(mContext, "呀！没网络了");
		} else {
			// Started before the request so the button disables at once and the receiver is armed.
			// Both failure paths cancel and reset it.
			timer.start();
			String urlString = "http://api.travel.example/api/muser/checkcode";
			RequestParams params = RequestParamsUtil.getRequest(mContext, urlString, phoneNum);
			UrlConstants.client.post(urlString, params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					System.out.println("-------获取验证码" + response);
					GetAuthCodeResult result = new GetAuthCodeResult(mContext);
					try {
						result.fromJsonToStr(response);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// A data value of "1" means the code was sent, and any other value resets the
					// timer. A null value, such as after a parse exception, leaves the timer
					// running until it finishes.
					if (result.getData() != null) {
						// 判断返回结果是否是1，1代表成功，否则失败
						if (result.getData().equals("1")) {
							BusinessUtil.toastLong(mContext, "发送成功，请等待");
						} else {
							timer.cancel();
							timer.onFinish();
							BusinessUtil.toastLong(mContext, "发送失败，请稍后重试");
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String result, Throwable throwable) {
					super.onFailure(statusCode, headers, result, throwable);
					timer.cancel();
					timer.onFinish();
					// Shows the HTTP status code, for example "错误：500".
					BusinessUtil.toastShort(mContext, "错误：" + String.valueOf(statusCode));
				}
			});
		}
	}

	/**
	 * <p>框架：AsyncHttpClient<p/>
	 * <p>功能：创建订单<p/>
	 * @param name 姓名
	 * @param phone 手机号
	 * @param email 邮箱
	 * @param cartId 购物车ID
	 * @param words 留言
	 * @param authCode 验证码
	 * @param couponId 优惠券ID
	 * @param couponName 优惠券名称
	 * @param couponMoney 优惠券金额
	 */
	private void getDataFromServer(String name, String phone, String email, String cartId, String words,
			String authCode, String couponId, String couponName, String couponMoney) {
		if (!BusinessUtil.isNetworkConnected(mContext)) {
			BusinessUtil.toastShort(mContext, "呀！没网络了");
		} else {
			String urlString = "https://api.travel.example/api/morder/create";
			// Also sends the stored user ID and the app version name. The coupon values come from
			// the fields, not the couponId/couponName/couponMoney parameters; onClick passes those
			// same fields, so the values match.
			RequestParams params = RequestParamsUtil.getRequest(mContext, urlString, SharepreferenceUtil.getUserId(mContext),
					PhoneUtil.getVersionName(mContext), name, phone, email, cartId, words, authCode, coupon_id,
					coupon_name, coupon_money);
			System.out.println("-------创建订单参数连接：" + urlString + "?" + params);
			// A new client is created for each order request, while the code request uses the
			// shared UrlConstants.client.
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(urlString, params, new JsonHttpResponseHandler() {
				@Override
				public void onStart() {
					super.onStart();
					// A blocking dialog is shown for the whole request and dismissed in onFinish,
					// which runs after success or failure.
					BusinessUtil.showMyDialog(mContext);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					System.out.println("------返回创建订单是否成功：" + response);
					ContactsMessageResult entity = new ContactsMessageResult(mContext);
					try {
						entity.fromJsonToStr(response);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The order counts as created only when an order ID is returned; otherwise
					// nothing happens besides closing the dialog.
					if (entity.getOrderID() != null) {
						// 返回了用户id时保存用户信息
						if (entity.getUserID() != null) {
							// Storing the user ID returned for a guest order makes later visits to
							// this screen treat the user as logged in.
							SharepreferenceUtil.setUserId(mContext, entity.getUserID());
							SharepreferenceUtil.setUserPhone(mContext, entity.getPhone());
							SharepreferenceUtil.setUserEmail(mContext, entity.getEmail());
							SharepreferenceUtil.setUserNickname(mContext, entity.getNickname());
							SharepreferenceUtil.setUserPasswordFlag(mContext, entity.getPassword());
						}
						// 转到订单详情页，传递订单ID
						Intent intent = new Intent();
						intent.putExtra("orderID", entity.getOrderID());
						intent.setClass(mContext, OrderDetailActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
						// Finishing removes this screen from the back stack, so leaving the order
						// detail screen does not come back here.
						finish();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String result, Throwable throwable) {
					super.onFailure(statusCode, headers, result, throwable);
					BusinessUtil.toastShort(mContext, "错误：" + String.valueOf(statusCode));
					System.out.println("-------下单时错误信息：" + result);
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
			case R.id.image_back:
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
				break;
			case R.id.tv_get_auth_code:
				// The number is saved before validation, so the next button compares against the
				// last number the user tried.
				phone = etPhoneNum.getText().toString();
				if (BusinessUtil.isMobile(phone)) {
					getAuthCodeFromServer(phone);
				} else {
					BusinessUtil.toastShort(mContext, "请输入正确手机号");
				}
				break;
			case R.id.tv_next:
				String phoneNum = etPhoneNum.getText().toString();
				String autoCode = etAutoCode.getText().toString();
				// 姓名
				String name = etName.getText().toString();
				String email = etEmail.getText().toString();
				String words = etLeaveWord.getText().toString();
				// The checks run in order: name, phone, email presence and format, then (only when
				// no user ID is stored) code presence and phone match. The first failure shows a
				// toast and breaks without sending a request.
				if (name == null || name.equals("")) {
					BusinessUtil.toastShort(mContext, "姓名不能为空");
					break;
				}
				if (phoneNum == null || phoneNum.equals("")) {
					BusinessUtil.toastShort(mContext, "手机号不能为空");
					break;
				}
				if (email == null || email.equals("")) {
					BusinessUtil.toastShort(mContext, "邮箱不能为空");
					break;
				} else if (!StringUtil.isEmail(email)) {
					BusinessUtil.toastShort(mContext, "请输入正确邮箱");
					break;
				}
				if (SharepreferenceUtil.getUserId(mContext) == null) {
					if (autoCode == null || autoCode.equals("")) {
						BusinessUtil.toastShort(mContext, "验证码不能为空");
						break;
					} else if (!phoneNum.equals(phone)) {
						// 与获取验证码时的手机号不一致
						BusinessUtil.toastShort(mContext, "输入的手机号不同");
						break;
					}
				}

				// Sends one event per unit counted. An entry of type "visa" with num 2 sends two
				// visa_order events, and unmatched types send none. Events are sent before the
				// order request, whatever its result.
				if (listType != null) {
					for (int i = 0; i < listType.size(); i++) {
						if (listType.get(i).getType().equals("ininerary")) {
							for (int j = 0; j < listType.get(i).getNum(); j++) {
								MobclickAgent.onEvent(mContext, "vacation_order");
							}
						} else if (listType.get(i).getType().equals("visa")) {
							for (int j = 0; j < listType.get(i).getNum(); j++) {
								MobclickAgent.onEvent(mContext, "visa_order");
							}
						} else if (listType.get(i).getType().equals("local")) {
							for (int j = 0; j < listType.get(i).getNum(); j++) {
								MobclickAgent.onEvent(mContext, "local_order");
							}
						} else if (listType.get(i).getType().equals("wifi")) {
							for (int j = 0; j < listType.get(i).getNum(); j++) {
								MobclickAgent.onEvent(mContext, "wifi_order");
							}
						}
					}
				}
				getDataFromServer(name, phoneNum, email, cart_id, words, autoCode, coupon_id, coupon_name, coupon_money);
				break;
			case R.id.tv_into_travel_box:
				Intent intent = new Intent();
				// flag 101 is passed to LoginActivity; its meaning is defined there.
				intent.putExtra("flag", 101);
				intent.setClass(mContext, LoginActivity.class);
				startActivity(intent);
				break;

			default:
				break;
		}

	}

	// 验证码计时器
	CountDownTimer timer = new CountDownTimer(60000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			tvGetAutoCode.setText("获取中" + millisUntilFinished / 1000);
			// The disabled state set on each tick is what the SMS receiver checks.
			tvGetAutoCode.setEnabled(false);
			tvGetAutoCode.setBackgroundResource(R.drawable.rectangle_gray_light);
			int padding = Utils.dip2px(mContext, 3);
			tvGetAutoCode.setPadding(padding, padding, padding, padding);
		}

		@Override
		public void onFinish() {
			// Besides the natural end, the code also calls this directly after cancel() to restore
			// the label, the enabled state and the background.
			tvGetAutoCode.setText("获取验证码");
			tvGetAutoCode.setEnabled(true);
			tvGetAutoCode.setBackgroundResource(R.drawable.btn_login);
			int padding = Utils.dip2px(mContext, 3);
			tvGetAutoCode.setPadding(padding, padding, padding, padding);
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the reverse slide animation. The method returns false for every key,
		// back included.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
		}
		return false;
	}
	
}
