/*
 * Drives the order screens under Robolectric with the seed user logged in: confirming a line with
 * add-ons and a coupon through to the created order, the three coupon pages, writing a review with
 * a photo, and showing a submitted review. Orders for the coupon and review tests are made
 * straight through the API by order and completedOrder. The confirm test walks three screens in
 * turn, taking each next one from Screens.next, and checks the money at every step against the
 * order the server stores. The review test also covers the static BitmapLoader.selectedItems
 * hand-off, a recreate and a missing network.
 */
package com.ixnotix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnotix.ContactsMessageActivity;
import com.ixnotix.R;
import com.ixnotix.Screens;
import com.ixnotix.picturecache.BitmapLoader;
import com.ixnotix.picturecache.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Base64;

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

/** The ui-only order screens: confirm a line with its add-ons and a coupon, review a completed order, see the review. */
@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {
	/**
	 * The seed user's id, under which cart and orders are read.
	 */
	private static final String USER = "10001";
	/**
	 * The application context, used for intents, the cache directory and the connectivity service.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		// Clears server state, so the cart starts empty and the first order listed for USER is the
		// one this test makes.
		Screens.server().reset();
		app = RuntimeEnvironment.getApplication();
		// Logs in the record found by phone; that record's user id is USER.
		Screens.logIn(app, Screens.server().user("13800000000"));
	}

	/**
	 * Reads the text of the TextView with this id under root; a missing id or a view of another
	 * type throws.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Same lookup from the activity's decor view, so any view in its window is found.
	 */
	private static String text(android.app.Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** A visa order of the seed user (with a coupon, if one is named), made as another device would. */
	private static String order(String couponID) throws Exception {
		// Adds one visa to the cart, so entry 0 of the cart is that visa, since setUp left the
		// cart empty.
		JSONArray items = new JSONArray().put(new JSONObject().put("pro_id", "2002").put("pro_type", "visa")
				.put("product_name", "泰国旅游签证").put("price", "280").put("total_num", "1").put("total_price", "280"));
		Screens.api("mcart/add", "userID", USER, "cart_data", items.toString());
		String cartID = Screens.server().cart(USER).getJSONObject(0).getString("cart_id");
		// cart_id goes as the text of a JSON array holding the one id.
		String[] form = {"userID", USER, "name", "旅行者", "phone", "13800000000", "email", "traveler@example.com",
				"cart_id", "[" + cartID + "]", "coupon_id", couponID};
		// Without a coupon the last two strings, the coupon_id key and its null value, are cut
		// off: 14 strings become 12, so no coupon_id is sent.
		return Screens.api("morder/create", couponID == null ? Arrays.copyOf(form, form.length - 2) : form)
				.getJSONObject("data").getString("orderID");
	}

	/** The order above, completed by the back office. */
	private static String completedOrder() throws Exception {
		String orderID = order(null);
		// Edits the stored order directly, with no API call, setting order_state to "4".
		Screens.server().order(orderID).put("order_state", "4");
		return orderID;
	}

	@Test
	public void confirmLineWithAddOnsAndCoupon() throws Exception {
		// the extras LineRoomPersonSelectActivity sends: 2 adults of the line 1001, 6 days
		JSONObject line = new JSONObject().put("pro_id", "1001").put("pro_type", "itinerary").put("adult_num", "2")
				.put("product_name", "普吉岛6日5晚自由行").put("adult_price", "3999").put("total_room", "1").put("kid_num", "0").put("total_price", "7998").put("start_time", "1893456000");
		// type_name, days, end and dfcj travel only as extras; the json extra repeats the line as
		// a cart item.
		Intent intent = new Intent(app, OrderConfirmActivity.class).putExtra("pro_id", "1001").putExtra("pro_type", "itinerary")
				.putExtra("product_name", "普吉岛6日5晚自由行").putExtra("type_name", "标准房").putExtra("start_time", "1893456000")
				.putExtra("adult_num", "2").putExtra("adult_price", "3999").putExtra("kid_num", "0").putExtra("total_price", "7998")
				.putExtra("total_room", "1").putExtra("days", "6").putExtra("end", "1893974400").putExtra("dfcj", "¥0")
				.putExtra("json", line.toString());
		OrderConfirmActivity screen = Robolectric.buildActivity(OrderConfirmActivity.class, intent).setup().get();
		ViewGroup addOns = (ViewGroup) screen.findViewById(R.id.layout_default);
		Screens.waitFor(() -> addOns.getChildCount() == 5); // heading, required list (none), visa (ticked), local tour, WiFi
		assertEquals("泰国旅游签证", text(addOns.getChildAt(2), R.id.tv_title));
		assertEquals("¥560", text(addOns.getChildAt(2), R.id.tv_totle_money)); // 2 people at 280
		// 7998 for the line plus 560 for the visa; the WiFi is not yet ticked.
		assertEquals("8558", text(screen, R.id.tv_totoal_money));
		View wifi = addOns.getChildAt(4);
		assertEquals("¥150", text(wifi, R.id.tv_totle_money)); // 6 days at 25
		// Ticking the WiFi adds its 150: 8558 + 150 = 8708.
		wifi.findViewById(R.id.layout_checkbox).performClick();
		assertEquals("8708", text(screen, R.id.tv_totoal_money));

		screen.findViewById(R.id.tv_complete).performClick();
		// An empty code is refused with a toast.
		assertEquals("优惠码不可以为空", ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.et_intput_discount)).setText("NEW50");
		screen.findViewById(R.id.tv_complete).performClick();
		// Once the coupon is applied the button reads "取消" and 50 comes off: 8708 − 50 = 8658.
		Screens.waitFor(() -> text(screen, R.id.tv_complete).equals("取消"));
		assertEquals("8658", text(screen, R.id.tv_totoal_money));

		screen.findViewById(R.id.tv_next).performClick();
		// peek leaves the recorded intent in place, unlike getNextStartedActivity, so Screens.next
		// can still use it below.
		Intent next = shadowOf(screen).peekNextStartedActivity();
		assertEquals(ContactsMessageActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("coupon_id"));
		assertEquals("50", next.getStringExtra("coupon_money"));
		// The booking goes on as a JSON array in the order line, visa, WiFi, with add-on totals
		// written as double text such as "560.0".
		JSONArray order = new JSONArray(next.getStringExtra("cart_id"));
		assertEquals(3, order.length());
		assertEquals("1001", order.getJSONObject(0).getString("pro_id"));
		assertEquals("2002", order.getJSONObject(1).getString("pro_id"));
		assertEquals("560.0", order.getJSONObject(1).getString("total_price"));
		assertEquals("4001", order.getJSONObject(2).getString("pro_id"));
		assertEquals("150.0", order.getJSONObject(2).getString("total_price"));

		// the contact screen makes the order from the booking itself, with the coupon taken off
		android.app.Activity contacts = Screens.next(screen);
		contacts.findViewById(R.id.tv_next).performClick();
		Screens.waitFor(() -> shadowOf(contacts).peekNextStartedActivity() != null);
		// The server's order matches the screen: 8658 after the coupon, three child items, and the
		// first keeps its 2 adults.
		JSONObject made = Screens.server().orders(USER).get(0);
		assertEquals("8658", made.getString("order_price"));
		assertEquals("50", made.getString("coupon_money"));
		assertEquals(3, made.getJSONArray("order_son").length());
		assertEquals("2", made.getJSONArray("order_son").getJSONObject(0).getString("adult_num"));
		// The contacts screen then starts the order detail, which loads and shows ¥8658 with the
		// same contact name.
		android.app.Activity detail = Screens.next(contacts);
		Screens.waitFor(() -> text(detail, R.id.tv_order_price).equals("¥8658"));
		assertEquals(made.getString("contact_name"), text(detail, R.id.tv_contact_name));
		String shown = Screens.text(detail);
		assertTrue(shown, shown.contains("普吉岛6日5晚自由行") && shown.contains("泰国随身WiFi"));
	}

	@Test
	public void myCouponsOnThreePages() throws Exception {
		// Spending coupon 1 on an order moves it to the used page.
		order("1"); // NEW50 went to an order
		MyCouponActivity screen = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
		// The first three children of layout_title are the unused, used and expired tabs, each
		// labelled with its count.
		ViewGroup tabs = (ViewGroup) screen.findViewById(R.id.layout_title);
		// each page counts its own coupons when its answer comes
		Screens.waitFor(() -> ((TextView) tabs.getChildAt(2)).getText().toString().equals("已过期(1)")
				&& ((TextView) tabs.getChildAt(1)).getText().toString().equals("已使用(1)"));
		assertEquals("未使用(1)", ((TextView) tabs.getChildAt(0)).getText().toString());

		StringBuilder unused = new StringBuilder();
		Screens.collect(screen.unusedFragment.getView().findViewById(R.id.listview), unused, "");
		// The unused page must no longer list the new-user coupon once it has been spent.
		assertTrue(unused.toString(), unused.indexOf("暑期出游立减100元") >= 0 && unused.indexOf("新用户") < 0);
		StringBuilder used = new StringBuilder();
		Screens.collect(screen.usedFragment.getView().findViewById(R.id.listview), used, "");
		assertTrue(used.toString(), used.indexOf("新用户立减50元") >= 0 && used.indexOf("用于订单IX") >= 0);
		StringBuilder expired = new StringBuilder();
		Screens.collect(screen.expiredFragment.getView().findViewById(R.id.listview), expired, "");
		// The expired page shows the end date together with its expiry note.
		assertTrue(expired.toString(), expired.indexOf("春季踏青立减30元") >= 0 && expired.indexOf("2025-05-31 已过期") >= 0);
	}

	@Test
	public void reviewCompletedOrder() throws Exception {
		// The review is written for an order that completedOrder has marked with state "4".
		String orderID = completedOrder();
		Intent intent = new Intent(app, OrderEvaluateEditActivity.class).putExtra("orderID", orderID);
		ActivityController<OrderEvaluateEditActivity> controller = Robolectric.buildActivity(OrderEvaluateEditActivity.class, intent).setup();
		OrderEvaluateEditActivity first = controller.get();
		ViewGroup phrases = (ViewGroup) first.findViewById(R.id.layout_sample);
		// The three sample-phrase rows load asynchronously.
		Screens.waitFor(() -> phrases.getChildCount() == 3);

		first.findViewById(R.id.sumbitText).performClick();
		// An empty text is refused with a toast.
		assertEquals("评价内容不可以为空！", ShadowToast.getTextOfLatestToast());

		// Each tapped phrase is appended to the text, joined by "，", so two taps give both phrases
		// in tap order.
		phrases.getChildAt(0).findViewById(R.id.tv_sample1).performClick();
		phrases.getChildAt(0).findViewById(R.id.tv_sample2).performClick();
		EditText content = (EditText) first.findViewById(R.id.edit);
		assertEquals("出签速度快，材料清单清楚", content.getText().toString());
		content.setText(content.getText() + "，一次过签");

		// a photo from the gallery, then the phone is turned: the new screen shows the text and the photo
		File photo = new File(app.getCacheDir(), "photo.jpg");
		// Writes a real 40×30 JPEG to the cache, so the screen has an actual file to decode from
		// the path.
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ImageItem picked = new ImageItem();
		picked.filePath = photo.getPath();
		// selectedItems is static and shared, so it is cleared before and after the hand-off;
		// newIntent is when the screen takes the pick.
		BitmapLoader.selectedItems.clear();
		BitmapLoader.selectedItems.add(picked);
		controller.newIntent(new Intent(app, OrderEvaluateEditActivity.class));
		BitmapLoader.selectedItems.clear();
		// The new instance must restore the typed text and keep the photo.
		OrderEvaluateEditActivity screen = controller.recreate().get();
		GridView photos = (GridView) screen.findViewById(R.id.gridview);
		assertEquals(2, photos.getAdapter().getCount()); // the photo and the add button
		ImageView shown = (ImageView) photos.getAdapter().getView(0, null, photos).findViewById(R.id.image);
		// The shown bitmap must not be one the old instance recycled.
		assertFalse(((BitmapDrawable) shown.getDrawable()).getBitmap().isRecycled());
		assertEquals("出签速度快，材料清单清楚，一次过签", text(screen, R.id.edit));

		// without a network the loading dialog closes again
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network the submit only toasts and the loading dialog must close again;
		// the saved network is then put back for the real submit.
		shadowOf(cm).setActiveNetworkInfo(null);
		screen.findViewById(R.id.sumbitText).performClick();
		assertEquals("呀！没网络了", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(cm).setActiveNetworkInfo(network);
		screen.findViewById(R.id.sumbitText).performClick();
		// A successful submit finishes the screen and starts the success screen with the same
		// orderID.
		Screens.waitFor(screen::isFinishing);

		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(OrderEvaluateSuccessActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(orderID, next.getStringExtra("orderID"));
		// The server keeps the joined text and exactly one image.
		JSONObject kept = Screens.api("morder/commentdetail", "orderID", orderID).getJSONObject("data");
		assertEquals("出签速度快，材料清单清楚，一次过签", kept.getString("content"));
		assertEquals(1, kept.getJSONArray("images").length());

		// the screen is gone with its bitmaps; the same photo picked on a later review is read again
		controller.destroy();
		// A second screen, built from the same intent, receives the same ImageItem; the isRecycled
		// check catches a bitmap left over from the destroyed screen.
		ActivityController<OrderEvaluateEditActivity> later = Robolectric.buildActivity(OrderEvaluateEditActivity.class, intent).setup();
		BitmapLoader.selectedItems.add(picked);
		later.newIntent(new Intent(app, OrderEvaluateEditActivity.class));
		BitmapLoader.selectedItems.clear();
		GridView again = (GridView) later.get().findViewById(R.id.gridview);
		ImageView shownAgain = (ImageView) again.getAdapter().getView(0, null, again).findViewById(R.id.image);
		assertFalse(((BitmapDrawable) shownAgain.getDrawable()).getBitmap().isRecycled());
	}

	@Test
	public void showSubmittedReview() throws Exception {
		String orderID = completedOrder();
		// A four-byte payload, Base64-encoded into a JSON array under imageStr, submitted through
		// the API without the edit screen.
		String photo = Base64.getEncoder().encodeToString(new byte[] {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
		Screens.api("morder/comment", "orderID", orderID, "content", "服务周到", "imageStr", new JSONArray().put(photo).toString());

		Intent intent = new Intent(app, OrderEvaluateSuccessActivity.class).putExtra("orderID", orderID);
		OrderEvaluateSuccessActivity screen = Robolectric.buildActivity(OrderEvaluateSuccessActivity.class, intent).setup().get();
		// Waits for the asynchronous load of the review.
		Screens.waitFor(() -> text(screen, R.id.content).length() > 0);
		assertEquals("服务周到", text(screen, R.id.content));
		GridView photos = (GridView) screen.findViewById(R.id.gridview);
		assertEquals(1, photos.getAdapter().getCount());
		// The one image is served under a path that holds the order id.
		assertTrue(((com.ixnotix.picturecache.ImageItem) photos.getAdapter().getItem(0)).url.contains("/img/comment/" + orderID));
	}
}
