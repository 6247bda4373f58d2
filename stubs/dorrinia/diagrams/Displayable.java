/* Stand-in for the dorrinia framework (outside code): anything an editor draws. */
package dorrinia.diagrams;

import dorrinia.graphics.GC;

public interface Displayable {

	void display(GC gc, DisplayingContext context);

	/**
	 * Writes, or merges into a null rectangle, the area that display paints.
	 */
	void getBounds(float[] boundingRectangle, DisplayingContext context);
}
