package com.jallavel.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import dealsite.DealSite;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;

/** Starts the deal site's stand-in and waits for the app's background loads. */
final class Site {

	/** Starts the stand-in on port 80 unless it runs already. */
	static void start() {
		try {
			DealSite.start();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper until done holds, for at most ten seconds. */
	static void waitFor(BooleanSupplier done) {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** Waits until the load that the progress dialog stands for has ended, and gives the list. */
	static ListView loadedList(JallavelActivity activity) {
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return (ListView) activity.findViewById(R.id.listView_deals);
	}
}
