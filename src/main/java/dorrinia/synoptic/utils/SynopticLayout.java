/*
 * Turns a left edge, top edge, width and height into a box's left, top, right and bottom edges,
 * shifted by fixed offsets from SynopticConstant.
 */
package dorrinia.synoptic.utils;

public class SynopticLayout {

	// lb top rb bottom
	public static float[] layoutChannel(float lb, float top, float w, float h) {
		// Example: lb=0, top=0, w=430, h=50 gives 60, 20, 490, 70.
		float[] pos = new float[4];
		pos[0] = SynopticConstant.DELTAXCHANNEL
				+ lb;

		pos[1] = SynopticConstant.DELTAYCHANNEL
				+ top;

		pos[2] = pos[0] + w;
		pos[3] = pos[1] + h;

		return pos;
	}

	public static float[] layoutScale(float lb, float top,
			float w, float h) {
		float[] pos = new float[4];
		// The scale keeps the given left edge, with no X offset.
		pos[0] = lb;

		pos[1] = SynopticConstant.DELTAYCHANNEL
				+ top;

		pos[2] = pos[0] + w;
		pos[3] = pos[1] + h;

		return pos;
	}

}
