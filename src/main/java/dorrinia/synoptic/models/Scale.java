/*
 * Axis settings: orientation fixed at construction, visibility, cached points and a Slider.
 */
package dorrinia.synoptic.models;

public class Scale {
	private boolean isHorizontal = true;
	private float[] points;
	private Slider slider;
	private boolean isVisible = true;

	public boolean isVisible() {
		return isVisible;
	}
	
	public Scale(boolean isHorizontal) {
		this.isHorizontal = isHorizontal;
	}

	public boolean isHorizontal() {
		return isHorizontal;
	}
	

	public float[] getPoints() {
		return points;
	}

	public void setPoints(float[] pointsXY) {
		this.points = pointsXY;
	}
	
	/**
	 * Creates a Slider on the first call unless setSlider supplied one, and returns that same
	 * instance until setSlider replaces it.
	 */
	public Slider getSlider() {
		if (slider == null) {
			slider = new Slider();
		}
		return slider;
	}

	public void setSlider(Slider slider) {
		this.slider = slider;
	}

	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}
	
	

}
