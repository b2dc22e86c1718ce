/*
 * Manages binding of three third-party accounts, Weixin, QQ and Sina. Each time the screen
 * resumes, it reads the stored bind flag for every platform and sets that platform's switch state
 * and status label. A tap on a switch shows a progress toast, then hands the toggle to a lazily
 * created SocialBindManager along with a per-platform listener built on this activity.
 * Social-login result intents come back through onActivityResult and go to the Umeng SSO handler
 * for that request code. bindAccount and unbindAccount show a progress dialog and queue the
 * server-side requests.
 */
package com.ixnotix.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.base.BaseActivity;
import com.ixnotix.net.SingletonRequestQueue;
import com.ixnotix.utils.SharepreferenceUtil;
import com.ixnotix.utils.BusinessUtil;
import com.ixnotix.utils.SocialBindManager;
import com.umeng.socialize.controller.UMSocialService;

/*第三方帐号*/
public class ElseAccountAcitity extends BaseActivity implements OnClickListener {
	Context context;
	private TextView titleView, travelBoxView;
	TextView qqStatusView, sinaStatusView, weixinStatusView;
	private ImageView backButton;
	ImageView qqSwitch, sinaSwitch, weixinSwitch;
	/**
	 * Created on the first click rather than in onCreate, then reused for every later toggle.
	 */
	private SocialBindManager bindSwitcher = null;
	/**
	 * One Umeng social service instance serves two uses: looking up SSO handlers in
	 * onActivityResult and being passed to SocialBindManager.
	 */
	private UMSocialService socialService = com.umeng.socialize.controller.UMServiceFactory.getUMSocialService("com.umeng.login");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_else_account);
		context = this;
		initViews();
		backButton.setOnClickListener(this);
		weixinSwitch.setOnClickListener(this);
		qqSwitch.setOnClickListener(this);
		sinaSwitch.setOnClickListener(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 将授权结果交给对应的SSO处理器
		com.umeng.socialize.sso.UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
		// A request code with no registered SSO handler yields null and the result is ignored
		// here.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart(this.getClass().getSimpleName());
		// Runs on every resume, so the switches show the latest stored flags. Only the exact value
		// "1" counts as bound; any other value shows as not bound.
		if (SharepreferenceUtil.getWeixinBindStatus(context).equals("1")) {
			weixinSwitch.setSelected(true);
			weixinStatusView.setText(getString(R.string.already_bound));
		} else {
			weixinSwitch.setSelected(false);
			weixinStatusView.setText(getString(R.string.not_bound));
		}
		if (SharepreferenceUtil.getQqBindStatus(context).equals("1")) {
			qqSwitch.setSelected(true);
			qqStatusView.setText(getString(R.string.already_bound));
		} else {
			qqSwitch.setSelected(false);
			qqStatusView.setText(getString(R.string.not_bound));
		}
		if (SharepreferenceUtil.getSinaBindStatus(context).equals("1")) {
			sinaSwitch.setSelected(true);
			sinaStatusView.setText(getString(R.string.already_bound));
		} else {
			sinaSwitch.setSelected(false);
			sinaStatusView.setText(getString(R.string.not_bound));
		}
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("第三方账号");
		travelBoxView = (TextView) findViewById(R.id.tv_into_travel_box);
		travelBoxView.setVisibility(View.GONE);

		weixinStatusView = (TextView) findViewById(R.id.tv_weixin);
		qqStatusView = (TextView) findViewById(R.id.tv_qq);
		sinaStatusView = (TextView) findViewById(R.id.tv_sina);
		backButton = (ImageView) findViewById(R.id.image_back);
		weixinSwitch = (ImageView) findViewById(R.id.btn_switch_weixin);
		qqSwitch = (ImageView) findViewById(R.id.btn_switch_qq);
		sinaSwitch = (ImageView) findViewById(R.id.btn_switch_sina);
	}

	/**
	 * Shows the progress dialog, then queues a binding request carrying the platform name, uid and
	 * token. The success listener also receives bindUid.
	 */
	void bindAccount(final String platformName, final String bindUid, final String accessToken) {
		BusinessUtil.showMyDialog(context);
		BindAccountRequest bindRequest = new BindAccountRequest(this, 1, "https://api.travel.example/api/muser/binding", new BindAccountSuccessListener(this, bindUid),
																new BindAccountErrorListener(this), platformName, bindUid, accessToken);
		SingletonRequestQueue.getInstance(context).getRequestQueue().add(bindRequest);
	}

	/**
	 * Mirror of bindAccount for unbinding, with its own success and error listeners that receive
	 * this activity.
	 */
	final void unbindAccount(final String platformName, final String uid, final String accessToken) {
		BusinessUtil.showMyDialog(context);
		UnbindAccountRequest unbindRequest = new UnbindAccountRequest(this, 1, "https://api.travel.example/api/muser/unbinding", new UnbindAccountSuccessListener(this, uid),
																		new UnbindAccountErrorListener(this), platformName, uid, accessToken);
		SingletonRequestQueue.getInstance(context).getRequestQueue().add(unbindRequest);
	}

    @Override
    public void onClick(View v) {
		// The manager holds the three switch views, so it can only be built after initViews has
		// run in onCreate.
		if (bindSwitcher == null) {
			bindSwitcher = new SocialBindManager(context, this, socialService, weixinSwitch, qqSwitch, sinaSwitch);
		}
		switch (v.getId()) {
		case R.id.btn_switch_weixin:
			// The toast is picked from the switch state before the toggle. A selected switch means
			// bound, so the tap is an unbind; otherwise it is a bind.
			if (weixinSwitch.isSelected()) {
				BusinessUtil.toastShort(context, "正在解绑，请等待");
			} else {
				BusinessUtil.toastShort(context, "正在绑定，请等待");
			}
			bindSwitcher.toggleWeixin(new WeixinSwitchListener(this));
			break;
		case R.id.btn_switch_qq:
			if (qqSwitch.isSelected()) {
				BusinessUtil.toastShort(context, "正在解绑，请等待");
			} else {
				BusinessUtil.toastShort(context, "正在绑定，请等待");
			}
			bindSwitcher.toggleQq(new QqSwitchListener(this));
			break;
		case R.id.btn_switch_sina:
			if (sinaSwitch.isSelected()) {
				BusinessUtil.toastShort(context, "正在解绑，请等待");
			} else {
				BusinessUtil.toastShort(context, "正在绑定，请等待");
			}
			bindSwitcher.toggleSina(new SinaSwitchListener(this));
			break;

		// The back image just closes the screen; no bind state is saved here.
		case R.id.image_back:
			finish();
			break;
		}

	}




}
