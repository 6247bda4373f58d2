package dorrinia.synoptic.models;

/**
 * Item of a synoptic; Synoptic forwards refresh, init and zoom to each one, and an item without a
 * time axis has nothing to do for them.
 */
public abstract class VisualItem {

	/**
	 * Only written here; nothing in this class reads the points back.
	 */
	private float[] points;

	public void setPoints(float[] points) {
		this.points = points;
	}

	public void init() {
	}

	public void refreshWith(double globalTime, boolean withHandle) {
	}

	public void zoomplus() {
	}

	public void zoommoins() {
	}
}
