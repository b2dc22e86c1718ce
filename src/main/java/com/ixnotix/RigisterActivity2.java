/*
 * Second step of registration: the screen reads the phone and flag extras, registers an SMS
 * receiver, and at once asks the server to text a verification code. A 60 second countdown
 * disables the re-send button. That disabled state is also the signal the receiver checks before
 * it accepts an incoming SMS. A received message is filtered into the input field and the
 * countdown is reset. Submitting passes the code, phone and flag to RigisterActivity3. onDestroy
 * cancels the timer and unregisters the receiver.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnotix.base.BaseActivity;
import com.ixnotix.net.RequestParamsUtil;
import com.ixnotix.net.UrlConstants;
import com.ixnotix.results.GetAuthCodeResult;
import com.ixnotix.utils.BusinessUtil;
import com.ixnotix.utils.StringUtil;
import com.ixnotix.utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.PatternSyntaxException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RigisterActivity2 extends BaseActivity implements View.OnClickListener {

	private ImageView imageBack;
	private TextView tv1, tv2, tv3;
	private TextView tvRegist;
	private TextView tvReGetCode;
	private TextView tvButton;
	private TextView tvClose;
	private TextView tvTitle;
	private TextView tvIxnotixProtocal;
	private LinearLayout layouIxnotixProtocal;
	private ImageView checkAgreeProtocal;

	private EditText et;
	private CheckBox checkShowPassword;
	private Context mContext;

	private String phone;
	private int flag=0;
	/**
	 * Action string of the system broadcast for an incoming SMS; onCreate gives the filter
	 * priority 1000.
	 */
	private static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		mContext = this;
		Intent intent = getIntent();
		phone = intent.getStringExtra("phone");
		flag=intent.getIntExtra("flag", 0);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(SMS_RECEIVED_ACTION);
		intentFilter.setPriority(1000);

		// The receiver field is set at construction, so it already exists here. It must stay
		// paired with unregisterReceiver in onDestroy, which throws IllegalArgumentException for a
		// receiver that was never registered.
		registerReceiver(receiver, intentFilter);

		initView();

		imageBack.setOnClickListener(this);
		tvClose.setOnClickListener(this);
		tvReGetCode.setOnClickListener(this);
		tvButton.setOnClickListener(this);

		// Entering this screen sends a code request immediately, before any click.
		getAuthCodeFromServer(phone);
	}

	/**
	 * Reconfigures the shared layout for this step: the second step label is highlighted, the
	 * re-send button is shown, the agreement row is hidden, and the input hint asks for the SMS
	 * code.
	 */
	private void initView() {
		et = (EditText) findViewById(R.id.et_account);
		et.setHint("请输入短信中的验证码");
		tvRegist = (TextView) findViewById(R.id.tv_regist);
		tvRegist.setVisibility(View.GONE);
		tvClose = (TextView) findViewById(R.id.tv_close);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("注册");
		imageBack = (ImageView) findViewById(R.id.image_back);
		imageBack.setVisibility(View.VISIBLE);
		tv1 = (TextView) findViewById(R.id.text1);
		tv1.setTextColor(getResources().getColor(R.color.black));
		tv2 = (TextView) findViewById(R.id.text2);
		tv2.setTextColor(getResources().getColor(R.color.light_blue_login));
		tv3 = (TextView) findViewById(R.id.text3);
		tv3.setTextColor(getResources().getColor(R.color.black));
		tvReGetCode = (TextView) findViewById(R.id.tv_get_auth_code);
		tvReGetCode.setVisibility(View.VISIBLE);
		checkShowPassword = (CheckBox) findViewById(R.id.check_show_password);
		checkShowPassword.setVisibility(View.GONE);
		tvButton = (TextView) findViewById(R.id.tv_login);
		tvButton.setText("提交验证码");
		checkAgreeProtocal = (ImageView) findViewById(R.id.check_agree_protocol);
		tvIxnotixProtocal = (TextView) findViewById(R.id.tv_ixnotix_protocol);
		layouIxnotixProtocal = (LinearLayout) findViewById(R.id.layout_ixnotix_protocol);
		layouIxnotixProtocal.setVisibility(View.GONE);
	}

/**
 * Runs 60000 ms with a tick every 1000 ms. For example, millisUntilFinished 59000 shows 59. While
 * it ticks the button stays disabled, and the SMS receiver uses that disabled state to know a code
 * is awaited. mContext is set in onCreate, before start can be called.
 */
CountDownTimer countDownTimer=new CountDownTimer(1000*60, 1000) {
	
	@Override
	public void onTick(long millisUntilFinished) {
		tvReGetCode.setText("获取中"+millisUntilFinished/1000);
		tvReGetCode.setEnabled(false);
		tvReGetCode.setBackgroundResource(R.drawable.rectangle_gray_light);
		int padding = Utils.dip2px(mContext, 3);
		tvReGetCode.setPadding(padding, padding, padding, padding);
	}
	
	@Override
	public void onFinish() {
		tvReGetCode.setText("获取验证码");
		tvReGetCode.setEnabled(true);
		tvReGetCode.setBackgroundResource(R.drawable.btn_login);
		int padding = Utils.dip2px(mContext, 3);
		tvReGetCode.setPadding(padding, padding, padding, padding);
	}

};

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RigisterActivity2"); // 统计页面
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RigisterActivity2");
	}

	private void getAuthCodeFromServer(String phoneNum) {
		if (!BusinessUtil.isNetworkConnected(mContext)) {
			BusinessUtil.toastShort(mContext, "呀！没网络了");
		} else {
			// The timer starts before the request so the button is disabled while the request is
			// in flight. Parse errors, a non-"1" reply and HTTP failure all reset it.
			countDownTimer.start();
			RequestParams params = RequestParamsUtil.getRequest(mContext,
					"http://api.travel.example/api/muser/checkcode", phoneNum);
			System.out.println("-------注册获取验证码链接：" + "http://api.travel.example/api/muser/checkcode"
					+ "?" + params);
			UrlConstants.client.post("http://api.travel.example/api/muser/checkcode",
					params, new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);

							System.out.println("-------获取验证码" + response);
							GetAuthCodeResult result = new GetAuthCodeResult(
									mContext);
							try {
								result.fromJsonToStr(response);
							} catch (JSONException e) {
								e.printStackTrace();
								countDownTimer.cancel();
								countDownTimer.onFinish();
								BusinessUtil.toastLong(mContext,
										"发送失败，请稍后重试");
								return;
							}
							// "1" means the SMS was sent. Any other non-null value resets the
							// button. A null value leaves the countdown running and shows no
							// message.
							if (result.getData() != null) {

								if (result.getData().equals("1")) {

									BusinessUtil.toastLong(mContext, "发送成功，请等待");
								} else {
									countDownTimer.cancel();
									countDownTimer.onFinish();
									BusinessUtil.toastLong(mContext,
											"发送失败，请稍后重试");
								}
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							super.onFailure(statusCode, headers,
									responseString, throwable);
							// Resetting here lets the user retry at once instead of waiting out
							// the 60 seconds.
							countDownTimer.cancel();
							countDownTimer.onFinish();
							BusinessUtil.toastShort(mContext, "错误："
									+ String.valueOf(statusCode));
						}

					});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_get_auth_code:
			// 获取验证码
			getAuthCodeFromServer(phone);
			break;
		case R.id.image_back:
			this.finish();
			this.overridePendingTransition(R.anim.in_from_left,
					R.anim.out_from_right);
			break;
		case R.id.tv_login:

			// Only emptiness is checked on this screen; the code is forwarded unchanged to the
			// third step together with phone and flag.
			String authCode = et.getText().toString();
			if (authCode == null || authCode.equals("")) {
				BusinessUtil.toastShort(mContext, "验证码不能为空");
			} else {
				Intent intent = new Intent();
				intent.putExtra("authCode", authCode);
				intent.putExtra("phone", phone);
				intent.putExtra("flag",flag);
				intent.setClass(mContext, RigisterActivity3.class);
				startActivity(intent);
				RigisterActivity2.this.overridePendingTransition(
						R.anim.in_from_right, R.anim.out_from_left);
			}
			break;
		case R.id.tv_close:

			if(flag==0){
				Intent intent1 = new Intent();
				intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent1.setClass(mContext, MainActivity.class);
				startActivity(intent1);
				}else if(flag==101){
					Intent intent1 = new Intent();
					intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent1.setClass(mContext, ContactsMessageActivity.class);
					startActivity(intent1);
				}
			break;
		default:
			break;
		}
	}

	/**
	 * Back finishes with the reverse slide, matching the back image. The method returns false for
	 * every key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			this.overridePendingTransition(R.anim.in_from_left,
					R.anim.out_from_right);

		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ticks from touching this activity's views after it is
		// destroyed.
		countDownTimer.cancel();
		unregisterReceiver(receiver);
	}
	
	// 广播接受者
		BroadcastReceiver receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				// SMS messages are handled only while the countdown runs, which is when the button
				// is disabled. Messages arriving outside that window are ignored.
				if (intent.getAction().equals(SMS_RECEIVED_ACTION) && !tvReGetCode.isEnabled()) {
					StringBuilder sb = new StringBuilder();
					Bundle bundle = intent.getExtras();
					if (bundle != null) {
						// Each pdus element is the raw bytes of one message part. The bodies are
						// appended in order, so a multi-part SMS becomes one string.
						Object[] pdus = (Object[]) bundle.get("pdus");
						final SmsMessage[] message = new SmsMessage[pdus.length];
						for (int i = 0; i < pdus.length; i++) {
							byte[] pdu = (byte[]) pdus[i];
							message[i] = SmsMessage.createFromPdu(pdu);
						}
						for (SmsMessage currentMessage : message) {
							sb.append(currentMessage.getDisplayMessageBody());
						}

					}

					// Ending the countdown re-enables the button, so later SMS messages no longer
					// overwrite the field.
					countDownTimer.cancel();
					countDownTimer.onFinish();

					try {
						// StringUtil.stringFilter reduces the message text before it fills the
						// input. On any exception the trace is printed and the field is left as it
						// was.
						et.setText(StringUtil.stringFilter(sb.toString()));

					} catch (PatternSyntaxException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		};

}
