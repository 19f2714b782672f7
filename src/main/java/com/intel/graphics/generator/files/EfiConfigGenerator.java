/*
 * Builds an EFI configuration text file by reading line-based templates and replacing their keys
 * with values from CedSnapshot selections. processMainTemplate walks the main template; at
 * @START_CONFIG it picks the platform entries whose item key matches the output directory name,
 * loads each platform's snapshot from configPath, sets configChipset and calls processConfig.
 * processConfig walks the config template and, at @START_PORT, calls processPorts for each port
 * recorded from the port_display key; processPorts expands DTD and attribute sections for that
 * port. Inherited fields carry state between these steps: configChipset, multiconfig, the
 * portDrivers list filled per port, and extraAttributes rebuilt for each port.
 */
package com.intel.graphics.generator.files;

import com.intel.graphics.utility.BitMap;
import com.intel.graphics.utility.Image;
import com.intel.graphics.xml.ced.CedSnapshot;
import com.intel.graphics.xml.ced.Selection_entry;
import com.intel.wizards.generator.KeyNPage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;

/**
 * Supplies the EFI template files and the EFI-specific handling of keys, ports, splash screen size
 * and platform selection.
 */
public class EfiConfigGenerator extends AbstractConfigGenerator
{
    /**
     * Value written for i2c_speed when a port lists a device named "STM* IOH ConneXt" and no
     * i2c_speed is set for that port.
     */
    private static final String DEFAULT_STM_VALUE = "400";

    public EfiConfigGenerator(File outputDir, CedSnapshot pkg)
    {
        super(outputDir, pkg);
    }
    @Override 
    public File getMainTemplate()
    {
        return new File(ITemplateFilePaths.EFI_TEMPLATE_PATH,"main_template_efi");
    }
    @Override 
    public File getConfigTemplate()
    {
        return new File(ITemplateFilePaths.EFI_TEMPLATE_PATH,"config_template_efi");
    }
    @Override 
    public File getPortTemplate()
    {
        return new File(ITemplateFilePaths.EFI_TEMPLATE_PATH,"port_template_efi");
    }
    @Override 
    public File getDTDTemplate()
    {
        return new File(ITemplateFilePaths.EFI_TEMPLATE_PATH,"dtd_template_efi");
    }
    @Override 
    public File getAttributesTemplate()
    {
        return new File(ITemplateFilePaths.EFI_TEMPLATE_PATH,"attr_template_efi");
    }
    @Override
    public File getOutputFile()
    {
        // The output file lives in outputDir, whose name also decides which platform list is used
        // and whether no_edid_gop is written.
        return new File(outputDir,"efi_config.txt");
    }
    @Override 
    public File getSplashScreenTemplate()
    {
        return new File(ITemplateFilePaths.EFI_TEMPLATE_PATH,"splash_screen_template_efi");
    }

    @Override
    protected void processConfig(String configId,CedSnapshot configPkg) throws FileNotFoundException, IOException, MarshalException, ValidationException
    {
        BufferedReader bufReader = new BufferedReader(new FileReader(getConfigTemplate()));
        String line;
        Selection_entry[] portEntries= null;
        Selection_entry[] overlay_dest = null;
        // These config-wide values are read once before the loop because several template lines
        // and every port use them.
        String multi_dvo_detect = configPkg.getSingleSelectionValueByITK("multi_dvo_detect");
        String no_edid_gop = configPkg.getSingleSelectionValueByITK("no_edid_gop");
        String blt_splash_gop = configPkg.getSingleSelectionValueByITK("blt_splash_gop");
        while ( ( line = bufReader.readLine() ) != null)
        {
            KeyNPage[] keys = getKeyFromLine(line,"ChipsetSelectionPage");
            if(keys != null &&  keys.length > 0)
            {
                for (int idx = 0; idx < keys.length; idx++)//a single line could contain multiple KEYS
                {
                    KeyNPage knp = keys[idx];
                    String key = knp.getKey();
                    
                    // Looked up for every key; it stays null when the snapshot has no selection
                    // for this key on this page.
                    Selection_entry[] slist = configPkg.getSelectionEntryByUniqueID(key, knp.getPage());
                    
                    // CONFIG_ID and CHIPSET_ALL are replaced before the key-specific branches, so
                    // a line that holds them next to another key is written with all substitutions
                    // applied. configChipset was set by processMainTemplate just before this call.
                    if(isKeyInLine("CONFIG_ID", line, "ChipsetSelectionPage"))
                    {
                        line = replaceKeyInLine("CONFIG_ID", configId, line);
                    }
                    if(isKeyInLine("CHIPSET_ALL", line, "ChipsetSelectionPage"))
                    {
                        line = replaceKeyInLine("CHIPSET_ALL", configChipset, line);
                    }
                    if(key.equals("port_display"))
                    {
                        portEntries = slist != null ? slist : new Selection_entry[0];
                        // With no ports, the line is dropped, and a later @START_PORT has nothing
                        // to expand.
                        if(portEntries.length > 0)
                        {
                            // createPortOrder turns all port entries into one value for this key.
                            line = replaceKeyInLine(key, createPortOrder(portEntries) , line);
                            if(!isKeyInLine(line))writeLine(line);
                        }
                    }
                    else if(key.equals("no_edid_gop"))
                    {
                        // Written only for the output directory named "efi" and only when a value
                        // is set; otherwise the line is dropped.
                        if(no_edid_gop != null && outputDir.getName().equals("efi"))
                        {
                            line = replaceKeyInLine(key, no_edid_gop, line);
                            if(!isKeyInLine(line))writeLine(line);
                        }
                    }
                    else if(key.equals("blt_splash_gop"))
                    {
                        // A missing blt_splash_gop selection is written as "0", so this line is
                        // always written once the key is replaced.
                        if(blt_splash_gop != null)
                        {
                            line = replaceKeyInLine(key, blt_splash_gop, line);
                        }
                        else
                        {
                            line = replaceKeyInLine(key, "0", line);
                        }
                        if(!isKeyInLine(line))writeLine(line);
                    }
                    else if(key.startsWith("overlay_gamma_correction"))
                    {
                        if(slist != null)
                        {
                            // Only the first selection entry is used for the overlay gamma value.
                            line = replaceKeyInLine(key, processOverlayGamma(slist[0].getEntry_value()), line);
                            if(!isKeyInLine(line))writeLine(line);
                        }
                    }
                    else if(key.equals("overlay_brightness_correction") || key.equals("overlay_contrast_correction") || key.equals("overlay_saturation_correction"))
                    {
                        if(slist != null)
                        {
                            // The false flag marks these as the overlay corrections; the
                            // port-level brightness call later passes true.
                            line = replaceKeyInLine(key, processBrightContrast(slist[0].getEntry_value(),false), line);
                            if(!isKeyInLine(line))writeLine(line);
                        }
                    }
                    else if(isOSSpecificKey(key))
                    {
                        // doOsSpecificTask writes its own copy of the line, so the local line here
                        // keeps its unreplaced key.
                        doOsSpecificTask(key, slist, line);
                    }                    
                    else
                    {
                        if(slist != null)
                        {
                            // Each entry is substituted into the line as it stands after the
                            // earlier substitutions, and the line is written on any pass that
                            // leaves no key in it.
                            for (int i = 0; i < slist.length; i++) 
                            {
                                line = replaceKeyInLine(key, slist[i].getEntry_value(), line); 
                                
                                if(!isKeyInLine(line))writeLine(line);
                            }
                        }
                        else
                        {
                            // With no selection for this key, the line is written as is if no key
                            // remains; setting idx past the end stops the loop, so later keys on
                            // the same line cannot write it again.
                            if(!isKeyInLine(line))
                            {
                                writeLine(line);
                                idx = keys.length + 1;
                            }
                        }
                    }
                }
            }
            else//no keys in this line 
            {
                
                // Each port gets a full pass over the port template, in the order of the
                // port_display entries.
                if(line.contains("@START_PORT"))
                {
                    for (int i = 0; i < portEntries.length; i++) 
                    {
                        processPorts(configId,configPkg,portEntries[i],multi_dvo_detect);
                    }
                }
                else if(line.contains("@START_SPLASH_SCREEN"))
                {
                    processSplashScreenVideo(configId,configPkg);
                }
                else
                {
                    // Lines without keys and without a section marker are copied through.
                    if(!isKeyInLine(line))writeLine(line); 
                }
            }
            
        }
        bufReader.close();
    }
    @Override 
    protected boolean isOSSpecificKey(String key)
    {
        if(key.equals("ss_w"))
            return true;
        else if(key.equals("ss_h"))
            return true;
        else
            return false;
    }
    @Override
    protected void doOsSpecificTask(String key, Selection_entry[] slist, String line) throws IOException
    {
        String bitmapFilename = pkg.getSingleSelectionValueByITK("ss_browse");
        File bmpFile = null;
        String value = "";
        int h = 0,w = 0;
        
        if(key.equals("ss_w"))
        {        
            if(bitmapFilename == null)
                return;

            bmpFile = new File(bitmapFilename);
            
            if (bmpFile.getName().endsWith(".bmp") || bmpFile.getName().endsWith(".BMP"))
            {
                // readBitMap fills the static BitMap fields that are read right after the call.
                BitMap.readBitMap(bmpFile.getAbsolutePath());
                w = BitMap.Width;
            }
            else if (bmpFile.getName().endsWith(".png") || bmpFile.getName().endsWith(".PNG"))
            {
                // The PNG size is read the same way, from static fields of Image filled by the
                // call.
                Image.readImageWidthHeight(bmpFile.getAbsolutePath());
                w = Image.imgWidth;
            }
            line = replaceKeyInLine(key, Integer.toString(w), line);
            if(!isKeyInLine(line))writeLine(line);
        }
        if(key.equals("ss_h"))
        {        
            if(bitmapFilename == null)
                return;

            bmpFile = new File(bitmapFilename);

            if (bmpFile != null) {
                if (bmpFile.getName().endsWith(".bmp")
                        || bmpFile.getName().endsWith(".BMP")) {
                    BitMap.readBitMap(bmpFile.getAbsolutePath());
                    h = BitMap.Height;
                }
                // A second independent check; a name can end in only one of the two extensions, so
                // at most one reader runs.
                if (bmpFile.getName().endsWith(".png")
                        || bmpFile.getName().endsWith(".PNG")) {
                    Image.readImageWidthHeight(bmpFile.getAbsolutePath());
                    h = Image.imgHeight;
                }
            }

            value = Integer.toString(h);

            line = replaceKeyInLine(key, value, line);
            if(!isKeyInLine(line))writeLine(line);
        }
    }
    
    @Override
    protected void processMainTemplate() throws MarshalException, ValidationException, IOException, FileNotFoundException
    {
        BufferedReader bufReader = new BufferedReader(new FileReader(getMainTemplate()));
        String line;
        Reader configReader;
        CedSnapshot configPkg = null;
        while ( ( line = bufReader.readLine() ) != null)
        {
            KeyNPage[] keys = getKeyFromLine(line,"PackagePage");
            if(keys != null &&  keys.length > 0)
            {
                for (int i = 0; i < keys.length; i++)//a single line could contain multiple KEYS
                {
                    KeyNPage knp = keys[i];
                    String key = knp.getKey();
                    if(knp.getKey().equals("PORT_DRIVERS"))
                    {
                        // value may be null, in which case the PORT_DRIVERS line is dropped.
                        String value = processPortDrivers();//must be called after ports are generated
                        if(value != null)
                        {
                            line = replaceKeyInLine(key, value, line);
                            if(!isKeyInLine(line))
                                writeLine(line);
                        }
                    }
                    else
                    {
                        Selection_entry[] slist = pkg.getSelectionEntryByUniqueID(key, knp.getPage());
                        // OS-specific keys are handled before the null check because
                        // doOsSpecificTask reads its value from ss_browse, not from slist.
                        if(isOSSpecificKey(key))
                        {
                            doOsSpecificTask(key, slist, line);
                        }
                        else if(slist != null)
                        {
                            if(!key.equals("default_configuration"))
                            {
                                for (int j = 0; j < slist.length; j++) 
                                {
                                    line = replaceKeyInLine(key, slist[j].getEntry_value(), line);
                                    if(!isKeyInLine(line))writeLine(line);
                                }
                            }
                            else
                            {
                                // The default configuration line is written by writeDefaultConfig
                                // with all of its entries instead of by plain substitution.
                                writeDefaultConfig(line,key,slist);
                            }
                        }
                    }   
                }
            }
            else//no keys in this line 
            {
                if(line.contains("@START_CONFIG"))
                {
                    ArrayList slist = new ArrayList();
                    // Only a key equal to the output directory name can match, so at most one of
                    // the four platform lists is chosen; if none matches, entries stays null and
                    // no config section is generated.
                    ArrayList keyList = pkg.getItem_type_keys("EFIPage");
                    String chipsetType = "";
                    Selection_entry[] entries = null;
                    for (int j = 0; j < keyList.size(); j++) 
                    {
                        if(keyList.get(j).equals("efi") && outputDir.getName().equals("efi"))
                        {
                            entries = pkg.getSelectionEntryByITK("efi");
                        }
                        else if(keyList.get(j).equals("efi_fb_plb") && outputDir.getName().equals("efi_fb_plb"))
                        {
                            entries = pkg.getSelectionEntryByITK("efi_fb_plb");
                        }
                        else if(keyList.get(j).equals("efi_fb_tnc") && outputDir.getName().equals("efi_fb_tnc"))
                        {
                            entries = pkg.getSelectionEntryByITK("efi_fb_tnc");
                        }
                        else if(keyList.get(j).equals("efi_fb_tnc_clone") && outputDir.getName().equals("efi_fb_tnc_clone"))
                        {
                            entries = pkg.getSelectionEntryByITK("efi_fb_tnc_clone");
                        }

                    }
                    if(entries != null)
                    {
                        // multiplatform sets the inherited multiconfig flag, which controls the
                        // chipset value given to each config below.
                        multiconfig = multiplatform(entries);
                    }
                    if(entries != null && multiconfig)
                    {
                        for (int j = 0; j < entries.length; j++) 
                        {
                            chipsetType = getChipset(entries[j].getEntry_value());
                            if(chipsetType.equals("US15"))
                            {
                                slist.add(entries[j]);
                            }
                        }
                        for (int j = 0; j < entries.length; j++) 
                        {
                            if((getChipset(entries[j].getEntry_value()).equals("Atom_E6xx")))
                            {
                                slist.add(entries[j]);
                            }
                        }
                    }
                    if(entries != null)
                    {
                        for (int i = 0; i < entries.length; i++) 
                        {
                            Selection_entry platform = entries[i];
                            // Each platform's snapshot file is named by its entry name under
                            // configPath; platforms without a file are skipped.
                            File configFile = new File(configPath, platform.getEntry_name());
                            
                            if(configFile.exists())
                            {
                                configReader = new FileReader(configFile);
                                // Castor unmarshals the XML file into a CedSnapshot, throwing
                                // MarshalException or ValidationException on bad content.
                                configPkg = (CedSnapshot)Unmarshaller.unmarshal(CedSnapshot.class, configReader);
                                configReader.close();
                                // With several platforms each config carries its own chipset from
                                // getChipset; otherwise CHIPSET_ALL is replaced by "ALL".
                                if(multiconfig)
                                {
                                    configChipset = getChipset(platform.getEntry_value());
                                }
                                else
                                {
                                    configChipset = "ALL";
                                }
                                // The platform's entry id becomes the CONFIG_ID for the config and
                                // all of its ports.
                                processConfig(platform.getEntry_id(),configPkg);
                            }
                        }
                    }
                }
                else
                {
                    if(!isKeyInLine(line))writeLine(line);
                }
            }
            
        }
        bufReader.close();
    }
    @Override
    protected void processSplashScreenVideo(String configId,CedSnapshot configPkg) throws IOException, MarshalException, ValidationException
    {
        processEmbeddedSplashScreenVideo(configId,configPkg);
    }

    @Override
    protected void processPorts(String configId,CedSnapshot configPkg, Selection_entry port,String multi_dvo_detect) throws FileNotFoundException, IOException, MarshalException, ValidationException
    {
        // extraAttributes is shared across ports, so it is cleared first to keep one port's
        // attributes out of the next.
        extraAttributes.removeAllElements();
        int i2c_stm_on = 0;
        // Per-port attribute keys that are turned into extra attributes at @START_ATTR.
        String[] vportattrkeysList = { "dual_single",
        		"bit_depth",
        		"upscaling",
        		"fixed_resolution"
        };
        BufferedReader bufReader = new BufferedReader(new FileReader(getPortTemplate()));
        String line;
        String pname = port.getEntry_name();
        String key;
        String value;
        
        // Scans the port's device list before reading the template, because the STM check below
        // must be known when i2c_speed is met.
        Selection_entry[] slist = configPkg.getSelectionEntryByUniqueID("port_device_list", pname);
        if(slist != null)
        {
            String dvalue;
            String dname;            
            for (int i = 0; i < slist.length; i++) 
            {
                dvalue = slist[i].getEntry_value();
                dname = slist[i].getEntry_name();
                if(dvalue != null)
                {
                	// A "None" device is stored as "analog", and each driver is listed once.
                	if(dvalue.equals("None"))dvalue = "analog";
                    if(!portDrivers.contains(dvalue))
	                {
                        portDrivers.add(dvalue);
	                }
                }
                if (dname != null) 
                {
                	if(dname.equalsIgnoreCase("STM* IOH ConneXt"))
                	{
                		i2c_stm_on = 1;
                	}
				}
            }
        }
        
    	Selection_entry[] entries = null;
        while ( ( line = bufReader.readLine() ) != null)
        {
            KeyNPage[] keys = getKeyFromLine(line,pname);
            if(keys != null &&  keys.length > 0)
            {
                for (int idx = 0; idx < keys.length; idx++)//a single line could contain multiple KEYS
                {
                    KeyNPage knp = keys[idx];
                    key = knp.getKey();
                    
                    if(key.equals("IF_EDID_AVAILABLE"))
                    {
                        // The EDID-available text is built from the port's standard timing, EDID
                        // data and user DTD settings.
                        line = replaceKeyInLine("IF_EDID_AVAILABLE",processEDIDAvailable(configPkg.getSingleSelectionValueByUniqueIdentifier("if_edid_std_timing",pname),
                                configPkg.getSingleSelectionValueByUniqueIdentifier("if_edid_edid_data",pname),configPkg.getSingleSelectionValueByUniqueIdentifier("if_edid_user_dtd",pname)), line);
                        if(!isKeyInLine(line))writeLine(line);
                    }
                    else if(key.equals("IF_EDID_NOT_AVAILABLE"))
                    {
                        line = replaceKeyInLine("IF_EDID_NOT_AVAILABLE",processEDIDNotAvailable(configPkg.getSingleSelectionValueByUniqueIdentifier("if_not_edid_std_timing",pname),
                                configPkg.getSingleSelectionValueByUniqueIdentifier("if_not_edid_user_dtd",pname)), line);
                        if(!isKeyInLine(line))writeLine(line);
                    }
                    else if(key.equals("disable_reading_edid"))
                    {
                        // disable_reading_edid and win_centeroff default to "0" when unset, so
                        // their lines are always written.
                        value = configPkg.getSingleSelectionValueByUniqueIdentifier("disable_reading_edid",pname);
                        if(value == null)
                        	value = "0";
                        line = replaceKeyInLine("disable_reading_edid", value, line);
                        if(!isKeyInLine(line))writeLine(line);
                    }
                    else if(key.equals("multi_dvo_detect"))
                    {
                        // Uses the config-wide value read in processConfig; the line is dropped
                        // when it is unset.
                        if(multi_dvo_detect != null)
                        {
                            line = replaceKeyInLine("multi_dvo_detect", multi_dvo_detect, line);
                            if(!isKeyInLine(line))writeLine(line);
                        }
                    }
                    else if(key.equals("win_centeroff"))
                    {
                        value = configPkg.getSingleSelectionValueByUniqueIdentifier("win_centeroff",pname);
                        if(value == null)
                        	value = "0";
                        line = replaceKeyInLine("win_centeroff", value, line);
                        if(!isKeyInLine(line))writeLine(line);
                    }
                    else if(key.equals("i2c_speed"))
                    {
                        // i2c_speed is written without the remaining-key check. With an STM device
                        // and no value it writes 400; with a value it writes that value; with
                        // neither, the line is dropped.
                        value = configPkg.getSingleSelectionValueByUniqueIdentifier(key, pname);
                        if(i2c_stm_on == 1 && value == null)
                        {
                        	writeLine(replaceKeyInLine(key, DEFAULT_STM_VALUE, line));
                        }
                        else if(value != null)
                        {
                        	writeLine(replaceKeyInLine(key, value, line));
                        }
                    }
                    else
                    {
                        if(isKeyInLine("CHIPSET_ALL", line, pname))
                        {
                            line = replaceKeyInLine("CHIPSET_ALL", configChipset, line);
                        }
                        if(isKeyInLine("CONFIG_ID", line, pname))
                        {
                            line = replaceKeyInLine("CONFIG_ID", configId, line);
                        }	
                        if(isKeyInLine("PORT_ID", line, pname))
                        {
                            // PORT_ID is replaced by the port's entry value, the same id passed to
                            // processDTD and processAttributes.
                            line = replaceKeyInLine("PORT_ID", port.getEntry_value(), line);
                        }
                        
                        
                        entries = configPkg.getSelectionEntryByUniqueID(key,knp.getPage());
                        if(isOSSpecificKey(key))
                        {
                            doOsSpecificTask(key,entries,line);
                        }
                        else 
                        {
                            if(entries != null)
                            {
                                for (int i = 0; i < entries.length; i++) 
                                {
                                    line = replaceKeyInLine(key, entries[i].getEntry_value(), line);
                                    
                                    if(!isKeyInLine(line))writeLine(line);
                                }
                            }
                            else
                            {
                                if(!isKeyInLine(line))
                                {
                                    writeLine(line);
                                    // Same early exit as in processConfig: the line is written
                                    // once and the remaining keys are skipped.
                                    idx = keys.length + 1;
                                }
                            }
                        }
                    }
                }
            }
            else
            {
                if(line.contains("@START_DTD"))
                {
                    // Each display timing descriptor is processed with a 1-based number, so the
                    // first entry gets "1".
                    entries = configPkg.getSelectionEntryByUniqueID("display_timing_desc_group",pname);
                    
                    String nativeDtdCombo = configPkg.getSingleSelectionValueByUniqueIdentifier("native_dtd_combo",pname);
                    if(entries != null)
                    {
                        for (int i = 0; i < entries.length; i++) 
                        {
                            // nativeDtdCombo is passed for every descriptor of the port, not only
                            // for one of them.
                            processDTD(Integer.toString(i + 1),dtdPath, entries[i].getEntry_value(),configId,port.getEntry_value(),nativeDtdCombo);
                        }
                    }
                }
                else if(line.contains("@START_ATTR"))
                {
                     String portId = port.getEntry_value();
                     
                     
                     for (int i = 0; i < vportattrkeysList.length; i++) 
                     {
                         entries = configPkg.getSelectionEntryByUniqueID(vportattrkeysList[i], pname);
                         if(entries != null)
                         {
                             String att_id;
                             // dual_single, upscaling and fixed_resolution use the entry id as the
                             // attribute id, while bit_depth uses the entry name.
                             if(vportattrkeysList[i].equals("dual_single") || vportattrkeysList[i].equals("upscaling") || vportattrkeysList[i].equals("fixed_resolution"))
                                 att_id = entries[0].getEntry_id();
                             else
                                 att_id = entries[0].getEntry_name();
                             // This edits the selection entry held by configPkg in place. Reading
                             // the same entry later will show the swapped name and value.
                             entries[0].setEntry_name(entries[0].getEntry_value());
                             // att_id was saved before the name was overwritten, so the name now
                             // holds the old value and the value holds the attribute id.
                             entries[0].setEntry_value(att_id);
                             
                             
                             extraAttributes.add(entries[0]);
                         }
                     }
                     
                     // Red, green and blue gamma settings are combined into one attribute; a null
                     // result adds nothing.
                     Selection_entry gam = processGammaAttr(configPkg.getSelection("gamma_correctionr", pname),configPkg.getSelection("gamma_correctiong", pname),configPkg.getSelection("gamma_correctionb", pname));
                     if(gam != null)
                     {
                         extraAttributes.add(gam);
                     }
                     // Brightness passes true and contrast passes false to the same combining
                     // method.
                     gam = processBrightContrastAttr(configPkg.getSelection("brightness_correctionr", pname),configPkg.getSelection("brightness_correctiong", pname),configPkg.getSelection("brightness_correctionb", pname),true);
                     if(gam != null)
                     {
                         extraAttributes.add(gam);
                     }
                     gam = processBrightContrastAttr(configPkg.getSelection("contrast_correctionr", pname),configPkg.getSelection("contrast_correctiong", pname),configPkg.getSelection("contrast_correctionb", pname),false);
                     if(gam != null)
                     {
                         extraAttributes.add(gam);
                     }
                     // Writes the attribute section from the port's devices and device list, along
                     // with the extraAttributes gathered above.
                     processAttributes(configPkg.getPortDevices(),configId,portId,pname,configPkg.getSelectionEntryByUniqueID("port_device_list", pname));
                }
                else
                {
                    if(!isKeyInLine(line))writeLine(line);
                }
                
            }
        }
        bufReader.close();
    }
    
}
