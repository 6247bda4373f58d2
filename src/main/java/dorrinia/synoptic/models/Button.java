/*
 * Visual item holding one data provider fixed at construction; only same-package code can
 * construct it.
 */
package dorrinia.synoptic.models;

public class Button extends VisualItem implements DataVisualItem {
	
	private final IDataProvider dataProvider;

	Button(IDataProvider dataProvider){
		this.dataProvider = dataProvider;
	}

	@Override
	public IDataProvider getDataProvider() {
		return dataProvider;
	}

}
