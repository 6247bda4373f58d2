/*
 * Plots a channel as a step trace that holds each sample's level until the next sample, inside the
 * element's rectangle. display takes the vertical range from the samples, from the last value or
 * from the provider's fixed limits. It takes the horizontal range from the first sample to the
 * current time, and then builds a list of points. displayPath maps signal space onto the pixel
 * rectangle, draws the polyline in the channel's colour and then restores the previous foreground.
 */
package dorrinia.synoptic.elements;

import dorrinia.diagrams.DisplayingContext;
import dorrinia.geometry.Transformation;
import dorrinia.graphics.DrawingKit;
import dorrinia.graphics.GC;
import dorrinia.synoptic.models.Channel;
import dorrinia.synoptic.models.IDataProvider;

import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;

public class RectangleChannelElement extends
		ChannelElement {


	public RectangleChannelElement(Channel channel, float[] points) {
		super(channel);
		channel.setPoints(points);
		this.points = points;
	}

	@Override
	public Channel getModel() {
		return model;
	}

	@Override
	public void display(GC gc, DisplayingContext context) {
		IDataProvider dataProvider = model.getDataProvider();
		double currentTime = dataProvider.getCurrentTime();
		// The window ends at the chronogram's observation time when that is earlier, as the scales
		// and the Dirac channel do, so the plot follows the time slider.
		currentTime = Math.min(currentTime, model.getParentContainer().getCurrentObservationTime());
		gc.setBackground(context.getResources().getSystemColor(SWT.COLOR_BLACK));

		DrawingKit.drawRectangle(gc, getPoints(), false);
		
		double observationPlage = model.getParentContainer()
				.getObservationPlage();
		double[] dataYs = dataProvider.getDataY(currentTime-observationPlage, currentTime);
		double minY = Double.POSITIVE_INFINITY;
		double maxY = Double.NEGATIVE_INFINITY;
		if(Double.isNaN(dataProvider.getLimit()[0])){
			for (double d : dataYs) {
				if (Double.compare(d, minY) ==-1) 
					minY = d;
				if (Double.compare(d, maxY) == 1) 
					maxY = d;
			}
			// With no samples the last value is the only level. A single level has no range: it is
			// widened by 1 each way, so the level is centred.
			if (dataYs.length == 0)
				minY = maxY = dataProvider.getLastData();
			if (minY == maxY) {
				minY -= 1;
				maxY += 1;
			}
		}
		else{
			minY = dataProvider.getLimit()[0];
			maxY = dataProvider.getLimit()[1];
		}
		int j = 0,i=0;
		double[] dataXs = dataProvider.getDataX(currentTime-observationPlage, currentTime);
		// These defaults cover the case with no samples. With samples, the axis runs from the
		// first sample time to the current time, but before a whole range has elapsed it is pinned
		// to 0..range.
		double minX = 0;
		double maxX = observationPlage;
		if(dataXs.length == 0){
			minX = 0;
			maxX = observationPlage;
		}
		else{
			minX = dataXs[0];
			maxX = currentTime;
		}

		if (currentTime < observationPlage) {
			minX = 0;
			maxX = observationPlage;
		}
		// With no samples, a flat line at the last value spans the whole axis; if the provider has
		// no last value, nothing is drawn.
		if(dataYs.length == 0){
			double lastData = dataProvider.getLastData();
			 if(!Double.isNaN(lastData)) {
				 float[] path = new float[] { (float) minX , (float)lastData ,(float) maxX,(float)lastData};
				 displayPath(gc, context, minY, maxY, minX, maxX, path);
			 }
			 return;
		 }
		// Each sample adds two points, four floats: one at its time and the previous level, one at
		// its time and its own level. Samples (0,1), (2,3), (5,2) give 0,1 0,1 2,1 2,3 5,3 5,2, so
		// the polyline runs flat and then steps vertically.
		float[] path = new float[dataYs.length *4];
		for (double d : dataYs) {
			if (i == 0) {
				path[j] = (float) dataXs[i];
				path[j+1] = (float) d;
				path[j+2] = (float) dataXs[i];
				path[j+3] = (float) d;
				j += 4;
			} else {
				path[j] = (float) dataXs[i];
				// path[j-1] is the level written for the previous sample.
				path[j+1] =  path[j-1];
				path[j+2] = (float) dataXs[i];	
				path[j+3] = (float) d;
				j += 4;
			}
			i++;
		}
		path = Arrays.copyOfRange(path, 0,j);
		displayPath(gc, context, minY, maxY, minX, maxX, path);
	}

	/**
	 * The source rectangle puts maxY in the top corner so larger values land higher; the caller's
	 * minY and maxY are used as given.
	 */
	public void displayPath(GC gc, DisplayingContext context, double minY, double maxY, double minX, double maxX, float[] path) {
		float[] sourceRect = new float[] { (float) minX , (float) maxY ,(float) maxX ,(float) minY};
		float[] tr = Transformation.newTransformation(sourceRect, getPoints());
		Transformation.transform(tr, path);
		Color fgrd = gc.getForeground();
		gc.setForeground(context.getResources().getColor(getModel().getRgb()));
		DrawingKit.displayPolyline(gc, path);
		gc.setForeground(fgrd);
	}
}
