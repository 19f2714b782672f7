package com.intel.graphics.navigator;

import com.intel.graphics.actions.ConfigurationWizardLaunchAction;
import com.intel.graphics.actions.DtdWizardLaunchAction;
import com.intel.graphics.actions.InstallAction;
import com.intel.graphics.actions.PackageWizardLaunchAction;
import com.intel.graphics.ced.ICedDataIds;
import com.intel.navigator.actions.DeleteAction;
import com.intel.navigator.base.TreeObject;

import java.io.File;
import java.util.Iterator;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * A ContextMenu causes a menu to appear in the Navigator tree viewer when the
 * user right-clicks on a particular node. Clicking on a node will cause a menu
 * with options appropriate to that node to be displayed.
 * 
 */
public class ContextMenu {

	/** Action type **/
	protected static final String EDIT = "Edit";

	protected static final String COPY = "Copy";
	protected static final String COPY_EDIT = "Copy+Edit";
	protected static final String DELETE = "Delete";
	protected static final String NEW = "New";
	protected static final String NEW_PKG = "New Package";
	protected static final String NEW_CONFIG = "New Configuration";
	protected static final String GEN_INSTAL = "Generate Installation";

	private FileViewer treeViewer;
	private IWorkbenchWindow workbenchWindow;
	private File rootDir;
	private String ID;

	/**
	 * Constructor.
	 * 
	 * @param treeViewer The export navigator viewer.
	 * @param workbenchWindow The display in which label resources will be
	 * managed for this window.
	 * @param rootDir The root directory for the Navigator.
	 * @param ID The identifier for the current Navigation View.
	 */
	public ContextMenu(FileViewer treeViewer, IWorkbenchWindow workbenchWindow,
			File rootDir, String ID) {
		this.treeViewer = treeViewer;
		this.workbenchWindow = workbenchWindow;
		this.rootDir = rootDir;
		this.ID = ID;
	}

	/**
	 * Fills the context menu for the viewer. The actions are added to the
	 * menu appropriate to the type.
	 * @param manager The menu manager for the Navigator.
	 * @param labelProvider The provider of labels for the Navigator viewer.
	 */
	protected void fillContextMenu(IMenuManager manager,
			LabelProvider labelProvider) {
		// The "additions" group marker is added before any action, so other contributors have a
		// slot even when the selection yields no menu items.
		manager.add(new GroupMarker("additions"));

		IStructuredSelection selection = (IStructuredSelection) treeViewer
				.getSelection();
		// Only the first selected node decides the menu: every branch returns, so later nodes in a
		// multi-selection are never examined.
		for (Iterator<TreeObject> i = selection.iterator(); i.hasNext();) {
			TreeObject nav = i.next();
			String text = labelProvider.getText(nav);
			// Matching is on the label text shown in the viewer, not the node name, so changing
			// the label provider changes which menu appears.
			if (text.equalsIgnoreCase("configuration")) {
				createConfigMenu(manager);
				return;
			} else if (text.equalsIgnoreCase("package")) {
				createPackageMenu(manager);
				return;
			} else if (text.equalsIgnoreCase("dtd")) {
				createDTDMenu(manager);
				return;
			} else if (text.endsWith("installation")){
				createInstallationFileMenu(manager);
				return;
			} else if (text.endsWith(INavExtensions.CONFIG_EXT)
					| text.endsWith(INavExtensions.DTD_EXT)
					| text.endsWith(INavExtensions.PKG_EXT)) {
				// A resource file gets a menu only when its direct parent is one of the three
				// sections; in any other folder nothing beyond the group marker is added.
				if (nav.getParent().getName().equalsIgnoreCase("configuration")) {
					createConfigFileMenu(manager);
					return;
				} else if (nav.getParent().getName().equalsIgnoreCase("package")) {
					createPackageFileMenu(manager);
					return;
				} else if (nav.getParent().getName().equalsIgnoreCase("dtd")) {
					createDTDFileMenu(manager);
					return;
				}
			} else {
				// An unrecognised label ends the loop at once and leaves the menu with only the
				// group marker.
				return;
			}
		}
	}

	/**
	 * Creates an context menu appropriate for an installation file.
	 * @param manager The menu manager for the Navigator.
	 */
	private void createInstallationFileMenu(IMenuManager manager) {
		manager.add(new DeleteAction(DELETE, workbenchWindow, ID));
	}

	/**
	 * Creates the context menu for the DTD section of the Navigator tree.
	 * @param manager The menu manager for the Navigator.
	 */
	private void createDTDMenu(IMenuManager manager) {
		// A null file with mode 2 is used for "New", matching the other section menus; mode 1 is
		// used for Edit and mode 0 for Copy+Edit.
		DtdWizardLaunchAction action = new DtdWizardLaunchAction(NEW,
				workbenchWindow,null, 2);
		manager.add(action);
	}

	/**
	 * Creates the context menu for selection in the DTD section of the Navigator tree.
	 * @param manager The menu manager for the Navigator.
	 */
	private void createDTDFileMenu(IMenuManager manager) {
		// Index 0 assumes getSelectedFiles returned a non-null array; it returns null when the
		// selected file does not exist on disk, which would throw here.
		manager.add(new DtdWizardLaunchAction(EDIT, workbenchWindow, new File(
				treeViewer.getSelectedFiles(
						(IStructuredSelection) treeViewer.getSelection(),
						rootDir)[0]), 1));
		manager.add(new DtdWizardLaunchAction(COPY_EDIT, workbenchWindow, new File(
				treeViewer.getSelectedFiles(
						(IStructuredSelection) treeViewer.getSelection(),
						rootDir)[0]), 0));
		manager.add(new DeleteAction(DELETE, workbenchWindow, ID));
	}

	/**
	 * Creates the context menu for selection in the Package section of the Navigator tree.
	 * @param manager The menu manager for the Navigator.
	 */
	private void createPackageFileMenu(IMenuManager manager) {
		// Edit and Copy+Edit both act on the first selected file only, with modes 1 and 0 as in
		// the DTD and configuration menus.
		manager.add(new PackageWizardLaunchAction(EDIT, workbenchWindow,
				new File(treeViewer.getSelectedFiles(
						(IStructuredSelection) treeViewer.getSelection(),
						rootDir)[0]), 1));
		manager.add(new PackageWizardLaunchAction(COPY_EDIT, workbenchWindow,
				new File(treeViewer.getSelectedFiles(
						(IStructuredSelection) treeViewer.getSelection(),
						rootDir)[0]), 0));
		manager.add(new DeleteAction(DELETE, workbenchWindow, ID));
		// Only package files offer installation generation.
		manager.add(new InstallAction(GEN_INSTAL, workbenchWindow));
	}

	/**
	 * Creates the context menu for selection in the Configuration section of the Navigator tree.
	 * @param manager The menu manager for the Navigator.
	 */
	private void createConfigFileMenu(IMenuManager manager) {
		manager.add(new ConfigurationWizardLaunchAction(EDIT, workbenchWindow,
				new File(treeViewer.getSelectedFiles(
						(IStructuredSelection) treeViewer.getSelection(),
						rootDir)[0]),
						1));
		manager.add(new ConfigurationWizardLaunchAction(COPY_EDIT,
				workbenchWindow, new File(treeViewer.getSelectedFiles(
						(IStructuredSelection) treeViewer.getSelection(),
						rootDir)[0]),
						0));
		manager.add(new DeleteAction(DELETE, workbenchWindow, ID));
	}

	/**
	 * Creates the context menu for a Package in the Navigator tree.
	 * @param manager The menu manager for the Navigator.
	 */
	private void createPackageMenu(IMenuManager manager) {
		// New packages start from the default package path rather than the selected node.
		PackageWizardLaunchAction action = new PackageWizardLaunchAction(
				NEW_PKG,
				workbenchWindow,
				new File(ICedDataIds.DEFAULT_PKG_PATH),
				2);
		manager.add(action);

	}

	/**
	 * Creates the context menu for a Configuration in the Navigation tree.
	 * @param manager The menu manager for the Navigator.
	 */
	private void createConfigMenu(IMenuManager manager) {
		// New configurations start from the default configuration path rather than the selected
		// node.
		ConfigurationWizardLaunchAction action = new ConfigurationWizardLaunchAction(
				NEW_CONFIG,
				workbenchWindow,
				new File(ICedDataIds.DEFAULT_CONFIG_PATH),
				2);
		manager.add(action);
	}
}
