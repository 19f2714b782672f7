package com.intel.wizards.base;

import com.intel.wizards.managers.IControlManager;
import com.intel.wizards.managers.ISnapshotManager;
import com.intel.wizards.xml.Item_dependency;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A wizard opened from a page of another wizard. It shares that wizard's managers and dependency
 * tables and keeps the name of the page that launched it.
 */
public abstract class ChildWizard extends AbstractViewWizard {

	private String launchPageName;
	/**
	 * False by default, so the launching page's rules are ignored until this is set.
	 */
	private boolean launchPageUsedForDependancy;

	/**
	 * @param snapshotManager The launching wizard's snapshot manager
	 * @param controlManager The launching wizard's control manager
	 * @param itemDependencies The launching wizard's getItemTableRef()
	 * @param dependentProperties The launching wizard's getDepControlDetails()
	 * @param launchPageName The name of the launching page
	 */
	public ChildWizard(ISnapshotManager snapshotManager, IControlManager controlManager,
			Hashtable<String, Item_dependency> itemDependencies,
			Hashtable<String, Vector<DependentProperties>> dependentProperties, String launchPageName) {
		// The tables are passed on as they are, so rules registered in either wizard are seen by
		// both.
		super(snapshotManager, controlManager, itemDependencies, dependentProperties);
		this.launchPageName = launchPageName;
	}

	/**
	 * @param used true if the controls of the launching page decide the dependencies of this
	 *            wizard's controls as well
	 */
	protected void setLaunchPageUsedForDependancy(boolean used) {
		launchPageUsedForDependancy = used;
	}

	/**
	 * @return The name of the launching page
	 */
	protected String getLaunchPageName() {
		return launchPageName;
	}

	/**
	 * @return The launching page's name if it takes part in the dependencies, else null
	 */
	String getDependencyPageName() {
		// No page name equals null, so with null only this wizard's own page rules apply in
		// updateDependent.
		return launchPageUsedForDependancy ? launchPageName : null;
	}
}
