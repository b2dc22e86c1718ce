/*
 * Implements the account-and-password login page. The account must pass either the email check or
 * the mobile check, and the password must be non-empty, before a request is posted to the login
 * endpoint. A progress dialog is shown while the request is running. When the response carries a
 * user id, the user's id, phone, email, nickname and password flag are stored in shared
 * preferences and the host activity is finished. Page-visit analytics start in onResume and end in
 * onPause.
 */
package com.ixnotix;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.ixnotix.customViews.MyProgressDialog;
import com.ixnotix.net.RequestParamsUtil;
import com.ixnotix.results.UserLoginResult;
import com.ixnotix.utils.BusinessUtil;
import com.ixnotix.utils.SharepreferenceUtil;
import com.ixnotix.utils.StringUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 普通登陆
 */

public class LoginNormalFragment extends Fragment {

	private View v;
	private EditText etAccount;
	private EditText etPassword;
	private TextView tvLogin;
	private ProgressBar progressBar;

	private Context mContext;
	/**
	 * Prefixed to the URL in the verbose log entry written before each request.
	 */
	public static final String TAG = "LoginNormalFragment--" ; 
	private MyProgressDialog myDialog ; 
	private ProgressDialog proDialog ; 

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_login_normal, null);
		mContext = getActivity() ; 
		initView();

		tvLogin.setOnClickListener(clickLogin);

		return v;
	}

	private void initView() {
		progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
		etAccount = (EditText) v.findViewById(R.id.et_account);
		etPassword = (EditText) v.findViewById(R.id.et_password);
		tvLogin = (TextView) v.findViewById(R.id.tv_login);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("LoginNormalFragment");
		StatService.onPageStart(mContext, "LoginNormalFragment");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LoginNormalFragment");
		StatService.onPageEnd(mContext, "LoginNormalFragment");
	}

	/**
	 * 点击登陆按钮
	 */
	View.OnClickListener clickLogin = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String account = etAccount.getText().toString();
			String password = etPassword.getText().toString();

			// The account is accepted if either check passes, so one field serves both email and
			// phone-number logins.
			if (!StringUtil.isEmail(account) && !BusinessUtil.isMobile(account)) {
				BusinessUtil.toastShort(mContext, "请输入正确账号");
			} else {
				// An empty password stops the request with a toast before any network check.
				if (password.equals("") || password == null) {
					BusinessUtil.toastShort(mContext, "密码不能为空");
				} else {
					getDataFromServer(account, password);
				}
			}
		}
	};

	/**
	 * 从服务器获取数据
	 */
	private void getDataFromServer(String account, String password) {
		// Without a network the method only shows a toast, and no dialog is shown.
		if (!BusinessUtil.isNetworkConnected(mContext)) {
			BusinessUtil.toastShort(mContext, "呀！没网络了");
			return;
		}

		String url = "http://api.travel.example/api/muser/login";
		// Parameters are built from the URL together with the account and password.
		final RequestParams request = RequestParamsUtil.getRequest(mContext, url, account, password);
		// A new client is created for every login attempt instead of using a shared one.
		AsyncHttpClient client = new AsyncHttpClient() ; 
		Log.v(TAG, TAG + url);
		client.post(url,request, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart() ; 
				// The dialog is created on the first request and reused on later ones.
				if(myDialog == null ){
					myDialog = MyProgressDialog.createDialog(mContext) ; 
				}
				myDialog.setMessage("正在登录……") ; 
				myDialog.show() ; 
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				System.out.println("------登陆返回值" + response);
				super.onSuccess(statusCode, headers, response);
				UserLoginResult result = new UserLoginResult(mContext);
				try {
					// A JSON error is only printed, and the possibly unfilled result is still
					// checked.
					result.fromJsonToStr(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// A non-null user id marks the login as successful. Otherwise nothing is stored
				// and only the dialog closes.
				if (result.getUserID() != null) {
					SharepreferenceUtil.setUserId(mContext,result.getUserID());
					SharepreferenceUtil.setUserPhone(mContext,result.getPhone());
					SharepreferenceUtil.setUserEmail(mContext,result.getEmail());
					SharepreferenceUtil.setUserNickname(mContext,result.getNickname());
					// The value returned by getPassword is stored through the password-flag setter
					// without change.
					SharepreferenceUtil.setUserPasswordFlag(mContext,result.getPassword());

					// Finishing the host activity closes the whole login screen, both pages
					// included.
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
				// Runs after both success and failure, so the dialog never stays open.
				super.onFinish();
				if(myDialog != null ){
					myDialog.dismiss() ; 
				}
			}
		});
	}
}
