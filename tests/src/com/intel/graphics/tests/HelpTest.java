package com.intel.graphics.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.eclipse.core.runtime.Platform;
import org.eclipse.help.HelpSystem;
import org.eclipse.help.IContext;
import org.eclipse.help.IToc;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.junit.Test;

import com.intel.graphics.actions.ConfigurationWizardLaunchAction;
import com.intel.graphics.ced.ICedDataIds;

/**
 * Help Contents, the user guide and the wizard pages' context help.
 */
public class HelpTest {

	static final String[] CONTEXTS = { "gen_settings", "config_ports", "fastboot_config", "vbios_config",
			"dtd_config", "overlay_color", "windows_opts", "attributes_color", "linux_opts", "gen_package",
			"gen_vbios", "gen_efi", "gen_epog", "i2c_settings", "wince_opts", "attr_settings", "panel_settings" };

	/**
	 * The help system finds the user guide, and each context id of the pages resolves to an entry
	 * whose link is a page of the guide.
	 */
	@Test
	public void guideAndContextsResolve() {
		boolean found = false;
		// The result is OR-ed over every table of contents, so one of the guide is enough and
		// tables of other plug-ins are ignored.
		for (IToc toc : HelpSystem.getTocs())
			found |= toc.getHref().startsWith("/com.intel.graphics.doc.user/");
		assertTrue(found);
		for (String id : CONTEXTS) {
			IContext context = HelpSystem.getContext("com.intel.graphics.doc.user." + id);
			assertNotNull(id, context);
			// Only the first related topic is checked; an entry with none fails here with an index
			// error.
			String href = context.getRelatedTopics()[0].getHref();
			assertTrue(href, href.startsWith("/com.intel.graphics.doc.user/"));
			// A help href begins with "/<bundle id>/", so cutting at the second slash gives the
			// path inside the bundle: "/b/topics/a.html" becomes "/topics/a.html". getEntry
			// returns null when that page is not in the bundle.
			assertNotNull(href, Platform.getBundle("com.intel.graphics.doc.user").getEntry(href.substring(href.indexOf('/', 1))));
		}
	}

	/**
	 * Help Contents (F1 in the main window) opens the help window.
	 */
	@Test
	public void helpContentsOpensHelpWindow() throws Exception {
		// The shell count before the command lets the end check that closing the help window
		// leaves no extra shell behind.
		int before = UI.call(() -> Display.getDefault().getShells().length);
		// The command runs asynchronously so the test thread is free to poll for the window. An
		// exception here is thrown on the user interface thread and shows in this test only as the
		// missing window.
		Display.getDefault().asyncExec(() -> {
			try {
				PlatformUI.getWorkbench().getService(IHandlerService.class)
						.executeCommand("org.eclipse.ui.help.helpContents", null);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		Shell help = null;
		// This polls at most 300 times 100 ms, 30 s in all. The sleep sits in the update clause,
		// so it follows every probe.
		for (int i = 0; i < 300 && help == null; i++, UI.sleep(100))
			help = UI.call(() -> {
				for (Shell s : Display.getDefault().getShells())
					if (s.isVisible() && s.getText().startsWith("Help"))
						return s;
				return null;
			});
		assertNotNull("no help window", help);
		// The loop variable is not effectively final, so the lambda needs this copy.
		final Shell shell = help;
		UI.call(() -> {
			shell.close();
			return null;
		});
		assertEquals(before, (int) UI.call(() -> Display.getDefault().getShells().length));
	}

	/**
	 * The help key on a wizard page shows that page's context help beside the page.
	 */
	@Test
	public void wizardPageShowsItsContextHelp() {
		final WizardDialog d = WizardTest.open(() -> new ConfigurationWizardLaunchAction("New Configuration",
				PlatformUI.getWorkbench().getActiveWorkbenchWindow(), new File(ICedDataIds.DEFAULT_CONFIG_PATH), 2).run());
		try {
			assertTrue(UI.call(() -> {
				// The Help event is sent to the page's control as the help key would send it; a
				// non-null tray means the context help opened beside the page.
				d.getCurrentPage().getControl().notifyListeners(SWT.Help, new Event());
				return d.getTray() != null;
			}));
		} finally {
			// The wizard is closed in finally, so a failed assertion leaves no dialog open for the
			// following tests.
			UI.call(() -> d.close());
		}
	}
}
