/*
 * Shows custom device attributes as a checkable table whose rows carry in-cell Text editors for
 * the ID, value and name/description columns. createControls must run first, because it builds the
 * table and sets the column indexes that every other method uses. setNonStaticItemsAllowed then
 * rebuilds the rows and three parallel editor arrays, which are indexed by row position. Checking
 * a row attaches live editors and unchecking disposes them. Each keystroke copies editor text back
 * into the cell, because getSelection, getSelectionItems and validateControl read only cell text.
 * getSelection also refreshes the selectedItems cache that the other two depend on.
 */
package com.intel.graphics.ced.wizard.controls;

import com.intel.graphics.xml.ced.DeviceAttribute;
import com.intel.graphics.xml.ced.PortDevice;
import com.intel.wizards.base.Status;
import com.intel.wizards.base.controls.ControlValidationEvent;
import com.intel.wizards.controls.CheckTableControl;
import com.intel.wizards.xml.Control;
import com.intel.wizards.xml.Item;
import com.intel.wizards.xml.Items;

import java.util.ArrayList;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class CustomAttributesControl extends CheckTableControl {

	private TableColumn idColumn;
	private TableColumn pdNameColumn;
	private TableColumn valueColumn;
	private TableColumn descColumn;
	/**
	 * Column positions, assigned in createControls; until then all four are 0.
	 */
	private int ID_COLUMN;
	private int NAME_COLUMN;
	private int VALUE_COLUMN;
	private int DESC_COLUMN;
	/**
	 * Parallel arrays: entry i of each holds the editors for table row i, and
	 * setNonStaticItemsAllowed creates them.
	 */
	private TableEditor[] idEditors;
	private TableEditor[] valueEditors;
	private TableEditor[] descEditors;
	/**
	 * Checked rows as of the last getSelection call; getSelectionItems and validateControl read it
	 * right after calling getSelection.
	 */
	private ArrayList<TableItem> selectedItems;
	private static final String EMPTY = "";

	public CustomAttributesControl(Control controlXML, Composite parent) {
		super(controlXML, parent);
	}

	public void createControls(Composite parent) {
		setParent(parent);
		setLayout(new GridLayout());

		controlGroup = new Group(this, SWT.NONE);
		controlGroup.setText(controlView.getControl_title());
		GridLayout gl = new GridLayout();
		gl.numColumns = 1;
		controlGroup.setLayout(gl);

		GridData data = new GridData(500, 100);
		table = new Table(this.controlGroup, SWT.CENTER | SWT.CHECK
				| SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		table.setLayoutData(data);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);

		// The columns are created in this order, which gives the indexes assigned below: name 0,
		// ID 1, value 2, description 3.
		pdNameColumn = new TableColumn(table, SWT.CENTER);
		idColumn = new TableColumn(table, SWT.CENTER);
		valueColumn = new TableColumn(table, SWT.CENTER);
		descColumn = new TableColumn(table, SWT.CENTER);

		pdNameColumn.setText("Select to Add");
		pdNameColumn.setWidth(100);

		idColumn.setText("ID");
		idColumn.setWidth(100);
		idColumn.setResizable(true);

		valueColumn.setText("Value");
		valueColumn.setWidth(100);
		valueColumn.setResizable(true);

		descColumn.setText("Name/Description");
		descColumn.setWidth(200);
		descColumn.setResizable(true);

		NAME_COLUMN = 0;
		ID_COLUMN = 1;
		VALUE_COLUMN = 2;
		DESC_COLUMN = 3;
		this.addItems(this.getItemsAsStrings());
	}

	public void addSizeListeners() {
		table.addListener(SWT.MeasureItem, new Listener() {
			@Override
			public void handleEvent(Event event) {
				// Taller rows leave room for the Text editors placed in cells; a font 16 pixels
				// high gives rows of 28 pixels.
				event.height = (int) (event.gc.getFontMetrics().getHeight() * 1.75f);
			}
		});
	}

	public void addControlValidationEventListener() {
		table.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// detail is SWT.CHECK only when a checkbox was toggled; a plain row selection
				// falls to the default case and does nothing.
				switch (e.detail) {
				case SWT.CHECK: {
					TableItem item = (TableItem) e.item;
					// The row index is found by matching column 0 text. This works because
					// setNonStaticItemsAllowed names the rows Custom0, Custom1 and so on with no
					// repeats, and the index picks that row's editors.
					for (int i = 0; i < table.getItemCount(); i++) {
						if (table.getItem(i).getText().equals(item.getText())) {
							if (item.getChecked()) {
								select(i, item, e);
							} else {
								deselect(i, item, e);
							}
							break;
						}
					}
					break;
				}
				default:
					break;
				}
			}

		});
	}

	public void addValueEditListeners(final int index) {
		valueEditors[index].getEditor().addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				// The cell, not the editor, is what getSelection, getSelectionItems and
				// validateControl read, so each released key copies the text across and asks for
				// revalidation.
				Text editor = (Text) valueEditors[index].getEditor();
				valueEditors[index].getItem().setText(VALUE_COLUMN,
						editor.getText());
				addControlValidationEvent(new ControlValidationEvent(e));
			}
		});
	}

	public void addIDEditListeners(final int index) {
		idEditors[index].getEditor().addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				// Same copy-back as the value editor, into the ID cell.
				Text editor = (Text) idEditors[index].getEditor();
				idEditors[index].getItem().setText(ID_COLUMN, editor.getText());
				addControlValidationEvent(new ControlValidationEvent(e));
			}
		});
	}

	public void addDescEditListeners(final int index) {
		descEditors[index].getEditor().addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				// Same copy-back, into the description cell.
				Text editor = (Text) descEditors[index].getEditor();
				descEditors[index].getItem().setText(DESC_COLUMN,
						editor.getText());
				addControlValidationEvent(new ControlValidationEvent(e));
			}
		});
	}

	public void setNonStaticItemsAllowed(int itemCount, PortDevice pd) {
		// Disposes the editors of the previous build; idEditors is null on the first call, so
		// nothing is disposed then.
		for (int i = 0; idEditors != null && i < idEditors.length; i++) {
			for (TableEditor editor : new TableEditor[] { idEditors[i], valueEditors[i], descEditors[i] }) {
				if (editor.getEditor() != null)
					editor.getEditor().dispose();
				editor.dispose();
			}
		}
		// The arrays are sized by itemCount, so itemCount must be at least the attribute count of
		// pd, or the first loop indexes past their end.
		idEditors = new TableEditor[itemCount];
		valueEditors = new TableEditor[itemCount];
		descEditors = new TableEditor[itemCount];

		table.removeAll();

		int idx = 0;
		TableItem item;
		int attCount = 0;
		// A null pd gives no attribute rows, so every row is blank.
		if (pd != null) {
			attCount = pd.getDeviceAttributeCount();
		}
		// Attribute rows come first: they are filled from pd, checked, and given live editors.
		for (int i = 0; i < attCount; i++) {
			DeviceAttribute da = pd.getDeviceAttribute(i);
			item = new TableItem(table, SWT.CENTER);
			item.setText(NAME_COLUMN, "Custom" + i);

			idEditors[idx] = new TableEditor(table);
			idEditors[idx].horizontalAlignment = SWT.LEFT;
			idEditors[idx].grabHorizontal = true;
			item.setText(ID_COLUMN, da.getAttribute_id());

			valueEditors[idx] = new TableEditor(table);
			valueEditors[idx].horizontalAlignment = SWT.LEFT;
			valueEditors[idx].grabHorizontal = true;
			item.setText(VALUE_COLUMN, da.getAttribute_value());

			descEditors[idx] = new TableEditor(table);
			descEditors[idx].horizontalAlignment = SWT.LEFT;
			descEditors[idx].grabHorizontal = true;
			item.setText(DESC_COLUMN, da.getAttribute_name());

			// resetEditor needs the three TableEditor objects above to exist, and it seeds each
			// editor from the cell texts set just before.
			resetEditor(idx, item);

			item.setChecked(true);

			idx++;
		}
		// The remaining rows are unchecked and blank; their TableEditor holders get no Text until
		// the row is checked and select calls resetEditor. Names continue from attCount, so 2
		// attributes and itemCount 4 give Custom0 to Custom3.
		for (int i = attCount; i < itemCount; i++) {
			item = new TableItem(table, SWT.CENTER);
			// setText(String) fills column 0, the same cell that the attribute rows set through
			// NAME_COLUMN.
			item.setText("Custom" + i);

			idEditors[idx] = new TableEditor(table);
			idEditors[idx].horizontalAlignment = SWT.LEFT;
			idEditors[idx].grabHorizontal = true;

			valueEditors[idx] = new TableEditor(table);
			valueEditors[idx].horizontalAlignment = SWT.LEFT;
			valueEditors[idx].grabHorizontal = true;

			descEditors[idx] = new TableEditor(table);
			descEditors[idx].horizontalAlignment = SWT.LEFT;
			descEditors[idx].grabHorizontal = true;

			idx++;
		}
		this.setNonStaticItem(true);
	}

	@Override
	public Object getSelection() {
		// Returns the ID cells of checked rows in table order, as a String array that may be
		// empty, and replaces selectedItems with those rows as a side effect.
		ArrayList<String> selectedIDs = new ArrayList<String>();
		selectedItems = new ArrayList<TableItem>();
		TableItem[] items = table.getItems();
		if (items == null) {
			return null;
		}
		for (int i = 0; i < items.length; i++) {
			if (items[i].getChecked()) {
				selectedIDs.add(items[i].getText(ID_COLUMN));
				selectedItems.add(items[i]);
			}
		}

		return selectedIDs.toArray(new String[selectedIDs.size()]);
	}

	@Override
	public Items getSelectionItems() {

		// Returns null when the control is disabled or no row is checked; otherwise one Item per
		// checked row, taking name, ID and value from the description, ID and value cells.
		if (this.getEnabled()) {
			getSelection();
			if (selectedItems == null || selectedItems.size() <= 0) {
				return null;
			}
			Items items = new Items();

			for (int i = 0; i < selectedItems.size(); i++) {
				Item item = new Item();
				item.setItem_name(selectedItems.get(i).getText(DESC_COLUMN));
				item.setItem_id(selectedItems.get(i).getText(ID_COLUMN));
				item.setItem_value(selectedItems.get(i).getText(VALUE_COLUMN));
				items.addItem(item);
			}

			return items;
		}
		return null;
	}

	/**
	 * Only rows whose check state actually changes go through select or deselect, so the editors
	 * of rows that are already checked are not rebuilt.
	 */
	public void selectAll(boolean select, SelectionEvent e) {
		TableItem[] items = table.getItems();
		for (int i = 0; i < items.length; i++) {
			TableItem item = items[i];
			if (select) {
				if (!item.getChecked()) {
					item.setChecked(select);
					select(i, item, e);
				}
			} else {
				if (item.getChecked()) {
					item.setChecked(select);
					deselect(i, item, e);
				}
			}
		}
	}

	private void select(int i, TableItem item, SelectionEvent e) {
		// Refreshes selectedItems before the editors are rebuilt from the row's current cell text.
		getSelection();
		resetEditor(i, item);

		this.addControlValidationEvent(new ControlValidationEvent(e));
	}

	private void deselect(int i, TableItem item, SelectionEvent e) {
		// Only the editor controls are disposed and the cell texts stay in the row, so checking it
		// again lets resetEditor restore the earlier ID, value and description.
		org.eclipse.swt.widgets.Control oldEditor = valueEditors[i].getEditor();
		if (oldEditor != null)
			oldEditor.dispose();
		oldEditor = idEditors[i].getEditor();
		if (oldEditor != null)
			oldEditor.dispose();
		oldEditor = descEditors[i].getEditor();
		if (oldEditor != null)
			oldEditor.dispose();

		Text newEditor = new Text(table, SWT.NONE);
		newEditor.setText(EMPTY);
		newEditor.selectAll();
		newEditor.setFocus();
		valueEditors[i].setEditor(newEditor, item, VALUE_COLUMN);
		newEditor.dispose();

		newEditor = new Text(table, SWT.NONE);
		newEditor.setText(EMPTY);
		newEditor.selectAll();
		newEditor.setFocus();
		idEditors[i].setEditor(newEditor, item, ID_COLUMN);
		newEditor.dispose();

		newEditor = new Text(table, SWT.NONE);
		newEditor.setText(EMPTY);
		newEditor.selectAll();
		newEditor.setFocus();
		descEditors[i].setEditor(newEditor, item, DESC_COLUMN);
		newEditor.dispose();

		this.addControlValidationEvent(new ControlValidationEvent(e));
	}

	@Override
	public Status validateControl() {
		// A disabled control always passes.
		if (!this.getEnabled())
			return Status.STATUS_OK;
		// Also refreshes selectedItems, which the value check below reads.
		String[] ids = (String[]) getSelection();
		ArrayList<String> uniqueID = new ArrayList<String>();
		if (ids != null) {
			for (int i = 0; i < ids.length; i++) {
				if (ids[i].equals(EMPTY))
					return new Status(IStatus.ERROR, controlView.getValidation()
							.getValidation_message(), null);
				// The verify listeners allow only digits; an ID too long for an int is refused
				// like an empty one.
				int intID;
				try {
					intID = Integer.parseInt(ids[i]);
				} catch (NumberFormatException ex) {
					return new Status(IStatus.ERROR, controlView.getValidation()
							.getValidation_message(), null);
				}
				// IDs are compared after parsing, so leading zeros do not hide a repeat: "07" and
				// "7" both become "7", and the second finds it already in uniqueID and fails.
				if (uniqueID.remove(Integer.toString(intID))) {
					return new Status(IStatus.ERROR,
							"The same attribute ids may only be selected once.",
							null);
				} else {
					uniqueID.add(Integer.toString(intID));
				}
			}
		}
		// Every checked row also needs a non-empty value; only then do the inherited checks run.
		for (int i = 0; i < selectedItems.size(); i++) {
			String value = selectedItems.get(i).getText(VALUE_COLUMN);
			if (value.equals(EMPTY))
				return new Status(IStatus.ERROR, controlView.getValidation()
						.getValidation_message(), null);
		}

		return super.validateControl();
	}

	/**
	 * Replaces the row's three editors in the order description, value, ID, each seeded from the
	 * current cell text; the ID editor is the last to call setFocus.
	 */
	private void resetEditor(final int i, TableItem item) {
		org.eclipse.swt.widgets.Control oldEditor = descEditors[i].getEditor();
		if (oldEditor != null)
			oldEditor.dispose();

		Text newEditor = new Text(table, SWT.NONE);
		newEditor.setText(item.getText(DESC_COLUMN));
		newEditor.selectAll();
		newEditor.setFocus();
		descEditors[i].setEditor(newEditor, item, DESC_COLUMN);
		// Each new Text gets its own key listener, so listeners do not pile up on one widget
		// across calls.
		addDescEditListeners(i);

		oldEditor = valueEditors[i].getEditor();
		if (oldEditor != null)
			oldEditor.dispose();

		newEditor = new Text(table, SWT.NONE);
		newEditor.setText(item.getText(VALUE_COLUMN));
		// Accepts an edit only when its text is a contiguous run of "0123456789". That covers one
		// typed digit, a pasted "345", or a deletion, whose empty text is found at index 0.
		// Pasting "21" or any letter is refused.
		newEditor.addVerifyListener(new VerifyListener() {
			@Override
			public void verifyText(VerifyEvent e) {
				e.doit = "0123456789".indexOf(e.text) >= 0;
			}
		});
		newEditor.selectAll();
		newEditor.setFocus();
		valueEditors[i].setEditor(newEditor, item, VALUE_COLUMN);
		addValueEditListeners(i);

		oldEditor = idEditors[i].getEditor();
		if (oldEditor != null)
			oldEditor.dispose();

		newEditor = new Text(table, SWT.NONE);
		newEditor.setText(item.getText(ID_COLUMN));
		newEditor.addVerifyListener(new VerifyListener() {
			@Override
			public void verifyText(VerifyEvent e) {
				e.doit = "0123456789".indexOf(e.text) >= 0;
			}
		});
		newEditor.selectAll();
		newEditor.setFocus();
		idEditors[i].setEditor(newEditor, item, ID_COLUMN);
		addIDEditListeners(i);

	}
}
