/*
 * Tests of the shared HTTPManager against the local DealSite server. They check URLs on a found
 * page, on a 404 and on a port with nothing listening, and that clearing empties the cookies that
 * requests collect.
 */
package com.jallavel.data;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dealsite.DealSite;

import java.lang.reflect.Field;

import org.apache.http.client.CookieStore;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HTTPManagerTest {

	@BeforeClass
	public static void site() throws Exception {
		DealSite.start();
	}

	@Test
	public void isValidUrlIsFalseOn404OrNoResponse() {
		HTTPManager http = HTTPFactory.getHTTPManager();
		assertTrue(http.isValidUrl("http://dealsea.com/view-deal/101"));
		assertFalse(http.isValidUrl("http://dealsea.com/no-such-page"));
		// Nothing listens on port 1, so the request gets no response at all.
		assertFalse(http.isValidUrl("http://localhost:1/"));
	}

	@Test
	public void clearCookiesEmptiesTheStoreThatRequestsUse() throws Exception {
		HTTPManager http = HTTPFactory.getHTTPManager();
		// The server's comment form sets a session cookie, which lands in HTTPManager's cookie
		// store.
		http.httpGetRequest("http://dealsea.com/comment.php");
		Field field = HTTPManager.class.getDeclaredField("cookieStore");
		field.setAccessible(true);
		// Reading the field with a null object works only because cookieStore is static;
		// clearCookies must empty that same store.
		CookieStore cookies = (CookieStore) field.get(null);
		assertFalse(cookies.getCookies().isEmpty());
		http.clearCookies();
		assertTrue(cookies.getCookies().isEmpty());
	}
}
