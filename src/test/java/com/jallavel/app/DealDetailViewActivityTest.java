/*
 * Robolectric tests of the deal detail screen against the local DealSite server. They cover a
 * tapped deal's title, page content and linked comments, a page that can't be read, the back and
 * share buttons, and the comment dialog with its verification code. Content, comments and the code
 * picture arrive off the UI thread. Each check that needs them first runs the main looper through
 * Site.waitFor, and both helpers return only after that wait.
 */
package com.jallavel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import dealsite.DealSite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DealDetailViewActivityTest {

	/**
	 * Opens the screen for deal id the way the list does, with "</a></strong>" after the title,
	 * and returns once the web view has received its content.
	 */
	private DealDetailViewActivity open(int id, String title) {
		Site.start();
		Intent intent = new Intent().putExtra("url", "http://dealsea.com/view-deal/" + id).putExtra("title", title + "</a></strong>");
		DealDetailViewActivity activity = Robolectric.buildActivity(DealDetailViewActivity.class, intent).setup().get();
		WebView web = (WebView) activity.findViewById(R.id.webView_deal);
		Site.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		return activity;
	}

	private static String text(DealDetailViewActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void tappedDealShowsTitleContentAndLinkedComments() {
		Site.start();
		JallavelActivity main = Robolectric.buildActivity(JallavelActivity.class).setup().get();
		ListView list = Site.loadedList(main);
		for (int i = 0; i < list.getAdapter().getCount(); i++) list.getAdapter().getView(i, null, list);
		// Taps row 0, the laptop deal 101, so its URL and title go into the started intent.
		list.performItemClick(null, 0, 0);
		Intent tapped = shadowOf(main).getNextStartedActivity();
		// Only create runs, so the checks below see what onCreate sets at once: the title without
		// its tag tail, and no web content yet.
		DealDetailViewActivity activity = Robolectric.buildActivity(DealDetailViewActivity.class, tapped).create().get();

		assertEquals("Laptop 15.6in 16GB for $499", text(activity, R.id.deal_detail_title));
		WebView web = (WebView) activity.findViewById(R.id.webView_deal);
		assertNull("fetched on the UI thread", shadowOf(web).getLastLoadDataWithBaseURL());
		Site.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<p>Save $200, free shipping.</p>"));
		TextView comments = (TextView) activity.findViewById(R.id.comments_list_text);
		// Each server comment such as "<p><b>sam</b>: ...</p>" is shown as "name: text", with a
		// blank line between comments.
		assertEquals("sam: Same price as the mouse deal last week.\n\nlee: Bought one, it came in two days.",
				comments.getText().toString().trim());
		URLSpan[] links = ((Spanned) comments.getText()).getSpans(0, comments.length(), URLSpan.class);
		// The link inside sam's comment stays a clickable link to deal 106.
		assertEquals("http://dealsea.com/view-deal/106", links[0].getURL());
	}

	@Test
	public void unreadablePageShowsNoComments() {
		// No deal 999 exists, so the server answers 404. The web view still gets content, which
		// open waits for, but no comments are shown.
		DealDetailViewActivity activity = open(999, "Removed deal");
		assertEquals("", text(activity, R.id.comments_list_text));
	}

	@Test
	public void backClosesTheScreen() {
		DealDetailViewActivity activity = open(105, "Winter jacket 50% off");
		activity.findViewById(R.id.nav_back_button).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shareSendsTitleUrlVersionAndStoreLink() {
		// Share opens a chooser around a send intent. Its body holds the deal URL on its own line,
		// then the version followed by the store link.
		DealDetailViewActivity activity = open(105, "Winter jacket 50% off");
		activity.findViewById(R.id.button_share).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Send mail...", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Winter jacket 50% off", send.getStringExtra(Intent.EXTRA_SUBJECT));
		String body = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(body.contains("http://dealsea.com/view-deal/105\n"));
		assertTrue(body.contains("Version 1.0\nmarket://details?id=com.jallavel.app"));
	}

	private Dialog openCommentDialog(DealDetailViewActivity activity) {
		activity.findViewById(R.id.button_add_comment).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ImageView code = (ImageView) dialog.findViewById(R.id.post_reply_verify_code_img);
		// The code picture is downloaded in the background, so this waits for its bitmap before
		// the form is used.
		Site.waitFor(() -> code.getDrawable() != null && ((BitmapDrawable) code.getDrawable()).getBitmap() != null);
		return dialog;
	}

	private static void submit(Dialog dialog, String comment, String code) {
		((EditText) dialog.findViewById(R.id.comment_txt)).setText(comment);
		((EditText) dialog.findViewById(R.id.verify_code_txt)).setText(code);
		dialog.findViewById(R.id.post_reply_btn_submit).performClick();
	}

	@Test
	public void commentNeedsTheRightCodeThenShows() {
		DealDetailViewActivity activity = open(104, "Shampoo 3-pack $9");
		// Comments posted to the server stay on its deal for the rest of the JVM run. Deal 104
		// therefore starts empty only while no earlier test has posted to it; the other tests here
		// open 105.
		assertEquals("", text(activity, R.id.comments_list_text));
		Dialog dialog = openCommentDialog(activity);

		submit(dialog, "Smells nice, good price.", "wrong");
		// The server rejects the wrong code and the screen answers with an alert, leaving the
		// comment dialog open for another try.
		Site.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Code does not match. Please try again.", shadowOf(alert).getMessage().toString());
		assertTrue(dialog.isShowing());

		// lastCode gives the code of the most recent picture, which the server made for this
		// dialog's form. The server compares the submitted code ignoring case and surrounding
		// spaces.
		submit(dialog, "Smells nice, good price.", DealSite.lastCode());
		// The dialog is still open right after the click, so the post runs off the UI thread and
		// the dialog closes only once it succeeds. The server names the poster "guest".
		assertTrue("posted on the UI thread", dialog.isShowing());
		Site.waitFor(() -> text(activity, R.id.comments_list_text).trim().equals("guest: Smells nice, good price."));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void cancelClosesTheCommentDialog() {
		DealDetailViewActivity activity = open(105, "Winter jacket 50% off");
		Dialog dialog = openCommentDialog(activity);
		dialog.findViewById(R.id.post_reply_btn_cancel).performClick();
		assertFalse(dialog.isShowing());
	}
}
