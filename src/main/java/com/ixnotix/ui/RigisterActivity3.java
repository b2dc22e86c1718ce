/*
 * Final registration step: it takes the phone number and SMS code gathered by the earlier screens
 * from the intent, lets the user type a password in the shared registration layout, and submits
 * all three to the server's register endpoint. The eye icon's selected state is the only record of
 * whether the password is shown, and each click flips it together with the field's input type. A
 * password passes when its length is 6 to 24 characters; then, if online, a progress dialog is
 * shown and the request goes on the shared queue, whose listeners handle the reply.
 */
package com.ixnotix.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.network.RequestManager;
import com.ixnotix.util.CommonUtils;

public class RigisterActivity3 extends BaseActivity implements
	View.OnClickListener{
	/*
	 * 手机号码，验证码已经在前两个页面中获取完成
	 * */
	Context context;
	private String phone;
	private String authCode;
	private TextView registText,closeText;
	private TextView titleText;
	private ImageView backImage;
	private ImageView eyesImage;
	private TextView firstStepText,secondStepText,thirdStepText;
	EditText passwordInput;//密码输入框
	private TextView getAuthCodeText;//获取验证码按钮
	private CheckBox showPasswordCheck;//显示密码的CheckBox
	private TextView submitButton;//注册并登录的按钮
	private ImageView agreeProtocolImage;//同意隐私协议
	private TextView protocolText;//隐私协议
	private LinearLayout protocolLayout;
	int registerFlag = 0;
	
	/**
	 * Created at field initialisation with this activity and attached in onCreate to
	 * showPasswordCheck, which initViews hides; the setChecked(false) in initViews happens before
	 * attachment, so it does not reach this listener.
	 */
	CompoundButton.OnCheckedChangeListener checkedChangeListener
					=new AgreeCheckedListener(RigisterActivity3.this);
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		context = this;
		initViews();
		setViews();
		// Extras are read after the views are set up; that order is harmless because phone and
		// authCode are first used in onClick.
		Intent intent = getIntent();
		phone = intent.getStringExtra("phone");//从上个页面获取先前输入的手机号码
		// A missing extra leaves authCode null, and it is passed to register unchanged.
		authCode = intent.getStringExtra("authCode");//从第二页接收验证码
		registerFlag = intent.getIntExtra("flag", 0);
		showPasswordCheck.setOnCheckedChangeListener(checkedChangeListener);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		com.umeng.a.f.a("RigisterActivity3");
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		com.umeng.a.f.b("RigisterActivity3");
	}
	
	private void initViews()
	{
		passwordInput = (EditText)findViewById(R.id.et_account);
		passwordInput.setHint("6-20位字母、数字和字符");
		// Text class plus password variation masks the characters, which matches the eye icon
		// starting unselected.
		passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|
				InputType.TYPE_CLASS_TEXT);
		registText = (TextView)findViewById(R.id.tv_regist);
		registText.setVisibility(View.GONE);
		closeText = (TextView)findViewById(R.id.tv_close);
		titleText = (TextView)findViewById(R.id.tv_title);
		titleText.setText("注册");
		backImage = (ImageView)findViewById(R.id.image_back);
		backImage.setVisibility(View.VISIBLE);
		eyesImage = (ImageView)findViewById(R.id.image_eyes);
		eyesImage.setVisibility(View.VISIBLE);
		eyesImage.setSelected(false);
		firstStepText = (TextView)findViewById(R.id.text1);
		firstStepText.setTextColor(getResources().getColor(R.color.black));
		secondStepText = (TextView)findViewById(R.id.text2);
		secondStepText.setTextColor(getResources().getColor(R.color.black));
		thirdStepText = (TextView)findViewById(R.id.text3);
		// Step indicator: only the third label is highlighted.
		thirdStepText.setTextColor(getResources().
				getColor(R.color.light_blue_login));
		getAuthCodeText = (TextView)findViewById(R.id.tv_get_auth_code);
		// This step has no code button, so setViews gives it no click listener.
		getAuthCodeText.setVisibility(View.GONE);
		showPasswordCheck = (CheckBox)findViewById(R.id.check_show_password);
		showPasswordCheck.setVisibility(View.GONE);//默认隐藏显示密码功能
		showPasswordCheck.setChecked(false);
		submitButton = (TextView)findViewById(R.id.tv_login);
		submitButton.setText("注册并登陆");
		agreeProtocolImage = (ImageView)findViewById(R.id.check_agree_protocol);
		protocolText = (TextView)findViewById(R.id.tv_ixnotix_protocol);
		protocolLayout = (LinearLayout)findViewById(R.id.layout_ixnotix_protocol);
		protocolLayout.setVisibility(View.GONE);
	}
	
	private void setViews(){
		backImage.setOnClickListener(this);
		closeText.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		eyesImage.setOnClickListener(this);
	}
	
	
	private void register(String phone,String authCode,String password){
		// Offline: a toast, with no dialog and no request.
		if(!CommonUtils.isNetworkAvailable(context)){
			CommonUtils.showToast(context, "呀！没网络了");
		}else{
			// This method shows the dialog but does not dismiss it.
			CommonUtils.showProgressDialog(context);
			RegisterRequest request = new RegisterRequest(this, 1,
					"https://api.travel.example/api/muser/reg", new RegisterSuccessListener(this),
					new RegisterErrorListener(this),
					phone,authCode,password);
			// Phone, code and password travel in the RegisterRequest; the success and error
			// listeners hold this activity.
			RequestManager.getInstance(context).getRequestQueue().add(request);
		}
	}
	
	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		case R.id.tv_close://关闭：根据来源跳转到对应界面
			if(registerFlag == 0)
			{
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.setClass(context, MainActivity.class);
				startActivity(intent);
			}
			else if(registerFlag == 101)
			{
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
		case R.id.image_eyes://切换密码输入框的inputType属性，完成密码明文的显示或隐藏功能
			// Selected means plain text is showing, so a click masks it again with the password
			// variation; unselected means masked, so a click switches to plain TYPE_CLASS_TEXT and
			// the characters become visible.
			if(eyesImage.isSelected())
			{
				//当前处于密码可见状态
				eyesImage.setSelected(false);
				//切换密码输入框的inputType属性
				passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|
						InputType.TYPE_CLASS_TEXT);
		    }
			else
			{
				//当前处于密码隐藏状态
				eyesImage.setSelected(true);
				//切换密码输入框的inputType属性
				passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
			}
			break;
		case R.id.tv_login://点击注册按钮，完成注册功能
			String password = passwordInput.getText().toString();
			// toString() does not return null here, so this in effect catches the empty field.
			if(password==null||password.equals("")){
				CommonUtils.showToast(context, "密码不能为空");
			}else
			{
				//在这里验证密码长度是否在6-24之间
				int pwdLength = password.length();
				if(pwdLength < 6)
				{
					CommonUtils.showToast(context, "密码不能小于6位");
				}
				else if(pwdLength > 24)
				{
					CommonUtils.showToast(context, "密码不能大于24位");
				}
				else
				{
					//调用服务器注册方法
					register(phone,authCode,password);
				}
			}
			break;
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same back behaviour as step two: finish with the reverse slide, false returned for every
		// key, no super call.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
		}
		return false;
	};
}
