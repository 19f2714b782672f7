/*
 * Builds a wizard page of nine edit fields stacked in a one-column grid: gamma, brightness and
 * contrast correction, three keys each, suffixed r, g and b. Each field is bound to a control
 * object looked up by key in the page's control manager. The page keeps the fields in
 * package-visible members and returns the panel to its caller.
 */
package com.intel.graphics.ced.wizard.pages;

import com.intel.wizards.base.AbstractWizardPage;
import com.intel.wizards.controls.EditControl;
import com.intel.wizards.dom.KeyParsingException;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class AttributesColorPage extends AbstractWizardPage
{
	EditControl gammar;
	EditControl gammag;
	EditControl gammab;
	EditControl brightnessr;
	EditControl brightnessg;
	EditControl brightnessb;
	EditControl contrastr;
	EditControl contrastg;
	EditControl contrastb;
	
	public AttributesColorPage(String pageName, String title, ImageDescriptor titleImage) 
	{
		super(pageName, title, titleImage);
	}

	public Composite createControls(Composite parent) throws KeyParsingException 
	{
		Composite mainPanel=new Composite(parent, SWT.NONE);
		GridLayout gl=new GridLayout();	
		gl.numColumns=1;
		mainPanel.setLayout(gl);
		
		// Each control takes mainPanel as its parent, so creation order sets its row: the gamma
		// trio first, then brightness, then contrast. A KeyParsingException from any of these
		// lines ends createControls before a panel is returned.
		gammar=new EditControl(getControlManager().getControlObject("gamma_correctionr"), mainPanel);
		gammag=new EditControl(getControlManager().getControlObject("gamma_correctiong"), mainPanel);
		gammab=new EditControl(getControlManager().getControlObject("gamma_correctionb"), mainPanel);
		
		brightnessr=new EditControl(getControlManager().getControlObject("brightness_correctionr"), mainPanel);
		brightnessg=new EditControl(getControlManager().getControlObject("brightness_correctiong"), mainPanel);
		brightnessb=new EditControl(getControlManager().getControlObject("brightness_correctionb"), mainPanel);
		
		contrastr=new EditControl(getControlManager().getControlObject("contrast_correctionr"), mainPanel);
		contrastg=new EditControl(getControlManager().getControlObject("contrast_correctiong"), mainPanel);
		contrastb=new EditControl(getControlManager().getControlObject("contrast_correctionb"), mainPanel);
		
		return mainPanel;
	}
}
