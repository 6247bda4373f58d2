/* Stand-in for the dorrinia framework (outside code): a command an element offers in its menu. */
package dorrinia.actions;

public interface Action {

	String getText();

	void run();

	abstract class Stub implements Action {

		private final String text;

		public Stub(String text) {
			this.text = text;
		}

		@Override
		public String getText() {
			return text;
		}

		/**
		 * The stand-in menu shows every action as a push item, whatever its style.
		 */
		public void setStyle(int style) {
		}
	}
}
