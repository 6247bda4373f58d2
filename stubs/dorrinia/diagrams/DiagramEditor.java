/*
 * Stand-in for the host diagram editor that loads this module (outside code, not rebuilt): an SWT
 * Canvas that shows one Diagram, is its EditingContext and hands the mouse gestures to its elements.
 */
package dorrinia.diagrams;

import dorrinia.SwtResources;
import dorrinia.actions.Action;
import dorrinia.geometry.Geometry;
import dorrinia.graphics.GC;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public class DiagramEditor extends Canvas implements EditingContext {

	private static final float[] IDENTITY = { 1, 0, 1, 0 };

	private final Diagram diagram;
	private final SwtResources resources;
	private final List<Element> touchedElements = new ArrayList<Element>();
	private Element selection;
	private Handle gesture;
	private float[] clickedMousePoint;
	private float[] mousePoint;
	private float[] referencePoint;
	private boolean dragged;

	public DiagramEditor(Composite parent, Diagram diagram) throws ReflectiveOperationException {
		super(parent, SWT.DOUBLE_BUFFERED);
		this.diagram = diagram;
		this.resources = diagram.getSwtResourcesClass().getConstructor(Device.class).newInstance(getDisplay());
		setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
		addListener(SWT.Paint, event -> paint(new GC(event.gc)));
		addListener(SWT.MouseDown, this::press);
		addListener(SWT.MouseMove, this::drag);
		addListener(SWT.MouseUp, this::release);
		addListener(SWT.MouseHover, this::hover);
		addListener(SWT.MenuDetect, this::showMenu);
	}

	private void paint(GC gc) {
		for (Element element : diagram.getElements()) {
			element.display(gc, this);
		}
		if (selection != null) {
			for (Displayable item : selectionItems()) {
				item.display(gc, this);
			}
		}
	}

	/**
	 * The selection's handles, then its feedback of type 1: each takes a gesture pressed on it.
	 */
	private List<Displayable> selectionItems() {
		List<Displayable> items = new ArrayList<Displayable>(selection.getHandles(this));
		selection.getSelectionFeedback(1, items, this);
		return items;
	}

	/**
	 * The elements hit at the point, the topmost last.
	 */
	private List<Element> elementsAt(float[] point) {
		float[] area = { point[0] - 2, point[1] - 2, point[0] + 2, point[1] + 2 };
		List<Element> hits = new ArrayList<Element>();
		for (Element element : diagram.getElements()) {
			element.hitTesting(point, area, 1, hits, this);
		}
		return hits;
	}

	private Element topmostAt(float[] point) {
		List<Element> hits = elementsAt(point);
		return hits.isEmpty() ? null : hits.get(hits.size() - 1);
	}

	private float[] boundsOf(Displayable item) {
		float[] bounds = new float[4];
		Geometry.setNullRectangle(bounds);
		item.getBounds(bounds, this);
		return bounds;
	}

	private void press(Event event) {
		if (event.button != 1) {
			return;
		}
		clickedMousePoint = mousePoint = new float[] { event.x, event.y };
		dragged = false;
		gesture = null;
		if (selection != null) {
			for (Displayable item : selectionItems()) {
				if (Geometry.rectangleContainsPoint(boundsOf(item), mousePoint)) {
					gesture = (Handle) item;
				}
			}
		}
		if (gesture != null) {
			gesture.move(mousePoint, 1, this);
		} else {
			selection = topmostAt(mousePoint);
			referencePoint = selection == null ? null : selection.getReferencePoint();
		}
		endStep();
	}

	private void drag(Event event) {
		mousePoint = new float[] { event.x, event.y };
		if (clickedMousePoint == null) {
			return;
		}
		dragged = true;
		if (gesture != null) {
			gesture.move(mousePoint, 0, this);
		} else if (selection != null) {
			float[] point = { referencePoint[0] + mousePoint[0] - clickedMousePoint[0], referencePoint[1] + mousePoint[1] - clickedMousePoint[1] };
			selection.move(null, point, 0, this);
		}
		endStep();
	}

	private void release(Event event) {
		if (event.button != 1 || clickedMousePoint == null) {
			return;
		}
		mousePoint = new float[] { event.x, event.y };
		if (gesture != null) {
			gesture.move(mousePoint, -1, this);
			if (!dragged) {
				gesture.click(mousePoint, this);
			}
		} else if (selection != null && !dragged) {
			selection.click(null, mousePoint, this);
		}
		clickedMousePoint = null;
		endStep();
	}

	/**
	 * The stand-in repaints the whole canvas after each step of a gesture, which covers the touched
	 * elements and the selection's handles wherever they were.
	 */
	private void endStep() {
		touchedElements.clear();
		redraw();
	}

	private void hover(Event event) {
		float[] point = { event.x, event.y };
		setToolTipText(null);
		List<Element> hits = elementsAt(point);
		for (int i = hits.size() - 1; i >= 0; i--) {
			if (hits.get(i).toolTipRequest(point, this)) {
				return;
			}
		}
	}

	/**
	 * A menu of the actions of the element under the mouse; after an action the diagram is built
	 * again and repainted.
	 */
	private void showMenu(Event event) {
		Point point = toControl(event.x, event.y);
		Element element = topmostAt(new float[] { point.x, point.y });
		if (getMenu() != null) {
			getMenu().dispose();
		}
		Menu menu = new Menu(this);
		if (element != null) {
			for (Action action : element.getActions(this)) {
				MenuItem item = new MenuItem(menu, SWT.PUSH);
				item.setText(action.getText());
				item.addListener(SWT.Selection, selected -> {
					action.run();
					diagram.update();
					selection = null;
					redraw();
				});
			}
		}
		setMenu(menu);
	}

	@Override
	public SwtResources getResources() {
		return resources;
	}

	@Override
	public float[] getTransformationMatrix() {
		return IDENTITY;
	}

	@Override
	public Diagram getDiagram() {
		return diagram;
	}

	@Override
	public Control getControl() {
		return this;
	}

	@Override
	public void invalidate(Element element) {
		invalidateRectangle(boundsOf(element));
	}

	@Override
	public void invalidateRectangle(float[] rectangle) {
		redraw(Math.round(rectangle[0]), Math.round(rectangle[1]), Math.round(rectangle[2] - rectangle[0]) + 1, Math.round(rectangle[3] - rectangle[1]) + 1, false);
	}

	@Override
	public List<Element> getTouchedElements() {
		return touchedElements;
	}

	@Override
	public void showBalloon(String text) {
		setToolTipText(text);
	}

	@Override
	public float[] getClickedMousePoint() {
		return clickedMousePoint;
	}

	@Override
	public float[] getMousePoint() {
		return mousePoint;
	}
}
