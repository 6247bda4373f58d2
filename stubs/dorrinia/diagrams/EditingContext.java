/* Stand-in for the dorrinia framework (outside code): the editor as the elements' gestures see it. */
package dorrinia.diagrams;

import java.util.List;

import org.eclipse.swt.widgets.Control;

public interface EditingContext extends DisplayingContext {

	Control getControl();

	void invalidate(Element element);

	void invalidateRectangle(float[] rectangle);

	/**
	 * The elements a gesture changed, to be redrawn after it.
	 */
	List<Element> getTouchedElements();

	void showBalloon(String text);

	/**
	 * Where the mouse was pressed for the gesture under way.
	 */
	float[] getClickedMousePoint();

	float[] getMousePoint();
}
