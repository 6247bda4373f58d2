/* Stand-in for the dorrinia framework (outside code): a handle drawn as an icon. */
package dorrinia.diagrams.displayable;

import dorrinia.diagrams.DisplayingContext;
import dorrinia.diagrams.Element;
import dorrinia.diagrams.Handle;
import dorrinia.graphics.GC;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;

/**
 * The icon is centred on (lx + offsetX, ly + offsetY).
 */
public class IconHandle extends Handle.Stub {

	private final float x;
	private final float y;
	private final Image icon;

	public IconHandle(Element element, int type, int megahandleIndex, float lx, float ly, float offsetX, float offsetY, Image icon) {
		this.element = element;
		this.index = megahandleIndex;
		this.x = lx + offsetX;
		this.y = ly + offsetY;
		this.icon = icon;
	}

	@Override
	public void display(GC gc, DisplayingContext context) {
		Rectangle size = icon.getBounds();
		gc.drawImage(icon, Math.round(x - size.width / 2f), Math.round(y - size.height / 2f));
	}

	@Override
	public void getBounds(float[] boundingRectangle, DisplayingContext context) {
		Rectangle size = icon.getBounds();
		boundingRectangle[0] = x - size.width / 2f;
		boundingRectangle[1] = y - size.height / 2f;
		boundingRectangle[2] = boundingRectangle[0] + size.width;
		boundingRectangle[3] = boundingRectangle[1] + size.height;
	}
}
