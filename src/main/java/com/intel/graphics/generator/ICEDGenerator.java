/*
 * Declares a generation run started either without or with an Eclipse IProgressMonitor for
 * progress and cancellation; either form may fail on I/O, Castor XML marshalling or validation,
 * interruption, a generation error or cancellation.
 */
package com.intel.graphics.generator;

import com.intel.wizards.generator.GenerationCancelledException;
import com.intel.wizards.generator.GenerationException;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

public interface ICEDGenerator {
	

	public void startGeneration() throws IOException, FileNotFoundException, MarshalException, ValidationException, InterruptedException, GenerationException, GenerationCancelledException;
	
	public void startGeneration(IProgressMonitor monitor) throws IOException, FileNotFoundException, MarshalException, ValidationException, 
	         InterruptedException, GenerationException, GenerationCancelledException;

}
