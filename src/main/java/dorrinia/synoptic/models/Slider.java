/*
 * Slider state: end time, current time, drawn width and an optionally stored transformation array.
 */
package dorrinia.synoptic.models;

public class Slider {
	double timeEnd = 0;
	/**
	 * NaN marks an unset time: initCurrentTime fills it only then, while setCurrentTime always
	 * overwrites it.
	 */
	double currentTime = Double.NaN;
	/**
	 * NaN until a width is set; SliderSelectionFeedback rewrites it on every size computation.
	 */
	float sizeSlide = Float.NaN;
	
	public  double getCurrentTime() {
		return currentTime;
	}
	
	public void initCurrentTime(double time) {
		if (Double.isNaN(currentTime)) 
			currentTime = time;
	}
	public void setCurrentTime(double currentTime) {
		this.currentTime = currentTime;
	}
	public Slider() {}

	public Slider(double endTime) {
		this.timeEnd = endTime;
	}

	public double getTimeEnd() {
		return timeEnd;
	}

	public void setTimeEnd(double timeEnd) {
		this.timeEnd = timeEnd;
	}
	
	private float[] transformation;

	public float[] getTransformation() {
		return transformation;
	}
	
	public float getSizeSlide() {
		return sizeSlide;
	}

	public void setSizeSlide(float sizeSlide) {
		this.sizeSlide = sizeSlide;
	}

	public void setTransformation(float[] transformationMatrix) {
		this.transformation = transformationMatrix;
	}
}
