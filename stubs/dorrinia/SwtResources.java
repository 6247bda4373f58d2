/* Stand-in for the dorrinia framework (outside code): the resources a diagram draws with. */
package dorrinia;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Hands out one Color per RGB and one Image per name; images are read beside the runtime class,
 * so a subclass finds the images of its own package.
 */
public class SwtResources {

	private final Device device;
	private final Map<RGB, Color> colors = new HashMap<RGB, Color>();
	private final Map<String, Image> images = new HashMap<String, Image>();

	public SwtResources(Device device) {
		this.device = device;
	}

	public Color getColor(RGB rgb) {
		return colors.computeIfAbsent(rgb, key -> new Color(device, key));
	}

	public Color getSystemColor(int id) {
		return device.getSystemColor(id);
	}

	public Image getImage(String name) {
		return images.computeIfAbsent(name, key -> new Image(device, getClass().getResourceAsStream(key)));
	}

	public Cursor getSystemCursor(int id) {
		return ((Display) device).getSystemCursor(id);
	}
}
