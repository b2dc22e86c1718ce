/*
 * Feeds hand-built code and msg JSON objects to the app's result parsers. For each code it checks
 * the flag or accessor they set, the toast they show and, for the travel-box submit, the static
 * AllConstants.flagIfBoxHave. Code "0000" is success and "1003" shows a fixed retry text per
 * parser instead of msg. "1111" means empty, and the other codes tested show msg. The last test
 * removes the active network and checks the registration screen's toast.
 */
package com.ixnotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.ixnotix.results.CancelOrderResult;
import com.ixnotix.results.ClearTravelBoxOneResult;
import com.ixnotix.results.ProdectDetailResult;
import com.ixnotix.results.Result;
import com.ixnotix.results.SubmitToBoxResult;
import com.ixnotix.results.TravelBoxResult;
import com.ixnotix.results.UserLoginResult;
import com.ixnotix.utils.AllConstants;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules the jobs rest on: the result parsers' codes ("0000", other, "1003", "1111") and the no-network path. */
@RunWith(RobolectricTestRunner.class)
public class ResultParsersTest {

	/**
	 * The Robolectric application, taken again in setUp because each test gets a new one.
	 */
	private Context context;

	@Before
	public void setUp() throws Exception {
		Screens.server().reset();
		context = RuntimeEnvironment.getApplication();
	}

	/**
	 * The reply carries no data fields, so only the code branches of each parser are exercised.
	 */
	private static JSONObject reply(String code, String msg) throws Exception {
		return new JSONObject().put("code", code).put("msg", msg);
	}

	@Test
	public void successIsFlaggedAndShowsNoServerMessage() throws Exception {
		Result result = new Result(context);
		result.fromJsonToStr(reply("0000", "成功"));
		assertEquals(1, result.getFlag());
		// Success shows no toast at all from the base Result; the server's msg is not displayed.
		assertEquals(0, ShadowToast.shownToastCount());

		// flagIfBoxHave is static and outlives the test, so it is cleared first. The assertion
		// that it becomes 1 then proves this submit set it.
		AllConstants.flagIfBoxHave = 0;
		SubmitToBoxResult submit = new SubmitToBoxResult(context);
		submit.fromJsonToStr(reply("0000", "成功"));
		assertTrue(submit.isSuccess());
		assertEquals("加入旅行箱成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, AllConstants.flagIfBoxHave);
	}

	@Test
	public void otherCodeShowsTheServerMessageAndFails() throws Exception {
		Result result = new Result(context);
		result.fromJsonToStr(reply("1100", "参数错误"));
		assertEquals(0, result.getFlag());
		assertEquals("参数错误", ShadowToast.getTextOfLatestToast());

		UserLoginResult login = new UserLoginResult(context);
		login.fromJsonToStr(reply("1001", "账号或密码错误"));
		// A failed login leaves the user ID unset.
		assertNull(login.getUserID());
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void code1003ShowsTheFixedRetryText() throws Exception {
		CancelOrderResult cancel = new CancelOrderResult(context);
		// The msg "x" is ignored; each parser shows its own retry text for "1003".
		cancel.fromJsonToStr(reply("1003", "x"));
		assertEquals(0, cancel.getFlag());
		assertEquals("取消失败，请重试", ShadowToast.getTextOfLatestToast());

		ClearTravelBoxOneResult delete = new ClearTravelBoxOneResult(context);
		delete.fromJsonToStr(reply("1003", "x"));
		assertEquals(0, delete.getFlag());
		assertEquals("删除失败，请稍后重试", ShadowToast.getTextOfLatestToast());

		AllConstants.flagIfBoxHave = 0;
		SubmitToBoxResult submit = new SubmitToBoxResult(context);
		submit.fromJsonToStr(reply("1003", "x"));
		assertFalse(submit.isSuccess());
		assertEquals("提交失败，请重试", ShadowToast.getTextOfLatestToast());
		// A failed submit leaves the flag at 0.
		assertEquals(0, AllConstants.flagIfBoxHave);

		new ProdectDetailResult(context).fromJsonToStr(reply("1003", "x"));
		assertEquals("操作失败,请重试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void code1111MeansNothingThere() throws Exception {
		TravelBoxResult box = new TravelBoxResult(context);
		box.fromJsonToStr(reply("1111", "旅行箱为空"));
		// For the travel box, "1111" is not an error: isNull is set and no toast is shown. The
		// product detail parser shows an empty-data toast for the same code.
		assertTrue(box.isNull());
		assertEquals(0, ShadowToast.shownToastCount());

		new ProdectDetailResult(context).fromJsonToStr(reply("1111", "x"));
		assertEquals("数据为空，请稍后重试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutNetworkTheScreenSaysSo() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, the app's network check treats the device as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity step1 = Robolectric.buildActivity(RigisterActivity1.class).setup().get();
		((EditText) step1.findViewById(R.id.et_account)).setText("13912345678");
		// An 11-digit number is entered first. Tapping tv_login is then expected to end in the
		// offline toast.
		step1.findViewById(R.id.tv_login).performClick();
		assertEquals("呀！没网络了", ShadowToast.getTextOfLatestToast());
	}
}
