/*
 * Draws an axis beside a channel plot: a time axis along the top edge of its rectangle when the
 * scale is horizontal, otherwise a value axis on its right edge. display clips drawing to the
 * owning chronogram's element and works out the same time window as the channel elements. It then
 * delegates to displayScaleX or displayScaleY, which both pick a tick step with getDelta and label
 * only some ticks. Selecting the element yields a slider feedback, and the minimal size depends on
 * the orientation.
 */
package dorrinia.synoptic.elements;

import dorrinia.diagrams.Displayable;
import dorrinia.diagrams.DisplayingContext;
import dorrinia.diagrams.EditingContext;
import dorrinia.diagrams.Element;
import dorrinia.geometry.Geometry;
import dorrinia.geometry.Transformation;
import dorrinia.graphics.GC;
import dorrinia.synoptic.models.Channel;
import dorrinia.synoptic.models.Chronogram;
import dorrinia.synoptic.models.IDataProvider;
import dorrinia.synoptic.models.Scale;
import dorrinia.synoptic.models.Slider;
import dorrinia.synoptic.models.Synoptic;
import dorrinia.synoptic.utils.SynopticConstant;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

public class ScaleElement extends SynopticElement {

	private Scale model;
	private Channel channel;
	/**
	 * Minimal sizes are cached: each is built on the first request for its orientation and then
	 * returned unchanged.
	 */
	private float[] minimalSizeX;
	private float[] minimalSizeY;

	public ScaleElement(Scale model, Channel channel, float[] points) {
		this.model = model;
		this.points = points;
		this.channel = channel;
	}

	@Override
	public Scale getModel() {
		return model;
	}
	@Override
	public Channel getModel2() {
		return channel;
	}
	@Override
	public void getBounds(float[] boundingRectangle, DisplayingContext context) {
		Geometry.copyPoints(getPoints(), boundingRectangle);
		Geometry.expandRectangle(boundingRectangle, 4, 4.0f);
	}

	@Override
	public float[] getReferencePoint() {
		return Geometry.getPoint(getPoints(), 0);
	}

	@Override
	public void display(GC gc, DisplayingContext context) {
		if (!model.isVisible())
			return;
		Synoptic synoptic = (Synoptic) context.getDiagram().getModel();
		Chronogram parentContainer = getModel2().getParentContainer();
		ChronogramElement chronogramElement = (ChronogramElement) context.getDiagram().findElement(ChronogramElement.class, parentContainer);
		// The previous clipping is saved and restored at the end, so the scale leaves the GC's
		// clip as it found it.
		Rectangle clipping = gc.getClipping();
		// Without a chronogram element the current clipping is kept.
		if(chronogramElement != null){
			float[] p = chronogramElement.getPoints();
			gc.setClipping(Math.round(p[0]),
					Math.round(p[1]),
					Math.round(p[2]-p[0]),
					Math.round(p[3]-p[1]));
		}
		double observationPlage = parentContainer.getObservationPlage();
		IDataProvider dataProvider = getModel2().getDataProvider();
		double currentTime = dataProvider.getCurrentTime();
		// A time of 0 is treated as one full range so the window starts at 0. The time is then
		// clamped to the chronogram's observation time, as the channel elements do.
		if(currentTime ==0)
			currentTime = observationPlage;
		double currentObservationTime = parentContainer.getCurrentObservationTime();
		if(currentObservationTime < currentTime)
			currentTime = currentObservationTime;
		double timeStart = currentTime-observationPlage;
		Color oldBkgd = gc.getBackground();
		gc.setBackground(context.getResources().getSystemColor(SWT.COLOR_GRAY));
		// With no end time set on the synoptic, the axis starts at 0.
		if(Double.isNaN(synoptic.getEndTime()))
			timeStart = 0.0;
		// The value axis is scaled from the channel's Y samples over the same window that the time
		// axis shows.
		if(getModel().isHorizontal())
			displayScaleX(gc, getPoints(), timeStart ,observationPlage);
		else
			displayScaleY(gc, getPoints(),synoptic,channel.getDataProvider().getDataY(timeStart, timeStart+observationPlage));
		gc.setBackground(oldBkgd);
		gc.setClipping(clipping);
	}

	public void displayScaleX(GC gc, float[] scaleRect, double timeStart, double PLAGE) {
		// Times are rounded to three decimals before they are shown.
		timeStart = Math.rint(timeStart * 1000) / 1000;
		gc.setForeground(gc.getDevice().getSystemColor(SWT.COLOR_BLACK));
		double tf = Math.rint((timeStart + PLAGE) * 1000) / 1000;
		int width = Math.round(scaleRect[2] - scaleRect[0]);
		// seuil allows about one tick per 5 pixels. deltaText allows as many labels as half-widths
		// of the wider end label fit across the axis.
		int seuil = width / 5;                                                   
		int stringSize = Math.max(gc.stringExtent(tf + "").x, gc.stringExtent(timeStart + "").x) / 2;
		double delta = getDelta(seuil, PLAGE);                                 
		double deltaText = getDelta((int) (width / stringSize), PLAGE); // Espace séparant 2 légendes
		// A 500-pixel axis over a range of 10 gets seuil 100 and a step of 1, hence nb = 10 ticks.
		int nb = (int) Math.round(PLAGE / delta);
		if (nb == 0)
			return;
		int nbLeg = (int) Math.round(PLAGE / deltaText);
		// i is the phase of timeStart within the tick cycle, so which ticks get labels depends on
		// timeStart as well as on j.
		int i = (int) Math.round(timeStart / delta % nb);
		float t0 = (float) timeStart;
		float[] timeRect = new float[] { 0, scaleRect[1], (float) PLAGE, scaleRect[1] };
		gc.drawLine(Math.round(scaleRect[0]), Math.round(scaleRect[1]), Math.round(scaleRect[2]), Math.round(scaleRect[1]));
		// The transformation maps offsets 0..range onto the pixel width, so ticks are placed by
		// their offset d from the window start, not by absolute time.
		float[] tr = Transformation.newTransformation(timeRect, scaleRect);
		double t = t0;
		double d = 0;
		// The loop draws nb + 1 ticks at offsets 0, delta, ..., nb*delta, each 10 pixels tall
		// across the axis line. A tick is labelled when (i + j) * nbLeg is a multiple of nb, with
		// the text centred 15 pixels below.
		for (int j = 1; j <= nb + 1; j++) {
			t = Math.rint(t * 1000) / 1000;
			float transformX = Transformation.transformX(tr, (float)d, scaleRect[1]);
			int x1 = Math.round(transformX);
			gc.drawLine(x1, 
						Math.round(scaleRect[1] - 5),
						x1, 
						Math.round(scaleRect[1] + 5));
			if (((i + j) * nbLeg) % nb == 0) {
				Point stringExtent = gc.stringExtent(t + "");
				gc.drawString(t + "", x1 -stringExtent.x /2 , Math.round(scaleRect[1]+15));
			}
			d = j * delta;
			t = t0 + d;
		}
		return;
	}
	
	public void displayScaleY(GC gc, float[] legendRect, Synoptic synoptic, double[] dataYs) {
		IDataProvider dataProvider = getModel2().getDataProvider();
		gc.setForeground(gc.getDevice().getSystemColor(SWT.COLOR_BLACK));	
		float[] pixelRect = legendRect;
		double minY = Double.POSITIVE_INFINITY;
		double maxY = Double.NEGATIVE_INFINITY;
		// Without samples the fixed limits are used if set; otherwise no axis is drawn.
		if(dataYs.length != 0 ){		
			if(Double.isNaN(dataProvider.getLimit()[0])){
				for (double d : dataYs) {
					if (Double.compare(d, minY) ==-1) 
						minY = d;
					if (Double.compare(d, maxY) == 1) 
						maxY = d;
				}
			}
			else{
				minY = dataProvider.getLimit()[0];
				maxY = dataProvider.getLimit()[1];
			}
		}
		else{
			if(Double.isNaN(dataProvider.getLimit()[0]))
				return;
			else{
				minY = dataProvider.getLimit()[0];
				maxY = dataProvider.getLimit()[1];
			}
		}
		// 5 percent of maxY is added as headroom, so 100 becomes 105; the range is then measured
		// from minY.
		maxY = maxY + (maxY*5)/100;
		double PLAGE = maxY - minY;
		// width holds the rectangle's height here, so seuil allows about one tick per 5 pixels
		// vertically.
		float width = legendRect[3] - legendRect[1];
		int seuil = (int) (width / 5);
		double delta = getDelta(seuil, PLAGE);
		int stringSize = Math.max(gc.stringExtent(maxY + "").x, gc.stringExtent(minY + "").x) / 2;
		double deltaText = getDelta((int) (width / stringSize), PLAGE); // Espace séparant 2 légendes
		int nb = (int) (PLAGE / delta);
		if (nb == 0)
			return;
		int nbLeg = (int) (PLAGE / deltaText);
		// t0 is minY truncated to a multiple of delta, so minY 3.7 with delta 1 gives 3. Ticks
		// then fall on round values from t0 + delta to t0 + nb*delta.
		int i = ((int) ((float) minY / delta)) % nb;
		int tInt = (int) (minY / delta);
		float t0 = (float) (tInt * delta);
		// Values from maxY down to minY map onto the top-to-bottom span of the pixel rectangle,
		// and the ticks sit on its right edge.
		float[] valueRect = new float[] { legendRect[2], (float) maxY, legendRect[2], (float) minY };
		float[] tr = Transformation.newTransformation(valueRect, pixelRect);
		gc.drawLine((int) pixelRect[2], (int) pixelRect[1], (int) pixelRect[2], (int) pixelRect[3]);
		for (int j = 1; j <= nb; j++) {
			double d = j * delta;
			double t = t0 + d;
			int y1 = (int) Transformation.transformY(tr, 0, (float) t);
			gc.drawLine((int) pixelRect[2] - 5, y1, (int) pixelRect[2] + 5, y1);
			if (((i + j) * nbLeg) % nb == 0) {
				double t1 = t0 + d;
				// The label is the tick value truncated again to a whole multiple of delta and
				// printed as a float. It is placed 5 pixels left of the axis and centred on the
				// tick.
				int t1Int = (int) (t1 / delta);
				float tl = (float) (t1Int * delta);
				Point stringExtent = gc.stringExtent(tl + "");
				gc.drawString(tl + "", (int) pixelRect[2] - stringExtent.x - 5, y1 - stringExtent.y / 2);
			}
		}
		// Only the part of the provider's name after the last slash is printed, near the
		// bottom-left corner; a name without a slash is printed whole.
		String name = channel.getDataProvider().getName();
		String[] split = name.split("/");
		name = split[split.length-1];
		Point stringExtent = gc.stringExtent(name);
		gc.drawString(name, (int) legendRect[0], (int) (pixelRect[3] + stringExtent.y - 10));	
	}

	/**
	 * Picks the tick step. The base power of ten from getDelta(PLAGE) is divided by 10 as many
	 * times as seuil is, until seuil drops below 100. The first multiple 1, 2, 5, 10, 20 or 30 of
	 * it that gives no more than seuil steps is returned, otherwise 50 times it. With range 10 and
	 * seuil 100: base 1, then s 10 and d 0.1, n 100, and 100/10 is the first quotient within 10,
	 * so the step is 1.
	 */
	private double getDelta(int seuil, double PLAGE) {
		int s = seuil;
		double d = getDelta(PLAGE);
		while (s >= 100) {
			s = s / 10;
			d = d / 10;
		}
		double n = Math.floor(PLAGE / d);
		// Si le nombre de mesures dans la plage est inférieure ou égal au seuil, alors l'intervalle est d.
		if (n <= s) {
			return d;
		} else {
			// Si le nombre de mesures dans la plage est inférieure ou égal à 2*seuil, alors l'intervalle est 2*d.
			double n2 = n / 2;
			if (n2 <= s)
				return 2 * d;
			else {
				// Si le nombre de mesures dans la plage est inférieure ou égal à 5*seuil, alors l'intervalle est 5*d.
				double n5 = n / 5;
				if (n5 <= s)
					return 5 * d;
				else {
					// Si le nombre de mesures dans la plage est inférieure ou
					// égal à 10*seuil, alors l'intervalle est 10*d.
					double n10 = n / 10;
					if (n10 <= s)
						return 10 * d;
					else {
						// Si le nombre de mesures dans la plage est inférieure ou égal à 20*seuil,
						// alors l'intervalle est 20*d.
						double n20 = n / 20;
						if (n20 <= s)
							return 20 * d;
						else {
							// Si le nombre de mesures dans la plage est inférieure ou égal à 30*seuil,
							// alors l'intervalle est 30*d.
							double n30 = n / 30;
							if (n30 <= s)
								return 30 * d;
							else
								return 50 * d;
						}
					}
				}
			}
		}
	}

	// Renvoie un réel r tel que r=10^k où k est un entier relatif judicieux
	/*
	 * e.g. pour d=0.00123 -> r=0.0001
	 */
	private double getDelta(double PLAGE) {
		// This returns a tenth of the largest power of ten not above |PLAGE|, so 250 gives 10; a
		// zero range gives 1 so the step is never zero.
		double dm = Math.abs(PLAGE);
		if (Double.compare(0, dm) == 0)
			return 1;
		double d = Math.pow(10, Math.floor(Math.log10(dm))) / 10;
		return d;
	}
	@Override
	public void getSelectionFeedback(List<Displayable> result, EditingContext context) {
		// The slider strip is as wide as the element and 15 units high, placed 40 units below the
		// reference point.
		float[] rect = new float[] { 0, 0, getPoints()[2]-getPoints()[0], 15 };
		Geometry.translatePointsBy(rect, getReferencePoint()[0], getReferencePoint()[1]+40);
		Slider slider = getModel().getSlider();
		// The slider gets the editing transformation, and the provider's current time serves as
		// both its end time and its starting position.
		slider.setTransformation(context.getTransformationMatrix());
		slider.setTimeEnd(getModel2().getDataProvider().getCurrentTime());
		slider.initCurrentTime(getModel2().getDataProvider().getCurrentTime());
		SliderSelectionFeedback sliderSelectionFeedback = new SliderSelectionFeedback(this, rect, slider);
		result.add(sliderSelectionFeedback);
	}

	@Override
	public void hitTesting(float[] detectionPoint, float[] selectionAreaRectangle, int type, List<Element> resultList,
			EditingContext context) {
		float[] copyPoints = Geometry.copyPoints(getPoints());
		// types 0 and 1 test the bare rectangle; other types extend it downwards
		if(type != 0 && type != 1){
			copyPoints[3] = copyPoints[3] + 50;
			if (Geometry.rectangleIntersectsRectangle(copyPoints, selectionAreaRectangle)) {
				resultList.add(this);
			}
			return;
		}
		if (Geometry.rectangleIntersectsRectangle(copyPoints, selectionAreaRectangle)) {
			resultList.add(this);
		}
	}
	
	@Override
	public float[] getMinimalSize() {
		if(model.isHorizontal()){
			if(minimalSizeX ==null)
				minimalSizeX = new float[]{SynopticConstant.HORIZONTALSCALEWIDTH,150f};
			return minimalSizeX; 
		}
		// The vertical size shares 50 units of height among the chronogram's channels by integer
		// division, so 3 channels give 16. With no channels nothing is cached and null is
		// returned.
		if(minimalSizeY == null){		
			int size = getModel2().getParentContainer().getChannels().size();
			if(size != 0)
				minimalSizeY = new float[]{50f,50/size};
		}
		return minimalSizeY;
	}

}
