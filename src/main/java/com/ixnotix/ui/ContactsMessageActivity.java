/*
 * Collects the contact details for an order (name, phone, email, message, whether the contact is
 * the user) and submits them with the order JSON received in the "json" extra. A guest must
 * request an SMS verification code for the phone. The shared countdown timer and the code field
 * are given to an SMS broadcast receiver. A signed-in user, recognized by a stored user id, skips
 * the code, gets fields prefilled from AppPreferences and sees a collapsible grid of frequent
 * contacts. Login state is checked again in onResume and onNewIntent, so coming back from the
 * login screen hides the guest-only views; wasLoggedIn and contactsLoaded stop that work and the
 * contacts request from repeating.
 */
package com.ixnotix.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.ixnotix.R;
import com.ixnotix.adapter.ContactsGridAdapter;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.beans.ContactBean;
import com.ixnotix.customViews.MyGridView;
import com.ixnotix.network.RequestManager;
import com.ixnotix.receiver.SMSBroadcastReceiver;
import com.ixnotix.storage.AppPreferences;
import com.ixnotix.util.AuthCodeCountDownTimer;
import com.ixnotix.util.CommonUtils;
import com.ixnotix.util.DateFormatter;
import com.ixnotix.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactsMessageActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * System broadcast action for an incoming SMS, used in both receiver filters.
	 */
	private static final String ACTION_SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";

	Context context;
	private ImageView backImage; // 返回
	private TextView titleText; // 标题
	private TextView nextText; // 下一步
	private TextView loginText; // 登录
	private TextView authCodeText; // 获取验证码文本
	private TextView authCodeLine; // 验证码下划线
	private TextView yesText; // 是
	private TextView noText; // 否
	/**
	 * Login state at creation; onResume compares it with the stored user id to detect a login that
	 * happened while another screen was in front.
	 */
	private boolean wasLoggedIn = false; // 是否处于登录状态
	private String agreementUrl = "http://m.tripapp.example/usercenter/user/signagreement";
	/**
	 * Number the code was requested for; "next" rejects a guest whose typed number differs from
	 * it, so a code cannot be used with a different phone.
	 */
	private String phoneNumber; // 发送验证码手机号
	/**
	 * Order payload from the launching intent, passed unchanged to createOrder.
	 */
	private String jsonData;
	Bundle extras;

	EditText nameEdit; // 姓名
	EditText phoneEdit; // 手机号
	private EditText authCodeEdit; // 验证码
	EditText emailEdit; // 邮箱
	private EditText leaveWordEdit; // 留言
	private TextView netAgreementText; // 网签协议
	private TextView netYesText; // 同意协议
	private TextView netNoText; // 不同意协议
	private LinearLayout selfLayout; // 是否为自己
	private LinearLayout authCodeLayout; // 验证码布局

	/**
	 * The verification flow and the SMS receiver share this timer.
	 */
	AuthCodeCountDownTimer authCodeTimer; // 发送验证码计时器

	private SMSBroadcastReceiver smsReceiver; // 短信广播接收者

	LinearLayout contactsLayout; // 常用联系人布局

	// 常用联系人
	private boolean gridExpanded = false; // 联系人列表是否展开
	MyGridView contactsGridView; // 联系人gridview
	ImageView arrowImage; // 联系人列表展开箭头
	List<ContactBean> allContacts; // 常用联系人列表
	/**
	 * Shorter list shown while the grid is collapsed; starts empty in initViews.
	 */
	List<ContactBean> collapsedContacts; // 列表收缩的联系人
	ContactsGridAdapter contactsAdapter; // 联系人列表适配器

	ProgressBar progressBar; // 进度条

	/**
	 * -1 means no contact is chosen; the value is reapplied to each new adapter so the choice
	 * survives collapsing and expanding.
	 */
	int selectedIndex = -1; // 被选择的联系人列表索引
	String tag = "ContactsMessageActivity--";

	/**
	 * Set when the request is sent, not when it succeeds, so later resumes do not send it again;
	 * it stays false only if the network check failed.
	 */
	private boolean contactsLoaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts_message);

		this.context = this;

		// Login is judged only by whether a user id is stored.
		if (AppPreferences.getUserId(context) != null) {
			wasLoggedIn = true;
		} else {
			wasLoggedIn = false;
		}

		initViews();
		
		// 动态注册广播接收
		unregisterReceiver(smsReceiver);
		// Priority 1000 lets this receiver get the ordered SMS broadcast before lower-priority
		// receivers.
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_SMS_RECEIVED);
		filter.setPriority(1000);
		registerReceiver(smsReceiver, filter);

		// The activity must be started with extras; the order JSON is read from the key "json".
		extras = getIntent().getExtras();
		jsonData = extras.getString("json");

		backImage.setOnClickListener(this);
		nextText.setOnClickListener(this);
		authCodeLine.setOnClickListener(this);
		loginText.setOnClickListener(this);
		authCodeText.setOnClickListener(this);
		yesText.setOnClickListener(this);
		noText.setOnClickListener(this);

		// Signed-in users need no code, so the login button and code row are hidden; stored email
		// and phone are filled in and any code text is cleared.
		if (AppPreferences.getUserId(context) != null) {
			loginText.setVisibility(View.GONE);
			authCodeLayout.setVisibility(View.GONE);
			authCodeLine.setVisibility(View.GONE);

			emailEdit.setText(AppPreferences.getEmail(context)); // 邮箱
			phoneEdit.setText(AppPreferences.getPhone(context)); // 电话
			authCodeEdit.setText(""); // 验证码 清空

			//联系人处理
			if ((AppPreferences.getName(context) != null)
					&& (!AppPreferences.getName(context).equals(""))
					&& (AppPreferences.getPhone(context) != null)
					&& (!AppPreferences.getPhone(context).equals(""))) {
				// With the self question hidden, the "next" checks treat it as answered and send
				// isSelf "0" unless "yes" was selected.
				selfLayout.setVisibility(View.GONE); // 隐藏本人选择
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs once, for a login that happened after creation (for example via LoginActivity), and
		// sets wasLoggedIn so later resumes skip it.
		if (AppPreferences.getUserId(context) != null && (!wasLoggedIn)) {
			loginText.setVisibility(View.GONE);
			authCodeLayout.setVisibility(View.GONE);
			authCodeLine.setVisibility(View.GONE);

			emailEdit.setText(AppPreferences.getEmail(context)); // 邮箱
			phoneEdit.setText(AppPreferences.getPhone(context)); // 电话
			authCodeEdit.setText(""); // 验证码 清空

			//联系人处理
			if ((AppPreferences.getName(context) != null)
					&& (!AppPreferences.getName(context).equals(""))
					&& (AppPreferences.getPhone(context) != null)
					&& (!AppPreferences.getPhone(context).equals(""))) {
				selfLayout.setVisibility(View.GONE); // 隐藏本人选择
			}
			wasLoggedIn = true;
		}
		
		// Guests never see the contacts section; for signed-in users the list is requested at most
		// once per instance.
		if (AppPreferences.getUserId(context) != null) {
			if (!contactsLoaded) {
				loadContacts(); // 加载常用联系人
			}
		} else {
			contactsLayout.setVisibility(View.GONE);
		}
		com.umeng.a.f.a("ContactsMessageActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.a.f.b("ContactsMessageActivity");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Refreshes the same views when the activity is brought back with a new intent, also
		// filling in the stored name; jsonData keeps the value read in onCreate because getIntent
		// is not replaced here.
		if (AppPreferences.getUserId(context) != null) {
			loginText.setVisibility(View.GONE);
			authCodeLayout.setVisibility(View.GONE);
			authCodeLine.setVisibility(View.GONE);
			nameEdit.setText(AppPreferences.getName(context)); // 姓名
			emailEdit.setText(AppPreferences.getEmail(context)); // 邮箱
			phoneEdit.setText(AppPreferences.getPhone(context)); // 电话
			authCodeEdit.setText(""); // 验证码 清空
			
			if (!contactsLoaded) {
				loadContacts(); // 加载常用联系人
			}
			wasLoggedIn = true;
		} else {
			contactsLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so it stops updating authCodeText after the screen is gone.
		authCodeTimer.cancel();
		unregisterReceiver(smsReceiver); // 注销广播接收者
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		progressBar = (ProgressBar) findViewById(R.id.progressBar); // 进度条
		backImage = (ImageView) findViewById(R.id.image_back);

		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText("联系人信息");
		loginText = (TextView) findViewById(R.id.tv_into_travel_box);
		loginText.setText("登录");
		// 70 dp is converted to pixels so the button keeps the same physical width on any screen
		// density.
		loginText.setWidth(ScreenUtils.dip2px(context, 70));
		nextText = (TextView) findViewById(R.id.tv_next);
		nextText.setText("下一步");
		yesText = (TextView) findViewById(R.id.tv_yes);
		// Both answers start unselected, so a visible self question must be answered before "next"
		// can continue.
		yesText.setSelected(false);
		noText = (TextView) findViewById(R.id.tv_no);
		noText.setSelected(false);

		nameEdit = (EditText) findViewById(R.id.et_name);
		phoneEdit = (EditText) findViewById(R.id.et_phone_num);
		authCodeEdit = (EditText) findViewById(R.id.et_auth_code);
		authCodeText = (TextView) findViewById(R.id.tv_get_auth_code);
		emailEdit = (EditText) findViewById(R.id.et_email);
		leaveWordEdit = (EditText) findViewById(R.id.et_leave_word);

		selfLayout = (LinearLayout) findViewById(R.id.linearlayout_if_self);
		authCodeLayout = (LinearLayout) findViewById(R.id.layout_auth_code);
		authCodeLine = (TextView) findViewById(R.id.tv_line_auth_code);

		// 设置监听
		loginText.setOnClickListener(this);
		authCodeText.setOnClickListener(this);
		yesText.setOnClickListener(this);
		noText.setOnClickListener(this);

		// 网签协议
		netAgreementText = (TextView) findViewById(R.id.tv_net_agreement);
		netYesText = (TextView) findViewById(R.id.tv_net_yes);
		netYesText.setOnClickListener(this);
		// The agreement starts selected as agreed, so the agreement check passes unless the user
		// taps "no".
		netYesText.setSelected(true);
		netNoText = (TextView) findViewById(R.id.tv_net_no);
		netNoText.setOnClickListener(this);
		netAgreementText.setOnClickListener(this);

		// 60000 ms total with 1000 ms ticks gives a 60-step, one-second countdown shown on
		// authCodeText.
		authCodeTimer = new AuthCodeCountDownTimer(60000, 1000, authCodeText,
				context);

		// The receiver gets the timer and code field so an incoming SMS can act on both.
		smsReceiver = new SMSBroadcastReceiver(authCodeTimer, authCodeEdit);
		IntentFilter intentFilter = new IntentFilter(ACTION_SMS_RECEIVED);
		registerReceiver(smsReceiver, intentFilter);

		// 常用联系人
		contactsLayout = (LinearLayout) findViewById(R.id.contacts_message_layout);
		contactsGridView = (MyGridView) findViewById(R.id.contacts_grid_view);
		arrowImage = (ImageView) findViewById(R.id.contacts_arrow);
		arrowImage.setOnClickListener(this);
		// A transparent selector removes the default press highlight from grid items.
		contactsGridView.setSelector(new ColorDrawable(
				Color.TRANSPARENT));
		contactsGridView
				.setOnItemClickListener(new ContactGridItemClickListener(this));
		collapsedContacts = new ArrayList<ContactBean>();
	}

	/**
	 * 获取常用联系人需要传递的参数封装
	 */
	private void loadContacts() {
		// When offline, contactsLoaded stays false, so the next onResume or onNewIntent tries
		// again.
		if (!CommonUtils.isNetworkConnected(context)) {
			CommonUtils.showToast(context, "呀！没网络了");
			
		} else {
			contactsLoaded = true;
			// 加载动画
			CommonUtils.showLoading(context);
			// 获取常用联系人列表
			ContactsListRequest contactRequest = new ContactsListRequest(this,
					Method.POST,
					"http://api.tripapp.example/api/muser/contactslist",
					new ContactsListResponseListener(this),
					new ContactsListErrorListener(this));
			RequestManager.getInstance(context).getRequestQueue().add(contactRequest);
		}
	}

	/**
	 * 检测验证码
	 */
	private void checkAuthCode(String phone) {
		// The countdown starts before the request is queued, so the code button counts down even
		// if the request later fails.
		if (!CommonUtils.isNetworkConnected(context)) {
			CommonUtils.showToast(context, "呀！没网络了");
		} else {
			// 开始倒数计时
			authCodeTimer.start();

			CheckAuthCodeRequest checkCodeRequest = new CheckAuthCodeRequest(
					this,
					Method.POST,
					"http://api.tripapp.example/api/muser/checkcode",
					new CheckAuthCodeResponseListener(this),
					new CheckAuthCodeErrorListener(this), phone);
			RequestManager.getInstance(context).getRequestQueue().add(checkCodeRequest);
		}
	}

	/**
	 * 创建一个订单请求封装
	 */
	private void createOrder(String userName, String userPhone,
			String userMail, String orderCatchJsonArray, String userLeaveWorld,
			String userCode, String isSelf) {
		// isSelf is sent as the string "1" or "0", and userCode is the typed code, which is empty
		// for signed-in users.
		if (!CommonUtils.isNetworkConnected(context)) {
			CommonUtils.showToast(context, "呀！没网络了");

		} else {
			// 加载动画
			CommonUtils.showLoading(context);
			// 下订单
			CreateOrderRequest createOrderRequest = new CreateOrderRequest(
					this, Method.POST,
					"https://api.tripapp.example/api/morder/create",
					new CreateOrderResponseListener(this),
					new CreateOrderErrorListener(this), userName, userPhone,
					userMail, orderCatchJsonArray, userLeaveWorld, userCode,
					isSelf);
			RequestManager.getInstance(context).getRequestQueue().add(createOrderRequest);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_get_auth_code: // 获取验证码
			// The number is stored before it is validated; "next" later compares the typed number
			// against this value.
			phoneNumber = phoneEdit.getText().toString();

			if (!CommonUtils.isMobileNumber(phoneNumber)) {
				CommonUtils.showToast(context, "请输入正确手机号");
			} else {
				// 获取验证码
				checkAuthCode(phoneNumber);
			}
			break;
		case R.id.contacts_arrow: // 联系人箭头
			// Each toggle builds a new adapter over the other list, reapplies the selected index
			// and flips the arrow (down when collapsed, up when expanded).
			if (gridExpanded) {
				gridExpanded = false;
				contactsAdapter = new ContactsGridAdapter(context,
						collapsedContacts);
				contactsAdapter.setSelectedIndex(selectedIndex);
				contactsGridView.setAdapter(contactsAdapter);
				arrowImage.setImageResource(R.drawable.arrows_down);
			} else {
				gridExpanded = true;
				contactsAdapter = new ContactsGridAdapter(context, allContacts);
				contactsAdapter.setSelectedIndex(selectedIndex);
				contactsGridView.setAdapter(contactsAdapter);
				arrowImage.setImageResource(R.drawable.arrows_top);
			}
			break;
		case R.id.tv_net_agreement: // 网签协议
			Intent intent = new Intent();
			intent.putExtra("url", agreementUrl);
			intent.putExtra("title", "网签协议");
			intent.setClass(context, WebviewAllActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			break;
		case R.id.tv_net_yes: // 同意网签协议
			netYesText.setSelected(true);
			netNoText.setSelected(false);
			break;
		case R.id.tv_net_no: // 不同意网签协议
			netYesText.setSelected(false);
			netNoText.setSelected(true);
			break;
		case R.id.tv_yes: // 是
			yesText.setSelected(true);
			noText.setSelected(false);
			break;
		case R.id.tv_no: // 否
			yesText.setSelected(false);
			noText.setSelected(true);
			break;
		case R.id.image_back: // 返回
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
			break;
		case R.id.tv_into_travel_box: // 登录
			Intent intent1 = new Intent();
			// Opens LoginActivity with integer extra flag 101; the login is picked up in onResume
			// or onNewIntent on return.
			intent1.putExtra("flag", 101);
			intent1.setClass(context, LoginActivity.class);
			startActivity(intent1);
			break;
		case R.id.tv_next: // 下一步
			String phoneNum = phoneEdit.getText().toString();
			String authCode = authCodeEdit.getText().toString();
			String userName = nameEdit.getText().toString();
			String emailStr = emailEdit.getText().toString();
			String leaveWord = leaveWordEdit.getText().toString();

			// Checks run in order and stop at the first failure with its own toast;
			// getText().toString() returns an empty string rather than null, so the empty checks
			// are the ones that apply.
			if (userName == null || userName.equals("")) { // 姓名验证
				CommonUtils.showToast(context, "姓名不能为空");
			} else if (phoneNum == null || phoneNum.equals("")) { // 手机号不为空
				CommonUtils.showToast(context, "手机号不能为空");
			} else if (!CommonUtils.isMobileNumber(phoneNum)) { // 手机号验证
				CommonUtils.showToast(context, "请输入正确手机号");
			} else if (emailStr == null || emailStr.equals("")) { // 电子邮箱不为空
				CommonUtils.showToast(context, "邮箱不能为空");
			} else if (!DateFormatter.isEmail(emailStr)) { // 电子邮箱验证
				CommonUtils.showToast(context, "请输入正确邮箱");
			} else {
					// Guests also need a code and the same number the code was requested for, e.g.
					// code requested for number A, then the field edited to B, gives the "number
					// differs" toast.
					if (AppPreferences.getUserId(context) == null) { // 未登录
						if (authCode == null || authCode.equals("")) {
							CommonUtils.showToast(context, "验证码不能为空");
						}else if (!phoneNum.equals(phoneNumber)) {
							CommonUtils.showToast(context, "输入的手机号不同");
						} else {
							// The self question is only required while selfLayout is visible.
							if ((!yesText.isSelected())
									&& (!noText.isSelected())
									&& (selfLayout.getVisibility() == View.VISIBLE)) {
								CommonUtils.showTip(context, "请确认联系人是否为您本人");
							} else {
								// Blocks only when "no" is selected for the agreement; with the
								// default "yes", this passes.
								if ((!netYesText.isSelected())
										&& (netNoText.isSelected())) {
									CommonUtils.showTip(context, "请阅读并同意网签协议");
								} else {
									// isSelf is "1" only when "yes" is selected; "no" or a hidden
									// question both send "0".
									if (yesText.isSelected()) {
										createOrder(userName, phoneNum,
												emailStr, jsonData, leaveWord,
												authCode, "1");
									} else {
										createOrder(userName, phoneNum,
												emailStr, jsonData, leaveWord,
												authCode, "0");
									}
								}
							}
						}
					} else { // 已登录
						// Same self and agreement checks as the guest path, without the code and
						// number-match checks.
						if ((!yesText.isSelected()) && (!noText.isSelected())
								&& (selfLayout.getVisibility() == View.VISIBLE)) {
							CommonUtils.showTip(context, "请确认联系人是否为您本人");
						} else {
							if ((!netYesText.isSelected())
									&& (netNoText.isSelected())) {
								CommonUtils.showTip(context, "请阅读并同意网签协议");
							} else {
								if (yesText.isSelected()) {
									createOrder(userName, phoneNum, emailStr,
											jsonData, leaveWord, authCode, "1");
								} else {
									createOrder(userName, phoneNum, emailStr,
											jsonData, leaveWord, authCode, "0");
								}
							}
						}
					}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen directly; false is returned for every key, so no key event is
		// consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}
}
