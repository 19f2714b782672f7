package com.intel.graphics.navigator;

import com.intel.graphics.ced.ICedDataIds;
import com.intel.navigator.base.TreeObject;
import com.intel.navigator.base.TreeParent;
import com.intel.wizards.logger.WizardLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.widgets.MessageBox;

/**
 * An action to "paste", or copy, files from the clipboard into a certain spot
 * in the file system. This will play a role in both the context menu's "paste"
 * option and the global 'ctrl-v', or paste, action.
 * 
 * 
 */
public class PasteAction extends Action
{
	/* System clipboard and viewer. */
	protected Clipboard clipboard;
	protected TreeViewer treeViewer;

	/**
	 * Constructor for Paste Action.
	 * 
	 * @param viewer
	 *            the view that handles the 'paste'
	 * @param clip
	 *            the system clipboard
	 */
	public PasteAction(final TreeViewer viewer, final Clipboard clip)
	{
		super("Paste");
		this.treeViewer = viewer;
		this.clipboard = clip;
	}

	/**
	 * Copies the files on the clipboard into the selected directory.
	 */
	public void run()
	{
		IStructuredSelection selection = (IStructuredSelection) treeViewer
				.getSelection();
		// A file selection pastes into the file's parent folder and a folder selection pastes into
		// that folder.
		TreeParent destination = null;

		/* Figure out what's the destination node the user selected to paste to. */
		if (selection.getFirstElement() instanceof TreeParent)
		{
			destination = (TreeParent) selection.getFirstElement();
		} else if (selection.getFirstElement() instanceof TreeObject)
		{
			destination = ((TreeObject) selection.getFirstElement()).getParent();
		}
		// With nothing selected the destination is the root node, whose name "root" falls to the
		// error branch below.
		if (selection.getFirstElement() == null)
		{
			destination = (TreeParent) treeViewer.getInput();
		}

		String[] filePaths = (String[]) clipboard.getContents(FileTransfer
				.getInstance());

		/* Nothing to paste if there's nothing on the clipboard. */
		if (filePaths == null)
		{
			return; // No file paths, nothing to paste.
		}
		// Only the node's own name is checked, so a nested folder with any other name cannot be
		// pasted into.
		String destinationPath = destination.getName();

		for (int i = 0; i < filePaths.length; i++)
		{
			File sourceFile = new File(filePaths[i]);
			File newFile = null;

			if (destinationPath.equals("configuration"))
			{
				newFile = new File(ICedDataIds.CONFIG_PATH + sourceFile.getName());
			} else if (destinationPath.equals("package"))
			{
				newFile = new File(ICedDataIds.PACKAGE_PATH + sourceFile.getName());
			} else if (destinationPath.equals("installation"))
			{
				newFile = new File(ICedDataIds.INSTALL_PATH + sourceFile.getName());
			} else if (destinationPath.equals("dtd"))
			{
				newFile = new File(ICedDataIds.DTD_PATH + sourceFile.getName());
			}
			else if (destinationPath.equals("documentation"))
			{
				newFile = new File(ICedDataIds.DOC_PATH + sourceFile.getName());
			}else
			{
				MessageBox messageBox = new MessageBox(this.treeViewer.getTree()
						.getShell(), SWT.ICON_ERROR | SWT.OK);
				messageBox.setMessage("Cannot paste into the selected elements.");
				messageBox.open();
				return;
			}

			/*
			 * If the new file does not exist already, then paste it (copy the
			 * source file to the new location).
			 */
			if (!newFile.exists())
			{
				copy(sourceFile, newFile);
				// The new node is added by name only, without a backing File, and only when the
				// copy made the file (a folder is not copied).
				if (newFile.exists())
				{
					destination.addChild(new TreeObject(newFile.getName()));
				}
			} else
			{
				MessageBox messageBox = new MessageBox(this.treeViewer.getTree()
						.getShell(), SWT.YES | SWT.NO | SWT.ICON_QUESTION);
				messageBox.setMessage("The file '" + newFile.getName()
						+ "' already exists. Do you want to overwrite?");
				// Pasting a file onto itself is skipped even after "Yes", since opening the output
				// stream would truncate the source first.
				if (messageBox.open() == SWT.YES)
				{
					if (!sourceFile.equals(newFile))
					{
						copy(sourceFile, newFile);
					}
				}
			}
		}
		/* Refresh the viewer to reflect the new changes. */
		treeViewer.refresh();
	}

	/**
	 * Copies the whole contents from a source File to another.
	 * 
	 * @param source
	 *            the source file
	 * @param destination
	 *            the destination file
	 */
	public void copy(final File source, final File destination)
	{
		try (InputStream sourceStream = new FileInputStream(source);
				OutputStream destinationStream = new FileOutputStream(destination))
		{
			byte[] buffer = new byte[1024];
			int length;

			// read returns -1 at end of stream; a zero is not expected on a blocking file stream.
			while ((length = sourceStream.read(buffer)) > 0)
			{
				destinationStream.write(buffer, 0, length);
			}
		} catch (FileNotFoundException e)
		{
			WizardLogger.writeLogMessage(IStatus.INFO, e);
		} catch (IOException e)
		{
			WizardLogger.writeLogMessage(IStatus.INFO, e);
		}
	}
}
