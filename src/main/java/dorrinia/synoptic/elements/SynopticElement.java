package dorrinia.synoptic.elements;

import dorrinia.diagrams.Element;

/**
 * Base of the synoptic elements: each one is laid out by its points, a rectangle
 * {left, top, right, bottom}.
 */
public abstract class SynopticElement extends Element.Stub {

	/**
	 * Null until setPoints. getPoints hands out this array itself, so keep a clone to compare
	 * later.
	 */
	protected float[] points;

	public float[] getPoints() {
		return points;
	}

	public void setPoints(float[] points) {
		this.points = points;
	}

	/**
	 * A second model beside getModel(), for the elements that show one.
	 */
	public Object getModel2() {
		return null;
	}

	public abstract float[] getMinimalSize();
}
