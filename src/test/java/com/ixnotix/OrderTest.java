/*
 * Exercises checkout and order handling against the server from Screens.server(), which is reset
 * before each test. order() logs in the seed user and creates an order through Screens.api the way
 * the checkout does: it puts a two-person visa in the cart, then turns that cart entry into an
 * order. Tests move orders between states with confirmOrder and read them back with order(id). The
 * UI tests open the travel box, the contacts form, the order-manager tabs, the order detail and
 * the pay screen, wait with Screens.waitFor for each load, and check toasts, server records and
 * started intents.
 */
package com.ixnotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnotix.ui.PayActivity;
import com.ixnotix.utils.PhoneUtil;
import com.ixnotix.utils.SharepreferenceUtil;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Checkout, orders by state and an order's detail, cancel an order, pay an order in parts. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
	/**
	 * The user ID that the API calls in order() act for, so carts and orders land under this user.
	 */
	private static final String USER = "10001";

	@Before
	public void setUp() throws Exception {
		Screens.server().reset();
	}

	/**
	 * One visa line: two travellers at 300 each make 600 in total, which is the ¥600 the detail
	 * and pay screens show.
	 */
	private static JSONArray visa() throws Exception {
		return new JSONArray().put(new JSONObject().put("pro_id", "2002").put("pro_type", "visa").put("product_name", "泰国旅游签证")
				.put("price", "300").put("total_num", "2").put("total_price", "600")
				.put("start_time", "1893456000").put("end_time", "1893974400"));
	}

	/** The seed user logged in, with an order for a visa made through the API as the checkout makes it; its id. */
	private static String order() throws Exception {
		Screens.logIn(RuntimeEnvironment.getApplication(), Screens.server().user("13800000000"));
		// Adds the visa line to the user's cart. The cart_id the server assigns is then read back
		// to create the order.
		Screens.api("mcart/add", "partnerID", "ANDROID", "userID", USER, "cart_data", visa().toString());
		JSONArray box = Screens.server().cart(USER);
		// cart_id is sent as a JSON array holding one ID, and the new order's ID is read from
		// data.orderID in the reply.
		return Screens.api("morder/create", "partnerID", "ANDROID", "userID", USER, "name", "旅行者", "phone", "13800000000",
				"email", "traveler@example.com", "cart_id", "[" + box.getJSONObject(0).getString("cart_id") + "]")
				.getJSONObject("data").getString("orderID");
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String shown(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Returns the view of the first fragment of the given class held by the manager. If no such
	 * tab is present, the test fails with the tab's class name.
	 */
	private static View page(OrderManagerActivity manager, Class<?> tab) {
		for (Fragment f : manager.getSupportFragmentManager().getFragments()) {
			if (tab.isInstance(f)) {
				return f.getView();
			}
		}
		throw new AssertionError(tab.getSimpleName() + " not shown");
	}

	@Test
	public void checkoutWithSmsCode() throws Exception {
		// the phone gives no device id: the app sends an id made for this install as uuid, the key of a box before login
		Screens.api("mcart/add", "partnerID", "ANDROID", "uuid", PhoneUtil.getImei(RuntimeEnvironment.getApplication()),
				"cart_data", visa().toString());
		// Without a login the cart is keyed by that uuid, and the travel box lists it.
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_img_travel_box).performClick();
		View box = main.getFragmentManager().findFragmentById(R.id.fragment_travel_box).getView();
		Screens.waitFor(() -> box.findViewById(R.id.tv_clear_price).getVisibility() == View.VISIBLE);
		((EditText) box.findViewById(R.id.et_intput_discount)).setText("NEW50");
		// The discount code needs a login, so the toast asks the user to log in first. The
		// checkout below carries on without the code.
		box.findViewById(R.id.tv_complete).performClick();
		Screens.waitFor(() -> "请先登录".equals(toast()));
		// The total-price button starts the contacts screen with the cart IDs as a JSON array,
		// here [1].
		box.findViewById(R.id.tv_clear_price).performClick();
		Activity contacts = Screens.next(main);
		assertEquals("[1]", contacts.getIntent().getStringExtra("cart_id"));

		String phone = "13912345678";
		type(contacts, R.id.et_name, "李明");
		type(contacts, R.id.et_phone_num, phone);
		type(contacts, R.id.et_email, "liming@example.com");
		// Requesting a code makes the server issue one for this phone, and smsCode(phone) reads it
		// back.
		contacts.findViewById(R.id.tv_get_auth_code).performClick();
		Screens.waitFor(() -> "发送成功，请等待".equals(toast()));
		// Next is refused at once while the code field is empty.
		contacts.findViewById(R.id.tv_next).performClick();
		assertEquals("验证码不能为空", toast());
		type(contacts, R.id.et_auth_code, Screens.server().smsCode(phone));
		// With the code, next must log in the phone's user, create the order and empty that user's
		// cart. The wait for a started activity marks the end of that work.
		contacts.findViewById(R.id.tv_next).performClick();
		Screens.waitFor(() -> shadowOf(contacts).peekNextStartedActivity() != null);
		// Exactly one visa_order event must have been logged under the MobclickAgent tag.
		long visaEvents = ShadowLog.getLogsForTag("MobclickAgent").stream().filter(l -> l.msg.equals("event visa_order")).count();
		assertEquals(1, visaEvents);

		JSONObject buyer = Screens.server().user(phone);
		assertNotNull(buyer);
		// The new user's ID is stored in preferences, which shows the checkout logged that user
		// in.
		assertEquals(buyer.getString("userID"), SharepreferenceUtil.getUserId(contacts));
		List<JSONObject> orders = Screens.server().orders(buyer.getString("userID"));
		assertEquals(1, orders.size());
		assertEquals(0, Screens.server().cart(buyer.getString("userID")).length());

		// The contacts screen finishes and opens the new order's detail, showing its number, the
		// 600 total and the pending state.
		Activity detail = Screens.next(contacts);
		assertTrue(contacts.isFinishing());
		Screens.waitFor(() -> shown(detail, R.id.tv_order_num).length() > 0);
		assertEquals(orders.get(0).getString("order_num"), shown(detail, R.id.tv_order_num));
		assertEquals("¥600", shown(detail, R.id.tv_order_price));
		assertEquals("待确认", shown(detail, R.id.tv_order_state));
		assertEquals("李明", shown(detail, R.id.tv_contact_name));
		assertEquals("联系客服", shown(detail, R.id.tv_into_travel_box));
		assertTrue(Screens.text(detail).contains("泰国旅游签证"));
	}

	@Test
	public void ordersByStateAndDetail() throws Exception {
		String waiting = order();
		String unpaid = order();
		// confirmOrder moves the second order from pending to unpaid, so each of the first two
		// tabs counts one order.
		Screens.server().confirmOrder(unpaid);
		OrderManagerActivity manager = Robolectric.buildActivity(OrderManagerActivity.class).setup().get();
		// The tab labels carry counts, and the wait on the first label marks the counts as loaded.
		Screens.waitFor(() -> "待确认(1)".equals(shown(manager, R.id.text1)));
		assertEquals("未付款(1)", shown(manager, R.id.text2));
		assertEquals("已完成(0)", shown(manager, R.id.text3));

		ListView dqr = (ListView) page(manager, OrderManagerDqrFragment.class).findViewById(R.id.listview);
		ListView wfk = (ListView) page(manager, OrderManagerWfkFragment.class).findViewById(R.id.listview);
		Screens.waitFor(() -> dqr.getAdapter() != null && wfk.getAdapter() != null);
		// Row 0 is built through getView so its labels can be read without laying out the list.
		View row = dqr.getAdapter().getView(0, null, dqr);
		assertEquals(Screens.server().order(waiting).getString("order_num"), ((TextView) row.findViewById(R.id.tv_order_num)).getText().toString());
		assertEquals("联系客服", ((TextView) row.findViewById(R.id.tv_pay_order)).getText().toString());
		View unpaidRow = wfk.getAdapter().getView(0, null, wfk);
		assertEquals("未付款", ((TextView) unpaidRow.findViewById(R.id.tv_order_state)).getText().toString());
		// The pay button on an unpaid row starts PayActivity with that order's ID.
		unpaidRow.findViewById(R.id.tv_pay_order).performClick();
		Intent pay = shadowOf(manager).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(unpaid, pay.getStringExtra("orderID"));

		// The completed tab shows its empty message, since no order is finished.
		manager.findViewById(R.id.text3).performClick();
		View ywc = page(manager, OrderManagerYwcFragment.class);
		Screens.waitFor(() -> "暂无已完成订单".equals(((TextView) ywc.findViewById(R.id.tv_no_order)).getText().toString()));

		// Clicking the unpaid row itself opens the detail, with nothing paid yet and a pay button.
		wfk.performItemClick(unpaidRow, 0, 0);
		Activity detail = Screens.next(manager);
		Screens.waitFor(() -> shown(detail, R.id.tv_order_state).length() > 0);
		assertEquals("未付款", shown(detail, R.id.tv_order_state));
		assertEquals("¥0", shown(detail, R.id.tv_order_already_pay));
		assertEquals("付款", shown(detail, R.id.tv_into_travel_box));
	}

	/** The chosen reason goes with the cancel; the next cancel starts again from the first reason. */
	@Test
	public void cancelWithReason() throws Exception {
		String id = order();
		String other = order();
		OrderManagerActivity manager = Robolectric.buildActivity(OrderManagerActivity.class).setup().get();
		View dqr = page(manager, OrderManagerDqrFragment.class);
		ListView list = (ListView) dqr.findViewById(R.id.listview);
		Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// Cancels the first row: picks reason tv_3 in the popup, completes it and confirms the
		// dialog.
		list.getAdapter().getView(0, null, list).findViewById(R.id.tv_cancel_order).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.tv_3).performClick();
		popup.findViewById(R.id.tv_complete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		Screens.waitFor(() -> list.getAdapter().getCount() == 1);
		// The remaining order is cancelled without picking a reason, which must fall back to the
		// first reason.
		list.getAdapter().getView(0, null, list).findViewById(R.id.tv_cancel_order).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_complete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		Screens.waitFor(() -> dqr.findViewById(R.id.layout_no_order).getVisibility() == View.VISIBLE);
		assertEquals("暂无待确认订单", ((TextView) dqr.findViewById(R.id.tv_no_order)).getText().toString());
		assertEquals("待确认(0)", shown(manager, R.id.text1));
		// A cancelled order has order_state 3.
		assertEquals("3", Screens.server().order(id).getString("order_state"));
		assertEquals("3", Screens.server().order(other).getString("order_state"));
		// The causes are compared as a sorted set because which order was row 0 is not fixed. The
		// expected [1, 3] holds one picked reason and one default.
		assertEquals("[1, 3]", new TreeSet<>(Arrays.asList(
				Screens.server().order(id).getString("cause"), Screens.server().order(other).getString("cause"))).toString());
	}

	@Test
	public void payInParts() throws Exception {
		String id = order();
		// A confirmed order is unpaid, so the detail's button reads 付款.
		Screens.server().confirmOrder(id);
		Activity detail = Robolectric.buildActivity(OrderDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderID", id)).setup().get();
		Screens.waitFor(() -> "付款".equals(shown(detail, R.id.tv_into_travel_box))
				&& detail.findViewById(R.id.tv_into_travel_box).getVisibility() == View.VISIBLE);
		detail.findViewById(R.id.tv_into_travel_box).performClick();
		Activity pay = Screens.next(detail);
		// Both the remaining and the total amounts start at the full 600.
		Screens.waitFor(() -> "¥600".equals(shown(pay, R.id.tv_leave_money)));
		assertEquals("¥600", shown(pay, R.id.tv_total_money));

		// An empty amount, and 700, which exceeds the remaining 600, are both refused with a
		// toast.
		pay.findViewById(R.id.tv_sure_pay).performClick();
		assertEquals("请输入支付金额", toast());
		type(pay, R.id.et_this_pay, "700");
		pay.findViewById(R.id.tv_sure_pay).performClick();
		assertEquals("支付金额需小于等于剩余支付金额", toast());

		// 200 is within the remaining 600. The server records it in sons_paid, but the pay screen
		// reports failure, so pay_money stays 0, the state stays 2 and the remaining amount still
		// reads ¥600.
		type(pay, R.id.et_this_pay, "200");
		pay.findViewById(R.id.tv_sure_pay).performClick();
		Screens.waitFor(() -> "支付失败".equals(toast()));
		JSONObject order = Screens.server().order(id);
		assertEquals(1, order.getJSONArray("sons_paid").length());
		assertEquals("200", order.getJSONArray("sons_paid").getJSONObject(0).getString("money"));
		assertEquals("0", order.getString("pay_money"));
		assertEquals("2", order.getString("order_state"));
		assertEquals("¥600", shown(pay, R.id.tv_leave_money));
	}
}
