/* Stand-in for the dorrinia framework (outside code): drawing helpers over float coordinates. */
package dorrinia.graphics;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;

/**
 * Rectangles are {left, top, right, bottom}; point lists are x0, y0, x1, y1, ...
 */
public class DrawingKit {

	/**
	 * Filled with the background and outlined with the foreground, or, when filledWithForeground,
	 * filled with the foreground alone.
	 */
	public static void drawRectangle(GC gc, float[] rectangle, boolean filledWithForeground) {
		int x = Math.round(rectangle[0]);
		int y = Math.round(rectangle[1]);
		int width = Math.round(rectangle[2]) - x;
		int height = Math.round(rectangle[3]) - y;
		if (filledWithForeground) {
			Color background = gc.getBackground();
			gc.setBackground(gc.getForeground());
			gc.gc.fillRectangle(x, y, width, height);
			gc.setBackground(background);
		} else {
			gc.gc.fillRectangle(x, y, width, height);
			gc.gc.drawRectangle(x, y, width, height);
		}
	}

	public static void displayPolyline(GC gc, float[] points) {
		int[] pixels = new int[points.length];
		for (int i = 0; i < points.length; i++) {
			pixels[i] = Math.round(points[i]);
		}
		gc.gc.drawPolyline(pixels);
	}

	/**
	 * Alignment 0, the only one called, ends the text at x and centres it on y.
	 */
	public static void drawStringAligned(GC gc, String text, float x, float y, int alignment) {
		Point extent = gc.stringExtent(text);
		gc.drawString(text, Math.round(x - extent.x), Math.round(y - extent.y / 2f));
	}
}
