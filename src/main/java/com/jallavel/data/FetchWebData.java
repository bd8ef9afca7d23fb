/*
 * Scrapes the site's HTML for deal listings, coupon listings, deal detail pages and the address of
 * the comment form's verification image. parseDeals and parseCoupons clean a whole page into a
 * tree with the one shared HtmlCleaner and pick elements by class. parseDealDetail and
 * parseValidateImageUrl fetch raw text through the shared HTTPManager and cut it apart by string
 * offsets. Every method swallows its exceptions, so a failed parse yields null, an empty or
 * partial map, or the items read before the failure.
 */
package com.jallavel.data;

import android.util.Log;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;

public class FetchWebData {

	private static final String TAG = "FetchWebData";

	public static enum TOPTYPE {
		TOP_TOPS, TOP_TOP10, TOP_BOARDS, TOP_MY_POSTER
	};

	/**
	 * One static cleaner serves both tree-based parsers, so every caller of this class uses the
	 * same instance.
	 */
	private static HtmlCleaner htmlCleaner = new HtmlCleaner();

	/**
	 * Builds an absolute address from the first "/icap" path in the comment page up to the next
	 * double quote. Returns null when the page can't be fetched or lacks that path, because the -1
	 * index makes substring throw.
	 */
	public static String parseValidateImageUrl(){
		String validateImageUrl = null;
		try {
			String addcommentPage = HTTPFactory.getHTTPManager().httpGetRequest(
					"http://dealsea.com/comment.php");
			int startpos = addcommentPage.indexOf("/icap");
			int endpos = addcommentPage.indexOf("\"", startpos);
			validateImageUrl = new String(addcommentPage.substring(startpos, endpos));
			validateImageUrl = "http://dealsea.com" + validateImageUrl;
		} catch (Exception e) {
		}
		return validateImageUrl;		
	}
	
	public static HashMap<String, String> parseDealDetail(String url) {

		// A null page makes the first indexOf throw, so an unreachable address yields an empty
		// map.
		String page = HTTPFactory.getHTTPManager()
				.httpGetRequest(url);
		HashMap<String, String> mapDetail = new HashMap<String, String>();

		try {

			int startPos, endPos, curPos;

			// find the deal content, the first description
			String searchDeal = "<div class=\"col1\">";
			startPos = page.indexOf(searchDeal);
			detailsSearchDeal: {
				String searchDetailsHead = "<hr";
				startPos = page.indexOf(searchDetailsHead, startPos);
				String searchDetailsTail = "<!--";
				endPos = page.indexOf(searchDetailsTail, startPos);
				// The content runs from 13 characters past the first "<hr" after the col1 div up
				// to the next HTML comment opener.
				String description = new String(page.substring(startPos
						+ 13, endPos));
				mapDetail.put("content", description);

				curPos = endPos;
			}

			// find the comments, the rest description
			String searchComments = ">Comments:<";
			// The search for the comments heading starts 100 characters past the end of the
			// content.
			startPos = page.indexOf(searchComments, curPos + 100);
			detailsSearchComments: {
				String searchCommentsTail = "<span class=";
				endPos = page.indexOf(searchCommentsTail, startPos);
				String comments = new String(page.substring(startPos
						+ 16, endPos));
				// A slice under 90 characters counts as no comments; otherwise its last 80
				// characters are dropped, so a 200-character slice keeps its first 120.
				if (comments.length() < 90) {
					mapDetail.put("comments", "");
				} else {
					comments = comments.substring(0, comments.length() - 80);
					mapDetail.put("comments", comments);
				}
			}
		} catch (Exception e) {
		}
		return mapDetail;
	}

	public static List<DealseaItem> parseDeals(String urlDeal) {
		List<DealseaItem> items = new ArrayList<DealseaItem>();

		try {
			// Any exception ends the whole loop, so deals parsed before a malformed box are still
			// returned.
			TagNode node = htmlCleaner.clean(new URL(urlDeal));

			TagNode[] deals = node.getElementsByAttValue("class", "dealbox",
					true, true);

			for (TagNode pn : deals) {

				String dealbox = htmlCleaner.getInnerHtml(pn);
				DealseaItem dsm = new DealseaItem();

				// image url
				int startPos = dealbox.indexOf("src=");
				int endPos = dealbox.indexOf("\"", startPos + 8);
				// Offset 5 skips the five characters src=" to reach the image address; relative
				// addresses starting with a slash get the site host prepended.
				String imageUrl = new String(dealbox.substring(startPos + 5,
						endPos));

				if (imageUrl.startsWith("/")) {
					imageUrl = "http://dealsea.com" + imageUrl;
					dsm.setImageUrl(imageUrl);
				} else {
					dsm.setImageUrl(imageUrl);
				}

				// URL and title
				startPos = dealbox.indexOf("<strong>", endPos);
				startPos = dealbox.indexOf("=", startPos);
				endPos = dealbox.indexOf("\">", startPos);

				// The link starts two characters past the first '=' after <strong>, which skips
				// =", and ends at the next ">.
				String detailUrl = new String(dealbox.substring(startPos + 2,
						endPos));
				detailUrl = "http://dealsea.com" + detailUrl;
				dsm.setURL(detailUrl);

				startPos = endPos + 2;

				endPos = dealbox.indexOf("strong>", endPos);

				int tempendPos = dealbox.indexOf("<br />", endPos);
				// The marker after the closing strong tag decides the shape. A line break means a
				// title plus a description up to the next <p>. A span means an expired deal with
				// no description set. Neither means the title runs to the end of the box.
				if (tempendPos > 0) {
					// title followed by a line break and the description
					dsm.setExpired(false);
					endPos = tempendPos;

					String title = new String(dealbox.substring(startPos, endPos));
					dsm.setTitle(title);

					// Skips the six characters of <br />.
					startPos = endPos + 6;
					endPos = dealbox.indexOf("<p>", startPos);
					String mainBody = new String(dealbox.substring(startPos,
							endPos));
					dsm.setDescription(mainBody);

				} else {

					tempendPos = dealbox.indexOf("<span", endPos);
					if (tempendPos != -1) {
						// title followed by a span: the deal is expired
						String title = new String(dealbox.substring(startPos, tempendPos));
						dsm.setTitle(title);
						dsm.setExpired(true);

					} else {
						// title only, without description
						tempendPos = dealbox.length();
						String title = new String(dealbox.substring(startPos,
								tempendPos));
						dsm.setTitle(title);
						dsm.setExpired(false);

						dsm.setDescription("");
					}

				}

				items.add(dsm);
			}
		} catch (Exception e) {
			android.util.Log.i(TAG, "parseDeals error: " + e.toString());
		}
		return items;
	}

	public static List<DealseaItem> parseCoupons(String urlDeal) {
		List<DealseaItem> items = new ArrayList<DealseaItem>();

		try {
			TagNode node = htmlCleaner.clean(new URL(urlDeal));

			TagNode[] deals = node.getElementsByAttValue("class", "coupon",
					true, true);

			for (TagNode pn : deals) {

				DealseaItem dsm = new DealseaItem();
				TagNode nn;
				
				// A coupon box without a site or detail element leaves nn null, and the resulting
				// exception ends parsing with the coupons read so far.
				nn = pn.findElementByAttValue("class", "site", true, true);
				dsm.setTitle(nn.getText().toString());

				nn = pn.findElementByAttValue("class", "detail", true, true);
				dsm.setDescription(htmlCleaner.getInnerHtml(nn));
				
				dsm.setImageUrl(null);
				dsm.setExpired(false);
				
				
				items.add(dsm);
			}
		} catch (Exception e) {
			android.util.Log.i(TAG, "parseDeals error: " + e.toString());
		}
		return items;
	}

}
