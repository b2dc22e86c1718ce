/*
 * Binds a phone number to the account through an SMS auth code. Tapping "get code" checks the
 * number, starts a 60-second countdown on that button and sends a check-phone request. The SMS
 * receiver registered in initViews shares the same timer and code input: when a message arrives it
 * stops the countdown and fills in the code. Tapping bind checks that a code and a valid number
 * were entered, then opens a confirmation dialog whose listener gets the code. bindPhone and
 * verifyAuthCode queue their requests on the shared request queue. onDestroy cancels the timer and
 * unregisters the receiver.
 */
package com.ixnotix.ui;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.ixnotix.R;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.net.SingletonRequestQueue;
import com.ixnotix.receiver.SMSBroadcastReceiver;
import com.ixnotix.util.AuthCodeCountDownTimer;
import com.ixnotix.utils.BusinessUtil;

/**
 *绑定手机
 *
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener{
	Context context;
	private ImageView backImage;
	private TextView titleText;
	private TextView bindButton;
	String phoneNumber;

	private EditText phoneInput;
	private EditText authCodeInput;
	private TextView authCodeButton;
	/**
	 * Page name reported to both analytics services in onResume and onPause, so the start and end
	 * calls pair up.
	 */
	static String PAGE_NAME = "BindPhoneActivity";

	/**
	 * The same instance is passed to the SMS receiver, so either this activity or an incoming SMS
	 * can stop it.
	 */
	AuthCodeCountDownTimer countDownTimer; // CountDownTimer
	private SMSBroadcastReceiver smsReceiver; // SMS Broadcast Receiver
	private static final String ACTION_SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone);
		context = this;

		initViews();
	}

	/**
	 * 初始化View
	 */
	private void initViews(){
		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText("绑定手机");
		findViewById(R.id.tv_regist).setVisibility(View.GONE);
		findViewById(R.id.tv_close).setVisibility(View.GONE);

		bindButton = (TextView) findViewById(R.id.tv_bind);
		bindButton.setOnClickListener(this);

		backImage = (ImageView) findViewById(R.id.image_back);
		backImage.setOnClickListener(this);
		//发送验证码给手机
		authCodeButton  = (TextView) findViewById(R.id.tv_get_auth_code);
		authCodeButton.setOnClickListener(this);

		authCodeInput  = (EditText) findViewById(R.id.et_auth_code);
		phoneInput = (EditText) findViewById(R.id.et_phone_num);
		// 创建倒计时类
		countDownTimer = new AuthCodeCountDownTimer(60000, 1000, authCodeButton, context);
		// 创建短信监听
		smsReceiver= new SMSBroadcastReceiver(countDownTimer, authCodeInput);
		// 注册监听
		IntentFilter intentFilter = new IntentFilter(ACTION_SMS_RECEIVED);
		// The timer was built with 60000 ms total and 1000 ms ticks, which gives 60 ticks on the
		// auth-code button. Registering here pairs with unregisterReceiver in onDestroy;
		// unregistering a receiver that was never registered throws IllegalArgumentException.
		registerReceiver(smsReceiver, intentFilter);
	}
	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart(PAGE_NAME);
		StatService.onPageStart(this, PAGE_NAME);
	}
	//友盟统计
	@Override
	public void onPause(){
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd(PAGE_NAME);
		StatService.onPageEnd(this, PAGE_NAME);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so no further ticks reach the button after the activity is
		// destroyed.
		countDownTimer.cancel();
		unregisterReceiver(smsReceiver);
	}

	/**
	 *验证短信验证码
	 *
	 * @param authCode
	 */
	void verifyAuthCode(String authCode){
		VerifyCodeRequest verifyCodeRequest = new VerifyCodeRequest(BindPhoneActivity.this,
				1, "http://api.travel.example/api/muser/checkcode",
				new VerifyCodeResponseListener(BindPhoneActivity.this),
				new VerifyCodeErrorListener(BindPhoneActivity.this), authCode);
		SingletonRequestQueue.getInstance(context).getRequestQueue().add(verifyCodeRequest);
	}

	/**
	 *绑定手机
	 * 
	 * @param phone
	 * @param authCode
	 */
	void bindPhone(String phone,String authCode){
		// Offline, a toast is shown and any running countdown is stopped and ended at once, so the
		// code button does not stay locked.
		if(!BusinessUtil.isNetworkConnected(context)){
			BusinessUtil.toastShort(context, "网络连接不可用！");
			countDownTimer.cancel();
			countDownTimer.onFinish();
		}else{
			BusinessUtil.showMyDialog(context);
			// The listener gets the auth code and the request gets both phone and code; the dialog
			// shown just above stays up while the request runs.
			BindPhoneRequest bindPhoneRequest = new BindPhoneRequest(BindPhoneActivity.this,
					1, "http://api.travel.example/api/muser/bindingphone",
					new BindPhoneResponseListener(BindPhoneActivity.this, authCode),
					new BindPhoneErrorListener(BindPhoneActivity.this),phone,authCode);
			SingletonRequestQueue.getInstance(context).getRequestQueue().add(bindPhoneRequest);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.image_back:
				finish();
				break;
			case R.id.tv_bind:
				String t = authCodeInput.getText().toString();
				// An empty code ends the click before the phone number is even read.
				if(t == null || "".equals(t)){
					BusinessUtil.toastShort(context, "请输入获取到的验证码");
					return;
				}
				phoneNumber = phoneInput.getText().toString();
				if(!BusinessUtil.isMobile(phoneNumber)){
					BusinessUtil.toastShort(context, "请输入正确手机号");
					return;
				}
				// Nothing is sent from here; the dialog's confirm listener receives the typed code
				// t.
				BusinessUtil.showDialog(context, "确定要绑定此手机号吗？",
						"提示", "确定", "取消", new ConfirmBindListener(BindPhoneActivity.this,t));
				break;
			case R.id.tv_get_auth_code:
				phoneNumber = phoneInput.getText().toString();
				if(!BusinessUtil.isMobile(phoneNumber)){
					BusinessUtil.toastShort(context, "请输入正确手机号");
					return;
				}else{
					// The countdown starts before the request so the button locks right away;
					// checkPhone stops it again when offline.
					countDownTimer.start();
					checkPhone(phoneNumber);
				}
				break;
		}
	}

	private void checkPhone(String phone){
		if(!BusinessUtil.isNetworkConnected(context)){
			BusinessUtil.toastShort(context, "网络连接不可用！");
			countDownTimer.cancel();
			countDownTimer.onFinish();
		}else {
			// Both the response and error listeners receive the phone number that was checked.
			CheckPhoneRequest checkPhoneRequest = new CheckPhoneRequest(BindPhoneActivity.this,
					1, "http://api.travel.example/api/muser/checkphone",
					new CheckPhoneResponseListener(BindPhoneActivity.this, phone),
					new CheckPhoneErrorListener2(BindPhoneActivity.this, phone), phone);
			SingletonRequestQueue.getInstance(context).getRequestQueue().add(checkPhoneRequest);
		}
	}
}
