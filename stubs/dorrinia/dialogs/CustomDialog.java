/* Stand-in for the dorrinia framework (outside code): a modal dialog over a list of fields. */
package dorrinia.dialogs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class CustomDialog {

	private final Shell parent;
	private final String title;
	private final String[] texts;
	private final IField[] fields;
	private int result;

	public CustomDialog(Shell parent, String title, String message, String details, IField[] fields) {
		this.parent = parent;
		this.title = title;
		this.texts = new String[] { message, details };
		this.fields = fields;
	}

	/**
	 * Blocks until the dialog closes; returns 0 on OK and 1 on Cancel or when closed.
	 */
	public int open() {
		Shell shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shell.setText(title);
		shell.setLayout(new GridLayout(2, false));
		for (String text : texts) {
			Label label = new Label(shell, SWT.NONE);
			label.setText(text);
			label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		}
		for (IField field : fields) {
			field.createControl(shell);
		}
		result = 1;
		String[] answers = { "OK", "Cancel" };
		for (int i = 0; i < answers.length; i++) {
			final int answer = i;
			Button button = new Button(shell, SWT.PUSH);
			button.setText(answers[i]);
			button.addListener(SWT.Selection, event -> {
				result = answer;
				shell.close();
			});
		}
		shell.pack();
		shell.open();
		while (!shell.isDisposed()) {
			if (!shell.getDisplay().readAndDispatch()) {
				shell.getDisplay().sleep();
			}
		}
		return result;
	}
}
