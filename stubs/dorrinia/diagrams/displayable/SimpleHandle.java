/* Stand-in for the dorrinia framework (outside code): the square grips on a rectangle's edges. */
package dorrinia.diagrams.displayable;

import dorrinia.diagrams.DisplayingContext;
import dorrinia.diagrams.EditingContext;
import dorrinia.diagrams.Element;
import dorrinia.diagrams.Handle;
import dorrinia.geometry.Geometry;
import dorrinia.graphics.DrawingKit;
import dorrinia.graphics.GC;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;

/**
 * Dragging the grip calls element.move(this, point, 0, context).
 */
public class SimpleHandle extends Handle.Stub {

	private final float[] square;

	public SimpleHandle(Element element, int index, float x, float y) {
		this.element = element;
		this.index = index;
		this.square = new float[] { x - 3, y - 3, x + 3, y + 3 };
	}

	/**
	 * Handle indexes go clockwise from east (0) as Geometry says: sides are even, corners odd.
	 */
	public static List<Handle> createRectangleHandles(Element element, float[] rectangle, boolean corners, boolean sides) {
		float midX = (rectangle[0] + rectangle[2]) / 2;
		float midY = (rectangle[1] + rectangle[3]) / 2;
		float[] xs = { rectangle[2], rectangle[2], midX, rectangle[0], rectangle[0], rectangle[0], midX, rectangle[2] };
		float[] ys = { midY, rectangle[3], rectangle[3], rectangle[3], midY, rectangle[1], rectangle[1], rectangle[1] };
		List<Handle> handles = new ArrayList<Handle>();
		for (int i = 0; i < 8; i++) {
			if (i % 2 == 0 ? sides : corners) {
				handles.add(new SimpleHandle(element, i, xs[i], ys[i]));
			}
		}
		return handles;
	}

	@Override
	public void display(GC gc, DisplayingContext context) {
		gc.setForeground(context.getResources().getSystemColor(SWT.COLOR_BLACK));
		gc.setBackground(context.getResources().getSystemColor(SWT.COLOR_WHITE));
		DrawingKit.drawRectangle(gc, square, false);
	}

	@Override
	public void getBounds(float[] boundingRectangle, DisplayingContext context) {
		Geometry.copyPoints(square, boundingRectangle);
		Geometry.expandRectangle(boundingRectangle, 1, 1);
	}

	@Override
	public void move(float[] point, int state, EditingContext context) {
		if (state == 0) {
			element.move(this, point, 0, context);
		}
	}
}
