/*
 * Drives three screens under Robolectric and checks what they show, the toasts they raise and the
 * intents they start: destination subscription, keyword search with a product type and a search
 * history, and a theme page with sharing and a product list. Each test builds its activity with
 * setup(), then waits with Screens.waitFor for loaded data before tapping, because the screens
 * fill in only after a request answers.
 */
package com.ixnotix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnotix.LocalDetailActivity;
import com.ixnotix.LoginActivity;
import com.ixnotix.MainActivity;
import com.ixnotix.R;
import com.ixnotix.Screens;
import com.ixnotix.SearchResultActivity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The ui-only screens of subscriptions, search and theme pages. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {

	/**
	 * Calls reset() on the shared server before each test; the ids and counts checked below assume
	 * that starting state.
	 */
	@Before
	public void setUp() throws Exception {
		Screens.server().reset();
	}

	/**
	 * Taps row i as a ListView click would: the adapter builds the row with no recycled view, and
	 * the position and the adapter's own item id go to the item-click listener.
	 */
	private static void tapRow(ListView list, int i) {
		ListAdapter adapter = list.getAdapter();
		list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
	}

	/** The shown TextView under root whose text is the given one. */
	private static TextView find(View root, String text) {
		// Depth-first and pre-order: a TextView that matches exactly wins before its children are
		// searched, and the first match in child order is returned; null when nothing matches.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			TextView found = find(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void oneKeySubscribe() throws Exception {
		MySubscriptionActivity screen = Robolectric.buildActivity(MySubscriptionActivity.class).setup().get();
		// The first destination tab gets its label only after the destinations load, so its text
		// marks the screen as ready.
		Screens.waitFor(() -> "泰国".equals(screen.destTab0.getText().toString()));
		String shown = Screens.text(screen);
		assertTrue(shown, shown.contains("您还没有订阅目的地") && shown.contains("日本") && shown.contains("澳大利亚"));

		View oneKey = screen.findViewById(R.id.tv_one_key_sub);
		oneKey.performClick(); // logged out: the login screen first
		assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		// Logs in the user for this number; the subscriptions read later are keyed by "10001", the
		// id this user is expected to have.
		Screens.logIn(screen, Screens.server().user("13800000000"));
		oneKey.performClick();
		assertEquals("请先选择目的地", ShadowToast.getTextOfLatestToast());
		// Tabs 0 and 2 are chosen; tapping tab 0 again is refused with a toast rather than
		// unselecting it, so two destinations stay chosen.
		screen.destTab0.performClick();
		screen.destTab2.performClick();
		screen.destTab0.performClick();
		assertEquals("该目的地已有订阅，请勿重复添加", ShadowToast.getTextOfLatestToast());

		oneKey.performClick();
		// Waits for both the toast and a list adapter, since the subscribed list is filled only
		// after the request returns.
		Screens.waitFor(() -> "订阅成功".equals(ShadowToast.getTextOfLatestToast()) && screen.subdestList.getAdapter() != null);
		// Tabs 0 and 2 were stored as destination ids 101 and 103.
		assertEquals(new HashSet<String>(Arrays.asList("101", "103")), Screens.server().subscriptions("10001"));
		String mine = Screens.text(screen);
		assertTrue(mine, mine.contains("泰国") && mine.contains("日本") && !mine.contains("您还没有订阅目的地"));
	}

	@Test
	public void searchFromHotKeywordWithTypeAndHistory() throws Exception {
		MainActivity.listHotKeyword = null; // the home screen has not loaded them: the screen asks itself
		Intent intent = new Intent().putExtra("startID", "1").putExtra("start", "上海");
		ActivityController<SearchDestinationActivity> controller = Robolectric.buildActivity(SearchDestinationActivity.class, intent).setup();
		SearchDestinationActivity screen = controller.get();
		View hot = screen.findViewById(R.id.layout_hot_keyword);
		// Hot keywords appear only once the screen's own request answers; with no search done yet,
		// the history block stays hidden.
		Screens.waitFor(() -> find(hot, "随身WiFi") != null);
		assertEquals(View.GONE, screen.findViewById(R.id.search_record_layout).getVisibility());

		screen.searchText.performClick(); // nothing typed: nothing searched
		screen.searchInput.setText("火星");
		screen.searchText.performClick();
		// A keyword with no products gives a toast and starts no results screen.
		Screens.waitFor(() -> "没有找到“火星”相关的产品".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(screen).getNextStartedActivity());

		screen.findViewById(R.id.relativlayout_pro_type).performClick();
		ListView types = (ListView) screen.proTypePopup.getContentView().findViewById(R.id.listview_protype);
		// The type popup lists seven rows; row 2 becomes pro_type "2" in the intent checked below,
		// with its label as pro_type_name.
		assertEquals(7, types.getAdapter().getCount());
		tapRow(types, 2);
		assertEquals("跟团游", screen.proTypeText.getText().toString());

		find(hot, "日本").performClick();
		// peek leaves the intent in place; the get after it takes it off, so the later check sees
		// only the intent started from the history row.
		Screens.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("日本", next.getStringExtra("keyword"));
		assertEquals("1", next.getStringExtra("startID"));
		assertEquals("上海", next.getStringExtra("start"));
		assertEquals("2", next.getStringExtra("pro_type"));
		assertEquals("跟团游", next.getStringExtra("pro_type_name"));

		controller.pause().resume(); // back from the results: the history shows the keyword
		ListView records = (ListView) screen.findViewById(R.id.search_record_list);
		// Only the keyword that found products is kept: the failed search before it left no row.
		assertEquals(1, records.getAdapter().getCount());
		tapRow(records, 0);
		Screens.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		assertEquals("日本", shadowOf(screen).getNextStartedActivity().getStringExtra("keyword"));
	}

	@Test
	public void themePageShareAndProduct() throws Exception {
		Intent intent = new Intent().putExtra("themeID", "1").putExtra("shareImage", "http://api.travel.example/img/x.png");
		ThemeActivity screen = Robolectric.buildActivity(ThemeActivity.class, intent).setup().get();
		Screens.waitFor(() -> screen.contentScroll.getVisibility() == View.VISIBLE);
		String shown = Screens.text(screen);
		assertTrue(shown, shown.contains("暑期海岛特惠") && shown.contains("巴厘岛：悬崖酒店与海滩晚餐")
				&& shown.contains("普吉岛6日5晚自由行") && shown.contains("日本随身WiFi"));

		// The factory keeps one service per descriptor, so this is the service the share button
		// records into, and the click's share lands at index before.
		UMSocialService service = UMServiceFactory.getUMSocialService("com.umeng.share");
		int before = service.getShares().size();
		screen.findViewById(R.id.tv_into_travel_box).performClick();
		UMSocialService.Share last = service.getShares().get(before);
		assertEquals("暑期特惠", last.title);
		assertTrue(last.text, last.text.startsWith("普吉岛、巴厘岛、日本线路暑期特惠"));
		assertEquals("http://api.travel.example/page/summer", last.url);

		// Row 3 of the product list opens the local product with id 3001.
		tapRow(screen.productListView, 3);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(LocalDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("3001", next.getStringExtra("localID"));
	}
}
