/*
 * Drives the account screens under Robolectric against the test server reached through Screens.
 * Each test types into the EditTexts, clicks the screen's button and then checks three things: the
 * latest toast, the activity started next, and what SharepreferenceUtil holds afterwards. Checks
 * that show a toast before any request are asserted at once. Steps that wait for the server go
 * through Screens.waitFor. Registration reads the SMS code back from the server rather than from a
 * message. The last test fills the preferences directly instead of logging in.
 */
package com.ixnotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnotix.utils.SharepreferenceUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Register in three steps, log in with password, log in with an SMS code, my account and log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Before
	public void setUp() throws Exception {
		// Reset before every test, because registration and code login leave users and SMS codes
		// on the shared server that would change what the next test sees.
		Screens.server().reset();
	}

	/**
	 * The view under the id must be an EditText, or the cast fails.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The login page (fragment view) that holds the given field; both pages have a tv_login. */
	private static View page(Activity login, int fieldId) {
		// The login fragments may not be attached yet when the activity is built, so the field is
		// waited for first. Because both pages have a tv_login, a lookup from the activity could
		// hit the wrong page. Climbing the field's parents until one holds a tv_login picks the
		// page that owns the field.
		Screens.waitFor(() -> login.findViewById(fieldId) != null);
		View v = login.findViewById(fieldId);
		while (v.findViewById(R.id.tv_login) == null) {
			v = (View) v.getParent();
		}
		return v;
	}

	private static String toast() {
		// The text of the most recent toast, or null when none has been shown.
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void registerInThreeSteps() throws Exception {
		String phone = "13912345678";
		Activity step1 = Robolectric.buildActivity(RigisterActivity1.class).setup().get();
		// Only seven digits, so the phone check refuses it before any request. That is why the
		// toast is asserted without waiting.
		type(step1, R.id.et_account, "1391234");
		step1.findViewById(R.id.tv_login).performClick();
		assertEquals("请输入正确手机号", toast());

		type(step1, R.id.et_account, phone);
		step1.findViewById(R.id.tv_login).performClick();
		Screens.waitFor(() -> shadowOf(step1).peekNextStartedActivity() != null);
		Activity step2 = Screens.next(step1);
		// The toast shows the send went through, and only then is the server asked for the code it
		// issued to this phone.
		Screens.waitFor(() -> "发送成功，请等待".equals(toast()));
		String code = Screens.server().smsCode(phone);
		assertNotNull(code);
		type(step2, R.id.et_account, code);
		step2.findViewById(R.id.tv_login).performClick();
		Activity step3 = Screens.next(step2);

		// Five characters are refused by the six-character minimum. The eight-character "secret99"
		// below passes.
		type(step3, R.id.et_account, "12345");
		step3.findViewById(R.id.tv_login).performClick();
		assertEquals("密码不能小于6位", toast());
		type(step3, R.id.et_account, "secret99");
		step3.findViewById(R.id.tv_login).performClick();
		Screens.waitFor(() -> "注册成功".equals(toast()));

		JSONObject user = Screens.server().user(phone);
		assertEquals("secret99", user.getString("password"));
		// The user id the app keeps must be the one the server gave the new user, so later
		// requests name the right account.
		assertEquals(user.getString("userID"), SharepreferenceUtil.getUserId(step3));
		assertEquals(phone, SharepreferenceUtil.getUserPhone(step3));
		assertEquals(MainActivity.class.getName(), shadowOf(step3).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void registerWithARegisteredPhoneOffersTheCodeLogin() {
		Activity step1 = Robolectric.buildActivity(RigisterActivity1.class).setup().get();
		type(step1, R.id.et_account, "13800000000");
		step1.findViewById(R.id.tv_login).performClick();
		// 13800000000 is already registered, so step one answers with a dialog instead of step
		// two. Its positive button must start the code login with the phone passed along as the
		// "phone" extra.
		Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		Intent next = shadowOf(step1).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("13800000000", next.getStringExtra("phone"));
	}

	@Test
	public void logInWithPassword() {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		View page = page(login, R.id.et_account);
		((EditText) page.findViewById(R.id.et_account)).setText("abc");
		page.findViewById(R.id.tv_login).performClick();
		// "abc" is not an account, so the check fails before any request.
		assertEquals("请输入正确账号", toast());

		((EditText) page.findViewById(R.id.et_account)).setText("13800000000");
		((EditText) page.findViewById(R.id.et_password)).setText("654321");
		page.findViewById(R.id.tv_login).performClick();
		Screens.waitFor(() -> "账号或密码错误".equals(toast()));
		// A refused password must leave no user id behind, otherwise the app would count as logged
		// in.
		assertNull(SharepreferenceUtil.getUserId(login));

		((EditText) page.findViewById(R.id.et_password)).setText("123456");
		page.findViewById(R.id.tv_login).performClick();
		// The login screen finishing is the sign that the login completed and the preferences were
		// written.
		Screens.waitFor(login::isFinishing);
		assertEquals("10001", SharepreferenceUtil.getUserId(login));
		assertEquals("旅行者", SharepreferenceUtil.getUseNickname(login));
		assertEquals("traveler@example.com", SharepreferenceUtil.getUseEmail(login));
		assertEquals("1", SharepreferenceUtil.getUsePasswordFlag(login));
	}

	@Test
	public void logInWithSmsCode() {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// text2 switches to the SMS-code page, which page() then finds by its et_phone_num field.
		login.findViewById(R.id.text2).performClick();
		View page = page(login, R.id.et_phone_num);
		((EditText) page.findViewById(R.id.et_phone_num)).setText("13800000000");
		page.findViewById(R.id.tv_get_auth_code).performClick();
		Screens.waitFor(() -> "发送成功，请等待".equals(toast()));
		String code = Screens.server().smsCode("13800000000");

		((EditText) page.findViewById(R.id.et_phone_num)).setText("13800000001");
		((EditText) page.findViewById(R.id.et_auth_code)).setText(code);
		page.findViewById(R.id.tv_login).performClick();
		assertEquals("输入的手机号不同", toast());

		((EditText) page.findViewById(R.id.et_phone_num)).setText("13800000000");
		page.findViewById(R.id.tv_login).performClick();
		Screens.waitFor(login::isFinishing);
		assertEquals("10001", SharepreferenceUtil.getUserId(login));
		assertEquals("13800000000", SharepreferenceUtil.getUserPhone(login));
	}

	@Test
	public void myAccountAndLogOut() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		// The user is put straight into the preferences. The pause and resume below make
		// MainActivity show the nickname instead of "还没有登录".
		SharepreferenceUtil.setUserId(main, "10001");
		SharepreferenceUtil.setUserPhone(main, "13800000000");
		SharepreferenceUtil.setUserEmail(main, "traveler@example.com");
		SharepreferenceUtil.setUserNickname(main, "旅行者");
		SharepreferenceUtil.setUserPasswordFlag(main, "1");
		main.findViewById(R.id.main_img_more).performClick();
		controller.pause().resume();
		Screens.waitFor(() -> main.findViewById(R.id.tv_nologin).isShown());
		assertEquals("旅行者", ((TextView) main.findViewById(R.id.tv_nologin)).getText().toString());

		main.findViewById(R.id.layout_account).performClick();
		Activity account = Screens.next(main);
		assertTrue(account instanceof MyAccountActivity);
		String shown = Screens.text(account);
		// The whole screen text is the failure message, so a missing value shows what was
		// displayed instead.
		assertTrue(shown, shown.contains("旅行者") && shown.contains("13800000000") && shown.contains("traveler@example.com"));

		account.findViewById(R.id.tv_exit).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// Confirming the exit dialog must finish the account screen and clear the stored id and
		// nickname.
		confirm.findViewById(R.id.positiveButton).performClick();
		assertTrue(account.isFinishing());
		assertNull(SharepreferenceUtil.getUserId(main));
		assertNull(SharepreferenceUtil.getUseNickname(main));

		// Resuming again re-reads the now empty preferences, so the menu returns to the logged-out
		// text.
		controller.pause().resume();
		assertEquals("还没有登录", ((TextView) main.findViewById(R.id.tv_nologin)).getText().toString());
	}
}
