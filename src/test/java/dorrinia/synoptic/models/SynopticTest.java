/*
 * Checks the zoom limits, refresh and init, and the removal of the chronogram on the example's
 * synoptic, with a new synoptic for each test.
 */
package dorrinia.synoptic.models;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dorrinia.synoptic.example.SynopticExample;

import org.junit.jupiter.api.Test;

class SynopticTest {

	private final Synoptic synoptic = SynopticExample.createSynoptic();
	private final Chronogram chronogram = (Chronogram) synoptic.getVisualItems().get(1);

	@Test
	void zoomHalvesTheRangeNeverBelowItsMinimumAndDoublesIt() {
		synoptic.zoomplus();
		assertEquals(0.5, chronogram.getObservationPlage());
		// 0.5 halves to 0.25, and then the minimum set by setMinObservationPlage holds the range
		// at 0.25.
		synoptic.zoomplus();
		synoptic.zoomplus();
		assertEquals(0.25, chronogram.getObservationPlage());
		synoptic.zoommoins();
		assertEquals(0.5, chronogram.getObservationPlage());
	}

	@Test
	void refreshMovesTheObservationTimeAndSliderAndInitSetsTheTimeBack() {
		// Refresh moves the synoptic's end time, the chronogram's time and its slider together.
		synoptic.refresh(42);
		assertEquals(42, synoptic.getEndTime());
		assertEquals(42, chronogram.getCurrentObservationTime());
		assertEquals(42, chronogram.getScaleX().getSlider().getCurrentTime());
		// init puts the observation time back to 1.
		synoptic.init();
		assertEquals(1, chronogram.getCurrentObservationTime());
	}

	@Test
	void removingTheLastChannelRemovesTheChronogram() {
		// Each removal shifts the list, so get(0) is the next channel every time; the chronogram
		// stays until its third and last channel goes.
		chronogram.getChannels().get(0).removeObject();
		chronogram.getChannels().get(0).removeObject();
		assertTrue(synoptic.getVisualItems().contains(chronogram));
		chronogram.getChannels().get(0).removeObject();
		assertFalse(synoptic.getVisualItems().contains(chronogram));
	}
}
