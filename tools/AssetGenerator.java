import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Writes the project's placeholder resources: the drawables of src/main/res and everything in
 * src/main/assets. Its output is committed; the build does not run it.
 *
 * Run from the project's root: java tools/AssetGenerator.java
 *
 * Placeholder art is one solid shape each, in colours that tell kinds and a control's states
 * apart (normal state darker, pressed state lighter), with a word on a button that has none.
 */
public class AssetGenerator {

	static final File RES = new File("src/main/res");

	static Font font(float size) {
		try {
			return Font.createFont(Font.TRUETYPE_FONT, new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf"))
					.deriveFont(Font.BOLD, size);
		} catch (Exception e) {
			throw new IllegalStateException("DejaVu Sans is needed: apt-get install fonts-dejavu-core", e);
		}
	}

	public static void main(String[] args) throws IOException {
		writeDrawables();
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
			FontMetrics fm = g.getFontMetrics();
			g.setColor(luminance(rgb) > 140 ? Color.BLACK : Color.WHITE);
			g.drawString(word, (w - fm.stringWidth(word)) / 2, (h - fm.getHeight()) / 2 + fm.getAscent());
		}
		g.dispose();
		ImageIO.write(img, "png", new File(dir, name + ".png"));
	}

	/** One solid shape: an oval or a rectangle. */
	static void shape(File dir, String name, int w, int h, int rgb, boolean oval) throws IOException {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(new Color(rgb));
		g.setStroke(new BasicStroke(1));
		if (oval) {
			g.fillOval(0, 0, w, h);
		} else {
			g.fillRect(0, 0, w, h);
		}
		g.dispose();
		ImageIO.write(img, "png", new File(dir, name + ".png"));
	}

	static int luminance(int rgb) {
		return (((rgb >> 16) & 255) * 299 + ((rgb >> 8) & 255) * 587 + (rgb & 255) * 114) / 1000;
	}
}
