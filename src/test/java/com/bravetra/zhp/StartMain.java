/*
 * Starts MainActivity as MainActivityTest does and prints the title, the loaded page and each
 * drawer row instead of asserting, so it fails only if startup throws.
 */
package com.bravetra.zhp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start on its host here: Robolectric creates, starts, resumes and shows MainActivity,
 * and this prints what the screen shows. Run it with -Dtest=StartMain (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
public class StartMain {
	@Test
	public void start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Drains queued work so the title and page are final before printing.
		shadowOf(Looper.getMainLooper()).idle();
		WebView webView = (WebView) activity.findViewById(R.id.webView1);
		System.out.println("Title: " + activity.getSupportActionBar().getTitle());
		System.out.println("Page:  " + shadowOf(webView).getLastLoadedUrl());
		ListAdapter sections = ((ListView) activity.getSupportFragmentManager()
				.findFragmentById(R.id.navigation_drawer).getView()).getAdapter();
		// Rows print with their positions, which are the numbers a click on them passes to the
		// activity.
		for (int i = 0; i < sections.getCount(); i++) {
			System.out.println("Drawer " + i + ": " + sections.getItem(i));
		}
	}
}
