/*
 * Stand-in for the deal site that the app reads (the host in its URLs), which cannot be reached
 * here. A small server on 127.0.0.1:80 that makes every page from the deals, coupons and comments
 * it holds: the front page, the category pages, the coupon page, each deal's page, comment.php
 * with its verification image, and the deals' pictures. Anything else is 404.
 * Start: java stubs/site/dealsite/DealSite.java   (stubs/site/hosts maps the site's host here,
 * given to the app's JVM as -Djdk.net.hosts.file)
 */
package dealsite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import javax.imageio.ImageIO;

public class DealSite {

	static final class Deal {
		final int id, node;
		final String title, description, picture;
		final boolean expired;
		final List<String> comments = new ArrayList<>();

		Deal(int id, int node, String title, String description, String picture, boolean expired) {
			this.id = id;
			this.node = node;
			this.title = title;
			this.description = description;
			this.picture = picture;
			this.expired = expired;
		}
	}

	static final List<Deal> DEALS = List.of(
			new Deal(101, 3001, "Laptop 15.6in 16GB for $499", "Save $200, free shipping.", "/pic/101.png", false),
			new Deal(102, 3103, "Mirrorless camera kit $599", "With an 18-55mm lens & a bag.", "http://localhost/pic/102.png", false),
			new Deal(103, 3102, "55in 4K TV $299", "Sold out at the store.", "/pic/103.png", true),
			new Deal(104, 3201, "Shampoo 3-pack $9", null, "/pic/104.png", false),
			new Deal(105, 3301, "Winter jacket 50% off", "All sizes, three colours.", "/pic/105.png", false),
			new Deal(106, 3001, "Wireless mouse $12", "Two-year warranty.", "/pic/106.png", false));
	static final String[][] COUPONS = {
			{ "Shoe Store", "20% off with code <b>WALK20</b>" },
			{ "Book Shop", "$5 off orders over $25" },
			{ "Tea House", "Free sample with any order" } };
	/** Dropped by the app's comment parser: it must be 80 characters long. */
	static final String COMMENTS_TAIL = "<div class=\"add\"><a href=\"/comment.php\">Add your comment</a></div>\n<!-- end -->\n";
	static final String INFO = "<div class=\"info\">Prices and stock change often; check the store's page before you buy.</div>\n";
	static final Charset PAGE_CHARSET = Charset.forName("GB2312");
	static final String CODE_LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

	static final Map<String, String> codes = new ConcurrentHashMap<>();
	static final AtomicInteger confirmIds = new AtomicInteger(5000);
	static final SecureRandom random = new SecureRandom();
	static volatile String lastCode;

	static {
		DEALS.get(0).comments.add("<p><b>sam</b>: Same price as <a href=\"http://dealsea.com/view-deal/106\">the mouse deal</a> last week.</p>");
		DEALS.get(0).comments.add("<p><b>lee</b>: Bought one, it came in two days.</p>");
	}

	public static void main(String[] args) throws IOException {
		System.out.println(start() ? "Deal site stand-in on http://127.0.0.1:80/" : "Port 80 is in use");
	}

	/** Starts the server; false when port 80 is taken already. */
	public static boolean start() throws IOException {
		System.setProperty("java.awt.headless", "true");
		HttpServer server;
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		} catch (BindException e) {
			return false;
		}
		server.createContext("/", ex -> {
			try {
				handle(ex);
			} catch (Exception e) {
				e.printStackTrace();
				send(ex, 500, "text/plain", new byte[0]);
			}
		});
		server.start();
		return true;
	}

	/** The code that the last verification image shows. */
	public static String lastCode() {
		return lastCode;
	}

	static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> query = form(ex.getRequestURI().getRawQuery(), PAGE_CHARSET);
		boolean post = ex.getRequestMethod().equals("POST");
		if (path.equals("/")) {
			page(ex, dealList(-1));
		} else if (path.endsWith("/b") && query.containsKey("node")) {
			page(ex, dealList(Integer.parseInt(query.get("node"))));
		} else if (path.equals("/coupons/")) {
			StringBuilder b = new StringBuilder();
			for (String[] c : COUPONS)
				b.append("<div class=\"coupon\"><div class=\"site\">").append(c[0]).append("</div><div class=\"detail\">")
						.append(c[1]).append("</div></div>\n");
			page(ex, b.toString());
		} else if (path.startsWith("/view-deal/") && deal(path.substring(11)) != null) {
			page(ex, detail(deal(path.substring(11))));
		} else if (path.equals("/comment.php") && !post) {
			commentForm(ex);
		} else if (path.equals("/comment.php")) {
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			Charset cs = type != null && type.contains("charset=") ? Charset.forName(type.substring(type.indexOf("charset=") + 8)) : PAGE_CHARSET;
			postComment(ex, form(new String(ex.getRequestBody().readAllBytes(), "ISO-8859-1"), cs));
		} else if (path.equals("/icap.php") && codes.containsKey(String.valueOf(query.get("id")))) {
			send(ex, 200, "image/png", codeImage(codes.get(query.get("id"))));
		} else if (path.matches("/pic/\\d+\\.png") && deal(path.substring(5, path.length() - 4)) != null) {
			send(ex, 200, "image/png", picture(deal(path.substring(5, path.length() - 4))));
		} else {
			send(ex, 404, "text/html", "<html><body>Not found</body></html>".getBytes(PAGE_CHARSET));
		}
	}

	/** The deals of one category node, or all of them for -1, in the markup of the site's lists. */
	static String dealList(int node) {
		StringBuilder b = new StringBuilder();
		for (Deal d : DEALS) {
			if (node != -1 && d.node != node) continue;
			b.append("<div class=\"dealbox\"><a href=\"/view-deal/").append(d.id).append("\"><img src=\"").append(d.picture)
					.append("\" alt=\"\" /></a>\n<strong><a href=\"/view-deal/").append(d.id).append("\">").append(escape(d.title))
					.append("</a></strong>");
			if (d.expired) b.append(" <span class=\"expired\">Expired</span>");
			else if (d.description != null) b.append("<br />").append(escape(d.description)).append("<p>Category ").append(d.node).append("</p>");
			b.append("</div>\n");
		}
		return b.toString();
	}

	static String detail(Deal d) {
		StringBuilder b = new StringBuilder("<div class=\"col1\"><h2>").append(escape(d.title)).append("</h2><hr size=\"1\">\n<p>")
				.append(escape(d.description != null ? d.description : d.title)).append("</p>\n<p><img src=\"").append(d.picture)
				.append("\" /></p>\n<!-- deal end -->\n").append(INFO).append("<div class=\"comments\"><div>Comments:</div>");
		synchronized (d.comments) {
			for (String c : d.comments) b.append(c).append('\n');
		}
		return b.append(COMMENTS_TAIL).append("<span class=\"foot\">").append(d.comments.size()).append(" comments</span></div></div>\n").toString();
	}

	static void commentForm(HttpExchange ex) throws IOException {
		String id = String.valueOf(confirmIds.incrementAndGet());
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < 5; i++) code.append(CODE_LETTERS.charAt(random.nextInt(CODE_LETTERS.length())));
		codes.put(id, code.toString());
		lastCode = code.toString();
		System.out.println("Verification code for confirm id " + id + ": " + code);
		ex.getResponseHeaders().add("Set-Cookie", "session=" + Integer.toHexString(random.nextInt()) + "; Path=/");
		page(ex, "<form method=\"post\" action=\"/comment.php\"><textarea name=\"comment_description\"></textarea>\n"
				+ "<img src=\"/icap.php?id=" + id + "\" alt=\"code\" /><input name=\"code\" />"
				+ "<input type=\"hidden\" name=\"confirm_id\" value=\"" + id + "\" />\n"
				+ "<input type=\"submit\" name=\"submit\" value=\"submit\" /></form>\n");
	}

	static void postComment(HttpExchange ex, Map<String, String> f) throws IOException {
		Deal d = deal(f.get("postId"));
		String code = codes.get(String.valueOf(f.get("confirm_id")));
		if (d == null) {
			send(ex, 404, "text/html", "<html><body>No such deal</body></html>".getBytes(PAGE_CHARSET));
		} else if (code == null || !code.equalsIgnoreCase(String.valueOf(f.get("code")).trim())) {
			page(ex, "<p class=\"error\">Code does not match</p>\n");
		} else {
			codes.remove(f.get("confirm_id"));
			synchronized (d.comments) {
				d.comments.add("<p><b>guest</b>: " + escape(String.valueOf(f.get("comment_description"))) + "</p>");
			}
			page(ex, "<p>Your comment is posted.</p>\n");
		}
	}

	static Deal deal(String id) {
		for (Deal d : DEALS)
			if (String.valueOf(d.id).equals(id)) return d;
		return null;
	}

	static byte[] picture(Deal d) throws IOException {
		BufferedImage im = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = im.createGraphics();
		g.setColor(Color.getHSBColor((d.id % 7) / 7f, 0.6f, 0.8f));
		g.fillRect(0, 0, 120, 90);
		return png(im);
	}

	static byte[] codeImage(String code) throws IOException {
		BufferedImage im = new BufferedImage(110, 36, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = im.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 110, 36);
		g.setColor(Color.BLACK);
		g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 22));
		g.drawString(code, 8, 27);
		return png(im);
	}

	static byte[] png(BufferedImage im) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(im, "png", out);
		return out.toByteArray();
	}

	static Map<String, String> form(String s, Charset cs) {
		Map<String, String> m = new HashMap<>();
		if (s == null || s.isEmpty()) return m;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) m.put(URLDecoder.decode(pair.substring(0, eq), cs), URLDecoder.decode(pair.substring(eq + 1), cs));
		}
		return m;
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static void page(HttpExchange ex, String body) throws IOException {
		String html = "<html><head><title>Deals</title></head><body>\n" + body + "</body></html>\n";
		send(ex, 200, "text/html; charset=GB2312", html.getBytes(PAGE_CHARSET));
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
