/*
 * Gauge item tied to one data provider, constructed through Synoptic.createJauge within this
 * package.
 */
package dorrinia.synoptic.models;

public class Jauge extends VisualItem implements DataVisualItem {

	private final IDataProvider dataProvider;
	Jauge(IDataProvider dataProvider) {
		this.dataProvider = dataProvider;
	}
	
	public IDataProvider getDataProvider() {
		return dataProvider;
	}

}
