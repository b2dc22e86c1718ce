/*
 * Robolectric tests that drive the product screens against ApiServer. Each test builds an activity
 * from the intent the app would send. It then pumps the main looper with Screens.waitFor until
 * network answers land, and asserts on views, started intents, dialogs or recorded shares.
 * openLine is the shared entry for the line-detail tests and returns only once the detail's root
 * layout is visible. Screens.next turns a recorded start request into a real activity, so a
 * click's target screen can be checked in turn. bannerShowing finds a pager page by its picture,
 * and fetch and read load page or asset content that the WebView shadow never renders.
 */
package com.ixnotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnotix.ui.ProtocalActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * A line product's page with its phone button, share icons and info pages;
 * the cruise page; the user agreement. Against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {

	@Before
	public void setUp() throws Exception {
		// Runs before every test. Screens.server() first drops a request queue still bound to an
		// earlier test's application, then the server it returns is reset.
		Screens.server().reset();
	}

	/** A line's detail and its related products; a related product opens its own detail. */
	@Test
	public void lineProductDetailAndRelatedProducts() {
		// openLine has already waited for the detail to be shown, so the detail text can be read
		// without another wait.
		Activity detail = openLine("1001");
		String shown = Screens.text(detail);
		assertEquals("普吉岛6日5晚自由行 直飞往返+海景酒店", ((TextView) detail.findViewById(R.id.title)).getText().toString());
		assertTrue(shown, shown.contains("（线路编号：1001)") && shown.contains("海景酒店连住5晚"));
		// The pattern pins only the shape of the price, not its value: "¥", digits with an
		// optional decimal part, a space and the suffix. For example "¥3999 起" and "¥3999.5 起"
		// both pass.
		assertTrue(((TextView) detail.findViewById(R.id.price)).getText().toString().matches("¥\\d+(\\.\\d+)? 起"));
		assertTrue(shown, shown.contains("上海") && shown.contains("行程安排") && shown.contains("费用说明"));

		ViewGroup related = (ViewGroup) detail.findViewById(R.id.linearlayout_horizon_scroll_view);
		// Related products fill the horizontal strip after the detail is visible, so the test
		// waits for exactly three children before reading the text again.
		Screens.waitFor(() -> related.getChildCount() == 3);
		String relatedText = Screens.text(detail);
		// The literal "null" must not appear, which catches a reply field missing from a related
		// item being rendered into a view as text.
		assertTrue(relatedText, relatedText.contains("巴厘岛5日4晚自由行") && relatedText.contains("同样是海岛自由行")
				&& !relatedText.contains("null"));
		// The third related item (index 2) is expected to open another line detail, whose title is
		// checked below.
		related.getChildAt(2).performClick();
		Activity next = Screens.next(detail);
		assertTrue(next instanceof LineProductDetailActivity);
		// The new detail loads its data on its own, so its title is waited for rather than
		// asserted at once.
		Screens.waitFor(() -> ((TextView) next.findViewById(R.id.title)).getText().toString().equals("悉尼墨尔本8日跟团游 大洋路+蓝山"));
	}

	/** The phone button asks first, then opens the dialer with the product's service number. */
	@Test
	public void callCustomerService() {
		Activity detail = openLine("1001");
		View phone = detail.findViewById(R.id.image_move_phone);
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point, 50 ms apart, make a tap with no movement. They are
		// sent through dispatchTouchEvent so the view's own touch handling runs, not only a click
		// listener.
		phone.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		phone.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		// The dialog may appear only after looper work, so the wait is for the latest dialog to
		// exist and be showing.
		Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		StringBuilder sb = new StringBuilder();
		Screens.collect(dialog.getWindow().getDecorView(), sb, "");
		assertTrue(sb.toString(), sb.toString().contains("确定要拨打悦游客服：客服热线"));
		// Nothing may be started before confirming; the dialer must follow only the positive
		// button.
		assertNull(shadowOf(detail).getNextStartedActivity());

		dialog.findViewById(R.id.positiveButton).performClick();
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// ACTION_DIAL opens the dialer with the number filled in rather than placing the call; the
		// data is a tel: URI of the product's service number.
		assertEquals("tel:4000000000", dial.getDataString());
	}

	/** A share icon shares the product (title, "price元起..." text, its page, a thumbnail). */
	@Test
	public void shareAProduct() {
		Activity detail = openLine("1001");
		UMSocialService service = UMServiceFactory.getUMSocialService("com.umeng.share");
		// Shares are read by index from this count, so shares recorded in the service before this
		// test do not disturb it.
		int before = service.getShares().size();
		View weixin = detail.findViewById(R.id.image_weixin);
		// the icon does nothing until the thumbnail has loaded
		Screens.waitFor(() -> {
			// The click is repeated on every waitFor pass (every 20 ms, up to 15 s) until the
			// share list grows, so the wait ends with the first click that registers.
			weixin.performClick();
			return service.getShares().size() > before;
		});
		UMSocialService.Share share = service.getShares().get(before);
		assertEquals(SHARE_MEDIA.WEIXIN, share.platform);
		assertEquals("普吉岛6日5晚自由行 直飞往返+海景酒店", share.title);
		// The expected text is: a price (integer or decimal), the suffix, the departure city, the
		// "到" marker, at least one character, a colon and the title, with "+" escaped. For example
		// "3999元起上海到普吉:" followed by the title.
		assertTrue(share.text, share.text.matches("\\d+(\\.\\d+)?元起上海到.+:普吉岛6日5晚自由行 直飞往返\\+海景酒店"));
		assertEquals("http://api.travel.example/page/1001", share.url);
		assertNotNull(share.image);
		// The thumbnail must be square.
		assertEquals(share.image.getWidth(), share.image.getHeight());
	}

	/** An info cell opens its page (signed URL) under the product header; the served page holds its text. */
	@Test
	public void productInfoPage() throws Exception {
		Activity detail = openLine("1001");
		ViewGroup cells = (ViewGroup) detail.findViewById(R.id.layout_cell);
		// Child 1 of layout_cell is the second info cell, expected to open the fee description
		// page.
		cells.getChildAt(1).performClick();
		Activity page = Screens.next(detail);
		assertEquals(WebVeiwActivity.class, page.getClass());
		assertEquals("费用说明", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("普吉岛6日5晚自由行 直飞往返+海景酒店", ((TextView) page.findViewById(R.id.title)).getText().toString());
		// Robolectric's WebView records the requested URL but fetches nothing, so the page body is
		// loaded separately with fetch.
		String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
		// Only the prefix and suffix are pinned, because the sign value between them is computed
		// by the app. partnerID comes before sign, and productID comes last.
		assertTrue(url, url.startsWith("http://api.travel.example/page/1001/1?partnerID=ANDROID&sign=")
				&& url.endsWith("&productID=1001"));
		// The page is read over plain java.net from the same address the WebView was given.
		assertTrue(fetch(url).contains("不含签证和个人消费"));

		// a promoted page opens in the plain web page screen
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewLineProductDetailActivity.class)
				.putExtra("url", "http://api.travel.example/page/cruise");
		// This screen is built with just a url extra. It shows a fixed title, not a product's.
		Activity plain = Robolectric.buildActivity(WebviewLineProductDetailActivity.class, intent).setup().get();
		assertEquals("详情", ((TextView) plain.findViewById(R.id.tv_title)).getText().toString());
		String plainUrl = shadowOf((WebView) plain.findViewById(R.id.webview)).getLastLoadedUrl();
		// Unlike the info pages, this URL is loaded unchanged, with no partnerID or sign added.
		assertEquals("http://api.travel.example/page/cruise", plainUrl);
		assertTrue(fetch(plainUrl).contains("邮轮百科"));
	}

	/** Registration's protocol link shows the user agreement from the app's assets. */
	@Test
	public void userAgreement() throws Exception {
		// The first registration step is built with no extras.
		Activity register = Robolectric.buildActivity(RigisterActivity1.class).setup().get();
		register.findViewById(R.id.tv_ixnotix_protocol).performClick();
		Activity protocol = Screens.next(register);
		assertEquals(ProtocalActivity.class, protocol.getClass());
		String url = shadowOf((WebView) protocol.findViewById(R.id.webview)).getLastLoadedUrl();
		// The agreement comes from the bundled assets through the Android asset URL scheme, not
		// from the server.
		assertEquals("file:///android_asset/user_agreement.html", url);
		// The WebView shadow does not render the file, so the asset is opened through the
		// activity's AssetManager to check its content.
		String html = read(protocol.getAssets().open("user_agreement.html"));
		assertTrue(html.contains("用户协议"));
	}

	/** The cruise page lists cruises; its encyclopedia banner opens the encyclopedia, a line its search. */
	@Test
	public void cruisePageAndEncyclopedia() {
		// start and startID carry the departure city and its id; startID "1" is expected to be
		// forwarded to the line search.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CruiseSubjectActivity.class)
				.putExtra("start", "上海").putExtra("startID", "1");
		Activity cruise = Robolectric.buildActivity(CruiseSubjectActivity.class, intent).setup().get();
		AdapterView<?> list = (AdapterView<?>) cruise.findViewById(R.id.listview);
		AdapterView<?> lines = (AdapterView<?>) cruise.findViewById(R.id.gridview);
		// Both adapters appear only after their replies arrive, so the wait covers both.
		Screens.waitFor(() -> list.getAdapter() != null && lines.getAdapter() != null);
		String shown = Screens.text(cruise);
		// The island product must be absent, which shows the list holds cruises only.
		assertTrue(shown, shown.contains("皇家加勒比 海洋量子号") && shown.contains("歌诗达 赛琳娜号")
				&& !shown.contains("普吉岛"));

		// performItemClick calls the item-click listener directly, with a row view made by the
		// adapter, position 0 and id 0.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent product = shadowOf(cruise).getNextStartedActivity();
		assertEquals(LineProductDetailActivity.class.getName(), product.getComponent().getClassName());
		// The test does not pin the cruise order, so the first row may be either product 1005 or
		// 1006.
		assertTrue(product.getStringExtra("productID").matches("100[56]"));

		// Grid position 1 is expected to search by that line's keyword, for the itinerary type,
		// from the departure given in the intent.
		lines.performItemClick(lines.getAdapter().getView(1, null, lines), 1, 1);
		Intent search = shadowOf(cruise).getNextStartedActivity();
		assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("歌诗达", search.getStringExtra("keyword"));
		assertEquals("itinerary", search.getStringExtra("pro_type"));
		assertEquals("1", search.getStringExtra("startID"));

		// The pager's page order is not pinned, so bannerShowing swipes until a child shows the
		// encyclopedia picture.
		bannerShowing((ViewPager) cruise.findViewById(R.id.viewpager), R.drawable.cruise_encyclopedia_banner).performClick();
		Activity encyclopedia = Screens.next(cruise);
		assertEquals(CruiseEncyclopediaActivity.class, encyclopedia.getClass());
		assertEquals("邮轮小百科", ((TextView) encyclopedia.findViewById(R.id.tv_title)).getText().toString());
		ImageView first = (ImageView) encyclopedia.findViewById(R.id.image1);
		// The cast fails unless the drawable is a BitmapDrawable, and its bitmap must be non-null.
		assertNotNull(((BitmapDrawable) first.getDrawable()).getBitmap());
	}

	/** Opens a line's detail as the app does (productID) and waits until it is shown. */
	private static Activity openLine(String productID) {
		// The app opens a line detail with only the productID extra.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LineProductDetailActivity.class)
				.putExtra("productID", productID);
		Activity detail = Robolectric.buildActivity(LineProductDetailActivity.class, intent).setup().get();
		// setup() returns before the network reply, so layout_all becoming visible is taken as the
		// mark that the detail is loaded.
		Screens.waitFor(() -> detail.findViewById(R.id.layout_all).getVisibility() == View.VISIBLE);
		return detail;
	}

	/** Swipes the banner pager on until the page showing the given picture is there, and returns it. */
	private static View bannerShowing(ViewPager pager, int drawable) {
		// ViewPager holds only pages near the current item as children, so each pass checks the
		// present children and then moves on one item. This happens at most 10 times, and an
		// AssertionError is thrown if the picture never appears.
		for (int swipe = 0; swipe < 10; swipe++) {
			for (int i = 0; i < pager.getChildCount(); i++) {
				View child = pager.getChildAt(i);
				if (child instanceof ImageView && ((ImageView) child).getDrawable() != null
						&& shadowOf(((ImageView) child).getDrawable()).getCreatedFromResId() == drawable) {
					return child;
				}
			}
			// ViewPager clamps setCurrentItem at the last page, so past the end the remaining
			// passes keep checking the same children.
			pager.setCurrentItem(pager.getCurrentItem() + 1);
		}
		throw new AssertionError("no banner shows that picture");
	}

	/**
	 * Reads the whole response body over java.net as UTF-8; any IOException fails the calling
	 * test.
	 */
	private static String fetch(String url) throws Exception {
		return read(new URL(url).openStream());
	}

	/**
	 * Copies 4096-byte chunks until read returns -1, closes the stream, and decodes the bytes as
	 * UTF-8 so the Chinese text compares correctly.
	 */
	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
