/*
 * Icon handle that zooms its chronogram out when clicked, which doubles the observation range.
 */
package dorrinia.synoptic.handles;

import dorrinia.diagrams.EditingContext;
import dorrinia.diagrams.Element;
import dorrinia.diagrams.displayable.IconHandle;
import dorrinia.synoptic.elements.ChronogramElement;

import org.eclipse.swt.graphics.Image;

public class ZoomMinusHandle extends IconHandle {
	
	public ZoomMinusHandle(Element element, int type, int megahandleIndex,
			float lx, float ly, float offsetX, float offsetY, Image icon) {
		super(element, type, megahandleIndex, lx, ly, offsetX, offsetY, icon);
	}
	
	@Override
	public ChronogramElement getElement() {
		return (ChronogramElement) element;
	}
	
	/**
	 * Invalidating before and after the zoom repaints the area covered at both the old and the new
	 * range.
	 */
	public void click(float[] coord, EditingContext target) {
		target.invalidate(getElement());
		getElement().getModel().zoommoins();
		target.invalidate(getElement());
	}
}
