package com.intel.graphics.navigator;

import com.intel.graphics.ced.ICedDataIds;
import com.intel.navigator.base.TreeObject;
import com.intel.navigator.base.TreeParent;

import java.io.File;
import java.util.Iterator;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.FileTransfer;

/**
 * Listener for the start of and finishing of a drag operation. Uses file
 * transfer to transfer data such as the source File name and the
 * destination File name. It also assists in the "cut and paste" to move
 * the files along with their tree objects to another directory.
 * 
 * This implementation supports multiple file transfers.
 * 
 * 
 */
public class TreeDragListener extends DragSourceAdapter
{
	private FileViewer treeViewer;
	private File rootDir;

	/**
	 * Constructor.
	 * 
	 * @param viewer
	 */
	public TreeDragListener(final FileViewer viewer)
	{
		this.treeViewer = viewer;
		this.rootDir = new File(ICedDataIds.ROOT_PATH);
	}

	/**
	 * When a "move" operation has been done, then delete the original
	 * File(s) and remove the original TreeObjects.
	 */
	public void dragFinished(final DragSourceEvent event)
	{
		// The original is deleted only on a move, whether reported as DROP_MOVE or
		// DROP_TARGET_MOVE; a copy keeps it.
		if (!((event.detail == DND.DROP_MOVE) || (event.detail == DND.DROP_TARGET_MOVE)))
			return;

		for (Iterator<TreeObject> j = ((IStructuredSelection) treeViewer
				.getSelection()).iterator(); j.hasNext();)
		{
			TreeObject selectedNode = j.next();
			TreeParent selectedNodeParent = selectedNode.getParent();

			// The path is rebuilt from the names of the node and its ancestors below the root.
			String path = selectedNode.getName();
			for (TreeParent p = selectedNodeParent; p.getParent() != null; p = p.getParent())
				path = p.getName() + File.separator + path;
			File selectedFile = new File(rootDir, path);

			/*
			 * If the selected File is a directory, then delete all of the
			 * files in it.
			 */
			if (selectedFile.isDirectory())
			{
				File[] files = selectedFile.listFiles();
				for (int i = 0; i < files.length; i++)
				{
					// Only direct children are deleted; a non-empty subdirectory fails to delete,
					// and the directory itself stays.
					if (files[i].delete())
					{
						/*
						 * Remove all of TreeParent's previous children to reflect the deleted
						 * files.
						 */
						((TreeParent) selectedNode).removeChildren();
					}
				}
			}
			/* If the file no longer exists, then remove its tree node. */
			if (!selectedFile.exists())
			{
				selectedNodeParent.removeChild(selectedNode);
			}
			treeViewer.refresh();
		}
	}

	public void dragSetData(final DragSourceEvent event)
	{

		if (FileTransfer.getInstance().isSupportedType(event.dataType))
		{
			IStructuredSelection selection = (IStructuredSelection) treeViewer
					.getSelection();
			event.data = treeViewer.getSelectedFiles(selection, rootDir);
		}
	}

	/**
	 * Will not perform a drag operation unless there is something
	 * selected.
	 */
	public void dragStart(final DragSourceEvent event)
	{
		// The drag is refused for an empty selection or for a top-level folder, so the main
		// directories cannot be moved.
		event.doit = ((!treeViewer.getSelection().isEmpty()) && (!this.treeViewer
				.isAParentNode((IStructuredSelection) treeViewer.getSelection())));
	}
}
