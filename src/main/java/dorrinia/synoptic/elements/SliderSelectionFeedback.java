/*
 * Draws and drags a time slider over a scale track given in model coordinates. The slider is a box
 * whose right edge sits at the Slider's current time and whose width grows with the chronogram's
 * observation range. display and move derive the box from getEndRect and getSize, which read the
 * chronogram's range and the Slider's end time. A press near either box edge starts a resize that
 * widens the range. Any other press drags the box and updates both the chronogram's time and the
 * Slider's time. A vertical scale gets no box.
 */
package dorrinia.synoptic.elements;

import dorrinia.diagrams.DisplayingContext;
import dorrinia.diagrams.EditingContext;
import dorrinia.diagrams.Handle;
import dorrinia.geometry.Geometry;
import dorrinia.geometry.Transformation;
import dorrinia.graphics.DrawingKit;
import dorrinia.graphics.GC;
import dorrinia.synoptic.models.Channel;
import dorrinia.synoptic.models.Chronogram;
import dorrinia.synoptic.models.IDataProvider;
import dorrinia.synoptic.models.Slider;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;

public class SliderSelectionFeedback extends Handle.Stub {
	/**
	 * Indexes 0 and 2 are the left and right x, and 1 and 3 the vertical extent; it stays in model
	 * coordinates.
	 */
	private float[] rectangle;
	private boolean resizing = false;

	public int getType() {
		return 3;
	}

	private Slider slider;

	public SliderSelectionFeedback(ScaleElement scaleElement, float[] rect,
			Slider slider) {
		this.rectangle = Geometry.copyPoints(rect);
		this.element = scaleElement;
		this.slider = slider;
	}

	@Override
	public ScaleElement getElement() {
		return (ScaleElement) element;
	}

	public void display(GC target, DisplayingContext context) {
		float[] tr = context.getTransformationMatrix();
		// The transform goes to rectTmp so that rectangle stays in model coordinates for
		// getEndRect, getSize and move.
		float[] rectTmp = Geometry.copyPoints(rectangle);
		Transformation.transform(tr, rectTmp);
		Color oldColor = target.getForeground();
		target.setForeground(context.getResources()
				.getSystemColor(SWT.COLOR_BLACK));
		float[] sliderRectangle = computeSliderRectangle(context, rectTmp);
		if (sliderRectangle != null) {
			float[] slideRectTransform = Geometry
					.copyPoints(sliderRectangle);
			Transformation.transform(tr, slideRectTransform);
			DrawingKit.drawRectangle(target, rectTmp, false);
			Color oldBackground = target.getBackground();
			target.setBackground(context.getResources().getSystemColor(SWT.COLOR_GRAY));

			DrawingKit.drawRectangle(target, slideRectTransform, false);
			Channel channel = getElement().getModel2();
			IDataProvider dataProvider = channel.getDataProvider();
			double currentTime = dataProvider.getCurrentTime();
			String info = "" + currentTime;
			// Label x is the right edge plus 10 plus the text width; for example, edge 300 and
			// width 40 give 350.
			float labelX = rectTmp[2] + 10
					+ target.stringExtent(info).x;
			float labelY = (slideRectTransform[3] + slideRectTransform[1]) / 2f;
			DrawingKit.drawStringAligned(target, info, labelX, labelY,
					0);

			target.setBackground(oldBackground);
		}
		target.setForeground(oldColor);
	}

	private float[] computeSliderRectangle(DisplayingContext target,
			float[] rectTmp) {
			if (getElement().getModel().isHorizontal()) {
				return new float[]{getEndRect(target)-getSize(target), rectangle[1], getEndRect(target), rectangle[3]};
			}
		return null;
	}

	private float getEndRect(DisplayingContext target) {
		double observationPlage = getElement().getModel2().getParentContainer().getObservationPlage();
		double timeEnd = slider.getTimeEnd();
		if (Double.compare(observationPlage, timeEnd) == 0)
			return rectangle[2];
		// The span observationPlage..timeEnd is paired with the track running from the left edge
		// plus the box width to the right edge; for example, with x 0..200, width 15 and times
		// 1..100, time 50.5 lands at 107.5.
		float[] t1 = new float[]{(float) observationPlage, 0f, (float) timeEnd, 0f};
		float[] rect = new float[]{rectangle[0]+getSize(target), rectangle[1], rectangle[2], rectangle[3]};
		float[] trf = Transformation.newTransformation(t1, rect);
		if (getElement().getModel().isHorizontal()) {
			return Transformation.transformX(trf, (float)slider.getCurrentTime(), 0f);
		} else {
			return Transformation.transformY(trf, 0f, (float)slider.getCurrentTime());
		}
	}

	private float getSize(DisplayingContext target) {
		double observationPlage = getElement().getModel2().getParentContainer().getObservationPlage();
		double timeEnd = slider.getTimeEnd();
		// Width is the track length times observationPlage / timeEnd times 7.5, or times 1 when
		// the two are equal so the box fills the track; for example, 200 * 1/100 * 7.5 = 15, which
		// overwrites the Slider's sizeSlide.
		float ratio = 7.5f;
		if (Double.compare(observationPlage, timeEnd) == 0) {
			ratio = 1f;
		}	
		slider.setSizeSlide((float)((rectangle[2]-rectangle[0])*observationPlage/timeEnd) *ratio	);
		return slider.getSizeSlide();
		
	}

	public void getBounds(float[] boundingRectangle, DisplayingContext target) {
		Geometry.rectangleMergeWithRectangle(boundingRectangle, rectangle);
		Geometry.expandRectangle(boundingRectangle, 60f, 30f);
	}

	public void move(float[] d, int state, EditingContext target) {
		float[] clickPoint = target.getClickedMousePoint();
		float dsize = clickPoint[0] - (getEndRect(target)-getSize(target)); 
		float dx= clickPoint[0] - getEndRect(target);
		// step 1: mouse pressed
		if (state == 1) {
			// Decided on the press only and kept for the rest of the drag; for example, with box
			// 92.5..107.5, a press at 95 (dsize 2.5) resizes, while a press at 102 (dsize 9.5, dx
			// -5.5) drags.
			resizing  = Math.abs(dsize) <= 5f || Math.abs(dx) <= 5f;			
		}
			if (resizing) {
				target.getControl().setCursor(target.getResources().getSystemCursor(SWT.CURSOR_SIZEWE));
				// While resizing, this runs for every state, including press and release, so each
				// call widens the range by another step.
				computeSize(Math.abs(dsize) <= 5f, target);
			} else {			
				computeEndRect(d, target);
			}
		// step -1: mouse released
		if (state == -1){
			target.getControl().setCursor(target.getResources().getSystemCursor(SWT.CURSOR_NO));
		}
		float[] rect = Geometry.copyPoints(rectangle);
		Geometry.expandRectangle(rect, 4f, 4f);
		target.invalidateRectangle(rect);
	}

	/**
	 * Adds one minObservationPlage step, rounded by the setter; for example, 1 with step 0.25
	 * becomes 1.25.
	 */
	private void computeSize(boolean startRect, EditingContext target) {
		Chronogram parentContainer = getElement().getModel2().getParentContainer();
		parentContainer.setObservationPlage(parentContainer.getObservationPlage()+parentContainer.getMinObservationPlage());
	}

	/**
	 * Maps the mouse x back to time as getEndRect maps the time to the slider's end, and applies
	 * it only if it lies between the observation range and the provider's current time.
	 */
	private void computeEndRect(float[] d, EditingContext target) {
		float mouseX = target.getMousePoint()[0];
		double observationPlage = getElement().getModel2().getParentContainer().getObservationPlage();
		float[] t1 = new float[]{(float) observationPlage, 0f, (float) slider.getTimeEnd(), 0f};
		float[] md = new float[]{rectangle[0]+getSize(target), rectangle[1], rectangle[2], rectangle[3]};
		// The arguments are swapped relative to getEndRect, so pixels map to time: x 107.5 on the
		// example track gives 50.5.
		float[] trf = Transformation.newTransformation(md, t1);
		float transformX = Transformation.transformX(trf, mouseX, 0f);
		IDataProvider dataProvider = getElement().getModel2().getDataProvider();
		double currentTime = dataProvider.getCurrentTime();
		// Times outside that span leave the slider where it was.
		if (transformX <= currentTime && transformX >= observationPlage) {
			getElement().getModel2().getParentContainer().setCurrentObservationTime(transformX);
			slider.setCurrentTime(transformX);
		}
	}

}
