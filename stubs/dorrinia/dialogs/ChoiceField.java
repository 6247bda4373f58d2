/* Stand-in for the dorrinia framework (outside code): a field choosing one value of a list. */
package dorrinia.dialogs;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class ChoiceField<T> implements IField {

	private final String label;
	private final List<T> choices;
	private T value;

	public ChoiceField(String label, T value, List<T> choices) {
		this.label = label;
		this.value = value;
		this.choices = choices;
	}

	public T getValue() {
		return value;
	}

	@Override
	public void createControl(Composite parent) {
		new Label(parent, SWT.NONE).setText(label);
		Combo combo = new Combo(parent, SWT.READ_ONLY);
		for (T choice : choices) {
			combo.add(String.valueOf(choice));
		}
		combo.select(choices.indexOf(value));
		combo.addListener(SWT.Selection, event -> value = choices.get(combo.getSelectionIndex()));
	}
}
