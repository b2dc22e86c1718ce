/*
 * Drives the destination and product-list screens under Robolectric, with intents built here and
 * server state reset before each test. Expected product titles come from the server's own data
 * through title, so the assertions follow that data instead of fixed strings. Rows are tapped
 * through tapRow. Each test ends by checking which screen the tap would start and with which id
 * extra, read from Robolectric's record of started activities without running the next screen.
 */
package com.ixnotix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.AbsListView;
import android.widget.TextView;

import com.ixnotix.LoginActivity;
import com.ixnotix.R;
import com.ixnotix.Screens;
import com.ixnotix.beans.TodayThrowOrderBean;
import com.ixnotix.utils.SharepreferenceUtil;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The ui-only destination and product list screens. */
@RunWith(RobolectricTestRunner.class)
public class DestinationScreensTest {

	@Before
	public void setUp() throws Exception {
		// Clears server state left by other tests.
		Screens.server().reset();
	}

	/** Taps row i of a list as the user would. */
	private static void tapRow(AbsListView list, int i) {
		// Builds the row from the adapter and passes it, with its position and item id, to
		// performItemClick, which calls the list's item-click listener as a real tap does.
		ListAdapter adapter = list.getAdapter();
		list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
	}

	/**
	 * Scans the server's products array for a matching id; an unknown id fails the test with an
	 * AssertionError instead of returning null.
	 */
	private static String title(String pid) throws Exception {
		JSONArray products = Screens.server().data().getJSONArray("products");
		for (int i = 0; i < products.length(); i++) {
			if (products.getJSONObject(i).getString("id").equals(pid)) {
				return products.getJSONObject(i).getString("title");
			}
		}
		throw new AssertionError("no product " + pid);
	}

	private static Intent destination(String destID) {
		// An intent carrying only destID; callers add more extras to it.
		return new Intent().putExtra("destID", destID);
	}

	@Test
	public void allDestinationsByContinent() {
		AllDestinationActivity screen = Robolectric.buildActivity(AllDestinationActivity.class).setup().get();
		ListView countries = (ListView) screen.findViewById(R.id.list_country);
		// Waits for the asynchronous load of the continent and country data.
		Screens.waitFor(() -> countries.getAdapter() != null);
		String shown = Screens.text(screen);
		assertTrue(shown, shown.contains("亚洲") && shown.contains("大洋洲") && shown.contains("泰国"));

		// Row 1 of the continent list switches the same country list in place to Oceania, so row 0
		// of countries then leads to destination 201.
		tapRow((ListView) screen.findViewById(R.id.list_continent), 1);
		String oceania = Screens.text(screen);
		assertTrue(oceania, oceania.contains("澳大利亚") && oceania.contains("新西兰") && !oceania.contains("泰国"));
		tapRow(countries, 0);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(DestinationDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("201", next.getStringExtra("destID"));
	}

	@Test
	public void destinationDetailAndSubscription() throws Exception {
		DestinationDetailActivity screen = Robolectric.buildActivity(DestinationDetailActivity.class, destination("103"))
				.setup().get();
		TextView rss = (TextView) screen.findViewById(R.id.dest_rss_tv);
		// Waits on both the adapter and the name label before reading the screen.
		Screens.waitFor(() -> screen.detailAdapter != null && "日本".equals(((TextView) screen.findViewById(R.id.dest_name_tv)).getText().toString()));
		String shown = Screens.text(screen);
		assertTrue(shown, shown.contains("Japan") && shown.contains("上海直飞约3小时") && shown.contains(title("1005"))
				&& shown.contains(title("4002")) && shown.contains("没有更多了"));
		assertEquals("订阅", rss.getText().toString());

		rss.performClick(); // logged out: the login screen first
		assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		// With a user id stored, the same tap subscribes on the server instead of opening login.
		SharepreferenceUtil.setUserId(screen, "10001");
		rss.performClick();
		Screens.waitFor(() -> "订阅成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("已订阅", rss.getText().toString());
		// The server keeps a set of destination ids for each user.
		assertEquals(Collections.singleton("103"), Screens.server().subscriptions("10001"));

		// A second tap unsubscribes and the label goes back.
		rss.performClick();
		Screens.waitFor(() -> "取消订阅成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("订阅", rss.getText().toString());
		assertTrue(Screens.server().subscriptions("10001").isEmpty());
	}

	@Test
	public void destinationProductsPaged() throws Exception {
		Intent intent = destination("103").putExtra("name", "日本");
		DestinationProductActivity screen = Robolectric.buildActivity(DestinationProductActivity.class, intent).setup().get();
		// The first page holds five products, and the footer still shows the loading text.
		Screens.waitFor(() -> screen.productList.size() == 5);
		assertEquals("拼命加载中...", screen.loadingText.getText().toString());

		ListView list = (ListView) screen.findViewById(R.id.listData);
		list.setSelection(list.getCount() - 1); // scrolled to the footer: the next page
		// The second page adds one product, making six, and the footer switches to its end text.
		Screens.waitFor(() -> screen.productList.size() == 6);
		assertEquals("没有更多了", screen.loadingText.getText().toString());
		String shown = Screens.text(screen);
		assertTrue(shown, shown.contains(title("1002")) && shown.contains(title("4002")));

		// Row 5, the sixth, is product 4002, a WiFi, so it opens WifiDetailActivity with wifiID
		// rather than a line screen.
		tapRow(list, 5);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(com.ixnotix.WifiDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("4002", next.getStringExtra("wifiID"));
	}

	@Test
	public void productsOfGivenIds() throws Exception {
		// Ids are passed as one comma-separated string; the order check below shows 2003 listed
		// before 3001.
		Intent intent = new Intent().putExtra("ids", "2003,3001,1007");
		ListProductActivity screen = Robolectric.buildActivity(ListProductActivity.class, intent).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.listData);
		Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		String shown = Screens.text(screen);
		assertTrue(shown, shown.indexOf(title("2003")) < shown.indexOf(title("3001")) && shown.contains(title("1007")));

		// Row 1 is 3001, opened in LocalDetailActivity by localID.
		tapRow(list, 1);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(com.ixnotix.LocalDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("3001", next.getStringExtra("localID"));
	}

	@Test
	public void bannerProductList() throws Exception {
		// the list a "list" banner carries, as the home screen sends it
		ArrayList<TodayThrowOrderBean> beans = new ArrayList<TodayThrowOrderBean>();
		// The beans are built here with one shared price; the screen reads them from the
		// parcelable "list" extra, and the text is read without waiting.
		for (String pid : new String[] {"1002", "1004", "1007"}) {
			TodayThrowOrderBean bean = new TodayThrowOrderBean();
			bean.setPid(pid);
			bean.setType("itinerary");
			bean.setTitle(title(pid));
			bean.setPrice("3999");
			beans.add(bean);
		}
		Intent intent = new Intent().putParcelableArrayListExtra("list", beans);
		ProductListActivity screen = Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
		String shown = Screens.text(screen);
		assertTrue(shown, shown.contains("相关产品") && shown.contains(title("1004")) && shown.contains(title("1007")));

		// Row 1 is 1004, opened as a line product by productID.
		tapRow((ListView) screen.findViewById(R.id.listData), 1);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(com.ixnotix.LineProductDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1004", next.getStringExtra("productID"));
	}
}
