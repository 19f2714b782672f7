package com.intel.wizards.base;

import com.intel.wizards.logger.WizardLogger;
import com.intel.wizards.managers.IControlManager;
import com.intel.wizards.managers.ISnapshotManager;
import com.intel.wizards.xml.Item_dependency;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Composite;
import org.osgi.framework.FrameworkUtil;

/**
 * A wizard whose pages are built from control definitions and filled from a snapshot. It holds the
 * snapshot manager, the control manager and the dependency tables of its pages' controls. When the
 * page controls exist it loads the snapshot, lets the subclass set its non-static controls, applies
 * the dependencies and validates every page.
 */
public abstract class AbstractViewWizard extends Wizard {

	/**
	 * Shared by all wizards and pages and loaded on the first readList. If loading fails, the
	 * error is logged and the empty Properties stays, so every list is empty and loading is not
	 * retried.
	 */
	private static Properties properties;

	/** Where the selections are loaded from and saved to. */
	protected ISnapshotManager snapshotManager;

	/** The target operating systems of this installation (properties/props.properties, target_os). */
	protected ArrayList<String> targ_osArrayList = readList("target_os");

	private IControlManager controlManager;
	private Hashtable<String, Item_dependency> itemTableRef;
	private Hashtable<String, Vector<DependentProperties>> depControlDetails;

	/**
	 * @param snapshotManager The snapshot manager
	 * @param controlManager The control manager the pages build their controls from
	 */
	public AbstractViewWizard(ISnapshotManager snapshotManager, IControlManager controlManager) {
		// Each top-level wizard gets its own empty dependency tables.
		this(snapshotManager, controlManager, new Hashtable<String, Item_dependency>(),
				new Hashtable<String, Vector<DependentProperties>>());
	}

	/**
	 * Package-private so that ChildWizard can pass in its launching wizard's tables, which both
	 * wizards then share.
	 */
	AbstractViewWizard(ISnapshotManager snapshotManager, IControlManager controlManager,
			Hashtable<String, Item_dependency> itemTableRef,
			Hashtable<String, Vector<DependentProperties>> depControlDetails) {
		this.snapshotManager = snapshotManager;
		this.controlManager = controlManager;
		this.itemTableRef = itemTableRef;
		this.depControlDetails = depControlDetails;
	}

	/**
	 * @return The snapshot manager
	 */
	public ISnapshotManager getSnapshotManager() {
		return snapshotManager;
	}

	/**
	 * @return The control manager
	 */
	public IControlManager getControlManager() {
		return controlManager;
	}

	/**
	 * @return The item_dependency last declared for each dependent control, by its item type key
	 */
	public Hashtable<String, Item_dependency> getItemTableRef() {
		return itemTableRef;
	}

	/**
	 * @return The rules deciding each dependent control, by its item type key
	 */
	public Hashtable<String, Vector<DependentProperties>> getDepControlDetails() {
		return depControlDetails;
	}

	/**
	 * Saves the selections of the pages' controls into the snapshot manager.
	 */
	public abstract void saveSelections();

	/**
	 * Sets the pages' controls from the snapshot.
	 * 
	 * @return false if no snapshot exists
	 */
	protected abstract boolean loadSnapshot();

	/**
	 * Sets the items of controls filled at run time; called after loadSnapshot. Does nothing here.
	 */
	protected void checkNonStaticControls() {
	}

	/**
	 * Creates the page controls, then loads the snapshot, sets the non-static controls, applies the
	 * dependencies and validates every page.
	 */
	public void createPageControls(Composite pageContainer) {
		// The pages create their controls first, and each control registers with its page as it is
		// made. Only then can the snapshot and the dependencies reach them.
		super.createPageControls(pageContainer);
		// The result is ignored: without a snapshot the controls keep their defaults, and
		// dependencies and validation still run.
		loadSnapshot();
		checkNonStaticControls();
		// Pages that are not AbstractWizardPage are skipped.
		for (IWizardPage page : getPages()) {
			if (page instanceof AbstractWizardPage) {
				((AbstractWizardPage) page).updateDependencies();
				((AbstractWizardPage) page).validatePage();
			}
		}
	}

	/**
	 * Reads a list of tokens separated by commas or spaces from properties/props.properties.
	 */
	static ArrayList<String> readList(String key) {
		if (properties == null) {
			properties = new Properties();
			// false: the path is opened as given, with no $nl$-style argument substitution.
			try (InputStream in = FileLocator.openStream(FrameworkUtil.getBundle(AbstractViewWizard.class),
					new Path("properties/props.properties"), false)) {
				properties.load(in);
			} catch (IOException e) {
				WizardLogger.writeLogMessage(1, e);
			}
		}
		ArrayList<String> list = new ArrayList<String>();
		// Splits on runs of commas and whitespace, so "a, b  c" gives [a, b, c]. A leading
		// separator or a missing key yields an empty token, which the check below drops.
		for (String token : properties.getProperty(key, "").split("[,\\s]+")) {
			if (token.length() > 0) {
				list.add(token);
			}
		}
		return list;
	}
}
