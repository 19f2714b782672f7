package com.intel.graphics.navigator;

import com.intel.graphics.ced.ICedDataIds;
import com.intel.navigator.base.TreeObject;
import com.intel.navigator.base.TreeParent;

import java.io.File;

import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

/**
 * Class TreeDropAdapter. Class for handling the Drag and Drop of files to the FileViewer navigation tree.
 */
public class TreeDropAdapter extends ViewerDropAdapter
{
	/**
	 * The File Viewer Tree.
	 */
	private FileViewer treeViewer;
	
	/**
	 * The parent component.
	 */
	private Shell parent;

	/**
	 * A strings components.
	 */
	private static final String FILE = " file.";
	private static final String IS_NOT_A = " was not moved. It is not a ";
	
	/**
	 * Constructor.
	 * @param viewer The tree the file or directory is dropped onto.
	 * @param parent The shell used for warning dialogs.
	 */
	public TreeDropAdapter(FileViewer viewer, Shell parent) {
		super(viewer);
		this.treeViewer = viewer;
		this.parent = parent;
	}
	
	/**
	 * Method performDrop.
	 * 
	 * Action to be performed after DropEvent is fired.
	 * @param data The data being dragged for the drop.
	 * @return boolean true if drop was successful. false if drop was not successful.
	 */
	public boolean performDrop(Object data) {
		
		// The cast assumes every tree element is a TreeObject. A drop on empty space gives a null
		// target, which falls through to the viewer input below.
		TreeObject target = (TreeObject) getCurrentTarget();
		TreeParent to;
		String mainLoc="";
		
		// Determine if the target was a leaf or a parent.
		if ((target != null) && (target instanceof TreeParent))
		{
			to = (TreeParent) target;
		}
		
		else {
			
			// Drops onto a leaf or onto empty space go into the node that is the tree's input.
			to = (TreeParent)treeViewer.getInput();
		}
		
		mainLoc = to.getName();
		
		// Drop into the root.
		if(mainLoc.equals("root")){
			
			// Nothing may be dropped directly on the root node, so the drop is refused.
			return false;
		}
		
		TreeParent parent = to;
		String finalDest=mainLoc;
		
		// Build the path of the target below the root.
		while(!parent.getParent().getName().equals("root")){
			
			// Walks up until the node just below "root", prefixing each ancestor. For example, b
			// under a under installation gives "installation/a/b", and parent ends as the
			// installation node.
			parent = parent.getParent();
			finalDest = parent.getName()+File.separator+finalDest;
			
		}
		
		// validateDrop admits only FileTransfer data, so this is the array of dropped path
		// strings.
		String[] files = (String[]) data;
		
		// Check if any files actually set for transport.
		if (files == null){
			
			return false;
		}
		
		// Go through each file.
		for (int i = 0; i < files.length; i++){
			
			File sourceFile = new File(files[i]);
			File dest = null;
			
			// Determine type of file to be moved.
			if(mainLoc.equals("configuration")){
				
				// This is a substring test, so "x.cnfg.bak" also passes. The first rejected file
				// ends the drop, and files moved earlier in the loop stay moved.
				if(!sourceFile.getName().contains(".cnfg")){
					
					MessageBox box = new MessageBox(this.parent, SWT.ICON_WORKING | SWT.OK);
				    box.setMessage(sourceFile.getName() + IS_NOT_A + "configuration" + FILE);
				    box.open();
				    return false;
					
				}
				
				// No separator is inserted; the file name is appended directly to CONFIG_PATH.
				dest = new File(ICedDataIds.CONFIG_PATH + sourceFile.getName());
			} 
			
			else if(mainLoc.equals("package")){
				
				if(!sourceFile.getName().contains(".pkg")){
					
					MessageBox box = new MessageBox(this.parent, SWT.ICON_WORKING | SWT.OK);
				    box.setMessage(sourceFile.getName() + IS_NOT_A + "package" + FILE);
				    box.open();
				    return false;
					
				}
				
				dest = new File(ICedDataIds.PACKAGE_PATH + sourceFile.getName());
			} 
			
			else if(mainLoc.equals("installation")){
				
				// Installation files are accepted with any name.
				dest = new File(ICedDataIds.INSTALL_PATH + sourceFile.getName());
			} 
			
			else if(mainLoc.equals("dtd")){
				
				if(!sourceFile.getName().contains(".dtd")){
					
					MessageBox box = new MessageBox(this.parent, SWT.ICON_WORKING | SWT.OK);
				    box.setMessage(sourceFile.getName() + IS_NOT_A + "dtd" + FILE);
				    box.open();
				    return false;
					
				}
				
				dest = new File(ICedDataIds.DTD_PATH + sourceFile.getName());
			} 
			
			else if(mainLoc.equals("documentation")){
				
				dest = new File(ICedDataIds.DOC_PATH + sourceFile.getName());
			}
			
			else if( parent.getName().equals("installation")){
				// Handles folders nested under installation. parent is the top-level node the loop
				// stopped at, and finalDest is the path built from it.
				dest = new File(ICedDataIds.ROOT_PATH + finalDest+File.separator+sourceFile.getName());
			}
			
			// Folders nested under the other top-level folders take no drops.
			else{
				return false;
			}
			
			// Don't bother changing if moving to same location
			if(sourceFile.getPath().equals(dest.getPath())){
				
				// Dropping a file onto its own location ends the whole drop as unsuccessful.
				return false;
			}
			
			// File already exists.
			if(dest.exists()) {
				
				// Open up dialog
				int answer = SWT.NO;
				// The overwrite question uses the tree's shell, not the warning shell given to the
				// constructor.
				MessageBox msg = new MessageBox(treeViewer.getTree().getShell(), SWT.ICON_QUESTION | SWT.YES | SWT.NO);
				StringBuilder message = new StringBuilder();
				message.append("The file '");
				message.append(dest.getName());
				message.append("' already exists. Do you want to overwrite?");
				msg.setMessage(message.toString());
				answer = msg.open();
				
				// Should overwrite.
				if(answer != SWT.NO)
				{
					// Set the soon-to-be old file aside; it is deleted once the move is done and
					// put back if the move fails.
					String replaceName = dest.getAbsolutePath();
					// Any answer except No overwrites, and the drop goes on with the next file.
					File old = new File(dest.getParentFile(), "." + dest.getName() + ".old");
					dest.renameTo(old);
					if(!sourceFile.renameTo(new File(replaceName))){ // Do transport operation
						old.renameTo(dest);
						return false;
					}
					old.delete(); // Remove old file.
					treeViewer.refresh(); // Refresh the viewer for changes.
					
					continue;
				}
				
				else{
					return false;
				}
				
				
			}
			
			// Perform the drop.
			// Move directory
			if(sourceFile.isDirectory()){
				// mkdir makes sure dest exists as a directory; it has no effect if the rename
				// already created it.
				if(!sourceFile.renameTo(dest)){
					return false;
				}
				dest.mkdir();
				// The new node is added to the target so the tree shows it without rereading the
				// disk.
				to.addChild(new TreeParent(dest));
				
			} 
			
			// Move file.
			else{
				if(!sourceFile.renameTo(dest)){
					return false;
				}
				to.addChild(new TreeObject(dest.getName()));
			}
		}
		
		//Refresh the viewer.
		treeViewer.refresh();
		
		return true;
	}
	
	/**
	 * Validate the Drop operation by checking the transfer type.
	 * @param target Location of the drop operation.
	 * @param operation The SWT operation performed.
	 * @param transferType The type of file begin transported.
	 * @return boolean true if drop operation is allowed. false if drop operation is not allowed.
	 */
	public boolean validateDrop(Object target, int operation, TransferData transferType) {
		
		// Only allow file transfers.
		if(!FileTransfer.getInstance().isSupportedType(transferType)){
			// Rejecting other transfer types keeps the String[] cast in performDrop valid.
			return false;
		}
		
		return true;
	}
}
