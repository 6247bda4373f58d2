/* Stand-in for the dorrinia framework (outside code): geometry on float arrays. */
package dorrinia.geometry;

/**
 * Rectangles are {left, top, right, bottom}; point lists are x0, y0, x1, y1, ... Handle indexes
 * go clockwise from east, screen y down: 0 E, 1 SE, 2 S, 3 SW, 4 W, 5 NW, 6 N, 7 NE.
 */
public class Geometry {

	public static float[] copyPoints(float[] points) {
		return points.clone();
	}

	public static void copyPoints(float[] points, float[] target) {
		System.arraycopy(points, 0, target, 0, points.length);
	}

	public static float[] getPoint(float[] points, int index) {
		return new float[] { points[2 * index], points[2 * index + 1] };
	}

	public static void expandRectangle(float[] rectangle, float dx, float dy) {
		rectangle[0] -= dx;
		rectangle[1] -= dy;
		rectangle[2] += dx;
		rectangle[3] += dy;
	}

	/**
	 * An empty rectangle: the first merge replaces it.
	 */
	public static void setNullRectangle(float[] rectangle) {
		rectangle[0] = rectangle[1] = Float.POSITIVE_INFINITY;
		rectangle[2] = rectangle[3] = Float.NEGATIVE_INFINITY;
	}

	/**
	 * Grows the rectangle to hold every point of the other rectangle or point list.
	 */
	public static void rectangleMergeWithRectangle(float[] rectangle, float[] points) {
		for (int i = 0; i + 1 < points.length; i += 2) {
			rectangle[0] = Math.min(rectangle[0], points[i]);
			rectangle[1] = Math.min(rectangle[1], points[i + 1]);
			rectangle[2] = Math.max(rectangle[2], points[i]);
			rectangle[3] = Math.max(rectangle[3], points[i + 1]);
		}
	}

	public static boolean rectangleContainsPoint(float[] rectangle, float[] point) {
		return point[0] >= rectangle[0] && point[0] <= rectangle[2] && point[1] >= rectangle[1] && point[1] <= rectangle[3];
	}

	public static boolean rectangleIntersectsRectangle(float[] rectangle, float[] other) {
		return rectangle[0] <= other[2] && other[0] <= rectangle[2] && rectangle[1] <= other[3] && other[1] <= rectangle[3];
	}

	public static void translatePointsBy(float[] points, float dx, float dy) {
		for (int i = 0; i + 1 < points.length; i += 2) {
			points[i] += dx;
			points[i + 1] += dy;
		}
	}

	/**
	 * Also merges the extents before and after the move into dirty.
	 */
	public static void translatePointsBy(float[] points, float dx, float dy, float[] dirty) {
		rectangleMergeWithRectangle(dirty, points);
		translatePointsBy(points, dx, dy);
		rectangleMergeWithRectangle(dirty, points);
	}

	/**
	 * Moves the sides that the handle holds to (x, y), keeping at least minWidth by minHeight.
	 */
	public static void moveRectanglePointTo(float[] rectangle, float x, float y, int handle, float minWidth, float minHeight) {
		if (handle == 7 || handle <= 1) {
			rectangle[2] = Math.max(x, rectangle[0] + minWidth);
		}
		if (handle >= 1 && handle <= 3) {
			rectangle[3] = Math.max(y, rectangle[1] + minHeight);
		}
		if (handle >= 3 && handle <= 5) {
			rectangle[0] = Math.min(x, rectangle[2] - minWidth);
		}
		if (handle >= 5) {
			rectangle[1] = Math.min(y, rectangle[3] - minHeight);
		}
	}

	public static boolean isParallelTo(int handle, int otherHandle) {
		return (handle - otherHandle) % 4 == 0;
	}
}
