/*
 * Walks each booking path under Robolectric with nobody logged in, so items go into the device's
 * travel box on the test server. That box is named "uuid:" plus the IMEI the shadow
 * TelephonyManager reports. A test opens a detail screen, follows the chain of screens with
 * tapToNext, tapRow and Screens.next, and makes choices. It then reads the box back from the
 * server and checks each item's type, ids, counts and total price. Adds end on MainActivity's box
 * tab. The visa progress test instead requests an SMS code and checks the order status that is
 * shown.
 */
package com.ixnotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Line, visa, local tour and WiFi into the travel box; visa progress by SMS code. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

	/** No one logged in: the box is the device's, by its IMEI. */
	private static final String IMEI = "860000000000001";
	/**
	 * The box key the cart is read by; with the IMEI below it is "uuid:860000000000001".
	 */
	private static final String BOX = "uuid:" + IMEI;

	@Before
	public void setUp() throws Exception {
		Screens.server().reset();
		// With a device id set, PhoneUtil.getImei returns it as is and never makes and stores a
		// random id. That keeps the box key known before the test runs.
		TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setDeviceId(IMEI);
	}

	/** Taps a view until the screen (once its data has come) starts the next one, and starts that. */
	private static Activity tapToNext(Activity activity, int viewId) {
		// The tap is repeated inside the condition because a tap before the screen's data arrives
		// starts nothing. The loop ends once a start is queued; peek leaves that start for
		// Screens.next to take.
		Screens.waitFor(() -> {
			activity.findViewById(viewId).performClick();
			return shadowOf(activity).peekNextStartedActivity() != null;
		});
		return Screens.next(activity);
	}

	/** Taps a list row once it is listed, as the user does. */
	private static void tapRow(Activity activity, int listId, int position) {
		AdapterView<?> list = (AdapterView<?>) activity.findViewById(listId);
		// The row must exist before it is clicked: position 0 needs a count of at least 1.
		// performItemClick on a freshly built row reaches the list's item listener the way a user
		// tap does.
		Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
	}

	/** After an add, the screen goes to the box tab of MainActivity. */
	private static void waitForBoxTab(Activity activity) {
		Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		// This takes the queued start, which a later Screens.next would otherwise pick up. The
		// extra defaults to 0, so a start without "flag" 100 fails the check.
		Intent main = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(100, main.getIntExtra("flag", 0));
	}

	private static String text(Activity activity, int viewId) {
		return ((TextView) activity.findViewById(viewId)).getText().toString();
	}

	/**
	 * Returns the first box entry of that pro_type. When there is none, the error message carries
	 * the whole box so the failure shows what was added.
	 */
	private static JSONObject item(JSONArray cart, String proType) throws Exception {
		for (int i = 0; i < cart.length(); i++) {
			if (cart.getJSONObject(i).getString("pro_type").equals(proType)) {
				return cart.getJSONObject(i);
			}
		}
		throw new AssertionError("no " + proType + " in the box: " + cart);
	}

	/**
	 * The month is zero-based, as in DatePickerDialog, so 4 means May. Idling the main looper lets
	 * the picked date reach the screen before the next click.
	 */
	private static void pickDate(Activity activity, int viewId, int year, int month, int day) {
		activity.findViewById(viewId).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void lineWithPackagesIntoTheBox() throws Exception {
		// the line bundles a WiFi as well, one device for the party
		JSONArray products = Screens.server().data().getJSONArray("products");
		// The added bundle entry is required and on by default, which is why the box gets a WiFi
		// item beside the line and the bundled insurance.
		products.getJSONObject(0).getJSONArray("bundle").put(new JSONObject().put("pid", "4001").put("package_id", "4001-1").put("required", "1").put("default", "1"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LineProductDetailActivity.class).putExtra("productID", "1001");
		Activity detail = Robolectric.buildActivity(LineProductDetailActivity.class, intent).setup().get();
		Activity classify = tapToNext(detail, R.id.tv_into_travel_box);
		assertTrue(classify instanceof LineSelectProductClassifyActivity);
		// The product has two room classes; row 0 is the standard room.
		assertEquals(2, ((ListView) classify.findViewById(R.id.listview)).getAdapter().getCount());
		tapRow(classify, R.id.listview, 0); // 标准房
		Activity dates = Screens.next(classify);
		ListView dateList = (ListView) dates.findViewById(R.id.listview);
		Screens.waitFor(() -> dateList.getAdapter() != null);
		// of five departures: one too near to book, one sold out, one offline
		assertEquals(2, dateList.getAdapter().getCount());
		tapRow(dates, R.id.listview, 0);
		Activity rooms = Screens.next(dates);
		assertEquals("1", text(rooms, R.id.adult_num));
		assertEquals("¥" + (4299 + 800), text(rooms, R.id.tv_total_price)); // one adult pays for the empty bed
		rooms.findViewById(R.id.add_adult).performClick();
		rooms.findViewById(R.id.add_child).performClick();
		assertEquals("2", text(rooms, R.id.adult_num));
		assertEquals("1", text(rooms, R.id.room_num));
		// With two adults the room is full, so the empty-bed charge of 800 drops. The total
		// becomes 2 × 4299 for the adults plus 3199 for the child, giving 11797.
		assertEquals("¥" + (2 * 4299 + 3199), text(rooms, R.id.tv_total_price));
		rooms.findViewById(R.id.tv_into_travel_box).performClick();
		// The box is read as soon as the packages screen is started. It must already hold the
		// line, the insurance and the WiFi, three items in all.
		Screens.waitFor(() -> shadowOf(rooms).peekNextStartedActivity() != null);
		JSONArray cart = Screens.server().cart(BOX);
		JSONObject line = item(cart, "itinerary");
		assertEquals("1102", line.getString("trip_id"));
		assertEquals("2", line.getString("adult_num"));
		assertEquals("1", line.getString("kid_num"));
		assertEquals("5001", item(cart, "insurance").getString("pro_id")); // the bundled insurance
		JSONObject wifi = item(cart, "wifi");
		assertEquals("1", wifi.getString("adult_num"));
		// Prices come back as text and are compared as floats within 0.001.
		assertEquals(25f, Float.parseFloat(wifi.getString("total_price")), 0.001f);
		assertEquals(3, cart.length());

		Activity packages = Screens.next(rooms);
		assertTrue(packages instanceof LinePackagersActivity);
		LinearLayout offers = (LinearLayout) packages.findViewById(R.id.layout_all);
		// The offer rows are added after the screen's data arrives, so the visa row is waited for
		// first.
		Screens.waitFor(() -> offers.getChildCount() > 0);
		// the visa is checked by default; the local tour and the WiFi are not
		assertEquals("加入旅行箱", text(packages, R.id.tv_into_travel_box));
		// one more person for the visa: the box gets the total of the count shown
		for (int i = 0; i < offers.getChildCount(); i++) {
			// Only the visa row has a person count. The party of two adults and one child makes 3;
			// one tap makes 4, so the visa is 4 × 280 = 1120.
			if (offers.getChildAt(i).findViewById(R.id.tv_num_person_modify) != null) {
				offers.getChildAt(i).findViewById(R.id.image_num_add).performClick();
			}
		}
		packages.findViewById(R.id.tv_into_travel_box).performClick();
		waitForBoxTab(packages);
		cart = Screens.server().cart(BOX);
		// The visa joins the three items already in the box, making four.
		assertEquals(4, cart.length());
		JSONObject visa = item(cart, "visa");
		assertEquals("2002", visa.getString("pro_id"));
		assertEquals("4", visa.getString("total_num"));
		assertEquals(4 * 280f, Float.parseFloat(visa.getString("total_price")), 0.001f);
	}

	@Test
	public void visaIntoTheBox() throws Exception {
		Activity home = Robolectric.buildActivity(VisaPageActiviy.class).setup().get();
		// The top picture on the visa home opens visa 2001.
		Activity detail = tapToNext(home, R.id.image_top);
		assertEquals("2001", detail.getIntent().getStringExtra("visaID"));
		Activity packages = tapToNext(detail, R.id.tv_into_travel_box);
		tapRow(packages, R.id.listview, 0);
		Activity person = Screens.next(packages);
		person.findViewById(R.id.add_adult).performClick();
		// One tap raises the default of one person to two.
		assertEquals("人数：2", text(person, R.id.adult_num));

		person.findViewById(R.id.tv_into_travel_box).performClick();
		// The first add is refused until a start date is picked. Returning on 2030-05-01 before
		// leaving on 2030-05-10 is refused as well, and the empty box confirms no item went in.
		assertEquals("请选择出发时间", ShadowToast.getTextOfLatestToast());
		pickDate(person, R.id.tv_select_start_time, 2030, 4, 10);
		pickDate(person, R.id.tv_select_back_time, 2030, 4, 1);
		person.findViewById(R.id.tv_into_travel_box).performClick();
		assertEquals("返回时间需在出发时间后", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Screens.server().cart(BOX).length());

		// Returning on the 20th is ten days after the 10th. End minus start is therefore 10 ×
		// 86400 = 864000 seconds, and the total for the two people is 798.
		pickDate(person, R.id.tv_select_back_time, 2030, 4, 20);
		person.findViewById(R.id.tv_into_travel_box).performClick();
		waitForBoxTab(person);
		JSONObject visa = item(Screens.server().cart(BOX), "visa");
		assertEquals("2001", visa.getString("pro_id"));
		assertEquals("2001-1", visa.getString("package_id"));
		assertEquals("2", visa.getString("total_num"));
		assertEquals(798f, Float.parseFloat(visa.getString("total_price")), 0.001f);
		assertEquals(10 * 86400, Long.parseLong(visa.getString("end_time")) - Long.parseLong(visa.getString("start_time")));
	}

	@Test
	public void visaProgressBySmsCode() {
		Activity home = Robolectric.buildActivity(VisaPageActiviy.class).setup().get();
		// On the visa home this button opens the progress query.
		home.findViewById(R.id.tv_into_travel_box).performClick(); // 进度查询
		Activity query = Screens.next(home);
		EditText phone = (EditText) query.findViewById(R.id.et_phone_num);
		phone.setText("1380000");
		query.findViewById(R.id.tv_get_auth_code).performClick();
		assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
		// The seven-digit number is refused locally, so the server holds no code for it.
		assertNull(Screens.server().smsCode("1380000"));

		phone.setText("13800000000");
		query.findViewById(R.id.tv_get_auth_code).performClick();
		Screens.waitFor(() -> "发送成功，请等待".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) query.findViewById(R.id.et_auth_code)).setText(Screens.server().smsCode("13800000000"));
		query.findViewById(R.id.tv_login).performClick();
		Screens.waitFor(() -> shadowOf(query).peekNextStartedActivity() != null);
		Activity result = Screens.next(query);
		assertTrue(result instanceof VisaQueryResultActivity);
		String shown = Screens.text(result);
		assertTrue(shown, shown.contains("IX2015060001"));
		assertTrue(shown, shown.contains("材料已递交领馆"));
	}

	@Test
	public void localTourIntoTheBox() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalDetailActivity.class).putExtra("localID", "3001");
		Activity detail = Robolectric.buildActivity(LocalDetailActivity.class, intent).setup().get();
		Activity packages = tapToNext(detail, R.id.tv_into_travel_box);
		tapRow(packages, R.id.listview, 0);
		Activity person = Screens.next(packages);
		person.findViewById(R.id.add_adult).performClick();
		person.findViewById(R.id.add_child).performClick();
		assertEquals("2", text(person, R.id.adult_num));
		assertEquals("1", text(person, R.id.child_num));
		person.findViewById(R.id.tv_into_travel_box).performClick();
		waitForBoxTab(person);
		JSONObject local = item(Screens.server().cart(BOX), "local");
		assertEquals("3001", local.getString("pro_id"));
		assertEquals("3001-1", local.getString("package_id"));
		assertEquals("2", local.getString("adult_num"));
		assertEquals("1", local.getString("kid_num"));
		// Two adults and one child: 2 × 380 + 280 = 1040.
		assertEquals(2 * 380 + 280f, Float.parseFloat(local.getString("total_price")), 0.001f);
	}

	@Test
	public void wifiIntoTheBox() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WifiDetailActivity.class).putExtra("wifiID", "4001");
		Activity detail = Robolectric.buildActivity(WifiDetailActivity.class, intent).setup().get();
		Activity days = tapToNext(detail, R.id.tv_into_travel_box);
		Spinner spinner = (Spinner) days.findViewById(R.id.spinner);
		Screens.waitFor(() -> spinner.getAdapter() != null);
		assertEquals("3天", spinner.getAdapter().getItem(2));
		// Index 2 is "3天". Idling lets the spinner's selection callback run, so the three-day
		// package 4001-3 is chosen. With the extra adult, the box gets a total of 144.
		spinner.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		days.findViewById(R.id.add_adult).performClick();
		days.findViewById(R.id.tv_into_travel_box).performClick();
		waitForBoxTab(days);
		JSONObject wifi = item(Screens.server().cart(BOX), "wifi");
		assertEquals("4001", wifi.getString("pro_id"));
		assertEquals("4001-3", wifi.getString("package_id"));
		assertEquals("3", wifi.getString("days"));
		assertEquals("2", wifi.getString("adult_num"));
		assertEquals(144f, Float.parseFloat(wifi.getString("total_price")), 0.001f);
	}
}
