/* Stand-in for the dorrinia framework (outside code): affine maps between rectangles. */
package dorrinia.geometry;

/**
 * A transformation is {scaleX, offsetX, scaleY, offsetY}: x' = scaleX * x + offsetX.
 */
public class Transformation {

	/**
	 * Maps rectangle from onto rectangle to, each axis on its own: a from given bottom-up flips the
	 * axis, and a flat axis of from spoils only that axis.
	 */
	public static float[] newTransformation(float[] from, float[] to) {
		float scaleX = (to[2] - to[0]) / (from[2] - from[0]);
		float scaleY = (to[3] - to[1]) / (from[3] - from[1]);
		return new float[] { scaleX, to[0] - scaleX * from[0], scaleY, to[1] - scaleY * from[1] };
	}

	public static void transform(float[] transformation, float[] points) {
		for (int i = 0; i + 1 < points.length; i += 2) {
			float x = points[i];
			points[i] = transformX(transformation, x, points[i + 1]);
			points[i + 1] = transformY(transformation, x, points[i + 1]);
		}
	}

	public static float transformX(float[] transformation, float x, float y) {
		return transformation[0] * x + transformation[1];
	}

	public static float transformY(float[] transformation, float x, float y) {
		return transformation[2] * y + transformation[3];
	}
}
