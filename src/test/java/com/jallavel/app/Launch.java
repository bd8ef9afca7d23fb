package com.jallavel.app;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches JallavelActivity against the deal site's stand-in, waits for the list and
 * prints each row as the list shows it. Run with: mvn -B -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() {
		Site.start();
		JallavelActivity activity = Robolectric.buildActivity(JallavelActivity.class).setup().get();
		ListView list = Site.loadedList(activity);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			System.out.println(((TextView) row.findViewById(R.id.webView_deal_item)).getText() + "\n    "
					+ ((TextView) row.findViewById(R.id.item_description)).getText());
		}
	}
}
