/*
 * Synoptic resource holder; it passes the device straight to SwtResources.
 */
package dorrinia.synoptic;

import dorrinia.SwtResources;

import org.eclipse.swt.graphics.Device;

public class SynopticResources extends SwtResources{

	public SynopticResources(Device device) {
		super(device);
	}

}
