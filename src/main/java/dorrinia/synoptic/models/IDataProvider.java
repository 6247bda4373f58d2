package dorrinia.synoptic.models;

/**
 * Source of time-indexed samples shown by the synoptic items.
 */
public interface IDataProvider {
	/**
	 * 
	 * @return le temps maximum possible, ou l'instant le plus tardif (si les donnees sont en temps reel).
	 */
	public double getCurrentTime();
	public double[] getArrayLastData();
	public double getLastData();
	public double[] getDataY(double corrMin, double corrMax);
	public double[] getDataX(double corrMin, double corrMax);
	public String getName();
	public double[] getLimit();
	
	public double[][] getArrayDataY(double corrMin, double corrMax); 
}
