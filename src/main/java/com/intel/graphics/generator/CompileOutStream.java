package com.intel.graphics.generator;

import com.intel.graphics.GraphicsPlugin;
import com.intel.wizards.logger.WizardLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.console.MessageConsoleStream;

public class CompileOutStream extends Thread
{
	private InputStream in;
	private String type;
	private String lastLine;
	private MessageConsoleStream msgStream;
	
	/**
	 * A null streamType is replaced by an empty prefix so each echoed line still reads "> text".
	 */
	public CompileOutStream(InputStream is, String streamType)
	{
		// The console stream is taken from the plugin here, so the plugin must be started before
		// this is built.
		msgStream = GraphicsPlugin.getDefault().getMsgStream();
		in = is;
		type = "";
		if(streamType != null)
		{
			type = streamType;
		}
	}
	
	@Override
	public void run()
	{
		try
		{
			InputStreamReader ipsr = new InputStreamReader(in);
			BufferedReader br = new BufferedReader(ipsr);
			String line = null;
			// Reads until the process closes the stream, which stops the child from blocking on a
			// full pipe buffer.
			while ((line = br.readLine()) != null)
			{
				// Written on this thread; getLastLine joins it first. The Build Console takes lines
				// only while the workbench runs (not in the headless application).
				lastLine = line;
				if (PlatformUI.isWorkbenchRunning()) msgStream.println(type + "> " + line);
				System.out.println(type + "> " + line);
			}
		}
		catch (IOException ioe)
		{
			WizardLogger.writeLogMessage(IStatus.INFO, ioe);
		}
	}
	
	public void clearConsole()
	{
		msgStream.getConsole().clearConsole();
	}
	
	public String getLastLine() throws InterruptedException
	{
		join();
		return(lastLine);
	}
	

}
