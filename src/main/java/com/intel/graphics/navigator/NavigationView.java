package com.intel.graphics.navigator;

import com.intel.graphics.actions.ConfigurationWizardLaunchAction;
import com.intel.graphics.actions.DtdWizardLaunchAction;
import com.intel.graphics.actions.PackageWizardLaunchAction;
import com.intel.graphics.ced.ICedDataIds;
import com.intel.navigator.base.INavigationView;
import com.intel.navigator.base.NavContentProvider;
import com.intel.navigator.base.NavLabelProvider;
import com.intel.navigator.base.TreeObject;
import com.intel.navigator.base.TreeParent;
import com.intel.wizards.utilities.FileUtility;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.part.ViewPart;

/**
 * The primary view in the navigation perspective, which is a tree viewer. The
 * view provides a navigator of the CED. It will show the resources of a
 * project, such as CND file, etc in a tree view.
 * 
 * 
 */
public class NavigationView extends ViewPart implements INavigationView
{
	public static final String ID = "navigator.navigationView";
	private FileViewer treeViewer;
	private NavLabelProvider labelProvider;
	private NavContentProvider navContentProvider;

	/* Main child directories within the root directory. */
	private TreeParent config;
	private TreeParent packge;
	private TreeParent install;
	private TreeParent dtd;
	private TreeParent doc;
	private TreeParent root;
	private File rootDir;

	/* Clipboard for copying and pasting files. */
	private Clipboard clipboard;
	private CopyAction copy;
	private PasteAction paste;

	/* Menu specific. */
	private ContextMenu contextMenu;

	private ISelectionChangedListener selectionChangeListener;
	private IDoubleClickListener doubleClickListener;

	@Override
	public TreeObject createTree()
	{
		final String rootName = ICedDataIds.ROOT_PATH;

		// Child paths are built by plain concatenation, so ROOT_PATH must already end with a
		// separator; without it "configuration" would be glued onto the last directory name.
		String cfg = rootName + "configuration";
		String pkg = rootName + "package";
		String inst = rootName + "installation";
		String dtdString = rootName + "dtd";
		String docString = rootName + "documentation";

		this.rootDir = new File(rootName);
		// The root node is labelled "root" rather than backed by a file; getResourceNames and
		// setSelection look its children up by directory name, so the five children must keep
		// these names.
		root = new TreeParent("root");
		config = new TreeParent(new File(cfg));
		packge = new TreeParent(new File(pkg));
		install = new TreeParent(new File(inst));
		dtd = new TreeParent(new File(dtdString));
		doc = new TreeParent(new File(docString));

		// The order of addChild decides the order the five top-level folders appear in the tree.
		root.addChild(config);
		root.addChild(packge);
		root.addChild(install);
		root.addChild(dtd);
		root.addChild(doc);

		return root;
	}

	/**
	 * This is a callback that will allow us to create the viewer and initialize
	 * it.
	 */
	@Override
	public void createPartControl(final Composite parent)
	{
		int style = SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER;
		treeViewer = new FileViewer(parent, style);

		// Set content provider.
		labelProvider = new NavLabelProvider();
		navContentProvider = new NavContentProvider();
		treeViewer.setContentProvider(navContentProvider);
		treeViewer.setLabelProvider(labelProvider);
		// The input is the synthetic root node, so the five folders show as top-level items and
		// the root itself is never displayed.
		treeViewer.setInput(this.createTree());

		/* Add listeners for the tree viewer. */
		addListeners();

		/* Add context menu to the Eclipse navigation view. */
		contextMenu = new ContextMenu(treeViewer, getWorkbenchWindow(),
				rootDir, ID);
		initContextMenu();

		/* Clipboard to copy and paste files. */
		clipboard = new Clipboard(this.getSite().getShell().getDisplay());
		copy = new CopyAction(treeViewer, clipboard);
		paste = new PasteAction(treeViewer, clipboard);

		/* Enable drag and drop for navigation view. */
		int operation = DND.DROP_MOVE | DND.DROP_COPY;
		// Only FileTransfer is offered, so drags carry absolute path strings and can be exchanged
		// with the operating system's file manager.
		Transfer[] transfers = new Transfer[] { FileTransfer.getInstance() };
		treeViewer.addDragSupport(operation, transfers, new TreeDragListener(
				treeViewer));
		treeViewer.addDropSupport(operation, transfers,
				new TreeDropAdapter(treeViewer, this.getWorkbenchWindow()
						.getShell()));
	}

	/**
	 * Adds listeners to the tree viewer.
	 */
	private void addListeners()
	{
		// The listener fields are filled here before being registered, and dispose removes the
		// same instances, so these two calls must stay ahead of the add calls.
		addSelectionChangeListener();
		addDoubleClickListener();
		treeViewer.addSelectionChangedListener(selectionChangeListener);
		treeViewer.addDoubleClickListener(doubleClickListener);
		treeViewer.getControl().addKeyListener(addKeyAdapter());
	}

	/**
	 * @return a new Key Adapter with the specified keyReleased and keyPRessed
	 *         methods.
	 */
	private KeyAdapter addKeyAdapter()
	{
		return new KeyAdapter()
		{
			/*
			 * Performs some action when the key is pressed.
			 */
			@Override
			public void keyPressed(final KeyEvent event)
			{
				/*
				 * This action will be for the 'Delete' key. This will have the
				 * same effect as right clicking and selecting 'Delete' in the
				 * context menu.
				 */
				if (event.character == SWT.DEL)
				{
					removeSelected();
				}
			}

			/*
			 * Performs some action once the key is released.
			 */
			@Override
			public void keyReleased(final KeyEvent event)
			{
				/* This will check whether the user is pressing control-c or v. */
				if (event.stateMask == SWT.CTRL)
				{
					/*
					 * Copy the Tree Item that was selected underneath the Tree
					 * Viewer and place it on the system clipboard.
					 */
					if ((event.keyCode == 'c') || (event.keyCode == 'C'))
					{
						/* If the selection is a parent node, do not copy it. */
						if (!treeViewer.isAParentNode(getSelection()))
						{
							copy.run(treeViewer.getSelectedFiles(getSelection(),
									rootDir));
						}
					}
					/*
					 * Paste anything that's in the system clipboard into the
					 * window that the tree is currently on.
					 */
					else if ((event.keyCode == 'v') || (event.keyCode == 'V'))
					{
						paste.run();
					}
				}
			}
		};
	}

	/**
	 * Setup selection listener.
	 */
	private void addSelectionChangeListener()
	{
		selectionChangeListener = new ISelectionChangedListener()
		{
			@Override
			public void selectionChanged(final SelectionChangedEvent event)
			{
				if (event.getSelection().isEmpty())
				{
					return;
				} else
				{
					if (event.getSelection() instanceof IStructuredSelection)
					{
						// The label text is gathered into toShow but never used afterwards, so
						// this listener has no visible effect.
						IStructuredSelection sel = (IStructuredSelection) event
								.getSelection();
						StringBuffer toShow = new StringBuffer();
						for (Object file : sel)
						{
							toShow.append(labelProvider.getText(file));
							toShow.append(", ");
						}
					}
				}
			}
		};
	}

	/**
	 * Setup double-click listener.
	 */
	private void addDoubleClickListener()
	{
		doubleClickListener = new IDoubleClickListener()
		{
			public void doubleClick(final DoubleClickEvent event)
			{
				// Only the first selected file is acted on; with a multi-selection the rest are
				// ignored.
				File fileSelected = new File(treeViewer.getSelectedFiles(
						getSelection(), rootDir)[0]);
				String fileName = fileSelected.getName();

				/*
				 * First check if the file is a directory. If the node is
				 * expanded, collapse the tree.
				 */
				if (fileSelected.isDirectory())
				{
					if (fileName.equals("configuration"))
					{
						adjustTree(config);
					} else if (fileName.equals("package"))
					{
						adjustTree(packge);
					} else if (fileName.equals("installation"))
					{
						adjustTree(install);
					} else if (fileName.equals("dtd"))
					{
						adjustTree(dtd);
					} else if (fileSelected.getName().equals("documentation"))
					{
						adjustTree(doc);
					}
				}

				/*
				 * If the file is a normal file, then raise the execution
				 * dialog.
				 */
				if (fileSelected.isFile())
				{
					/*
					 * If the file is a '.cnfg', a '.dtd' file, or a '.pkg'
					 * file, launch the CED for it.
					 */
					if (fileName.endsWith(".cnfg") || fileName.endsWith(".dtd")
							|| fileName.endsWith(".pkg"))
					{
						// The top-level folder is read from the parent tree item, so a file nested
						// deeper than one level sees its own folder name and no editor is
						// launched.
						TreeItem item = treeViewer.getTree().getSelection()[0];
						String rootNodeName = item.getParentItem().getText();

						if (rootNodeName.equals("configuration"))
						{
							ConfigurationWizardLaunchAction launcher = new ConfigurationWizardLaunchAction(
									"Edit", getWorkbenchWindow(), fileSelected,
									1);

							launcher.run();
						}
						else if (rootNodeName.equals("package"))
						{
							PackageWizardLaunchAction launcher = new PackageWizardLaunchAction(
									"Edit", getWorkbenchWindow(), fileSelected,
									1);

							launcher.run();
						}
						else if (rootNodeName.equals("dtd"))
						{
							DtdWizardLaunchAction launcher = new DtdWizardLaunchAction(
									"Edit", getWorkbenchWindow(), fileSelected,
									1);

							launcher.run();
						}
					}
					/* If it is a text file, launch it in a default text editor. */
					else if (fileName.endsWith(".inf")
							|| fileName.endsWith(".x")
							|| fileName.endsWith(".reg")
							|| fileName.endsWith(".c")
							|| fileName.endsWith(".h")
							|| fileName.endsWith(".pd"))
					{
						// Uses whatever program the system associates with ".txt"; if no
						// association exists the result is null and the error dialog is shown.
						Program txtPrg = Program.findProgram("txt");

						if (txtPrg == null || !txtPrg.execute(fileSelected.getPath()))
						{
							launchErrorDialog("Could not launch text editor associated with "
									+ fileName);
						}
					}
					/* Else if it's any other file, launch it. */
					else
					{
						try
						{
							// Passes the path, as one argument, to the Windows shell so the file
							// opens with its associated program; this call is tied to Windows.
							String path = fileSelected.getAbsolutePath();
							Runtime.getRuntime().exec(new String[] { "rundll32",
									"SHELL32.DLL,ShellExec_RunDLL", path });
						} catch (IOException e)
						{
							launchErrorDialog("Could not launch program associated with "
									+ fileName);
						}
					}
				}
			}

			private void launchErrorDialog(String message)
			{
				MessageBox messageBox = new MessageBox(getSite().getShell(),
						SWT.ICON_WARNING | SWT.OK);
				messageBox.setMessage(message);
				messageBox.open();
			}
		};
	}

	/**
	 * Sets up the context menu.
	 */
	protected void initContextMenu()
	{
		MenuManager menuMgr = new MenuManager();
		// The menu is emptied before each showing and rebuilt by fillContextMenu, so items always
		// match the current selection.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener()
		{
			@Override
			public void menuAboutToShow(final IMenuManager manager)
			{
				contextMenu.fillContextMenu(manager, labelProvider);
			}
		});
		Menu menu = menuMgr.createContextMenu(treeViewer.getTree());
		treeViewer.getTree().setMenu(menu);
		// Registering the manager lets other plug-ins contribute entries to this menu.
		getSite().registerContextMenu(menuMgr, treeViewer);
	}

	protected IWorkbenchWindow getWorkbenchWindow()
	{
		return this.getSite().getWorkbenchWindow();
	}

	/**
	 * Passing the focus request to the viewer's control.
	 */
	@Override
	public void setFocus()
	{
		treeViewer.getControl().setFocus();
	}

	@Override
	public void dispose()
	{
		// Only the two JFace listeners are removed; the clipboard is not disposed here.
		treeViewer.removeDoubleClickListener(doubleClickListener);
		treeViewer.removeSelectionChangedListener(selectionChangeListener);
		treeViewer = null;
	}

	@Override
	public void refresh()
	{
		treeViewer.refresh();
	}

	@Override
	public void expandAll()
	{
		treeViewer.expandAll();
	}

	@Override
	public void expandOneLevel(final TreeParent node)
	{
		// Expands only one level, so a subfolder opens without its whole subtree.
		treeViewer.expandToLevel(node, 1);
	}

	@Override
	public void collapseOneLevel(final TreeParent node)
	{
		treeViewer.collapseToLevel(node, 1);
	}

	/**
	 * Expands or collapses the tree depending on the state of the tree. If it
	 * is collapsed, this method will expand the subtree specified by the node
	 * one level.
	 * 
	 * @param node
	 */
	@Override
	public void adjustTree(final TreeParent node)
	{
		if (this.isExpanded(node))
		{
			this.collapseOneLevel(node);
		} else
		{
			this.expandOneLevel(node);
		}
	}

	/**
	 * @param node
	 * @return true if the node is expanded, false if it is collapsed.
	 */
	@Override
	public boolean isExpanded(final TreeParent node)
	{
		return treeViewer.getExpandedState(node);
	}

	@Override
	public IStructuredSelection getSelection()
	{
		return (IStructuredSelection) treeViewer.getSelection();
	}

	/**
	 * @param parentResource
	 * @return file names within the directory specified by the parent resource.
	 */
	@Override
	public ArrayList<String> getResourceNames(final String parentResource)
	{
		ArrayList<String> resourceList = new ArrayList<String>();
		// parentResource must name one of the top-level folders; any other name yields null and
		// the next line fails.
		TreeParent rsrc = (TreeParent) root.getChild(parentResource);
		TreeObject[] children = rsrc.getChildren();

		for (int i = 0; i < children.length; i++)
		{
			String childName = children[i].getName();
			// Don't want to include other file types.
			if (childName.toLowerCase().endsWith(".cnfg")
					| childName.toLowerCase().endsWith(".dtd")
					| childName.toLowerCase().endsWith(".pkg"))
			{
				resourceList.add(childName);
			}
		}
		return resourceList;
	}

	/**
	 * Selects the tree object with the specified name.
	 * 
	 * @param objectName
	 *            the name of the object to select. This will be resource to
	 *            expand
	 * @param parentName
	 *            the name of the parent directory (ie configuration, package,
	 *            etc.
	 */
	@Override
	public void setSelection(final String objectName, final String parentName)
	{
		TreeParent parent = (TreeParent) root.getChild(parentName);
		TreeObject child = parent.getChild(objectName);
		IStructuredSelection selection = new StructuredSelection(child);
		// The true argument scrolls the tree so the selected item is visible.
		treeViewer.setSelection(selection, true);
	}

	@Override
	public void refreshFromFileSystem()
	{
		// Only entries directly under the root are walked at this level; the helpers recurse below
		// that. listFiles returns null if the root is missing.
		File[] directories = rootDir.listFiles();

		for (int i = 0; i < directories.length; i++)
		{
			// Missing nodes are added before orphans are pruned, so the tree ends up matching the
			// disk.
			refreshExistingFiles(directories[i], root);

			if (root.getChild(directories[i].getName()) instanceof TreeParent)
			{
				removeOrphanTreeObjects(directories[i], (TreeParent) root
						.getChild(directories[i].getName()));
			}

			/* Remove root directory's hidden (dot-prefixed) entries. */
			if (directories[i].getName().startsWith("."))
			{
				root.removeChild(root.getChild(directories[i].getName()));
			}
		}
		treeViewer.refresh();
	}

	/**
	 * Adds tree objects for existing files that are not yet in the tree.
	 * 
	 * @param directory
	 *            the file directory
	 * @param currentTreeParentNode
	 *            the tree object that represents the directory
	 */
	private void refreshExistingFiles(final File directory,
			final TreeParent currentTreeParentNode)
	{
		/*
		 * If directory is a actually a directory and it has been added to the
		 * tree already, then explore them for additional directories.
		 */
		if (directory.isDirectory())
		{
			// The cast assumes any node with a directory's name is a TreeParent; a plain
			// TreeObject with that name would throw.
			TreeParent newParentChild = (TreeParent) currentTreeParentNode
					.getChild(directory.getName());

			if (newParentChild != null)
			{
				File[] files = directory.listFiles();

				for (int i = 0; i < files.length; i++)
				{
					refreshExistingFiles(files[i], newParentChild);
				}
				// A directory already in the tree is recursed into; a newly added one is stored
				// without its contents.
				return;
			} else
			{
				currentTreeParentNode.addChild(new TreeParent(directory));
			}
		} else if (currentTreeParentNode.getChild(directory.getName()) == null)
		{
			currentTreeParentNode.addChild(new TreeObject(directory.getName()));
		}
	}

	/**
	 * Remove the Tree objects that no longer have a child file associated with
	 * them.
	 * 
	 * @param directory
	 *            the file directory
	 * @param treeParent
	 *            the tree object that represents the directory
	 */
	private void removeOrphanTreeObjects(final File directory,
			final TreeParent treeParent)
	{
		/*
		 * Remove any other objects reflected by the events in the file system.
		 */
		TreeObject[] children = treeParent.getChildren();

		// Iterates over a snapshot of the children, so removing items inside the loop does not
		// skip any.
		for (int i = 0; i < children.length; i++)
		{
			if (!containsFile(directory, children[i].getName()))
			{
				treeParent.removeChild(children[i]);
			}
		}
		/*
		 * For any directories in the treeParent list, recursively check them to
		 * see if they have files associated with them.
		 */
		File[] files = directory.listFiles();
		for (int i = 0; i < files.length; i++)
		{
			if (files[i].isDirectory())
			{
				// Assumes each subdirectory already has a TreeParent node; the earlier
				// refreshExistingFiles pass guarantees this for directories under the root.
				removeOrphanTreeObjects(files[i], (TreeParent) treeParent
						.getChild(files[i].getName()));
			}
		}
	}

	/**
	 * @param theFile
	 * @param fileName
	 * @return true if the directory theFile contains an entry named fileName.
	 */
	private boolean containsFile(final File theFile, final String fileName)
	{
		// Returns null when theFile is not a readable directory.
		String[] children = theFile.list();

		for (int i = 0; i < children.length; i++)
		{
			if (fileName.equals(children[i]))
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public void removeSelected()
	{
		if (this.getSelection().isEmpty())
			return;
		// The selection's toString is wrapped in brackets, for example "[a.cnfg, b.pkg]", and the
		// substring below strips them.
		String whatToRemove = this.getSelection().toString();

		/* Ask the user if they really want to remove the item first. */
		MessageBox dialog = new MessageBox(this.getWorkbenchWindow().getShell(),
				SWT.YES | SWT.NO | SWT.ICON_QUESTION);
		dialog.setMessage("Are you sure you want to delete '"
				+ whatToRemove.substring(1, whatToRemove.length() - 1) + "'?");

		/*
		 * If the user selects 'Yes', then delete the actual files from the file
		 * system.
		 */
		if (dialog.open() == SWT.YES)
		{
			File[] fileSelected = this.getSelectedFiles();
			for (int i = 0; i < fileSelected.length; i++)
			{
				FileUtility.recursiveDelete(fileSelected[i]);
			}
		}
		/*
		 * In either case, sync the tree with the file system.
		 */
		this.refreshFromFileSystem();
	}

	@Override
	public TreeParent getRoot()
	{
		return root;
	}

	@Override
	public File getRootDir()
	{
		return rootDir;
	}

	/**
	 * @return the files that are currently selected in the viewer.
	 */
	@Override
	public File[] getSelectedFiles()
	{
		String[] filePaths = treeViewer.getSelectedFiles(getSelection(),
				getRootDir());
		if (filePaths != null)
		{
			File[] files = new File[filePaths.length];
			for (int i = 0; i < filePaths.length; i++)
			{
				files[i] = new File(filePaths[i]);
			}
			return files;
		}
		// Null is passed through when the viewer has no paths for the selection.
		return null;
	}
}
