/*
 * Draws a chosen rectangle of a larger image by clipping to the target area and shifting the
 * image, then resets the clip to the full screen.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 *
 * Class to provide some additional graphics handling
 * 
 */
public final class GraphicsUtil {

	/**
	 * Fills the area of the screen with white.
	 * 
	 * @param g
	 *            graphics object
	 */
	public static void clearScreen(final Graphics g) {
		final int color = g.getColor();
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		g.setColor(color);
	}

	public static void drawClippedImage(Graphics g, Image img, int dx, int dy,
			int dw, int dh, int sx, int sy) {
		g.setClip(dx, dy, dw, dh);

		// Shifting the image by the source position puts image pixel (sx, sy) at (dx, dy); with sx
		// 20 and dw 10, image columns 20 to 29 show.
		g.drawImage(img, dx - sx, dy - sy, Graphics.LEFT | Graphics.TOP);
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
	}

	public static void drawClippedImageTop(Graphics g, Image img, int dx,
			int dy, int dw, int dh, int sx, int sy) {
		g.setClip(dx, dy, dw, dh);

		// sy is ignored here, so the region always starts at the image's top row.
		g.drawImage(img, dx - sx, dy, Graphics.LEFT | Graphics.TOP);
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
	}
}
