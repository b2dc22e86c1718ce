/*
 * Runs the last sign-up step, where the user sets a password for the phone number and verification
 * code handed over by the previous screen. onCreate reads the phone, code and a destination flag
 * from the starting Intent, and initView adapts a shared login/register layout to this step.
 * onClick routes taps to going back, showing or hiding the password, closing, or submitting. A
 * password that passes the length checks goes to getDataFromServer, which posts it with the phone
 * and code; a reply carrying a user id is saved to preferences and opens the screen chosen by
 * flag, the same choice the close button makes.
 */
package com.ixnotix;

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

import com.ixnotix.base.BaseActivity;
import com.ixnotix.net.RequestParamsUtil;
import com.ixnotix.net.UrlConstants;
import com.ixnotix.results.UserLoginResult;
import com.ixnotix.utils.BusinessUtil;
import com.ixnotix.utils.SharepreferenceUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页面第三步，设置密码
 */
public class RigisterActivity3 extends BaseActivity implements View.OnClickListener {


    /**
     * Step indicators: initView colours the first two black and the third light blue to mark this
     * as the current step.
     */
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tvReGetCode;
    private TextView tvIxnotixProtocal;
    private TextView tvClose;
    private CheckBox checkShowPassword;
    private TextView tvRegist;
    private TextView tvTitle;
    private ImageView imageBack;
    private ImageView imageEyes;
    private LinearLayout layouIxnotixProtocal;
    private TextView tvButton;
    private EditText et;
    private ImageView checkAgreeProtocal;
    /**
     * Both values come from the starting Intent extras and are sent unchanged with the password;
     * if an extra is absent they stay null.
     */
    private String phone;
    private String authCode;
    private Context mContext;
    // 判断跳转到哪个页面
    private int flag = 0;

    /**
     * Wires the click listener to back, close, submit and the eye icon, then reads the extras;
     * flag defaults to 0 when the caller sends none.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        mContext = this;
        initView();
        imageBack.setOnClickListener(this);
        tvClose.setOnClickListener(this);
        tvButton.setOnClickListener(this);

        imageEyes.setOnClickListener(this);
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        authCode = intent.getStringExtra("authCode");
        flag = intent.getIntExtra("flag", 0);

        // The checkbox is hidden in initView, so the eye icon in onClick is the visible way to
        // change the password's visibility.
        checkShowPassword.setOnCheckedChangeListener(checkLister);
    }

    /**
     * onResume and onPause pair page-start and page-end analytics calls under the same page name
     * so the time on this screen is measured.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("RigisterActivity3");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RigisterActivity3");
    }

    /**
     * The layout is shared, so views that belong to other steps (register link, resend-code
     * button, checkbox, protocol row) are hidden here, and the account field is reused as the
     * password field.
     */
    private void initView() {
        et = (EditText) findViewById(R.id.et_account);
        et.setHint("6-20位字母、数字和字符");
        et.setInputType(129);

        tvRegist = (TextView) findViewById(R.id.tv_regist);
        tvRegist.setVisibility(View.GONE);
        tvClose = (TextView) findViewById(R.id.tv_close);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("注册");

        imageBack = (ImageView) findViewById(R.id.image_back);
        imageBack.setVisibility(View.VISIBLE);
        imageEyes = (ImageView) findViewById(R.id.image_eyes);
        imageEyes.setVisibility(View.VISIBLE);
        imageEyes.setSelected(false);
        tv1 = (TextView) findViewById(R.id.text1);
        tv1.setTextColor(getResources().getColor(R.color.black));
        tv2 = (TextView) findViewById(R.id.text2);
        tv2.setTextColor(getResources().getColor(R.color.black));
        tv3 = (TextView) findViewById(R.id.text3);
        tv3.setTextColor(getResources().getColor(R.color.light_blue_login));
        tvReGetCode = (TextView) findViewById(R.id.tv_get_auth_code);
        tvReGetCode.setVisibility(View.GONE);

        checkShowPassword = (CheckBox) findViewById(R.id.check_show_password);
        checkShowPassword.setVisibility(View.GONE);
        checkShowPassword.setChecked(false);

        tvButton = (TextView) findViewById(R.id.tv_login);
        tvButton.setText("注册并登陆");
        checkAgreeProtocal = (ImageView) findViewById(R.id.check_agree_protocol);
        tvIxnotixProtocal = (TextView) findViewById(R.id.tv_ixnotix_protocol);
        layouIxnotixProtocal = (LinearLayout) findViewById(R.id.layout_ixnotix_protocol);
        layouIxnotixProtocal.setVisibility(View.GONE);
    }

    /**
     * Switches the field between plain text and masked password input.
     */
    CheckBox.OnCheckedChangeListener checkLister = new CheckBox.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                et.setInputType(InputType.TYPE_CLASS_TEXT);
            } else {
                et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        }
    };

    /**
     * 向服务器提交注册信息
     */
    private void getDataFromServer(String phone, String code, String password) {

        // With no network the user only gets a toast and no request is made, so no progress dialog
        // appears.
        if (!BusinessUtil.isNetworkConnected(mContext)) {
            BusinessUtil.toastShort(mContext, "呀！没网络了");
        } else {
            RequestParams requestParams = RequestParamsUtil.getRequest(mContext, "http://api.travel.example/api/muser/reg", phone, code, password);
            UrlConstants.client.post("http://api.travel.example/api/muser/reg", requestParams, new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                    // 开启dialog
                    super.onStart();
                    // Shows the progress dialog before the request goes out; onFinish closes it.
                    BusinessUtil.showMyDialog(mContext);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    System.out.println("-------注册" + response);
                    // If parsing throws, the trace is printed and the partly filled result is
                    // still checked below, so a reply without a user id falls through with no
                    // toast and the user stays on this screen.
                    UserLoginResult result = new UserLoginResult(mContext);
                    try {
                        result.fromJsonToStr(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (result.getUserID() != null) {
                        SharepreferenceUtil.setUserId(mContext, result.getUserID());
                        SharepreferenceUtil.setUserPhone(mContext, result.getPhone());
                        SharepreferenceUtil.setUserEmail(mContext, result.getEmail());
                        SharepreferenceUtil.setUserNickname(mContext, result.getNickname());
                        // The stored value comes from the result's password field and is saved as
                        // the password flag.
                        SharepreferenceUtil.setUserPasswordFlag(mContext, result.getPassword());

                        BusinessUtil.toastShort(mContext, "注册成功");

                        // Example: flag 0 (the default) goes to MainActivity, flag 101 goes to
                        // ContactsMessageActivity, and any other value shows the toast without
                        // navigating. CLEAR_TOP with SINGLE_TOP clears the screens above an
                        // existing copy of the target in the stack.
                        if (flag == 0) {
                            Intent intent = new Intent();
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.setClass(mContext, MainActivity.class);
                            startActivity(intent);
                        } else if (flag == 101) {
                            Intent intent = new Intent();
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.setClass(mContext, ContactsMessageActivity.class);
                            startActivity(intent);
                        }
                    }
                }

                // Only the HTTP status code is shown to the user; the response body is not
                // displayed.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    BusinessUtil.toastShort(mContext, "错误：" + String.valueOf(statusCode));
                }

                // The library calls this after either success or failure, so the dialog opened in
                // onStart is closed on both paths.
                @Override
                public void onFinish() {
                    super.onFinish();
                    //关闭
                    BusinessUtil.stopMyDialog();
                }
            });
        }
    }

    /**
     * The back icon, close and submit buttons, and the eye icon share this handler, which
     * dispatches on the view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
                break;
            case R.id.image_eyes:
                // The eye's selected state tracks visibility: selected means plain text is shown.
                // Each tap flips both the state and the input type together so they stay in step.
                if (imageEyes.isSelected()) {
                    imageEyes.setSelected(false);
                    et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    imageEyes.setSelected(true);
                    et.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                break;
            case R.id.tv_close:

                // Uses the same flag-to-screen mapping as a successful registration, so closing
                // leaves to the screen the flow started from.
                if (flag == 0) {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.setClass(mContext, MainActivity.class);
                    startActivity(intent);
                } else if (flag == 101) {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.setClass(mContext, ContactsMessageActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_login:
                // An empty field is caught first with its own message; the length checks after it
                // only see non-empty text.
                String password = et.getText().toString();
                if (password == null || password.equals("")) {
                    BusinessUtil.toastShort(mContext, "密码不能为空");
                    return;
                }
                // Example: "abc12" has 5 characters and is rejected as too short; 6 to 24
                // characters pass; 25 are rejected as too long.
                if (password != null && password.length() < 6) {
                    BusinessUtil.toastShort(mContext, "密码不能小于6位");
                    return;
                }
                if (password != null && password.length() > 24) {
                    BusinessUtil.toastShort(mContext, "密码不能大于24位");
                    return;
                }
                // Sends the phone and code taken from the Intent in onCreate together with the
                // typed password.
                getDataFromServer(phone, authCode, password);
                break;
            default:
                break;
        }
    }

    /**
     * Closes the screen with the same slide-out animation as the back icon.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
        }
        // Every key, including back after finish has been called, is reported as not consumed.
        return false;
    }
}
