/*
 * Runs MainActivity through its real lifecycle under Robolectric and checks three results: the
 * WebView's last loaded URL through its shadow, the action bar title, and the activity's jldz
 * field. start builds the activity with an optional intent and drains the main looper, so that
 * posted work such as menu refreshes has run before any assertion. assertLoadedPage also proves
 * the page is in the app's assets by opening it. The tests cover the start page, drawer sections,
 * link handling, the back key and tapped notifications.
 */
package com.bravetra.zhp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * This is the URL prefix of asset pages; assertLoadedPage strips it to get the asset path.
	 */
	private static final String ASSET = "file:///android_asset/";

	private MainActivity start(Intent intent) {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// Runs tasks queued on the main looper during setup before the caller inspects the
		// activity.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private WebView webView(MainActivity activity) {
		return (WebView) activity.findViewById(R.id.webView1);
	}

	private String title(MainActivity activity) {
		return activity.getSupportActionBar().getTitle().toString();
	}

	/** Asserts that the activity loaded url last and that the page is in the app's assets. */
	private void assertLoadedPage(MainActivity activity, String url) throws Exception {
		assertEquals(url, shadowOf(webView(activity)).getLastLoadedUrl());
		// For ASSET + "xx.htm?id=42", the substring is "xx.htm?id=42" and the split leaves
		// "xx.htm"; open throws if that asset is missing, which fails the test.
		activity.getAssets().open(url.substring(ASSET.length()).split("\\?")[0]).close();
	}

	@Test
	public void startLoadsHomePageWithJavaScript() throws Exception {
		MainActivity activity = start(null);
		assertLoadedPage(activity, ASSET + "0.htm");
		assertTrue(webView(activity).getSettings().getJavaScriptEnabled());
		assertEquals(activity.getString(R.string.app_name), title(activity));
	}

	@Test
	public void drawerSectionLoadsItsPageAndTitleOnceClosed() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		// Opening without animation leaves the drawer fully open before the row click.
		drawer.openDrawer(GravityCompat.START, false);
		ListView sections = (ListView) activity.getSupportFragmentManager()
				.findFragmentById(R.id.navigation_drawer).getView();
		// One row per entry of R.array.sections.
		assertEquals(10, sections.getCount());
		// Position 3 is the fourth row, so the page is 3.htm and the title is title_section4.
		sections.performItemClick(null, 3, 3);
		shadowOf(Looper.getMainLooper()).idle();
		assertLoadedPage(activity, ASSET + "3.htm");
		// The drawer is still sliding shut: a menu refresh now leaves the title alone.
		activity.supportInvalidateOptionsMenu();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.app_name), title(activity));

		// Closing without animation runs onDrawerClosed at once, and its menu refresh applies the
		// section title.
		drawer.closeDrawer(GravityCompat.START, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.title_section4), title(activity));

		// Rotating recreates the activity with the section's fragment; it starts again from home.
		activity = controller.recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertLoadedPage(activity, ASSET + "0.htm");
	}

	@Test
	public void linksSetTitleAndLastLocalPage() {
		MainActivity activity = start(null);
		WebView view = webView(activity);
		WebViewClient client = shadowOf(view).getWebViewClient();

		// True means the client handled the URL itself; it loads the page, sets the title and
		// records the page in jldz.
		assertTrue(client.shouldOverrideUrlLoading(view, ASSET + "2_3.htm"));
		assertEquals(activity.getString(R.string.title_section3_3), title(activity));
		assertEquals(ASSET + "2_3.htm", activity.jldz);
		assertEquals(ASSET + "2_3.htm", shadowOf(view).getLastLoadedUrl());

		// An asset page with no title of its own keeps the last title but still becomes jldz.
		client.shouldOverrideUrlLoading(view, ASSET + "nothing.htm");
		assertEquals(activity.getString(R.string.title_section3_3), title(activity));
		assertEquals(ASSET + "nothing.htm", activity.jldz);

		// A remote URL gets title_taobao, and jldz keeps the last local page.
		client.shouldOverrideUrlLoading(view, "https://shop.example/item");
		assertEquals(activity.getString(R.string.title_taobao), title(activity));
		assertEquals(ASSET + "nothing.htm", activity.jldz);
		assertEquals("https://shop.example/item", shadowOf(view).getLastLoadedUrl());
	}

	private void pressBack(MainActivity activity) {
		// Sends both down and up, as a real key press does.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backKeyWalksLocalHistoryAndLeavesRemotePages() {
		MainActivity activity = start(null);
		WebView view = webView(activity);
		ShadowWebView shadow = shadowOf(view);
		WebViewClient client = shadow.getWebViewClient();
		// The shadow keeps no history of its own, so each page followed is added as a WebView would.
		shadow.pushEntryToHistory(ASSET + "0.htm");
		client.shouldOverrideUrlLoading(view, ASSET + "2.htm");
		shadow.pushEntryToHistory(ASSET + "2.htm");
		// With history on a local page, back calls goBack once and the activity stays.
		pressBack(activity);
		assertEquals(1, shadow.getGoBackInvocations());
		assertFalse(activity.isFinishing());

		client.shouldOverrideUrlLoading(view, ASSET + "2.htm");
		shadow.pushEntryToHistory(ASSET + "2.htm");
		client.shouldOverrideUrlLoading(view, "https://shop.example/item");
		shadow.pushEntryToHistory("https://shop.example/item");
		// On a remote page, back reloads jldz instead of calling goBack, so the count stays 1 and
		// the last URL is 2.htm.
		pressBack(activity);
		assertEquals(1, shadow.getGoBackInvocations());
		assertEquals(ASSET + "2.htm", shadow.getLastLoadedUrl());
		assertFalse(activity.isFinishing());

		// With no history, back finishes the activity.
		shadow.setCanGoBack(false);
		pressBack(activity);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void tappedNotificationOpensMessagePage() throws Exception {
		// The quoted id value 42 becomes the query of xx.htm.
		MainActivity activity = start(new Intent().putExtra("custom_content", "{\"id\":\"42\"}"));
		assertLoadedPage(activity, ASSET + "xx.htm?id=42");

		// A notification without a quoted parameter and value leaves the home page.
		assertLoadedPage(start(new Intent().putExtra("custom_content", "hello")), ASSET + "0.htm");
	}
}
