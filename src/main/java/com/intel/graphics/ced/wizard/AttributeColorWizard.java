/*
 * Child wizard for color correction attributes: it shows one page and, on finish, writes every
 * control's selection into the snapshot through the inherited saveSelections, keyed by the launch
 * page name given at construction.
 */
package com.intel.graphics.ced.wizard;

import com.intel.graphics.ced.wizard.pages.AttributesColorPage;
import com.intel.wizards.base.DependentProperties;
import com.intel.wizards.managers.IControlManager;
import com.intel.wizards.managers.ISnapshotManager;
import com.intel.wizards.xml.Item_dependency;

import java.util.Hashtable;
import java.util.Vector;

public class AttributeColorWizard extends ChildCEDSnapshotWizard {

	public AttributeColorWizard(ISnapshotManager snapshotManager,
			IControlManager controlManager,
			Hashtable<String, Item_dependency> createItemDependencies,
			Hashtable<String, Vector<DependentProperties>> dependentProperties,
			String launchPageName) {
		super(snapshotManager, controlManager, createItemDependencies,
				dependentProperties, launchPageName);
		this.setLaunchPageUsedForDependancy(true);
	}

	@Override
	public boolean performFinish() {
		// Saving does nothing when no snapshot exists, but finish still returns true, which lets
		// JFace close the wizard either way.
		saveSelections();
		return true;
	}

	@Override
	public void addPages() {
		AttributesColorPage attributesColorPage = new AttributesColorPage("AttributeCCPage", "Color Correction Attributes Page", null);
        attributesColorPage.setDescription("This page allows you to configure color correction attributes.");
        attributesColorPage.setHelpContext("com.intel.graphics.doc.user.attributes_color");
        addPage(attributesColorPage);
	}
}
