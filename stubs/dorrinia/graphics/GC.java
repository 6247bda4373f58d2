/* Stand-in for the dorrinia framework (outside code): the graphics context the elements draw on. */
package dorrinia.graphics;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Path;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Wraps an SWT GC, which SWT does not let anyone subclass, with the members the elements call.
 */
public class GC {

	final org.eclipse.swt.graphics.GC gc;

	public GC(org.eclipse.swt.graphics.GC gc) {
		this.gc = gc;
	}

	public Device getDevice() {
		return gc.getDevice();
	}

	public Color getBackground() {
		return gc.getBackground();
	}

	public void setBackground(Color color) {
		gc.setBackground(color);
	}

	public Color getForeground() {
		return gc.getForeground();
	}

	public void setForeground(Color color) {
		gc.setForeground(color);
	}

	public void setLineWidth(int width) {
		gc.setLineWidth(width);
	}

	public Rectangle getClipping() {
		return gc.getClipping();
	}

	public void setClipping(int x, int y, int width, int height) {
		gc.setClipping(x, y, width, height);
	}

	public void setClipping(Rectangle rectangle) {
		gc.setClipping(rectangle);
	}

	public Point stringExtent(String text) {
		return gc.stringExtent(text);
	}

	public void drawString(String text, int x, int y) {
		gc.drawString(text, x, y);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		gc.drawLine(x1, y1, x2, y2);
	}

	public void drawPath(Path path) {
		gc.drawPath(path);
	}

	public void drawImage(Image image, int x, int y) {
		gc.drawImage(image, x, y);
	}
}
