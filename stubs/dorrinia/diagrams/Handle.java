/* Stand-in for the dorrinia framework (outside code): a grip of a selected element. */
package dorrinia.diagrams;

public interface Handle extends Displayable {

	Element getElement();

	int getIndex();

	/**
	 * state is 1 on press, 0 while dragging and -1 on release.
	 */
	void move(float[] point, int state, EditingContext context);

	/**
	 * A press and release with no drag in between.
	 */
	void click(float[] point, EditingContext context);

	abstract class Stub implements Handle {

		protected Element element;

		protected int index;

		@Override
		public Element getElement() {
			return element;
		}

		@Override
		public int getIndex() {
			return index;
		}

		@Override
		public void move(float[] point, int state, EditingContext context) {
		}

		@Override
		public void click(float[] point, EditingContext context) {
		}
	}
}
