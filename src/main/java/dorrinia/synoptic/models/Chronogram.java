/*
 * Time window shared by a group of channels: observationPlage is its length,
 * currentObservationTime the time it shows, and minObservationPlage the zoom-in floor. Zooming
 * halves or doubles the length and re-applies the current time without moving the slider, while
 * refresh also moves the slider of the lazily created horizontal scale.
 */
package dorrinia.synoptic.models;

import java.util.ArrayList;
import java.util.List;

public class Chronogram extends VisualItem {

	private Synoptic synoptic;
	public Synoptic getSynoptic() {
		return synoptic;
	}
	
	public void setSynoptic(Synoptic synoptic) {
		this.synoptic = synoptic;
	}
	private List<Channel> channels = new ArrayList<Channel>();
	
	public List<Channel> getChannels() {
		return channels;
	}
	
	
	protected double observationPlage = 1;
	/**
	 * Stays at Double.MAX_VALUE until init sets it to 1.
	 */
	double currentObservationTime = Double.MAX_VALUE;
	private Scale scaleX;
	private double minObservationPlage;
	
	
	public void init() {
		currentObservationTime = 1;
	}
	
	public double getCurrentObservationTime() {
		return currentObservationTime;
	}
	public double getObservationPlage() {
		return observationPlage;
	}
	
	public void setObservationPlage(double observationPlage) {
		// Rounds to three decimals; for example, 0.12345 becomes 0.123.
		this.observationPlage = Math.round(observationPlage *1000)/1000.;
	}
	
	/**
	 * Moves the observation time to globalTime and, withHandle, the time slider too.
	 */
	public void refreshWith(double globalTime, boolean withHandle){
		setCurrentObservationTime(globalTime);
		if (withHandle)
			getScaleX().getSlider().setCurrentTime(globalTime);
	}
	public void setCurrentObservationTime(double currentObservationTime) {
		this.currentObservationTime = currentObservationTime;
	}
	
	public void refresh(double globalTime) {
		refreshWith(globalTime, true);
	}


	public void zoomplus() {
		// For example, range 1 with floor 0.3 gives 0.5, then 0.3 instead of 0.25.
		double tmp = observationPlage/2;
		if (tmp  > minObservationPlage)
			setObservationPlage(tmp);
		else setObservationPlage(minObservationPlage);
		// Passing false keeps the slider in place while the window changes.
		refreshWith(currentObservationTime, false);
	}
	
	public void zoommoins() {
		setObservationPlage(observationPlage*2);
		refreshWith(currentObservationTime, false);		
	}
	
	public double getMinObservationPlage() {
		return minObservationPlage;
	}
	
	public Scale getScaleX() {
		if  (scaleX == null) {
			scaleX = new Scale(true);
		}
		return scaleX;
	}
	
	
	public void resetChannelSize() {
		for (Channel channel : getChannels()) {
			channel.setPoints(null);
			channel.getScale().setPoints(null);
		}		
	}

	public void setMinObservationPlage(double minObservationPlage) {
		this.minObservationPlage = minObservationPlage;
	}
}
