/* Stand-in for the dorrinia framework (outside code): a model and the elements that show it. */
package dorrinia.diagrams;

import dorrinia.SwtResources;

import java.util.ArrayList;
import java.util.List;

public abstract class Diagram {

	private final Object model;

	private final List<Element> elements = new ArrayList<Element>();

	public Diagram(Object model) {
		this.model = model;
	}

	public Object getModel() {
		return model;
	}

	/**
	 * In drawing order: the last one is on top.
	 */
	public List<Element> getElements() {
		return elements;
	}

	public Element findElement(Class<?> type, Object model) {
		for (Element element : elements) {
			if (type.isInstance(element) && element.getModel() == model) {
				return element;
			}
		}
		return null;
	}

	/**
	 * The editor makes the resources of this class, from its Display.
	 */
	public Class<? extends SwtResources> getSwtResourcesClass() {
		return SwtResources.class;
	}

	/**
	 * Builds the elements again from the model; the editor calls it after each action.
	 */
	public abstract void update();
}
