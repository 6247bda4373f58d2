/*
 * Draws a channel as Dirac impulses: a vertical line from the bottom edge up to each sample's
 * value over the current observation window, plus a red cursor at the clicked point. The window
 * ends at the provider's current time, or at the plage while that time is 0, and never goes past
 * the chronogram's observation time.
 */
package dorrinia.synoptic.elements;

import dorrinia.diagrams.DisplayingContext;
import dorrinia.geometry.Transformation;
import dorrinia.graphics.DrawingKit;
import dorrinia.graphics.GC;
import dorrinia.synoptic.models.Channel;
import dorrinia.synoptic.models.IDataProvider;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;

public class DiracChannelElement extends ChannelElement{
	
	public DiracChannelElement(Channel channel, float[] points) {
		super(channel);
		// The channel and the element share one points array.
		channel.setPoints(points);
		this.points = points;
	}
	
	@Override
	public Channel getModel() {
		return model;
	}

	@Override
	public void display(GC gc, DisplayingContext context) {
		final IDataProvider dataProvider = model.getDataProvider();
		double x1 = dataProvider.getCurrentTime();
		final double observationPlage = model.getParentContainer().getObservationPlage() ;
		final double currentObservationTime =model.getParentContainer().getCurrentObservationTime();
		double lastData =  x1 ;
		// Before any data time exists the window is 0..plage; e.g. plage 10, current time 30 and
		// observation time 25 give the window 15..25.
		if(x1 == 0){
			lastData = observationPlage;
		}
		if(currentObservationTime < lastData){
			lastData = currentObservationTime ;
		}
		final double [] dataX = dataProvider.getDataX(lastData - observationPlage, lastData);
		gc.setBackground(context.getResources().getSystemColor(SWT.COLOR_BLACK));
		
		DrawingKit.drawRectangle(gc, getPoints(), false);
		// With no samples only the rectangle is drawn.
		if(dataX.length == 0){
			return;
		}
		 x1 = dataX[0];
		final double  x2 = lastData;
		double startX =x1;
		double endX = x2;
		// The x axis runs from the first sample to the window end, or 0..plage while the end is
		// below plage.
		if(x2 < observationPlage){
			startX = 0.0;
			endX = observationPlage;
		}
		final RGB rgb = getModel().getRgb();
		if(rgb != null){
			gc.setForeground(context.getResources().getColor(rgb));
		}
		final float[] pixelRectangle = getPoints();
		final double[] dataY = dataProvider.getDataY(lastData - observationPlage , lastData) ;
		double minY = Double.POSITIVE_INFINITY;
		double maxY = Double.NEGATIVE_INFINITY;
		// A NaN lower limit means autoscaling to the range of the samples; otherwise the
		// provider's limits are used.
		if(Double.isNaN(dataProvider.getLimit()[0])){
			for(final double d :dataY){
				if(Double.compare(d, minY)==-1){
					minY = d;
				}
				if(Double.compare(d, maxY)==1){
					maxY = d;
				}
			}
			// A single level has no range: it is widened by 1 each way, so the level is centred.
			if (minY == maxY) {
				minY -= 1;
				maxY += 1;
			}
		}else{
			minY = dataProvider.getLimit()[0];
			maxY = dataProvider.getLimit()[1];
		}
		// maxY goes on the top corner, so larger values are drawn higher.
		float[] signalRect = new float[] { (float) startX, (float) maxY, (float) endX, (float) minY };
		final float[] tr = Transformation.newTransformation(signalRect, pixelRectangle);
		int i = 0;
			if (dataX.length > 0 && dataY.length > 0)
			{
				// dataY is read at the same index, so it needs at least as many values as dataX.
				for(final double d:dataX){
					final float x = Transformation.transformX(tr, (float) d, (float)dataY[i]);
					final float y = Transformation.transformY(tr, (float) d, (float)dataY[i]);
					gc.drawLine((int)x, (int)getPoints()[3], (int)x, (int)y);
					i++;
				}
			}
		if(clickedPoint != null){
			final float[] polyline = { clickedPoint[0], getPoints()[1], clickedPoint[0], getPoints()[3] };
			gc.setForeground(context.getResources().getSystemColor(SWT.COLOR_RED));
			DrawingKit.displayPolyline(gc, polyline);
		}
	}
}
