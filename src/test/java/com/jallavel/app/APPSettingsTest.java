/*
 * Robolectric tests of the settings screen. The main screen's options menu starts APPSettings. The
 * click-to-play checkbox rewrites its summary, and a fresh APPSettings finds it still checked. The
 * version and review entries carry fixed texts and a store intent.
 */
package com.jallavel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.view.Window;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class APPSettingsTest {

	@Test
	public void menuOpensSettings() {
		Site.start();
		JallavelActivity main = Robolectric.buildActivity(JallavelActivity.class).setup().get();
		// Waits until the first deal list has loaded and its progress dialog is closed before the
		// menu is used.
		Site.loadedList(main);
		// Runs the options-menu item whose id is 0; true means the activity handled it, and the
		// intent it started must name APPSettings.
		assertTrue(main.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, 0, 0));
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(APPSettings.class.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void toggleChangesSummaryAndIsKept() {
		ActivityController<APPSettings> controller = Robolectric.buildActivity(APPSettings.class).setup();
		APPSettings settings = controller.get();
		CheckBoxPreference play = (CheckBoxPreference) settings.findPreference("clicktoplay");
		assertEquals("Click to play: Off", play.getSummary().toString());

		ListView list = settings.getListView();
		// Row 2 of the preference list is the click-to-play checkbox, and clicking that row
		// toggles it as a tap would.
		int position = 2;
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		assertEquals("Click to play: On", play.getSummary().toString());
		// The first screen is destroyed before a second is built, so the checked state seen next
		// must come from stored preferences and not from the old instance.
		controller.pause().stop().destroy();

		settings = Robolectric.buildActivity(APPSettings.class).setup().get();
		play = (CheckBoxPreference) settings.findPreference("clicktoplay");
		assertTrue(play.isChecked());
		assertEquals("Click to play: On", play.getSummary().toString());
	}

	@Test
	public void showsVersionAndReviewLink() {
		APPSettings settings = Robolectric.buildActivity(APPSettings.class).setup().get();
		assertEquals("Version 1.0", settings.findPreference("appversion").getSummary().toString());
		Intent review = settings.findPreference("reviewme").getIntent();
		assertEquals(Intent.ACTION_VIEW, review.getAction());
		assertEquals("market://details?id=com.jallavel.app", review.getDataString());
	}
}
