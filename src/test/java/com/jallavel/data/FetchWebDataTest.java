/*
 * Tests of FetchWebData's static page parsers against pages from the local DealSite server: deal
 * lists, a deal's content and comments, the comment form's code picture, and the coupon list.
 */
package com.jallavel.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dealsite.DealSite;

import java.util.HashMap;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FetchWebDataTest {

	@BeforeClass
	public static void site() throws Exception {
		// The result of start is ignored, so a server already running in this JVM, or anything
		// else holding port 80, serves these tests.
		DealSite.start();
	}

	@Test
	public void parseDealsReadsEachKindOfDealbox() {
		// The server ignores the page query on its root path and returns all six deals.
		List<DealseaItem> deals = FetchWebData.parseDeals("http://dealsea.com/?page=1");
		assertEquals(6, deals.size());

		DealseaItem described = deals.get(0);
		assertEquals("http://dealsea.com/view-deal/101", described.getURL());
		// The parsed title includes the closing tags that follow it in the markup.
		assertEquals("Laptop 15.6in 16GB for $499</a></strong>", described.getTitle());
		assertEquals("Save $200, free shipping.", described.getDescription());
		assertFalse(described.isExpired());
		// A relative picture path is completed with the site's host, while deal 102's absolute URL
		// comes back unchanged.
		assertEquals("http://dealsea.com/pic/101.png", described.getImageUrl());

		assertEquals("http://localhost/pic/102.png", deals.get(1).getImageUrl());

		DealseaItem expired = deals.get(2);
		assertTrue(expired.isExpired());
		// For an expired deal the title also keeps the space before the Expired mark.
		assertEquals("55in 4K TV $299</a></strong> ", expired.getTitle());

		DealseaItem bare = deals.get(3);
		assertFalse(bare.isExpired());
		assertEquals("Shampoo 3-pack $9</a></strong>", bare.getTitle());
		// Deal 104 has no description on the server, so its box has no text after the title and
		// the parser gives an empty string.
		assertEquals("", bare.getDescription());
	}

	@Test
	public void parseDealDetailCutsContentAndComments() {
		HashMap<String, String> detail = FetchWebData.parseDealDetail("http://dealsea.com/view-deal/101");
		// Content is the markup between the heading's rule and the deal-end marker. Comments run
		// from the Comments heading up to the add-comment block, one line each.
		assertEquals("\n<p>Save $200, free shipping.</p>\n<p><img src=\"/pic/101.png\" /></p>\n", detail.get("content"));
		assertEquals("<p><b>sam</b>: Same price as <a href=\"http://dealsea.com/view-deal/106\">the mouse deal</a> last week.</p>\n"
				+ "<p><b>lee</b>: Bought one, it came in two days.</p>\n", detail.get("comments"));
		// Deal 105 has no comments, which gives an empty string rather than null.
		assertEquals("", FetchWebData.parseDealDetail("http://dealsea.com/view-deal/105").get("comments"));
	}

	@Test
	public void parseValidateImageUrlGivesTheCodeImageAndItsConfirmId() {
		String url = FetchWebData.parseValidateImageUrl();
		assertTrue(url, url.matches("http://dealsea\\.com/icap\\.php\\?id=\\d+"));
		// Size -1 keeps the picture unscaled, and the server draws code pictures 110 wide.
		assertEquals(110, ImageDownloader.downloadBitmap(url, -1).getWidth());
	}

	@Test
	public void parseCouponsReadsSiteAndDetail() {
		List<DealseaItem> coupons = FetchWebData.parseCoupons("http://dealsea.com/coupons/");
		assertEquals(3, coupons.size());
		assertEquals("Shoe Store", coupons.get(0).getTitle());
		// The coupon description keeps its inline markup, and coupons carry no URL or image URL.
		assertEquals("20% off with code <b>WALK20</b>", coupons.get(0).getDescription());
		assertNull(coupons.get(0).getURL());
		assertNull(coupons.get(0).getImageUrl());
	}
}
