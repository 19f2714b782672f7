package com.intel.wizards.base;

import com.intel.wizards.base.controls.AbstractControl;
import com.intel.wizards.dom.KeyNotFoundException;
import com.intel.wizards.dom.KeyParsingException;
import com.intel.wizards.logger.WizardLogger;
import com.intel.wizards.managers.IControlManager;
import com.intel.wizards.managers.ISnapshotManager;
import com.intel.wizards.xml.Item_dependency;
import com.intel.wizards.xml.Items;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

/**
 * A wizard page built from control definitions. The subclass creates its controls in
 * createControls; each control registers with the page by its item type key as it is made, and the
 * page listens to its validation and dependency events and validates the controls into the page
 * message.
 */
public abstract class AbstractWizardPage extends WizardPage {

	/** The target operating systems (properties/props.properties, target_os). */
	protected ArrayList<String> osArrayList = AbstractViewWizard.readList("target_os");

	/** The allowed platform_chipset item ids (properties/props.properties, chipset). */
	protected ArrayList<String> chipsetArrayList = AbstractViewWizard.readList("chipset");

	/**
	 * Set only while a page's createControls runs, so controlCreated knows which page a new
	 * control belongs to.
	 */
	private static AbstractWizardPage creatingPage;

	private HashMap<String, AbstractControl> controlMap = new HashMap<String, AbstractControl>();
	private boolean pageIncluded = true;
	private String helpContextId;

	/**
	 * @param pageName The page name, also the scope of its saved selections
	 * @param title The page title
	 * @param titleImage The title image, or null
	 */
	public AbstractWizardPage(String pageName, String title, ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
	}

	/**
	 * Creates the page's controls.
	 * 
	 * @param parent The page container
	 * @return The top composite of the page
	 * @throws KeyParsingException if a control definition cannot be had
	 */
	public abstract Composite createControls(Composite parent) throws KeyParsingException;

	/**
	 * Creates the controls in a scrolled area of the page size; every control made meanwhile
	 * registers with this page.
	 */
	public void createControl(Composite parent) {
		// Saves the outer page so that a page created during another page's createControls hands
		// registration back afterwards.
		AbstractWizardPage outerPage = creatingPage;
		creatingPage = this;
		ScrolledComposite scrolled = new ScrolledComposite(parent, SWT.V_SCROLL | SWT.H_SCROLL);
		Composite top;
		try {
			top = createControls(scrolled);
		} catch (KeyParsingException e) {
			// On a failed definition the page still opens with an empty composite. Controls made
			// before the failure stay registered.
			WizardLogger.writeLogMessage(1, e);
			top = new Composite(scrolled, SWT.NONE);
		} finally {
			// Restored even when createControls throws an unchecked exception.
			creatingPage = outerPage;
		}
		scrolled.setContent(top);
		scrolled.setExpandHorizontal(true);
		scrolled.setExpandVertical(true);
		// The content's preferred size is the minimum, so scrollbars appear when the page is
		// smaller.
		scrolled.setMinSize(top.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		setControl(scrolled);
		// Only takes effect if setHelpContext was called before the control was created.
		if (helpContextId != null) {
			PlatformUI.getWorkbench().getHelpSystem().setHelp(scrolled, helpContextId);
		}
	}

	/**
	 * Registers a new control with the page whose createControls is running, if any.
	 * 
	 * @param control The new control
	 */
	public static void controlCreated(AbstractControl control) {
		// Controls made outside any createControl register with no page.
		if (creatingPage != null) {
			creatingPage.addToControlDependancyList(control);
		}
	}

	/**
	 * Registers a control under its item type key until it is disposed: it is saved, loaded and
	 * validated with the page, and its items' dependencies are applied.
	 * 
	 * @param control The control
	 */
	protected void addToControlDependancyList(AbstractControl control) {
		// Registering the same control twice is ignored so its listeners are not added again. A
		// different control under the same key replaces the earlier one.
		if (controlMap.get(control.getItemTypeKey()) == control) {
			return;
		}
		controlMap.put(control.getItemTypeKey(), control);
		// The two-argument remove drops only this control, not a later one registered under the
		// same key.
		control.addListener(SWT.Dispose, e -> controlMap.remove(control.getItemTypeKey(), control));
		control.addListener(AbstractControl.VALIDATION_EVENT, e -> validatePage());
		control.addListener(AbstractControl.DEPENDENCY_EVENT, e -> {
			// Dependents are updated before validation, because the enabled state decides which
			// controls are validated.
			updateDependents(control);
			validatePage();
		});
		// The page must already belong to an AbstractViewWizard when its controls are created.
		AbstractViewWizard wizard = (AbstractViewWizard) getWizard();
		Items items = control.getControlItems();
		for (int i = 0; items != null && i < items.getItemCount(); i++) {
			for (Item_dependency dependency : items.getItem(i).getItem_dependency()) {
				// A later declaration for the same key overwrites an earlier one.
				wizard.getItemTableRef().put(dependency.getItem_type_key(), dependency);
				// Rules accumulate per dependent key in the wizard's shared table, and a
				// re-created control adds new ones. Rules of disposed controls are pruned in
				// updateDependent.
				wizard.getDepControlDetails().computeIfAbsent(dependency.getItem_type_key(), k -> new Vector<>())
						.add(new DependentProperties(control, getName(), items.getItem(i).getItem_name(), dependency));
			}
		}
	}

	private void updateDependents(AbstractControl control) {
		Items items = control.getControlItems();
		for (int i = 0; items != null && i < items.getItemCount(); i++) {
			for (Item_dependency dependency : items.getItem(i).getItem_dependency()) {
				updateDependent(dependency.getItem_type_key());
			}
		}
	}

	/**
	 * Applies the dependencies to every control of the page.
	 */
	void updateDependencies() {
		for (String key : controlMap.keySet()) {
			updateDependent(key);
		}
	}

	/**
	 * Enables or disables the control under key from the rules of this page (and of the launching
	 * page, for a child wizard that uses it): a rule whose item is selected wins over the others.
	 */
	private void updateDependent(String key) {
		AbstractControl dependent = controlMap.get(key);
		Vector<DependentProperties> rules = ((AbstractViewWizard) getWizard()).getDepControlDetails().get(key);
		// Nothing to do if the dependent is not on this page or no rule names it.
		if (dependent == null || rules == null) {
			return;
		}
		// Prunes, from the shared table, the rules whose deciding control is disposed.
		rules.removeIf(rule -> rule.control.isDisposed());
		// In a child wizard, rules from the launching page count only when getDependencyPageName
		// returns it.
		String launchPage = getWizard() instanceof ChildWizard ? ((ChildWizard) getWizard()).getDependencyPageName() : null;
		Boolean bySelected = null;
		Boolean byOthers = null;
		for (DependentProperties rule : rules) {
			if (rule.pageName.equals(getName()) || rule.pageName.equals(launchPage)) {
				boolean selected = rule.isItemSelected();
				// For action "enable", a selected item enables and an unselected one disables. Any
				// other action, compared case-sensitively, does the reverse.
				Boolean enable = selected == "enable".equals(rule.dependency.getAction());
				// Within each group the last rule wins, and a selected rule beats every unselected
				// one. Example: "enable" on an unselected x gives false, "enable" on a selected y
				// gives true, and the result is true.
				if (selected) {
					bySelected = enable;
				} else {
					byOthers = enable;
				}
			}
		}
		// Without an applicable rule the enabled state is left as it is.
		if (bySelected != null || byOthers != null) {
			dependent.setEnabled(bySelected != null ? bySelected : byOthers);
		}
	}

	/**
	 * @return The wizard's control manager
	 */
	public IControlManager getControlManager() {
		return ((AbstractViewWizard) getWizard()).getControlManager();
	}

	/**
	 * @return The wizard's snapshot manager
	 */
	public ISnapshotManager getSnapshotManager() {
		return ((AbstractViewWizard) getWizard()).getSnapshotManager();
	}

	/**
	 * @param itemTypeKey The item type key
	 * @return The control registered under the key
	 * @throws KeyNotFoundException if the page has no such control
	 */
	public AbstractControl getControlByItemType(String itemTypeKey) throws KeyNotFoundException {
		// controlExists tests for a key without the exception.
		AbstractControl control = controlMap.get(itemTypeKey);
		if (control == null) {
			throw new KeyNotFoundException(itemTypeKey + " is not a control of page " + getName());
		}
		return control;
	}

	/**
	 * @return The page's controls by item type key
	 */
	public HashMap<String, AbstractControl> getControlMap() {
		// The live map, not a copy.
		return controlMap;
	}

	/**
	 * @param itemTypeKey The item type key
	 * @return true if the page has a control under the key
	 */
	public boolean controlExists(String itemTypeKey) {
		return controlMap.containsKey(itemTypeKey);
	}

	/**
	 * @param pageIncluded false if the page is left out of the current page order
	 */
	public void setPageIncluded(boolean pageIncluded) {
		this.pageIncluded = pageIncluded;
	}

	/**
	 * @return false if the page is left out of the current page order; true at first
	 */
	public boolean isPageIncluded() {
		return pageIncluded;
	}

	/**
	 * Validates the controls, shows the result as the page message and completes the page unless
	 * the result is an error.
	 */
	public void validatePage() {
		Status status = validateControls();
		updateMessage(status);
		// Warnings and info messages still let the page complete.
		setPageComplete(status.getSeverity() != IStatus.ERROR);
	}

	/**
	 * Validates every enabled control, and every disabled one that is required when disabled.
	 * 
	 * @return The most severe status found, or Status.STATUS_OK itself
	 */
	public Status validateControls() {
		// The comparison is strictly greater, so among equally severe statuses the first found
		// wins, and HashMap order decides which is first.
		Status result = Status.STATUS_OK;
		for (AbstractControl control : controlMap.values()) {
			// Disabled controls are skipped unless they are required when disabled.
			if (control.getEnabled() || control.isRequiredWhenDisabled()) {
				Status status = control.validateControl();
				if (status.getSeverity() > result.getSeverity()) {
					result = status;
				}
			}
		}
		return result;
	}

	/**
	 * Shows the status message with the message type of its severity.
	 * 
	 * @param status The status
	 */
	protected void updateMessage(Status status) {
		// Any severity other than error, warning or info is shown with no message type.
		int type = IMessageProvider.NONE;
		if (status.getSeverity() == IStatus.ERROR) {
			type = IMessageProvider.ERROR;
		} else if (status.getSeverity() == IStatus.WARNING) {
			type = IMessageProvider.WARNING;
		} else if (status.getSeverity() == IStatus.INFO) {
			type = IMessageProvider.INFORMATION;
		}
		setMessage(status.getMessage(), type);
	}

	/**
	 * @param helpContextId The help context id shown for the page (F1)
	 */
	public void setHelpContext(String helpContextId) {
		this.helpContextId = helpContextId;
	}
}
