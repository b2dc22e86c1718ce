/*
 * Robolectric tests of searching, first from MainActivity's search overlay on the home tab, then
 * on SearchResultActivity with its type filter, price sort and paging. overlay() waits for the
 * home fragment's content before opening the overlay. rows() reads the product bean that each
 * result row keeps as a tag on its title view, leaving out the footer. Keywords, suggestions and
 * results come from ApiServer, so Screens.waitFor pumps the main looper until each answer shows.
 * Started screens are read from the shadow activity's recorded intents, and Screens.next builds
 * one when its content matters.
 */
package com.ixnotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnotix.beans.TodayThrowOrderBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Search by keyword from the overlay and the results' filters, sorting and paging. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Before
	public void setUp() throws Exception {
		Screens.server().reset();
	}

	/** The home tab loaded, then the search overlay opened as bt_search opens it. */
	private static MainActivity overlay() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The home tab is the fragment placed at fragment_today_throw_order, looked up through the
		// framework FragmentManager.
		View home = main.getFragmentManager().findFragmentById(R.id.fragment_today_throw_order).getView();
		// bt_search is clicked only once the home content is visible.
		Screens.waitFor(() -> home.findViewById(R.id.layout_all).getVisibility() == View.VISIBLE);
		home.findViewById(R.id.bt_search).performClick();
		// Robolectric's activity reports no focus unless told; the overlay's field has it
		shadowOf(main).setCurrentFocus(main.autoTextView);
		return main;
	}

	/** The result rows as the list shows them (the loading footer left out). */
	private static List<TodayThrowOrderBean> rows(ListView list) {
		List<TodayThrowOrderBean> out = new ArrayList<TodayThrowOrderBean>();
		Adapter adapter = list.getAdapter();
		// The adapter's count includes the footer, so subtracting the footer count leaves the data
		// rows. For example, 11 items with one footer give 10 rows.
		for (int i = 0; adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			// Reading the tag gives each row's type, price and pid without parsing the text shown.
			out.add((TodayThrowOrderBean) adapter.getView(i, null, list).findViewById(R.id.tv_title).getTag());
		}
		return out;
	}

	/** Hot keywords and suggestions in the overlay; an empty or unknown keyword opens nothing, a known one the results. */
	@Test
	public void searchByKeywordFromTheOverlay() {
		MainActivity main = overlay();
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_popupwindow).getVisibility());
		// While the overlay is up, main_img_destination is disabled.
		assertFalse(main.findViewById(R.id.main_img_destination).isEnabled());
		ViewGroup hot = (ViewGroup) main.findViewById(R.id.layout_hot_keyword);
		// The eight keywords sit in two rows of four, so row 1, item 1 is the sixth keyword.
		Screens.waitFor(() -> hot.getChildCount() == 2);
		StringBuilder hotText = new StringBuilder();
		Screens.collect(hot, hotText, "");
		assertEquals("普吉岛\n日本\n邮轮\n巴厘岛\n韩国\n签证\n随身WiFi\n澳大利亚\n", hotText.toString());

		// With the field empty, the search button starts nothing.
		main.tvSearch.performClick();
		assertNull(shadowOf(main).getNextStartedActivity());

		main.autoTextView.setText("岛");
		// Typing shows the cancel icon; cancelling clears the field and hides the icon again.
		assertEquals(View.VISIBLE, main.imageCancel.getVisibility());
		Adapter suggestions = main.autoTextView.getAdapter();
		// Suggestions come from the server, so the wait is for the adapter to hold any.
		Screens.waitFor(() -> suggestions.getCount() > 0);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < suggestions.getCount(); i++) {
			shown.add(suggestions.getItem(i).toString());
		}
		assertTrue(shown.toString(), shown.contains("普吉岛") && shown.contains("巴厘岛") && !shown.contains("日本"));
		main.imageCancel.performClick();
		assertEquals("", main.autoTextView.getText().toString());
		assertEquals(View.GONE, main.imageCancel.getVisibility());

		main.autoTextView.setText("火星");
		main.tvSearch.performClick();
		// An unknown keyword is checked against the server before anything opens. The toast names
		// the keyword, the latest dialog is closed, and the overlay keeps the text, so the cancel
		// icon stays visible.
		Screens.waitFor(() -> "没有找到“火星”相关的产品".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(main).getNextStartedActivity());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.VISIBLE, main.imageCancel.getVisibility());

		main.autoTextView.setText("普吉岛");
		main.tvSearch.performClick();
		// peek leaves the intent queued, so Screens.next can build the results screen from it
		// afterwards.
		Screens.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals(View.GONE, main.findViewById(R.id.layout_popupwindow).getVisibility());
		Intent open = shadowOf(main).peekNextStartedActivity();
		assertEquals(SearchResultActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("普吉岛", open.getStringExtra("keyword"));
		// With no departure chosen, the search sends startID "0" and the all-departures label.
		assertEquals("0", open.getStringExtra("startID"));
		assertEquals("全部出发地", open.getStringExtra("start"));

		// a keyword that names a destination becomes that destination's filter
		Activity results = Screens.next(main);
		ListView list = (ListView) results.findViewById(R.id.listview_main);
		Screens.waitFor(() -> !rows(list).isEmpty());
		// The keyword matches a destination, so tv_end shows it.
		assertEquals("普吉岛", ((TextView) results.findViewById(R.id.tv_end)).getText().toString());
		assertEquals("搜索结果", ((TextView) results.findViewById(R.id.tv_title)).getText().toString());
		String titles = Screens.text(results);
		assertTrue(titles, titles.contains("普吉岛6日5晚自由行") && titles.contains("普吉岛皮皮岛一日游") && !titles.contains("东京"));
	}

	/** A hot keyword opens the results at once and closes the overlay. */
	@Test
	public void hotKeywordOpensItsResults() {
		MainActivity main = overlay();
		ViewGroup hot = (ViewGroup) main.findViewById(R.id.layout_hot_keyword);
		Screens.waitFor(() -> hot.getChildCount() == 2);
		((ViewGroup) hot.getChildAt(1)).getChildAt(1).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(SearchResultActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("签证", open.getStringExtra("keyword"));
		assertEquals(View.GONE, main.findViewById(R.id.layout_popupwindow).getVisibility());
	}

	/** All products page by 10; the visa type narrows them, price sorts them, a row opens its detail. */
	@Test
	public void filterSortPageAndOpenAResult() {
		// There is no keyword extra, so every product is listed.
		Intent intent = new Intent().putExtra("start", "全部出发地").putExtra("startID", "0");
		Activity results = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
		ListView list = (ListView) results.findViewById(R.id.listview_main);
		Screens.waitFor(() -> !rows(list).isEmpty());
		// The first page holds 10 rows plus the loading footer. The three pages hold 10, 10 and 9
		// rows, 29 in all.
		assertEquals(10, rows(list).size());
		assertEquals(1, list.getFooterViewsCount());
		// Position 10 is the footer.
		list.performItemClick(list.getAdapter().getView(10, null, list), 10, 0);
		assertNull(shadowOf(results).getNextStartedActivity()); // the footer opens nothing
		// Selecting the last position, the footer, is expected to load the next page; this is done
		// once per page.
		list.setSelection(list.getCount() - 1);
		Screens.waitFor(() -> rows(list).size() == 20);
		list.setSelection(list.getCount() - 1);
		Screens.waitFor(() -> rows(list).size() == 29);
		// After the short last page, the footer is removed.
		assertEquals(0, list.getFooterViewsCount());

		results.findViewById(R.id.relativlayout_pro_type).performClick();
		ListView types = (ListView) results.findViewById(R.id.listview_protype);
		assertEquals(View.VISIBLE, types.getVisibility());
		// There are seven product types; position 4 is the visa type.
		assertEquals(7, types.getAdapter().getCount());
		types.performItemClick(types.getAdapter().getView(4, null, types), 4, 4);
		assertEquals("签证", ((TextView) results.findViewById(R.id.tv_pro_type)).getText().toString());
		// Choosing a type disables the departure filter.
		assertFalse(results.findViewById(R.id.relativlayout_start).isEnabled());
		// The old rows stay until the reply arrives, so the wait checks both the row count and the
		// first row's type.
		Screens.waitFor(() -> rows(list).size() == 10 && rows(list).get(0).getType().equals("visa"));
		for (TodayThrowOrderBean row : rows(list)) {
			assertEquals("visa", row.getType());
		}

		results.findViewById(R.id.tv_price_prority).performClick();
		// The sorted page arrives later, so the wait is for the first two rows to be in order.
		// Every neighbouring pair is then checked. Prices are compared as doubles, so 999 comes
		// before 1200.
		Screens.waitFor(() -> Double.parseDouble(rows(list).get(0).getPrice()) <= Double.parseDouble(rows(list).get(1).getPrice()));
		List<TodayThrowOrderBean> sorted = rows(list);
		for (int i = 1; i < sorted.size(); i++) {
			assertTrue(Double.parseDouble(sorted.get(i - 1).getPrice()) <= Double.parseDouble(sorted.get(i).getPrice()));
		}

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent open = shadowOf(results).getNextStartedActivity();
		// A visa row opens VisaDetailActivity with the row's pid as visaID.
		assertEquals(VisaDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(sorted.get(0).getPid(), open.getStringExtra("visaID"));
	}

	/** A search that finds nothing says so. */
	@Test
	public void noMatchShowsTheEmptyPage() {
		// No start extra is given; only the keyword and startID are given.
		Intent intent = new Intent().putExtra("keyword", "火星").putExtra("startID", "0");
		Activity results = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
		View empty = results.findViewById(R.id.layout_no_product);
		Screens.waitFor(() -> empty.getVisibility() == View.VISIBLE);
		// With a keyword, the title shows the keyword instead of the generic results label.
		assertEquals("火星", ((TextView) results.findViewById(R.id.tv_title)).getText().toString());
		String shown = Screens.text(results);
		assertTrue(shown, shown.contains("未找到相关结果") && shown.contains("请尝试其他选择"));
		// The list's swipe container is hidden while the empty page shows.
		assertEquals(View.GONE, results.findViewById(R.id.swipe_container).getVisibility());
	}
}
