/*
 * Builds the EFI generation page: from the chipsets named in the wizard's configuration hash it
 * creates one EFIControl table per applicable item key, optionally restoring selections from the
 * snapshot. It later routes configurations chosen elsewhere into those tables and checks that at
 * least one table is checked. The composite's children are the shared state: updateControls and
 * validateControls walk them, so both need createControls to have run first and set the composite.
 */
package com.intel.graphics.ced.wizard.pages;

import com.intel.graphics.ced.wizard.PackageWizard;
import com.intel.graphics.ced.wizard.controls.EFIControl;
import com.intel.graphics.managers.CEDSnapshotManager;
import com.intel.graphics.managers.ConfigSelections;
import com.intel.wizards.base.AbstractWizardPage;
import com.intel.wizards.base.Status;
import com.intel.wizards.dom.KeyParsingException;
import com.intel.wizards.xml.Item;
import com.intel.wizards.xml.Items;

import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class EfiGenPage extends AbstractWizardPage {

	/**
	 * Holds only the most recently created control; each branch below overwrites it, and the
	 * tables themselves are reached through the composite's children.
	 */
	private EFIControl efiControl;
	private Composite composite;
	/**
	 * Kept to look up this page's snapshot-enabled keys and saved entries.
	 */
	private String pageName;

	public EfiGenPage(String pageName, String title, ImageDescriptor titleImage) {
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

		// Collects each distinct chipset name among the configurations, keeping only US15 and
		// Atom_E6xx; for example configurations on US15, US15 and Atom_E6xx give [US15, Atom_E6xx]
		// and lead to four tables: efi_fb_plb, efi_fb_tnc, efi_fb_tnc_clone and efi.
		for (ConfigSelections selections : configHash.values()) {
			String chipsetName = selections.getChipsetName();
			if (!chipsetValues.contains(chipsetName)
					&& (chipsetName.equals("US15") || chipsetName.equals("Atom_E6xx"))) {
				chipsetValues.add(chipsetName);
			}
		}

		// May be null; each block below checks for that before asking whether its key has snapshot
		// data.
		ArrayList<String> snapshotEnabledFields = ((PackageWizard) this
				.getWizard()).getItemTypeKeys(pageName);

		if (chipsetValues.contains("US15")) {
			efiControl = new EFIControl(this.getControlManager()
					.getControlObject("efi_fb_plb"), composite, configHash);
			// When the snapshot covers this key, the table gets the configuration ids stored by
			// the package page and the entries saved for this page, then is enabled.
			if (snapshotEnabledFields != null
					&& snapshotEnabledFields.contains("efi_fb_plb")) {
				efiControl
						.setConfigIds(((CEDSnapshotManager) this
								.getSnapshotManager()).getSelectionEntries(
								"configuration_labels", "PackagePage"));
				efiControl
						.snapshotEntriesExist(((CEDSnapshotManager) this
								.getSnapshotManager()).getSelectionEntries(
								"efi_fb_plb", pageName));
				efiControl.setTableEnabled();
			}
		}
		if (chipsetValues.contains("Atom_E6xx")) {
			efiControl = new EFIControl(this.getControlManager()
					.getControlObject("efi_fb_tnc"), composite, configHash);
			if (snapshotEnabledFields != null
					&& snapshotEnabledFields.contains("efi_fb_tnc")) {
				efiControl
						.setConfigIds(((CEDSnapshotManager) this
								.getSnapshotManager()).getSelectionEntries(
								"configuration_labels", "PackagePage"));
				efiControl
						.snapshotEntriesExist(((CEDSnapshotManager) this
								.getSnapshotManager()).getSelectionEntries(
								"efi_fb_tnc", pageName));
				efiControl.setTableEnabled();
			}

			// Atom_E6xx gets a second, clone table in addition to efi_fb_tnc.
			efiControl = new EFIControl(this.getControlManager()
					.getControlObject("efi_fb_tnc_clone"), composite,
					configHash);
			if (snapshotEnabledFields != null
					&& snapshotEnabledFields.contains("efi_fb_tnc_clone")) {
				efiControl
						.setConfigIds(((CEDSnapshotManager) this
								.getSnapshotManager()).getSelectionEntries(
								"configuration_labels", "PackagePage"));
				efiControl
						.snapshotEntriesExist(((CEDSnapshotManager) this
								.getSnapshotManager()).getSelectionEntries(
								"efi_fb_tnc_clone", pageName));
				efiControl.setTableEnabled();
			}

		}
		// The generic efi table is added when either chipset is present.
		if (chipsetValues.contains("US15") || chipsetValues.contains("Atom_E6xx")) {
			efiControl = new EFIControl(this.getControlManager()
					.getControlObject("efi"), composite, configHash);
			if (snapshotEnabledFields != null
					&& snapshotEnabledFields.contains("efi")) {
				efiControl
						.setConfigIds(((CEDSnapshotManager) this
								.getSnapshotManager()).getSelectionEntries(
								"configuration_labels", "PackagePage"));
				efiControl
						.snapshotEntriesExist(((CEDSnapshotManager) this
								.getSnapshotManager()).getSelectionEntries(
								"efi", pageName));
				efiControl.setTableEnabled();
			}

		}

		// End of top java Builder control.
		return composite;
	}

	/**
	 * Every child of the composite is cast to EFIControl, so any other kind of child would throw
	 * ClassCastException. Each table receives the selected items if its chipset is in the given
	 * list; tables whose chipset is absent are disabled.
	 */
	public void updateControls(final ArrayList<String> chipset,
			Items selectedItems) {
		Control[] kids = composite.getChildren();
		for (int i = 0; i < kids.length; i++) {
			final EFIControl control = (EFIControl) kids[i];

			if (chipset.contains("US15")
					&& control.getItemTypeKey().equals("efi_fb_plb")) {
				control.setSelectedConfigs(selectedItems);

			} else if (chipset.contains("Atom_E6xx")
					&& control.getItemTypeKey().equals("efi_fb_tnc")) {
				control.setSelectedConfigs(selectedItems);
			} else if ((chipset.contains("Atom_E6xx")
					&& control.getItemTypeKey().equals("efi_fb_tnc_clone"))) {
				
				// Only configurations in display mode "2" go to the clone table
				Item[] items = selectedItems.getItem();
				HashMap<String, ConfigSelections> configHash = ((PackageWizard) this
						.getWizard()).getConfigHash();
				Items tableSelection = new Items();
				for (int j = 0; j < selectedItems.getItemCount(); j++) {
					// Each item name is looked up directly, so every selected item must have an
					// entry in the config hash; e.g. of A in mode "1" and B in mode "2", only B is
					// added.
					ConfigSelections selections = configHash.get(items[j].getItem_name());
					if (selections.getDisplayMode().equals("2")) {
						tableSelection.addItem(items[j]);
					}
				}
				control.setSelectedConfigs(tableSelection);
				
			} else if ((chipset.contains("US15") || chipset
					.contains("Atom_E6xx"))
					&& control.getItemTypeKey().equals("efi")) {
				control.setSelectedConfigs(selectedItems);

			} else {
				control.setEFIControlEnabled(false);
			}
		}
	}

	/**
	 * Runs the superclass validation only when at least one table reports checked; otherwise
	 * returns an error status without running it.
	 */
	public Status validateControls() {
		boolean anyChecked  = false;
		Control[] kids = composite.getChildren();
		for (int i = 0; i < kids.length; i++) {
			final EFIControl control = (EFIControl) kids[i];
			if(control.checked()) {
				anyChecked = true;
			}
		}
		if(anyChecked) {
			return super.validateControls();
		}
		else {
			return new Status(IStatus.ERROR,
					"Select at least one Chipset to build EFI", null);
	
		}
	}
	
	/**
	 * The wizard decides the following page from its own page order.
	 */
	public IWizardPage getNextPage() {
		return ((PackageWizard) this.getWizard()).getNextPageInOrder(this);

	}

}
