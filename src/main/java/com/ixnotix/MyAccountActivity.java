/*
 * Shows the stored account's nickname, phone and email, and lets the user log out. onCreate sets
 * the layout, keeps the activity as a context, and binds the views, hiding the title bar's
 * register and close items. It then fills the fields from shared preferences. Logout asks for
 * confirmation through a BusinessUtil dialog; the callback clears every stored user field and
 * closes the screen.
 */
package com.ixnotix;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnotix.base.BaseActivity;
import com.ixnotix.utils.BusinessUtil;
import com.ixnotix.utils.BusinessUtil.InterDialogPositiveButton;
import com.ixnotix.utils.SharepreferenceUtil;
import com.umeng.analytics.MobclickAgent;

public class MyAccountActivity extends BaseActivity implements OnClickListener{

	private ImageView imageBack;
	private TextView tvTitleLogin,tvTitleRegist,tvExit,tvTitleClose,tvAccount,tvPhone,tvEmail;
	private Context mContext;
 	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_account);
		// Kept as a field so the anonymous dialog callback can reach the activity, since this
		// inside that callback is the callback itself.
		mContext=this;
		initView();
		imageBack.setOnClickListener(this);
		tvExit.setOnClickListener(this);
		// Read once here, so these texts are not refreshed if the stored values change while the
		// activity stays alive.
		tvAccount.setText(SharepreferenceUtil.getUseNickname(mContext));
		tvPhone.setText(SharepreferenceUtil.getUserPhone(mContext));
		tvEmail.setText(SharepreferenceUtil.getUseEmail(mContext));
	}
	
	private void initView() {
		imageBack=(ImageView) findViewById(R.id.image_back);
		tvTitleRegist=(TextView) findViewById(R.id.tv_regist);
		tvTitleRegist.setVisibility(View.GONE);
		tvTitleLogin=(TextView) findViewById(R.id.tv_title);
		tvTitleLogin.setText("我的账户");
		tvTitleClose=(TextView) findViewById(R.id.tv_close);
		tvTitleClose.setVisibility(View.GONE);
		tvAccount=(TextView) findViewById(R.id.tv_account);
		tvPhone=(TextView) findViewById(R.id.tv_phone);
		tvEmail=(TextView) findViewById(R.id.tv_email);
		tvExit=(TextView) findViewById(R.id.tv_exit);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Only one analytics service is used here; the page name must match the one in onPause.
		MobclickAgent.onPageStart("MyAccountActivity"); // 统计页面
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyAccountActivity");
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.image_back:
			finish();
			break;
		case R.id.tv_exit:
			// The logout work lives in the callback passed here rather than running directly on
			// the tap.
			BusinessUtil.showDialog(mContext,"确定要退出登录吗？","提示","确定","取消",new InterDialogPositiveButton() {
				
				@Override
				public void positiveButton() {
					// Each stored user field is cleared, including the password flag, so no
					// earlier account data is left behind.
					SharepreferenceUtil.setUserId(mContext, null);
					SharepreferenceUtil.setUserEmail(mContext, null);
					SharepreferenceUtil.setUserNickname(mContext, null);
					SharepreferenceUtil.setUserPasswordFlag(mContext, null);
					SharepreferenceUtil.setUserPhone(mContext, null);
					// Closed after clearing so this screen does not stay open with the old account
					// details.
					finish();
				}
			});
			
			break;
		}
		
	}
}
