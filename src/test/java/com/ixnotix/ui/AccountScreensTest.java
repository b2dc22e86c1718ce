/*
 * Exercises three account screens under Robolectric, each started already logged in as the seed
 * user through the preferences that setUp writes. Every test acts through the screen's views,
 * confirms the dialog where one opens and waits for the asynchronous answer. It then checks both
 * the toast or label and the server's user record, so a pass needs the screen and the server to
 * agree.
 */
package com.ixnotix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.Screens;
import com.ixnotix.utils.SharepreferenceUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The ui-only account screens: bind a phone, third-party accounts, change the password. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

	@Before
	public void setUp() throws Exception {
		// Clears server state left by other tests before the login is written.
		Screens.server().reset();
		// logged in as the seed user, stored the way LoginNormalFragment stores a login
		Context app = RuntimeEnvironment.getApplication();
		// The id and phone must match the server's seed record, which the tests read back by
		// phone.
		SharepreferenceUtil.setUserId(app, "10001");
		SharepreferenceUtil.setUserPhone(app, "13800000000");
		SharepreferenceUtil.setUserPasswordFlag(app, "1");
	}

	/**
	 * Must follow the tap that opens the confirmation; it presses the newest dialog's positive
	 * button.
	 */
	private static void confirmDialog() {
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
	}

	@Test
	public void bindPhoneWithSmsCode() throws Exception {
		BindPhoneActivity screen = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
		EditText phone = (EditText) screen.findViewById(R.id.et_phone_num);
		// A seven-digit number is rejected with a toast.
		phone.setText("1391234");
		screen.findViewById(R.id.tv_get_auth_code).performClick();
		assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());

		phone.setText("13912345678");
		screen.findViewById(R.id.tv_get_auth_code).performClick();
		Screens.waitFor(() -> "发送成功，请等待".equals(ShadowToast.getTextOfLatestToast()));
		// The code is read from the server, so the test needs no fixed value.
		String code = Screens.server().smsCode("13912345678");
		((EditText) screen.findViewById(R.id.et_auth_code)).setText(code);
		screen.findViewById(R.id.tv_bind).performClick();
		confirmDialog();
		Screens.waitFor(screen::isFinishing);

		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		// The new phone now maps to the same user id, and the phone stored on the device follows
		// it.
		assertEquals("10001", Screens.server().user("13912345678").getString("userID"));
		assertEquals("13912345678", SharepreferenceUtil.getUserPhone(screen));
	}

	@Test
	public void bindAndUnbindWeixin() throws Exception {
		ElseAccountAcitity screen = Robolectric.buildActivity(ElseAccountAcitity.class).setup().get();
		TextView weixin = (TextView) screen.findViewById(R.id.tv_weixin);
		assertEquals(screen.getString(R.string.not_bound), weixin.getText().toString());

		screen.findViewById(R.id.btn_switch_weixin).performClick();
		// The switch's selected state mirrors the binding; the wait lets the server's answer
		// arrive.
		Screens.waitFor(() -> screen.findViewById(R.id.btn_switch_weixin).isSelected());
		assertEquals(screen.getString(R.string.already_bound), weixin.getText().toString());
		JSONObject bindings = Screens.server().user("13800000000").getJSONObject("bindings");
		assertTrue(bindings.has("weixin"));
		// Binding WeChat leaves QQ unbound.
		assertEquals(screen.getString(R.string.not_bound), ((TextView) screen.findViewById(R.id.tv_qq)).getText().toString());

		screen.findViewById(R.id.btn_switch_weixin).performClick();
		Screens.waitFor(() -> !screen.findViewById(R.id.btn_switch_weixin).isSelected());
		assertEquals(screen.getString(R.string.not_bound), weixin.getText().toString());
		// Unbinding removes the key from the server record again.
		assertFalse(Screens.server().user("13800000000").getJSONObject("bindings").has("weixin"));
	}

	@Test
	public void changePassword() throws Exception {
		UpdatePasswordActivity screen = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
		TextView message = (TextView) screen.findViewById(R.id.tv_message);
		((EditText) screen.findViewById(R.id.et_old_password)).setText("123456");
		((EditText) screen.findViewById(R.id.et_new_password)).setText("654321");
		((EditText) screen.findViewById(R.id.et_repeat_password)).setText("654320");
		// The repeat differs from the new password by one digit, so the screen reports the
		// mismatch in its message view rather than as a toast.
		screen.findViewById(R.id.tv_update).performClick();
		assertEquals("两次输入新密码不相同", message.getText().toString());

		((EditText) screen.findViewById(R.id.et_repeat_password)).setText("654321");
		screen.findViewById(R.id.tv_update).performClick();
		confirmDialog();
		Screens.waitFor(screen::isFinishing);

		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		// The old password 123456 was accepted, and the server now holds 654321.
		assertEquals("654321", Screens.server().user("13800000000").getString("password"));
	}
}
