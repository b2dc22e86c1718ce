/*
 * Drives the contact list and contact editor, the photo picker, the travel tools grid and the web
 * page screen under Robolectric. setUp logs a user in on the application before any screen starts,
 * and the contact tests check the server's own contact list through Screens.api alongside what the
 * screen shows. The web page test plays the WebView engine's part by calling the page's chrome and
 * view clients and pushing history entries itself, then checks the progress bar, title, share
 * panel and back button.
 */
package com.ixnotix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.Screens;
import com.ixnotix.picturecache.BitmapLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The ui-only tool screens: frequent contacts, the photo picker, the travel tools and the web page screen. */
@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest {
	/**
	 * Id the contact list is fetched under; the user logged in by setUp is expected to have it.
	 */
	private static final String USER = "10001";
	private Application app;

	@Before
	public void setUp() throws Exception {
		Screens.server().reset();
		// Logging in on the application rather than on one activity lets every screen built in a
		// test see the same user.
		app = RuntimeEnvironment.getApplication();
		Screens.logIn(app, Screens.server().user("13800000000"));
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/**
	 * Reads the server's contact list directly, so checks see what was stored and not only what a
	 * screen drew.
	 */
	private static JSONArray contacts() throws Exception {
		return Screens.api("muser/contactslist", "userID", USER).getJSONArray("data");
	}

	@Test
	public void contactsListAndDelete() throws Exception {
		ConstantPepleActivity screen = Robolectric.buildActivity(ConstantPepleActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.people_listview);
		// The list starts with two contacts; the adapter is null until they load.
		Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		String shown = Screens.text(screen);
		assertTrue(shown, shown.contains("李雷") && shown.contains("13900000002") && shown.contains("hanmeimei@example.com"));

		View row = list.getAdapter().getView(0, null, list);
		// The long-click listener is called directly for row 0; the confirm dialog's positive
		// button then deletes it.
		list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		Screens.waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertFalse(Screens.text(screen).contains("李雷"));
		// One contact is left on the server and it is the second one, so the first row was the one
		// removed.
		assertEquals(1, contacts().length());
		assertEquals("韩梅梅", contacts().getJSONObject(0).getString("name"));
	}

	@Test
	public void addAndEditContact() throws Exception {
		ConstantPeopleEditActivity add = Robolectric.buildActivity(ConstantPeopleEditActivity.class).setup().get();
		((TextView) add.findViewById(R.id.nameTv)).setText("王芳");
		((TextView) add.findViewById(R.id.phoneNum_tv)).setText("1390000000");
		((TextView) add.findViewById(R.id.emailTv)).setText("wangfang@example.com");
		// The same button saves the contact; a ten-digit phone number is refused with a toast.
		add.findViewById(R.id.tv_into_travel_box).performClick();
		assertEquals("请输入正确格式的手机号", ShadowToast.getTextOfLatestToast());
		((TextView) add.findViewById(R.id.phoneNum_tv)).setText("13900000003");
		add.findViewById(R.id.tv_into_travel_box).performClick();
		// The screen finishes once the add succeeds; the new contact is third, after the two
		// already there.
		Screens.waitFor(add::isFinishing);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		assertEquals("王芳", contacts().getJSONObject(2).getString("name"));

		// edit: a tap on the contact in the list opens it filled in
		ConstantPepleActivity list = Robolectric.buildActivity(ConstantPepleActivity.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.people_listview);
		Screens.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
		// Row 2 is the contact just added; the tap opens the editor with it filled in.
		rows.performItemClick(rows.getAdapter().getView(2, null, rows), 2, 2);
		Activity edit = Screens.next(list);
		assertEquals("编辑常用联系人", text(edit, R.id.tv_title));
		assertEquals("13900000003", text(edit, R.id.phoneNum_tv));
		((TextView) edit.findViewById(R.id.emailTv)).setText("fang.wang@example.com");
		edit.findViewById(R.id.tv_into_travel_box).performClick();
		Screens.waitFor(edit::isFinishing);
		assertEquals("fang.wang@example.com", contacts().getJSONObject(2).getString("email"));
		// Saving an edit changes the third contact's e-mail and adds none, so the count stays at
		// three.
		assertEquals(3, contacts().length());
	}

	@Test
	public void pickPhotosUpToTheCount() {
		for (String path : new String[] {"DCIM/a.jpg", "DCIM/b.jpg", "Pictures/c.jpg"}) {
			ContentValues photo = new ContentValues();
			// Each path is split at its first slash, e.g. "DCIM/a.jpg" gives RELATIVE_PATH "DCIM/"
			// and DISPLAY_NAME "a.jpg".
			photo.put(MediaStore.Images.Media.RELATIVE_PATH, path.substring(0, path.indexOf('/') + 1));
			photo.put(MediaStore.Images.Media.DISPLAY_NAME, path.substring(path.indexOf('/') + 1));
			photo.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
		}
		// can_add_image_size caps the selection at two; the finish button shows selected/allowed,
		// starting at 0/2.
		Intent intent = new Intent(app, ImageChooseActivity.class).putExtra("can_add_image_size", 2);
		ImageChooseActivity screen = Robolectric.buildActivity(ImageChooseActivity.class, intent).setup().get();
		GridView grid = (GridView) screen.findViewById(R.id.gridview);
		Button finish = (Button) screen.findViewById(R.id.finish_btn);
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("完成(0/2)", finish.getText().toString());
		// Taps all three photos: the first two are selected and the third is refused with a toast,
		// leaving 2/2.
		for (int i = 0; i < 3; i++) {
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
		}
		assertEquals("最多只能选择2张图片", ShadowToast.getTextOfLatestToast());
		assertEquals("完成(2/2)", finish.getText().toString());

		finish.performClick();
		// Finish starts the evaluation screen and leaves the choice in BitmapLoader.selectedItems
		// in tap order, so index 1 is b.jpg.
		Intent back = shadowOf(screen).getNextStartedActivity();
		assertEquals(OrderEvaluateEditActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(2, BitmapLoader.selectedItems.size());
		assertEquals("b.jpg", BitmapLoader.selectedItems.get(1).name);
	}

	@Test
	public void travelToolOpensItsPage() {
		TravelToolsActivity screen = Robolectric.buildActivity(TravelToolsActivity.class).setup().get();
		ViewGroup cells = (ViewGroup) screen.findViewById(R.id.layout_cell);
		// Six tool cells; cell 2 is the weather tool, and the page it opens gets that label as
		// title and toolUrls[2] as address.
		assertEquals(6, cells.getChildCount());
		assertEquals("天气", text(cells.getChildAt(2), R.id.textview));
		cells.getChildAt(2).performClick();
		Intent page = shadowOf(screen).getNextStartedActivity();
		assertEquals(WebviewAllActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("天气", page.getStringExtra("title"));
		assertEquals(TravelToolsActivity.toolUrls[2], page.getStringExtra("url"));
	}

	@Test
	public void webPageWithHistoryAndShare() {
		// The shareplatform parameter of the page address picks which share targets the panel
		// offers.
		String url = "http://api.travel.example/page/1001?id=1&shareplatform=1,3";
		Intent intent = new Intent(app, WebviewAllActivity.class).putExtra("title", "旅行清单").putExtra("url", url);
		WebviewAllActivity screen = Robolectric.buildActivity(WebviewAllActivity.class, intent).setup().get();
		WebView web = (WebView) screen.findViewById(R.id.webview);
		ProgressBar progress = (ProgressBar) screen.findViewById(R.id.pro_bar_hor);
		assertEquals("旅行清单", text(screen, R.id.tv_title));
		// The title comes from the intent and the address is loaded exactly as given.
		assertEquals(url, shadowOf(web).getLastLoadedUrl());

		// the share panel offers the targets the address names: 1 moments, 3 weibo
		screen.findViewById(R.id.tv_into_travel_box).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.share_layout_all).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.friendcircle).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.weibo).getVisibility());
		// Targets the address does not name stay hidden.
		assertEquals(View.GONE, screen.findViewById(R.id.weixin).getVisibility());
		screen.findViewById(R.id.weibo).performClick();
		// Sharing before the page has loaded only raises a toast; the share count is taken
		// afterwards.
		assertEquals("网页加载中…", ShadowToast.getTextOfLatestToast());

		// the page loads (Robolectric's WebView draws nothing: its engine's calls are made here)
		shadowOf(web).pushEntryToHistory(url);
		// Partial progress shows the bar with that value; at 100 it hides, and the page's own
		// title replaces the one from the intent.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
		assertEquals(View.VISIBLE, progress.getVisibility());
		assertEquals(40, progress.getProgress());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		shadowOf(web).getWebChromeClient().onReceivedTitle(web, "普吉岛行程");
		assertEquals(View.GONE, progress.getVisibility());
		assertEquals("普吉岛行程", text(screen, R.id.tv_title));

		UMSocialService share = UMServiceFactory.getUMSocialService("com.umeng.share");
		int before = share.getShares().size();
		screen.findViewById(R.id.weibo).performClick();
		// Once loaded, one tap records exactly one share, to Sina Weibo, with the page title and
		// the original address.
		assertEquals(before + 1, share.getShares().size());
		UMSocialService.Share last = share.getShares().get(before);
		assertEquals(SHARE_MEDIA.SINA, last.platform);
		assertEquals("普吉岛行程", last.title);
		assertEquals(url, last.url);

		// a link within the page, then back through the history, then out
		String link = "http://api.travel.example/page/1002";
		// The view client is asked about the link first, then the test adds the history entry as
		// the engine would.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
		shadowOf(web).pushEntryToHistory(link);
		assertEquals(link, shadowOf(web).getLastLoadedUrl());
		// With history to go back to, back returns the WebView to the first address and keeps the
		// screen open; the next back, with nothing left, finishes it.
		screen.findViewById(R.id.image_back).performClick();
		assertEquals(url, web.getOriginalUrl());
		assertFalse(screen.isFinishing());
		screen.findViewById(R.id.image_back).performClick();
		assertTrue(screen.isFinishing());
	}
}
