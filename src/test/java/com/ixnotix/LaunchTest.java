/*
 * Drives the app's start-up: the first-run guide, the timed splash ad, the skip link, the ad's
 * three kinds of target, the update dialog and download, the desktop-shortcut broadcast and the
 * double-Back exit. Flags in SharepreferenceUtil tie these steps together. The guide flag decides
 * between guide and ad and is set back to 0 after an update download, and the shortcut flag stops
 * a second shortcut. Launch extras and ad targets are passed on to MainActivity, which then starts
 * the product, list or web page itself, so the tests follow that chain with Screens.next. The
 * server is reset before each test, and its data is edited to shape the advert and the release.
 */
package com.ixnotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnotix.ui.ProductListActivity;
import com.ixnotix.utils.SharepreferenceUtil;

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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The app's start, the update check and desktop shortcut, leaving by double Back
 * and the promoted content the splash ad and launch extras open.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/**
	 * The application context, used for preferences, the notification service and the broadcast
	 * record.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		Screens.server().reset();
		app = RuntimeEnvironment.getApplication();
	}

	/** A first run shows the three-page guide once; "enter" on page 3 goes to the home tab. */
	@Test
	public void firstRunShowsTheGuideThenTheHomeTab() {
		// With the advert removed, this test shows that the guide does not depend on an ad being
		// available.
		Screens.server().data().remove("advert");
		LanchActivity lanch = Robolectric.buildActivity(LanchActivity.class).setup().get();
		assertEquals(View.VISIBLE, lanch.findViewById(R.id.layout_guide).getVisibility());
		assertEquals(View.GONE, lanch.findViewById(R.id.layout_lanch).getVisibility());
		// The guide flag becomes 1 while the guide is shown, so a later run skips the guide.
		assertEquals(1, SharepreferenceUtil.getGuideFlag(app));
		ViewPager guide = (ViewPager) lanch.findViewById(R.id.viewPager);
		assertEquals(3, guide.getAdapter().getCount());
		assertEquals(3, ((android.view.ViewGroup) lanch.findViewById(R.id.linQuanQuan)).getChildCount());

		// Only page 3 holds the enter button. The wait lets the pager create that page before
		// findViewById looks for the button.
		guide.setCurrentItem(2);
		Screens.waitFor(() -> guide.findViewById(R.id.tv_enter) != null);
		guide.findViewById(R.id.tv_enter).performClick();
		assertTrue(lanch.isFinishing());
		Activity main = Screens.next(lanch);
		assertEquals(MainActivity.class, main.getClass());
		// A plain first run passes no extras, so MainActivity must start nothing further.
		assertNull(shadowOf(main).getNextStartedActivity());
		Screens.waitFor(() -> main.findViewById(R.id.layout_all).getVisibility() == View.VISIBLE);
		assertTrue(Screens.text(main).contains("全部出发地"));
	}

	/**
	 * A later run shows the ad and, after 3 s, MainActivity with the launch extras, which
	 * (type=detail, pid) opens the product.
	 */
	@Test
	public void laterRunShowsTheAdThenMovesOnAfterThreeSeconds() {
		// Flag 1 means the guide was already seen, so the ad screen shows instead.
		SharepreferenceUtil.setGuideFlag(app, 1);
		Intent launch = new Intent(app, LanchActivity.class).putExtra("type", "detail").putExtra("pid", "1002");
		long shown = System.currentTimeMillis();
		LanchActivity lanch = Robolectric.buildActivity(LanchActivity.class, launch).setup().get();
		assertEquals(View.VISIBLE, lanch.findViewById(R.id.layout_lanch).getVisibility());
		assertEquals(View.GONE, lanch.findViewById(R.id.layout_guide).getVisibility());
		assertEquals(View.GONE, lanch.findViewById(R.id.tv_enter).getVisibility());

		// Polls real time until LanchActivity queues its next activity. The 2900 ms bound below
		// allows a little slack under the 3 s delay.
		Screens.waitFor(() -> shadowOf(lanch).peekNextStartedActivity() != null);
		assertTrue(System.currentTimeMillis() - shown >= 2900);
		assertTrue(lanch.isFinishing());
		Activity main = Screens.next(lanch);
		// The type and pid extras are passed on to MainActivity, which reacts to type detail by
		// opening product 1002.
		assertEquals("1002", main.getIntent().getStringExtra("pid"));
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(LineProductDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1002", detail.getStringExtra("productID"));
	}

	/** "skip" leaves at once, and the 3 s timer then starts nothing more. */
	@Test
	public void skipLeavesAtOnce() throws InterruptedException {
		SharepreferenceUtil.setGuideFlag(app, 1);
		LanchActivity lanch = Robolectric.buildActivity(LanchActivity.class).setup().get();
		// The skip link starts MainActivity at once.
		lanch.findViewById(R.id.tv_jump).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(lanch).getNextStartedActivity().getComponent().getClassName());
		// The sleep lets the full 3 s delay pass, so the following null check shows that the
		// timer's end starts no second activity.
		Thread.sleep(3300);
		Screens.waitFor(() -> true);
		assertNull(shadowOf(lanch).getNextStartedActivity());
	}

	/** The splash ad opens its product, its list of products or its web page, through MainActivity. */
	@Test
	public void tappingTheAdOpensWhatItPromotes() throws Exception {
		SharepreferenceUtil.setGuideFlag(app, 1);
		// One advert for each target type: a single product, a list of two product IDs, and a web
		// URL.
		JSONObject[] adverts = {
				new JSONObject().put("type", "detail").put("pid", "1003"),
				new JSONObject().put("type", "list").put("pids", new JSONArray().put("1004").put("1007")),
				new JSONObject().put("type", "URL").put("url", "http://api.travel.example/page/summer")};
		for (JSONObject advert : adverts) {
			// Each pass replaces the advert in the server data before a new LanchActivity loads
			// it.
			Screens.server().data().put("advert", advert);
			LanchActivity lanch = Robolectric.buildActivity(LanchActivity.class).setup().get();
			// getBean becomes non-null once the advert has been fetched, and only then is the ad
			// tapped.
			Screens.waitFor(() -> lanch.getBean() != null);
			lanch.findViewById(R.id.image_ad).performClick();
			assertTrue(lanch.isFinishing());
			Activity main = Screens.next(lanch);
			Intent target = shadowOf(main).getNextStartedActivity();
			String kind = advert.getString("type");
			if (kind.equals("detail")) {
				assertEquals(LineProductDetailActivity.class.getName(), target.getComponent().getClassName());
				assertEquals("1003", target.getStringExtra("productID"));
			} else if (kind.equals("list")) {
				assertEquals(ProductListActivity.class.getName(), target.getComponent().getClassName());
				// The list target is built from its intent, and it must show exactly two rows, one
				// for each advertised ID.
				Activity list = Robolectric.buildActivity(ProductListActivity.class, target).setup().get();
				String rows = Screens.text(list);
				assertTrue(rows, rows.contains("首尔济州岛5日跟团游") && rows.contains("悉尼墨尔本8日跟团游"));
				assertEquals(2, ((ListView) list.findViewById(R.id.listData)).getAdapter().getCount());
			} else {
				assertEquals(WebviewLineProductDetailActivity.class.getName(), target.getComponent().getClassName());
				assertEquals("http://api.travel.example/page/summer", target.getStringExtra("url"));
			}
		}
	}

	private static Dialog updateDialog(String title, String positive, String negative) {
		// Waits until a dialog exists and is showing, then checks its title, message and both
		// button labels. The negative label tells the optional update (取消) from the forced one
		// (退出).
		Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(title, ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString().contains("新增邮轮专题"));
		assertEquals(positive, ((TextView) dialog.findViewById(R.id.positiveButton)).getText().toString());
		assertEquals(negative, ((TextView) dialog.findViewById(R.id.negativeButton)).getText().toString());
		return dialog;
	}

	/** A newer release offers an update; "update" downloads it in the update service and says so. */
	@Test
	public void newerReleaseIsOfferedAndDownloaded() throws Exception {
		// Setting versionCode to 2 is what makes the release count as newer in this test.
		Screens.server().data().getJSONObject("release").put("versionCode", 2);
		SharepreferenceUtil.setGuideFlag(app, 1);
		// The file is deleted first, so reading it afterwards proves that this run wrote it.
		File apk = new File(Environment.getExternalStorageDirectory(), "ixnotix.apk");
		apk.delete();
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Dialog dialog = updateDialog("发现新版本", "更新", "取消");
		// Robolectric binds the app's real update service only while this property is set. The
		// finally block clears it so later tests are unaffected.
		System.setProperty("robolectric.bindRealServices", "true");
		try {
			dialog.findViewById(R.id.positiveButton).performClick();
			NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			// The download counts as complete when there is exactly one notification and its text
			// reports the download finished.
			Screens.waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1
					&& "新版本下载完成".equals(shadowOf(nm).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT)));
		} finally {
			System.clearProperty("robolectric.bindRealServices");
		}
		assertFalse(dialog.isShowing());
		// After the download, both the guide flag and the shortcut flag are back at 0.
		assertEquals(0, SharepreferenceUtil.getGuideFlag(app));
		assertEquals(0, SharepreferenceUtil.getCreatShortCut(app));
		assertTrue(new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8).startsWith("stand-in update package"));
		assertFalse(main.isFinishing());
	}

	/** A forced update cannot be put off; "exit" closes the app, "update" downloads it and closes. */
	@Test
	public void forcedUpdateIsUpdateOrExit() throws Exception {
		// updateType 2 makes the update forced: the dialog cannot be cancelled, and its negative
		// button reads 退出.
		Screens.server().data().getJSONObject("release").put("versionCode", 2).put("updateType", 2);
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Dialog dialog = updateDialog("发现新版本", "更新", "退出");
		assertFalse(shadowOf(dialog).isCancelable());
		// The exit button finishes MainActivity.
		dialog.findViewById(R.id.negativeButton).performClick();
		assertTrue(main.isFinishing());

		File apk = new File(Environment.getExternalStorageDirectory(), "ixnotix.apk");
		apk.delete();
		// A second MainActivity is needed because the first one has finished.
		Activity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		Dialog second = updateDialog("发现新版本", "更新", "退出");
		second.findViewById(R.id.positiveButton).performClick();
		// After this download the activity finishes by itself, so the test waits for that instead
		// of asserting at once.
		Screens.waitFor(again::isFinishing);
		assertTrue(new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8).startsWith("stand-in update package"));
		assertEquals(0, SharepreferenceUtil.getGuideFlag(app));
	}

	/** The first start of MainActivity asks the launcher for a desktop shortcut, later starts do not. */
	@Test
	public void firstStartAddsADesktopShortcut() {
		// The first start must send exactly one INSTALL_SHORTCUT broadcast, and the loop fails on
		// a second one.
		Robolectric.buildActivity(MainActivity.class).setup();
		Intent shortcut = null;
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
				assertNull("one shortcut", shortcut);
				shortcut = sent;
			}
		}
		assertNotNull(shortcut);
		assertEquals("ixnotix旅行", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		// The shortcut's intent must open LanchActivity, so a start from the desktop begins at the
		// launch screen.
		Intent opens = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(LanchActivity.class.getName(), opens.getComponent().getClassName());
		assertEquals(1, SharepreferenceUtil.getCreatShortCut(app));

		// With the record cleared and the shortcut flag now 1, a second start must send no
		// broadcast at all.
		shadowOf(app).clearBroadcastIntents();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
	}

	/** Back first closes the search overlay; then one press warns, a second one within 2 s leaves. */
	@Test
	public void doubleBackLeavesTheApp() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.findViewById(R.id.bt_search).performClick();
		// The search button opens the overlay.
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_popupwindow).getVisibility());
		// Robolectric's activity reports no focus unless told; the overlay's field has it
		shadowOf(main).setCurrentFocus(main.autoTextView);
		// The first Back only hides the overlay and shows no toast, so it does not count toward
		// leaving.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(View.GONE, main.findViewById(R.id.layout_popupwindow).getVisibility());
		assertNull(ShadowToast.getLatestToast());

		// The next press shows the warning toast, and a third press right after it finishes the
		// activity.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}
}
