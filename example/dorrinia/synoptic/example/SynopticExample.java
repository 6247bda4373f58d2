/*
 * Builds a demonstration synoptic and opens it in an SWT window. Samples computes a minute of
 * (time, value) pairs once from a signal function and answers slices of them by time window.
 * createSynoptic gives one Samples to a gauge and three to chronogram channels, each with a
 * drawing property and a colour, and calls init and refresh(60) only after every channel is in
 * place. main shows that synoptic through a SynopticDiagram in a DiagramEditor and runs the SWT
 * event loop until the shell is closed.
 */
package dorrinia.synoptic.example;

import dorrinia.diagrams.DiagramEditor;
import dorrinia.synoptic.diagram.SynopticDiagram;
import dorrinia.synoptic.models.Channel;
import dorrinia.synoptic.models.Chronogram;
import dorrinia.synoptic.models.IDataProvider;
import dorrinia.synoptic.models.Synoptic;

import java.util.Arrays;
import java.util.function.DoubleUnaryOperator;

import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Starts the module: a synoptic of a gauge and a chronogram of three channels, over samples made
 * here, shown in the editor stand-in.
 */
public class SynopticExample {

	/**
	 * Given as the limit of the channels that have no fixed range; it is one shared array, so no
	 * holder may write into it.
	 */
	public static final double[] AUTOSCALE = { Double.NaN, Double.NaN };

	/**
	 * A minute of samples, one every 0.05 s; the getters answer the samples inside the asked window.
	 */
	public static class Samples implements IDataProvider {

		private final String name;
		private final double[] limit;
		/**
		 * Indexes 0 to 1200 give times from 0 to 60 s; each time is i * 0.05 rather than a running
		 * sum, so rounding does not pile up.
		 */
		private final double[] times = new double[1201];
		private final double[] values = new double[times.length];

		public Samples(String name, double[] limit, DoubleUnaryOperator signal) {
			this.name = name;
			this.limit = limit;
			for (int i = 0; i < times.length; i++) {
				times[i] = i * 0.05;
				values[i] = signal.applyAsDouble(times[i]);
			}
		}

		/**
		 * Both ends are inclusive: from stops at the first time not below corrMin, and to runs
		 * past the last time not above corrMax, so corrMin 0.1 and corrMax 0.2 give indexes 2 to
		 * 4; a window before, after or reversed gives an empty array.
		 */
		private double[] window(double[] data, double corrMin, double corrMax) {
			int from = 0;
			while (from < times.length && times[from] < corrMin)
				from++;
			int to = from;
			while (to < times.length && times[to] <= corrMax)
				to++;
			return Arrays.copyOfRange(data, from, to);
		}

		public double getCurrentTime() {
			return times[times.length - 1];
		}

		/**
		 * The gauge reads this value: the level is 40 + 2 * 60 = 160.
		 */
		public double[] getArrayLastData() {
			return new double[] { getLastData() };
		}

		public double getLastData() {
			return values[values.length - 1];
		}

		public double[] getDataY(double corrMin, double corrMax) {
			return window(values, corrMin, corrMax);
		}

		/**
		 * Uses the same indexes as getDataY, so the X and Y slices always have equal length.
		 */
		public double[] getDataX(double corrMin, double corrMax) {
			return window(times, corrMin, corrMax);
		}

		public String getName() {
			return name;
		}

		public double[] getLimit() {
			return limit;
		}

		public double[][] getArrayDataY(double corrMin, double corrMax) {
			return new double[][] { getDataY(corrMin, corrMax) };
		}
	}

	public static Synoptic createSynoptic() {
		Synoptic synoptic = new Synoptic();
		synoptic.createJauge(new Samples("bench/tank/level", new double[] { 0, 200 }, t -> 40 + 2 * t));
		Chronogram chronogram = new Chronogram();
		chronogram.setSynoptic(synoptic);
		chronogram.setMinObservationPlage(0.25);
		synoptic.getVisualItems().add(chronogram);
		addChannel(chronogram, new Samples("bench/pump/pressure", AUTOSCALE, t -> 5 + 3 * Math.sin(4 * t)), Channel.DIRAC_PROPERTY, new RGB(255, 255, 0));
		addChannel(chronogram, new Samples("bench/pump/speed", new double[] { 0, 100 }, t -> 50 + 40 * Math.sin(2 * t)), Channel.PATH_PROPERTY, new RGB(0, 255, 0));
		// Steps through 0, 1 and 2, one step every 0.2 s; at t = 29.05, floor(145.25) % 3 gives 1.
		addChannel(chronogram, new Samples("bench/valve/state", AUTOSCALE, t -> Math.floor(5 * t) % 3), Channel.RECTANGLE_PROPERTY, new RGB(0, 255, 255));
		synoptic.init();
		// Puts the observation time at the last sample, 60 s.
		synoptic.refresh(60);
		return synoptic;
	}

	public static void addChannel(Chronogram chronogram, IDataProvider provider, String property, RGB rgb) {
		Channel channel = new Channel(provider, chronogram);
		channel.setProperty(property);
		channel.setRgb(rgb);
		chronogram.getChannels().add(channel);
	}

	public static void main(String[] args) throws ReflectiveOperationException {
		Display display = new Display();
		Shell shell = new Shell(display);
		shell.setText("Synoptic");
		shell.setLayout(new FillLayout());
		new DiagramEditor(shell, new SynopticDiagram(createSynoptic()));
		shell.setSize(640, 600);
		shell.open();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		display.dispose();
	}
}
