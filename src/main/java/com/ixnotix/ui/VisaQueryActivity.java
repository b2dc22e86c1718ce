/*
 * Checks visa progress by phone number and SMS code. onCreate binds the header and input views,
 * registers an SMS broadcast receiver and attaches the login, code and back click listeners. The
 * listener, receiver and timer objects are field initializers that are each handed this activity,
 * so they exist before onCreate runs. checkAuthCode and queryVisaStatus each first check network
 * availability, then queue a request on the RequestManager queue with separate success and error
 * listener objects. onDestroy tears down the receiver and the timer.
 */
package com.ixnotix.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.customViews.LoadingDialog;
import com.ixnotix.network.RequestManager;
import com.ixnotix.util.CommonUtils;

/**
 * 签证进度查询
 *
 */
public class VisaQueryActivity extends BaseActivity {

    private ImageView backImage;
    private TextView titleText;
    private TextView travelBoxText;
    private ProgressBar progressBar;
    // 顶部end

    // 电话号码输入框
    EditText phoneEdit;
    /**
     * 手机号码
     */
    String phoneNumber;
    // 验证码输入框
    EditText authCodeEdit;
    /**
     * 登录按钮
     */
    private TextView loginText;
    /**
     * 获取验证码按钮
     */
    TextView authCodeText;

    /**
     * 此activity的context
     */
    Context context;

    /**
     * 进度条
     */
    private ProgressDialog progressDialog;

    /**
     * 加载loading
     */
    LoadingDialog loadingDialog;

    /**
     * 登录按钮的点击事件
     */
    View.OnClickListener loginClickListener = new LoginClickListener(this);

    /**
     * 获取验证码按钮的点击事件
     */
    View.OnClickListener authCodeClickListener = new AuthCodeClickListener(this);

    /**
     * 返回图标的点击事件
     */
    View.OnClickListener backClickListener = new BackClickListener5(this);

    /**
     * 广播接收器，用以监听短信
     */
    BroadcastReceiver smsReceiver = new SmsReceiver(this);

    /**
     * 倒计时器
     */
    CountDownTimer authCodeTimer = new AuthCodeTimer(this, 60000L, 1000L);

    /**
     * 广播接收器过滤器内标识
     */
    private static final String smsReceivedAction = "android.provider.Telephony.SMS_RECEIVED";
    // 根view
    private View rootView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visa_query);
        context = this;
        // Must come before the listener assignments at the end of this method, because loginText,
        // authCodeText and backImage stay null until initViews looks them up.
        initViews();

        // 获得系统广播接受器过滤器
        IntentFilter filter = new IntentFilter();
        // 为其添加我们的动作
        filter.addAction(smsReceivedAction);
        // 设置优先级最高
        filter.setPriority(1000);
        // 注册短信接收器
        context.registerReceiver(smsReceiver, filter);
        // 为登录按钮添加点击事件
        loginText.setOnClickListener(loginClickListener);
        // 为获取验证码按钮添加点击事件
        authCodeText.setOnClickListener(authCodeClickListener);
        // 返回图标添加点击事件
        backImage.setOnClickListener(backClickListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from reaching an activity that is being destroyed. The
        // unregisterReceiver below pairs with the registerReceiver call in onCreate, and Android
        // throws IllegalArgumentException for a receiver that is not registered, so the two calls
        // must stay balanced.
        authCodeTimer.cancel();
        // 注销短信监听
        context.unregisterReceiver(smsReceiver);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The same tag string goes to the matching call in onPause; keep the two identical if the
        // class is renamed.
        com.umeng.a.f.a("VisaQueryActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.a.f.b("VisaQueryActivity");
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        backImage = (ImageView) findViewById(R.id.image_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("签证进度查询");
        travelBoxText = (TextView) findViewById(R.id.tv_into_travel_box);
        // The header's travel-box link is not used on this screen, so it is hidden.
        travelBoxText.setVisibility(View.GONE);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        phoneEdit = (EditText) findViewById(R.id.et_phone_num);
        authCodeEdit = (EditText) findViewById(R.id.et_auth_code);
        loginText = (TextView) findViewById(R.id.tv_login);
        authCodeText = (TextView) findViewById(R.id.tv_get_auth_code);
    }

    /**
     * 校验验证码
     *
     * @param authCode 用户输入的验证码
     */
    private void checkAuthCode(String authCode) {
        // With no network the method shows a toast and returns without queueing anything, so
        // neither listener is called in that case.
        if (!CommonUtils.isNetworkAvailable(context)) {
            CommonUtils.showToast(context, "呀！没网络了");
            return;
        }
        // The request receives this activity, the code 1, the endpoint, both listeners and the
        // entered code. The outcome arrives through CheckCodeSuccessListener or
        // CheckCodeErrorListener, not through a return value.
        CheckCodeRequest checkCodeRequest = new CheckCodeRequest(this, 1, "http://api.sample-app.example/api/muser/checkcode",
                new CheckCodeSuccessListener(this), new CheckCodeErrorListener(this), authCode);
        RequestManager.getInstance(context).getRequestQueue().add(checkCodeRequest);
    }

    /**
     * 向服务器发送获取此电话号码签证状态的请求
     */
    private void queryVisaStatus(String accid, String privilegeKey) {
        if (!CommonUtils.isNetworkAvailable(context)) {
            CommonUtils.showToast(context, "呀！没网络了");
            return;
        }

        // The dialog is created on the first query and then reused, so later queries only reset
        // its message and show it again.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(context);
        }
        loadingDialog.setMessage("正在查询……");
        loadingDialog.show();

        VisaStatusRequest2 visaStatusRequest = new VisaStatusRequest2(this, 1,
                "http://api.sample-app.example/api/mvisa/status", new VisaStatusSuccessListener(this),
                new VisaStatusErrorListener(this), accid, privilegeKey);
        RequestManager.getInstance(context).getRequestQueue().add(visaStatusRequest);
    }

}
