/*
 * Lets the user change the account password, or set a first one when the stored password flag is
 * "0". A tap on the update view runs validateInput, which copies the three fields into shared
 * String fields and writes the first broken rule into messageView. When validation passes, a
 * confirm dialog is shown with a ConfirmUpdateListener. submitPassword, which is package-visible,
 * queues a PasswordUpdateRequest whose outcome goes to UpdateSuccessListener or
 * UpdateErrorListener. passwordState and userToken are read from preferences once, in initViews.
 */
package com.ixnotix.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.net.SingletonRequestQueue;
import com.ixnotix.utils.SharepreferenceUtil;
import com.ixnotix.utils.BusinessUtil;

public class UpdatePasswordActivity extends Activity implements
View.OnClickListener {

	Context context;
	String TAG = "UpdatePasswordActivity";

	private EditText oldPasswordInput;
	private EditText newPasswordInput;
	private EditText repeatPasswordInput;
	private TextView updateButton;
	TextView messageView;

	String oldPassword = null;
	String newPassword = null;
	String repeatPassword = null;
	String passwordState = null;
	String userToken = null;
	private ImageView backImage;
	private TextView titleView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_password);
		context = this;
		initViews();
	}

	private void initViews() {
		oldPasswordInput = (EditText) findViewById(R.id.et_old_password);
		newPasswordInput = (EditText) findViewById(R.id.et_new_password);
		repeatPasswordInput = (EditText) findViewById(R.id.et_repeat_password);
		updateButton = (TextView) findViewById(R.id.tv_update);
		
		updateButton.setOnClickListener(this);
		
		// passwordState drives both the layout and the validation. With "0" the current-password
		// row and its divider are hidden. Only "1" makes an empty old password an error. Any other
		// value keeps the row visible but skips that empty check.
		passwordState = SharepreferenceUtil.getUsePasswordFlag(context);
		userToken = SharepreferenceUtil.getUserId(context);
		
		View registTextView = findViewById(R.id.tv_regist);
		registTextView.setVisibility(View.GONE);
		
		View closeTextView = findViewById(R.id.tv_close);
		closeTextView.setVisibility(View.GONE);
		
		backImage = (ImageView) findViewById(R.id.image_back);
		backImage.setOnClickListener(this);
		
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(R.string.update_password);
		
		messageView = (TextView) findViewById(R.id.tv_message);
		
		//初始化密码
		if ("0".equals(passwordState)) {
			
			LinearLayout oldLayout = (LinearLayout) findViewById(R.id.password_layout);
			oldLayout.setVisibility(View.GONE);
			
			TextView lineView = (TextView) findViewById(R.id.line);
			lineView.setVisibility(View.GONE);
			
			titleView.setText("初始化密码");
		}
		
		

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_update:
			if (validateInput()) {

				// The dialog only asks for confirmation and submits nothing itself. On success the
				// message is cleared at once and its background reset to the neutral colour. On
				// failure validateInput has already written the rule text, and only the background
				// switches to the highlight colour.
				BusinessUtil.showDialog(context, "确定提交新密码？", "提示", "确定", "取消", new ConfirmUpdateListener(this));
				
				messageView.setText("");
				messageView.setBackgroundColor(getResources().getColor(R.color.light_gray));
			}else {
				messageView.setBackgroundColor(getResources().getColor(R.color.update_password_background));
			}

			break;
			
		case R.id.image_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * When offline it shows a toast and returns, so no request is queued. Otherwise the request
	 * goes to the shared queue, and the result arrives asynchronously on the two listeners built
	 * here.
	 */
	final void submitPassword() {

		if (!BusinessUtil.isNetworkConnected(context)) {
			BusinessUtil.toastShort(context, "呀！没网络了");
			return;
		}
		
		PasswordUpdateRequest updateRequest = new PasswordUpdateRequest(this, 
				1, "http://api.travel.example/api/muser/password", new UpdateSuccessListener(this),
				new UpdateErrorListener(this));
		
		SingletonRequestQueue.getInstance(context).getRequestQueue().add(updateRequest);
	}

	/**
	 * Rules are checked in a fixed order and the first failure wins. For example, a new "abc" with
	 * a repeat of "abd" reports the minimum-length rule (3 < 6), not the mismatch. Accepted
	 * lengths are 6 to 24 characters inclusive. Returns true only after every rule has passed.
	 */
	private boolean validateInput() {

		oldPassword = oldPasswordInput.getText().toString();
		newPassword = newPasswordInput.getText().toString();
		repeatPassword = repeatPasswordInput.getText().toString();

		if ("1".equals(passwordState) && (oldPassword == null || "".equals(oldPassword))) {
			messageView.setText("当前密码不能为空");
		}else if (newPassword == null || "".equals(newPassword)) {
			messageView.setText("新密码不能为空");
		}else if (repeatPassword == null || "".equals(repeatPassword)) {
			messageView.setText("确认新密码不能为空");
		}else if (oldPassword.equals(newPassword)) {
			messageView.setText("新密码与当前密码不能相同");
		}else if (newPassword.length() < 6) {
			messageView.setText("新密码长度不能小于6");
		}else if (newPassword.length() > 24) {
			messageView.setText("新密码长度不能大于24");
		}else if (!newPassword.equals(repeatPassword)) {
			messageView.setText("两次输入新密码不相同");
		}else {
			return true;
		}

		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
