package com.intel.wizards.controls;

import com.intel.wizards.base.controls.AbstractControl;
import com.intel.wizards.base.controls.ControlValidationEvent;
import com.intel.wizards.xml.Control;
import com.intel.wizards.xml.Items;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;

/**
 * Two lists in a titled group: the available item names and the chosen ones, in the order they
 * were moved over with the buttons between the lists.
 */
public class ItemListSelectControl extends AbstractControl {

	private Group group;
	private Label fromLabel;
	private Label toLabel;
	private List fromList;
	private List toList;
	private Button addButton;
	private Button removeButton;

	/**
	 * @param controlView The control definition
	 * @param parent The parent composite
	 */
	public ItemListSelectControl(Control controlView, Composite parent) {
		super(controlView, parent);
	}

	public void createControls(Composite parent) {
		setLayout(new FillLayout());
		group = new Group(this, SWT.NONE);
		group.setText(controlView.getControl_title());
		// Three columns: the available list, the button column and the chosen list. The three
		// labels above them fill the same cells in that order.
		group.setLayout(new GridLayout(3, false));
		fromLabel = new Label(group, SWT.NULL);
		// This empty label holds the middle cell, so toLabel lands above the chosen list.
		new Label(group, SWT.NULL);
		toLabel = new Label(group, SWT.NULL);
		fromList = new List(group, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL);
		fromList.setLayoutData(new GridData(100, 60));
		Composite buttons = new Composite(group, SWT.NONE);
		buttons.setLayout(new GridLayout());
		addButton = new Button(buttons, SWT.PUSH);
		addButton.setText(">");
		removeButton = new Button(buttons, SWT.PUSH);
		removeButton.setText("<");
		toList = new List(group, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL);
		toList.setLayoutData(new GridData(100, 60));
		// The available list starts from the static item names and the chosen list starts empty.
		fromList.setItems(staticItemNames(null));
		addButton.addListener(SWT.Selection, e -> move(fromList, toList));
		removeButton.addListener(SWT.Selection, e -> move(toList, fromList));
	}

	/**
	 * Moves the one selected name to the end of the other list. With nothing selected it does
	 * nothing and fires no event. The Selection event on this composite is what the validation and
	 * dependency listeners wait for.
	 */
	private void move(List from, List to) {
		if (from.getSelectionCount() > 0) {
			to.add(from.getSelection()[0]);
			from.remove(from.getSelectionIndex());
			notifyListeners(SWT.Selection, new Event());
		}
	}

	/**
	 * @param title The caption of the available list
	 */
	public void setFromTitle(String title) {
		fromLabel.setText(title);
	}

	/**
	 * @param title The caption of the chosen list
	 */
	public void setToTitle(String title) {
		toLabel.setText(title);
	}

	public void addControlValidationEventListener() {
		addListener(SWT.Selection, e -> addControlValidationEvent(new ControlValidationEvent(e)));
	}

	public void addControlDependencyEventListener() {
		addListener(SWT.Selection, e -> addControlDependencyEvent());
	}

	/**
	 * @return The chosen names in order, or null if none
	 */
	public Object getSelection() {
		// Returns null rather than an empty array when nothing is chosen, so getSelectionItems
		// gets null.
		return toList.getItemCount() == 0 ? null : toList.getItems();
	}

	/**
	 * Chooses the given names, in the given order.
	 */
	public void setSelection(String[] itemNames) {
		// Every chosen name goes back first, so names left out of itemNames become available
		// again.
		for (String name : toList.getItems()) {
			fromList.add(name);
			toList.remove(name);
		}
		// Names not in the available list are skipped, as is a repeat after its first move.
		// itemNames must not be null, and no event is fired.
		for (String name : itemNames) {
			if (fromList.indexOf(name) >= 0) {
				fromList.remove(name);
				toList.add(name);
			}
		}
	}

	/**
	 * @return The chosen items in order; null if none or disabled
	 */
	public Items getSelectionItems() {
		return createSelectionItems((String[]) getSelection());
	}

	protected void setControlEnabled(boolean enabled) {
		group.setEnabled(enabled);
		fromList.setEnabled(enabled);
		toList.setEnabled(enabled);
		addButton.setEnabled(enabled);
		removeButton.setEnabled(enabled);
	}
}
