/*
 * Reads a package XML file with Castor into a CedSnapshot, takes the entry values under its
 * "target_os" selection, and for each recognised value runs the matching builder into one output
 * directory. Unknown values are skipped, and so is VBIOS when the compiler check fails. Progress
 * goes to the monitor given at construction, which each builder also receives. Errors from
 * reading, parsing or building propagate to the caller, except a cancellation inside a builder,
 * which is absorbed after a restore attempt.
 */
package com.intel.graphics.actions;

import com.intel.graphics.ced.ICedDataIds;
import com.intel.graphics.generator.CedInstallBuilder;
import com.intel.graphics.generator.EFIBuilder;
import com.intel.graphics.generator.EPOGBuilder;
import com.intel.graphics.generator.ICEDGenerator;
import com.intel.graphics.generator.LinuxBuilder;
import com.intel.graphics.generator.VbiosBuilder;
import com.intel.graphics.generator.WatcomPrompt;
import com.intel.graphics.generator.WinCe60Builder;
import com.intel.graphics.generator.WinCe70Builder;
import com.intel.graphics.generator.Windows7Builder;
import com.intel.graphics.generator.WindowsBuilder;
import com.intel.graphics.xml.ced.CedSnapshot;
import com.intel.graphics.xml.ced.Selection;
import com.intel.graphics.xml.ced.Selection_entry;
import com.intel.graphics.xml.ced.SelectionsItem;
import com.intel.wizards.generator.GenerationCancelledException;
import com.intel.wizards.generator.GenerationException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;

/**
 * Invokes the EMGD Package Generator on a package file,
 * which generates the install directories.
 */
public class InvokeGeneration {
	
	/**
	 * Every target writes into this directory; generate creates it if it is absent.
	 */
	private File packageOutputDir;
	private File packageFile;
	private IProgressMonitor monitor;
	
	/**
	 * Constructor
	 *
	 * @param packageFile
	 * @param packageOutputDir
	 * @param monitor 
	 */
	public InvokeGeneration( final File packageFile, final File packageOutputDir, final IProgressMonitor monitor ) {
			this.packageOutputDir = packageOutputDir;	
			this.packageFile = packageFile;
			this.monitor = monitor;
	}
	
	/**
	 * Constructor
	 * 
	 * @param packageFile
	 * @param monitor
	 */
	public InvokeGeneration( final File packageFile, final IProgressMonitor monitor ) {
		// Derives the output path from the package file name: for "demo.xml" it is
		// INSTALL_PATH/demo.xml_installation.
		this( packageFile, new File(ICedDataIds.INSTALL_PATH + File.separator + 
				     packageFile.getName() + "_" +	"installation"), monitor );			
	}
	
	/**
	 * Constructor.  All generation is handled
	 * with a NullProgressMonitor 
	 * @param packageFile
	 * @param packageOutputDir
	 */
	public InvokeGeneration( final File packageFile, final File packageOutputDir ) {
		// Progress calls then go to a NullProgressMonitor, which ignores them.
		this( packageFile, packageOutputDir, new NullProgressMonitor() );		
	}
	
	/**
	 * This function unmarshalls the package object
	 * and builds the component folders of the package.
	 * 
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @throws MarshalException
	 * @throws ValidationException
	 * 
	 */
	public void generate() throws 
		FileNotFoundException, 
		IOException, 
		MarshalException, 
		ValidationException,
		GenerationException, InterruptedException {
		
		//Check - Need to read in the XML package data as there is no persisted data structure	
		Reader reader = new FileReader( this.packageFile );
		// The file is parsed on every call, and a malformed file raises MarshalException or
		// ValidationException to the caller.
		CedSnapshot cedSnapshot = (CedSnapshot)Unmarshaller.unmarshal(CedSnapshot.class, reader);
		reader.close();
		String[] selections = getTargetOS(cedSnapshot.getSelections().getSelectionsItem());
		// mkdirs returns false when the folder already exists, so success is judged by the exists
		// and isDirectory test that follows.
		this.packageOutputDir.mkdirs();
		
		if ( this.packageOutputDir.exists() && this.packageOutputDir.isDirectory() ) {
			ICEDGenerator icedGenerator = null;
			for( int i = 0; i < selections.length; i++ ) {
				// Reset for each entry so that an unrecognised value does not rerun the builder
				// from the previous iteration.
				icedGenerator = null;
				if( selections[i].equals( "Linux" )) {
					this.monitor.subTask("Generating Linux Installation");
					// Each OS target adds 20 units, and VBIOS, EFI and EPOG add 10 each. Linux
					// plus VBIOS therefore reports 30 of InstallAction's 250 before the builders
					// report anything themselves.
					this.monitor.worked(20);
					icedGenerator = new LinuxBuilder( this.packageOutputDir, cedSnapshot );  
				} else if(selections[i].equals( "WINCE60" )) {
					this.monitor.subTask("Generating WinCE 6.0  Installation"); 
					this.monitor.worked(20);
					icedGenerator = new WinCe60Builder( this.packageOutputDir, cedSnapshot );   
				} else if(selections[i].equals( "WINDOWS" )) {
					this.monitor.subTask("Generating Windows  Installation");
					this.monitor.worked(20);
					icedGenerator = new WindowsBuilder( this.packageOutputDir, cedSnapshot );
				} else if(selections[i].equals( "WEC7" )) {
					this.monitor.subTask("Generating WEC7  Installation");
					this.monitor.worked(20);
					icedGenerator = new WinCe70Builder( this.packageOutputDir, cedSnapshot ); 
				} else if(selections[i].equals( "WES7" )) {
					this.monitor.subTask("Generating WES7 Installation");
					this.monitor.worked(20);
					icedGenerator = new Windows7Builder( this.packageOutputDir, cedSnapshot ); 
				// Do vbios generation and check for the presence of the Watcom compiler
				} else if (selections[i].equals( "VBIOS" )) {
					// Without a usable compiler the VBIOS entry is skipped silently, and later
					// targets still run.
					if (WatcomPrompt.checkForWatcom()) {
						this.monitor.subTask("Generating VBIOS");
						this.monitor.worked(10);
						icedGenerator = new VbiosBuilder( this.packageOutputDir, cedSnapshot ); 
					} 
				} else if(selections[i].equals( "EFI" )) {
					this.monitor.subTask("Generating EFI");
					this.monitor.worked(10);
					icedGenerator = new EFIBuilder( this.packageOutputDir, cedSnapshot );
				} else if(selections[i].equals( "EPOG" )) {
					this.monitor.subTask("Generating EPOG");
					this.monitor.worked(10);
					icedGenerator = new EPOGBuilder( this.packageOutputDir, cedSnapshot );
				} 
				if( icedGenerator != null ) {
					try {
						// Targets run in the order their entries appear, all sharing the same
						// output directory and snapshot. A GenerationCancelledException calls
						// restoreOldDriverDir, and the loop then continues with the next target.
						icedGenerator.startGeneration(this.monitor);   
					} catch (GenerationCancelledException gce) {
						//Try to restore a possibly renamed directory
						((CedInstallBuilder)icedGenerator).restoreOldDriverDir();
					} catch(FileNotFoundException fnfe) {
						// These rethrows pass errors on unchanged and end the loop, so later
						// targets are not built; the finally cleanup still runs first.
						throw fnfe;
					} catch(IOException ioe) {
						throw ioe;
					} catch(MarshalException me) {
						throw me;
					} catch(GenerationException ge) {
						throw ge;
					} catch (InterruptedException ie) {
						throw ie;
					} finally {
						//This attempts to clean up a possible renamed directory
						if(icedGenerator.getClass().getSuperclass() == CedInstallBuilder.class) {
							((CedInstallBuilder)icedGenerator).cleanupRenamedDir();
						}
					}
				}
			}
		} else {
			// Raised when mkdirs could not produce a directory, for example when a plain file
			// already has that name.
			throw new FileNotFoundException("Output directory does not exist, or is not a directory: " + this.packageOutputDir.getAbsolutePath() );
		}
	}
	
	
	/*
	 * Get operating systems from snapshot
	 * returns a list of operating system names
	*/	
	private String[] getTargetOS(SelectionsItem[] selectionsItems) throws GenerationException  {
		
		//Search for target_os key to list of operating systems
		for( int i = 0; i < selectionsItems.length; i++) {
			Selection[] selections = selectionsItems[i].getSelection();
			for( int j=0; j< selections.length; j++) {
				String key = selections[j].getItem_type_key();
				// The first selection keyed "target_os" wins, and its entry values, such as
				// "Linux" or "VBIOS", are returned in order. Matching here is case-sensitive, as
				// is the matching in generate.
				if( key.equals("target_os")) {
					Selection_entry[] selectionEntries = selections[j].getSelection_entry();
					String[] strArray = new String[selectionEntries.length];
					for ( int k = 0; k < selectionEntries.length; k++ ) {
						strArray[k] = selectionEntries[k].getEntry_value();
					}
					String[] value = new String[ selectionEntries.length ];
					System.arraycopy( strArray, 0, value, 0, strArray.length);
					return value;
				}
			}
		}
		// A package with no "target_os" selection stops here, before the output directory is
		// created or any builder runs.
		throw new GenerationException("ITK TARGET_OS was not found in package");
	}
	
}
