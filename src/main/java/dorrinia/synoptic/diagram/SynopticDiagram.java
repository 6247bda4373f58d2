package dorrinia.synoptic.diagram;

import dorrinia.SwtResources;
import dorrinia.diagrams.Diagram;
import dorrinia.synoptic.SynopticResources;

public abstract class SynopticDiagram extends Diagram {
	
	/**
	 * Synoptic diagrams ask for their resources by class, so this picks SynopticResources over the
	 * base type.
	 */
	@Override
	public Class<? extends SwtResources> getSwtResourcesClass() {
		return SynopticResources.class;
	}

}
