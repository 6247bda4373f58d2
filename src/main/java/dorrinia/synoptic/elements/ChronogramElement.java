/*
 * Frame element that groups a chronogram's channel elements and its time scale, draws the frame
 * and the time of the last clicked point, and moves or resizes everything inside it.
 * SynopticDiagram fills the channel list and the scale, then sets the points. Dragging the whole
 * frame shifts every child by the same offset. Dragging a handle resizes the frame no smaller than
 * getMinimalSize, then either moves each channel's edge or stacks the channels again with the
 * height change shared out. Each move clears the click marker, collects the touched area for
 * repainting and reports the changed elements to the editing context.
 */
package dorrinia.synoptic.elements;

import dorrinia.diagrams.Displayable;
import dorrinia.diagrams.DisplayingContext;
import dorrinia.diagrams.EditingContext;
import dorrinia.diagrams.Element;
import dorrinia.diagrams.Handle;
import dorrinia.diagrams.displayable.SimpleHandle;
import dorrinia.geometry.Geometry;
import dorrinia.graphics.DrawingKit;
import dorrinia.graphics.GC;
import dorrinia.synoptic.handles.ZoomMinusHandle;
import dorrinia.synoptic.handles.ZoomPlusHandle;
import dorrinia.synoptic.models.Chronogram;
import dorrinia.synoptic.utils.SynopticConstant;
import dorrinia.synoptic.utils.SynopticLayout;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;

public class ChronogramElement extends SynopticElement {

	private Chronogram model;

	/**
	 * Created on first use by getChannelElements; SynopticDiagram adds to it directly.
	 */
	private List<ChannelElement> channelElements;

	/**
	 * Time scale under the channels; null when the chronogram has no channels.
	 */
	private ScaleElement scaleElement;

	private float[] minimalSize;

	/**
	 * Channel holding the last click, set by ChannelElement.click; display prints its time while
	 * it is set.
	 */
	private ChannelElement clickedChannelElement;
		
	
	public ChannelElement getClickedChannelElement() {
		return this.clickedChannelElement;
	}

	public ChronogramElement(final Chronogram chronogram, final float[] points) {
		this.model = chronogram;
		// points may be null here; SynopticDiagram passes null and calls setPoints once the
		// channels are laid out.
		this.points = points;
	}

	public ScaleElement getScaleElement() {
		return scaleElement;
	}

	public void setScaleElement(ScaleElement scaleElement) {
		this.scaleElement = scaleElement;
	}
	
	@Override
	public void getBounds(float[] boundingRectangle, DisplayingContext context) {
		// Starting from a null rectangle and merging the points gives the frame's own box, which
		// is then widened by 20 each way.
		Geometry.setNullRectangle(boundingRectangle);
		Geometry.rectangleMergeWithRectangle(boundingRectangle, getPoints());
		Geometry.expandRectangle(boundingRectangle, 20, 20);
	}

	@Override
	public List<Handle> getHandles(EditingContext context) {
		List<Handle> handles = new ArrayList<Handle>();
		handles.addAll(SimpleHandle.createRectangleHandles(this, getPoints(), false, true));
		return handles;
	}

	@Override
	public void display(GC gc, DisplayingContext context) {
		Color bckgrd = gc.getBackground();
		Color fgrd = gc.getForeground();
		RGB rgb = new RGB(109, 109, 109);
		gc.setForeground(context.getResources().getColor(rgb));
		gc.setBackground(context.getResources().getSystemColor(SWT.COLOR_GRAY));
		gc.setLineWidth(1);
		DrawingKit.drawRectangle(gc, getPoints(), false);
		if(getClickedChannelElement()!= null){
			gc.setForeground(context.getResources().getSystemColor(SWT.COLOR_RED));
			// Scaling by 1000 and casting to int cuts the time to three decimals toward zero, e.g.
			// 12.34567 becomes 12345 and prints as 12.345.
			double time = getClickedChannelElement().getXvalueOfClickedPoint() * 1000;
			int timeInt = (int) time;
			final String clickedTime = "" + timeInt / 1000.0; 
			// The text sits at the frame's left edge, 3 units above its bottom.
			gc.drawString(clickedTime, (int) getPoints()[0], (int) getPoints()[3] - gc.stringExtent(clickedTime).y -3);
		}
		gc.setBackground(bckgrd);
		gc.setForeground(fgrd);
	}
	
	
	public float[] getReferencePoint() {
		return Geometry.getPoint(getPoints(), 0);
	}

	@Override
	public Chronogram getModel() {
		return model;
	}
	
	@Override
	public void hitTesting(float[] detectionPoint, float[] selectionAreaRectangle, int type, List<Element> resultList, EditingContext context) {
		// Working on a copy keeps the expansion in pass 2 off the frame's own points.
		float[] copyPoints = Geometry.copyPoints(getPoints());

		switch (type) {
		// Passes 0 and 1 select the frame when the selection area overlaps it; pass 2 hits a point
		// within 15 units of it; other passes hit nothing.
		case 0: {
			if (Geometry.rectangleIntersectsRectangle(copyPoints, selectionAreaRectangle)) {
				resultList.add(this);
			}
			break;
		}
		case 1: {
			if (Geometry.rectangleIntersectsRectangle(copyPoints, selectionAreaRectangle)) {
				resultList.add(this);
			}
			break;
		}
		case 2: {
			Geometry.expandRectangle(copyPoints, 15, 15);
			if (Geometry.rectangleContainsPoint(copyPoints, detectionPoint)) {
				resultList.add(this);
			}
			break;
		}
		default:
			break;
		}
	}
	
	
	@Override
	public void move(final Handle handle, final float[] point, final int offset, EditingContext context) {
		// Any move drops the click marker from both the channel and the frame.
		if(getClickedChannelElement() != null){
			getClickedChannelElement().clickedPoint = null;
			setClickedChannelElement(null);
		}
			float[] rect = new float[4];
			// rect gathers the old and new areas of everything moved, for the repaint at the end.
			Geometry.setNullRectangle(rect);
	
		// The target point is taken as the frame's new first corner, so dx and dy are the shift of
		// the whole group.
		float dx = point[0] - getPoints()[0];
		float dy = point[1] - getPoints()[1];
		if (handle == null) {
				// A plain drag moves every channel, its value scale, the time scale and the frame
				// by the same offset, keeping their layout.
				for (ChannelElement channelElement : getChannelElements()) {
					Geometry.translatePointsBy(channelElement.getPoints(), dx, dy, rect);
					Geometry.translatePointsBy(channelElement.getScaleElement().getPoints(), dx, dy, rect);
					context.getTouchedElements().add(channelElement.getScaleElement());
				}
				if (getScaleElement() != null) {
					Geometry.translatePointsBy(getScaleElement().getPoints(), dx, dy, rect);
					context.getTouchedElements().add(getScaleElement());
				}
				
				Geometry.translatePointsBy(getPoints(), dx, dy, rect);
			} else {
				// The frame's old corners are kept so each child can be placed against them after
				// the resize.
				float[] oldPoints = Geometry.copyPoints(getPoints());
				Geometry.rectangleMergeWithRectangle(rect, oldPoints);
				// The frame resize is clamped by getMinimalSize, so the frame never gets shorter
				// than the stacked channels need.
				Geometry.moveRectanglePointTo(getPoints(), point[0], point[1], handle.getIndex(), getMinimalSize()[0], getMinimalSize()[1]);
				Geometry.rectangleMergeWithRectangle(rect, getPoints());
				if (getScaleElement() != null) {
					// For handles that Geometry.isParallelTo pairs with handle 0, the time scale
					// follows the pointer offset by the old gap between its edge and the frame's
					// edge: right edges for handle 0, left edges for handle 4.
					if (Geometry.isParallelTo(handle.getIndex(), 0)) {
						float[] oldPointsScaleElement = Geometry.copyPoints(getScaleElement().getPoints());
						Geometry.rectangleMergeWithRectangle(rect, oldPointsScaleElement);
						float dx1 = 0;
						if (handle.getIndex() == 0) {
							dx1 = -(oldPoints[2] - oldPointsScaleElement[2]);
						}
						if (4 == handle.getIndex()) {
							dx1 = oldPointsScaleElement[0] - oldPoints[0];
						}
					Geometry.moveRectanglePointTo(getScaleElement().getPoints(), point[0] + dx1, point[1], handle.getIndex(), getScaleElement().getMinimalSize()[0], getScaleElement().getMinimalSize()[1]);
					Geometry.rectangleMergeWithRectangle(rect, getScaleElement().getPoints());
				} else if (2 == handle.getIndex()) {
					dy = getPoints()[3] - oldPoints[3];
					Geometry.translatePointsBy(getScaleElement().getPoints(), 0, dy, rect);
				}
				context.getTouchedElements().add(getScaleElement());
			}
				// The frame's height change is shared evenly among the channels, measured at the
				// top for handle 6 and at the bottom otherwise; e.g. a bottom moved from 300 to
				// 330 over 3 channels gives 10 each.
				final int size = getChannelElements().size();
				float deltaH = 0;
			if(!getChannelElements().isEmpty()){
				if (6 == handle.getIndex()) {
					deltaH = (oldPoints[1] - getPoints()[1]) / size;
				} else {
					deltaH = (getPoints()[3] - oldPoints[3]) / size;
				}
			}
			float refPointY = 0;
			for (ChannelElement channelElement : getChannelElements()) {
				final float[] oldPointsChannelElement = Geometry.copyPoints(channelElement.getPoints());
				final ScaleElement channelScaleElement = channelElement.getScaleElement();
				if (channelScaleElement != null) {
					// Handles paired with 0 move each channel's edge the same way as the time
					// scale above; handles paired with 6 also move the channel's value scale, and
					// handle 4 shifts that scale by the change in the frame's left edge.
					if (Geometry.isParallelTo(0, handle.getIndex())) {
						Geometry.rectangleMergeWithRectangle(rect, oldPointsChannelElement);
						float dx1 = 0;
						float dy1 = 0;
						if (handle.getIndex() == 0) {
							dx1 = -(oldPoints[2] - oldPointsChannelElement[2]);
						}
						if (4 == handle.getIndex()) {
							dx1 = oldPointsChannelElement[0] - oldPoints[0];
						}
						Geometry.moveRectanglePointTo(channelElement.getPoints(), point[0] + dx1, point[1] + dy1, handle.getIndex(), channelElement.getMinimalSize()[0], channelElement.getMinimalSize()[1]);
						Geometry.rectangleMergeWithRectangle(rect, channelElement.getPoints());
						if (Geometry.isParallelTo(handle.getIndex(), 6)) {
							float[] oldPointsChannelScaleElement = Geometry.copyPoints(channelScaleElement.getPoints());
							Geometry.rectangleMergeWithRectangle(rect, oldPointsChannelScaleElement);
							Geometry.moveRectanglePointTo(channelScaleElement.getPoints(), point[0], point[1] + dy1, handle.getIndex(), channelScaleElement.getMinimalSize()[0], channelScaleElement.getMinimalSize()[1]);
							Geometry.rectangleMergeWithRectangle(rect, channelScaleElement.getPoints());
						} else if (4 == handle.getIndex()) {
							dx = getPoints()[0] - oldPoints[0];
							Geometry.translatePointsBy(channelScaleElement.getPoints(), dx, 0, rect);
						}
					} else {
						// Other handles stack the channels again from the frame's top: each keeps
						// its width, gains deltaH in height and starts at the previous channel's
						// bottom.
						float dh = (oldPointsChannelElement[3] - oldPointsChannelElement[1]) + deltaH;
						float dw = oldPointsChannelElement[2] - oldPointsChannelElement[0];
						float refY = refPointY;
						// The first channel starts at the frame's top; refPointY then carries each
						// channel's bottom to the next.
						if (getChannelElements().indexOf(channelElement) == 0) {
							refY = getPoints()[1];
						}
						final float[] newPoints = SynopticLayout.layoutChannel(getPoints()[0], refY, dw, dh);
						channelElement.setPoints(newPoints);
						channelScaleElement.setPoints(SynopticLayout.layoutScale(getPoints()[0], refY, 50, dh));
						context.getTouchedElements().add(channelScaleElement);
						refPointY = channelElement.getPoints()[3];
					}
				}
				context.getTouchedElements().add(channelScaleElement);
			}
		}
		// All channel elements are reported as touched, whatever the handle.
		context.getTouchedElements().addAll(getChannelElements());
		// The gathered area is widened by 10 before the repaint.
		Geometry.expandRectangle(rect, 10, 10);
		context.invalidateRectangle(rect);
	}



	public List<ChannelElement> getChannelElements() {
		if (channelElements == null) {
			channelElements = new ArrayList<ChannelElement>();
		}
		return channelElements;
	}
	
	@Override
	public float[] getMinimalSize() {
		// For n channels the height counts n channel heights, the n-1 gaps between them, and the
		// time scale's gap and height; with no channels it is 50, and the width is always 510. It
		// is computed again on every call, so it follows the channel count.
		int size = getChannelElements().size();
		float Yminimaux = (SynopticConstant.CHANNELHEIGHT*size) + (SynopticConstant.DELTAYCHANNEL*(size -1))+	SynopticConstant.DELTAYHORIZONTALSCALE + SynopticConstant.HORIZONTALSCALEHEIGHT;
		if(size == 0){
			Yminimaux = 50;
		}
		minimalSize = new float[] { 510, Yminimaux };
		return minimalSize;
	}
	
	@Override
	public void getSelectionFeedback(int dt, List<Displayable> result, EditingContext context) {
		switch (dt) {
		case 1: {
			// Selection feedback pass 1 adds two zoom handles, zoom in at the frame's top-right
			// and zoom out at its top-left; other passes go to the superclass.
			Image iconplus = context.getResources().getImage("zoomplus.gif");
			result.add(new ZoomPlusHandle(this, 0, 0, getPoints()[2], getReferencePoint()[1], 8, -10, iconplus));
			Image iconminus = context.getResources().getImage("zoomminus.gif");
			result.add(new ZoomMinusHandle(this, 0, 0, getReferencePoint()[0], getReferencePoint()[1], 25, -10, iconminus));
			break;
		}
		default: {
			super.getSelectionFeedback(dt, result, context);
		}
		}
	}
	
	public void setClickedChannelElement(ChannelElement channelElement) {
		this.clickedChannelElement = channelElement;
	}

	@Override
	public boolean toolTipRequest(float[] point, EditingContext context) {
		// Inside the frame the balloon shows the observation plage and the request counts as
		// handled.
		if (Geometry.rectangleContainsPoint(getPoints(), point)) {
			context.showBalloon("Observation Plage = " + getModel().getObservationPlage());
			return true;
		}
		return super.toolTipRequest(point, context);
	}
}
