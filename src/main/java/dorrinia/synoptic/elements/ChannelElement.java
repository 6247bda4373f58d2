/*
 * Base for one channel's drawing inside a chronogram frame, with the behaviour its subclasses
 * share. It keeps links to its scale element and to its frame, which SynopticDiagram sets after
 * construction. It offers actions to change the channel's property or colour, or to remove the
 * channel. A click inside records the point and marks this channel as the frame's clicked one; the
 * frame's display then asks getXvalueOfClickedPoint for the time to print, and the Dirac subclass
 * draws a cursor there. Moving the frame clears both.
 */
package dorrinia.synoptic.elements;

import dorrinia.actions.Action;
import dorrinia.diagrams.DisplayingContext;
import dorrinia.diagrams.EditingContext;
import dorrinia.diagrams.Element;
import dorrinia.diagrams.Handle;
import dorrinia.dialogs.ChoiceField;
import dorrinia.dialogs.CustomDialog;
import dorrinia.dialogs.IField;
import dorrinia.geometry.Geometry;
import dorrinia.geometry.Transformation;
import dorrinia.graphics.GC;
import dorrinia.synoptic.models.Channel;
import dorrinia.synoptic.models.IDataProvider;
import dorrinia.synoptic.utils.SynopticConstant;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.ColorDialog;

public abstract class ChannelElement extends SynopticElement {

	protected Channel model;

	private ScaleElement scaleElement;
	
	private float[] minimalSize;
	
	/**
	 * Pixel point of the last click; null until a click lands inside, and cleared by the frame
	 * when it moves.
	 */
	protected float[] clickedPoint;

	/**
	 * Frame this channel is stacked in; click needs it set.
	 */
	private ChronogramElement chronogramElement;
	
	public ChannelElement(Channel model) {
		this.model = model;
	}
	
	@Override
	public Channel getModel() {
		return model;
	}
	
	public void getBounds(float[] boundingRectangle, DisplayingContext context) {
		Geometry.copyPoints(getPoints(), boundingRectangle);
		// Bounds reach 4 units past the points on each side.
		Geometry.expandRectangle(boundingRectangle, 4, 4);
	}

	public float[] getReferencePoint() {
		return Geometry.getPoint(getPoints(), 0);
	}
	
	@Override
	public abstract void display(GC gc, DisplayingContext context);
	
	@Override
	public List<Action> getActions(final EditingContext context) {
		List<Action> actions = new ArrayList<Action>();
		actions.addAll(super.getActions(context));
		
		Action.Stub action = new Action.Stub("Change Propety") {
			@Override
			public void run() {
				// The dialog offers the model's available properties with the current one
				// preselected; the element type follows the property only when
				// SynopticDiagram.update builds the elements again.
				ChoiceField<String> choiceField = new ChoiceField<String>("Property", model.getProperty(), model.getAvailableProperties());
				CustomDialog customDialog = new CustomDialog(
						context.getControl().getShell(), "Property", "Property Channel", "", new IField[]{choiceField});
				int open = customDialog.open();
				// 0 is the OK return code of the dialog
				if (open == 0) {
					String value = (String) choiceField.getValue();
					model.setProperty(value);
				}
			}
		};
		action.setStyle(1);
		actions.add(action);
		
		action = new Action.Stub("Remove Channel") {
			@Override
			public void run() {
				model.removeObject();
			}
		};
		action.setStyle(1);
		actions.add(action);
				
		action = new Action.Stub("Change Color") {
			@Override
			public void run() {
				ColorDialog colorDialog = new ColorDialog(context.getControl().getShell());
				// open returns null when the dialog is cancelled, and the colour is then left as
				// it was.
				RGB open = colorDialog.open();
				if (open != null) {
					getModel().setRgb(open);
				}
			}
		};
		action.setStyle(1);
		actions.add(action);
		return actions;
	}
	
	@Override
	public void hitTesting(float[] detectionPoint, float[] selectionAreaRectangle, int hittingPass, List<Element> resultList, EditingContext context) {
		// Only the selection rectangle counts; the detection point and the pass are not used.
		if (Geometry.rectangleIntersectsRectangle(getPoints(), selectionAreaRectangle)) {
			resultList.add(this);
		}
	}
	
	public void setScaleElement(ScaleElement scaleElement) {
		this.scaleElement = scaleElement;
	}
	
	public ScaleElement getScaleElement() {
		return scaleElement;
	}

	@Override
	public float[] getMinimalSize() {
		// Computed once and cached; it stays null while the parent container has no channels, so
		// the next call tries again.
		if (minimalSize == null){
			int size = getModel().getParentContainer().getChannels().size();
			if(size != 0){
				minimalSize = new float[] { SynopticConstant.CHANNELWIDTH, SynopticConstant.CHANNELHEIGHT };
			}
		}
		return minimalSize;
	}
	
	public void click(final Handle handle, final float[] point, EditingContext context) {
		// Clicks outside the channel's points leave the marker where it was.
		if (Geometry.rectangleContainsPoint(getPoints(), point)) {
			// The frame is invalidated around the change, since its display draws the clicked
			// time.
			context.invalidate(getChronogramElement());
			// The caller's array is kept as is, not copied.
			this.clickedPoint = point;
			getChronogramElement().setClickedChannelElement(this);
			context.invalidate(getChronogramElement());
		}
	}
	
	public void setChronogramElement(ChronogramElement chronogramElement) {
		this.chronogramElement = chronogramElement;
	}
	
	public ChronogramElement getChronogramElement() {
		return chronogramElement;
	}
	
	/**
	 * Maps the clicked pixel back to a signal time over the same window the display uses: it ends
	 * at the earlier of data time and observation time, e.g. plage 10 and end 25 give 15..25, or
	 * 0..plage when the end is below plage.
	 */
	public double getXvalueOfClickedPoint() {
		IDataProvider dataProvider = model.getDataProvider();
		double lastData = dataProvider.getCurrentTime();
		double currentObservationTime = model.getParentContainer().getCurrentObservationTime();
		if (currentObservationTime < lastData) {
			lastData = currentObservationTime;
		}
		double observationPlage = model.getParentContainer().getObservationPlage();
		double x1Signal = lastData - observationPlage;
		double x2Signal = lastData;
		if (lastData < observationPlage) {
			x1Signal = 0.0;
			x2Signal = observationPlage;
		}
		// The signal rectangle has zero height because only transformX is read from the mapping;
		// clickedPoint must be set, which click does before the frame displays it.
		float[] signalRect = new float[] { (float) x1Signal, 0f, (float) x2Signal, 0f };
		float[] tr = Transformation.newTransformation(getPoints(), signalRect);
		
		return Transformation.transformX(tr, clickedPoint[0], clickedPoint[1]);
	}

}
