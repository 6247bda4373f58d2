/*
 * Draws a gauge as a rectangle holding a red bar that rises from the bottom to the provider's
 * latest value, scaled between the provider's limits. Its size is fixed by getMinimalSize, and
 * SynopticDiagram grows the points from their origin by that size.
 */
package dorrinia.synoptic.elements;

import dorrinia.diagrams.DisplayingContext;
import dorrinia.geometry.Geometry;
import dorrinia.geometry.Transformation;
import dorrinia.graphics.DrawingKit;
import dorrinia.graphics.GC;
import dorrinia.synoptic.models.IDataProvider;
import dorrinia.synoptic.models.Jauge;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;

public class JaugeChannelElement extends SynopticElement {
	
	/**
	 * Last value drawn; written on each display.
	 */
	private double currentDataY = 0;
	
	private Jauge model;
	
	private float[] minimalSize;
	
	public JaugeChannelElement(Jauge model,float[] points) {
		this.model = model;
		this.points = points;
		model.setPoints(points);
	}
	
	@Override
	public Jauge getModel() {
		return model;
	}

	@Override
	public void display(GC gc, DisplayingContext context) {
		Color bckgrd = gc.getBackground();
		Color fgrd = gc.getForeground();
		
		gc.setForeground(context.getResources().getSystemColor(SWT.COLOR_WHITE));
		DrawingKit.drawRectangle(gc, getPoints(), true);
		
		final IDataProvider dataProvider = model.getDataProvider();
		currentDataY = dataProvider.getLastData();
		// The provider's limits span the gauge, the upper one at its top.
		float[] fl = { getPoints()[0], (float) dataProvider.getLimit()[1], getPoints()[2], (float) dataProvider.getLimit()[0] };
		final float[] tr = Transformation.newTransformation(fl,getPoints());
		// Only y is mapped, e.g. limits 0..100 on a gauge from y 20 to 170 put a value of 25 at y
		// 132.5.
		float y1 = Transformation.transformY(tr, 0f, (float)this.currentDataY);
		final float[] rect = { getPoints()[0], y1, getPoints()[2],getPoints()[3] };
		gc.setBackground(context.getResources().getSystemColor(SWT.COLOR_RED));
		DrawingKit.drawRectangle(gc, rect, false);
		gc.setBackground(bckgrd);
		gc.setForeground(fgrd);
		
	}

	@Override
	public void getBounds(float[] boundingRectangle, DisplayingContext context) {
		Geometry.copyPoints(getPoints(), boundingRectangle);
		Geometry.expandRectangle(boundingRectangle, 4, 4);
	}

	@Override
	public float[] getReferencePoint() {
		return Geometry.getPoint(getPoints(), 0);
	}
	
	@Override
	public float[] getMinimalSize() {
		
		// Fixed at 500 by 150 and built once.
		if (minimalSize == null) {
			float Yminimaux = 150;
			
				minimalSize = new float[] { 500, Yminimaux };
			}

			return minimalSize;
	}
}
