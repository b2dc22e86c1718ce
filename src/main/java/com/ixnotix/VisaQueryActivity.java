/*
 * Runs the phone-verification step of the visa progress query. "Get code" validates the number,
 * stores it in phone, starts a 60-second countdown that disables the button, and posts the code
 * request; a failed send resets the countdown at once. An SMS receiver, registered in onCreate and
 * unregistered in onDestroy, acts only while the button is disabled: it fills the code field from
 * the message text and ends the countdown. "Query" needs both fields and the same phone the code
 * was sent to, then posts the status request. A flag of 1 forwards the raw JSON to
 * VisaQueryResultActivity.
 */
package com.ixnotix;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.SmsMessage;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnotix.base.BaseActivity;
import com.ixnotix.customViews.MyProgressDialog;
import com.ixnotix.net.RequestParamsUtil;
import com.ixnotix.net.UrlConstants;
import com.ixnotix.results.GetAuthCodeResult;
import com.ixnotix.results.VisaQueryResultResult;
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

/**
 * 签证进度查询
 */
public class VisaQueryActivity extends BaseActivity {
	
	private Context mContext;
	private TextView tvLogin;
	private EditText etPhoneNum,etAuthCode;
	private TextView tvGetCode;
	private ImageView iamgeBack;
	private TextView tvTitle, tvRight;
	/**
	 * Stays null until "get code" is tapped, so a query attempted before that fails the match
	 * check, because equals against null is false.
	 */
	private String phone;
	/**
	 * The system incoming-SMS action. It is registered in the filter and checked again in
	 * onReceive.
	 */
	private static final String strACT = "android.provider.Telephony.SMS_RECEIVED"; // 手机拦截的消息来自android固有的信息。
	private View v;
	/**
	 * Created on the first query and reused by later ones.
	 */
	private MyProgressDialog myDialog;
	private ProgressBar progressBar;
	private ProgressDialog proDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visa_query);
		mContext = this;
		initView();
		
		IntentFilter filter = new IntentFilter();
        filter.addAction(strACT);
        // Priority 1000 ranks this receiver near the front of the ordered SMS broadcast.
        filter.setPriority(1000);
        mContext.registerReceiver(receiver, filter);
        
        tvLogin.setOnClickListener(clickLogin);
        tvGetCode.setOnClickListener(clickGetCode);
        iamgeBack.setOnClickListener(backClick);
        
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Cancelling stops ticks from touching the views after the screen closes. Unregistering
		// pairs with the registration in onCreate.
		timer.cancel();
		mContext.unregisterReceiver(receiver);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("VisaQueryActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("VisaQueryActivity");
	}
	
	private void initView() {
		iamgeBack = (ImageView)findViewById(R.id.image_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("签证进度查询");
		tvRight = (TextView) findViewById(R.id.tv_into_travel_box);
		tvRight.setVisibility(View.GONE);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		etPhoneNum = (EditText)findViewById(R.id.et_phone_num);
		etAuthCode = (EditText)findViewById(R.id.et_auth_code);
		tvLogin = (TextView)findViewById(R.id.tv_login);
		tvGetCode = (TextView)findViewById(R.id.tv_get_auth_code);
	}
	
	View.OnClickListener clickLogin = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String phoneNum = etPhoneNum.getText().toString();
			String authCode = etAuthCode.getText().toString();
			// Empty fields stop with a toast before any request is made.
			if(phoneNum==null || phoneNum.equals("")){
				BusinessUtil.toastShort(mContext, "手机号不能为空");
				return ;
			}
			if(authCode==null || authCode.equals("")) {
				BusinessUtil.toastShort(mContext, "验证码不能为空");
				return ;
			}
			// For example, if a code is requested for one number and the field is then edited to
			// another, the query is refused. The code is always checked against the number it was
			// sent to.
			if(!phoneNum.equals(phone)){
				BusinessUtil.toastShort(mContext, "输入的手机号不同");
				return ;
			}
			MobclickAgent.onEvent(mContext, "button_visa_query");
			getDataFromServer(phoneNum,authCode);
		}
	};
	
	View.OnClickListener clickGetCode = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// phone is overwritten before validation, so an invalid entry also replaces the number
			// stored by an earlier request.
			phone = etPhoneNum.getText().toString();
			if(!BusinessUtil.isMobile(phone)) {
				BusinessUtil.toastShort(mContext, "请输入正确手机号");
				return ;
			}
			// The countdown starts before the request is sent, so the button is disabled at once;
			// the failure paths below re-enable it.
			timer.start();
			getAuthCodeFromServer(phone);
		}
	};
	
	private void getAuthCodeFromServer(String phoneNum) {
		if (!BusinessUtil.isNetworkConnected(mContext)) { // 没有网络
			BusinessUtil.toastShort(mContext, "呀！没网络了");
			return;
		}
		RequestParams requestParams = RequestParamsUtil.getRequest(mContext,
				"https://api.travel.example/api/muser/checkcode", phoneNum);
		System.out.println("-------查询签证获取验证码链接：https://api.travel.example/api/muser/checkcode?"+requestParams);
		UrlConstants.client.post("https://api.travel.example/api/muser/checkcode", requestParams,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						GetAuthCodeResult result = new GetAuthCodeResult(mContext);
						try {
							result.fromJsonToStr(response);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						String data = result.getData();
						// Only a data value of "1" counts as sent. Any other value ends the
						// countdown immediately so the user can retry.
						if(data.equals("1")){
							BusinessUtil.toastLong(mContext, "发送成功，请等待");
						}else{
							timer.cancel();
							// cancel() alone does not run onFinish, so onFinish is called directly
							// to restore the label, the enabled state and the background.
							timer.onFinish();
							BusinessUtil.toastLong(mContext, "发送失败，请稍后重试");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						// An HTTP failure resets the button the same way and toasts the status
						// code.
						timer.cancel();
						timer.onFinish();
						BusinessUtil.toastShort(mContext, "错误："+ String.valueOf(statusCode));
					}
				});
	}
	
	View.OnClickListener backClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	private void getDataFromServer(String phone,String code) {
		if (!BusinessUtil.isNetworkConnected(mContext)) { // 没有网络
			BusinessUtil.toastShort(mContext, "呀！没网络了");
			return;
		}
		RequestParams requestParams = RequestParamsUtil.getRequest(mContext,
				"https://api.travel.example/api/mvisa/status", phone,code);
		UrlConstants.client.post("https://api.travel.example/api/mvisa/status", requestParams,
				new JsonHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						// The dialog is created lazily here and dismissed in onFinish, whether the
						// request succeeds or fails.
						if(myDialog == null){
							myDialog = MyProgressDialog.createDialog(mContext);
						}
						myDialog.setMessage("正在查询……");
						myDialog.show();
					}
					
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						System.out.println("------签证查询结果："+response);
						VisaQueryResultResult result = new VisaQueryResultResult(mContext);
						try {
							result.fromJsonToStr(response);
						} catch (JSONException e) {
							e.printStackTrace();
							System.out.println("-------签证查询结果数据解析错误："+e.toString());
							return ;
						}
						// Only a flag of 1 navigates. Other flags, parse errors and HTTP failures
						// just close the dialog. The whole response string is passed on, and the
						// next screen parses it again.
						int flag = result.getFlag();
						if(flag == 1){
							Intent intent = new Intent();
							intent.putExtra("response",response.toString());
							intent.setClass(mContext, VisaQueryResultActivity.class);
							startActivity(intent);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						
					}
					
					@Override
					public void onFinish() {
						super.onFinish();
						if(myDialog!=null){
							myDialog.dismiss();
						}
					}
				});
	}
	
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The disabled button marks the window between timer.start() and onFinish. An SMS
			// received outside that window is ignored.
			if (intent.getAction().equals(strACT) && !tvGetCode.isEnabled()) {
				StringBuilder sb = new StringBuilder();
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					// A long SMS can arrive as several PDUs. Each is decoded, and the bodies are
					// joined in order into one text.
					Object[] pdus = (Object[]) bundle.get("pdus");
					SmsMessage[] msg = new SmsMessage[pdus.length];
					for (int i = 0; i < pdus.length; i++) {
						msg[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
					}
					for (SmsMessage currentMsg : msg) {
						sb.append(currentMsg.getDisplayMessageBody());
					}
				}
				// Ends the countdown early so the button is usable again as soon as a message is
				// read.
				timer.cancel();
				timer.onFinish();
				try {
					// The filtered message replaces the code field's content. Any exception thrown
					// while filtering is only printed and leaves the field as it was.
					etAuthCode.setText(StringUtil.stringFilter(sb.toString()));
				}catch(PatternSyntaxException pe){
					pe.printStackTrace();
				}catch (IllegalStateException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	/** 设置周期倒计时 */
	CountDownTimer timer = new CountDownTimer(60000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			// Shows remaining seconds by integer division, so 42500 ms remaining shows 42.
			tvGetCode.setText("获取中"+ millisUntilFinished / 1000);
			tvGetCode.setEnabled(false);
			// Changing the background resource can replace the view's padding with the drawable's
			// own, so the 3 dp padding is set again afterwards.
			tvGetCode.setBackgroundResource(R.drawable.rectangle_gray_light);
			int padding = Utils.dip2px(mContext,3);
			tvGetCode.setPadding(padding, padding, padding, padding);
		}

		@Override
		public void onFinish() {
			tvGetCode.setText("获取验证码");
			tvGetCode.setEnabled(true);
			tvGetCode.setBackgroundResource(R.drawable.btn_login);
			int padding = Utils.dip2px(mContext,3);
			tvGetCode.setPadding(padding, padding, padding, padding);
		}
	};
	
}
