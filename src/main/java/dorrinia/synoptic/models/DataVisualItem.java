/*
 * Gives callers one way to reach the data provider behind an item.
 */
package dorrinia.synoptic.models;

public interface DataVisualItem {
	IDataProvider getDataProvider();

}
