// Stand-in for the bundle of prepackaged driver archives (outside code that cannot be had).
package Pre_Packaged.Drivers;

import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;

/**
 * Stand-in for the activator of the bundle that holds the prepackaged driver archives, one folder
 * per target under the bundle root.
 */
public class DriverFilesPlugin extends Plugin {

	private static DriverFilesPlugin plugin;

	/**
	 * Keeps the shared instance.
	 */
	public DriverFilesPlugin() {
		plugin = this;
	}

	/**
	 * @return The root folder of this bundle as a file URL, or null if it cannot be resolved.
	 */
	public static URL getPluginURL() {
		try {
			return FileLocator.toFileURL(FileLocator.find(plugin.getBundle(), new Path("/"), null));
		} catch (IOException e) {
			plugin.getLog().log(new Status(IStatus.ERROR, "Pre_Packaged.Drivers", e.toString(), e));
		}
		return null;
	}
}
