/*
 * Shows the signed-in user's account page. onCreate fills in the account and email once from
 * AppPreferences. onResume re-reads the password flag and phone every time the screen returns, so
 * edits made on the password and bind-phone screens appear on return. onClick handles the back
 * arrow, other-account row, logout text, password button and bind-phone text, and each one
 * finishes the screen, opens another activity or asks to confirm logout.
 */
package com.ixnotix.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.base.MyApplication;
import com.ixnotix.common.AppPreferences;
import com.ixnotix.util.CommonUtils;

public class MyAccountActivity extends BaseActivity implements OnClickListener {
    private TextView tvPassword, tvAccount, tvPhone, tvEmail, tvExit, tvUpdatePassword, tvBindPhone;
    private ImageView imageBack;
    private RelativeLayout layoutElseAccount;
    private TextView tvRegist, tvTitle, tvClose;
    MyApplication application;
    Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        context = this;
        application = (MyApplication) getApplication();
        initViews();
        // initViews must run first. These listeners join the ones initViews has already set on the
        // password and bind-phone texts.
        imageBack.setOnClickListener(this);
        tvExit.setOnClickListener(this);
        
        layoutElseAccount.setOnClickListener(this);
        
        tvAccount.setText(AppPreferences.getAccount(this));
        tvEmail.setText(AppPreferences.getEmail(this));
    }

    private void initViews() {
        imageBack = (ImageView) findViewById(R.id.image_back);
        tvRegist = (TextView) findViewById(R.id.tv_regist);
        tvRegist.setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("我的账户");
        tvClose = (TextView) findViewById(R.id.tv_close);
        tvClose.setVisibility(View.GONE);
        tvAccount = (TextView) findViewById(R.id.tv_account);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvEmail = (TextView) findViewById(R.id.tv_email);
        tvExit = (TextView) findViewById(R.id.tv_exit);
        tvBindPhone = (TextView) findViewById(R.id.tv_bind_phone);
        tvBindPhone.setOnClickListener(this);
        layoutElseAccount = (RelativeLayout) findViewById(R.id.layout_else_account);
        tvPassword = (TextView) findViewById(R.id.tv_password);
        tvUpdatePassword = (TextView) findViewById(R.id.tv_update_password);
        tvUpdatePassword.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        String isPassword = AppPreferences.getPasswordFlag(this);
        String phone = AppPreferences.getPhone(this);


        // Password flag rules: null or empty hides the password button; "1" labels it for changing
        // an existing password and "0" for setting one first. Any other value leaves both texts as
        // the layout gave them.
        if (isPassword == null || "".equals(isPassword)) {
            tvUpdatePassword.setVisibility(View.GONE);
        } else {
            if ("1".equals(isPassword)) {
                tvUpdatePassword.setText("修改密码");
                tvPassword.setText("已设置密码");
            } else if ("0".equals(isPassword)) {
                tvUpdatePassword.setText("初始化密码");
                tvPassword.setText("未设置密码");
            }
        }

        // With no stored phone, the number is blank and the bind-phone entry shows; with a phone,
        // the number shows and the entry is hidden.
        if (phone == null || "".equals(phone)) {
            tvPhone.setText("");
            tvBindPhone.setVisibility(View.VISIBLE);
        }
        else {
            tvPhone.setText(phone);
            tvBindPhone.setVisibility(View.GONE);
        }

        com.umeng.a.f.a("MyAccountActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();

        com.umeng.a.f.b("MyAccountActivity");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.image_back:
                finish();

                break;

            case R.id.layout_else_account:
                
                // intent is declared in this case and reused by the later cases, which share the
                // switch's scope.
                Intent intent = new Intent();
                intent.setClass(context, ElseAccountAcitity.class);
                startActivity(intent);
                break;

            case R.id.tv_exit:
                // The logout itself is left to ExitDialogListener, which receives this activity.
                CommonUtils.showDialog(context, "确定要退出登录吗？", "提示", "确定", "取消", new ExitDialogListener(this));
                
                break;

            case R.id.tv_update_password:
                intent = new Intent();
                intent.setClass(this, UpdatePasswordActivity.class);
                startActivity(intent);

                break;

            case R.id.tv_bind_phone:
                intent = new Intent();
                intent.setClass(context, BindPhoneActivity.class);
                startActivity(intent);
                break;

        }
    }
}
