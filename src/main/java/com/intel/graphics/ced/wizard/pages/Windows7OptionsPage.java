/*
 * Builds a page holding one hardware-acceleration check box, created from the wes7_hwa key in a
 * composite that uses a FormLayout.
 */
package com.intel.graphics.ced.wizard.pages;

import com.intel.graphics.managers.ConfigSelections;
import com.intel.wizards.base.AbstractWizardPage;
import com.intel.wizards.controls.CheckControl;
import com.intel.wizards.dom.KeyParsingException;

import java.util.HashMap;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;

/**
 *
 *         Configuration Wizard Windows7Options Page
 */
public class Windows7OptionsPage extends AbstractWizardPage {
    
    CheckControl supportWPFHWAControl;
    HashMap<String,ConfigSelections>configHash;
  
    public Windows7OptionsPage (String pageName, String title, ImageDescriptor titleImage, String chipset)
    {
        super(pageName, title, titleImage);
    }

    public Composite createControls(Composite parent) throws KeyParsingException
    { 	
    	Composite combinedWindowsOptionsComposite = new Composite(parent, SWT.NONE); 
		FormLayout combinedWindowsOptionsLayout = new FormLayout();
		combinedWindowsOptionsComposite.setLayout(combinedWindowsOptionsLayout);

        this.supportWPFHWAControl = new CheckControl(getControlManager().getControlObject("wes7_hwa"), combinedWindowsOptionsComposite);
		FormData supportWPFHWAData = new FormData();
		// The FormData has no attachments, so FormLayout puts the check box at the composite's
		// top-left corner at its preferred size.
		supportWPFHWAControl.setLayoutData(supportWPFHWAData);
        
        return combinedWindowsOptionsComposite;
    }
}
