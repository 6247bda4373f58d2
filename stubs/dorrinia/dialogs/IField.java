/* Stand-in for the dorrinia framework (outside code): one field of a CustomDialog. */
package dorrinia.dialogs;

import org.eclipse.swt.widgets.Composite;

public interface IField {

	/**
	 * Adds the field's label and editor to the dialog's two columns.
	 */
	void createControl(Composite parent);
}
