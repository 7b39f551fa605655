package com.pelvario;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in of the offers/high-score SDK's server, run by the start command and the tests: a JDK
 * HttpServer on the loopback address of assets/TapjoySettings.properties. It keeps each user's
 * points (earned on the offers wall, spent with /SpendPoints) and the submitted high scores in
 * memory, and answers in the XML the SDK's handlers parse.
 */
public class SdkStandInServer {

	/** Points one offer of the wall earns. */
	public static final int OFFER_POINTS = 100;
	private static final int PAGE_SIZE = 25;

	private final HttpServer server;
	private final Map<String, Integer> points = new HashMap<>();
	private final List<Map<String, String>> scores = new ArrayList<>();

	private SdkStandInServer(URI uri) throws IOException {
		server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts the server at the settings' service URL. */
	public static SdkStandInServer start() throws IOException {
		Properties settings = new Properties();
		try (InputStream in = SdkStandInServer.class.getResourceAsStream("/assets/TapjoySettings.properties")) {
			settings.load(in);
		}
		return new SdkStandInServer(URI.create(settings.getProperty("service_url")));
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> q = parse(exchange.getRequestURI().getRawQuery());
		String user = q.getOrDefault("udid", q.getOrDefault("publisher_user_id", ""));
		int balance = points.getOrDefault(user, 0);
		String body;
		switch (exchange.getRequestURI().getPath()) {
		case "/Connect":
			body = xml(account(balance) + "<ConnectReturnObject><PromptForCode>0</PromptForCode></ConnectReturnObject><Success>true</Success>");
			break;
		case "/GetUserAccountObject":
			body = xml(account(balance) + "<Success>true</Success>");
			break;
		case "/SpendPoints":
			int amount = Integer.parseInt(q.getOrDefault("Amount", "0"));
			if (amount < 0 || amount > balance) {
				body = xml("<Success>false</Success><Message>Not enough points</Message>");
			} else {
				points.put(user, balance - amount);
				body = xml(account(balance - amount) + "<Success>true</Success>");
			}
			break;
		case "/SubmitHighScore":
			q.put("HighScoreID", String.valueOf(scores.size() + 1));
			q.put("Time", String.valueOf(System.currentTimeMillis()));
			scores.add(q);
			body = xml("<Success>true</Success>");
			break;
		case "/GetHighScoresByFilter":
			body = xml(highScores(q, user));
			break;
		case "/ShowOffers":
			body = "<html><body><a href=\"/CompleteOffer?publisher_user_id=" + escape(user) + "\">Offer: "
					+ OFFER_POINTS + " points</a></body></html>";
			break;
		case "/CompleteOffer":
			points.put(user, balance + OFFER_POINTS);
			body = "<html><body>" + OFFER_POINTS + " points earned</body></html>";
			break;
		default:
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/**
	 * The scores of the asked filters and time span, best Score1 first, one page from Start, after
	 * the asking player's best of them.
	 */
	private String highScores(Map<String, String> q, String user) {
		long since = System.currentTimeMillis() - Long.parseLong(q.getOrDefault("DaysOld", "1")) * 86400000L;
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> score : scores) {
			boolean match = Long.parseLong(score.get("Time")) >= since;
			for (int i = 1; i <= 6; i++) {
				String filter = q.get("Filter" + i);
				match &= filter == null || filter.equals(score.get("Filter" + i));
			}
			if (match)
				list.add(score);
		}
		list.sort((a, b) -> Long.compare(number(b.get("Score1")), number(a.get("Score1"))));
		int start = Integer.parseInt(q.getOrDefault("Start", "0"));
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			if (user.equals(list.get(i).get("udid"))) {
				score(sb, "UsersBestScore", i, list.get(i), user);
				break;
			}
		}
		for (int i = start; i < Math.min(list.size(), start + PAGE_SIZE); i++) {
			score(sb, "HighScoreClass", i, list.get(i), user);
		}
		return sb + "<MoreDataAvailable>" + Math.max(0, list.size() - start - PAGE_SIZE) + "</MoreDataAvailable>";
	}

	/** One score of rank i + 1 as the element tag: the player's best or a row of the page. */
	private static void score(StringBuilder sb, String tag, int i, Map<String, String> score, String user) {
		sb.append('<').append(tag).append("><Rank>").append(i + 1).append("</Rank><PlayerName>")
				.append(escape(score.get("PlayerName"))).append("</PlayerName>");
		for (int s = 1; s <= 7; s++) {
			if (score.containsKey("Score" + s))
				sb.append("<Score").append(s).append('>').append(escape(score.get("Score" + s))).append("</Score").append(s).append('>');
		}
		sb.append("<ScoreDate>").append(new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(score.get("Time")))))
				.append("</ScoreDate><HighScoreID>").append(score.get("HighScoreID")).append("</HighScoreID><MyScore>")
				.append(user.equals(score.get("udid"))).append("</MyScore></").append(tag).append('>');
	}

	private static String account(int balance) {
		return "<UserAccountObject><TapPoints>" + balance + "</TapPoints><CurrencyName>Points</CurrencyName></UserAccountObject>";
	}

	private static String xml(String content) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Response>" + content + "</Response>";
	}

	private static long number(String value) {
		try {
			return Long.parseLong(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String escape(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static Map<String, String> parse(String query) {
		Map<String, String> map = new HashMap<>();
		for (String pair : (query == null ? "" : query).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return map;
	}
}
