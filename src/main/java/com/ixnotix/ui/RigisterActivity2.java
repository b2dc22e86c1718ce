/*
 * Second step of phone registration: it reads the phone number and an origin flag from the
 * launching intent, asks the server to send an SMS code as soon as it opens, and runs a 60-second
 * countdown on the get-code button. An SMS-received receiver built around that countdown and the
 * code input is registered while the screen lives and unregistered in onDestroy. Submitting only
 * checks that something was typed, then forwards code, phone and flag to RigisterActivity3. The
 * close button jumps back to MainActivity or ContactsMessageActivity depending on the flag.
 */
package com.ixnotix.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.network.RequestManager;
import com.ixnotix.receiver.SMSBroadcastReceiver;
import com.ixnotix.util.AuthCodeCountDownTimer;
import com.ixnotix.util.CommonUtils;

public class RigisterActivity2 extends BaseActivity implements
	View.OnClickListener{
	Context context;
	/**
	 * Built in initViews with 60000 ms in total and 1000 ms steps, so it ticks about 60 times;
	 * start is called on every online code request, and it is cancelled in onDestroy.
	 */
	AuthCodeCountDownTimer countDownTimer;
	private String phone;
	private SMSBroadcastReceiver smsReceiver;
	/**
	 * Platform action broadcast when an SMS arrives; the receiver filter gives it priority 1000.
	 */
	private static final String smsReceivedAction = 
			"android.provider.Telephony.SMS_RECEIVED";
	private TextView titleText;
	private ImageView backImage;
	private TextView firstStepText,secondStepText,thirdStepText;
	private EditText authCodeInput;//验证码输入框
	private TextView getAuthCodeText;//获取验证码按钮
	private CheckBox showPasswordCheck;//显示密码的CheckBox
	private TextView submitButton;//提交验证码的按钮
	private ImageView agreeProtocolImage;//同意隐私协议
	private TextView protocolText;//隐私协议
	private LinearLayout protocolLayout;
	/**
	 * Origin flag from the "flag" extra, default 0: 0 makes close return to MainActivity, 101 to
	 * ContactsMessageActivity, and any other value makes close do nothing; it is passed on to step
	 * three unchanged.
	 */
	private int registerFlag = 0;
	
	private TextView registText,closeText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		context = this;
		Intent intent = getIntent();
		// A missing extra leaves phone null, and that null goes into the code request and the next
		// screen's intent.
		phone = intent.getStringExtra("phone");//从上个页面获取先前输入的手机号码
		registerFlag = intent.getIntExtra("flag", 0);
		/*注册自定义广播接收器监听短信发送广播*/
		IntentFilter smsFilter = new IntentFilter();
		smsFilter.addAction(smsReceivedAction);
		smsFilter.setPriority(1000);//设置最高优先级
		registerReceiver(smsReceiver, smsFilter);
		// initViews must run before setViews and requestAuthCode: it finds the views setViews
		// attaches listeners to and creates the countdown timer that requestAuthCode starts.
		initViews();
		setViews();
		//向服务器请求短信验证码
		requestAuthCode(phone);
	}
	
	private void initViews(){
		// activity_regist is shared by the registration steps; here et_account becomes the code
		// input and tv_login the submit button, while the register link, password check and
		// protocol row are hidden.
		authCodeInput = (EditText)findViewById(R.id.et_account);
		authCodeInput.setHint("请输入短信中的验证码");
		registText = (TextView)findViewById(R.id.tv_regist);
		registText.setVisibility(View.GONE);
		closeText = (TextView)findViewById(R.id.tv_close);
		titleText = (TextView)findViewById(R.id.tv_title);
		titleText.setText("注册");
		backImage = (ImageView)findViewById(R.id.image_back);
		backImage.setVisibility(View.VISIBLE);
		firstStepText = (TextView)findViewById(R.id.text1);
		firstStepText.setTextColor(getResources().getColor(R.color.black));
		secondStepText = (TextView)findViewById(R.id.text2);
		// Step indicator: the second label is highlighted, the first and third stay black.
		secondStepText.setTextColor(getResources().
				getColor(R.color.light_blue_login));
		thirdStepText = (TextView)findViewById(R.id.text3);
		thirdStepText.setTextColor(getResources().getColor(R.color.black));
		getAuthCodeText = (TextView)findViewById(R.id.tv_get_auth_code);
		getAuthCodeText.setVisibility(View.VISIBLE);
		showPasswordCheck = (CheckBox)findViewById(R.id.check_show_password);
		showPasswordCheck.setVisibility(View.GONE);//默认隐藏显示密码功能
		submitButton = (TextView)findViewById(R.id.tv_login);
		submitButton.setText("提交验证码");
		agreeProtocolImage = (ImageView)findViewById(R.id.check_agree_protocol);
		protocolText = (TextView)findViewById(R.id.tv_ixnotix_protocol);
		protocolLayout = (LinearLayout)findViewById(R.id.layout_ixnotix_protocol);
		protocolLayout.setVisibility(View.GONE);
		countDownTimer = new AuthCodeCountDownTimer(60000,1000,getAuthCodeText,context);
		// Created only after the timer and input exist, since both are handed to it.
		smsReceiver = new SMSBroadcastReceiver(countDownTimer,authCodeInput);
		/*注册自定义广播接收器监听短信发送广播*/
		IntentFilter smsFilter = new IntentFilter(smsReceivedAction);
		smsFilter.setPriority(1000);//设置最高优先级
		registerReceiver(smsReceiver, smsFilter);
	}
	
	private void setViews(){
		backImage.setOnClickListener(this);
		closeText.setOnClickListener(this);
		getAuthCodeText.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.a.f.a("RigisterActivity2");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.a.f.b("RigisterActivity2");
	}

	
	private void requestAuthCode(String phone){
		// Offline, a toast is shown: the countdown is not started and nothing is queued.
		if(!CommonUtils.isNetworkAvailable(context)){
			CommonUtils.showToast(context, "呀！没网络了");
		}else{
			// The countdown starts before the request is queued, so it runs whatever the server
			// later answers.
			countDownTimer.start();
			AuthCodeRequest request = new AuthCodeRequest(this, 1,
					"https://api.travel.example/api/muser/checkcode", new AuthCodeSuccessListener(this),
					new AuthCodeErrorListener(this),
					phone);
			// The request runs asynchronously on the shared queue; the success and error listeners
			// each hold this activity.
			RequestManager.getInstance(context).getRequestQueue().add(request);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_close://关闭：根据来源跳转到对应界面
			if(registerFlag == 0){
				Intent intent = new Intent();
				// CLEAR_TOP with SINGLE_TOP: if the target is already in the task, the activities
				// above it, this one included, are finished and the existing instance gets
				// onNewIntent instead of being recreated.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.setClass(context, MainActivity.class);
				startActivity(intent);
			}else if(registerFlag == 101){
				Intent intent =new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.setClass(context, ContactsMessageActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.image_back://返回上一跳界面
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
			break;
		case R.id.tv_get_auth_code:
			// Each tap sends another request and calls start on the countdown again, provided the
			// device is online.
			requestAuthCode(phone);
			break;
		case R.id.tv_login:
			String authCode = authCodeInput.getText().toString();
			// getText().toString() does not return null, so in effect this rejects an empty field;
			// a code made of spaces is still forwarded.
			if(authCode == null || authCode.equals("")){
				CommonUtils.showToast(context, "验证码不能为空");
			}else{
				Intent intent = new Intent();
				intent.putExtra("authCode", authCode);
				intent.putExtra("phone", phone);
				intent.putExtra("flag", registerFlag);
				intent.setClass(context, RigisterActivity3.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			}
			break;
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the reverse slide; false is returned for every key and
		// super.onKeyDown is never called.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
		}
		return false;
	};
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so it no longer ticks once the screen is destroyed, then unregisters
		// the SMS receiver.
		countDownTimer.cancel();
		unregisterReceiver(smsReceiver);
	}
}
