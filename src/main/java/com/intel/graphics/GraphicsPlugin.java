/*
 * Plug-in activator that keeps a static handle to its single instance, lazily loads a resource
 * bundle for string lookup, resolves images and the bundle root, and owns one message console that
 * callers reach through getBuildConsole and getMsgStream. The constructor publishes the instance
 * and registers the console. Because stop clears the handle, the static helpers that go through
 * getDefault need the plug-in to be active.
 */
package com.intel.graphics;

import com.intel.wizards.logger.WizardLogger;

import java.io.IOException;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.console.MessageConsoleStream;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class GraphicsPlugin extends AbstractUIPlugin {

	//The shared instance.
	private static GraphicsPlugin plugin;
	//Resource bundle.
	private ResourceBundle resourceBundle;

	/**
	 * Created in the constructor and added to the workbench console manager; msgStream writes to
	 * this same console.
	 */
	private MessageConsole buildConsole;
	private MessageConsoleStream msgStream;

	
	public GraphicsPlugin() {
		plugin = this;
		buildConsole = new MessageConsole("Build Console", null);
		ConsolePlugin.getDefault().getConsoleManager().addConsoles(new IConsole[] {buildConsole});	
		msgStream = buildConsole.newMessageStream();
	}

	/**
	 * This method is called upon plug-in activation
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
	}

	/**
	 * This method is called when the plug-in is stopped
	 */
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		// From here on getDefault returns null until a new instance is constructed.
		plugin = null;
		resourceBundle = null;
	}

	/**
	 * Returns the shared instance.
	 */
	public static GraphicsPlugin getDefault() {
		return plugin;
	}

	/**
	 * Returns the string from the plugin's resource bundle,
	 * or 'key' if not found.
	 */
	public static String getResourceString(String key) {
		// Lookup falls back to the key itself: with no bundle, or with a bundle that lacks the
		// key, getResourceString("title") returns "title".
		ResourceBundle resourceBundle = getDefault().getResourceBundle();

		try {
			return (resourceBundle != null) ? resourceBundle.getString(key) : key;
		} catch (MissingResourceException e) {
			WizardLogger.writeLogMessage(IStatus.INFO, e);
			return key;
		}
	}

	/**
	 * Returns the plugin's resource bundle,
	 */
	public ResourceBundle getResourceBundle() {
		try {
			// Loaded on first use. A failed load is logged and leaves the field null, so the next
			// call tries again.
			if (resourceBundle == null)
				resourceBundle = ResourceBundle.getBundle("com.intel.graphics.GraphicsPluginResources");
		} catch (MissingResourceException e) {
			WizardLogger.writeLogMessage(IStatus.INFO, e);
			resourceBundle = null;
		}
		return resourceBundle;
	}

	public static ImageDescriptor getImageDescriptor (String url) {
		// Resolves a relative path, such as "icons/IconBanner.jpg", against this plug-in's own
		// bundle.
		return AbstractUIPlugin.imageDescriptorFromPlugin("com.intel.graphics", url);	
	}

	public static URL getPluginURL() {
		try {
			// Locates the bundle root and converts it to a file URL. An IOException is logged, and
			// the method then returns null.
			return FileLocator.toFileURL(FileLocator.find(getDefault().getBundle(), new Path("/"), null));
		} catch (IOException e) {
			WizardLogger.writeLogMessage(IStatus.INFO, e);
		}

		return null;
	}

	public MessageConsole getBuildConsole() {
		return buildConsole;
	}

	public MessageConsoleStream getMsgStream() {
		return msgStream;
	}
	
	 
}
