/*
 * Drives the destination tab and destination pages under Robolectric against the server that
 * Screens.server() returns. setUp resets that server before each test, so users and subscriptions
 * start from its seed data. Each test builds activities, clicks views and polls with
 * Screens.waitFor until the asynchronous loads land, then asserts on visible text, started intents
 * and server state. A login is simulated by writing the seed user's fields into
 * SharepreferenceUtil, and the subscription tests read the result back through the server's
 * subscriptions(userID). The private text helper flattens a view tree into one string so that
 * assertions can search it for names.
 */
package com.ixnotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.ixnotix.utils.SharepreferenceUtil;
import com.umeng.message.PushAgent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

/** Destinations and subscribing to them, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DestinationTest {

	@Before
	public void setUp() throws Exception {
		// Resetting first keeps subscriptions made by an earlier test out of the exact-set and
		// isEmpty checks on subscriptions(userID).
		Screens.server().reset();
		// the user works the screens by touch, as on a phone
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
	}

	/** Hot and all destinations on the tab; a country opens its page, a product card its detail. */
	@Test
	public void hotAndAllDestinationsOpenADestination() {
		// setup() runs create, start and resume, so the tab fragments exist before the destination
		// button is clicked.
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_img_destination).performClick();
		View tab = main.getFragmentManager().findFragmentById(R.id.fragment_destination).getView();
		AdapterView<?> hot = (AdapterView<?>) tab.findViewById(R.id.gridview);
		AdapterView<?> continents = (AdapterView<?>) tab.findViewById(R.id.list_continent);
		AdapterView<?> countries = (AdapterView<?>) tab.findViewById(R.id.list_country);
		// The adapters are set only when the loads return; without this wait, text() and
		// getAdapter() below would see nothing or null.
		Screens.waitFor(() -> hot.getAdapter() != null && countries.getAdapter() != null);
		// logged out, "mine" shows the recommended destinations to subscribe to
		assertEquals(View.VISIBLE, tab.findViewById(R.id.layout_subdest_no_sub).getVisibility());

		// Each tab label shows its own layout. The hot list must include Thailand and Australia
		// but not Tokyo, which tells it apart from the full country list.
		tab.findViewById(R.id.tv_hotdest).performClick();
		assertEquals(View.VISIBLE, tab.findViewById(R.id.layout_hotdest).getVisibility());
		String hotText = text(hot);
		assertTrue(hotText, hotText.contains("泰国") && hotText.contains("澳大利亚") && !hotText.contains("东京"));

		tab.findViewById(R.id.tv_alldest).performClick();
		assertEquals(View.VISIBLE, tab.findViewById(R.id.layout_alldest).getVisibility());
		assertTrue(text(continents).contains("大洋洲"));
		assertTrue(text(countries).contains("泰国"));
		// Clicks position 1 in the continent list, which the following assertions expect to be
		// Oceania. This narrows the country list to Australia and New Zealand and drops Thailand.
		continents.performItemClick(continents.getAdapter().getView(1, null, continents), 1, 1);
		String oceania = text(countries);
		assertTrue(oceania, oceania.contains("澳大利亚") && oceania.contains("新西兰") && !oceania.contains("泰国"));

		// The first Oceania country must start DestDetailActivity with destID 201. The next lines
		// build that activity from the same intent to check its page.
		countries.performItemClick(countries.getAdapter().getView(0, null, countries), 0, 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(DestDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("201", open.getStringExtra("destID"));
		Activity dest = Robolectric.buildActivity(DestDetailActivity.class, open).setup().get();
		TextView title = (TextView) dest.findViewById(R.id.tv_title);
		// The title is filled only when the detail request returns, so an empty title means the
		// page is still loading.
		Screens.waitFor(() -> title.getText().length() > 0);
		assertEquals("澳大利亚", title.getText().toString());
		assertEquals("添加订阅", ((TextView) dest.findViewById(R.id.tv_into_travel_box)).getText().toString());
		String shown = Screens.text(dest);
		assertTrue(shown, shown.contains("悉尼墨尔本8日跟团游") && shown.contains("澳大利亚旅游签证"));
		assertEquals(View.GONE, dest.findViewById(R.id.layout_wifi).getVisibility());

		((android.view.ViewGroup) dest.findViewById(R.id.layout_one_line)).getChildAt(0).performClick();
		// The first child of the line-products row is a product card, and tapping it must start
		// the product detail for product 1007.
		Intent line = shadowOf(dest).getNextStartedActivity();
		assertEquals(LineProductDetailActivity.class.getName(), line.getComponent().getClassName());
		assertEquals("1007", line.getStringExtra("productID"));
	}

	/** A destination's "more" link opens its more-products list, which loads the next page on scrolling; a row opens the product. */
	@Test
	public void moreProductsOfADestination() {
		// Opens the destination page directly with destID 401 instead of navigating there from the
		// tab.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DestDetailActivity.class).putExtra("destID", "401");
		Activity dest = Robolectric.buildActivity(DestDetailActivity.class, intent).setup().get();
		View link = dest.findViewById(R.id.tv_dest_detail_visa_more);
		// The more link is not shown until the detail data arrives, so the click waits on isShown.
		Screens.waitFor(() -> link.isShown());
		link.performClick();
		Activity more = Screens.next(dest);
		AdapterView<?> list = (AdapterView<?>) more.findViewById(R.id.listData);
		Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		assertEquals("更多签证", ((TextView) more.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(10 + 1, list.getAdapter().getCount()); // a page of 10 and the loading footer
		// Index 10 is the footer row that follows the ten items of the first page.
		list.performItemClick(list.getAdapter().getView(10, null, list), 10, 0);
		assertNull(shadowOf(more).getNextStartedActivity()); // the footer opens nothing
		((android.widget.ListView) list).setSelection(list.getCount() - 1);
		// Selecting the last row scrolls to the footer, which must request the next page. The wait
		// ends once a row from that page appears.
		Screens.waitFor(() -> text(list).contains("美国B1/B2续签免面谈（沈阳领区）"));
		// The count stays at 11 because the second page's single item takes the footer's place (10
		// items + 1).
		assertEquals(11, list.getAdapter().getCount()); // the last page: the footer is gone

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent next = shadowOf(more).getNextStartedActivity();
		assertEquals(VisaDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2005", next.getStringExtra("visaID"));
	}

	/** One-key subscription of recommended destinations; none chosen is caught; "mine" then shows them, until a logout. */
	@Test
	public void oneKeySubscribe() {
		// The test logs in before the activity is built, so the tab already sees a user ID on its
		// first load.
		String userID = login();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		Activity main = controller.get();
		main.findViewById(R.id.main_img_destination).performClick();
		View tab = main.getFragmentManager().findFragmentById(R.id.fragment_destination).getView();
		// The eight recommended destinations sit in checkBox0 to checkBox7, and ids maps index i
		// to its box.
		CheckBox[] boxes = new CheckBox[8];
		int[] ids = {R.id.checkBox0, R.id.checkBox1, R.id.checkBox2, R.id.checkBox3, R.id.checkBox4,
				R.id.checkBox5, R.id.checkBox6, R.id.checkBox7};
		for (int i = 0; i < 8; i++) {
			boxes[i] = (CheckBox) tab.findViewById(ids[i]);
		}
		// A label on the last box shows that all eight boxes were filled. The recommendation panel
		// is shown while this user has no subscriptions.
		Screens.waitFor(() -> boxes[7].getText().length() > 0
				&& tab.findViewById(R.id.layout_subdest_no_sub).getVisibility() == View.VISIBLE);
		assertEquals("泰国", boxes[0].getText().toString());

		// With every box unchecked, one-key subscribe must be refused with a toast, and the server
		// must hold no subscription.
		for (CheckBox box : boxes) {
			box.setChecked(false);
		}
		tab.findViewById(R.id.tv_one_key_sub).performClick();
		assertEquals("请先选择目的地", ShadowToast.getTextOfLatestToast());
		assertTrue(Screens.server().subscriptions(userID).isEmpty());

		boxes[0].setChecked(true); // 泰国 101
		boxes[2].setChecked(true); // 日本 103
		// With Thailand and Japan checked, the server must store exactly the IDs 101 and 103, and
		// the tab swaps the recommendation panel for the subscribed pager.
		tab.findViewById(R.id.tv_one_key_sub).performClick();
		ViewPager mine = (ViewPager) tab.findViewById(R.id.viewpager);
		Screens.waitFor(() -> mine.getAdapter() != null);
		assertEquals(new HashSet<String>(Arrays.asList("101", "103")), Screens.server().subscriptions(userID));
		assertEquals(View.VISIBLE, tab.findViewById(R.id.layout_subdest).getVisibility());
		String shown = text(tab.findViewById(R.id.layout_subdest));
		assertTrue(shown, shown.contains("泰国") && shown.contains("普吉岛6日5晚自由行"));
		// Push tags are added after the server replies, so the test waits on the PushManager set
		// before checking that PushAgent holds both names too.
		Screens.waitFor(() -> PushManager.getTags().contains("日本"));
		assertTrue(PushAgent.getInstance(main).getTagManager().getTags().containsAll(Arrays.asList("泰国", "日本")));

		// logged out on the account screen: back on the tab, "mine" no longer shows that user's destinations
		SharepreferenceUtil.setUserId(main, null);
		// The pause and resume cycle is what must make the tab notice the cleared user ID: the
		// subscribed panel hides and the recommendations return.
		controller.pause().resume();
		assertEquals(View.GONE, tab.findViewById(R.id.layout_subdest).getVisibility());
		assertEquals(View.VISIBLE, tab.findViewById(R.id.layout_subdest_no_sub).getVisibility());
	}

	/** Subscribe and unsubscribe on a destination's page (server and push tags); logged out it asks to log in. */
	@Test
	public void subscribeAndUnsubscribeOnADestination() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DestDetailActivity.class).putExtra("destID", "107");
		// This activity is built before login() runs, so it has no user, and its subscribe button
		// must send the visitor to LoginActivity.
		Activity anonymous = Robolectric.buildActivity(DestDetailActivity.class, intent).setup().get();
		TextView button0 = (TextView) anonymous.findViewById(R.id.tv_into_travel_box);
		Screens.waitFor(() -> button0.getVisibility() == View.VISIBLE);
		button0.performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(anonymous).getNextStartedActivity().getComponent().getClassName());

		String userID = login();
		// A fresh activity built from the same intent after login, so its button state comes from
		// a logged-in load.
		Activity dest = Robolectric.buildActivity(DestDetailActivity.class, intent).setup().get();
		TextView button = (TextView) dest.findViewById(R.id.tv_into_travel_box);
		Screens.waitFor(() -> button.getVisibility() == View.VISIBLE);
		assertEquals("添加订阅", button.getText().toString());
		button.performClick();
		// The success toast marks the end of the subscribe request. Only after it are the label,
		// the server set and both push tag sets checked.
		Screens.waitFor(() -> "订阅成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("取消订阅", button.getText().toString());
		assertEquals(new HashSet<String>(Arrays.asList("107")), Screens.server().subscriptions(userID));
		assertTrue(PushAgent.getInstance(dest).getTagManager().getTags().contains("巴厘岛"));
		assertTrue(PushManager.getTags().contains("巴厘岛"));

		// A second click on the same button unsubscribes, and each of the four checks is reversed.
		button.performClick();
		Screens.waitFor(() -> "取消订阅成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("添加订阅", button.getText().toString());
		assertTrue(Screens.server().subscriptions(userID).isEmpty());
		assertFalse(PushAgent.getInstance(dest).getTagManager().getTags().contains("巴厘岛"));
		assertFalse(PushManager.getTags().contains("巴厘岛"));
	}

	/** The seed user logged in, stored as LoginNormalFragment stores a login. */
	private static String login() {
		// Fetches the seed user by phone number. optString yields an empty string for a missing
		// field instead of throwing.
		JSONObject user = Screens.server().user("13800000000");
		Context context = RuntimeEnvironment.getApplication();
		SharepreferenceUtil.setUserId(context, user.optString("userID"));
		SharepreferenceUtil.setUserPhone(context, user.optString("phone"));
		SharepreferenceUtil.setUserEmail(context, user.optString("email"));
		SharepreferenceUtil.setUserNickname(context, user.optString("nickname"));
		// The ID is returned so that tests can query this user's subscriptions on the server.
		return user.optString("userID");
	}

	private static String text(View view) {
		StringBuilder sb = new StringBuilder();
		// Screens.collect appends the text found under the view into sb, so contains checks can
		// find a name anywhere in a list or layout.
		Screens.collect(view, sb, "");
		return sb.toString();
	}
}
