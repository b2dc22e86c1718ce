/*
 * Implements the SMS-code login page. Requesting a code validates the phone field, starts a
 * 60-second countdown that disables the request button, and posts the number to the server; a
 * failed send ends the countdown early. While the button is disabled, an SMS broadcast receiver
 * (registered in onCreateView, unregistered in onDestroy) fills the code field from an incoming
 * message. Login proceeds only when the phone field still matches the number the code was
 * requested for. On a response with a user id, the user fields are saved to shared preferences and
 * the host activity is finished. onResume requests a code automatically when the host activity
 * holds a phone number.
 */
package com.ixnotix;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.telephony.SmsMessage;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.ixnotix.customViews.MyProgressDialog;
import com.ixnotix.net.RequestParamsUtil;
import com.ixnotix.net.UrlConstants;
import com.ixnotix.results.GetAuthCodeResult;
import com.ixnotix.results.UserLoginResult;
import com.ixnotix.utils.BusinessUtil;
import com.ixnotix.utils.SharepreferenceUtil;
import com.ixnotix.utils.StringUtil;
import com.ixnotix.utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.PatternSyntaxException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆界面的动态登陆
 */
public class LoginDynamicFragment extends Fragment {

	private View v;
	private ProgressBar progressBar;
	private EditText etPhoneNum;
	private EditText etAuthCode;
	private TextView tvGetCode;
	private TextView tvLogin;

	private Context mContext;
	private MyProgressDialog myDialog;
	private ProgressDialog proDialog;

	/**
	 * Holds the number the last code request was made for, set in clickGetCode and in onResume.
	 * Login checks the field against it.
	 */
	private String phone;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_login_dynamic, null);
		mContext = getActivity();

		initView();
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(strACT );
		// The high priority lets this receiver run early for the ordered SMS broadcast.
		// Registration goes through the activity context, so it has to be undone in onDestroy.
		intentFilter.setPriority(1000);
		mContext.registerReceiver(receiver, intentFilter);
		
		tvLogin.setOnClickListener(clickLogin);
		tvGetCode.setOnClickListener(clickGetCode);

		return v;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops further ticks from touching this fragment's views after it is
		// destroyed.
		timer.cancel();
		mContext.unregisterReceiver(receiver) ; 
	}

	@Override
	public void onResume() {
		super.onResume();
		// Assumes the host is LoginActivity. While it holds a number, every resume fills the
		// field, restarts the countdown and sends a new code request.
		if(((LoginActivity)mContext).getPhoneNum()!=null){
			etPhoneNum.setText(((LoginActivity)mContext).getPhoneNum());
			phone = etPhoneNum.getText().toString();

			if (!BusinessUtil.isMobile(phone)) {
				BusinessUtil.toastShort(mContext, "请输入正确手机号");
				return;
			}
			timer.start();
			getAuthCodeFromServer(phone);
		}
		// These page-start calls pair with the page-end calls in onPause, so time on this page is
		// counted per visible period.
		MobclickAgent.onPageStart("LoginDynamicFragment");
		StatService.onPageStart(mContext, "LoginDynamicFragment");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LoginDynamicFragment");
		StatService.onPageEnd(mContext, "LoginDynamicFragment");
	}

	private void initView() {
		progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
		etPhoneNum = (EditText) v.findViewById(R.id.et_phone_num);
		etAuthCode = (EditText) v.findViewById(R.id.et_auth_code);
		tvLogin = (TextView) v.findViewById(R.id.tv_login);
		tvGetCode = (TextView) v.findViewById(R.id.tv_get_auth_code);
	}

	
	/**
	 * 点击登陆按钮
	 */
	View.OnClickListener clickLogin = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String phone = etPhoneNum.getText().toString();
			String authCode = etAuthCode.getText().toString();
			// The checks run in order: empty phone, then empty code, then a number that differs
			// from the one the code was sent to. Only the first failing check shows a toast.
			if (phone == null || phone.equals("")) {
				BusinessUtil.toastShort(mContext, "手机号不能为空");
			} else if (authCode == null || authCode.equals("")) {
				BusinessUtil.toastShort(mContext, "验证码不能为空");
			} else if (!phone.equals(LoginDynamicFragment.this.phone)) {
				BusinessUtil.toastShort(mContext, "输入的手机号不同");
			} else {
				getDataFromServer(phone, authCode);
			}
		}
	};

	/**
	 * 倒计时
	 */
	CountDownTimer timer = new CountDownTimer(60000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			tvGetCode.setText("获取中" + millisUntilFinished / 1000);
			// The disabled state also serves as the "code pending" signal that the SMS receiver
			// checks.
			tvGetCode.setEnabled(false);
			tvGetCode.setBackgroundResource(R.drawable.rectangle_gray_light);
			int p = Utils.dip2px(mContext, 3);
			// Padding is set again because changing the background resource replaces the view's
			// padding with the drawable's own padding.
			tvGetCode.setPadding(p, p, p, p);
		}

		@Override
		public void onFinish() {
			tvGetCode.setText("获取验证码");
			tvGetCode.setEnabled(true);
			tvGetCode.setBackgroundResource(R.drawable.btn_login);
			int p = Utils.dip2px(mContext, 3);
			tvGetCode.setPadding(p, p, p, p);
		}
	};

	/**
	 * 获取验证码
	 */
	View.OnClickListener clickGetCode = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The field value is stored before validation, so even an invalid entry replaces the
			// remembered number.
			phone = etPhoneNum.getText().toString();

			if (!BusinessUtil.isMobile(phone)) {
				BusinessUtil.toastShort(mContext, "请输入正确手机号");
			} else {
				// The countdown starts before the request; the failure paths cancel it and reset
				// the button.
				timer.start();
				getAuthCodeFromServer(phone);
			}

		}
	};

	private static final String strACT = "android.provider.Telephony.SMS_RECEIVED";
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Messages are ignored unless the request button is disabled, that is, while a
			// countdown is running.
			if (intent.getAction().equals(strACT) && !tvGetCode.isEnabled()) {
				StringBuilder sb = new StringBuilder();
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					// Each PDU is one segment of a possibly multi-part message; the bodies are
					// joined in arrival order into one string.
					Object[] pdus = (Object[]) bundle.get("pdus");
					SmsMessage[] msg = new SmsMessage[pdus.length];
					for (int i = 0; i < pdus.length; i++) {
						msg[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
					}
					for (SmsMessage cMsg : msg) {
						sb.append(cMsg.getDisplayMessageBody());
					}
				}

				timer.cancel() ; 
				// cancel() does not call onFinish, so it is called directly to re-enable and
				// restyle the button.
				timer.onFinish() ; 
				
				try {
					// Any exception from filtering is only printed, and the code field then keeps
					// its previous text.
					etAuthCode.setText(StringUtil.stringFilter(sb.toString()));
				} catch (PatternSyntaxException ex) {
					ex.printStackTrace() ; 
				}catch (IllegalStateException e) {
					e.printStackTrace() ;
				}catch (Exception e) {
					e.printStackTrace() ; 
				}
			}
		}
	};

	/**
	 * 获取动态验证码
	 */
	private void getAuthCodeFromServer(String phoneNum) {

		if (!BusinessUtil.isNetworkConnected(mContext)) {
			BusinessUtil.toastShort(mContext, "呀！没网络了");
			return;
		}

		String url = "http://api.travel.example/api/muser/checkcode";
		RequestParams request = RequestParamsUtil.getRequest(mContext, url,
				phoneNum);
		System.out.println("-------动态验证码登陆链接：" + url + "?" + request);
		UrlConstants.client.post(url, request, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);

				GetAuthCodeResult result = new GetAuthCodeResult(mContext);
				try {
					// A JSON error is only printed, and the result is still read afterwards.
					result.fromJsonToStr(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A data value of "1" counts as sent. Any other value ends the countdown early so
				// the user can request again.
				if (result.getData().equals("1")) {
					BusinessUtil.toastLong(mContext, "发送成功，请等待");
				} else {
					timer.cancel() ; 
					timer.onFinish() ; 
					BusinessUtil.toastLong(mContext, "发送失败，请稍后重试");
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				timer.cancel();
				timer.onFinish();
				BusinessUtil.toastShort(mContext, "错误：" + statusCode);

			}
		});
	}

	/**
	 * 从服务器获取数据
	 */
	private void getDataFromServer(String account, String password) {
		if (!BusinessUtil.isNetworkConnected(mContext)) {
			BusinessUtil.toastShort(mContext, "呀！没网络了");
			return;
		}

		String url = "http://api.travel.example/api/muser/quicklogin";
		RequestParams request = RequestParamsUtil.getRequest(mContext, url,
				account, password);

		// Uses the shared client from UrlConstants, whereas the password login page creates a new
		// client for each request.
		UrlConstants.client.post(url, request, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				// The dialog is created on first use and reused by later requests; onFinish
				// dismisses it.
				if (myDialog == null) {
					myDialog = MyProgressDialog.createDialog(mContext);
				}
				myDialog.setMessage("正在登录……");
				myDialog.show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				System.out.println("-------快速登录验证码" + response);
				super.onSuccess(statusCode, headers, response);
				UserLoginResult result = new UserLoginResult(mContext);
				try {
					result.fromJsonToStr(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// A non-null user id is treated as a successful login. Otherwise no message is
				// shown and the dialog simply closes in onFinish.
				if (result.getUserID() != null) {
					SharepreferenceUtil.setUserId(mContext,
							result.getUserID());
					SharepreferenceUtil.setUserPhone(mContext,
							result.getPhone());
					SharepreferenceUtil.setUserEmail(mContext,
							result.getEmail());
					SharepreferenceUtil.setUserNickname(mContext,
							result.getNickname());
					SharepreferenceUtil.setUserPasswordFlag(mContext,
							result.getPassword());

					getActivity().finish();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				BusinessUtil.toastShort(mContext, "错误：" + statusCode);
			}

			@Override
			public void onFinish() {
				// onFinish runs after both success and failure, so the dialog is dismissed in
				// either case.
				super.onFinish();
				if (myDialog != null) {
					myDialog.dismiss();
				}
			}
		});
	}
}
