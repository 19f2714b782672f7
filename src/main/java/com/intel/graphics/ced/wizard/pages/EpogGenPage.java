/*
 * Builds the EPOG generation page in the same way as the EFI page: one EPOGControl table for US15
 * (epog_plb) and one for Atom_E6xx (epog_tnc) when those chipsets appear in the wizard's
 * configurations, with selections restored from the snapshot. Later calls route chosen
 * configurations into the tables and validate that no table has more than one configuration and
 * that at least one is checked. Both later methods read the composite that createControls sets, so
 * it must run first.
 */
package com.intel.graphics.ced.wizard.pages;

import com.intel.graphics.ced.wizard.PackageWizard;
import com.intel.graphics.ced.wizard.controls.EFIControl;
import com.intel.graphics.ced.wizard.controls.EPOGControl;
import com.intel.graphics.managers.CEDSnapshotManager;
import com.intel.graphics.managers.ConfigSelections;
import com.intel.wizards.base.AbstractWizardPage;
import com.intel.wizards.base.Status;
import com.intel.wizards.dom.KeyParsingException;
import com.intel.wizards.xml.Items;

import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class EpogGenPage extends AbstractWizardPage {

	/**
	 * Overwritten by each branch; the tables are reached through the composite's children.
	 */
	private EPOGControl epogControl;
	private Composite composite;
	private String pageName;

	public EpogGenPage(String pageName, String title, ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
		this.pageName = pageName;
	}

	@SuppressWarnings("unchecked")
	public Composite createControls(Composite parent) throws KeyParsingException {
		composite = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		composite.setLayout(gridLayout);
		

		
		HashMap<String, ConfigSelections> configHash = ((PackageWizard) this
				.getWizard()).getConfigHash();
		ArrayList<String> chipsetValues = new ArrayList<String>();

		// Same distinct-chipset filter as the EFI page: only US15 and Atom_E6xx are kept, each
		// once.
		for (ConfigSelections selections : configHash.values()) {
			String chipsetName = selections.getChipsetName();
			if (!chipsetValues.contains(chipsetName)
					&& (chipsetName.equals("US15") || chipsetName.equals("Atom_E6xx"))) {
				chipsetValues.add(chipsetName);
			}
		}

		ArrayList<String> snapshotEnabledFields = ((PackageWizard) this
				.getWizard()).getItemTypeKeys(pageName);

		if (chipsetValues.contains("US15")) {
			epogControl = new EPOGControl(this.getControlManager()
					.getControlObject("epog_plb"), composite, configHash);
			// Restores from the snapshot only when this page's snapshot keys include epog_plb; the
			// list itself may be null.
			if (snapshotEnabledFields != null
					&& snapshotEnabledFields.contains("epog_plb")) {
				epogControl
						.setConfigIds(((CEDSnapshotManager) this
								.getSnapshotManager()).getSelectionEntries(
								"configuration_labels", "PackagePage"));
				epogControl
						.snapshotEntriesExist(((CEDSnapshotManager) this
								.getSnapshotManager()).getSelectionEntries(
								"epog_plb", pageName));
				epogControl.setTableEnabled();
			}
		}
		if (chipsetValues.contains("Atom_E6xx")) {
			epogControl = new EPOGControl(this.getControlManager()
					.getControlObject("epog_tnc"), composite, configHash);

			if (snapshotEnabledFields != null
					&& snapshotEnabledFields.contains("epog_tnc")) {
				epogControl
						.setConfigIds(((CEDSnapshotManager) this
								.getSnapshotManager()).getSelectionEntries(
								"configuration_labels", "PackagePage"));
				epogControl
						.snapshotEntriesExist(((CEDSnapshotManager) this
								.getSnapshotManager()).getSelectionEntries(
								"epog_tnc", pageName));
				epogControl.setTableEnabled();
			}
		}

		// End of top java Builder control.
		return composite;
	}

	/**
	 * Each table gets the selected items when its chipset is in the list; a table whose chipset is
	 * missing is disabled, e.g. with only US15 listed, epog_tnc is disabled.
	 */
	public void updateControls(final ArrayList<String> chipset,
			Items selectedItems) {

		Control[] kids = composite.getChildren();
		for (int i = 0; i < kids.length; i++) {
			final EFIControl control = (EFIControl) kids[i];

			if (chipset.contains("US15")
					&& control.getItemTypeKey().equals("epog_plb")) {
				control.setSelectedConfigs(selectedItems);

			} else if (chipset.contains("Atom_E6xx")
					&& control.getItemTypeKey().equals("epog_tnc")) {
				control.setSelectedConfigs(selectedItems);

			} else {
				control.setEFIControlEnabled(false);
			}
		}
	}

	public Status validateControls() {
		boolean anyChecked = false;
		Control[] kids = composite.getChildren();
		for (int i = 0; i < kids.length; i++) {
			final EPOGControl control = (EPOGControl) kids[i];
			// getSelection is cast to String[], so a table must return its selection in that form;
			// a null selection passes the count check.
			String [] selectedConfigs = (String [])control.getSelection();
			// More than one selected configuration in any table fails at once with the count in
			// the message, e.g. 3 selected gives "There are 3 selected."
			if(selectedConfigs!=null && selectedConfigs.length>1) {
				return new Status(IStatus.ERROR,"EPOG supports 1 configuration.  There are "+selectedConfigs.length+" selected.", null);
			}
			if(control.checked()){
				anyChecked = true;
			}
		}
		// With no table checked the superclass validation is skipped and an error is returned.
		if(anyChecked) {
			return super.validateControls();
		}
		else {
			return new Status(IStatus.ERROR,
					"Select at least one Chipset to build EPOG", null);
	
		}
	}

}
