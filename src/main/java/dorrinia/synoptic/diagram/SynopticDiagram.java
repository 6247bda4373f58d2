/*
 * Turns a Synoptic model into the diagram's element list and lays the items out in one column,
 * starting at y 20 with 40 units between items. update rebuilds every element in model order. A
 * chronogram becomes a frame, plus a channel element and a value scale for each channel and one
 * time scale. A gauge becomes one element sized to its minimal size, and any other item type gets
 * no element. The frame lists its channel elements, and each channel element points back at its
 * frame and at its own scale.
 */
package dorrinia.synoptic.diagram;

import dorrinia.SwtResources;
import dorrinia.diagrams.Diagram;
import dorrinia.diagrams.Element;
import dorrinia.synoptic.SynopticResources;
import dorrinia.synoptic.elements.ChannelElement;
import dorrinia.synoptic.elements.ChronogramElement;
import dorrinia.synoptic.elements.DiracChannelElement;
import dorrinia.synoptic.elements.JaugeChannelElement;
import dorrinia.synoptic.elements.PathChannelElement;
import dorrinia.synoptic.elements.RectangleChannelElement;
import dorrinia.synoptic.elements.ScaleElement;
import dorrinia.synoptic.models.Channel;
import dorrinia.synoptic.models.Chronogram;
import dorrinia.synoptic.models.Jauge;
import dorrinia.synoptic.models.Synoptic;
import dorrinia.synoptic.models.VisualItem;
import dorrinia.synoptic.utils.SynopticConstant;
import dorrinia.synoptic.utils.SynopticLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a Synoptic: its items stand one under another, each chronogram as a frame holding its
 * channels, their value scales and the time scale under them.
 */
public class SynopticDiagram extends Diagram {

	/**
	 * update runs here so the diagram has elements as soon as it is built.
	 */
	public SynopticDiagram(Synoptic synoptic) {
		super(synoptic);
		update();
	}
	
	@Override
	public Class<? extends SwtResources> getSwtResourcesClass() {
		return SynopticResources.class;
	}

	/**
	 * Builds the elements again from the synoptic; a chronogram frame built before keeps its place.
	 */
	@Override
	public void update() {
		List<Element> elements = new ArrayList<Element>();
		// top is where the next item without an earlier position starts; it only grows.
		float top = 20;
		for (VisualItem item : ((Synoptic) getModel()).getVisualItems()) {
			if (item instanceof Chronogram) {
				Chronogram chronogram = (Chronogram) item;
				// An earlier frame for the same chronogram supplies x and y; its channel and scale
				// elements are still built anew.
				ChronogramElement built = (ChronogramElement) findElement(ChronogramElement.class, chronogram);
				float x = built == null ? 20 : built.getPoints()[0];
				float y = built == null ? top : built.getPoints()[1];
				// The frame starts without points; they are set once the channels below fix its
				// height.
				ChronogramElement frame = new ChronogramElement(chronogram, null);
				elements.add(frame);
				float channelTop = y;
				for (Channel channel : chronogram.getChannels()) {
					float[] points = SynopticLayout.layoutChannel(x, channelTop, SynopticConstant.CHANNELWIDTH, SynopticConstant.CHANNELHEIGHT);
					ChannelElement channelElement = createChannelElement(channel, points);
					ScaleElement scaleElement = new ScaleElement(channel.getScale(), channel, SynopticLayout.layoutScale(x, channelTop, 50, SynopticConstant.CHANNELHEIGHT));
					channelElement.setScaleElement(scaleElement);
					channelElement.setChronogramElement(frame);
					frame.getChannelElements().add(channelElement);
					elements.add(channelElement);
					elements.add(scaleElement);
					// The next channel starts at the bottom edge that layoutChannel returned for
					// this one.
					channelTop = points[3];
				}
				// The time scale goes under the last channel, or at the frame's top when there are
				// none; it is only kept when a channel exists, since it is built against the first
				// channel.
				float[] scaleX = SynopticLayout.layoutChannel(x, channelTop, SynopticConstant.HORIZONTALSCALEWIDTH, SynopticConstant.HORIZONTALSCALEHEIGHT);
				if (!chronogram.getChannels().isEmpty()) {
					frame.setScaleElement(new ScaleElement(chronogram.getScaleX(), chronogram.getChannels().get(0), scaleX));
					elements.add(frame.getScaleElement());
				}
				// Width comes from getMinimalSize, which reads the channel elements just added;
				// the height runs down to the bottom of the time scale.
				frame.setPoints(new float[] { x, y, x + frame.getMinimalSize()[0], scaleX[3] });
				// top moves by the frame's height plus 40, measured from the frame's own y, so a
				// frame kept elsewhere still reserves only its height.
				top += scaleX[3] - y + 40;
			} else if (item instanceof Jauge) {
				// The gauge's points start empty at (20, top); the element holds this same array,
				// so widening it below sizes the element.
				float[] points = { 20, top, 20, top };
				JaugeChannelElement jaugeElement = new JaugeChannelElement((Jauge) item, points);
				points[2] += jaugeElement.getMinimalSize()[0];
				points[3] += jaugeElement.getMinimalSize()[1];
				elements.add(jaugeElement);
				top = points[3] + 40;
			}
		}
		// The diagram keeps its previous elements until the whole new list is built, then swaps
		// them at once.
		getElements().clear();
		getElements().addAll(elements);
	}

	/**
	 * Picks the element type from the channel's property: a path or rectangle element for those
	 * two properties, and a Dirac element for any other value, null included.
	 */
	private static ChannelElement createChannelElement(Channel channel, float[] points) {
		if (Channel.PATH_PROPERTY.equals(channel.getProperty()))
			return new PathChannelElement(channel, points);
		if (Channel.RECTANGLE_PROPERTY.equals(channel.getProperty()))
			return new RectangleChannelElement(channel, points);
		return new DiracChannelElement(channel, points);
	}

}
