/*
 * Top-level container of visual items that passes init, refresh and zoom calls to each item in
 * list order and records the last time given to refresh as endTime. The item list is created on
 * first use and handed out live, so callers such as Channel.removeObject change it directly.
 */
package dorrinia.synoptic.models;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;

public class Synoptic {
	
	private String name;
	
	public String getName() {
		return name;
	}
	/**
	 * Starts at 1 until the first refresh.
	 */
	double endTime = 1;
	private Control composite;
	protected boolean paintScaleX = true;
	protected double timeT0 = 0;
	protected int index = 0;
	private ArrayList<VisualItem> visualItems;
	/**
	 * Stays -1 until set, which puts the red line at x = -1.
	 */
	protected int clickX = -1;
	
	
	public boolean isPaintScaleX() {
		return paintScaleX;
	}
	
	public void setPaintScaleX(boolean paintScaleX) {
		this.paintScaleX = paintScaleX;
	}
	public List<VisualItem> getVisualItems() {
		if (visualItems == null) {
			visualItems = new ArrayList<VisualItem>();
		}
		return visualItems;
	}
	
	protected void paintRedLine(GC target, Rectangle clientArea) {
		target.setForeground(target.getDevice()
				.getSystemColor(SWT.COLOR_RED));
				target.drawLine(clickX, 0, clickX, clientArea.height);
	}
	public Control getComposite() {
		return composite;
	}
	
	public void refreshWith(double globalTime, boolean fixed) {
		for (VisualItem visualItem : getVisualItems()) {
			visualItem.refreshWith(globalTime,fixed);
		}
	}

	/**
	 * Gauges are only made here, and each one joins the items.
	 */
	public Jauge createJauge(IDataProvider dataProvider) {
		Jauge jauge = new Jauge(dataProvider);
		getVisualItems().add(jauge);
		return jauge;
	}

	public void zoomplus() {
		for (VisualItem visualItem : getVisualItems()) {
			visualItem.zoomplus();
		}
	}

	public void zoommoins() {
		for (VisualItem visualItem : getVisualItems()) {
			visualItem.zoommoins();
		}
	}

	public void refresh(double globalTime) {
		// endTime is recorded before the items refresh, so it holds the newest global time even if
		// an item's refresh throws.
		endTime = globalTime;
		refreshWith(globalTime, true);
	}

	public double getEndTime() {
		return endTime;
	}

	public void init() {
		for (VisualItem visualItem : getVisualItems()) {
			visualItem.init();
		}
	} 
}
