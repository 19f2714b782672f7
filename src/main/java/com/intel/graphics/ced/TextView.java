/*
 * Builds a read-only, scrollable overview page whose wording depends on the target_os value in the
 * plugin's props.properties. createPartControl reads that value once through getTargetOS. It then
 * builds two sentences by appending one entry per matched target and reshaping the commas into an
 * English list. Label and text pairs are laid out in a two-column grid inside a ScrolledComposite.
 */
package com.intel.graphics.ced;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.part.ViewPart;

/**
 * The TextView shows an overview of the CED and its terms.
 */
public class TextView extends ViewPart {

    /**
     * Perspective uses this ID to place the view and lock it.
     */
    public static final String ID = "ced.textView";
    
    public void createPartControl(Composite parent) {
    	String targetOS = getTargetOS();
    	// The scrolled composite shows textViewComposite, which is packed at the end to its
    	// preferred size so the scroll extent is known.
    	ScrolledComposite sc = new ScrolledComposite(parent,SWT.H_SCROLL| SWT.V_SCROLL);
   		Composite textViewComposite = new Composite(sc,SWT.NONE);
    	GridLayout layout = new GridLayout();
        // Rows that span both columns hold the overview, the help line and the closing label.
        // Every other row pairs a term label with its description.
        layout.numColumns = 2;
        textViewComposite.setLayout(layout);
    	
    	
    	Text overviewText = new Text(textViewComposite,SWT.MULTI|SWT.WRAP|SWT.READ_ONLY);
     	String overViewText="The "+
     		 "Intel\u00ae Embedded Media and Graphics Driver (EMGD) "+
     		 "Configuration Editor (CED) allows users to configure the multitude of "+
     		 "settings in EMGD and generate EMGD installations to be installed on "+
     		 "target embedded platforms. CED will generate installations for";
     	// Matching is by substring, so one target_os value can name several targets. Each entry
     	// starts with a space and ends with ', '.
     	if(targetOS.contains("win") || targetOS.contains("wes7") || targetOS.contains("wec7"))
     		overViewText+=" Microsoft Windows* drivers, ";
     	if(targetOS.contains("linux"))
     		overViewText+=" Linux* drivers, ";
     	if(targetOS.contains("vbios"))
     		overViewText+=" the video BIOS option ROM, ";
     	if(targetOS.contains("efi"))
     		overViewText+=" EFI, ";
     	if(targetOS.contains("epog"))
     		overViewText+=" embedded pre-OS graphics feature (EPOG), ";
     	// Drops the final space and appends the period, which leaves a comma just before it. With
     	// 'linux efi', '... Linux* drivers,  EFI, ' becomes '... Linux* drivers,  EFI,.' followed
     	// by two newlines.
     	overViewText=overViewText.substring(0, overViewText.length()-1)+".\n\n";
     	// Writes the text up to its last comma to standard output; the view is unaffected.
     	System.out.println(overViewText.substring(0, overViewText.lastIndexOf(",")));
     	
     	
		// Drop the trailing comma and turn the last remaining one into "and"
		overViewText=overViewText.substring(0, overViewText.lastIndexOf(","))+
     		overViewText.substring(overViewText.lastIndexOf(",")+1);
		// A comma remains only when two or more targets matched, and it becomes ' and '. With 'win
		// linux efi', the result reads roughly '... Windows* drivers, Linux* drivers and EFI.'.
		if(overViewText.lastIndexOf(",")!=-1)
     		overViewText = overViewText.substring(0, overViewText.lastIndexOf(","))+" and "+
		                overViewText.substring(overViewText.lastIndexOf(",")+1);
   	
     	overviewText.setText(overViewText);
  		GridData gridData = new GridData();
        gridData.horizontalSpan = 2;
        // Gives the wrapping text a width to wrap at when the grid computes its height.
        gridData.widthHint= 400;
        
        overviewText.setLayoutData(gridData);

        GridData gridDataIndent = new GridData();
        gridDataIndent.horizontalSpan = 2;
        gridDataIndent.horizontalIndent =140;
    	
    	Label helpLabel = new Label(textViewComposite,SWT.NONE);
    	helpLabel.setText("\n Press F1 for help at any time.");
    	// The font and colour are created with a null device, which SWT resolves to the current
    	// display.
    	Font initialFont = new Font(null, "Times News Roman", 10, SWT.BOLD);
    	helpLabel.setFont(initialFont);
    	Color blue = new Color(null, 0x1f, 0x2d, 0xff);
		helpLabel.setForeground(blue);
		
		GridData helpParams= new GridData();
        helpParams.horizontalSpan = 2;
       
        helpLabel.setLayoutData(helpParams);

    	
    	Label configurationLabel = new Label(textViewComposite,SWT.NONE);
    	configurationLabel.setText("Configuration:");
       	// Term labels sit top-left and do not grow, so each aligns with the first line of its
       	// multi-line description in the second column.
       	configurationLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
    	
    	Text configurationText = new Text(textViewComposite,SWT.MULTI|SWT.WRAP|SWT.READ_ONLY);
     	configurationText.setText("A configuration contains all the settings for one platform and " +
     			"one combination of displays.  First create one or more configurations " +
     			"and then create a package.");
     	
     	// Descriptions wrap at a 300-pixel hint. This one and the packages text also take any
     	// spare horizontal space.
     	GridData configurationParams= new GridData(SWT.LEFT, SWT.TOP, true, false);
     	configurationParams.widthHint = 300;
       
     	configurationText.setLayoutData(configurationParams);
     	
    	
    	Label dtdLabel = new Label(textViewComposite,SWT.NONE);
    	dtdLabel.setText("DTD:");
    	dtdLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));

    	
    	Text dtdText = new Text(textViewComposite,SWT.MULTI|SWT.WRAP|SWT.READ_ONLY);
     	dtdText.setText("Detailed Timing Descriptions (DTD) are customized timing settings for " +
     			"an individual display.  A DTD for a display can be created and is then " +
     			"available for use in any configuration.");
     	
     	GridData dtdParams= new GridData();
     	dtdParams.widthHint = 300;
       	dtdText.setLayoutData(dtdParams);

    	
    	Label packagesLabel = new Label(textViewComposite,SWT.NONE);
    	packagesLabel.setText("Packages:");
    	packagesLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));

    	
    	Text packagesText = new Text(textViewComposite,SWT.MULTI|SWT.WRAP|SWT.READ_ONLY);
     	packagesText.setText("A package consists of one or more configurations.  A package is used " +
     			"to create an Installation that will work for multiple platforms and " +
     			"display combinations.");
     	GridData packagesParams= new GridData(SWT.LEFT, SWT.TOP, true, false);
       	packagesParams.widthHint = 300;

       	packagesText.setLayoutData(packagesParams);

    	
    	Label installationLabel = new Label(textViewComposite,SWT.NONE);
    	installationLabel.setText("Installation:");
    	installationLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));

    	
    	Text installationText = new Text(textViewComposite,SWT.MULTI|SWT.WRAP|SWT.READ_ONLY);
    	
     	String installText= "An installation is the generated package for";
     	if(targetOS.contains("win") || targetOS.contains("wes7") || targetOS.contains("wec7"))
     		installText+=" Microsoft Windows*, ";
     	if(targetOS.contains("linux"))
     		installText+=" Linux*, ";
     	if(targetOS.contains("vbios"))
     		installText+=" video BIOS, ";
     	if(targetOS.contains("efi"))
     		installText+=" EFI, ";
     	if(targetOS.contains("epog"))
     		installText+=" embedded pre-OS graphics feature (EPOG), ";
     	// No period is appended here. Removing the last character leaves a trailing comma, which
     	// is dropped next, and the last remaining comma becomes ' and/or'. With 'linux efi', the
     	// text reads '... for Linux* and/or' followed by the EFI entry, and then the closing
     	// clause is added.
     	installText= installText.substring(0, installText.length()-1);
     	
		installText=installText.substring(0, installText.lastIndexOf(","))+
		installText.substring(installText.lastIndexOf(",")+1);
		if(installText.lastIndexOf(",")!=-1)
		installText = installText.substring(0, installText.lastIndexOf(","))+" and/or"+
     		installText.substring(installText.lastIndexOf(",")+1);
     	installText+= " which can be transferred and installed on a target embedded platform.";
     	
     	installationText.setText(installText);
     	
     	
     	GridData installationParams= new GridData();
       	installationParams.widthHint = 300;

       	installationText.setLayoutData(installationParams);
       	
    	
    	Label weblogicLabel = new Label(textViewComposite,SWT.NONE);
    	weblogicLabel.setText("\nThis offering includes BEA WebLogic* JRockit*");
    	GridData gridDataFourth = new GridData();
        gridDataFourth.horizontalSpan = 2;
      	weblogicLabel.setLayoutData(gridDataFourth);

    	
        // With setAlwaysShowScrollBars(false), the bars appear only when the view is smaller than
        // the packed content.
        sc.setContent(textViewComposite);
        sc.setAlwaysShowScrollBars(false);
    	textViewComposite.pack();

    }
    
    /**
     * Resolves the com.intel.graphics bundle root to a file URL and loads
     * properties/props.properties from it. Returns the target_os value, or null when the key is
     * absent or reading fails with an IOException.
     */
    private String getTargetOS(){
    	 String targetOS= null;
    	 java.util.Properties prop = new java.util.Properties();
    	   java.io.InputStream stream=null;
    	try {
    		URL rootURL= FileLocator.find(Platform.getBundle("com.intel.graphics"), new Path("/"), null);
    		// FileInputStream needs a local file path, and toFileURL converts the bundle URL into
    		// one.
    		rootURL= FileLocator.toFileURL(rootURL);
    		String path= rootURL.getPath() + ICedDataIds.PROPERTY_FILES + "/" + "props.properties";
    		stream = new BufferedInputStream(new FileInputStream(path));
    		// The inner finally closes the stream even when load throws.
    		try {
				prop.load(stream);
    		} finally {
    			stream.close();
    		}
			targetOS= prop.getProperty("target_os");
			
		} catch (IOException e) {
			e.getMessage();
		}
		return targetOS;
    }

    public void setFocus() {

    }

     /**
      * Copies every key of the bundle, with its string value, into a new Properties. A non-string
      * value makes getString throw.
      */
     Properties convertBundleToProperties(ResourceBundle bundle) {
           Properties props = new Properties();
           Enumeration<String> keys = bundle.getKeys();
           while(keys.hasMoreElements()) {
               String key = keys.nextElement();
               props.put(key, bundle.getString(key));
           }
           return props;
       }
    
}
