/*
 * An SWT wizard control that lets the user pair each of six fixed System BIOS port slots with one
 * port-device name taken from a shared list. Each slot has a read-only text field and an arrow
 * button whose alignment doubles as its state: LEFT means the slot is empty and can take the
 * list's selected name, RIGHT means it is filled and can hand its name back to the list.
 * setSelection fills the slots and list from stored strings, either plain names or "name#portId"
 * pairs, and getSelectionItems reads the six slots back as Items with ids 1 to 6. createControls
 * must run before the other methods, because the widgets are only built there.
 */
package com.intel.graphics.ced.wizard.controls;

import com.intel.wizards.base.controls.AbstractControl;
import com.intel.wizards.base.controls.INonStaticItems;
import com.intel.wizards.xml.Control;
import com.intel.wizards.xml.Item;
import com.intel.wizards.xml.Items;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;

public class CommonToPortControl extends AbstractControl implements
		INonStaticItems {

	private Label crtLabel;
	private Label tv1Label;
	private Label efp1Label;
	private Label lfpLabel;
	private Label tv2Label;
	private Label efp2Label;
	
	private Text crtText;
	private Text tv1Text;
	private Text efp1Text;
	private Text lfpText;
	private Text tv2Text;
	private Text efp2Text;
	
	private Button crtButton;
	private Button tv1Button;
	private Button efp1Button;
	private Button lfpButton;
	private Button tv2Button;
	private Button efp2Button;
	
	private Button clearButton;
	
	private Label msgLabel;
	private Label biosLabel;
	private Label matchLabel;
	private Label portDevLabel;
	
	private List listPortDevices;

	private Group controlGroup;
	private GridLayout gridLayout;
	private GridData gridData;
	
	/**
	 * Splits a stored value into device name (before) and port id (after); setSelection looks for
	 * it only in the first entry to pick the format.
	 */
	private final String SEPERATOR = "#";
	
	public CommonToPortControl(Control control, Composite parent) {
		super(control, parent);	
	}

	public void addControlValidationEventListener() {
		
	}

	public void createControls(Composite myComposite) {
		
		this.setParent(myComposite);
		this.setLayout(new FillLayout());

		// Every widget lives in this group's four-column grid: port label, slot text, arrow
		// button, then the device list in the fourth column.
		controlGroup = new Group(this, SWT.V_SCROLL);
		controlGroup.setText(this.controlView.getControl_title());
		gridLayout = new GridLayout();
		gridLayout.numColumns = 4;
		controlGroup.setLayout(gridLayout);
		
		msgLabel = new Label(controlGroup, SWT.WRAP);
		msgLabel.setText("Match the Port Device selected in the " +
				         "configuration with the SystemBIOS common port name. " +
				         "This will allow the VBIOS to get information about " +
				         "the port from the System BIOS");
		gridData = new GridData();
		gridData.horizontalSpan = 4;
		// Without a width hint the wrapped message would ask for its full one-line width and
		// stretch the group; 275 pixels sets where it wraps.
		gridData.widthHint = 275;
		msgLabel.setLayoutData(gridData);
		
		biosLabel = new Label(controlGroup, SWT.NULL);
		biosLabel.setText("System BIOS Ports");
		matchLabel = new Label(controlGroup, SWT.NULL);
		matchLabel.setText("     Matches");
		// Blank cell fills the button column so the device-list heading lands in the fourth column
		// above the list.
		new Label(controlGroup, SWT.NULL).setText("");
		portDevLabel = new Label(controlGroup, SWT.NULL);
		portDevLabel.setText("VBIOS Port Devices");
		
		crtLabel = new Label(controlGroup, SWT.NULL);
		crtLabel.setText("1 (CRT) ");
		
		crtText = new Text(controlGroup, SWT.BORDER | SWT.READ_ONLY);
		
		// The alignment set here is read back by the listener as the slot's state, so it must
		// start LEFT to match the empty text field.
		crtButton = new Button(controlGroup, SWT.ARROW);
		crtButton.setAlignment(SWT.LEFT);
		crtButton.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				// LEFT branch moves the first selected list entry into the slot and removes it
				// from the list; the other branch appends the slot's text to the end of the list
				// and empties the slot. No selection, or an empty slot, makes the click do
				// nothing.
				if (crtButton.getAlignment() == SWT.LEFT) {
					String[] selItems = listPortDevices.getSelection();
					if (selItems.length == 0) return;
					crtText.setText(selItems[0]);
					crtButton.setAlignment(SWT.RIGHT);
					// List.remove(String) drops only the first entry equal to the text, so one
					// copy of a duplicated name stays in the list.
					listPortDevices.remove(selItems[0]);
				} else {
					String text = crtText.getText();
					if (text.length() == 0) return;
					addItemToList(text);
					crtText.setText("");
					crtButton.setAlignment(SWT.LEFT);
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {
								
			}
			
		});
		// Created after the first row's button, so it takes the fourth cell of the CRT row; the
		// vertical span of 6 keeps it beside all six slot rows, which is why each later row adds
		// just three widgets.
		listPortDevices = new List(controlGroup, SWT.BORDER | SWT.V_SCROLL);
		gridData = new GridData();
		gridData.verticalSpan = 6;
		gridData.heightHint = 140;
		listPortDevices.setLayoutData(gridData);
		
		tv1Label = new Label(controlGroup, SWT.NULL);
		tv1Label.setText("2 (TV1) ");
		
		tv1Text = new Text(controlGroup, SWT.BORDER | SWT.READ_ONLY);
		
		tv1Button = new Button(controlGroup, SWT.ARROW);
		tv1Button.setAlignment(SWT.LEFT);
		// Same logic as the CRT listener, applied to this row's own text and button; the four rows
		// after it repeat it the same way.
		tv1Button.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				if (tv1Button.getAlignment() == SWT.LEFT) {
					String[] selItems = listPortDevices.getSelection();
					if (selItems.length == 0) return;
					tv1Text.setText(selItems[0]);
					tv1Button.setAlignment(SWT.RIGHT);
					listPortDevices.remove(selItems[0]);
				} else {
					String text = tv1Text.getText();
					if (text.length() == 0) return;
					addItemToList(text);
					tv1Text.setText("");
					tv1Button.setAlignment(SWT.LEFT);
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {
				
			}
			
		});
		
		efp1Label = new Label(controlGroup, SWT.NULL);
		efp1Label.setText("3 (EFP1) ");
		
		efp1Text = new Text(controlGroup, SWT.BORDER | SWT.READ_ONLY);
		
		efp1Button = new Button(controlGroup, SWT.ARROW);
		efp1Button.setAlignment(SWT.LEFT);
		efp1Button.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				if (efp1Button.getAlignment() == SWT.LEFT) {
					String[] selItems = listPortDevices.getSelection();
					if (selItems.length == 0) return;
					efp1Text.setText(selItems[0]);
					efp1Button.setAlignment(SWT.RIGHT);
					listPortDevices.remove(selItems[0]);
				} else {
					String text = efp1Text.getText();
					if (text.length() == 0) return;
					addItemToList(text);
					efp1Text.setText("");
					efp1Button.setAlignment(SWT.LEFT);
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {
				
			}
			
		});
		
		lfpLabel = new Label(controlGroup, SWT.NULL);
		lfpLabel.setText("4 (LFP) ");
		
		lfpText = new Text(controlGroup, SWT.BORDER | SWT.READ_ONLY);
		
		lfpButton = new Button(controlGroup, SWT.ARROW);
		lfpButton.setAlignment(SWT.LEFT);
		lfpButton.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				if (lfpButton.getAlignment() == SWT.LEFT) {
					String[] selItems = listPortDevices.getSelection();
					if (selItems.length == 0) return;
					lfpText.setText(selItems[0]);
					lfpButton.setAlignment(SWT.RIGHT);
					listPortDevices.remove(selItems[0]);
				} else {
					String text = lfpText.getText();
					if (text.length() == 0) return;
					addItemToList(text);
					lfpText.setText("");
					lfpButton.setAlignment(SWT.LEFT);
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {
				
			}
			
		});
		
		tv2Label = new Label(controlGroup, SWT.NULL);
		tv2Label.setText("5 (TV2) ");
		
		tv2Text = new Text(controlGroup, SWT.BORDER | SWT.READ_ONLY);
		
		tv2Button = new Button(controlGroup, SWT.ARROW);
		tv2Button.setAlignment(SWT.LEFT);
		tv2Button.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				if (tv2Button.getAlignment() == SWT.LEFT) {
					String[] selItems = listPortDevices.getSelection();
					if (selItems.length == 0) return;
					tv2Text.setText(selItems[0]);
					tv2Button.setAlignment(SWT.RIGHT);
					listPortDevices.remove(selItems[0]);
				} else {
					String text = tv2Text.getText();
					if (text.length() == 0) return;
					addItemToList(text);
					tv2Text.setText("");
					tv2Button.setAlignment(SWT.LEFT);
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {
				
			}
			
		});
		
		efp2Label = new Label(controlGroup, SWT.NULL);
		efp2Label.setText("6 (EFP2) ");
		
		efp2Text = new Text(controlGroup, SWT.BORDER | SWT.READ_ONLY);
		
		efp2Button = new Button(controlGroup, SWT.ARROW);
		efp2Button.setAlignment(SWT.LEFT);
		efp2Button.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				if (efp2Button.getAlignment() == SWT.LEFT) {
					String[] selItems = listPortDevices.getSelection();
					if (selItems.length == 0) return;
					efp2Text.setText(selItems[0]);
					efp2Button.setAlignment(SWT.RIGHT);
					listPortDevices.remove(selItems[0]);
				} else {
					String text = efp2Text.getText();
					if (text.length() == 0) return;
					addItemToList(text);
					efp2Text.setText("");
					efp2Button.setAlignment(SWT.LEFT);
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {
				
			}
			
		});
		
		clearButton = new Button(controlGroup, SWT.PUSH);
		clearButton.setText("Clear");
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.END;
		// Spans the label and text columns and sits at their right edge, below the last slot row.
		gridData.horizontalSpan = 2;
		clearButton.setLayoutData(gridData);
		clearButton.addSelectionListener(new SelectionListener() {

			// Returns every slot's name to the end of the list in slot order (CRT first), then
			// empties all slots and turns every button LEFT; addItemToList skips empty slots, so
			// only filled ones are appended.
			public void widgetSelected(SelectionEvent e) {
				String crt = crtText.getText();
				String tv1 = tv1Text.getText();
				String efp1 = efp1Text.getText();
				String lfp = lfpText.getText();
				String tv2 = tv2Text.getText();
				String efp2 = efp2Text.getText();
				
				addItemToList(crt);
				addItemToList(tv1);
				addItemToList(efp1);
				addItemToList(lfp);
				addItemToList(tv2);
				addItemToList(efp2);
				
				crtText.setText("");
				tv1Text.setText("");
				efp1Text.setText("");
				lfpText.setText("");
				tv2Text.setText("");
				efp2Text.setText("");
				
				crtButton.setAlignment(SWT.LEFT);
				tv1Button.setAlignment(SWT.LEFT);
				efp1Button.setAlignment(SWT.LEFT);
				lfpButton.setAlignment(SWT.LEFT);
				tv2Button.setAlignment(SWT.LEFT);
				efp2Button.setAlignment(SWT.LEFT);
			}

			public void widgetDefaultSelected(SelectionEvent e) {
				
			}
			
		});
	}
	
	/**
	 * Appends by copying the current items into an array one longer and setting it back; null or
	 * empty text is ignored, and no check is made for a name already in the list.
	 */
	private void addItemToList(String text) {
		if (text == null || text.length() == 0) 
			return;
		String[] items = this.listPortDevices.getItems();
		String[] newItems = new String[items.length + 1];
		System.arraycopy(items, 0, newItems, 0, items.length);
		newItems[items.length] = text;
		this.listPortDevices.setItems(newItems);
	}

	/**
	 * Always reports a static item.
	 */
	public boolean isNonStaticItem() {
		
		return false;
	}

	/**
	 * Both setters route the given names through setSelection, so they accept either data format.
	 */
	public void setNonStaticItemsAllowed(String[] items) {
		this.setSelection(items);
	}

	public void setItemsAllowed(String[] items) {
		this.setSelection(items);

	}

	/**
	 * Returns null; the chosen values are read through getSelectionItems.
	 */
	public String[] getItemsAllowed() {
		return null;
	}

	public void setNonStaticItem(boolean isNonStatic) {

	}

	public void setStaticDefaultItem(String item) {

	}

	/**
	 * Returns null; the slot contents are only available as Items from getSelectionItems.
	 */
	public Object getSelection() {
		
		return null;
	}
	
	/**
	 * Builds exactly six Items in fixed slot order, with ids "1" to "6" and names equal to the row
	 * labels without their trailing space, so the ids line up with the port ids that loadItems
	 * matches on.
	 */
	public Items getSelectionItems() {
		
		Items items = new Items();
		Item item = new Item();		
		this.setItemValue(item, this.crtText);
		item.setItem_name("1 (CRT)");
		item.setItem_id("1");
		
		Item item1 = new Item();
		this.setItemValue(item1, this.tv1Text);
		item1.setItem_name("2 (TV1)");
		item1.setItem_id("2");
		
		Item item2 = new Item();
		this.setItemValue(item2, this.efp1Text);
		item2.setItem_name("3 (EFP1)");
		item2.setItem_id("3");
		
		Item item3 = new Item();
		this.setItemValue(item3, this.lfpText);
		item3.setItem_name("4 (LFP)");
		item3.setItem_id("4");
		
		Item item4 = new Item();
		this.setItemValue(item4, this.tv2Text);
		item4.setItem_name("5 (TV2)");
		item4.setItem_id("5");
		
		Item item5 = new Item();
		this.setItemValue(item5, this.efp2Text);
		item5.setItem_name("6 (EFP2)");
		item5.setItem_id("6");
		
		items.addItem(item);
		items.addItem(item1);
		items.addItem(item2);
		items.addItem(item3);
		items.addItem(item4);
		items.addItem(item5);
		return items;
	}
	
	/**
	 * An empty slot becomes the value "none", which loadItems skips when the data comes back; for
	 * example an empty CRT slot is stored as "none", not as an empty string.
	 */
	private void setItemValue(Item item, Text text) {
		if (text.getText().length() == 0)
			item.setItem_value("none");
		else
			item.setItem_value(text.getText());
	}
	
	/**
	 * A null or empty array leaves both slots and list unchanged.
	 */
	public void setSelection(String[] items) {
		if (items == null || items.length == 0) 
			return;
		
		// The test needs '#' after at least one character, so "abc#2" takes the pair path while
		// "abc" or "#2" take the plain-name path; loadItems then expects every entry to contain
		// '#'.
		if(items[0].indexOf(this.SEPERATOR) > 0) {
			/* new format data, includes the port id */
			this.loadItems(items);
		} else { 
			// Plain-name path keeps a slot only if its current name is still among the given
			// names, clearing it otherwise inside isItemExists, and lists just the names not
			// already held by a slot.
			Vector<String> matchedVector = new Vector();
			if (isItemExists(items, this.crtText, this.crtButton))
				matchedVector.add(this.crtText.getText());
			if (isItemExists(items, this.tv1Text, this.tv1Button))
				matchedVector.add(this.tv1Text.getText());
			if (isItemExists(items, this.efp1Text, this.efp1Button))
				matchedVector.add(this.efp1Text.getText());
			if (isItemExists(items, this.lfpText, this.lfpButton))
				matchedVector.add(this.lfpText.getText());
			if (isItemExists(items, this.tv2Text, this.tv2Button))
				matchedVector.add(this.tv2Text.getText());
			if (isItemExists(items, this.efp2Text, this.efp2Button))
				matchedVector.add(this.efp2Text.getText());
			// Example: five names, with two already in slots, gives a list of three. When every
			// name is placed, the list is emptied.
			String[] newItems = new String[items.length - matchedVector.size()];
			int count = 0;
			for (int i = 0; i < items.length; i++)
				if (!matchedVector.contains(items[i]))
					newItems[count++] = items[i];
			listPortDevices.setItems(newItems);
		}
	}
	
	private void loadItems(String[] items) {
		// Collects names left for the list: each name is added, then removed again if its port id
		// starts with 1 to 6; for example "A#3" fills EFP1 while "B#9" stays in the list.
		Vector souceVector = new Vector();
		String text = null;
		String portId = null;
		for (int i = 0; i < items.length; i++) {
			// Name is the text before the first '#', port id the text after it; slots not named in
			// the data keep whatever text they already hold.
			text = items[i].substring(0, items[i].indexOf(this.SEPERATOR));
			if (text.equals("none")) continue;
			souceVector.add(text);			
			portId = items[i].substring(items[i].indexOf(this.SEPERATOR) + 1);
			// Only the first character is compared, so a port id of "12" also lands in the CRT
			// slot, and a later entry for the same slot overwrites an earlier one.
			if (portId.startsWith("1")) {
				this.crtText.setText(text);
				this.crtButton.setAlignment(SWT.RIGHT);
				souceVector.remove(text);
			} else if (portId.startsWith("2")) {
				this.tv1Text.setText(text);
				this.tv1Button.setAlignment(SWT.RIGHT);
				souceVector.remove(text);
			} else if (portId.startsWith("3")) {
				this.efp1Text.setText(text);
				this.efp1Button.setAlignment(SWT.RIGHT);
				souceVector.remove(text);
			} else if (portId.startsWith("4")) {
				this.lfpText.setText(text);
				this.lfpButton.setAlignment(SWT.RIGHT);
				souceVector.remove(text);
			} else if (portId.startsWith("5")) {
				this.tv2Text.setText(text);
				this.tv2Button.setAlignment(SWT.RIGHT);
				souceVector.remove(text);
			} else if (portId.startsWith("6")) {
				this.efp2Text.setText(text);
				this.efp2Button.setAlignment(SWT.RIGHT);
				souceVector.remove(text);
			}
		}
		
		// Vector.toArray gives Object[], but List.setItems needs String[], hence the copy.
		Object[] newObjs = souceVector.toArray();
		String[] newItems = new String[newObjs.length];
		System.arraycopy(newObjs, 0, newItems, 0, newObjs.length);
		this.listPortDevices.setItems(newItems);
	}
	
	/**
	 * Returns true when the slot holds a name equal to one of the items; a filled slot whose name
	 * is absent is emptied and its button turned LEFT as a side effect, while an empty slot just
	 * returns false.
	 */
	public boolean isItemExists(String[] items, Text targetText, Button button) {
		String target = targetText.getText();
		if (target.length() > 0) {
			for (int i = 0; i < items.length; i++)
				if (items[i].equals(target))
					return true;
			
			targetText.setText("");
			button.setAlignment(SWT.LEFT);
		}
		return false;
	}

	/**
	 * Enabling the group alone does not change how its children look, so each direct child (list,
	 * texts, buttons, labels) is set too.
	 */
	protected void setControlEnabled(boolean enabled) {
		controlGroup.setEnabled(enabled);
		org.eclipse.swt.widgets.Control[] children = controlGroup.getChildren();
		for(int i = 0; i < children.length; i++){
			children[i].setEnabled(enabled);
		}
	}

	public void addControlDependencyEventListener() {
		
	}
	
}
