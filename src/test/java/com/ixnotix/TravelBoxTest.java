/*
 * Drives MainActivity's travel-box tab under Robolectric against the shared test server that
 * Screens returns. openBox fills the seed user's cart through two mcart/add calls, logs that user
 * in, opens the tab and waits until three product sections are drawn. Each test must call openBox
 * first, since it sets the controller, main and box fields that the helpers read. The tests then
 * act through taps, long presses and dialog confirmations, and check both the shown totals and the
 * server's cart and orders.
 */
package com.ixnotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The travel box (MainActivity's third tab): its items, delete one, clear, a coupon. */
@RunWith(RobolectricTestRunner.class)
public class TravelBoxTest {
	/**
	 * The seed user's id; openBox logs in the record found by phone, and cart and orders are read
	 * back under this id.
	 */
	private static final String USER = "10001";

	/**
	 * Kept so the coupon test can pause and resume MainActivity, which makes the box load the cart
	 * again.
	 */
	private ActivityController<MainActivity> controller;
	private Activity main;
	/**
	 * Root view of the travel-box fragment, found once the tab has been tapped.
	 */
	private View box;

	@Before
	public void setUp() throws Exception {
		// Clears server state so carts and orders from another test don't change the counts and
		// totals checked here.
		Screens.server().reset();
	}

	/** The seed user's box holds a line, a visa booked with it and a WiFi; the user opens the box tab. */
	private void openBox() throws Exception {
		// The visa names the line as its itinerary_id and goes in the same call as the line; the
		// WiFi goes in a second call.
		JSONArray items = new JSONArray()
				.put(new JSONObject().put("pro_id", "1001").put("pro_type", "itinerary").put("product_name", "普吉岛6日5晚自由行")
						.put("start_time", "1893456000").put("adult_num", "2").put("adult_price", "3000").put("kid_num", "0")
						.put("kid_price", "2000").put("total_price", "6000").put("total_room", "1"))
				.put(new JSONObject().put("pro_id", "2002").put("pro_type", "visa").put("product_name", "泰国旅游签证")
						.put("price", "300").put("total_num", "2").put("total_price", "600").put("itinerary_id", "1001")
						.put("start_time", "1893456000").put("end_time", "1893974400"));
		Screens.api("mcart/add", "partnerID", "ANDROID", "userID", USER, "cart_data", items.toString());
		items = new JSONArray().put(new JSONObject().put("pro_id", "4001").put("pro_type", "wifi")
				.put("product_name", "泰国随身WiFi").put("price", "25").put("adult_num", "1").put("days", "6").put("total_price", "150"));
		Screens.api("mcart/add", "partnerID", "ANDROID", "userID", USER, "cart_data", items.toString());

		Screens.logIn(RuntimeEnvironment.getApplication(), Screens.server().user("13800000000"));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		main.findViewById(R.id.main_img_travel_box).performClick();
		box = main.getFragmentManager().findFragmentById(R.id.fragment_travel_box).getView();
		// The cart loads asynchronously; three sections in layout_have_product mark the load as
		// done.
		Screens.waitFor(() -> ((ViewGroup) box.findViewById(R.id.layout_have_product)).getChildCount() == 3);
	}

	/**
	 * Returns the list inside the i-th section, in the child order of layout_have_product.
	 */
	private ListView section(int i) {
		return (ListView) ((ViewGroup) box.findViewById(R.id.layout_have_product)).getChildAt(i).findViewById(R.id.listview_mine);
	}

	/**
	 * Builds the row from the adapter and calls the long-click listener directly with id 0, so no
	 * layout pass or touch event is needed.
	 */
	private static void longPress(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		list.getOnItemLongClickListener().onItemLongClick(list, row, position, 0);
	}

	/**
	 * Presses the positive button of the newest dialog, so it must follow the tap that opened the
	 * confirmation.
	 */
	private static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
	}

	private String total() {
		return ((TextView) box.findViewById(R.id.tv_travel_box_price)).getText().toString();
	}

	@Test
	public void listDeleteOneAndClear() throws Exception {
		openBox();
		StringBuilder shown = new StringBuilder();
		Screens.collect(box, shown, "");
		assertTrue(shown.toString(), shown.indexOf("普吉岛6日5晚自由行") >= 0 && shown.indexOf("泰国旅游签证") >= 0
				&& shown.indexOf("泰国随身WiFi") >= 0);
		// ¥6750 is 6000 for the line plus 600 for the visa plus 150 for the WiFi; the badge counts
		// the three items.
		assertEquals("¥6750", total());
		assertEquals("3", ((TextView) main.findViewById(R.id.round)).getText().toString());

		// Row 0 of section 1 is refused with a toast.
		longPress(section(1), 0);
		assertEquals("此产品为必选产品，不可删除", ShadowToast.getTextOfLatestToast());

		// Deleting section 2 removes the WiFi: the server cart drops to two entries and the total
		// to 6750 − 150 = ¥6600.
		longPress(section(2), 0);
		confirm();
		Screens.waitFor(() -> ((ViewGroup) box.findViewById(R.id.layout_have_product)).getChildCount() == 2);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, Screens.server().cart(USER).length());
		assertEquals("¥6600", total());

		// Clearing empties the server cart, shows the empty layout and hides the badge.
		box.findViewById(R.id.tv_clear).performClick();
		confirm();
		Screens.waitFor(() -> box.findViewById(R.id.layout_no_product).getVisibility() == View.VISIBLE);
		assertEquals(0, Screens.server().cart(USER).length());
		assertEquals(View.GONE, main.findViewById(R.id.round).getVisibility());
	}

	@Test
	public void coupon() throws Exception {
		openBox();
		// One button both applies and removes the coupon; its label shows the next action, "修改"
		// once a coupon is applied and "使用" when none is.
		TextView use = (TextView) box.findViewById(R.id.tv_complete);
		use.performClick();
		assertEquals("优惠券编码不能为空", ShadowToast.getTextOfLatestToast());

		((EditText) box.findViewById(R.id.et_intput_discount)).setText("NEW50");
		use.performClick();
		// NEW50 takes 50 off: 6750 − 50 = ¥6700.
		Screens.waitFor(() -> "修改".equals(use.getText().toString()));
		assertEquals("新用户立减50元", ((TextView) box.findViewById(R.id.tv_name_discount)).getText().toString());
		assertEquals("-¥50", ((TextView) box.findViewById(R.id.tv_price_discount)).getText().toString());
		assertEquals("¥6700", total());

		// A second tap removes the coupon, hides its row and restores ¥6750.
		use.performClick();
		assertEquals("使用", use.getText().toString());
		assertEquals(View.GONE, box.findViewById(R.id.layout_discount).getVisibility());
		assertEquals("¥6750", total());

		// an order with the coupon; the next box, reloaded after it, shows no coupon
		((EditText) box.findViewById(R.id.et_intput_discount)).setText("NEW50");
		use.performClick();
		Screens.waitFor(() -> "修改".equals(use.getText().toString()));
		// Checking out with the coupon applied opens the contacts screen; its next button creates
		// the order, which keeps coupon_money 50 and order_price 6700.
		box.findViewById(R.id.tv_clear_price).performClick();
		Activity contacts = Screens.next(main);
		contacts.findViewById(R.id.tv_next).performClick();
		Screens.waitFor(() -> contacts.isFinishing());
		JSONObject order = Screens.server().orders(USER).get(0);
		assertEquals("50", order.getString("coupon_money"));
		assertEquals("6700", order.getString("order_price"));
		JSONArray wifi = new JSONArray().put(new JSONObject().put("pro_id", "4001").put("pro_type", "wifi")
				.put("product_name", "泰国随身WiFi").put("price", "25").put("adult_num", "1").put("days", "6").put("total_price", "150"));
		// The cart is refilled with the WiFi alone; after the reload the coupon must not carry
		// over, so the label is "使用" again and the total is ¥150.
		Screens.api("mcart/add", "partnerID", "ANDROID", "userID", USER, "cart_data", wifi.toString());
		controller.pause().resume();
		Screens.waitFor(() -> ((ViewGroup) box.findViewById(R.id.layout_have_product)).getChildCount() == 1);
		assertEquals("使用", use.getText().toString());
		assertEquals(View.GONE, box.findViewById(R.id.layout_discount).getVisibility());
		assertEquals("¥150", total());
	}
}
