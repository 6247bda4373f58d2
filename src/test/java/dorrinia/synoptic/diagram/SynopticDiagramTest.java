/*
 * Drives the example's synoptic through a DiagramEditor with synthetic SWT events, then checks the
 * model and the pixels painted into an offscreen image. JUnit makes a new instance for each test,
 * so each test gets its own synoptic, diagram and shell, and the shell opened before a test is
 * disposed after it. Elements are looked up again through frame() every time, because update() and
 * each menu action rebuild them.
 */
package dorrinia.synoptic.diagram;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dorrinia.diagrams.DiagramEditor;
import dorrinia.diagrams.Element;
import dorrinia.synoptic.elements.ChannelElement;
import dorrinia.synoptic.elements.ChronogramElement;
import dorrinia.synoptic.elements.DiracChannelElement;
import dorrinia.synoptic.elements.JaugeChannelElement;
import dorrinia.synoptic.elements.PathChannelElement;
import dorrinia.synoptic.elements.RectangleChannelElement;
import dorrinia.synoptic.elements.ScaleElement;
import dorrinia.synoptic.elements.SynopticElement;
import dorrinia.synoptic.example.SynopticExample;
import dorrinia.synoptic.example.SynopticExample.Samples;
import dorrinia.synoptic.models.Channel;
import dorrinia.synoptic.models.Chronogram;
import dorrinia.synoptic.models.Synoptic;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The example's synoptic, built by SynopticDiagram and shown in the editor, driven with SWT events.
 */
class SynopticDiagramTest {

	private static final RGB RED = new RGB(255, 0, 0);

	/**
	 * One Display serves all the tests; only the shell is made and disposed for each test.
	 */
	private final Display display = Display.getDefault();
	private final Synoptic synoptic = SynopticExample.createSynoptic();
	/**
	 * Relies on createSynoptic adding the chronogram right after the gauge.
	 */
	private final Chronogram chronogram = (Chronogram) synoptic.getVisualItems().get(1);
	private final SynopticDiagram diagram = new SynopticDiagram(synoptic);
	private Shell shell;
	private DiagramEditor editor;

	@BeforeEach
	void open() throws ReflectiveOperationException {
		shell = new Shell(display);
		editor = new DiagramEditor(shell, diagram);
		editor.setSize(640, 600);
		shell.open();
	}

	@AfterEach
	void close() {
		shell.dispose();
	}

	private ChronogramElement frame() {
		// Looked up on each call, because a cached element would be stale once the diagram
		// rebuilds its elements.
		return (ChronogramElement) diagram.findElement(ChronogramElement.class, chronogram);
	}

	private ChannelElement channelElement(int index) {
		return frame().getChannelElements().get(index);
	}

	/**
	 * Calls the editor's listeners directly, with no real mouse; SWT event coordinates are ints,
	 * so a point is rounded and can be up to half a pixel off.
	 */
	private void mouse(int type, int button, float x, float y) {
		Event event = new Event();
		event.button = button;
		event.x = Math.round(x);
		event.y = Math.round(y);
		editor.notifyListeners(type, event);
	}

	/**
	 * Down and up with no move in between, so the editor sees no drag and runs the click.
	 */
	private void click(float x, float y) {
		mouse(SWT.MouseDown, 1, x, y);
		mouse(SWT.MouseUp, 1, x, y);
	}

	/**
	 * path holds x, y pairs for the moves and needs at least one pair, because the release happens
	 * at the last pair.
	 */
	private void drag(float x, float y, float... path) {
		mouse(SWT.MouseDown, 1, x, y);
		for (int i = 0; i < path.length; i += 2) {
			mouse(SWT.MouseMove, 0, path[i], path[i + 1]);
		}
		mouse(SWT.MouseUp, 1, path[path.length - 2], path[path.length - 1]);
	}

	/**
	 * Paints the editor into a 640 by 600 image and looks for an exact match of rgb at any pixel
	 * of the rounded rectangle, both ends included; the rectangle must lie inside the image.
	 */
	private boolean drawn(float[] rectangle, RGB rgb) {
		Image image = new Image(display, 640, 600);
		GC gc = new GC(image);
		Event event = new Event();
		event.gc = gc;
		editor.notifyListeners(SWT.Paint, event);
		gc.dispose();
		// getImageData returns a copy, so the image can be disposed before the scan.
		ImageData data = image.getImageData();
		image.dispose();
		for (int x = Math.round(rectangle[0]); x <= Math.round(rectangle[2]); x++) {
			for (int y = Math.round(rectangle[1]); y <= Math.round(rectangle[3]); y++) {
				if (data.palette.getRGB(data.getPixel(x, y)).equals(rgb))
					return true;
			}
		}
		return false;
	}

	/**
	 * Right-clicks the channel's plot and runs the menu item of that text.
	 */
	private void runAction(Channel channel, String text) {
		float[] points = ((SynopticElement) diagram.findElement(ChannelElement.class, channel)).getPoints();
		// 10 px inside the plot's top-left corner, in display coordinates, because the editor
		// turns MenuDetect points back with toControl.
		Point point = editor.toDisplay(Math.round(points[0] + 10), Math.round(points[1] + 10));
		Event event = new Event();
		event.x = point.x;
		event.y = point.y;
		editor.notifyListeners(SWT.MenuDetect, event);
		// Items with other text are left alone, so a wrong text runs nothing and the failure shows
		// only at the test's asserts.
		for (MenuItem item : editor.getMenu().getItems()) {
			if (item.getText().equals(text))
				item.notifyListeners(SWT.Selection, new Event());
		}
	}

	/**
	 * Answers the next dialog: picks the choice, then presses the button.
	 */
	private void answerDialog(String choice, String button) {
		// Queued before the action runs, because the action opens a modal dialog and blocks; the
		// runnable then runs inside that dialog's event loop, with the dialog taken as the shell's
		// first child shell. Each Combo met before the button gets the choice, and the loop stops
		// at the button.
		display.asyncExec(() -> {
			for (Control control : shell.getShells()[0].getChildren()) {
				if (control instanceof Combo combo) {
					combo.select(combo.indexOf(choice));
					combo.notifyListeners(SWT.Selection, new Event());
				} else if (control instanceof Button pressed && pressed.getText().equals(button)) {
					pressed.notifyListeners(SWT.Selection, new Event());
					return;
				}
			}
		});
	}

	@Test
	void showsEachChannelByItsPropertyInItsColourAndTheGaugeBar() {
		// The channels come in createSynoptic's order: dirac, path, rectangle.
		assertInstanceOf(DiracChannelElement.class, channelElement(0));
		assertInstanceOf(PathChannelElement.class, channelElement(1));
		assertInstanceOf(RectangleChannelElement.class, channelElement(2));
		for (ChannelElement channelElement : frame().getChannelElements())
			assertTrue(drawn(channelElement.getPoints(), channelElement.getModel().getRgb()), channelElement.getModel().getProperty());
		// The gauge's value, 160 in [0, 200], fills four fifths of it.
		float[] gauge = ((JaugeChannelElement) diagram.getElements().get(0)).getPoints();
		// Three quarters up from the bottom lies inside a fill of four fifths.
		float y = gauge[3] - 0.75f * (gauge[3] - gauge[1]);
		assertTrue(drawn(new float[] { gauge[0], y, gauge[2], y }, RED));
	}

	@Test
	void channelsSpanTheirRangeFromItsLowerLimitAndCentreASingleLevel() {
		// Channels changed after the diagram was built take effect only at update(), below.
		chronogram.getChannels().clear();
		SynopticExample.addChannel(chronogram, new Samples("fixed", new double[] { -10, 10 }, t -> 0), Channel.RECTANGLE_PROPERTY, new RGB(0, 255, 255));
		// Its windows are always empty, yet its level must still show across the middle, as the
		// loop below checks.
		SynopticExample.addChannel(chronogram, new Samples("past", SynopticExample.AUTOSCALE, t -> 7) {
			public double[] getDataX(double corrMin, double corrMax) {
				return new double[0];
			}

			public double[] getDataY(double corrMin, double corrMax) {
				return new double[0];
			}
		}, Channel.RECTANGLE_PROPERTY, new RGB(255, 0, 255));
		// Both flat channels have a constant 3 under an autoscaled range, which gives a single
		// level.
		SynopticExample.addChannel(chronogram, new Samples("flat", SynopticExample.AUTOSCALE, t -> 3), Channel.PATH_PROPERTY, new RGB(0, 255, 0));
		SynopticExample.addChannel(chronogram, new Samples("flat", SynopticExample.AUTOSCALE, t -> 3), Channel.DIRAC_PROPERTY, new RGB(255, 255, 0));
		diagram.update();
		for (ChannelElement channelElement : frame().getChannelElements()) {
			float[] plot = channelElement.getPoints();
			float middleY = (plot[1] + plot[3]) / 2;
			// A band 3 px high across the middle, 1 px in from each side.
			assertTrue(drawn(new float[] { plot[0] + 1, middleY - 1, plot[2] - 1, middleY + 1 }, channelElement.getModel().getRgb()), channelElement.getModel().getDataProvider().getName());
		}
		float[] plot = channelElement(3).getPoints();
		// The dirac channel, index 3, shows nothing from 1 px below the top down to 2 px above the
		// middle, so its marks reach the level and do not go above it.
		assertFalse(drawn(new float[] { plot[0] + 1, plot[1] + 1, plot[2] - 1, (plot[1] + plot[3]) / 2 - 2 }, channelElement(3).getModel().getRgb()));
	}

	@Test
	void clickOnChannelPrintsTheClickedTimeAndMarksTheDiracChannel() {
		float[] plot = channelElement(0).getPoints();
		// The horizontal middle of the plot; a range of 1.0 ending at 60 s gives the window [59,
		// 60], so the clicked time is 59.5.
		float x = plot[0] + (plot[2] - plot[0]) / 2;
		click(x, plot[1] + 10);
		assertSame(channelElement(0), frame().getClickedChannelElement());
		assertEquals(59.5, channelElement(0).getXvalueOfClickedPoint(), 0.001);
		assertTrue(drawn(new float[] { x, plot[1] + 1, x, plot[3] - 1 }, RED));
		float[] points = frame().getPoints();
		// A 55 by 20 px corner at the frame's bottom-left, where the clicked time is printed in
		// red.
		assertTrue(drawn(new float[] { points[0], points[3] - 20, points[0] + 55, points[3] - 1 }, RED));
		// The marker keeps its x, so at time 30 the window is [29, 30] and the time read there is
		// 29.5.
		synoptic.refresh(30);
		assertEquals(29.5, channelElement(0).getXvalueOfClickedPoint(), 0.001);
	}

	@Test
	void zoomIconsHalveAndDoubleTheRange() {
		float[] points = frame().getPoints();
		// Selects the frame first, because the zoom icons are hit only while it is selected.
		click(points[0] + 3, points[1] + 3);
		// The icon to the right of and above the frame halves the range, from 1.0 to 0.5.
		click(points[2] + 8, points[1] - 10);
		assertEquals(0.5, chronogram.getObservationPlage());
		// The icon 25 px in from the left, above the frame, doubles 0.5 back to 1.0.
		click(points[0] + 25, points[1] - 10);
		assertEquals(1.0, chronogram.getObservationPlage());
	}

	@Test
	void draggingTheFrameMovesChannelsAndScalesAndClearsTheMarker() {
		// Sets the marker on the dirac plot, so the test can see the drag clear it.
		click(channelElement(0).getPoints()[0] + 10, channelElement(0).getPoints()[1] + 10);
		List<float[]> before = new ArrayList<float[]>();
		for (Element element : diagram.getElements())
			before.add(((SynopticElement) element).getPoints().clone());
		float[] points = frame().getPoints();
		// Pressing at the frame's corner selects the frame; the two moves add up to (40, 20).
		drag(points[0] + 3, points[1] + 3, points[0] + 23, points[1] + 13, points[0] + 43, points[1] + 23);
		assertNull(frame().getClickedChannelElement());
		// Skips element 0, the gauge, which the drag does not move.
		for (int i = 1; i < before.size(); i++) {
			float[] moved = ((SynopticElement) diagram.getElements().get(i)).getPoints();
			assertEquals(before.get(i)[0] + 40, moved[0]);
			assertEquals(before.get(i)[3] + 20, moved[3]);
		}
		float[] place = frame().getPoints().clone();
		// Rebuilding the elements must keep the frame where it was dragged.
		diagram.update();
		assertEquals(place[0], frame().getPoints()[0]);
		assertEquals(place[1], frame().getPoints()[1]);
	}

	@Test
	void sideHandlesResizeTheFrameNeverBelowItsMinimalSize() {
		float[] old = frame().getPoints().clone();
		float middleY = (old[1] + old[3]) / 2;
		// Selects the frame so that its side handles can be pressed.
		click(old[0] + 3, old[1] + 3);
		// Drags the right handle 50 px out; the plots and the scale follow it but end 20 px short
		// of the frame's new right side.
		drag(old[2], middleY, old[2] + 50, middleY);
		assertEquals(old[2] + 50, frame().getPoints()[2]);
		assertEquals(old[2] + 30, channelElement(2).getPoints()[2]);
		assertEquals(old[2] + 30, frame().getScaleElement().getPoints()[2]);
		// Dragging to 100 px from the left would go below the minimal width, so the right side
		// stops at left plus getMinimalSize()[0].
		drag(old[2] + 50, middleY, old[0] + 100, middleY);
		assertEquals(old[0] + frame().getMinimalSize()[0], frame().getPoints()[2]);
		float middleX = (old[0] + old[2]) / 2;
		float scaleTop = frame().getScaleElement().getPoints()[1];
		// Drags the bottom handle 30 px down; the scale below the channels moves with it, while
		// each plot keeps 60 px and a 20 px gap to the next.
		drag(middleX, old[3], middleX, old[3] + 30);
		assertEquals(old[3] + 30, frame().getPoints()[3]);
		assertEquals(scaleTop + 30, frame().getScaleElement().getPoints()[1]);
		for (ChannelElement channelElement : frame().getChannelElements())
			assertEquals(60, channelElement.getPoints()[3] - channelElement.getPoints()[1]);
		assertEquals(channelElement(1).getPoints()[3] + 20, channelElement(2).getPoints()[1]);
	}

	@Test
	void hoveringTheFrameShowsTheObservationRange() {
		// Hovers over the path plot; the editor asks the hit elements, topmost first, until one
		// answers.
		mouse(SWT.MouseHover, 0, channelElement(1).getPoints()[0] + 10, channelElement(1).getPoints()[1] + 10);
		assertEquals("Observation Plage = 1.0", editor.getToolTipText());
	}

	@Test
	void changeProperyDialogRedrawsTheChannelOnlyOnOk() {
		Channel channel = chronogram.getChannels().get(0);
		// The answer is queued before runAction because the dialog blocks it; with Cancel the
		// channel keeps its dirac element.
		answerDialog(Channel.PATH_PROPERTY, "Cancel");
		runAction(channel, "Change Propety");
		assertInstanceOf(DiracChannelElement.class, diagram.findElement(ChannelElement.class, channel));
		answerDialog(Channel.PATH_PROPERTY, "OK");
		// With OK, the rebuild after the action gives the channel a path element.
		runAction(channel, "Change Propety");
		assertInstanceOf(PathChannelElement.class, diagram.findElement(ChannelElement.class, channel));
	}

	@Test
	void removeChannelTakesItsPlotAndScale() {
		Channel channel = chronogram.getChannels().get(1);
		// Channel 1 of the three is the path channel.
		runAction(channel, "Remove Channel");
		assertNull(diagram.findElement(ChannelElement.class, channel));
		assertNull(diagram.findElement(ScaleElement.class, channel.getScale()));
		assertEquals(2, frame().getChannelElements().size());
	}

	@Test
	void sliderEndWidensTheRangeAndItsThumbMovesTheObservationTime() {
		// The frame's scale; the slider row is 47 px below its top.
		float[] scale = frame().getScaleElement().getPoints();
		float y = scale[1] + 47;
		// Clicks on the scale first, so that its slider can then be grabbed.
		click(scale[0] + 10, scale[1] + 5);
		// Pressing 2 px inside the slider's right end switches the cursor to the west-east resize
		// cursor.
		mouse(SWT.MouseDown, 1, scale[2] - 2, y);
		assertSame(display.getSystemCursor(SWT.CURSOR_SIZEWE), editor.getCursor());
		mouse(SWT.MouseMove, 0, scale[2] + 10, y);
		mouse(SWT.MouseMove, 0, scale[2] + 20, y);
		// A 20 px pull outward doubles the range from 1.0 to 2.0.
		mouse(SWT.MouseUp, 1, scale[2] + 20, y);
		assertEquals(2.0, chronogram.getObservationPlage());
		// The thumb's end follows the mouse past the thumb's width, 430 * 2 / 60 * 7.5.
		float thumb = (scale[2] - scale[0]) * 2 / 60 * 7.5f;
		// Grabs the thumb 50 px in from the scale's right end, passes midway between scale[0] +
		// thumb and that right end, then goes 100 px past the scale's left edge.
		drag(scale[2] - 50, y, (scale[0] + thumb + scale[2]) / 2, y, scale[0] - 100, y);
		// Half a pixel, the mouse's rounding, is 0.09 s.
		assertEquals(31, chronogram.getCurrentObservationTime(), 0.09);
		// The slider and the chronogram keep the same observation time.
		assertEquals(chronogram.getCurrentObservationTime(), chronogram.getScaleX().getSlider().getCurrentTime());
		// The step channel follows: its window [29.05, 31.05] opens at state 1, drawn half way up.
		float[] plot = channelElement(2).getPoints();
		float middleY = (plot[1] + plot[3]) / 2;
		// Probed 1 to 3 px in from the plot's left edge, at mid-height.
		assertTrue(drawn(new float[] { plot[0] + 1, middleY - 1, plot[0] + 3, middleY + 1 }, chronogram.getChannels().get(2).getRgb()));
	}
}
