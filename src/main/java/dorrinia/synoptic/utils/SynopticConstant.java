package dorrinia.synoptic.utils;

/**
 * All synoptic constants
 * 
 *
 */
public class SynopticConstant {

	/** Delta Y channel versus start pageComponent */
	public static float DELTAYCHANNEL=20.0f;
	/** Delta X channel versus start pageComponent */
	public static float DELTAXCHANNEL=60.0f;
	/** Width of channel */
	public static float CHANNELWIDTH=430.0f;
	/** Height of channel */
	public static float CHANNELHEIGHT=50.0f;
	/** Delta Y horizontal scale versus start pageComponent */
	public static float DELTAYHORIZONTALSCALE=20.0f;
	/** Width of horizontal scale */
	public static float HORIZONTALSCALEWIDTH=430.0f;
	/** Height of horizontal scale */
	public static float HORIZONTALSCALEHEIGHT=30.0f;

}
