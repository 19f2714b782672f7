package com.intel.graphics.ced.wizard.pages;

import com.intel.wizards.base.AbstractWizardPage;
import com.intel.wizards.controls.CheckControl;
import com.intel.wizards.dom.KeyParsingException;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Wizard page for the general WinCE 6.0 settings.
 */
public class GeneralWinCE60SettingsPage extends AbstractWizardPage
{
	/**
	 * Created in createControls and null before that.
	 */
	CheckControl	reuseStolenMemoryControl;
	
	/**
     * Creates a new wizard page.
     * 
     * @param pageName the name of the page.
     * @param title the title for this wizard page.
     * @param titleImage the image descriptor for the wizard.
     */
    public GeneralWinCE60SettingsPage(String pageName, String title,ImageDescriptor titleImage) 
    {
        super(pageName, title, titleImage);
    }

    /** {@inheritDoc} */
    public Composite createControls(Composite parent) throws KeyParsingException 
    {
        // A one-column grid holding a single check box. Its key, ce_stolen_memory, is the same one
        // the WEC7 page looks up.
        Composite container = new Composite(parent, SWT.NONE);
        GridLayout mainLayout = new GridLayout();		
        mainLayout.numColumns = 1;
        container.setLayout(mainLayout);        
        
        // add control 
        reuseStolenMemoryControl = new CheckControl(getControlManager().getControlObject("ce_stolen_memory"),container);
        
        return container;     
    }
}
