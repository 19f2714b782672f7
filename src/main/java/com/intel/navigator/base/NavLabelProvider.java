package com.intel.navigator.base;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * Labels each Navigator node with its name and a folder or file image.
 */
public class NavLabelProvider extends LabelProvider {

	/** Returns the name of the node. */
	public String getText(Object element) {
		return ((TreeObject) element).getName();
	}

	/** Returns the shared folder or file image. */
	public Image getImage(Object element) {
		// Any TreeParent gets the folder image, even an empty one. These shared workbench images
		// must not be disposed here.
		return PlatformUI.getWorkbench().getSharedImages().getImage(element instanceof TreeParent
				? ISharedImages.IMG_OBJ_FOLDER : ISharedImages.IMG_OBJ_FILE);
	}
}
