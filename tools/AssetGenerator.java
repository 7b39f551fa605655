import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Writes the project's placeholder resources: the drawables of src/main/res, res/raw/creature_*
 * and everything in src/main/assets. Its output is committed; the build does not run it.
 *
 * Run from the project's root: java tools/AssetGenerator.java
 *
 * Placeholder art is one solid shape each, in colours that tell kinds and a control's states
 * apart (normal state darker, pressed state lighter), with a word on a button that has none.
 * Resource ids, text ids and level ids are taken by name from ResourceIDs.java, TextIDs.java and
 * Tuner.java; the data layouts are those the game's readers parse (FlowProcessor,
 * DCDynamite.initializeSoftkeys, TileManager, Tile, LevelMine, the Layer classes) and those written
 * at the top of DavinciUtilities.java and ImageFont.java.
 */
public class AssetGenerator {

	static final File RES = new File("src/main/res");
	static final File ASSETS = new File("src/main/assets");
	static final File SOURCES = new File("src/main/java/com/daltenia/jhkew/fdg");

	/** Resource ids by their ResourceIDs name. */
	static final Map<String, Integer> RID = new LinkedHashMap<>();

	static int sFiles;
	static long sBytes;

	/** DejaVu Sans, bold, for the words on placeholders. */
	static Font font(float size) {
		return font("DejaVuSans.ttf", size).deriveFont(Font.BOLD, size);
	}

	static Font font(String file, float size) {
		try {
			return Font.createFont(Font.TRUETYPE_FONT, new File("/usr/share/fonts/truetype/dejavu/" + file)).deriveFont(size);
		} catch (Exception e) {
			throw new IllegalStateException("DejaVu Sans is needed: apt-get install fonts-dejavu-core", e);
		}
	}

	public static void main(String[] args) throws IOException {
		readIds();
		clearAssets();
		writeDrawables();
		writeFlow();
		writeSoftkeys();
		writeTexts();
		writeFonts();
		writeAnimations();
		writeTiles();
		writeLevels();
		writeSounds();
		writeSettings();
		writeSdkSettings();
		System.out.println(sFiles + " files, " + sBytes + " bytes");
	}

	// ------------------------------------------------------------------------------------------
	// Output

	/** Removes the generated assets (files named by a number, the texts and the properties). */
	static void clearAssets() {
		ASSETS.mkdirs();
		for (File f : ASSETS.listFiles()) {
			if (f.getName().matches("[0-9]+|l|toolkit\\.properties")) {
				f.delete();
			}
		}
	}

	static void write(File file, byte[] data) throws IOException {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), data);
		sFiles++;
		sBytes += data.length;
	}

	static void asset(int id, byte[] data) throws IOException {
		write(new File(ASSETS, Integer.toString(id)), data);
	}

	static byte[] png(BufferedImage img) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** A big-endian byte builder. */
	static class Bytes {
		final ByteArrayOutputStream buf = new ByteArrayOutputStream();

		Bytes u8(int v) {
			buf.write(v);
			return this;
		}

		Bytes s16(int v) {
			buf.write(v >> 8);
			buf.write(v);
			return this;
		}

		Bytes s32(int v) {
			s16(v >> 16);
			return s16(v);
		}

		Bytes add(byte[] b) {
			buf.write(b, 0, b.length);
			return this;
		}

		int size() {
			return buf.size();
		}

		byte[] bytes() {
			return buf.toByteArray();
		}
	}

	// ------------------------------------------------------------------------------------------
	// Ids by name

	static void readIds() throws IOException {
		String text = Files.readString(new File(SOURCES, "ResourceIDs.java").toPath());
		Matcher m = Pattern.compile("int ([A-Z0-9_a-z]+) = (-?[0-9]+);").matcher(text);
		while (m.find()) {
			RID.put(m.group(1), Integer.parseInt(m.group(2)));
		}
	}

	static int rid(String name) {
		Integer id = RID.get(name);
		if (id == null || id == -1) {
			throw new IllegalArgumentException("no resource " + name);
		}
		return id;
	}

	/** The int array named in Tuner.java, e.g. LEVELS. */
	static int[] tunerArray(String name) throws IOException {
		String text = Files.readString(new File(SOURCES, "Tuner.java").toPath());
		Matcher m = Pattern.compile("int\\[\\] " + name + " = \\{([^}]*)\\}").matcher(text);
		if (!m.find()) {
			throw new IllegalArgumentException("no Tuner." + name);
		}
		String[] parts = m.group(1).replaceAll("\\s", "").split(",");
		List<Integer> values = new ArrayList<>();
		for (String p : parts) {
			if (!p.isEmpty()) {
				values.add(Integer.parseInt(p));
			}
		}
		return values.stream().mapToInt(Integer::intValue).toArray();
	}

	// ------------------------------------------------------------------------------------------
	// Drawables (src/main/res/drawable)

	static void writeDrawables() throws IOException {
		File dir = new File(RES, "drawable");
		dir.mkdirs();
		// Buttons of TapjoyButton: _0 is the normal state, _1 the pressed one.
		button(dir, "tapjoy_get_more_gold_0", 96, 40, 0x8A6D00, "Gold");
		button(dir, "tapjoy_get_more_gold_1", 96, 40, 0xE0B000, "Gold");
		button(dir, "tapjoy_get_more_gold_large_0", 160, 60, 0x8A6D00, "Gold");
		button(dir, "tapjoy_get_more_gold_small_0", 64, 28, 0x8A6D00, "Gold");
		button(dir, "tapjoy_get_more_gold_small_1", 64, 28, 0xE0B000, "Gold");
		button(dir, "tapjoy_get_more_tools_0", 96, 40, 0x1F5E8C, "Tools");
		button(dir, "tapjoy_get_more_tools_1", 96, 40, 0x3FA0E0, "Tools");
		button(dir, "tapjoy_get_more_levels_0", 96, 40, 0x2E7D32, "Levels");
		button(dir, "tapjoy_get_more_levels_1", 96, 40, 0x66BB6A, "Levels");
		button(dir, "tapjoy_gold_icon_0", 40, 40, 0x8A6D00, "$");
		button(dir, "tapjoy_gold_icon_1", 40, 40, 0xE0B000, "$");
		button(dir, "tapjoy_money_icon_0", 32, 32, 0x5D4037, "$");
		button(dir, "tapjoy_money_icon_1", 32, 32, 0xA1887F, "$");
		button(dir, "get_this_item", 96, 32, 0x6A1B9A, "Get");
		button(dir, "get_this_item_large", 160, 48, 0x6A1B9A, "Get");
		button(dir, "retry", 96, 32, 0xB71C1C, "Retry");
		// The button backgrounds of tapjoy_buttonstates: normal, focused, pressed.
		button(dir, "tapjoy_buttonbackground", 48, 32, 0x37474F, null);
		button(dir, "tapjoy_buttonfocused", 48, 32, 0x0277BD, null);
		button(dir, "tapjoy_buttonselected", 48, 32, 0xF57F17, null);
		// Icons.
		shape(dir, "icon", 48, 48, 0xC62828, true);
		shape(dir, "tapjoy_highscore_calendar_icon", 32, 32, 0x00838F, false);
		shape(dir, "tapjoy_highscore_gaming_icon", 32, 32, 0x4527A0, true);
		shape(dir, "tapjoy_virtualgoods_allitems_icon", 32, 32, 0x2E7D32, false);
		shape(dir, "tapjoy_virtualgoods_purchased_icon", 32, 32, 0x1565C0, true);
		shape(dir, "tapjoy_virtualgoods_error", 32, 32, 0xD32F2F, true);
		shape(dir, "tapjoy_virtualgoods_ic_dialog_menu_generic", 32, 32, 0x616161, false);
		shape(dir, "tapjoy_gradientline", 64, 2, 0x9E9E9E, false);
	}

	/** A filled rounded rectangle with an optional centred word, white or black for contrast. */
	static void button(File dir, String name, int w, int h, int rgb, String word) throws IOException {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(new Color(rgb));
		g.fillRoundRect(0, 0, w, h, Math.min(w, h) / 3, Math.min(w, h) / 3);
		if (word != null) {
			g.setFont(font(h / 2.2f));
			g.setColor(luminance(rgb) > 140 ? Color.BLACK : Color.WHITE);
			centred(g, word, w, h);
		}
		g.dispose();
		write(new File(dir, name + ".png"), png(img));
	}

	/** One solid shape: an oval or a rectangle. */
	static void shape(File dir, String name, int w, int h, int rgb, boolean oval) throws IOException {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(new Color(rgb));
		if (oval) {
			g.fillOval(0, 0, w, h);
		} else {
			g.fillRect(0, 0, w, h);
		}
		g.dispose();
		write(new File(dir, name + ".png"), png(img));
	}

	/** Draws a word centred in a w x h image, in the font and colour set. */
	static void centred(Graphics2D g, String word, int w, int h) {
		FontMetrics fm = g.getFontMetrics();
		g.drawString(word, (w - fm.stringWidth(word)) / 2, (h - fm.getHeight()) / 2 + fm.getAscent());
	}

	/** Draws s at x, y in the fill colour over an outline: s in the outline colour one pixel around. */
	static void outlined(Graphics2D g, String s, int x, int y, Color outline, Color fill) {
		g.setColor(outline);
		for (int dx = -1; dx <= 1; dx++) {
			for (int dy = -1; dy <= 1; dy++) {
				g.drawString(s, x + dx, y + dy);
			}
		}
		g.setColor(fill);
		g.drawString(s, x, y);
	}

	static int luminance(int rgb) {
		return (((rgb >> 16) & 255) * 299 + ((rgb >> 8) & 255) * 587 + (rgb & 255) * 114) / 1000;
	}

	// ------------------------------------------------------------------------------------------
	// Menu flow (65536), read by FlowProcessor.initializeFlow, loadGameScreen, loadBranch and
	// loadMenu. States are those of MenuIDs: menus 0-21, game screens 22-39, branches 40-49.

	static final int MENUS = 22, GAME_SCREENS = 18, BRANCHES = 10, STATES = MENUS + GAME_SCREENS + BRANCHES;
	static final int NONE = 0xFF;

	static void writeFlow() throws IOException {
		// Event id -> target state (-1: no state change; Game.eventOccurred still gets the event).
		// 0-34 are MenuIDs' EVENT_*; 35-39 only route the start-up (Game ignores them, so the
		// sound setting loaded at the start stays).
		int[] targets = {
				27, // 0 ACTIVATE_LICENSE_MANAGER: the trial ran out while playing
				-1, // 1 ACTIVATE_CONTROLLER
				22, // 2 ENABLE_SOUNDS_AND_GO_TO_SPLASH
				22, // 3 DISABLE_SOUNDS_AND_GO_TO_SPLASH
				-1, // 4 LANGUAGE_SELECTED (exits the application)
				-1, // 5 GMG_FIRST
				37, // 6 PLAY_GAME: story mode goes to the map
				29, // 7 START_QUICK_GAME
				-1, // 8 PLAY_CLUB_BONUS
				-1, // 9 EXIT_GAME (exits the application)
				39, // 10 PAUSE_GAME
				38, // 11 BACK_TO_MAIN_MENU
				33, // 12 ACTIVATE_HIGH_SCORE_MANAGER_FROM_GAME
				37, // 13 END_LEVEL
				38, // 14 END_QUICK_GAME
				19, // 15 GOTO_ARTIFACTS
				17, // 16 GOTO_TRIVIA
				23, // 17 GOTO_HIGHSCORES
				-1, -1, -1, -1, -1, -1, // 18-23: settings switches (need J2ME menus) and language
				38, // 24 RESET_GAME: back to the main menu's settings
				-1, // 25 CONTROLLER_ACTIVATED_GO_TO_PAUSE_MENU
				29, // 26 MINE_STATUS
				-1, -1, -1, -1, // 27-30: J2ME pause menu switches
				29, // 31 CONTINUE_GAME
				37, // 32 CONTINUE_MAP
				29, // 33 ABANDON_MINE
				29, // 34 RESTART_LEVEL (also the map's "enter the mine")
				41, // 35 -> BRANCH_LICENSE_MANAGER_APP_START
				26, // 36 -> LICENSE_MANAGER_APP_START
				43, // 37 -> BRANCH_HIGH_SCORE_MANAGER_APP_START
				30, // 38 -> HIGH_SCORE_MANAGER_APP_START
				22, // 39 -> SPLASH
		};
		int[] groups = new int[STATES];
		java.util.Arrays.fill(groups, NONE);
		groups[17] = 1; // TRIVIA_MILESTONES
		groups[19] = 1; // ARTIFACT
		groups[22] = 0; // SPLASH (its logo lives in group 0)
		groups[23] = 1; // HIGH_SCORE_MANAGER_FROM_MENU
		groups[26] = 3; // LICENSE_MANAGER_APP_START
		groups[29] = 2; // GAME
		groups[30] = 3; // HIGH_SCORE_MANAGER_APP_START
		groups[33] = 2; // HIGH_SCORE_MANAGER_FROM_GAME
		groups[37] = 5; // MAP
		groups[38] = 0; // IPHONE_MAIN_MENU
		groups[39] = 2; // IPHONE_PAUSE_MENU
		groups[41] = 3; // BRANCH_LICENSE_MANAGER_APP_START
		groups[43] = 3; // BRANCH_HIGH_SCORE_MANAGER_APP_START
		groups[49] = 3; // IPHONE_START_UP_FLOW (the start state)

		byte[][] records = new byte[STATES][];
		// Menus: the J2ME menus are not on any path; they share one empty record with a back key.
		byte[] emptyMenu = menuRecord(new ArrayList<>());
		for (int s = 0; s < MENUS; s++) {
			records[s] = emptyMenu;
		}
		// 17: one item per achievement (Game.menuUpdateSeeAchievementsScreen fills 0-21), with no
		// text: Game draws the selected achievement's title and text in boxes of its own.
		List<byte[]> items = new ArrayList<>();
		for (int i = achievementCount(); i > 0; i--) {
			items.add(new Bytes().u8(0).s32(-1).add(imageEntries(3)).u8(NONE).bytes());
		}
		records[17] = menuRecord(items);
		// Game screens: the events fired by the pseudo-event -2 (events[0]).
		int[][] screenEvents = new int[GAME_SCREENS][0];
		screenEvents[22 - MENUS] = new int[] {11}; // splash finished -> main menu
		screenEvents[26 - MENUS] = new int[] {37}; // licence screen done -> high-score branch
		screenEvents[27 - MENUS] = new int[] {11};
		screenEvents[29 - MENUS] = new int[] {13}; // level left -> map
		screenEvents[30 - MENUS] = new int[] {39}; // high-score start done -> splash
		screenEvents[33 - MENUS] = new int[] {31}; // score sent -> back to the game's result
		screenEvents[37 - MENUS] = new int[] {34}; // mine chosen on the map -> load the level
		for (int i = 0; i < GAME_SCREENS; i++) {
			Bytes b = new Bytes().u8(screenEvents[i].length);
			for (int e : screenEvents[i]) {
				b.u8(e);
			}
			records[MENUS + i] = b.bytes();
		}
		// Branches: true event, false event.
		for (int s = MENUS + GAME_SCREENS; s < STATES; s++) {
			records[s] = new byte[] {(byte) NONE, (byte) NONE};
		}
		records[41] = new byte[] {36, 37}; // licence screen at start, or on to the high scores
		records[42] = new byte[] {2, 2};
		records[43] = new byte[] {38, 39}; // high-score screen at start, or on to the splash
		records[48] = new byte[] {32, 31};
		records[49] = new byte[] {35, 35};

		int headerLength = 2 + 2 * targets.length + 4 + 3 * STATES + 1;
		Bytes body = new Bytes();
		Map<String, Integer> shared = new TreeMap<>();
		int[] offsets = new int[STATES];
		for (int s = 0; s < STATES; s++) {
			String key = java.util.Arrays.toString(records[s]);
			if (s < MENUS && shared.containsKey(key)) {
				offsets[s] = shared.get(key);
				continue;
			}
			offsets[s] = headerLength + body.size();
			shared.put(key, offsets[s]);
			body.add(records[s]);
		}
		Bytes flow = new Bytes().u8(targets.length).u8(0);
		for (int t : targets) {
			flow.s16(t);
		}
		flow.u8(6).u8(MENUS).u8(GAME_SCREENS).u8(BRANCHES);
		for (int g : groups) {
			flow.u8(g);
		}
		for (int o : offsets) {
			flow.s16(o);
		}
		flow.u8(49);
		if (flow.size() != headerLength || headerLength + body.size() >= 0x8000) {
			throw new IllegalStateException("flow layout");
		}
		asset(65536, flow.add(body.bytes()).bytes());
	}

	/** A menu record: screen 1, alignment 0, style 9, no title, no positive key, back key 5. */
	static byte[] menuRecord(List<byte[]> items) {
		Bytes b = new Bytes().u8(items.size()).u8(1).u8(0).u8(9).s32(-1).add(imageEntries(1)).u8(0);
		b.u8(NONE).u8(NONE).u8(5).u8(NONE);
		for (byte[] item : items) {
			b.add(item);
		}
		return b.bytes();
	}

	/** Image entries (id and type) with no image. */
	static byte[] imageEntries(int count) {
		Bytes b = new Bytes();
		for (int i = 0; i < count; i++) {
			b.s32(-1).u8(0);
		}
		return b.bytes();
	}

	/** The number of rows of Tuner.ACHIEVEMENTS. */
	static int achievementCount() throws IOException {
		String text = Files.readString(new File(SOURCES, "Tuner.java").toPath());
		Matcher block = Pattern.compile("ACHIEVEMENTS =\\s*\\{(.*?)\\};", Pattern.DOTALL).matcher(text);
		block.find();
		Matcher row = Pattern.compile("\\{[^{}]*\\}").matcher(block.group(1));
		int rows = 0;
		while (row.find()) {
			rows++;
		}
		return rows;
	}

	// ------------------------------------------------------------------------------------------
	// Softkeys (15925250), read by DCDynamite.initializeSoftkeys: id, text id, image id, type
	// (Toolkit.getSoftKeyType: 0 positive, 1 other, 2 back).

	static void writeSoftkeys() throws IOException {
		int[][] keys = {
				{0, 3, 0}, // SELECT
				{1, 2, 0}, // OK
				{2, 7, 0}, // YES
				{4, 11, 1}, // CHANGE
				{5, 5, 2}, // BACK
				{6, 4, 2}, // EXIT
				{7, 8, 2}, // NO
				{9, 13, 1}, // PAUSE
				{10, 12, 0}, // DONE
				{11, 9, 2}, // CANCEL
				{12, 10, 0}, // NEXT
				{13, 6, 1}, // MENU
				{14, 48, 1}, // SKIP
				{15, 14, 0}, // CONTINUE
				{32, 50, 0}, // PLAY
				{39, 52, 1}, // REPLAY
				{40, 15, 1}, // PURCHASE
				{41, 49, 1}, // USE
				{42, 53, 1}, // INVENTORY
				{43, 86, 1}, // MAP (the milestone box's "to the map")
				{44, 85, 1}, // EXPLORE (the milestone box's "explore on")
				{45, 150, 1}, // TAKE
				{46, 54, 1}, // QUESTION_MARK
				{47, 453, 1}, // CONNECT
				{48, 456, 1}, // GET_BOOSTER
				{49, 457, 1}, // COMPLETE_OFFERS
		};
		Bytes b = new Bytes().u8(keys.length);
		for (int[] k : keys) {
			b.u8(k[0]).s32(k[1]).s32(-1).u8(k[2]);
		}
		asset(15925250, b.bytes());
	}

	// ------------------------------------------------------------------------------------------
	// Texts (/assets/l): one a line, line N = text id N, each the TextIDs name without TID_ and
	// with spaces for underscores, plus %0 where a caller fills one in (Toolkit.replaceParameters);
	// the three signs are signs.

	/** Texts whose callers pass one parameter. */
	static final int[] PARAMETER_TEXTS = {
			17, // IPhoneMainMenus: about text with the version
			57, // Game.smGameInfoStrings[0]: milestone
			60, // Game.smGameInfoStrings[1]: stamina percentage
			75, // artifacts left
			83, // achievement gold needed
			93, // Game.smCurrencyText (Utils.getMoneyToString)
			151, 152, 153, 154, 155, 156, 157, 158, 159, // Game.smRumorStrings
			160, // Game.smBonusMineString
			257, 258, // briefing goals depth and miners
			361, // Game.smResultScreenStrings[11]: meters
			364, // map total score
			437, 439, 440, // Tuner.OUTRO_TEXTS with the score, the spending, the balance
			450, // micro-transaction price
			461, // trial launches left
	};

	static void writeTexts() throws IOException {
		String text = Files.readString(new File(SOURCES, "TextIDs.java").toPath());
		int count = Integer.parseInt(find(text, "TEXT_COUNT = ([0-9]+);"));
		String[] texts = new String[count];
		Matcher m = Pattern.compile("int TID_([A-Za-z0-9_]+)\\s*=\\s*([0-9]+);").matcher(text);
		while (m.find()) {
			texts[Integer.parseInt(m.group(2))] = m.group(1).replace('_', ' ');
		}
		for (int id : PARAMETER_TEXTS) {
			texts[id] += " %0";
		}
		// Signs, not words: the number separator (Utils.getMoneyToString), the price's decimal
		// separator (Shop) and the coin symbol (GameEngine.drawNumber's unit character).
		texts[92] = ".";
		texts[454] = ",";
		texts[455] = "$";
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < count; i++) {
			if (texts[i] == null) {
				throw new IllegalStateException("no name for text " + i);
			}
			out.append(texts[i]).append('\n');
		}
		write(new File(ASSETS, "l"), out.toString().getBytes(StandardCharsets.UTF_8));
	}

	static String find(String text, String regex) {
		Matcher m = Pattern.compile(regex).matcher(text);
		if (!m.find()) {
			throw new IllegalArgumentException(regex);
		}
		return m.group(1);
	}

	// ------------------------------------------------------------------------------------------
	// Bitmap fonts (DCDynamite.initializeFonts): an image with the glyphs drawn in the colours the
	// caller passes, and the metrics stream of ImageFont (height, spacing, count, then per glyph
	// char, x and width).

	static void writeFonts() throws IOException {
		bitmapFont(393216, 458752, "DejaVuSans.ttf", 12, 0x000000, -1); // light: texts
		bitmapFont(524288, 589824, "DejaVuSans.ttf", 12, 0x000000, -1); // light white: menu texts
		bitmapFont(262144, 327680, "DejaVuSans-Bold.ttf", 13, 0xFFFFFF, 0x000000); // heavy: buttons
		bitmapFont(131072, 196608, "DejaVuSans-Bold.ttf", 15, 0xFFFF00, 0x000000); // headlines
	}

	static void bitmapFont(int imageId, int metricsId, String file, int size, int rgb, int outline) throws IOException {
		Font f = font(file, size);
		BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		Graphics2D pg = probe.createGraphics();
		pg.setFont(f);
		FontMetrics fm = pg.getFontMetrics();
		pg.dispose();
		int border = outline == -1 ? 0 : 1;
		int height = fm.getAscent() + fm.getDescent() + 2 * border;
		int first = 32, last = 126;
		int[] x = new int[last + 1];
		int[] w = new int[last + 1];
		int width = 0;
		for (int c = first; c <= last; c++) {
			x[c] = width;
			w[c] = fm.charWidth(c) + 2 * border;
			width += w[c];
		}
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setFont(f);
		for (int c = first; c <= last; c++) {
			String s = String.valueOf((char) c);
			int baseline = border + fm.getAscent();
			if (border != 0) {
				outlined(g, s, x[c] + border, baseline, new Color(outline), new Color(rgb));
			} else {
				g.setColor(new Color(rgb));
				g.drawString(s, x[c], baseline);
			}
		}
		g.dispose();
		asset(imageId, png(img));
		Bytes b = new Bytes().u8(height).u8(0).s16(last - first + 1);
		for (int c = first; c <= last; c++) {
			b.s16(c).s16(x[c]).u8(w[c]);
		}
		asset(metricsId, b.bytes());
	}

	// ------------------------------------------------------------------------------------------
	// Animations, in the layout written at the top of DavinciUtilities.java. Each is a plain
	// placeholder: one solid shape per frame, with the frame count, pivot and collision boxes its
	// callers read. Box coordinates are relative to the pivot; "pivot" below is the pivot's
	// position inside the bounding box (the header's x, y are its negation).

	/** Placeholder images get ids in a file of their own: (IMAGE_FILE << 16) | n. */
	static final int IMAGE_FILE = 250;
	static final Map<String, Integer> IMAGES = new LinkedHashMap<>();
	static final Map<Integer, Anim> ANIMS = new TreeMap<>();

	static final int RECT = 0, OVAL = 1, ROUND = 2, UP = 3, DOWN = 4, LEFT = 5, RIGHT = 6, NOTHING = 7;

	static class Anim {
		int id;
		int w = 32, h = 32, px = 16, py = 16;
		int shape = ROUND, rgb = 0x888888, alpha = 255;
		int innerW, innerH;
		String word;
		int frames = 1, ms = 100;
		boolean loop = true;
		boolean grow;
		int[] frameColors;
		String glyphs;
		List<int[]> boxes = new ArrayList<>();

		Anim size(int width, int height) {
			w = width;
			h = height;
			px = width / 2;
			py = height / 2;
			return this;
		}

		/** The pivot's position inside the bounding box. */
		Anim pivot(int x, int y) {
			px = x;
			py = y;
			return this;
		}

		Anim tl() {
			return pivot(0, 0);
		}

		Anim tr() {
			return pivot(w, 0);
		}

		Anim bl() {
			return pivot(0, h);
		}

		Anim br() {
			return pivot(w, h);
		}

		Anim bc() {
			return pivot(w / 2, h);
		}

		Anim tc() {
			return pivot(w / 2, 0);
		}

		Anim lc() {
			return pivot(0, h / 2);
		}

		Anim rc() {
			return pivot(w, h / 2);
		}

		Anim color(int c) {
			rgb = c;
			return this;
		}

		Anim alpha(int a) {
			alpha = a;
			return this;
		}

		Anim shape(int s) {
			shape = s;
			return this;
		}

		/** The shape is drawn innerW x innerH, centred in the bounding box. */
		Anim inner(int iw, int ih) {
			innerW = iw;
			innerH = ih;
			return this;
		}

		Anim word(String s) {
			word = s;
			return this;
		}

		Anim frames(int n, int duration) {
			frames = n;
			ms = duration;
			return this;
		}

		/** Frame f is (f + 1) / frames of the width, from the left: a bar that fills as it plays. */
		Anim grow() {
			grow = true;
			return this;
		}

		/** Played once by preference (SpriteObject's loop preference). */
		Anim once() {
			loop = false;
			return this;
		}

		Anim frameColors(int... c) {
			frameColors = c;
			frames = c.length;
			return this;
		}

		/** A box relative to the pivot. */
		Anim box(int x, int y, int bw, int bh) {
			boxes.add(new int[] {x, y, bw, bh});
			return this;
		}
	}

	static Anim a(String name) {
		return a(rid(name));
	}

	static Anim a(int id) {
		Anim anim = new Anim();
		anim.id = id;
		if (ANIMS.put(id, anim) != null) {
			throw new IllegalStateException("animation twice: " + id);
		}
		return anim;
	}

	static void writeAnimations() throws IOException {
		defineAnimations();
		for (Anim anim : ANIMS.values()) {
			asset(anim.id, animation(anim));
		}
		writeCreatures();
	}

	/** The animation bytes, with its images written as they are first met. */
	static byte[] animation(Anim anim) throws IOException {
		Bytes b = new Bytes().u8(anim.loop ? 1 : 0).s16(-anim.px).s16(-anim.py).s16(anim.w).s16(anim.h).s16(anim.frames);
		int iw = anim.innerW > 0 ? anim.innerW : anim.w;
		int ih = anim.innerH > 0 ? anim.innerH : anim.h;
		for (int f = 0; f < anim.frames; f++) {
			b.s16(anim.ms).s32(0xFF808080).s16(anim.w).s16(anim.h);
			if (anim.shape == NOTHING) {
				b.u8(0);
			} else {
				int rgb = anim.frameColors != null ? anim.frameColors[f] : anim.rgb;
				int fw = anim.grow ? anim.w * (f + 1) / anim.frames : iw;
				int image = anim.glyphs != null ? glyphImage(anim, f) : image(fw, ih, anim.shape, rgb, anim.alpha, anim.word);
				b.u8(1).u8(1).s32(image).s16(anim.grow ? -anim.px : (anim.w - iw) / 2 - anim.px).s16((anim.h - ih) / 2 - anim.py);
			}
			List<int[]> boxes = anim.boxes.isEmpty() ? List.of(new int[] {-anim.px, -anim.py, anim.w, anim.h}) : anim.boxes;
			b.u8(boxes.size());
			for (int[] box : boxes) {
				b.s16(box[0]).s16(box[1]).s16(box[2]).s16(box[3]);
			}
		}
		return b.u8(0).bytes();
	}

	/** A placeholder image (one solid shape, an optional centred word), written once per look. */
	static int image(int w, int h, int shape, int rgb, int alpha, String word) throws IOException {
		String key = w + "x" + h + " " + shape + " " + Integer.toHexString(rgb) + " " + alpha + " " + word;
		Integer known = IMAGES.get(key);
		if (known != null) {
			return known;
		}
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color((alpha << 24) | rgb, true));
		switch (shape) {
			case OVAL:
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g.fillOval(0, 0, w, h);
				break;
			case ROUND:
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g.fillRoundRect(0, 0, w, h, Math.min(w, h) / 3, Math.min(w, h) / 3);
				break;
			case UP:
				g.fillPolygon(new int[] {0, w / 2, w}, new int[] {h, 0, h}, 3);
				break;
			case DOWN:
				g.fillPolygon(new int[] {0, w / 2, w}, new int[] {0, h, 0}, 3);
				break;
			case LEFT:
				g.fillPolygon(new int[] {w, 0, w}, new int[] {0, h / 2, h}, 3);
				break;
			case RIGHT:
				g.fillPolygon(new int[] {0, w, 0}, new int[] {0, h / 2, h}, 3);
				break;
			default:
				g.fillRect(0, 0, w, h);
		}
		if (word != null) {
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			float size = Math.min(h * 0.55f, 14f);
			g.setFont(font(size));
			while (g.getFontMetrics().stringWidth(word) > w - 4 && size > 6) {
				size -= 0.5f;
				g.setFont(font(size));
			}
			g.setColor(luminance(rgb) > 140 ? Color.BLACK : Color.WHITE);
			centred(g, word, w, h);
		}
		g.dispose();
		return newImage(key, img);
	}

	/** Writes a placeholder image under the next id of IMAGE_FILE, known by its key from then on. */
	static int newImage(String key, BufferedImage img) throws IOException {
		int id = (IMAGE_FILE << 16) | IMAGES.size();
		IMAGES.put(key, id);
		asset(id, png(img));
		return id;
	}

	/** One glyph of a number font: the frame's character in the colour, outlined in black. */
	static int glyphImage(Anim anim, int frame) throws IOException {
		String s = anim.glyphs.substring(frame, frame + 1);
		String key = "glyph " + anim.h + " " + Integer.toHexString(anim.rgb) + " " + s;
		Integer known = IMAGES.get(key);
		if (known != null) {
			return known;
		}
		BufferedImage img = new BufferedImage(anim.w, anim.h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setFont(font(anim.h - 3));
		FontMetrics fm = g.getFontMetrics();
		int x = (anim.w - fm.stringWidth(s)) / 2;
		int y = anim.h - 1 - fm.getDescent() / 2;
		outlined(g, s, x, y, Color.BLACK, new Color(anim.rgb));
		g.dispose();
		return newImage(key, img);
	}

	/** A number font: frames 0-9 digits, then the unit and sign frames drawNumber selects. */
	static void numberFont(String name, int w, int h, int rgb, String glyphs) {
		Anim n = a(name).size(w, h).bl().color(rgb);
		n.glyphs = glyphs;
		n.frames = glyphs.length();
		n.box(0, -h, w, h);
	}

	/** The eight border pieces of a TextBoxes style (each pivot at the inner corner). */
	static void border(String prefix, int rgb, int t, int tile, int topHeight, String top, String topLeft, String topRight) {
		a(top != null ? top : prefix + "TOP").size(tile, topHeight).bl().color(rgb).shape(RECT);
		a(topRight != null ? topRight : prefix + "TOPRIGHT").size(t, topHeight).bl().color(rgb).shape(RECT);
		a(topLeft != null ? topLeft : prefix + "TOPLEFT").size(t, topHeight).br().color(rgb).shape(RECT);
		if (top == null) {
			a(prefix + "RIGHT").size(t, tile).tl().color(rgb).shape(RECT);
			a(prefix + "BOTTOMRIGHT").size(t, t).tl().color(rgb).shape(RECT);
			a(prefix + "BOTTOM").size(tile, t).tl().color(rgb).shape(RECT);
			a(prefix + "BOTTOMLEFT").size(t, t).tr().color(rgb).shape(RECT);
			a(prefix + "LEFT").size(t, tile).tr().color(rgb).shape(RECT);
		}
	}

	/** The placeholders of every animation id the game loads. */
	static void defineAnimations() throws IOException {
		// --- Start-up (DCDynamite): loading screen, title, menu cursor, scroll arrows.
		// The loading background is drawn at the bottom centre; box 0 is its ground strip, whose
		// height places the loading text and tip (Game.drawLoadingScreen). The loading screens set
		// its time to the loading percentage, so its strip fills from the left as a loading bar.
		a("ANM_LOADING").size(569, 80).bc().color(0x4E342E).shape(RECT).frames(10, 200).grow();
		a("ANM_IPHONE_LOGO").size(220, 56).color(0xFFB300);
		a("ANM_ICON_GLITTER").size(12, 12).color(0xFFF59D).shape(OVAL).frames(4, 100);
		a("ANM_MENU_SCROLL_ARROW_UP").size(24, 14).color(0x6D4C41).shape(UP);
		a("ANM_MENU_SCROLL_ARROW_UP_CLICK").size(24, 14).color(0xA1887F).shape(UP);
		a("ANM_MENU_SCROLL_ARROW_UP_PRESSED").size(24, 14).color(0xD7CCC8).shape(UP);
		a("ANM_MENU_SCROLL_ARROW_DOWN").size(24, 14).color(0x6D4C41).shape(DOWN);
		a("ANM_MENU_SCROLL_ARROW_DOWN_CLICK").size(24, 14).color(0xA1887F).shape(DOWN);
		a("ANM_MENU_SCROLL_ARROW_DOWN_PRESSED").size(24, 14).color(0xD7CCC8).shape(DOWN);
		a("ANM_IPHONE_BUTTON_LEFT_IDLE").size(24, 32).color(0x6D4C41).shape(LEFT);
		a("ANM_IPHONE_BUTTON_LEFT_HIGHLIGHT").size(24, 32).color(0xD7CCC8).shape(LEFT);
		a("ANM_IPHONE_BUTTON_RIGHT_IDLE").size(24, 32).color(0x6D4C41).shape(RIGHT);
		a("ANM_IPHONE_BUTTON_RIGHT_HIGHLIGHT").size(24, 32).color(0xD7CCC8).shape(RIGHT);

		// --- Icon buttons (IconButton: box 0 is the hit area, idle then highlight).
		a("ANM_IPHONE_BUTTON_BACK_IDLE").size(72, 32).color(0x8E2A1B).word("BACK");
		a("ANM_IPHONE_BUTTON_BACK_HIGHLIGHT").size(72, 32).color(0xE57363).word("BACK");
		a("ANM_IPHONE_BUTTON_OK_IDLE").size(72, 32).color(0x1B5E20).word("OK");
		a("ANM_IPHONE_BUTTON_OK_HIGHLIGHT").size(72, 32).color(0x81C784).word("OK");
		a("ANM_IPHONE_BUTTON_CONTINUE_IDLE").size(104, 32).color(0x0D47A1).word("CONTINUE");
		a("ANM_IPHONE_BUTTON_CONTINUE_HIGHLIGHT").size(104, 32).color(0x64B5F6).word("CONTINUE");
		a("ANM_HUD_PAUSE").size(64, 30).color(0x37474F).word("PAUSE");
		a("ANM_HUD_PAUSE_HIGHLIGHT").size(64, 30).color(0x90A4AE).word("PAUSE");
		a("ANM_IPHONE_BUTTON_SHOP").size(64, 30).color(0xBF360C).word("SHOP");
		a("ANM_IPHONE_BUTTON_SHOP_APPEAR").size(64, 30).color(0xBF360C).word("SHOP").frames(4, 100).once();
		a("ANM_IPHONE_BUTTON_SHOP_DISAPPEAR").size(64, 30).color(0xBF360C).word("SHOP").frames(4, 100).once();
		a("ANM_HUD_HELP").size(40, 30).color(0x4527A0).word("HELP");
		a("ANM_HUD_HELP_HIGHLIGHT").size(40, 30).color(0x9575CD).word("HELP");
		// ScalingButton backgrounds (scaled to the text; the selection font writes on them).
		a("ANM_IPHONE_MENU_BUTTON_IDLE").size(120, 34).tl().color(0x37474F);
		a("ANM_IPHONE_MENU_BUTTON_HIGHLIGHT").size(120, 34).tl().color(0x78909C);

		// --- Menus (Game group 0, IPhoneMainMenus). Full-screen layouts are drawn at the screen
		// centre; their boxes place the elements (element = box + pivot offset).
		a("ANM_DCHOC_SPLASH").size(240, 80).color(0xC62828).frames(20, 100).once();
		a("ANM_ACHIEVEMENT_EMPTY").size(24, 24).color(0x9E9E9E).shape(OVAL);
		a("ANM_ACHIEVEMENT_GAINED").size(24, 24).color(0xFFD600).shape(OVAL);
		// Main menu: box 0 the item area, box 1 the gap between items (height), box 2 the title.
		a("ANM_IPHONE_MAIN_MENU_LAYOUT01").size(569, 320).color(0x5E9C8F).shape(RECT)
				.box(-150, -45, 300, 180).box(0, 0, 1, 8).box(-150, -140, 300, 80);
		a("ANM_IPHONE_MAIN_MENU_LAYOUT02").size(569, 320).color(0x5E9C8F).shape(RECT)
				.box(-150, -130, 300, 260).box(0, 0, 1, 8).box(-150, -140, 300, 80);
		// Not drawn: its boxes are the bottom-left, bottom-right and premium button places.
		a("ANM_IPHONE_MAIN_MENU_BUTTONS01").size(569, 320).tl().shape(NOTHING)
				.box(6, 274, 80, 40).box(483, 274, 80, 40).box(483, 6, 80, 40);
		// Text screens (and the wooden background of high scores and artifacts): box 0 the title,
		// 1 the text, 2 and 3 the bottom buttons.
		a("ANM_IPHONE_TEXT_SCREEN_LAYOUT").size(569, 320).color(0x8D6E63).shape(RECT)
				.box(-244, -148, 489, 26).box(-244, -112, 469, 220).box(-274, 116, 72, 32).box(202, 116, 72, 32);
		// Achievements: frame 0 done, frame 1 not; box 0 the title bar, 1 the title, 2 the text.
		a("ANM_IPHONE_TRIVIA_SCREEN_LAYOUT").size(569, 320).shape(RECT).frameColors(0x6D5A1E, 0x546E7A).frames(2, 1000)
				.box(-264, -150, 529, 24).box(-244, -120, 489, 24).box(-244, -90, 469, 120);
		// BoxBackground: boxes 0-8 the nine frame parts of a 48x48 sprite, box 9 the text area.
		Anim box = a("ANM_IPHONE_TEXT_BOX").size(48, 48).tl().color(0x3E2723).shape(RECT);
		for (int y = 0; y < 48; y += 16) {
			for (int x = 0; x < 48; x += 16) {
				box.box(x, y, 16, 16);
			}
		}
		box.box(12, 12, 24, 24);
		a("ANM_IPHONE_TEXT_SCROLLING_ICON").size(12, 12).tl().color(0xFFCA28).shape(OVAL);
		// Scroll bar: box 0 the top cap, box 1 the bottom cap (its y ends the middle part).
		a("ANM_IPHONE_TEXT_SCROLLING_BAR").size(8, 60).tl().color(0x795548).shape(RECT).box(0, 0, 8, 10).box(0, 50, 8, 10);

		// --- Text boxes (TextBoxes styles 0-2, CharacterInfo speech bubble).
		border("ANM_TEXTBOX2_", 0x455A64, 6, 16, 6, null, null, null);
		border("ANM_TEXTBOX3_", 0x4E342E, 8, 16, 8, null, null, null);
		border("ANM_TEXTBOX3_", 0x6D4C41, 8, 16, 24, "ANM_TEXTBOX3_TOP_HEADER", "ANM_TEXTBOX3_TOPLEFT_HEADER", "ANM_TEXTBOX3_TOPRIGHT_HEADER");
		border("ANM_TEXTBOX_", 0x37474F, 6, 16, 6, null, null, null);
		a("ANM_TEXTBOX_TAIL").size(16, 12).tc().color(0x37474F).shape(DOWN);
		a("ANM_TEXTBOX_TAIL_LEFT").size(16, 12).tc().color(0x37474F).shape(DOWN);
		// Portraits: 0 and 6 come in from the right (pivot at the right edge), the others from
		// the left; the pivot height gives Tuner.CHARACTERS_OFFSET_Y back so they stand on the
		// screen's bottom.
		String[] portraits = {"MANDY", "SHOPKEEPER", "TRAPPED_MINER", "MAGNATE", "MAGNATE_ANGRY", "MAGNATE_SHOCKED", "TRAPPED_MINER_FLIPPED"};
		int[] offsets = {-48, -40, -60, -40, -40, -40, -60};
		int[] portraitColors = {0xE53935, 0x8E24AA, 0x00897B, 0x3949AB, 0xD81B60, 0xF9A825, 0x00897B};
		for (int i = 0; i < portraits.length; i++) {
			a("ANM_TEXTBOX_" + portraits[i]).size(110, 150).pivot(i == 0 || i == 6 ? 110 : 0, 150 + offsets[i]).color(portraitColors[i]);
		}

		// --- Map (Map, Intro). The map is drawn with its pivot at the left edge, mid-height;
		// boxes 0-30 are the level spots (x, y), five zones of five levels, the zone's bonus
		// level (25-29) after it, and the legendary level (30) at the end.
		int[] zoneY = {-60, -20, 20, 60, 20};
		for (String name : new String[] {"ANM_MAP_BACKGROUND01", "ANM_MAP_BACKGROUND01_LITE", "ANM_MAP_BACKGROUND01_LITE_NOPATH"}) {
			Anim map = a(name).size(1440, 320).pivot(0, 160).color(0x7CB342).shape(RECT);
			for (int level = 0; level < 31; level++) {
				int x, y;
				if (level < 25) {
					x = 60 + (level / 5) * 264 + (level % 5) * 44;
					y = zoneY[level % 5];
				} else if (level < 30) {
					x = 60 + (level - 25) * 264 + 220;
					y = -70;
				} else {
					x = 60 + 5 * 264;
					y = 0;
				}
				map.box(x, y, 1, 1);
			}
		}
		a("ANM_MAP_ICON_MINE").size(36, 36).color(0x2E7D32).frames(6, 100);
		a("ANM_MAP_ICON_MINE_COMPLETED").size(36, 36).color(0xFFD600).frames(6, 100);
		a("ANM_MAP_ICON_MINE_LOCKED").size(36, 36).color(0x616161).frames(6, 100);
		a("ANM_MAP_ICON_MINE_UNAVAILABLE").size(36, 36).color(0x37474F);
		a("ANM_MAP_ICON_BONUS_MINE").size(36, 36).color(0x8E24AA).frames(6, 100);
		a("ANM_MAP_ICON_LEGENDARY_MINE").size(36, 36).color(0xD84315).frames(6, 100);
		a("ANM_MAP_CURSOR").size(48, 48).color(0xFFFFFF).alpha(110).shape(OVAL).frames(4, 150);
		// Stars under the level spot, one to three.
		a("ANM_MAP_ICON_STAR1").size(12, 10).pivot(6, -20).color(0xFFEB3B).shape(RECT).frames(4, 100);
		a("ANM_MAP_ICON_STAR2").size(26, 10).pivot(13, -20).color(0xFFEB3B).shape(RECT).frames(4, 100);
		a("ANM_MAP_ICON_STAR3").size(40, 10).pivot(20, -20).color(0xFFEB3B).shape(RECT).frames(4, 100);
		// Artifact mark above right of the spot: frame 0 empty, the last frame found.
		a("ANM_MAP_ICON_ARTIFACT").size(14, 14).pivot(-10, 26).shape(OVAL).frameColors(0x9E9E9E, 0xBDBDBD, 0xFFE082, 0xFFB300).frames(4, 100);
		// Intro: the background is taller than the screen and scrolls from its top to its bottom.
		a("ANM_INTRO_BACKGROUND").size(569, 640).bc().color(0x81D4FA).shape(RECT);
		a("ANM_INTRO_CLOUDS").size(569, 60).color(0xFFFFFF).alpha(170).shape(RECT);
		a("ANM_INTRO_BIRD").size(16, 8).color(0x263238).shape(OVAL).frames(2, 200);
		a("ANM_INTRO_DECOR_LEFT").size(80, 200).tl().color(0x33691E).shape(RECT);
		a("ANM_INTRO_DECOR_RIGHT").size(80, 200).tr().color(0x33691E).shape(RECT);

		// --- In-game HUD (GameEngine). The money bar sits at the top left: box 0 the bar, box 1
		// the money number, box 2 where cashed gold flies to.
		a("ANM_HUD_SCORE_GRADIENT").size(32, 40).tl().color(0x263238).alpha(150).shape(RECT);
		a("ANM_HUD_MONEY_BAR").size(220, 34).tl().color(0x4E342E).box(70, 10, 140, 14).box(6, 6, 60, 20).box(140, 17, 1, 1);
		a("ANM_HUD_MONEY_BAR_FILLED").size(140, 14).tl().color(0xFFC107).shape(RECT);
		a("ANM_HUD_MONEY_BAR_EXPENCES").size(140, 14).tl().color(0xFFF59D).shape(RECT);
		a("ANM_HUD_MONEY_STAR_ON").size(14, 14).color(0xFFD600).shape(OVAL).frames(5, 100).once();
		a("ANM_HUD_MONEY_STAR_OFF").size(14, 14).color(0x9E9E9E).shape(OVAL).frames(5, 100).once();
		// Turns meter at the top right, left of the inventory: box 0 the number, box 1 the gauge.
		a("ANM_HUD_STAMINA_METER").size(44, 64).tr().color(0x0D47A1).box(-22, 42, 1, 1).box(-38, 4, 32, 36);
		a("ANM_HUD_STAMINA_METER_FILLED").size(32, 36).tl().color(0x64B5F6).shape(RECT);
		// Backpack at the bottom centre: box 0 the gold space.
		a("ANM_HUD_BACKPACK").size(60, 50).bc().color(0x795548).box(-20, -42, 40, 34);
		a("ANM_HUD_BACKPACK_GOLD").size(40, 34).tc().color(0xFFC107).shape(RECT);
		a("ANM_HUD_BACKPACK_MASK").size(60, 8).bc().color(0x795548).shape(RECT);
		a("ANM_HUD_BACKPACK_CLOSE").size(60, 50).bc().color(0x4E342E).box(-20, -42, 40, 34);
		a("ANM_HUD_BACKPACK_FULL").size(60, 50).bc().color(0xFF8F00).frames(4, 100).once().box(-20, -42, 40, 34);
		a("ANM_HUD_BACKPACK_OPEN").size(60, 54).bc().color(0xA1887F).frames(4, 100).once().box(-20, -42, 40, 34);
		a("ANM_HUD_BACKPACK_HIGHLIGHT").size(60, 50).bc().color(0xBCAAA4).box(-20, -42, 40, 34);
		a("ANM_HUD_BACKPACK_FULL_HIGHLIGHT").size(60, 50).bc().color(0xFFB74D).box(-20, -42, 40, 34);
		// Number fonts (GameEngine.drawNumber): frames 0-9 the digits, 10 the coin; the big ones
		// have the clock's colon at 11 and their thousands separators at 12 and 13, the small one
		// (particles with sign and unit) plus 11, minus 12, T 13, S 14, D 15 and its separators
		// at 16 and 17.
		numberFont("ANM_HUD_NUMBERS_BIG", 12, 18, 0xFFFFFF, "0123456789$:.,SD.,");
		numberFont("ANM_HUD_NUMBERS_BIG_RED", 12, 18, 0xFF5252, "0123456789$:.,SD.,");
		numberFont("ANM_HUD_NUMBERS_SMALL", 8, 12, 0xFFFFFF, "0123456789$+-TSD.,");
		numberFont("ANM_HUD_NUMBERS_MULTIPLIER", 14, 20, 0xFFEB3B, "0123456789$+-TSD.,");
		a("ANM_HUD_SCORE_MULTIPLIER").size(80, 30).bc().color(0xF57F17).box(-10, -28, 40, 26);
		// Quick game HUD: score at the top left, time at the top right (box 0: the number).
		a("ANM_HUD_SCORE").size(32, 32).tl().color(0xFFC107).shape(OVAL).box(36, 6, 60, 20);
		a("ANM_HUD_TIME").size(32, 32).tr().color(0x90CAF9).shape(OVAL).box(-36, 6, 60, 20);
		a("ANM_HUD_CHECKPOINT").size(40, 6).tl().color(0xE57373).shape(RECT);
		a("ANM_HUD_CHECKPOINT_ACTIVATED").size(40, 6).tl().color(0x66BB6A).shape(RECT);
		a("ANM_HUD_CHECKPOINT_TILE").size(20, 2).tl().color(0xFFFFFF).shape(RECT);
		// Inventory panel at the right edge: slots (box 0 the count, box 1 the slot), the panel
		// tile (box 0 its inner space), the bottom part (the open/close arrow left of the pivot).
		a("ANM_HUD_INVENTORY_ITEM_SLOT").size(56, 40).tl().color(0x5D4037).box(0, 26, 56, 14).box(0, 0, 56, 40);
		a("ANM_HUD_INVENTORY_ITEM_SLOT_SELECTED").size(56, 40).tl().color(0xA1887F).box(0, 26, 56, 14).box(0, 0, 56, 40);
		a("ANM_HUD_INVENTORY_ITEM_SLOT2").size(56, 40).tl().color(0x1A237E).box(0, 26, 56, 14).box(0, 0, 56, 40);
		a("ANM_HUD_INVENTORY_ITEM_SLOT2_SELECTED").size(56, 40).tl().color(0x7986CB).box(0, 26, 56, 14).box(0, 0, 56, 40);
		a("ANM_HUD_INVENTORY_PANEL_TILE").size(72, 40).tl().color(0x3E2723).shape(RECT).box(8, 0, 64, 40);
		a("ANM_HUD_INVENTORY").size(102, 40).pivot(30, 40).color(0x3E2723).shape(RECT);
		a("ANM_HUD_INVENTORY_CLOSED").size(30, 40).br().color(0x6D4C41).shape(LEFT).frames(4, 100);
		a("ANM_HUD_INVENTORY_ARROW_UP").size(16, 10).color(0xD7CCC8).shape(UP);
		a("ANM_HUD_INVENTORY_ARROW_DOWN").size(16, 10).color(0xD7CCC8).shape(DOWN);
		a("ANM_HUD_INVENTORY_TIP_LEFT").size(8, 20).rc().color(0x263238).shape(RECT);
		a("ANM_HUD_INVENTORY_TIP_TILE").size(8, 20).lc().color(0x263238).shape(RECT);
		a("ANM_HUD_INVENTORY_TIP_RIGHT").size(10, 20).lc().color(0x263238).shape(RIGHT);
		// Map scrolling arrows of the depth map, at the screen edges.
		a("ANM_ARROW_LEFT").size(24, 32).lc().color(0x546E7A).shape(LEFT);
		a("ANM_ARROW_LEFT_PRESSED").size(24, 32).lc().color(0xB0BEC5).shape(LEFT);
		a("ANM_ARROW_RIGHT").size(24, 32).rc().color(0x546E7A).shape(RIGHT);
		a("ANM_ARROW_RIGHT_PRESSED").size(24, 32).rc().color(0xB0BEC5).shape(RIGHT);
		a("ANM_ARROW_UP").size(32, 24).tc().color(0x546E7A).shape(UP);
		a("ANM_ARROW_UP_PRESSED").size(32, 24).tc().color(0xB0BEC5).shape(UP);
		a("ANM_ARROW_DOWN").size(32, 24).bc().color(0x546E7A).shape(DOWN);
		a("ANM_ARROW_DOWN_PRESSED").size(32, 24).bc().color(0xB0BEC5).shape(DOWN);

		// --- Items (inventory, shop): each its own colour; selected lighter, disabled grey.
		String[] objects = {"TUNNEL_BLAST", "MOLE_BLAST", "BURROW_CHARGE", "TOWER_CHARGE", "SUPPORT", "SHORTCUT", "FINISH",
				"PROSPECTOR_MAP", "DEPTH_MAP", "RUMOR", "BAG"};
		int[] objectColors = {0xD32F2F, 0xF57C00, 0xC0CA33, 0x7B1FA2, 0x8D6E63, 0x0097A7, 0x388E3C, 0x6D4C41, 0x1976D2, 0xC2185B, 0x827717};
		for (int i = 0; i < objects.length; i++) {
			a("ANM_OBJECT_" + objects[i]).size(32, 32).color(objectColors[i]);
			if (RID.getOrDefault("ANM_OBJECT_" + objects[i] + "_SEL", -1) != -1) {
				a("ANM_OBJECT_" + objects[i] + "_SEL").size(32, 32).color(lighter(objectColors[i]));
			}
			a("ANM_OBJECT_" + objects[i] + "_DIS").size(32, 32).color(grey(objectColors[i]));
		}
		a("ANM_OBJECT_FINISH_HIGHLIGHT").size(32, 32).color(lighter(0x388E3C)).frames(4, 150);
		a("ANM_OBJECT_BOOSTER").size(32, 32).color(0xE64A19);
		a("ANM_OBJECT_BOOSTER_DIS").size(32, 32).color(grey(0xE64A19));
		a("ANM_OBJECT_GOLD_CHUNK").size(12, 12).color(0xFFC107).shape(OVAL).frames(4, 125);

		// --- Shop (Shop): header at 28% of the screen (pivots on its bottom), item spots
		// around the selection spot (whose top is at the header), the number box (box 0).
		a("ANM_SHOP_BACKGROUND").size(64, 64).tl().color(0x3E2723).shape(RECT);
		a("ANM_SHOP_HEADER_LEFT").size(16, 28).bl().color(0x5D4037).shape(RECT);
		a("ANM_SHOP_HEADER_TILE").size(16, 28).bl().color(0x5D4037).shape(RECT);
		a("ANM_SHOP_HEADER_RIGHT").size(16, 28).br().color(0x5D4037).shape(RECT);
		a("ANM_SHOP_SELECTION_SPOT").size(80, 80).color(0xFFE082).alpha(120);
		a("ANM_SHOP_ITEM").size(60, 60).color(0x6D4C41);
		a("ANM_SHOP_ITEM_BOUGHT").size(60, 60).color(0x43A047).alpha(140).frames(6, 100).once();
		a("ANM_SHOP_NUMBER_BGR").size(32, 18).pivot(16, -22).color(0x263238).box(-16, 22, 32, 18);
		a("ANM_SHOP_ARROW_LEFT").size(20, 30).pivot(80, 15).color(0xFFE082).shape(LEFT);
		a("ANM_SHOP_ARROW_RIGHT").size(20, 30).pivot(-60, 15).color(0xFFE082).shape(RIGHT);
		a("ANM_SHOP_PRICE_TAG").size(52, 20).color(0xFFF8E1);
		a("ANM_SHOP_NETWORK_CONNECTION").size(48, 48).color(0x0288D1).shape(OVAL).frames(4, 150);
		a("ANM_SUPPLYBOX_DARK").size(200, 120).color(0x212121).alpha(170).shape(RECT);
		a("ANM_SUPPLYBOX").size(120, 90).color(0xA1887F).frames(6, 100).once();
		a("ANM_SUPPLYBOX_DISAPPEAR").size(120, 90).color(0x8D6E63).frames(6, 100).once();

		// --- Result and briefing screens.
		a("ANM_LINE_LEFT").size(8, 4).tl().color(0xFFE0B2).shape(RECT);
		a("ANM_LINE_TILE").size(16, 4).tl().color(0xFFE0B2).shape(RECT);
		a("ANM_LINE_RIGHT").size(8, 4).tr().color(0xFFE0B2).shape(RECT);
		a("ANM_RESULT_BGR_1").size(60, 60).bc().color(0x66BB6A).shape(OVAL);
		a("ANM_RESULT_BGR_2").size(60, 60).bc().color(0xE57373).shape(OVAL);
		a("ANM_MANDY_HAPPY_RIGHT_BIG").size(40, 54).bc().color(0xE53935).frames(4, 150);
		a("ANM_MANDY_FAILURE_BIG").size(40, 54).bc().color(0x757575).frames(4, 150);
		// A star not earned stays on frame 0 (grey); an earned one plays on to gold.
		a("ANM_RESULT_STAR").size(28, 28).shape(OVAL).frameColors(0x9E9E9E, 0xBDBDBD, 0xFFE082, 0xFFD600, 0xFFD600, 0xFFD600).frames(6, 100).once();
		a("ANM_BRIEFING_STAR").size(14, 14).color(0xFFD600).shape(OVAL);
		a("ANM_TUTORIAL_ARROW").size(24, 24).color(0xFFEB3B).shape(DOWN).frames(4, 150);
		for (String help : new String[] {"01", "02", "03", "04", "05", "06"}) {
			a("ANM_HELP_SCREEN_" + help).size(120, 40).tc().color(0x5C6BC0 + Integer.parseInt(help) * 0x0A0600);
		}
		// Artifact screen: played once, at least two frames.
		int[] artifactColors = {0x26A69A, 0xAB47BC, 0x5C6BC0, 0xFFA726, 0xEC407A};
		for (int i = 0; i < 5; i++) {
			a("ANM_ARTIFACT_BACKGROUND_0" + (i + 1)).size(240, 200).color(artifactColors[i]).frames(8, 125).once();
		}
		a("ANM_PANDORA_OPEN_GOOD").size(80, 80).color(0x43A047).shape(OVAL).frames(10, 100).once();
		a("ANM_PANDORA_OPEN_BAD").size(80, 80).color(0xC62828).shape(OVAL).frames(10, 100).once();
		// The Pandora box's message panel: tiled across the screen from its left end, standing on
		// the line GameEngine gives, under the dark text that scrolls over it.
		a("ANM_HUD_MESSAGE_PANEL_OPEN").size(200, 60).bl().color(0xD7CCC8).frames(4, 100).once();
		a("ANM_HUD_MESSAGE_PANEL_CLOSE").size(200, 60).bl().color(0xD7CCC8).frames(4, 100).once();

		// --- In the mine: tile-sized effects drawn at a tile's top left (40x40), the miner and
		// characters standing on a tile's bottom middle.
		String[] mandy = {"IDLE_LEFT", "IDLE_RIGHT", "WALK_LEFT", "WALK_RIGHT", "CLIMB_UP", "CLIMB_DOWN", "DIG_LEFT", "DIG_RIGHT",
				"TURN_RIGHT", "TURN_LEFT", "STOP_LEFT", "STOP_RIGHT", "DIG_UP", "DIG_DOWN", "SLIDE_LEFT", "SLIDE_RIGHT",
				"HURT_LEFT", "HURT_RIGHT", "HAPPY_LEFT", "HAPPY_RIGHT"};
		for (String m : mandy) {
			int color = m.startsWith("DIG") ? 0xB71C1C : m.startsWith("HURT") ? 0x4A148C : m.startsWith("HAPPY") ? 0xFF4081
					: m.startsWith("CLIMB") ? 0xAD1457 : 0xE53935;
			Anim anim = a("ANM_MANDY_" + m).size(28, 38).bc().color(color);
			if (m.startsWith("DIG")) {
				anim.frames(8, 80);
			} else if (m.startsWith("TURN") || m.startsWith("STOP") || m.startsWith("HURT") || m.startsWith("HAPPY")) {
				anim.frames(4, 100).once();
			} else {
				anim.frames(4, 100);
			}
		}
		a("ANM_TRAPPED_MINER").size(28, 36).bc().color(0x00897B).frames(4, 200);
		a("ANM_CROSS_HIGHLIGHT").size(40, 40).tl().inner(16, 16).color(0xFF1744).shape(RECT);
		a("ANM_CROSS2_HIGHLIGHT").size(40, 40).tl().color(0xFF1744).alpha(110).shape(RECT);
		a("ANM_DYNAMITE_HIGHLIGHT").size(40, 40).tl().color(0xFF9100).alpha(110).shape(RECT);
		a("ANM_EXPLOSION_HIGHLIGHT").size(40, 40).tl().color(0xFF3D00).alpha(110).shape(RECT).frames(4, 100);
		a("ANM_SUPPORT_HIGHLIGHT").size(40, 40).tl().color(0xA1887F).alpha(130).shape(RECT);
		a("ANM_SHORTCUT_HIGHLIGHT").size(40, 40).tl().color(0x00BCD4).alpha(110).shape(RECT);
		a("ANM_TILE_SUPPORT").size(40, 40).tl().inner(30, 34).color(0x8D6E63).shape(RECT);
		a("ANM_TILE_TOP_LIGHT").size(40, 40).tl().inner(10, 10).color(0xFFFF8D).shape(OVAL).frames(4, 150);
		a("ANM_TILE_PANDORASBOX").size(40, 40).tl().inner(28, 24).color(0x6A1B9A).frames(4, 150);
		a("ANM_TILE_EFFECT_GLITTER_GOLD").size(10, 10).color(0xFFF176).shape(OVAL).frames(6, 100);
		a("ANM_TILE_EFFECT_GLITTER").size(10, 10).color(0xFFF9C4).shape(OVAL).frames(6, 100);
		a("ANM_TILE_EFFECT_LAVA").size(10, 10).color(0xFF5722).shape(OVAL).frames(6, 100);
		a("ANM_TILE_DANGERCOLLAPSE01").size(40, 40).tl().color(0xFF5722).alpha(90).shape(RECT).frames(4, 150);
		a("ANM_TILE_DANGERCOLLAPSE02").size(40, 40).tl().color(0xD50000).alpha(110).shape(RECT).frames(4, 150);
		a("ANM_TILE_COLLAPSE01").size(40, 40).tl().color(0xBDBDBD).alpha(170).shape(OVAL).frames(6, 100);
		a("ANM_TILE_GAS").size(40, 40).tl().color(0x76FF03).alpha(100).shape(RECT).frames(4, 150);
		a("ANM_TILE_GAS_SPREAD").size(40, 40).tl().color(0x64DD17).alpha(130).shape(RECT).frames(4, 150);
		a("ANM_TILE_LAVA_SPREAD").size(40, 40).tl().color(0xFF3D00).shape(RECT).frames(4, 150);
		a("ANM_TILE_LAVA_HARDEN").size(40, 40).tl().color(0x6D4C41).shape(RECT).frames(4, 150);
		String[] fog = {"ANM_FOGOFWAR_TILE_01", "ANM_FOGOFWAR_TILE_UPLEFT", "ANM_FOGOFWAR_TILE_UP", "ANM_FOGOFWAR_TILE_UPRIGHT",
				"ANM_FOGOFWAR_TILE_RIGHT", "ANM_FOGOFWAR_TILE_DOWNRIGHT", "ANM_FOGOFWAR_TILE_DOWN", "ANM_FOGOFWAR_TILE_DOWNLEFT",
				"ANM_FOGOFWAR_TILE_LEFT"};
		for (String f : fog) {
			a(f).size(40, 40).tl().color(f.endsWith("_01") ? 0x111111 : 0x2B2B2B).alpha(f.endsWith("_01") ? 255 : 200).shape(RECT).frames(1, 400);
		}
		String[] grass = {"LEFT", "RIGHT", "BASE01", "MIDDLE", "ENTRANCE", "SHOP"};
		for (String g : grass) {
			a("ANM_TILE_GRASS_" + g).size(40, 12).tl().color(g.equals("SHOP") ? 0x558B2F : 0x689F38).shape(RECT);
		}
		// Walking path (ShortPath: a mark in the tile) and its destination.
		for (String p : new String[] {"UP", "UP_RIGHT", "DOWN_LEFT", "RIGHT_UP", "DOWN", "UP_LEFT", "LEFT_DOWN", "RIGHT", "RIGHT_DOWN",
				"DOWN_RIGHT", "LEFT", "LEFT_UP"}) {
			a("ANM_PATH_" + p).size(40, 40).tl().inner(12, 12).color(0xFFF176).shape(OVAL).frames(4, 100);
		}
		a("ANM_PATH_TARGET").size(40, 40).tl().inner(24, 24).color(0xFFEB3B).shape(OVAL).frames(4, 100);
		a("ANM_PATH_TARGET_APPROVED").size(40, 40).tl().inner(24, 24).color(0x76FF03).shape(OVAL).frames(4, 100).once();
		a("ANM_PATH_TARGET_DISAPPEAR").size(40, 40).tl().inner(24, 24).color(0xBDBDBD).shape(OVAL).frames(4, 100).once();
		// Gold sense HUD.
		for (String s : new String[] {"LEFT_APPEAR", "LEFT_DISAPPEAR", "TILE_APPEAR", "TILE_DISAPPEAR", "RIGHT_APPEAR", "RIGHT_DISAPPEAR"}) {
			a("ANM_HUD_SENSE_" + s).size(24, 24).color(0xFFD54F).alpha(s.contains("DIS") ? 120 : 220).frames(4, 100).once();
		}
		// Particles (ParticleSystem: a particle lives as long as its animation).
		a("ANM_EFFECT_GROUND_PARTICLE_01").size(6, 6).color(0x795548).shape(RECT).frames(4, 125);
		a("ANM_EFFECT_GROUND_PARTICLE_02").size(5, 5).color(0x8D6E63).shape(RECT).frames(4, 125);
		a("ANM_EFFECT_GROUND_PARTICLE_03").size(4, 4).color(0x6D4C41).shape(RECT).frames(4, 125);
		a("ANM_EFFECT_GROUND_PARTICLE_04").size(3, 3).color(0xA1887F).shape(RECT).frames(4, 125);
		a("ANM_EFFECT_DIG_GOLD").size(24, 24).color(0xFFD54F).shape(OVAL).frames(4, 100);
		a("ANM_BG01_RAINDROP").size(2, 8).color(0x90CAF9).shape(RECT).frames(4, 250);
		a("ANM_BG01_SNOWFLAKE1").size(4, 4).color(0xFFFFFF).shape(OVAL).frames(4, 250);
		a("ANM_BG01_SNOWFLAKE2").size(5, 5).color(0xFFFFFF).shape(OVAL).frames(4, 250);
		a("ANM_BG01_SNOWFLAKE3").size(6, 6).color(0xFFFFFF).shape(OVAL).frames(4, 250);
		a("ANM_EFFECT_EXPLOSION_01").size(60, 60).color(0xFF7043).shape(OVAL).frames(6, 80);
		a("ANM_EFFECT_EXPLOSION_02").size(60, 60).color(0xFFAB40).shape(OVAL).frames(6, 80);
		a("ANM_EFFECT_GROUND_PARTICLE_GRASS_01").size(4, 4).color(0x7CB342).shape(RECT).frames(4, 125);
		a("ANM_EFFECT_GROUND_PARTICLE_GRASS_02").size(3, 3).color(0x9CCC65).shape(RECT).frames(4, 125);
	}

	static int lighter(int rgb) {
		int r = (rgb >> 16) & 255, g = (rgb >> 8) & 255, b = rgb & 255;
		return ((r + 255) / 2 << 16) | ((g + 255) / 2 << 8) | (b + 255) / 2;
	}

	static int grey(int rgb) {
		int l = 96 + luminance(rgb) / 3;
		return (l << 16) | (l << 8) | l;
	}

	/**
	 * The bats of Creatures (R.raw.creature_*), in the animation layout. The dying one (0) and the
	 * landing and dropping ones (1, 2, 6 and 7), whose end Creatures waits for, play once.
	 */
	static void writeCreatures() throws IOException {
		String[] names = {"dying", "left_land", "right_land", "sleep", "left", "right", "left_drop", "right_drop"};
		int[] colors = {0x9E9E9E, 0x5E35B1, 0x5E35B1, 0x311B92, 0x7E57C2, 0x7E57C2, 0x4527A0, 0x4527A0};
		for (int i = 0; i < names.length; i++) {
			Anim bat = new Anim().size(30, 18).color(colors[i]).shape(OVAL);
			bat.frames(4, 120);
			if (i == 0 || i == 1 || i == 2 || i == 6 || i == 7) {
				bat.once();
			}
			write(new File(RES, "raw/creature_" + names[i]), animation(bat));
		}
	}

	// ------------------------------------------------------------------------------------------
	// Tiles: the tile set (13959184, TileManager), one record per tile (Tile.load: type,
	// collision, image id) and its 40x40 image. One record per Tile.TYPE_* (0-58), each kind its
	// own colour; the records take TILE_* ids by name (the name only gives the id), their images
	// the matching IMG_TILE_* ids (the grass tiles have none, so theirs come from IMAGE_FILE).

	/** name, type, collision (0 none, 1 all, 2 top), colour, word. */
	static final Object[][] TILES = {
			{"TILE_TUNNELS_0", 0, 0, 0x3B2A20, null}, // tunnel end left and right
			{"TILE_TUNNELS_1", 1, 0, 0x43301F, null}, // tunnel end left
			{"TILE_TUNNELS_2", 2, 0, 0x4B3621, null}, // tunnel end right
			{"TILE_TUNNELS_3", 3, 0, 0x533B24, null}, // tunnel end bottom
			{"TILE_TUNNELS_OBJECTS_0", 4, 2, 0x8B5A2B, null}, // ladder
			{"TILE_TUNNELS_OBJECTS_1", 5, 2, 0x9C6B3A, null}, // ladder top
			{"TILE_TUNNELS_OBJECTS_2", 6, 2, 0xAD7C49, null}, // ladder bottom
			{"TILE_GRAVEL01_6", 7, 0, 0xFFF176, null}, // tunnel light (becomes an item)
			{"TILE_GRAVEL01_4", 8, 0, 0x2E1F16, null}, // tunnel shaft
			{"TILE_GRAVEL01_3", 9, 0, 0x3E2C22, null}, // tunnel
			// The shop in blues, apart from the miner's reds.
			{"TILE_SHOP01_0", 10, 0, 0x1A237E, null}, // shop bucket
			{"TILE_SHOP01_1", 11, 0, 0x283593, null}, // shop bottom
			{"TILE_SHOP01_2", 12, 0, 0x303F9F, "SHOP"}, // shop (its door)
			{"TILE_SHOP01_3", 13, 0, 0x3949AB, null}, // shop left
			{"TILE_SHOP01_5", 14, 0, 0x5C6BC0, null}, // shop right
			{"TILE_SHOP01_6", 15, 0, 0xF06292, null}, // shop left grass
			{"TILE_SHOP01_7", 16, 0, 0xF48FB1, null}, // shop right grass
			{"TILE_SPECIAL_2", 17, 0, 0x90CAF9, null}, // sky
			{"TILE_SHOP01_8", 18, 0, 0xBBDEFB, null}, // sky low level
			{"TILE_GRASS01_0", 19, 0, 0x558B2F, null}, // ground left
			{"TILE_GRASS01_1", 20, 0, 0x689F38, null}, // ground right
			{"TILE_GRASS01_2", 21, 0, 0x7CB342, null}, // ground middle
			{"TILE_GRASS01_3", 22, 0, 0x8BC34A, null}, // ground single
			{"TILE_GRASS01_4", 23, 0, 0x33691E, null}, // ground open (the mine's entrance)
			{"TILE_SPECIAL_1", 24, 0, 0x76FF03, null}, // gas
			{"TILE_ROCK02_6", 25, 0, 0xB2FF59, null}, // gas spread
			{"TILE_UNDERGROUND_SHPO_0", 26, 0, 0x6A1B9A, null}, // inside shop left
			{"TILE_UNDERGROUND_SHPO_1", 27, 0, 0x7B1FA2, null}, // inside shop middle
			{"TILE_UNDERGROUND_SHPO_2", 28, 0, 0x8E24AA, null}, // inside shop right
			{"TILE_GRAVEL01_5", 29, 0, 0x1B1B1B, null}, // empty
			{"TILE_GRAVEL01_0", 30, 1, 0x8D6E63, null}, // gravel: the earth (in the ground layer)
			{"TILE_GOLD_NUGGETS01_0", 31, 1, 0xFFF59D, null}, // gold vein tiny
			{"TILE_GOLD_NUGGETS01_1", 32, 1, 0xFFEE58, null}, // small
			{"TILE_GOLD_NUGGETS01_2", 33, 1, 0xFFE000, null}, // medium
			{"TILE_GOLD_NUGGETS01_3", 34, 1, 0xFDD835, null}, // moderate
			{"TILE_GOLD_NUGGETS01_4", 35, 1, 0xFBC02D, null}, // large
			{"TILE_GOLD_NUGGETS01_5", 36, 1, 0xF9A825, null}, // big
			{"TILE_GOLD_NUGGETS01_6", 37, 1, 0xF57F17, null}, // huge
			{"TILE_SPECIAL_0", 38, 1, 0xFFD180, null}, // gold vein large special
			{"TILE_DIAMONDS01_0", 39, 1, 0x80DEEA, null}, // diamond small
			{"TILE_DIAMONDS01_1", 40, 1, 0x26C6DA, null}, // diamond large
			{"TILE_ROCK01_0", 41, 1, 0x9E9E9E, null}, // rock small
			{"TILE_ROCK02_0", 42, 1, 0x757575, null}, // rock medium
			{"TILE_ROCK03_0", 43, 1, 0x616161, null}, // rock large
			{"TILE_ROCK03_1", 44, 1, 0x212121, null}, // bedrock
			{"TILE_ROCK01_1", 45, 1, 0xBDBDBD, null}, // cracked small
			{"TILE_ROCK01_2", 46, 1, 0xA7A7A7, null}, // cracked medium
			{"TILE_ROCK01_3", 47, 1, 0x8A8A8A, null}, // cracked large
			{"TILE_PANDORA_0", 48, 1, 0xAB47BC, null}, // pandora box
			{"TILE_PANDORA_1", 49, 1, 0x00BFA5, null}, // artefact (its door)
			{"TILE_PANDORA_2", 50, 1, 0xFF8A65, null}, // supply box
			{"TILE_ROCK02_4", 51, 1, 0xFF3D00, null}, // lava
			{"TILE_ROCK02_5", 52, 1, 0xFF6E40, null}, // lava spread
			{"TILE_ROCK02_1", 53, 1, 0x8E3B2F, null}, // lava hardened
			{"TILE_ROCK01_4", 54, 1, 0xE1F5FE, null}, // ice
			{"TILE_ROCK01_5", 55, 1, 0xB3E5FC, null}, // ice melting
			{"TILE_ROCK02_3", 56, 1, 0x37474F, null}, // rock that can't be dug
			{"TILE_GRAVEL01_2", 57, 1, 0xA1887F, null}, // gravel collapsed
			{"TILE_ROCK02_2", 58, 1, 0xA1473A, null}, // lava hardened and cracked
	};

	/** Tile set index by type. */
	static final Map<Integer, Integer> TILE_INDEX = new TreeMap<>();

	static void writeTiles() throws IOException {
		Bytes set = new Bytes().u8(1).u8(TILES.length).u8(40).u8(40);
		for (int i = 0; i < TILES.length; i++) {
			String name = (String) TILES[i][0];
			int type = (Integer) TILES[i][1];
			Integer imageId = RID.get("IMG_" + name);
			BufferedImage img = tileImage((Integer) TILES[i][3], (String) TILES[i][4]);
			if (imageId == null) {
				imageId = newImage("tile " + name, img);
			} else {
				asset(imageId, png(img));
			}
			asset(rid(name), new Bytes().u8(type).u8((Integer) TILES[i][2]).s32(imageId).bytes());
			set.s32(rid(name));
			TILE_INDEX.put(type, i);
		}
		asset(rid("TILES"), set.bytes());
	}

	static BufferedImage tileImage(int rgb, String word) {
		BufferedImage img = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(rgb));
		g.fillRect(0, 0, 40, 40);
		if (word != null) {
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g.setFont(font(10));
			g.setColor(Color.WHITE);
			centred(g, word, 40, 40);
		}
		g.dispose();
		return img;
	}

	// ------------------------------------------------------------------------------------------
	// Levels (Tuner.LEVELS, LevelMine) and their layers (LAYER_LEVEL_xx_* by name: GROUND 0,
	// FOREGROUND 1, COLLAPSE(S) 3, FOG 6, TRAPPED 7, TUTO(RIAL) 8).
	//
	// A cell's type is its foreground tile's, else its ground tile's (ScrollingMap). Every mine
	// is 15 tiles wide (600 px, no widening on the 569 px screen). Rows 0-2 are sky, row 3 the
	// surface the miner walks on (grass behind him; the shop at columns 2-4 in front, its door
	// (12) at column 3; the start at column 5, the entrance at 7); below it the earth: gravel in the ground layer
	// with an empty foreground, open tunnels as tunnel tiles in the ground layer, and in front
	// what lies in the earth (gold, rocks, boxes, the artifact's door, bedrock at the side
	// columns and the two bottom rows). Gold lies at the entrance (enough for the first
	// milestone) and further down (enough for the third); the features of each level come from
	// its name (MenuIDs MENUITEM_*).

	static final int W = 15;

	static class Level {
		int index, zone, height, days, money, background, weather, bats;
		int[] milestones;
		int depth;
		boolean surface;
		String features;
		int[][] fg, bg;
		int chunks;
		int startX = 5, startY = 3;
		List<int[]> miners = new ArrayList<>(), tutorials = new ArrayList<>(), fog = new ArrayList<>(), collapses = new ArrayList<>();
		long seed;

		int random(int n) {
			seed = (seed * 1103515245L + 12345L) & 0x7FFFFFFFL;
			return (int) ((seed >> 8) % n);
		}

		boolean has(char feature) {
			return features.indexOf(feature) >= 0;
		}

		/**
		 * A cell of plain earth (gravel behind, nothing in front) in the rows given; the shaft under
		 * the entrance (column 7) stays plain earth.
		 */
		int[] freeCell(int fromRow, int toRow) {
			for (int tries = 0; tries < 500; tries++) {
				int x = 1 + random(W - 2);
				int y = fromRow + random(toRow - fromRow + 1);
				if (fg[y][x] == -1 && bg[y][x] == 30 && x != 7) {
					return new int[] {x, y};
				}
			}
			throw new IllegalStateException("no free cell in level " + index);
		}
	}

	/**
	 * Per level (Tuner.LEVELS order): features: G gas, L lava, I ice, D diamonds, P pandora boxes,
	 * S supply box, A artifact, T trapped miners, M tunnel maze, B bats (and their cave), R rocky,
	 * X rich in gold, E explosives to start with, V depth goal, U back-to-surface goal, C
	 * collapse-prone tunnels. The first gas, lava, ice, Pandora box and trapped miner of a level lie
	 * beside the entrance's shaft (column 7), where the miner digs down.
	 */
	static final String[] FEATURES = {
			"", // 0 American River: tutorial digging
			"RE", // 1 tutorial explosive
			"SP", // 2 the first
			"B", // 3 bats
			"A", // 4 artifact hunt
			"T", // 5 Coloma: the unlucky brothers
			"TSC", // 6 trapped
			"LAI", // 7 hot stuff
			"GU", // 8 cowards
			"XV", // 9 greed is good
			"R", // 10 Lake Tahoe: rocksteady
			"TE", // 11 unlucky Mandy
			"BS", // 12 batcave
			"G", // 13 got gas
			"LA", // 14 volcano
			"M", // 15 Comstock Lode: the maze
			"RA", // 16 hard rock
			"TP", // 17 third the charm
			"V", // 18 wide valley
			"TS", // 19 help out
			"VU", // 20 Sierras: down and up
			"LA", // 21 volcanics
			"TV", // 22 down under
			"GLR", // 23 complicated
			"IT", // 24 sub zero
			"DX", // 25 bonus: jewels
			"LX", // 26 bonus: volcano
			"PS", // 27 bonus: Pandora's cave
			"XDS", // 28 bonus: bonus
			"RX", // 29 bonus: rocksteady trio
			"GLIDPSB", // 30 legendary mine
	};

	static void writeLevels() throws IOException {
		int[] levels = tunerArray("LEVELS");
		for (int i = 0; i < levels.length; i++) {
			Level level = i == levels.length - 1 ? quickGame(i) : storyLevel(i);
			writeLevel(levels[i], level);
		}
	}

	static Level storyLevel(int index) {
		Level l = new Level();
		l.index = index;
		l.seed = 7919L * (index + 1);
		l.zone = index < 25 ? index / 5 : index < 30 ? index - 25 : 4;
		l.features = FEATURES[index];
		l.height = index == 30 ? 22 : 12 + 2 * l.zone;
		int[][] zoneLook = {{0, 0}, {0, 1}, {2, 3}, {1, 0}, {2, 4}};
		l.background = index == 30 ? 1 : zoneLook[l.zone][0];
		l.weather = index == 30 ? 2 : zoneLook[l.zone][1];
		l.days = index == 30 ? 8 : index >= 25 ? 5 : 3 + l.zone;
		l.money = index == 0 ? 0 : 500 * l.zone;
		int k1 = index == 0 ? 2 : index == 30 ? 15 : 3 + 2 * l.zone + (index >= 25 || l.has('X') ? 2 : 0);
		l.milestones = new int[] {k1 * 1000, (k1 * 18 / 10) * 1000, (k1 * 26 / 10) * 1000};
		surfaceAndEarth(l, 3);
		l.fg[3][2] = 13;
		l.fg[3][3] = 12;
		l.fg[3][4] = 14;
		l.bg[3][7] = 23;
		int bottom = l.height - 3;
		if (l.has('M')) {
			// Dug tunnels: two galleries joined by a ladder shaft.
			for (int x = 2; x < W - 2; x++) {
				l.bg[7][x] = 9;
				l.bg[bottom - 1][x] = 9;
			}
			for (int y = 7; y <= bottom - 1; y++) {
				l.bg[y][11] = y == 7 ? 5 : y == bottom - 1 ? 6 : 4;
			}
		}
		if (l.has('U')) {
			// The miner starts trapped deep in the mine (GameEngine counts the surface reached at
			// once when she starts there), at the foot of a shaft up to the surface in column 11,
			// above the depth goal's row.
			l.startX = 11;
			l.startY = bottom - 3;
			for (int y = 4; y <= l.startY; y++) {
				l.bg[y][11] = y == 4 ? 5 : y == l.startY ? 6 : 4;
			}
		}
		if (l.has('B')) {
			// The bats' cave: galleries across rows 7 and 8; bats come out in tunnels, the first
			// after 5 turns, then every 10.
			for (int x = 2; x < W - 2; x++) {
				l.bg[7][x] = 9;
				l.bg[8][x] = 9;
			}
		}
		// The first of each hazard and box beside the shaft: a trapped miner and a Pandora box in
		// row 7, gas in row 8, lava right of the shaft in row 9 and ice across from it.
		if (l.has('T')) {
			l.bg[7][8] = 9;
			l.miners.add(new int[] {8, 7});
		}
		if (l.has('P')) {
			l.fg[7][6] = 48;
		}
		if (l.has('G')) {
			l.fg[8][8] = 24;
		}
		if (l.has('L')) {
			l.bg[9][8] = 51;
			l.fog.add(new int[] {2, 8, 9, 0, 0});
		}
		if (l.has('I')) {
			l.fg[9][6] = 54;
		}
		// Gold for the first milestone at the entrance: 2 + 3 + 5 chunks.
		l.fg[4][7] = 32;
		l.fg[5][6] = 33;
		l.fg[5][8] = 34;
		l.chunks = 10;
		int[] chunksOf = {1, 2, 3, 5, 6, 8, 15};
		while (l.chunks < l.milestones[2] / 1000 + 6) {
			int[] c = l.freeCell(6, bottom);
			int size = Math.min(6, c[1] / 3 + l.random(2));
			l.fg[c[1]][c[0]] = 31 + size;
			l.chunks += chunksOf[size];
			l.fog.add(new int[] {1, c[0], c[1], 0, 0});
		}
		// Rocks: harder further down.
		int rocks = 3 + l.zone * 2 + (l.has('R') ? 10 : 0);
		for (int r = 0; r < rocks; r++) {
			int[] c = l.freeCell(6, bottom);
			l.fg[c[1]][c[0]] = 41 + Math.min(2, c[1] * 3 / l.height + (l.has('R') ? 1 : 0));
		}
		if (l.has('G')) {
			for (int g = 1; g < 3; g++) {
				int[] c = l.freeCell(7, bottom);
				l.fg[c[1]][c[0]] = 24;
			}
		}
		if (l.has('L')) {
			// Lava lies in the earth (the background), where it flows.
			for (int g = 1; g < 3; g++) {
				int[] c = l.freeCell(Math.max(8, bottom - 3), bottom);
				l.bg[c[1]][c[0]] = 51;
				l.fog.add(new int[] {2, c[0], c[1], 0, 0});
			}
		}
		if (l.has('I')) {
			for (int g = 1; g < 4; g++) {
				int[] c = l.freeCell(6, bottom);
				l.fg[c[1]][c[0]] = 54;
			}
		}
		if (l.has('D')) {
			for (int g = 0; g < 3; g++) {
				int[] c = l.freeCell(6, bottom);
				l.fg[c[1]][c[0]] = 39 + g % 2;
			}
		}
		if (l.has('P')) {
			for (int g = 1; g < 3; g++) {
				int[] c = l.freeCell(6, bottom);
				l.fg[c[1]][c[0]] = 48;
			}
		}
		if (l.has('S')) {
			int[] c = l.freeCell(6, bottom);
			l.fg[c[1]][c[0]] = 50;
		}
		if (l.has('A')) {
			int[] c = l.freeCell(bottom - 1, bottom);
			l.fg[c[1]][c[0]] = 49;
		}
		if (l.has('T')) {
			// Trapped miners in dug pockets.
			for (int m = 1; m < 2 + l.zone / 2; m++) {
				int[] c = l.freeCell(7, bottom);
				l.bg[c[1]][c[0]] = 9;
				l.miners.add(c);
			}
		}
		if (l.has('B')) {
			l.bats = index == 30 ? 3 : 2 + l.zone;
		}
		if (l.has('V')) {
			// A row: GameEngine shows it and compares it less the 4 surface rows, as
			// ScrollingMap.getMineDepth counts. The last row of earth but one.
			l.depth = bottom - 1;
		}
		l.surface = l.has('U');
		// Collapses: the middle rows are shallow, then medium, the deepest deep.
		if (index > 1) {
			l.collapses.add(new int[] {0, 1, 6, W - 2, 3});
			l.collapses.add(new int[] {1, 1, 9, W - 2, Math.max(1, bottom - 10)});
			if (bottom > 11) {
				l.collapses.add(new int[] {2, 1, bottom - 1, W - 2, 2});
			}
		}
		// Fog: the deepest part is hidden as a memory lapse area as well (first, as the layer
		// holds 40 objects at most).
		l.fog.add(0, new int[] {0, 1, bottom, W - 2, 2});
		tutorials(l);
		return l;
	}

	/**
	 * Sky rows above the surface row, the surface (grass behind the miner), then the earth:
	 * gravel behind an empty front, bedrock in front at the side columns and the two bottom rows.
	 */
	static void surfaceAndEarth(Level l, int surface) {
		l.fg = new int[l.height][W];
		l.bg = new int[l.height][W];
		for (int y = 0; y < l.height; y++) {
			for (int x = 0; x < W; x++) {
				l.fg[y][x] = y > surface && (y >= l.height - 2 || x == 0 || x == W - 1) ? 44 : -1;
				l.bg[y][x] = y < surface ? 17 : y == surface ? (x == 0 ? 19 : x == W - 1 ? 20 : 21) : 30;
			}
		}
	}

	/** Tutorial steps (LAYER_*_TUTO/TUTORIAL), in the order the miner meets their tiles. */
	static void tutorials(Level l) {
		String[] texts;
		int[][] places;
		if (l.index == 0) {
			texts = new String[] {"1", "2", "2b", "2c", "2d", "3", "3b", "4", "5", "6", "6b", "7", "8"};
			places = new int[][] {{5, 3}, {6, 3}, {7, 3}, {7, 4}, {7, 5}, {6, 5}, {7, 5}, {8, 5}, {7, 4}, {7, 3}, {6, 3}, {5, 3}, {4, 3}};
		} else if (l.index == 1) {
			texts = new String[] {"11", "12", "12b", "13", "14", "14b", "15", "16b", "2_3", "2_4", "2_6", "2_6b"};
			places = new int[][] {{5, 3}, {6, 3}, {7, 3}, {7, 4}, {7, 5}, {6, 5}, {7, 5}, {8, 5}, {7, 4}, {7, 3}, {6, 3}, {5, 3}};
		} else if (l.index == 3) {
			texts = new String[] {"2_7a", "2_7b", "2_7cc", "2_7c", "KEEP_DIGGING"};
			places = new int[][] {{6, 3}, {7, 3}, {7, 4}, {7, 5}, {7, 6}};
		} else if (l.index == 4) {
			texts = new String[] {"ARTIFACT_ENTRY", "2_8", "2_8b", "ARTIFACT"};
			places = new int[][] {{7, 3}, {7, 4}, {7, 5}, {7, 6}};
		} else if (l.index == 30) {
			texts = new String[] {"2_9", "2_10", "PANDORA", "CANCELLATION"};
			places = new int[][] {{7, 3}, {7, 4}, {7, 5}, {7, 6}};
		} else {
			return;
		}
		for (int i = 0; i < texts.length; i++) {
			// type: 0 normal, 2 artifact, 3 Pandora; keys 6: every key allowed; stay 1: no
			int type = texts[i].equals("ARTIFACT") ? 2 : texts[i].equals("PANDORA") ? 3 : 0;
			l.tutorials.add(new int[] {places[i][0], places[i][1], type, 6, 1, textId("TID_TUTORIAL_" + texts[i])});
		}
	}

	static int textId(String name) {
		try {
			String text = Files.readString(new File(SOURCES, "TextIDs.java").toPath());
			return Integer.parseInt(find(text, "int " + name + "\\s*=\\s*([0-9]+);"));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The quick game (GameEngine.initLevel): rows 0-2 hold the rock palette it picks from at the
	 * first columns (row 0 and 1: light, medium, heavy rock, bedrock; row 2: gold, then the tile at
	 * the end of an item tunnel), rows 3-7 sky, row 8 the surface, then earth; its row height-2
	 * is repeated downwards, so the last row is earth too.
	 */
	static Level quickGame(int index) {
		Level l = new Level();
		l.index = index;
		l.height = 14;
		l.days = 3;
		l.milestones = new int[] {5000, 10000, 20000};
		l.features = "";
		surfaceAndEarth(l, 8);
		// The repeated row goes on downwards: the last row is earth, not bedrock.
		for (int x = 1; x < W - 1; x++) {
			l.fg[l.height - 1][x] = -1;
			l.fg[l.height - 2][x] = -1;
		}
		int[] palette = {41, 42, 43, 44, 41, 41, 41, 41};
		for (int x = 0; x < palette.length; x++) {
			l.fg[0][x] = palette[x];
			l.fg[1][x] = palette[x];
		}
		l.fg[2][0] = 33;
		l.fg[2][1] = 50;
		l.bg[8][7] = 23;
		l.startX = 7;
		l.startY = 8;
		return l;
	}

	static void writeLevel(int levelId, Level l) throws IOException {
		String levelName = null;
		for (Map.Entry<String, Integer> e : RID.entrySet()) {
			if (e.getValue() == levelId && e.getKey().startsWith("LEVEL_")) {
				levelName = e.getKey();
			}
		}
		String prefix = "LAYER_" + levelName + "_";
		List<int[]> layers = new ArrayList<>();
		for (Map.Entry<String, Integer> e : RID.entrySet()) {
			if (!e.getKey().startsWith(prefix)) {
				continue;
			}
			String kind = e.getKey().substring(prefix.length());
			int id = e.getValue();
			byte[] data;
			int type;
			switch (kind) {
				case "GROUND":
					type = 0;
					data = tileLayer(l, l.bg);
					break;
				case "FOREGROUND":
					type = 1;
					data = tileLayer(l, l.fg);
					break;
				case "COLLAPSE":
				case "COLLAPSES":
					type = 3;
					data = collapseLayer(l);
					break;
				case "FOG":
					type = 6;
					data = fogLayer(l);
					break;
				case "TRAPPED":
					type = 7;
					data = minerLayer(l);
					break;
				case "TUTO":
				case "TUTORIAL":
					type = 8;
					data = tutorialLayer(l);
					break;
				default:
					throw new IllegalStateException("layer kind " + e.getKey());
			}
			asset(id, data);
			layers.add(new int[] {id, type});
		}
		Bytes b = new Bytes().s32(l.days).u8(l.startX).u8(l.startY).s32(l.money).u8(l.background).u8(l.weather);
		b.s32(l.bats).s32(l.bats > 0 ? 5 : 20).s32(l.bats > 0 ? 10 : 15);
		// Turn costs: move, move with items, ladder, elevator, gold tiny ... huge, diamonds
		// small and large, rock small, medium, large, gravel, buying, explosive.
		int[] costs = {1, 0, 1, 0, 2, 2, 3, 3, 4, 4, 5, 4, 6, 3, 5, 8, 1, 0, 1};
		for (int c : costs) {
			b.s32(c);
		}
		for (int m : l.milestones) {
			b.s32(m);
		}
		b.s32(l.depth).u8(l.surface ? 1 : 0);
		// Inventory: tunnel blast, mole blast, burrow charge, tower charge, support.
		int[] inventory = l.has('E') ? new int[] {2, 1, 3, 1, 2} : new int[] {0, 0, 1, 0, 1};
		for (int n : inventory) {
			b.s32(n);
		}
		// Shop (price, amount; 0 not sold, -1 sold out (Shop lists it as sold out, and sets it
		// when the last one is bought)): tunnel blast, mole blast, burrow charge, tower charge,
		// prospector map, bridge, depth map, mechanical elevator, support, assistant, rumor, gold
		// cart, gold shaft, inside shop. Later zones sell more.
		int z = l.zone;
		int[][] shop = {{300, 5}, {500, z >= 1 ? 5 : 0}, {200, 5}, {800, z >= 1 ? 5 : 0}, {1500, z >= 1 ? 1 : 0}, {400, 5},
				{1000, z >= 2 ? 1 : 0}, {2500, z >= 2 ? 1 : 0}, {150, 5}, {3000, z >= 3 ? 1 : 0}, {300, 1}, {2000, z >= 3 ? 1 : 0},
				{4000, z >= 4 ? 1 : 0}, {5000, z >= 2 ? 1 : 0}};
		for (int[] item : shop) {
			b.s32(item[0]).s32(item[1]);
		}
		// Supply box contents (the shop's list without the inside shop).
		int[] supply = {1, 0, 2, 0, 0, 1, 0, 0, 2, 0, 1, 0, 0};
		for (int n : supply) {
			b.s32(n);
		}
		// Pandora effects allowed: gold sense, timely recovery, jewel, sale, memory lapse,
		// earthquake, jinxed, price hike.
		boolean pandora = l.has('P');
		for (int p = 0; p < 8; p++) {
			b.u8(pandora && (p < 4 || l.index == 30) ? 1 : 0);
		}
		// By type, the ground first: initLevel lays the quick game's gold only where its ground
		// is already set.
		layers.sort((x, y) -> x[1] - y[1]);
		b.u8(layers.size());
		for (int[] layer : layers) {
			b.s32(layer[0]).u8(layer[1]);
		}
		asset(levelId, b.bytes());
	}

	static byte[] tileLayer(Level l, int[][] cells) {
		Bytes b = new Bytes().s32(W).s32(l.height).u8(1).u8(0);
		for (int y = 0; y < l.height; y++) {
			for (int x = 0; x < W; x++) {
				int c = cells[y][x];
				b.u8(c == -1 ? 0xFF : TILE_INDEX.get(c));
			}
		}
		return b.bytes();
	}

	/** The fog layer's objects (FogOfWar holds 40): type, then x, y, width, height. */
	static byte[] fogLayer(Level l) {
		Bytes b = new Bytes().s32(W).s32(l.height).s16(Math.min(40, l.fog.size()));
		for (int i = 0; i < l.fog.size() && i < 40; i++) {
			for (int v : l.fog.get(i)) {
				b.u8(v);
			}
		}
		return b.bytes();
	}

	static byte[] collapseLayer(Level l) {
		// Chances in thousandths (Utils.isRandomInProbability), per turn and tunnel tile: shallow,
		// medium, deep gravel tunnel (certain in collapse-prone mines); light, medium,
		// heavy rock above the tunnel; support in the tunnel.
		int[] chances = l.has('C') ? new int[] {1000, 1000, 1000} : new int[] {2, 4, 6};
		Bytes b = new Bytes().s32(W).s32(l.height).s32(chances[0]).s32(chances[1]).s32(chances[2]).s32(3).s32(6).s32(9).s32(0);
		b.s16(l.collapses.size());
		for (int[] c : l.collapses) {
			b.u8(c[0]).u8(c[1]).u8(c[2]).u8(c[3]).u8(c[4]);
		}
		return b.bytes();
	}

	static byte[] minerLayer(Level l) {
		Bytes b = new Bytes().s32(W).s32(l.height).s16(l.miners.size());
		for (int[] m : l.miners) {
			b.u8(0).u8(m[0]).u8(m[1]);
		}
		return b.bytes();
	}

	static byte[] tutorialLayer(Level l) {
		Bytes b = new Bytes().s32(W).s32(l.height).s16(l.tutorials.size());
		for (int[] t : l.tutorials) {
			b.u8(0).u8(t[0]).u8(t[1]).u8(0).u8(0).u8(t[2]).u8(t[3]).u8(t[4]).s32(t[5]);
		}
		return b.bytes();
	}

	// ------------------------------------------------------------------------------------------
	// Sounds 0-18 (RID_SND_*): short silent WAV files (8 kHz, 8 bit, mono, 50 ms).

	static void writeSounds() throws IOException {
		int samples = 400;
		Bytes b = new Bytes();
		b.add("RIFF".getBytes(StandardCharsets.US_ASCII)).add(le32(36 + samples)).add("WAVE".getBytes(StandardCharsets.US_ASCII));
		b.add("fmt ".getBytes(StandardCharsets.US_ASCII)).add(le32(16)).add(le16(1)).add(le16(1)).add(le32(8000)).add(le32(8000)).add(le16(1)).add(le16(8));
		b.add("data".getBytes(StandardCharsets.US_ASCII)).add(le32(samples));
		byte[] silence = new byte[samples];
		java.util.Arrays.fill(silence, (byte) 0x80);
		byte[] wav = b.add(silence).bytes();
		for (int id = 0; id <= 18; id++) {
			asset(id, wav);
		}
	}

	static byte[] le32(int v) {
		return new byte[] {(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
	}

	static byte[] le16(int v) {
		return new byte[] {(byte) v, (byte) (v >> 8)};
	}

	// ------------------------------------------------------------------------------------------
	// Settings: the toolkit properties (FreeTrial reads 10 the full-game link, 11 the trial
	// seconds, 12 the launch limit; with a link set the trial is in force).

	/** The SDK's settings files, read by stubs/com/pelvario/common/utility/TJCConfig. */
	static final String SDK_CONNECT_INFO = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
				+ "<TapjoyConnectInfo>\n"
				+ "\t<ScoreName1>Score</ScoreName1>\n"
				+ "</TapjoyConnectInfo>\n";
	static final String SDK_SETTINGS = "# Settings of the offers/high-score SDK (com.pelvario), read by TJCConfig.\n"
				+ "# service_url: the SDK's service; here its stand-in on this machine (the tests' SdkStandInServer).\n"
				+ "service_url=http://127.0.0.1:18080/\n"
				+ "# app_id: this app's id at the service.\n"
				+ "app_id=com.daltenia.jhkew.fdg\n";

	static void writeSdkSettings() throws IOException {
		write(new File(ASSETS, "TapjoyConnectInfo.xml"), SDK_CONNECT_INFO.getBytes(StandardCharsets.UTF_8));
		write(new File(ASSETS, "TapjoySettings.properties"), SDK_SETTINGS.getBytes(StandardCharsets.UTF_8));
	}

	static void writeSettings() throws IOException {
		String properties = "# Toolkit properties (Toolkit.getToolkitProperty), by number.\n"
				+ "# 10: the full game's store link; 11: trial play time in seconds; 12: launches allowed.\n"
				+ "10=market://details?id=com.daltenia.jhkew.fdg\n"
				+ "11=900\n"
				+ "12=5\n";
		write(new File(ASSETS, "toolkit.properties"), properties.getBytes(StandardCharsets.ISO_8859_1));
	}
}
