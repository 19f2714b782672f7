/*
 * Builds a single-column page of seven edit controls for overlay color correction: red, green and
 * blue gamma, brightness, contrast, saturation and hue. Each control is bound to a control object
 * that the control manager looks up by key. The chipset given to the constructor is used only in
 * createControls, to decide whether the hue control stays enabled.
 */
package com.intel.graphics.ced.wizard.pages;

import com.intel.wizards.base.AbstractWizardPage;
import com.intel.wizards.controls.EditControl;
import com.intel.wizards.dom.KeyParsingException;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * The Overlay Color Page Class.
 */
public class OverlayColorPage extends AbstractWizardPage
{
	/**
	 * Filled only by createControls, so they are null until the page's controls have been created.
	 */
	EditControl	gammar;
	EditControl	gammag;
	EditControl	gammab;
	EditControl	brightness;
	EditControl	contrast;
	EditControl	saturation;
	EditControl	hue;
    
    private String chipset;

    /**
     * Overlay Color Page.
     * @param pageName The page name
     * @param title The title
     * @param titleImage The title image
     * @param chipset Chipset being included
     */
	public OverlayColorPage(String pageName,
		String title,
		ImageDescriptor titleImage,
        String chipset)
	{
		super(pageName, title, titleImage);
        this.chipset = chipset;
		
	}

	/**
	 * Creates the page controls.
	 * @param parent The parent composite
	 * @return Composite of created controls
	 */
	public Composite createControls(Composite parent) throws KeyParsingException
	{
		// SWT.NULL gives the composite no style bits; the one-column GridLayout stacks the seven
		// controls vertically in creation order.
		Composite composite = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		composite.setLayout(layout);

		gammar = new EditControl(
	        this.getControlManager().getControlObject("overlay_gamma_correctionr"),
	        composite);

		gammag = new EditControl(
	        this.getControlManager().getControlObject("overlay_gamma_correctiong"),
	        composite);

		gammab = new EditControl(
	        this.getControlManager().getControlObject("overlay_gamma_correctionb"),
	        composite);

		brightness = new EditControl(
	        this.getControlManager().getControlObject("overlay_brightness_correction"),
	        composite);

		contrast = new EditControl(
	        this.getControlManager().getControlObject("overlay_contrast_correction"),
	        composite);

		saturation = new EditControl(
	        this.getControlManager().getControlObject("overlay_saturation_correction"),
	        composite);

		hue = new EditControl(
	        this.getControlManager().getControlObject("overlay_hue_correction"),
	        composite);
        // Hue stays enabled only when the chipset exactly equals this one literal; any other value
        // disables it. chipset must be non-null here, because equals is called on it.
        if(!chipset.equals("Intel(R) Atom(TM) Processor E6xx")){
            hue.setEnabled(false);
        }
		return composite;
	}

}
