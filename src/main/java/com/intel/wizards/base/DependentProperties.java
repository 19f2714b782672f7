package com.intel.wizards.base;

import com.intel.wizards.base.controls.AbstractControl;
import com.intel.wizards.xml.Item_dependency;

import java.util.Arrays;

/**
 * One dependency rule at run time: the control on a page whose item decides, the item's name and
 * the item_dependency naming the dependent control.
 */
public class DependentProperties {

	/**
	 * Package-visible fields read directly by AbstractWizardPage.updateDependent.
	 */
	AbstractControl control;
	String pageName;
	private String itemName;
	Item_dependency dependency;

	DependentProperties(AbstractControl control, String pageName, String itemName, Item_dependency dependency) {
		this.control = control;
		this.pageName = pageName;
		this.itemName = itemName;
		this.dependency = dependency;
	}

	/**
	 * @return true if the item is among the current selection of the control
	 */
	boolean isItemSelected() {
		Object selection = control.getSelection();
		// A multi-select control gives a String[]. Any other selection is compared by equals, so a
		// null selection gives false.
		if (selection instanceof String[]) {
			return Arrays.asList((String[]) selection).contains(itemName);
		}
		return itemName.equals(selection);
	}
}
