/*
 * Checks the home tab of MainActivity against the server's seed data: the departure-city spinner,
 * the counters, the banners, carousels and chips, and the intents these views start. homeTab waits
 * until the tab's main layout is visible, which marks the home data as loaded. text renders one
 * sub-view through Screens.collect into the exact strings the assertions compare. setUp resets the
 * server before each test, so counts such as products and travellers always come from the seed.
 */
package com.ixnotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixnotix.ui.ProductListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home tab by departure city and the banners it promotes, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void setUp() throws Exception {
		Screens.server().reset();
	}

	private static View homeTab(Activity main) {
		View home = main.getFragmentManager().findFragmentById(R.id.fragment_today_throw_order).getView();
		// layout_all becomes visible once the home data is in, and every counter or list assertion
		// depends on this wait.
		Screens.waitFor(() -> home.findViewById(R.id.layout_all).getVisibility() == View.VISIBLE);
		return home;
	}

	private static String text(View home, int id) {
		StringBuilder sb = new StringBuilder();
		// As the expected strings below show, an adapter view renders each item as a bracketed
		// 1-based index followed by its indented text, and a plain layout renders one line per
		// text.
		Screens.collect(home.findViewById(id), sb, "");
		return sb.toString();
	}

	/** All departure cities first; choosing Shanghai reloads the counters, carousels and chips for it. */
	@Test
	public void homeTabShowsTheDealsOfTheChosenDepartureCity() {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View home = homeTab(main);
		Spinner cities = (Spinner) home.findViewById(R.id.start_place);
		// The spinner lists all cities first, then Shanghai, Beijing and Guangzhou. Index 0 is the
		// default and appears as 全部 in the city label.
		assertEquals("[1]\n  全部出发地\n[2]\n  上海出发\n[3]\n  北京出发\n[4]\n  广州出发\n", text(home, R.id.start_place));
		assertEquals("全部", ((TextView) home.findViewById(R.id.tv_start_place)).getText().toString());
		assertEquals("10", ((TextView) home.findViewById(R.id.tv_end_place_num)).getText().toString());
		assertEquals("8", ((TextView) home.findViewById(R.id.tv_product_num)).getText().toString());
		assertEquals("1521", ((TextView) home.findViewById(R.id.tv_person_num)).getText().toString());
		assertEquals(View.VISIBLE, home.findViewById(R.id.image_banner_3).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.image_banner_4).getVisibility());
		assertEquals("[1]\n  签证\n[2]\n  邮轮\n[3]\n  自由行\n[4]\n  跟团游\n", text(home, R.id.gridview));
		assertEquals("泰国\n普吉岛\n日本\n韩国\n", text(home, R.id.linearlayout_end1));
		assertEquals("3000元以下\n3000-6000元\n", text(home, R.id.linearlayout_price1));
		// The line carousel and its dot indicator hold 6 entries each, one dot per page.
		assertEquals(6, ((ViewPager) home.findViewById(R.id.mCustomHomeGallery_line)).getAdapter().getCount());
		assertEquals(6, ((ViewGroup) home.findViewById(R.id.linQuanQuan_line)).getChildCount());

		// Index 2 is the third spinner entry, 北京出发. The city label changing to 北京 signals that the
		// reload for that city has finished.
		cities.setSelection(2);
		TextView city = (TextView) home.findViewById(R.id.tv_start_place);
		Screens.waitFor(() -> city.getText().toString().equals("北京"));
		// For Beijing the product and traveller counts drop to 2 and 264, and the carousel holds 2
		// pages.
		assertEquals("2", ((TextView) home.findViewById(R.id.tv_product_num)).getText().toString());
		assertEquals("264", ((TextView) home.findViewById(R.id.tv_person_num)).getText().toString());
		ViewPager line = (ViewPager) home.findViewById(R.id.mCustomHomeGallery_line);
		assertEquals(2, line.getAdapter().getCount());
		// Only the pages the ViewPager has created are its children, so the loop checks those
		// pages' labels rather than every adapter item.
		for (int i = 0; i < line.getChildCount(); i++) {
			assertEquals("北京出发", ((TextView) line.getChildAt(i).findViewById(R.id.tv_place)).getText().toString());
		}

		((ViewGroup) home.findViewById(R.id.linearlayout_end1)).getChildAt(2).performClick();
		// The third chip (index 2) is Japan, and its search carries both the destination and the
		// chosen departure city, Beijing with startID 2.
		Intent results = shadowOf(main).getNextStartedActivity();
		assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
		assertEquals("日本", results.getStringExtra("end"));
		assertEquals("103", results.getStringExtra("endID"));
		assertEquals("北京", results.getStringExtra("start"));
		assertEquals("2", results.getStringExtra("startID"));
		// The line section link also searches with the current city's startID.
		home.findViewById(R.id.layout_line).performClick();
		results = shadowOf(main).getNextStartedActivity();
		assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
		assertEquals("2", results.getStringExtra("startID"));
	}

	/** The home banners open a product, a list of products and a web page. */
	@Test
	public void bannersOpenWhatTheyPromote() {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View home = homeTab(main);

		// Banner 1 opens product 1001 directly.
		home.findViewById(R.id.image_banner_1).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(LineProductDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("1001", open.getStringExtra("productID"));

		home.findViewById(R.id.image_banner_2).performClick();
		open = shadowOf(main).getNextStartedActivity();
		assertEquals(ProductListActivity.class.getName(), open.getComponent().getClassName());
		// Building the list activity from the banner's intent checks that the intent alone carries
		// what is needed for its three rows.
		Activity list = Robolectric.buildActivity(ProductListActivity.class, open).setup().get();
		AdapterView<?> rows = (AdapterView<?>) list.findViewById(R.id.listData);
		assertEquals(3, rows.getAdapter().getCount());
		String shown = Screens.text(list);
		assertTrue(shown, shown.contains("东京大阪7日跟团游") && shown.contains("悉尼墨尔本8日跟团游"));

		// Banner 3 opens a web page by its url extra.
		home.findViewById(R.id.image_banner_3).performClick();
		open = shadowOf(main).getNextStartedActivity();
		assertEquals(WebviewLineProductDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("http://api.travel.example/page/summer", open.getStringExtra("url"));
	}
}
