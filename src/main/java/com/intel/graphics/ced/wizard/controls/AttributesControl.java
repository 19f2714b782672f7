/*
 * Shows device attributes as a checkable table, one row per attribute of each port driver whose OS
 * list shares a name with the OS list given at construction, and lets the user edit the value of
 * each checked row inline. setNonStaticItemsAllowed rebuilds the rows and a parallel editors
 * array, and checks rows whose IDs already appear on the matching PortDevice. Checking a row, or
 * the first paint, builds a text or combo editor whose changes are copied into the Value column.
 * getSelection records the checked rows in selectedItems, which getSelectionItems and
 * validateControl then read. setNonStaticItemsAllowed must run before any row is checked or
 * painted, since devs and editors are used by index.
 */
package com.intel.graphics.ced.wizard.controls;

import com.intel.graphics.xml.attribute.Device;
import com.intel.graphics.xml.attribute.DeviceAttributeItem;
import com.intel.graphics.xml.attribute.Items;
import com.intel.graphics.xml.attribute.OS;
import com.intel.graphics.xml.attribute.Validation;
import com.intel.graphics.xml.attribute.types.ControlControl_typeType;
import com.intel.graphics.xml.ced.PortDevice;
import com.intel.wizards.base.Status;
import com.intel.wizards.base.controls.ControlValidationEvent;
import com.intel.wizards.controls.CheckTableControl;
import com.intel.wizards.xml.Control;
import com.intel.wizards.xml.Item;

import java.util.ArrayList;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * Rows carry the name in column 0, then ID, port driver, value and default, and every lookup from
 * a row goes back to devs by port driver name and attribute ID.
 */
public class AttributesControl extends CheckTableControl {

	private TableColumn attr;
	private TableColumn id;
	private TableColumn pdName;
	private TableColumn value;
	private TableColumn def;
	/**
	 * Devices last passed to setNonStaticItemsAllowed; row lookups use the last device whose name
	 * matches the row's port driver text.
	 */
	private ArrayList<Device> devs;
	
	
	/**
	 * Column indexes, assigned in createControls and used by every read and write of row text.
	 */
	private int ID_COLUMN;
	private int PD_NAME_COLUMN;
	private int VALUE_COLUMN;
	private int DEFAULT_COLUMN;
	private int OS_COLUMN;
	
	/**
	 * Indexed by table row: setNonStaticItemsAllowed adds one editor per row it creates, in the
	 * same order, so editors[i] belongs to table.getItem(i).
	 */
	private TableEditor[] editors; 
	
	/**
	 * Rebuilt by each getSelection call; getSelectionItems and validateControl rely on that call
	 * having just run.
	 */
	private ArrayList<TableItem> selectedItems;
	private final static String EMPTY = "";
	private final static String LVDS = "Internal LVDS";
	/**
	 * With LVDS, names the one row combination for which validateControl returns a warning.
	 */
	private final static String ATTRIBUTE_32769 = "32769";
	
	/**
	 * OS names that make an attribute visible and editable; an attribute is kept if any one of its
	 * OS entries is in this list.
	 */
	ArrayList<String> osList;
	
	public AttributesControl(Control control_, Composite parent_, ArrayList<String> osList_){
		super(control_, parent_);
		osList = osList_;
		
	}
	

	/**
	 * Resets painted so the first paint of the new table builds editors for rows that are already
	 * checked.
	 */
	public void createControls(Composite parent_) {
		painted = false;
		
		setParent(parent_);
		setLayout(new GridLayout());
		
		this.controlGroup = new Group(this, SWT.NONE);
		this.controlGroup.setText(controlView.getControl_title());
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		controlGroup.setLayout(gridLayout);  

		GridData data = new GridData(500, 150);

		table = new Table(controlGroup, SWT.CHECK | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.CENTER);
		table.setLayoutData(data);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);

		attr = new TableColumn(table, SWT.CENTER);
		id = new TableColumn(table, SWT.CENTER);
		pdName = new TableColumn(table, SWT.CENTER);
		value = new TableColumn(table, SWT.CENTER);
		def = new TableColumn(table, SWT.LEFT);
		
		attr.setText("Name");
		id.setText("ID");
		pdName.setText("Port Driver");
		value.setText("Value");
		value.setWidth(100);
		value.setResizable(true);
		
		
		def.setText("Default");
		
		ID_COLUMN = 1;
		PD_NAME_COLUMN = 2;
		VALUE_COLUMN = 3;
		DEFAULT_COLUMN = 4;
		OS_COLUMN=5;

		// Fills the table from the base class's item strings; setNonStaticItemsAllowed later
		// clears these rows.
		addItems(getItemsAsStrings());
		addSizeListeners();


	}
	
	public void addSizeListeners() {
		// Make each row 1.75 times the font height
		table.addListener(SWT.MeasureItem, new Listener() {
			public void handleEvent(Event event) {
				// For example, a font height of 16 pixels gives rows of 28 pixels; the cast drops
				// any fraction.
				event.height = (int) (event.gc.getFontMetrics().getHeight() * 1.75f);
			}
		});
	}
	
	/**
	 * Set after the first paint so editors are built once, not on every repaint.
	 */
	private boolean painted = false;
	public void addControlValidationEventListener() {
		table.addPaintListener(new PaintListener() {
	    	public void paintControl(PaintEvent e) {
	    		// Rows checked by setNonStaticItemsAllowed have no editor control until this first
	    		// paint creates one.
	    		if(!painted){
		    		for(int i = 0; i < table.getItemCount(); i++) {

						TableItem item = table.getItem(i);
						if(item.getChecked()) {
							
							resetEditor(i, item);
						}
					}
		    		painted = true;
	    		}else
	    			return;
		    		
	    	}
		});
		table.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (e.detail == SWT.CHECK) {
					TableItem item = (TableItem) e.item;
					for(int i = 0; i < table.getItemCount(); i++) {

						// The row itself is matched, since rows of different port drivers may share
						// a name.
						if(table.getItem(i) == item) {
							if(item.getChecked())
								select(i, item, e);
							else
								deselect(i, item, e);
							return;
						}
					}
				}
			}
	    });
	}
	

	/**
	 * Each key release copies the text field into the Value column, which is what
	 * getSelectionItems and validateControl read, then fires a validation event.
	 */
	public void addEditListeners(final int index) {//TextListener
		
		editors[index].getEditor().addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent event) {
				Text text = ((Text) editors[index].getEditor());
				editors[index].getItem().setText(VALUE_COLUMN, text.getText());
				addControlValidationEvent(new ControlValidationEvent(event));
			}
			});
	}
	/**
	 * A combo selection copies the chosen item name into the Value column and fires a validation
	 * event.
	 */
	public void addComboListeners(final int index) {//ComboListener
		
		editors[index].getEditor().addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				Combo combo = ((Combo) editors[index].getEditor());
				editors[index].getItem().setText(VALUE_COLUMN, combo.getText());
				addControlValidationEvent(new ControlValidationEvent(event));
			}
		});
		
	}


	/**
	 * editorCount must be at least the number of rows added, or writing editors[count] throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void setNonStaticItemsAllowed(ArrayList<Device> devs_, int editorCount, ArrayList<PortDevice> portDevs, String controlId_) {

		devs = devs_;
		// Controls and editors of the previous rows are disposed before the array and rows are
		// replaced.
		for(int i = 0; editors != null && i < editors.length; i++) {
			if(editors[i] != null && editors[i].getEditor() != null)
				editors[i].getEditor().dispose();
			if(editors[i] != null)
				editors[i].dispose();
		}
		editors = new TableEditor[editorCount];
		table.removeAll();
		//Check to see if any of the current items match the available items
		int count=0;
		for(int i =0; i<devs.size(); i++){
			Device dev = devs.get(i);
			String pdName = dev.getDevice_name();
			PortDevice currentPortDev=null;
			// If several PortDevices share the name, the last one wins.
			for(int j=0; j<portDevs.size(); j++)
				if(pdName.equals(portDevs.get(j).getDevice_name()))
				{
					currentPortDev=portDevs.get(j);
				}
			
			int numItems = dev.getDeviceItemCount();
			for(int j = 0; j < numItems; j++){
				DeviceAttributeItem attrItem = dev.getDeviceItem(j).getDeviceAttribute().getDeviceAttributeItem(0);
				boolean supportedOS=false;
				for(OS o : attrItem.getOS_list().getItem())
				{
					if(osList.contains(o.getName()))
						supportedOS=true;
				}
				//if the osList does not contain a supported OS, do not add it
				if(!supportedOS)
				{
					continue;
				}
				
				
				TableItem item = new TableItem(table, SWT.CENTER);
				item.setText(attrItem.getDevice_attribute_name());
				String idNumber = attrItem.getId_number();
				item.setText(ID_COLUMN, idNumber);
				item.setText(PD_NAME_COLUMN, pdName);
				// Joins the OS names with "/", for example "A" and "B" give "A/B/"; a row only
				// gets here when at least one OS matched, so the list is not empty and the
				// trailing slash can be cut.
				String operatingSystems="";
				for(OS o : attrItem.getOS_list().getItem())
				{
					operatingSystems+=o.getName()+"/";
				}
				operatingSystems=operatingSystems.substring(0, operatingSystems.length()-1);
				item.setText(OS_COLUMN, operatingSystems);
				item.setText(DEFAULT_COLUMN, attrItem.getDefault_value());
				// count advances only for rows actually added, which keeps editor index equal to
				// row index.
				editors[count] = new TableEditor(table);
				editors[count].horizontalAlignment = SWT.LEFT;
				editors[count].grabHorizontal = true;
				
				//Check to see if the current portdevice has this id
				String value=null;
				if(currentPortDev!=null)
				{
					int attrCount = currentPortDev.getDeviceAttributeCount();
					// The last PortDevice attribute with this ID supplies the value; a row with no
					// match stays unchecked.
					for(int k=0; k<attrCount; k++)
					{
						if(supportedOS && idNumber.equals(currentPortDev.getDeviceAttribute(k).getAttribute_id()))
							value=currentPortDev.getDeviceAttribute(k).getAttribute_value();
					}
					int type = attrItem.getControl().getControl_type().getType();
					if(value!=null){
						item.setChecked(true);
						// The edit type stores the raw value. Other types store an item_value, which is
						// shown as the matching item_name, so getSelectionItems must map it back.
						if(type==ControlControl_typeType.EDIT_TYPE)
							item.setText(VALUE_COLUMN, value);
						else
						{
							Items items=attrItem.getItems();
							for(int k=0; k<items.getItemCount(); k++)
							{
								if(items.getItem(k).getItem_value().equals(value))
									item.setText(VALUE_COLUMN, items.getItem(k).getItem_name());
							}
						}//Correctly loads selected non-text values
					}
				}
				
				
				count++;
			}
		}
		
		attr.pack();
		id.pack();
		pdName.pack();
		def.pack();
		setNonStaticItem(true);
	}
	

	/**
	 * Returns the IDs of checked rows in table order, as String[], and records the same rows in
	 * selectedItems.
	 */
	public Object getSelection() {
		ArrayList<String> selectedIds = new ArrayList<String>();
		selectedItems = new ArrayList<TableItem>();
		TableItem tableItems[] = table.getItems();
		if(tableItems == null) {
			return null;
		}
		for(int j = 0; j < tableItems.length; j++) {
			if(tableItems[j].getChecked()) {
				selectedIds.add(tableItems[j].getText(ID_COLUMN));
				selectedItems.add(tableItems[j]);
			}
		}
		return selectedIds.toArray(new String[selectedIds.size()]);
	}
	
	/**
	 * Builds one Item per checked row with the port driver as name and the attribute ID as id;
	 * returns null when the control is disabled or no row is checked.
	 */
	public com.intel.wizards.xml.Items getSelectionItems() {
		
		com.intel.wizards.xml.Items items = null;

		if(getEnabled()) {
			getSelection();
			if(selectedItems != null && selectedItems.size() > 0) {
				items = new com.intel.wizards.xml.Items();
				for(int i = 0; i < selectedItems.size(); i++) {
					Item item = new Item();
					String pdName= selectedItems.get(i).getText(PD_NAME_COLUMN);
					item.setItem_name(pdName);
					String itemId = selectedItems.get(i).getText(ID_COLUMN);
					item.setItem_id(itemId);
					// If no device name matches, this empty Device stays in place, so the null
					// check below never fails.
					Device currentDev=new Device();
					//Get the correct portdevice from this group
					if(devs!=null)
					{
						for(int j=0; j<devs.size(); j++)
							if(devs.get(j).getDevice_name().equals(pdName))
								currentDev=devs.get(j);
						if(currentDev!=null)
						{
							int numItems = currentDev.getDeviceItemCount();
							for(int j = 0; j < numItems; j++){
								DeviceAttributeItem attrItem = currentDev.getDeviceItem(j).getDeviceAttribute().getDeviceAttributeItem(0);
								if(attrItem.getId_number().equals(itemId)){
									int controlType=attrItem.getControl().getControl_type().getType();
									if(controlType!=ControlControl_typeType.EDIT_TYPE)
									{
										Items xmlItems=attrItem.getItems();
										String selection=selectedItems.get(i).getText(VALUE_COLUMN);
										// Maps the shown item name back to its stored item_value;
										// with duplicate names the last match wins, and with no
										// match no value is set.
										for(int k=0; k<xmlItems.getItemCount(); k++)
											if(xmlItems.getItem(k).getItem_name().equals(selection))
												item.setItem_value(xmlItems.getItem(k).getItem_value());
									}
									else
										item.setItem_value(selectedItems.get(i).getText(VALUE_COLUMN));
								}
							}
						}
					}
					items.addItem(item);
				}
			}
		}
		return items;
	}
	
	/**
	 * Only rows whose checked state changes are passed to select or deselect, so each changed row
	 * fires one validation event.
	 */
	public void selectAll(boolean select, SelectionEvent e) {
		TableItem[] items = table.getItems();
		//Notify the wizard engine of the changes
		for(int i = 0; i < items.length; i++) {
			TableItem ti = items[i];
			
			if(select) {
				if(!ti.getChecked()) {
					ti.setChecked(select);
					select(i, ti, e);
				}
			} else {
				if(ti.getChecked()) {
					ti.setChecked(select);
					deselect(i, ti, e);
				}
			}
		}
	}
	

	/**
	 * Refreshes selectedItems before rebuilding the row's editor and firing validation.
	 */
	private void select(int index, TableItem item, SelectionEvent event) {

		getSelection();
		
		resetEditor(index, item);
		addControlValidationEvent(new ControlValidationEvent(event));
	}

	/**
	 * Removes the row's editor control but leaves the Value text in place, so checking the row
	 * again reloads the earlier value.
	 */
	private void deselect(int index, TableItem item, SelectionEvent event) {

		org.eclipse.swt.widgets.Control oldEditor = editors[index].getEditor();
		if (oldEditor != null)
			oldEditor.dispose();

		String pdName = item.getText(PD_NAME_COLUMN);
		Device dev = null;
		for(int i = 0; i < devs.size(); i++) {
			if(devs.get(i).getDevice_name().equals(pdName)) {
				dev = devs.get(i);
			}
		}
		if(dev != null) {
			int numItems = dev.getDeviceItemCount();
			String itemId = item.getText(ID_COLUMN);
			for(int i = 0; i < numItems; i++) {
				DeviceAttributeItem attrItem =  dev.getDeviceItem(i).getDeviceAttribute().getDeviceAttributeItem(0);
				if(attrItem.getId_number().equals(itemId)) {
					int controlType = attrItem.getControl().getControl_type().getType();
					
					// Combo and list types are edited with a combo, all others with a text field
					if(controlType != ControlControl_typeType.LIST_TYPE && controlType != ControlControl_typeType.COMBO_TYPE) {
						Text text = new Text(table, SWT.NONE);
						text.setText(EMPTY);
						text.selectAll();
						text.setFocus();

						editors[index].setEditor(text, item, VALUE_COLUMN);
						text.dispose();
					}
					else {
						Combo combo = new Combo(table, SWT.NONE);
						combo.removeAll();
						combo.setFocus();

						editors[index].setEditor(combo, item, VALUE_COLUMN);
						combo.dispose();
					}

				}
			}
		}
		
		addControlValidationEvent(new ControlValidationEvent(event));
	}

	/**
	 * Checks in this order: disabled returns OK, then duplicate IDs, then each checked row's
	 * value, then the base class check; the first failure is returned.
	 */
	public Status validateControl() {

		if(!getEnabled()) {
			return Status.STATUS_OK;
		}
		
		
		String[] ids = (String[]) getSelection();
		ArrayList<String> cache = new ArrayList<String>();
		
		if(ids != null) {
			
			for(int i = 0; i < ids.length; i++) {
				// IDs are compared as parsed integers, so "07" and "7" count as the same; a
				// non-numeric ID throws NumberFormatException.
				int value = Integer.parseInt(ids[i]);
				// For example IDs 5, 7, 5: the third finds 5 already cached, and the control's
				// validation message is returned as an error.
				boolean exists = cache.remove(Integer.toString(value));
				if(exists) {
					return new Status(IStatus.ERROR, controlView.getValidation().getValidation_message(), null);
				}
				cache.add(Integer.toString(value));
			}
		}
		if(selectedItems != null) {
			
			String text;

			for(int i = 0; i < selectedItems.size(); i++) {
				TableItem item = selectedItems.get(i);
				String pdName = item.getText(PD_NAME_COLUMN);
				Device dev = null;
				if(devs!=null)
				{	
					for(int j = 0; j < devs.size(); j++) {
						if(devs.get(j).getDevice_name().equals(pdName)) {
							dev = devs.get(j);
						}
					}
					if(dev != null) {
						int numItems = dev.getDeviceItemCount();
						String itemId = item.getText(ID_COLUMN);
						for(int j = 0; j < numItems; j++) {
							DeviceAttributeItem attrItem =  dev.getDeviceItem(j).getDeviceAttribute().getDeviceAttributeItem(0);
							if(attrItem.getId_number().equals(itemId)) {

								int controlType = attrItem.getControl().getControl_type().getType();
								if(controlType == ControlControl_typeType.EDIT_TYPE) {
					
									// An edit attribute without a Validation skips the range
									// check, and so the empty-value check too.
									Validation val = attrItem.getValidation();
									if(val == null) {
										continue;
									}

									text = item.getText(VALUE_COLUMN);
									// The value must be non-empty and within range; text that
									// Float.valueOf cannot parse throws NumberFormatException.
									if(text == null || text.isEmpty() || !checkRange(val, Float.valueOf(text))) {
										return new Status(IStatus.ERROR, val.getValidation_message(), null);
									}
								}
								else {
									// Combo and list rows only need a non-empty value; the error
									// names the row's ID.
									text=item.getText(VALUE_COLUMN);
									if(text==null || text.isEmpty())
																				
										return new Status(IStatus.ERROR, "Issue with " + selectedItems.get(i).getText(ID_COLUMN), null);
								}
							}
						}
						// This combination returns a warning with a message, not the error used
						// for the failures above, and it stops validation of the remaining rows.
						if(itemId.equals(ATTRIBUTE_32769) && item.getText(PD_NAME_COLUMN).equals(LVDS))
						{
							return new Status(IStatus.WARNING, "Data Format may not be supported by the selected hardware.", null);
						}
					}
				}
			}
		}
		
		return super.validateControl();
	}
	

	/**
	 * Bounds are inclusive and each one is checked only if present; for example with minimum 0 and
	 * maximum 100, 100 passes and 101 fails, and with neither bound any value passes.
	 */
	private boolean checkRange(Validation validation, float value) {
		
		if(validation.hasMaximum_value() && validation.hasMinimum_value()) {
			if(value < validation.getMinimum_value() || value > validation.getMaximum_value()) {
				return false;
			}

		} else if(validation.hasMaximum_value()) {
			if(value > validation.getMaximum_value()) {
				return false;
			}

		} else if(validation.hasMinimum_value()) {
			if(value < validation.getMinimum_value()) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Disposes the row's current editor control and builds a new one from the row's Value text,
	 * matched to the attribute by port driver name, ID and supported OS.
	 */
	private void resetEditor(int index, TableItem item) {
		org.eclipse.swt.widgets.Control oldEditor = editors[index].getEditor();
		if (oldEditor != null)
			oldEditor.dispose();

			String pdName = item.getText(PD_NAME_COLUMN);
			Device dev = null;
			for(int i = 0; i < devs.size(); i++) {
				if(devs.get(i).getDevice_name().equals(pdName)) {
					dev = devs.get(i);
				}
			}
			if(dev != null) {
				int numItems = dev.getDeviceItemCount();
				String itemId = item.getText(ID_COLUMN);
				for(int i = 0; i < numItems; i++) {
					DeviceAttributeItem attrItem =  dev.getDeviceItem(i).getDeviceAttribute().getDeviceAttributeItem(0);
	
					boolean supportedOS=false;
					for(OS o : attrItem.getOS_list().getItem())
					{
						if(osList.contains(o.getName()))
						{
							supportedOS=true;
						}
					}
					if(attrItem.getId_number().equals(itemId) && supportedOS) {
						int controlType = attrItem.getControl().getControl_type().getType();
			
						// Combo and list types are edited with a combo, all others with a digits-only text field
						if(controlType != ControlControl_typeType.LIST_TYPE && controlType != ControlControl_typeType.COMBO_TYPE) {
							Text text = new Text(table, SWT.NONE);
							text.setText(item.getText(VALUE_COLUMN));
							text.addVerifyListener(new VerifyListener(){
								public void verifyText(VerifyEvent ev){
									// Accepts inserted text only if it is a substring of the digit
									// string: deletions (empty text) and single digits pass, a
									// paste of "123" passes but "13" is rejected.
									ev.doit = "0123456789".indexOf(ev.text) >= 0;
								}
							}
							);
							
							text.selectAll();
							text.setFocus();
			
							editors[index].setEditor(text, item, VALUE_COLUMN);
							this.addEditListeners(index);
						}
						else {
							Items items = attrItem.getItems();
							Combo combo = new Combo(table, SWT.NONE);
							
							int def=0;
							String[] strItems =new String[items.getItemCount()];
							for(int z=0; z<strItems.length; z++)
							{
								if(item.getText(VALUE_COLUMN).equals(items.getItem(z).getItem_name()))
									def=z;
								strItems[z]= items.getItem(z).getItem_name();
							}
							combo.setItems(strItems);
							combo.select(def);
							item.setText(VALUE_COLUMN, strItems[def]);
							
							combo.setFocus();
			
							editors[index].setEditor(combo, item, VALUE_COLUMN);
							this.addComboListeners(index);
						}
					}
				}
			}
		}
	

}
