/*
 * Robolectric tests of the main deal list against the local DealSite server: front-page rows,
 * category and coupon modes, refresh, taps, and a page that fails to load. Each test starts from a
 * loaded front page. Every button click goes through click, so the next check sees the list after
 * the load it started has ended.
 */
package com.jallavel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JallavelActivityTest {

	private JallavelActivity activity;
	private ListView list;

	@Before
	public void start() {
		Site.start();
		activity = Robolectric.buildActivity(JallavelActivity.class).setup().get();
		list = Site.loadedList(activity);
	}

	private View row(int i) {
		return list.getAdapter().getView(i, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks the view, waits for the progress dialog to close, then takes the list again. A click
	 * that starts no load returns at once, since the latest dialog is already closed.
	 */
	private void click(int id) {
		activity.findViewById(id).performClick();
		list = Site.loadedList(activity);
	}

	@Test
	public void startShowsFrontPageDeals() {
		// The front page lists all six of the server's deals.
		assertEquals(6, list.getAdapter().getCount());
		View first = row(0);
		assertEquals("Laptop 15.6in 16GB for $499", text(first, R.id.webView_deal_item));
		assertEquals("Save $200, free shipping.", text(first, R.id.item_description));
		// Row 2 is the expired TV deal, whose description is replaced by "Expired" in red.
		TextView expired = (TextView) row(2).findViewById(R.id.item_description);
		assertEquals("Expired", expired.getText().toString());
		assertEquals(Color.RED, expired.getCurrentTextColor());

		ImageView picture = (ImageView) first.findViewById(R.id.imageView_pic);
		assertEquals(View.VISIBLE, picture.getVisibility());
		Site.waitFor(() -> picture.getDrawable() != null);
		// The server's pictures are 120 wide, so a width of 60 shows that the row asked
		// ImageDownloader for a scaled picture.
		assertEquals(60, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void categoryLoadsItsPage() {
		// The computer category is node 3001 on the server, which holds deals 101 and 106, the
		// mouse coming second.
		click(R.id.radioButton_computer);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Wireless mouse $12", text(row(1), R.id.webView_deal_item));
	}

	@Test
	public void couponsHideCategoriesAndDealsBringThemBack() {
		View categories = activity.findViewById(R.id.radioGroup_category_content_type);
		// Cameras is chosen before coupons so that going back to deals can show the category is
		// kept; the list then holds only camera deal 102.
		click(R.id.radioButton_cameras);
		click(R.id.radioButton_coupon);
		assertEquals(View.GONE, categories.getVisibility());
		assertEquals(3, list.getAdapter().getCount());
		View coupon = row(0);
		assertEquals("Shoe Store", text(coupon, R.id.webView_deal_item));
		assertEquals("20% off with code WALK20", text(coupon, R.id.item_description));
		// Coupons have no image URL, so the picture is made invisible but keeps its space in the
		// row.
		assertEquals(View.INVISIBLE, coupon.findViewById(R.id.imageView_pic).getVisibility());

		click(R.id.radioButton_deals);
		assertEquals(View.VISIBLE, categories.getVisibility());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Mirrorless camera kit $599", text(row(0), R.id.webView_deal_item));
	}

	@Test
	public void refreshReloadsTheChosenMode() {
		// The TV category holds only the expired deal 103.
		click(R.id.radioButton_tvs);
		Object before = list.getAdapter().getItem(0);
		click(R.id.button_refresh);
		assertEquals(1, list.getAdapter().getCount());
		// A refresh builds new item objects, which shows the page was fetched again and not
		// reused.
		assertNotSame(before, list.getAdapter().getItem(0));
		// The trailing space is left over from the text between the title's closing tags and the
		// Expired mark.
		assertEquals("55in 4K TV $299 ", text(row(0), R.id.webView_deal_item));

		click(R.id.radioButton_coupon);
		before = list.getAdapter().getItem(0);
		click(R.id.button_refresh);
		assertEquals(3, list.getAdapter().getCount());
		assertNotSame(before, list.getAdapter().getItem(0));
	}

	@Test
	public void tapOpensDealButNotCoupon() {
		list.performItemClick(row(1), 1, 1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(DealDetailViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://dealsea.com/view-deal/102", intent.getStringExtra("url"));
		// The title extra still carries the closing tags that follow it in the list markup.
		assertEquals("Mirrorless camera kit $599</a></strong>", intent.getStringExtra("title"));

		click(R.id.radioButton_coupon);
		list.performItemClick(row(0), 0, 0);
		// A coupon has no URL, so tapping it starts nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void failedPageKeepsPreviousList() throws Exception {
		ListAdapter adapter = list.getAdapter();
		Object first = adapter.getItem(0);
		// Points the private page URL at a path the server answers with 404, then refreshes.
		Field pageurl = JallavelActivity.class.getDeclaredField("pageurl");
		pageurl.setAccessible(true);
		pageurl.set(activity, "http://dealsea.com/no-such-page");
		click(R.id.button_refresh);
		// The failed load leaves the same adapter, count and items in place, and taps still open
		// the earlier deals.
		assertSame(adapter, list.getAdapter());
		assertEquals(6, adapter.getCount());
		assertSame(first, adapter.getItem(0));

		list.performItemClick(row(0), 0, 0);
		assertEquals("http://dealsea.com/view-deal/101", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
	}
}
