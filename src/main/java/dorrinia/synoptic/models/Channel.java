/*
 * One data series of a chronogram, holding its data provider, owning Chronogram, its own vertical
 * Scale, color, drawing style, cached points and an opaque model object. Removing it can also
 * remove its chronogram from the synoptic.
 */
package dorrinia.synoptic.models;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.RGB;

public class Channel implements DataVisualItem {

	private final IDataProvider dataProvider;
	private Object model;
	private float[] points;
	private Chronogram parentContainer;
	/**
	 * getAvailableProperties offers only the first three of these style names.
	 */
	public final static String DIRAC_PROPERTY = "DIRAC";
	public final static String PATH_PROPERTY = "PATH";
	public final static String RECTANGLE_PROPERTY = "RECTANGLE";
	public final static String EVENTCHAIN_PROPERTY = "EVENT_CHAIN";
	public Channel(IDataProvider dataProvider, Chronogram container){
		this.dataProvider = dataProvider;
		// The false argument makes this scale vertical, separate from the chronogram's horizontal
		// scale.
		scale = new Scale(false);
		this.parentContainer = container;
	}

	public IDataProvider getDataProvider() {
		return dataProvider;
	}
	
	private String property = DIRAC_PROPERTY;
	private RGB rgb;
	private Scale scale;
	
	public void setRgb(RGB rgb) {
		this.rgb  = rgb;
	}
	
	public Scale getScale() {
		return scale;
	}
	
	public RGB getRgb() {
		return rgb;
	}
	
	public String getProperty() {
		return property;
	}
	
	public void setProperty(String property) {
		this.property = property;
	}

	public float[] getPoints() {
		return points;
	}
	public void setPoints(float[] points) {
		this.points = points;
	}

	/**
	 * A new list is built on each call, so callers may change it freely.
	 */
	public List<String> getAvailableProperties() {
		List<String> availableProperties  = new ArrayList<String>();
		availableProperties.add(DIRAC_PROPERTY);
		availableProperties.add(PATH_PROPERTY);
		availableProperties.add(RECTANGLE_PROPERTY);
		return availableProperties;
	}

	/**
	 * Needs a parent container; once its last channel is removed, the chronogram itself leaves the
	 * synoptic's live item list.
	 */
	public void removeObject() {
		List<Channel> channels = getParentContainer().getChannels();
		channels.remove(this);
		if (channels.size() ==0)  {
			getParentContainer().getSynoptic().getVisualItems().remove(getParentContainer()) ;
		}
	}

	public void setParentContainer(Chronogram parentContainer) {
		this.parentContainer = parentContainer;
	}

	public Chronogram getParentContainer() {
		return parentContainer;
	}
	
	public void setModel(Object model) {
		this.model = model;
	}
	
	public Object getModel() {
		return model;
	}

	
}
