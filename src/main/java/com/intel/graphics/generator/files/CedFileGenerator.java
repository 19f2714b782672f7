/*
 * Abstract base for line generators that turn selections from a CedSnapshot into the strings
 * written to an output file. Subclasses supply the output file and set pkg before
 * writeDefaultConfig, which looks labels up in it and writes through the inherited writeLine.
 * Other helpers are pure: they parse decimal selection values and return flag sums, packed
 * fixed-point hex words, display timing values or new Selection_entry objects for the callers to
 * place in lines. Parse failures surface as NumberFormatException, and a null argument where none
 * is checked throws.
 */
package com.intel.graphics.generator.files;

import com.intel.graphics.generator.ICEDGenerator;
import com.intel.graphics.xml.ced.CedSnapshot;
import com.intel.graphics.xml.ced.Selection;
import com.intel.graphics.xml.ced.Selection_entry;
import com.intel.wizards.generator.GenerationCancelledException;
import com.intel.wizards.generator.GenerationException;
import com.intel.wizards.generator.LineGenerator;
import com.intel.wizards.utilities.HexIntegerUtility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

public abstract class CedFileGenerator extends LineGenerator implements ICEDGenerator {

	// FILE CONSTANTS
	protected static final String WIN_LINE_RETURN = new String(new char[] {'\r','\n',});
	/**
	 * Entry names given to the Selection_entry results of processGammaAttr and
	 * processBrightContrastAttr.
	 */
	protected static final String GAMMA_ID = "35";
	protected static final String BRIGHT_ID = "36";
	protected static final String CONTRAST_ID = "37";
	protected static final String OVERLAY_GAMMA_CORRECT = "overlay_gamma_correction";
	protected static final String FLAT_PANEL = "dvo_flat_panel";
	protected static final String sDVO = "sdvo";
	/**
	 * Text for the same display type in the older and newer value sets.
	 */
	protected static final String CRT_OLD = "None";
	protected static final String CRT_NEW = "analog";		
	
	// OTHER CONSTANTS
	protected final String SEPERATOR = "#";
	protected final String HEX_PREFIX = "0x";
	protected final String ZERO = "0";

	/**
	 * Snapshot queried by writeDefaultConfig, so it must be assigned before that method runs.
	 */
	protected CedSnapshot pkg;

	protected File outputFile;
	/**
	 * Starts the generation without progress reporting.
	 * 
	 * @throws MarshalException
	 * @throws ValidationException
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @throws InterruptedException 
	 * @throws GenerationCancelledException 
	 * @throws GenerationException 
	 */
	public void startGeneration() throws MarshalException,
			ValidationException, FileNotFoundException, IOException, InterruptedException, GenerationException, GenerationCancelledException {
		// Delegates to the monitored overload with a monitor that ignores all progress reports.
		startGeneration(new NullProgressMonitor());
	}

	/**
	 * The first of the entries holds the selected default, so the array must not be empty.
	 * "None" writes nothing.
	 */
	protected void writeDefaultConfig(String line,
			String key, Selection_entry[] entries) {

		// If a default config is selected, write the line with its configuration id
		String selection = entries[0].getEntry_value();
		// "None" is matched literally; any other value is looked up among the configuration
		// labels.
		if (!selection.equals("None")) {

			Selection_entry[] labels = pkg.getSelectionEntryByITK("configuration_labels");
			// Every label whose name equals the selection writes a line, so duplicate names write
			// duplicate lines and no match writes nothing.
			for (int i = 0; i < labels.length; ++i) {
				// search default ConfigName inside labels.
				if (selection.equals(labels[i].getEntry_name())) {
					// only write given/ conditioned lines written to file
					writeLine(this.replaceKeyInLine(key, 	// pattern to search
							labels[i].getEntry_id(), 				// the String replacing.
							line));						// string to manipulate		
				} 				
			} 
		}
	}

	/**
	 * Builds the DTD flag word by adding decimal values, so the polarity and interlace values must
	 * be distinct bits to act as a mask. A null polarity makes Long.valueOf throw. Example:
	 * overlay set, bsync "0", hsync "4", vsync "8", no interlace gives 131072 + 12, returned as
	 * "0x2000c".
	 */
	protected String computeDTDFlags(String overlay_flag, String interlace_flag,
			String vsync_polarity, String hsync_polarity, String bsync_polarity) throws NumberFormatException
	{
		long flags = 0;

		if (overlay_flag != null)
		{
			// The overlay bit is value 131072; the compound assignment casts the double from
			// Math.pow back to long.
			flags += Math.pow(2, 17);
		}

		flags += Long.valueOf(bsync_polarity);
		flags += Long.valueOf(hsync_polarity);
		flags += Long.valueOf(vsync_polarity);

		if (interlace_flag != null)
		{
			flags += Long.valueOf(interlace_flag);
		}

		return HEX_PREFIX + Long.toHexString(flags);
	}

	/**
	 * Sums the non-null port values as decimal integers and returns the sum in decimal; with all
	 * three null the result is "0". Example: "1", "2", null gives "3".
	 */
	protected String processEDIDNotAvailable(String ide_sdvo_portAB,
			String vga_sdvo_portAB, String hdmidvi_sdvo_portAB)
	throws NumberFormatException
	{
		int flags = 0;

		if (ide_sdvo_portAB != null)
		{
			flags += Integer.valueOf(ide_sdvo_portAB);
		}
		if (vga_sdvo_portAB != null)
		{
			flags += Integer.valueOf(vga_sdvo_portAB);
		}
		if (hdmidvi_sdvo_portAB != null)
		{
			flags += Integer.valueOf(hdmidvi_sdvo_portAB);
		}

		return Integer.toString(flags);
	}

	/**
	 * Same summing rule as the three-argument overload, over two values.
	 */
	protected String processEDIDNotAvailable(String hdmidvi_sdvo_portD,
			String hdmidvi_sdvo_portE) throws NumberFormatException
	{
		int flags = 0;

		if (hdmidvi_sdvo_portD != null)
		{
			flags += Integer.valueOf(hdmidvi_sdvo_portD);
		}
		if (hdmidvi_sdvo_portE != null)
		{
			flags += Integer.valueOf(hdmidvi_sdvo_portE);
		}

		return Integer.toString(flags);
	}

	/**
	 * Sums the non-null values, as the other overloads do; a non-numeric value throws
	 * NumberFormatException.
	 */
	protected String processEDIDAvailable(String edid_avail_hdmi_sdvo_addr_a,
			String edid_avail_ide_sdvo_addr_a,
			String edid_avail_vga_sdvo_addr_a,
			String edid_avail_hdmidvi_sdvo_addr_a)
	throws NumberFormatException
	{
		int flags = 0;

		if (edid_avail_hdmi_sdvo_addr_a != null)
		{
			flags += Integer.valueOf(edid_avail_hdmi_sdvo_addr_a);
		}
		if (edid_avail_ide_sdvo_addr_a != null)
		{
			flags += Integer.valueOf(edid_avail_ide_sdvo_addr_a);
		}
		if (edid_avail_vga_sdvo_addr_a != null)
		{
			flags += Integer.valueOf(edid_avail_vga_sdvo_addr_a);
		}
		if (edid_avail_hdmidvi_sdvo_addr_a != null)
		{
			flags += Integer.valueOf(edid_avail_hdmidvi_sdvo_addr_a);
		}

		return Integer.toString(flags);
	}

	/**
	 * Three-value form of the same null-skipping sum.
	 */
	protected String processEDIDAvailable(String edid_avail_hdmi_sdvo_addr_d,
			String edid_avail_hdmi_sdvo_addr_e,
			String edid_avail_hdmidvi_sdvo_addr_d)
	throws NumberFormatException
	{
		int flags = 0;

		if (edid_avail_hdmi_sdvo_addr_d != null)
		{
			flags += Integer.valueOf(edid_avail_hdmi_sdvo_addr_d);
		}
		if (edid_avail_hdmi_sdvo_addr_e != null)
		{
			flags += Integer.valueOf(edid_avail_hdmi_sdvo_addr_e);
		}
		if (edid_avail_hdmidvi_sdvo_addr_d != null)
		{
			flags += Integer.valueOf(edid_avail_hdmidvi_sdvo_addr_d);
		}

		return Integer.toString(flags);
	}

	/**
	 * Brightness maps a signed value to one byte by adding 128, so "0" gives "80" and "-120" gives
	 * "08"; values outside -128..127 give more than two digits. The other path scales 0..200 onto
	 * 0..65535 and formats it with HexIntegerUtility.
	 */
	protected String processBrightContrast(String value, boolean isBright)
	{
		Integer number = Integer.valueOf(value);
		String temp;
		
		if(isBright)
		{

			temp = Integer.toHexString(number+128);
			if(temp.length() == 1){
				// Keeps each byte two digits wide so concatenated port bytes stay aligned.
				temp = ZERO+temp;
			}
					
		}else
		{

			// Integer division truncates, so one is added below the top of the range: 100 gives
			// 32767 then 32768, while 200 gives exactly 65535 and is left unchanged.
			number = (number*65535)/200;
			if(number < 65535){
				number = number+1;
			}			
			temp =  HexIntegerUtility.convertIntToHexString(number);
		}

		return temp;
	}

	/**
	 * Packs one byte per port in A, B, D order after "0x", using the first entry of each
	 * selection. Every byte comes from the brightness path whatever isBright is; isBright picks
	 * only the entry name. Example: A "10", B missing, D "-5" gives "0x8a807b".
	 */
	protected Selection_entry processBrightContrastAttr(Selection sdvo_portA,
			Selection sdvo_portB, Selection sdvo_portD, boolean isBright){
		// With no port selected there is nothing to write, and callers receive null.
		if(sdvo_portA == null && sdvo_portB == null && sdvo_portD == null){
			return null;
		}


		String value = HEX_PREFIX;

		if(sdvo_portA == null){
			// A missing port is encoded as value 0, which becomes "80", not "00".
			value=value.concat(processBrightContrast(ZERO,true));
		}else{
			value=value.concat(processBrightContrast(sdvo_portA.getSelection_entry(0).getEntry_value(),true));
		}

		if(sdvo_portB == null){
			value=value.concat(processBrightContrast(ZERO,true));
		}else{
			value=value.concat(processBrightContrast(sdvo_portB.getSelection_entry(0).getEntry_value(),true));
		}

		if(sdvo_portD == null){
			value=value.concat(processBrightContrast(ZERO,true));
		}else{
			value=value.concat(processBrightContrast(sdvo_portD.getSelection_entry(0).getEntry_value(),true));
		}

		Selection_entry result = new Selection_entry();
		if(isBright)
		{
			result.setEntry_name(BRIGHT_ID);
		}else
		{
			result.setEntry_name(CONTRAST_ID);
		}
		
		result.setEntry_value(value);
		return result;
	}

	/**
	 * Encodes a decimal gamma as 3 integer bits and 5 fraction bits in two hex digits. Example:
	 * "1.5" gives integer "1" and fraction "10000", so "110000" is 48, returned as "30"; "2" gives
	 * "1000000", returned as "40".
	 */
	protected String processGamma3i5f(String value)
	{
		String Integerbi = new String();
		String Fractionbi = new String();

		int Pointpos = value.indexOf(".");
		if (Pointpos >= 0)
		{
			// A leading point leaves the integer bits empty, so only the fraction bits are parsed.
			if (Pointpos == 0)
			{
				Integerbi.equals("0");
			} else
			{
				Integerbi = Integer.toBinaryString((Integer.valueOf(value.substring(0, Pointpos))));
			}

			double Fraction = 0;
			// A trailing point such as "2." leaves only "." and keeps the fraction at zero.
			if (value.substring(Pointpos).length() > 1)
			{
				Fraction= Double.valueOf(value.substring(Pointpos));
			}

			Fractionbi = fixedPoint(5, Fraction);

		}
		else
		{
			Integerbi = Integer.toBinaryString((Integer.valueOf(value)));
		}

		// A value with no point has no fraction bits yet, so the padding supplies all five zeros.
		while (Fractionbi.length() < 5)
		{
			Fractionbi = ZERO + Fractionbi;
		}

		String result = Integer.toHexString(Integer.parseInt(Integerbi+ Fractionbi, 2));

		if (result.length()<2)
		{
			result = ZERO + result;
		}
		return result;
	}

	/**
	 * Concatenates two-digit gamma bytes for ports A, B and D after "0x", writing "00" for a
	 * missing port. Example: A "1.5", B missing, D "2" gives "0x300040".
	 */
	protected Selection_entry processGammaAttr(Selection sdvo_portA,
			Selection sdvo_portB, Selection sdvo_portD)
	{

		if(sdvo_portA == null && sdvo_portB == null && sdvo_portD == null){
			return null;
		}
		String value = HEX_PREFIX;

		if(sdvo_portA == null){
			value = value.concat(ZERO+ZERO);
		}else{
			value = value.concat(processGamma3i5f(sdvo_portA.getSelection_entry(0).getEntry_value()));
		}

		if(sdvo_portB == null){
			value = value.concat(ZERO+ZERO);
		} else {
			value=value.concat(processGamma3i5f(sdvo_portB.getSelection_entry(0).getEntry_value()));
		}

		if(sdvo_portD == null){
			value = value.concat(ZERO+ZERO);
		} else {
			value=value.concat(processGamma3i5f(sdvo_portD.getSelection_entry(0).getEntry_value()));
		}
		Selection_entry result = new Selection_entry();
		result.setEntry_name(GAMMA_ID);
		result.setEntry_value(value);
		return result;

	}

	/**
	 * Encodes an overlay gamma with 8 fraction bits as an eight-digit hex word. Example: "1.0"
	 * gives "1" followed by eight zeros, which is 256, returned as "0x00000100".
	 */
	protected String processOverlayGamma(String value){
		double number = Double.valueOf(value);
		String result = new String();
		// A value that parses to 0.6 returns this fixed word instead of the computed one.
		if (number == 0.6)
		{
			result = "0x0000009a";
			return result;
		}
		String Integerbi = new String();
		String Fractionbi = new String();

		int Pointpos = value.indexOf(".");
		if (Pointpos >= 0)
		{
			if (Pointpos == 0)
			{
				Integerbi.equals("0");
			}
			else {Integerbi = Integer.toBinaryString((Integer.valueOf(value.substring(0, Pointpos))));}

			double Fraction=0;
			if (value.substring(Pointpos).length() > 1)
			{
				Fraction= Double.valueOf(value.substring(Pointpos));
			}

			// Eight fraction bits here, against five in the 3.5 gamma encoding.
			Fractionbi = fixedPoint(8,Fraction);

		}
		else
		{
			Integerbi = Integer.toBinaryString((Integer.valueOf(value)));
		}

		while (Fractionbi.length()<8)
		{
			Fractionbi = ZERO + Fractionbi;
		}

		result = Integer.toHexString(Integer.parseInt(Integerbi+Fractionbi, 2));
		// Pads to a full eight-digit word before the prefix is added.
		while (result.length()<8)
		{
			result = ZERO + result;
		}
		result = HEX_PREFIX + result;

		return result;
	}

	/**
	 * Produces exactly num binary fraction digits by repeated doubling, truncating rather than
	 * rounding. When the doubled value reaches 1 it keeps only the part after the point by
	 * splitting its decimal string. Example: 0.75 with 5 digits gives 1.5 then 1.0, so "11000".
	 */
	private String fixedPoint(int num,double fraction){
		
		String result = new String();
		int point;
		for (int i = 0; i<num;i++)
		{
			fraction = fraction *2 ;
			if (fraction >= 1)
			{
				point = Double.toString(fraction).indexOf(".");
				fraction = Double.valueOf(Double.toString(fraction).substring(point));
				result = result.concat("1");
			}else
			{
				result = result.concat(ZERO);
			}

		}
		return result;
	}

	/**
	 * Bit 2 is set unless the panel is explicitly "0", so null counts as enabled; bit 4 needs a
	 * border of exactly "1", and a null border throws. Example: "1", "1" gives "6".
	 */
	protected String computeDisplayFlags(String sdvo_panel_enable, String sdvo_panel_border)
	{
		int flags = 0;

		if (sdvo_panel_enable == null || !sdvo_panel_enable.equals(ZERO))
		{
			flags += 2;
		}
		if (sdvo_panel_border.equals("1"))
		{
			flags += 4;
		}
		return Integer.toString(flags);
	}

	/**
	 * True only for a non-null value other than "0".
	 */
	protected boolean checkForFPInfo(String sdvoflatpanel_inuse)
	{
		// If sdvoflatpanel_inuse is null or "0", DVO flat panel is NOT in use
		if (sdvoflatpanel_inuse != null && !sdvoflatpanel_inuse.equals(ZERO))
			return true;
		else
			return false;
	}

	/**
	 * Returns a presence mask formatted by HexIntegerUtility: gamma 1, bright 2, contrast 4,
	 * picture enhancement 16, color depth 32, override 64, enhanced panel 128, compression 256.
	 * Value 8 is never set. A null parse_override_info throws on unboxing.
	 */
	protected String computeParamsPresent(String gamma,
			String bright,
			String contrast,
			String picture_enhancement,
			String lvds_code_color_depth,
			Boolean parse_override_info,
			Selection_entry[] lvds_enh_panel_sel,
			boolean allowCompressionForMixedHetero,
			boolean fdtiPresent) {
		int flags = 0;
		if (gamma != null) 
			flags += 1;
		if (bright != null)
			flags += 2;
		if (contrast != null)
			flags += 4;
		if (picture_enhancement != null)   
			flags += 16;
		if (lvds_code_color_depth != null)
			flags += 32;
		if (parse_override_info)
			flags += 64;
		if (lvds_enh_panel_sel != null)
			flags += 128;
		if (allowCompressionForMixedHetero)
		{
			flags += 256;	
		}
		// FDTI shares bit 16 with picture enhancement and adds it only when that is absent, so the
		// bit is never counted twice. Example: gamma, contrast and FDTI give 1 + 4 + 16 = 21.
		if (fdtiPresent && (picture_enhancement == null))                   // Include FDTI information
			flags += 16;

		return HexIntegerUtility.convertIntToHexString(flags);
	}

	protected String calculateDTDEntry(String entry_key,
			CedSnapshot container,
			String propValue,
			String driver_controlled) {

		// Timing positions are zero-based: sync start is active + offset - 1, sync end adds the
		// pulse, blank start is active - 1 and blank end adds blanking. Example: active 1024,
		// offset 24, pulse 136, blanking 320 give 1047, 1183, 1023 and 1343.
		if (entry_key.equals("HZTL_SYNC_START")) {
			return String.valueOf( Integer.valueOf(container.getSingleSelectionValueByITK("hztl_active")).intValue() 
					+ Integer.valueOf(container.getSingleSelectionValueByITK("hztl_sync_offset")).intValue()-1);
		} else if (entry_key.equals("HZTL_BLNK_START")) {
			return String.valueOf( Integer.valueOf(container.getSingleSelectionValueByITK("hztl_active")).intValue()-1);     
		} else if (entry_key.equals("HZTL_SYNC_END")) {
			return String.valueOf( Integer.valueOf(container.getSingleSelectionValueByITK("hztl_active")).intValue()
					+ Integer.valueOf(container.getSingleSelectionValueByITK("hztl_sync_offset")).intValue()-1
					+ Integer.valueOf(container.getSingleSelectionValueByITK("hztl_sync_pulse_offset")).intValue());
		} else if (entry_key.equals("HZTL_BLNK_END")) {
			return String.valueOf( Integer.valueOf(container.getSingleSelectionValueByITK("hztl_active")).intValue()-1
					+ Integer.valueOf(container.getSingleSelectionValueByITK("hztl_blanking")).intValue());
		} else if (entry_key.equals("VERTICAL_SYNC_START")) {
			return String.valueOf( Integer.valueOf(container.getSingleSelectionValueByITK("vertical_active")).intValue() 
					+ Integer.valueOf(container.getSingleSelectionValueByITK("vertical_sync_offset")).intValue()-1    );
		} else if (entry_key.equals("VERTICAL_BLNK_START")) {
			return String.valueOf( Integer.valueOf(container.getSingleSelectionValueByITK("vertical_active")).intValue()-1);       
		} else if (entry_key.equals("VERTICAL_SYNC_END")) {
			return String.valueOf( Integer.valueOf(container.getSingleSelectionValueByITK("vertical_active")).intValue()+
					  Integer.valueOf(container.getSingleSelectionValueByITK("vertical_sync_offset")).intValue()-1 +
					  Integer.valueOf(container.getSingleSelectionValueByITK("vertical_sync_pulse_offset")).intValue());
		} else if (entry_key.equals("VERTICAL_BLNK_END")) {
			return String.valueOf(Integer.valueOf(container.getSingleSelectionValueByITK("vertical_active")).intValue()-1 +
					Integer.valueOf( container.getSingleSelectionValueByITK("vertical_blanking")).intValue()); 
		} else if (entry_key.equals("DTD_FLAGS")) {
			// the overlay flag only counts when it matches the driver controlled value
			if (propValue != null && !propValue.equals(driver_controlled)) {
				propValue = null;
			}
			return computeDTDFlags(
					propValue,
					container.getSingleSelectionValueByITK("interlaced_display"),
					container.getSingleSelectionValueByITK("vsync_polarity"),
					container.getSingleSelectionValueByITK("hsync_polarity"),
					container.getSingleSelectionValueByITK("bsync_polarity"));
			
		} 
		else if (entry_key.equals(ITemplateKeys.REFRESH)) {
			// Refresh is the pixel clock times 1000 over the total frame size, with each total
			// taken as active - 1 + blanking and the result truncated to int. Example: clock
			// 65000, 1024/320 and 768/38 give 65000000 / (1343 * 805), about 60.12, so "60".
			return String.valueOf( (int)(Integer.valueOf(container.getSingleSelectionValueByITK("pixel_clock")).intValue()*1000f/
					( (Integer.valueOf(container.getSingleSelectionValueByITK("hztl_active")).intValue()-1f +  
				    Integer.valueOf(container.getSingleSelectionValueByITK("hztl_blanking")).intValue()) * 
				    (Integer.valueOf(container.getSingleSelectionValueByITK("vertical_active")).intValue()-1f +  
				    Integer.valueOf(container.getSingleSelectionValueByITK("vertical_blanking")).intValue()) ) ) ); 
		}
		// Any key not handled above yields an empty string.
		return "";
	}
	
	
	protected void setOutputFile(File outputFile) {
		this.outputFile = outputFile;
	}

	/**
	 * Subclasses decide the destination file, which may differ from the one stored by
	 * setOutputFile.
	 */
	public abstract File getOutputFile()  throws IOException;
}
