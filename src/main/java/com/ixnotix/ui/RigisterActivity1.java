/*
 * First registration step: the user types a phone number, which is checked with the server before
 * moving on. The get-code button only sends the request when the agreement check is selected and
 * CommonUtils accepts the number format. The close button returns to MainActivity or
 * ContactsMessageActivity, depending on the "flag" extra read in onCreate. The layout is shared
 * with other screens, so initViews hides the parts this step does not use and highlights the first
 * of the three step labels.
 */
package com.ixnotix.ui;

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

import com.ixnotix.R;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.network.RequestManager;
import com.ixnotix.util.CommonUtils;

/**
 * 注册第一步 手机号验证
 */
public class RigisterActivity1 extends BaseActivity implements View.OnClickListener {
	
	private ImageView backImage; // 返回键
	private TextView closeView; // 关闭键
	
	private CheckBox showPasswordCheck; // 显示密码选中框
	private ImageView agreeProtocolCheck; // 同意协议选中框
	private TextView protocolLinkView;
	private LinearLayout protocolLayout;
	
	private TextView stepOneView;
	private TextView stepTwoView;
	private TextView stepThreeView;
	
	private TextView titleView;
	
	private TextView registerView; // “注册”textview
	
	private TextView authCodeView; // "获取验证码"textview
	
	private TextView authCodeButton; // 获取验证码按钮
	
	// 进入来源,0:默认进入方式，101：关闭时返回联系人信息页
	int entryFlag = 0;
	
	private ProgressBar progressBar;
	
	private EditText accountInput; // 账号输入框
	
	Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		context = this;
		
		initViews();
		backImage.setOnClickListener(this);
		closeView.setOnClickListener(this);
		protocolLinkView.setOnClickListener(this);
		authCodeButton.setOnClickListener(this);
		agreeProtocolCheck.setOnClickListener(this);
		// Any flag other than 0 or 101 makes the close button do nothing, because onClick handles
		// only those two values.
		entryFlag = this.getIntent().getIntExtra("flag", 0);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.a.f.a("RigisterActivity1");		//向友盟API发送统计
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.a.f.b("RigisterActivity1");
	}
	
	/**
	 * Find views
	 */
	private void initViews() {
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		accountInput = (EditText)findViewById(R.id.et_account); // 账号输入框
		registerView = (TextView)findViewById(R.id.tv_regist);
		// The shared layout's register text, auth-code text and show-password box do not belong to
		// this step and are hidden.
		registerView.setVisibility(View.GONE);
		closeView = (TextView)findViewById(R.id.tv_close);
		titleView = (TextView)findViewById(R.id.tv_title); // 顶部标题
		titleView.setText("注册");
		
		backImage = (ImageView)findViewById(R.id.image_back);
		backImage.setVisibility(View.VISIBLE);
		
		stepOneView = (TextView)findViewById(R.id.text1);
		stepOneView.setTextColor(getResources().getColor(
				R.color.light_blue_login));
		
		stepTwoView = (TextView)findViewById(R.id.text2);
		stepTwoView.setTextColor(getResources().getColor(R.color.black));
		
		stepThreeView = (TextView)findViewById(R.id.text3);
		stepThreeView.setTextColor(getResources().getColor(R.color.black));
		
		authCodeView = (TextView)findViewById(R.id.tv_get_auth_code);
		authCodeView.setVisibility(View.GONE);
		showPasswordCheck = (CheckBox)findViewById(R.id.check_show_password);
		showPasswordCheck.setVisibility(View.GONE);
		
		// The view with id tv_login is relabelled as the get-code button, so the tv_login case in
		// onClick is the code request, not a login.
		authCodeButton = (TextView)findViewById(R.id.tv_login); // 获取验证码按钮
		authCodeButton.setText("获取验证码");
		
		agreeProtocolCheck = (ImageView)findViewById(R.id.check_agree_protocol);
		// The agreement starts out checked; unchecking it blocks the get-code button with a toast.
		agreeProtocolCheck.setSelected(true);
		protocolLinkView = (TextView)findViewById(R.id.tv_ixnotix_protocol);
		protocolLayout = (LinearLayout)findViewById(R.id.layout_ixnotix_protocol);
		protocolLayout.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		case R.id.tv_login:
			// Checks run in order: agreement, then phone format, then network inside checkPhone;
			// the first failure shows its toast and stops.
			if (!agreeProtocolCheck.isSelected()) {
				CommonUtils.showToast(context, "请先同意用户协议");
			} else {
				String phone = accountInput.getText().toString();
				
				if (!CommonUtils.isMobileNumber(phone)) {
					CommonUtils.showToast(context, "请输入正确手机号");
				} else {
					checkPhone(phone);
				}
				
			}
			break;
		case R.id.check_agree_protocol:
			// Each click flips the selected state, and the get-code button reads that state
			// directly.
			if (agreeProtocolCheck.isSelected()) {
				agreeProtocolCheck.setSelected(false);
			} else {
				agreeProtocolCheck.setSelected(true);
			}
			break;
		case R.id.tv_ixnotix_protocol:
			Intent intent = new Intent();
			intent.setClass(context, ProtocalActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_close:
			if (entryFlag == 0) {
				intent = new Intent();
				// CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front and
				// finishes everything above it, this screen included, and reuses that instance
				// instead of creating a new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.setClass(context, MainActivity.class);
				startActivity(intent);
			} else if (entryFlag == 101) {
				intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.setClass(context, ContactsMessageActivity.class);
				startActivity(intent);
			}
			
			break;
		}
	}
	
	/**
	 * 检查手机号请求
	 * 
	 * @param phone
	 */
	private void checkPhone(final String phone) {
		// Offline, only a toast appears and no loading dialog is opened.
		if (!CommonUtils.isNetworkAvailable(context)) {
			CommonUtils.showToast(context, "呀！没网络了");
		} else {
			CommonUtils.showLoadingDialog(context);
			// Both the request and CheckPhoneListener receive the phone string, and both callbacks
			// receive this activity. The request goes through RequestManager's queue and returns
			// right after queueing.
			CheckPhoneRequest2 checkPhoneRequest = new CheckPhoneRequest2(
					this, 1, "http://api.tripshop.example/api/muser/checkphone",
					new CheckPhoneListener(this, phone),
					new CheckPhoneErrorListener(this), phone);
			RequestManager.getInstance(context).getRequestQueue().add(checkPhoneRequest);
		}
	}
}
