/* Stand-in for the dorrinia framework (outside code): one item of a diagram. */
package dorrinia.diagrams;

import dorrinia.actions.Action;
import dorrinia.geometry.Geometry;

import java.util.ArrayList;
import java.util.List;

public interface Element extends Displayable {

	Object getModel();

	float[] getReferencePoint();

	List<Action> getActions(EditingContext context);

	/**
	 * Adds this element to resultList when it is hit; type 1 picks the element to select.
	 */
	void hitTesting(float[] detectionPoint, float[] selectionAreaRectangle, int type, List<Element> resultList, EditingContext context);

	List<Handle> getHandles(EditingContext context);

	/**
	 * A handle's drag, or with no handle the drag of the whole element to point.
	 */
	void move(Handle handle, float[] point, int offset, EditingContext context);

	void click(Handle handle, float[] point, EditingContext context);

	void getSelectionFeedback(int type, List<Displayable> result, EditingContext context);

	boolean toolTipRequest(float[] point, EditingContext context);

	/**
	 * The defaults for what not every element overrides.
	 */
	abstract class Stub implements Element {

		@Override
		public List<Action> getActions(EditingContext context) {
			return new ArrayList<Action>();
		}

		@Override
		public void hitTesting(float[] detectionPoint, float[] selectionAreaRectangle, int type, List<Element> resultList, EditingContext context) {
			float[] bounds = new float[4];
			Geometry.setNullRectangle(bounds);
			getBounds(bounds, context);
			if (Geometry.rectangleIntersectsRectangle(bounds, selectionAreaRectangle)) {
				resultList.add(this);
			}
		}

		@Override
		public List<Handle> getHandles(EditingContext context) {
			return new ArrayList<Handle>();
		}

		@Override
		public void move(Handle handle, float[] point, int offset, EditingContext context) {
		}

		@Override
		public void click(Handle handle, float[] point, EditingContext context) {
		}

		@Override
		public void getSelectionFeedback(int type, List<Displayable> result, EditingContext context) {
			getSelectionFeedback(result, context);
		}

		public void getSelectionFeedback(List<Displayable> result, EditingContext context) {
		}

		@Override
		public boolean toolTipRequest(float[] point, EditingContext context) {
			return false;
		}
	}
}
