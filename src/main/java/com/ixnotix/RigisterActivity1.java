/*
 * First step of registration: the user types a phone number and must keep the agreement image
 * selected, and the number is then posted to the server to learn whether it is already registered.
 * onClick checks the agreement first, then the phone format, and only then calls isPhoneNumExit.
 * The reply's flag either offers a dialog that opens LoginActivity or moves on to
 * RigisterActivity2, carrying the phone and the flag extra this screen was started with. That same
 * flag decides where the close button returns to.
 */
package com.ixnotix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnotix.base.BaseActivity;
import com.ixnotix.net.RequestParamsUtil;
import com.ixnotix.results.VerificationPhoneNumResult;
import com.ixnotix.ui.ProtocalActivity;
import com.ixnotix.utils.BusinessUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RigisterActivity1 extends BaseActivity implements
		View.OnClickListener {

	private ImageView imageBack;
	/**
	 * Plain image used as a checkbox: its selected state means the user agrees. initView starts it
	 * selected, clicks toggle it, and the tv_login handler refuses to continue while it is
	 * unselected.
	 */
	private ImageView checkAgreeProtocal;

	private TextView tv1, tv2, tv3;
	private TextView tvRegist;
	private TextView tvReGetCode;
	private TextView tvButton;
	private TextView tvIxnotixProtocal;
	private TextView tvClose;
	private TextView tvTitle;
	private LinearLayout layouIxnotixProtocal;

	private EditText et;
	private ProgressBar progressBar;
	private CheckBox checkShowPassword;
	private Context mContext;
	/**
	 * Read from the launching intent, with 0 as the default, and forwarded to the next step. The
	 * close button goes to MainActivity for 0 and to ContactsMessageActivity for 101; any other
	 * value makes close do nothing.
	 */
	private int flag=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		mContext = this;
		// initView fills the view fields, so it must run before the listeners below are attached,
		// or those calls would hit null fields.
		initView();
		imageBack.setOnClickListener(this);
		tvClose.setOnClickListener(this);
		tvIxnotixProtocal.setOnClickListener(this);
		tvButton.setOnClickListener(this);
		checkAgreeProtocal.setOnClickListener(this);
		flag=getIntent().getIntExtra("flag", 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking for analytics, paired with onPageEnd in onPause so each visible period is
		// counted once.
		MobclickAgent.onPageStart("RigisterActivity1"); // 统计页面
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RigisterActivity1");
	}

	/**
	 * The layout is shared with the later registration steps, so this hides the password checkbox,
	 * the re-send code button and the tv_regist link. It also highlights the first step label and
	 * relabels the main button to request a code.
	 */
	private void initView() {
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		et = (EditText) findViewById(R.id.et_account);
		tvRegist = (TextView) findViewById(R.id.tv_regist);
		tvRegist.setVisibility(View.GONE);
		tvClose = (TextView) findViewById(R.id.tv_close);

		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("注册");
		imageBack = (ImageView) findViewById(R.id.image_back);
		imageBack.setVisibility(View.VISIBLE);
		tv1 = (TextView) findViewById(R.id.text1);
		tv1.setTextColor(getResources().getColor(R.color.light_blue_login));
		tv2 = (TextView) findViewById(R.id.text2);
		tv2.setTextColor(getResources().getColor(R.color.black));
		tv3 = (TextView) findViewById(R.id.text3);
		tv3.setTextColor(getResources().getColor(R.color.black));
		tvReGetCode = (TextView) findViewById(R.id.tv_get_auth_code);
		tvReGetCode.setVisibility(View.GONE);
		checkShowPassword = (CheckBox) findViewById(R.id.check_show_password);
		checkShowPassword.setVisibility(View.GONE);
		tvButton = (TextView) findViewById(R.id.tv_login);
		tvButton.setText("获取验证码");
		checkAgreeProtocal = (ImageView) findViewById(R.id.check_agree_protocol);
		checkAgreeProtocal.setSelected(true);
		tvIxnotixProtocal = (TextView) findViewById(R.id.tv_ixnotix_protocol);
		layouIxnotixProtocal = (LinearLayout) findViewById(R.id.layout_ixnotix_protocol);
		layouIxnotixProtocal.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			this.finish();
			break;
		case R.id.tv_login:

			// Checks run in a fixed order: agreement, then phone format through
			// BusinessUtil.isMobile, and only then the network request, so no request is sent for
			// bad input.
			if (!checkAgreeProtocal.isSelected()) {
				BusinessUtil.toastShort(mContext, "请先同意用户协议");
			} else {
				String phone = et.getText().toString();
				if (!BusinessUtil.isMobile(phone)) {
					BusinessUtil.toastShort(mContext, "请输入正确手机号");
				} else {
					isPhoneNumExit(phone);
				}
			}

			break;

		case R.id.check_agree_protocol:

			// Because this is an ImageView rather than a CheckBox, the selected state has to be
			// flipped by hand on each click.
			if (checkAgreeProtocal.isSelected()) {
				checkAgreeProtocal.setSelected(false);
			} else {
				checkAgreeProtocal.setSelected(true);
			}

			break;
		case R.id.tv_ixnotix_protocol:
			Intent intent = new Intent();
			intent.setClass(mContext, ProtocalActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_close:
			// CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target from the back
			// stack and removes every activity above it, including this one.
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
	 * Posts the phone number to the check endpoint. The loading dialog is shown in onStart and
	 * closed in onFinish, which runs after both success and failure.
	 */
	private void isPhoneNumExit(final String phoneNum) {
		if (!BusinessUtil.isNetworkConnected(mContext)) {
			BusinessUtil.toastShort(mContext, "呀！没网络了");
		} else {
			RequestParams params = RequestParamsUtil.getRequest(mContext,
					"http://api.travel.example/api/muser/checkphone", phoneNum);
			// A fresh client is made for each call here, unlike the second step, which uses the
			// shared UrlConstants.client.
			AsyncHttpClient client = new AsyncHttpClient();
			client.post("http://api.travel.example/api/muser/checkphone", params,
					new JsonHttpResponseHandler() {
						public void onStart() {
							super.onStart();
							BusinessUtil.showMyDialog(mContext);
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							VerificationPhoneNumResult result = new VerificationPhoneNumResult(
									mContext);
							try {
								// On a parse error the method toasts and returns early; onFinish
								// still closes the dialog.
								result.fromJsonToStr(response);
							} catch (JSONException e) {
								e.printStackTrace();
								BusinessUtil.toastShort(mContext, "数据解析错误");
								return;
							}
							// A null flag does nothing, so the user stays on this screen with no
							// message.
							if (result.getFlag() != null) {

								// "1" leads to a dialog saying the number is already registered,
								// whose positive button opens LoginActivity with the phone. That
								// intent does not carry flag. Any other non-null value continues
								// registration.
								if (result.getFlag().equals("1")) {

									BusinessUtil
											.showDialog(mContext,
													"该手机号已经注册，验证手机号后可直接登录",
													"提示", "发送验证码", "取消",
													new BusinessUtil.InterDialogPositiveButton() {

														@Override
														public void positiveButton() {
															Intent intent = new Intent();
															intent.putExtra(
																	"phone",
																	phoneNum);
															intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
															intent.setClass(
																	mContext,
																	LoginActivity.class);
															startActivity(intent);
														}
													});

								} else {
									Intent intent = new Intent();
									intent.putExtra("phone", phoneNum);
									intent.putExtra("flag", flag);
									intent.setClass(mContext,
											RigisterActivity2.class);
									startActivity(intent);
									// Slide animation for moving forward; the second step reverses
									// it when going back.
									RigisterActivity1.this.overridePendingTransition(
											R.anim.in_from_right,
											R.anim.out_from_left);
								}

							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							super.onFailure(statusCode, headers,
									responseString, throwable);
							// The toast shows only the numeric status code from the failure
							// callback.
							BusinessUtil.toastShort(mContext, "错误："
									+ String.valueOf(statusCode));
						}

						public void onFinish() {
							super.onFinish();
							BusinessUtil.stopMyDialog();
						}
					});
		}
	}

}
