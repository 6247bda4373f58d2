/*
 * Plots a channel's samples as a trace of straight segments inside the element's rectangle.
 * display reads the provider's X and Y samples for a window one observation range long that ends
 * at the clamped current time. It takes the vertical range from the samples or from the provider's
 * fixed limits, then maps signal space onto the pixel rectangle and joins the points with an SWT
 * Path. When X samples exist but Y samples do not, a flat line at the last value goes to
 * displayPath instead.
 */
package dorrinia.synoptic.elements;

import dorrinia.diagrams.DisplayingContext;
import dorrinia.geometry.Transformation;
import dorrinia.graphics.DrawingKit;
import dorrinia.graphics.GC;
import dorrinia.synoptic.models.Channel;
import dorrinia.synoptic.models.IDataProvider;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Path;

public class PathChannelElement extends
		ChannelElement {

	public PathChannelElement(Channel model, float[] points) {
		super(model);
		this.points = points;
		model.setPoints(points);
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
		double observationPlage = model.getParentContainer()
				.getObservationPlage();
		Color background = gc.getBackground();
		gc.setBackground(context.getResources().getSystemColor(SWT.COLOR_BLACK));

		DrawingKit.drawRectangle(gc, getPoints(), false);
		gc.setForeground(context.getResources().getColor(getModel().getRgb()));
        
		Path path = new Path(gc.getDevice());
		float[] pixelRect = getPoints();
		double minY = Double.POSITIVE_INFINITY;
		double maxY = Double.NEGATIVE_INFINITY;
		// The window reaches one observation range back from the clamped time, so a current time
		// of 12 with a range of 10 asks for samples between 2 and 12.
		double[] dataYs = dataProvider.getDataY(currentTime-observationPlage, currentTime);
		double[] dataXs = dataProvider.getDataX(currentTime-observationPlage, currentTime);
		// Nothing is plotted without X samples, and the path is still disposed because an SWT Path
		// holds a native resource.
		if(dataXs.length == 0) {
			path.dispose();
			return;
		}
		// A NaN lower limit means the provider sets no fixed scale, so the range comes from the
		// smallest and largest sample.
		if(Double.isNaN(dataProvider.getLimit()[0])){
			for (double d : dataYs) {
				if (Double.compare(d, minY) ==-1) 
					minY = d;
				if (Double.compare(d, maxY) == 1) 
					maxY = d;
			}
			// A single level has no range: it is widened by 1 each way, so the level is centred.
			if (minY == maxY) {
				minY -= 1;
				maxY += 1;
			}
		}
		else{
			minY = dataProvider.getLimit()[0];
			maxY = dataProvider.getLimit()[1];
		}
		double minX = dataXs[0];
		double maxX = currentTime;

		// Until a whole range has elapsed, the axis is pinned to 0..range. With a time of 4 and a
		// range of 10, the trace fills only the first 40 percent and grows rightwards.
		if (currentTime < observationPlage) {
			minX = 0;
			maxX = observationPlage;
		}
		// maxY sits in the top corner of the source rectangle, so larger values land higher on
		// screen.
		float[] signalRect = new float[] { (float) minX , (float) maxY ,(float) maxX ,(float) minY};
		float[] tr = Transformation.newTransformation(signalRect, pixelRect);
		int i = 0;
		if(dataYs.length > 0){
			// Each X is paired with the Y at the same index; the first point starts the path and
			// each later one adds a segment.
			for (double d : dataXs) {
				double y= dataYs[i];
				float x1 = Transformation.transformX(tr, (float)d,(float) y);
				float y1 = Transformation.transformY(tr, (float)d,(float) y);
				if(i == 0)
					path.moveTo(x1, y1);
				else
					path.lineTo(x1, y1);
				i++;
			}
			gc.drawPath(path);
			path.dispose();
			gc.setBackground(background);
			return;
		}
		else{	 
			 path.dispose();
			 // This branch runs only when X samples exist but Y samples do not, and the flat line
			 // is drawn only if the provider has a last value.
			 double lastData = dataProvider.getLastData();
			 if(!Double.isNaN(lastData)) {	 
				 float[] lastDataLine = new float[] { (float) minX , (float)lastData ,(float) maxX,(float)lastData};
				 displayPath(gc, context, maxY, minX, maxX, lastDataLine);
			 }
		}
	}

	public void displayPath(GC gc, DisplayingContext context, double maxY, double minX, double maxX, float[] path) {
		// Unlike display, the vertical range here runs from 0 up to maxY, so the flat line's
		// height is measured from zero.
		float[] sourceRect = new float[] { (float) minX , (float) maxY ,(float) maxX ,0};
		float[] tr = Transformation.newTransformation(sourceRect, getPoints());
		Transformation.transform(tr, path);
		Color fgrd = gc.getForeground();
		gc.setForeground(context.getResources().getColor(getModel().getRgb()));
		DrawingKit.displayPolyline(gc, path);
		gc.setForeground(fgrd);
	}

}
