/* Stand-in for the dorrinia framework (outside code): what a Displayable draws with. */
package dorrinia.diagrams;

import dorrinia.SwtResources;

public interface DisplayingContext {

	SwtResources getResources();

	/**
	 * From diagram to screen coordinates, as Transformation takes it.
	 */
	float[] getTransformationMatrix();

	Diagram getDiagram();
}
