package com.intel.graphics.tests;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

import com.intel.graphics.actions.ConfigurationWizardLaunchAction;
import com.intel.graphics.ced.ICedDataIds;
import com.intel.graphics.ced.wizard.ConfigWizard;
import com.intel.graphics.ced.wizard.controls.ConfigIDControl;
import com.intel.graphics.ced.wizard.controls.EFIControl;
import com.intel.graphics.ced.wizard.controls.VBiosControl;
import com.intel.graphics.managers.CEDSnapshotManager;
import com.intel.graphics.xml.ced.Selection_entry;
import com.intel.graphics.xml.ced.types.CedSnapshotTypeType;
import com.intel.wizards.base.AbstractViewWizard;
import com.intel.wizards.base.AbstractWizardPage;
import com.intel.wizards.base.controls.AbstractControl;

/**
 * The wizards as the window opens them: new, edit and copy configurations, DTDs and packages, the
 * child wizards, and the rules their pages rest on.
 */
public class WizardTest {

	/**
	 * New Configuration from the toolbar: the name and a port on the first page, a device on the
	 * port page; Finish writes the file and selects it in the navigator.
	 */
	@Test
	public void newConfigurationWritesFileAndSelectsIt() {
		File f = new File(ICedDataIds.CONFIG_PATH, "wiznew.cnfg");
		try {
			// open posts the toolbar click and waits for the new wizard dialog.
			WizardDialog d = open(() -> toolItem("New Configuration"));
			set(d, "ChipsetSelectionPage", "config_name", "wiznew");
			set(d, "ChipsetSelectionPage", "port_display", "sDVO");
			// Next leads to the page named after the chosen port.
			press(d, IDialogConstants.NEXT_ID);
			assertEquals("sDVO", page(d).getName());
			set(d, "sDVO", "port_device_list", "Chrontel* CH7308 LVDS");
			finish(d);
			assertArrayEquals(new String[] { "wiznew" }, saved(f, "config_name", "ChipsetSelectionPage"));
			assertArrayEquals(new String[] { "Chrontel* CH7308 LVDS" }, saved(f, "port_device_list", "sDVO"));
			// Finish also selects the new file in the navigator.
			assertEquals(f.getName(), UI.call(() -> ShellTest.tree().getSelection()[0].getText()));
		} finally {
			delete(f);
		}
	}

	/**
	 * Double-click edits: the saved values come back and Finish saves over the file. Copy+Edit
	 * starts without a name, refuses to finish until one is given, and saves a new file while the
	 * source stays unchanged.
	 */
	@Test
	public void editSavesOverAndCopyEditSavesNewFile() throws Exception {
		File f = config("wizedit");
		File copy = new File(ICedDataIds.CONFIG_PATH, "wizcopy.cnfg");
		try {
			ShellTest.select(f);
			// A DefaultSelection event on the tree acts as a double-click on the selected file.
			WizardDialog d = open(() -> {
				Event e = new Event();
				e.item = ShellTest.tree().getSelection()[0];
				ShellTest.tree().notifyListeners(SWT.DefaultSelection, e);
			});
			assertEquals("wizedit", selection(d, "ChipsetSelectionPage", "config_name"));
			// port_display takes several ports, so its selection is an array.
			assertArrayEquals(new String[] { "sDVO" }, (String[]) selection(d, "ChipsetSelectionPage", "port_display"));
			set(d, "ChipsetSelectionPage", "display_config_mode", "Clone");
			finish(d);
			assertArrayEquals(new String[] { "Clone" }, saved(f, "display_config_mode", "ChipsetSelectionPage"));

			String source = Workspace.read(f);
			d = open(() -> new ConfigurationWizardLaunchAction("Copy+Edit", PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow(), f, 0).run());
			// Copy+Edit clears the name, and Finish stays disabled until a name is given.
			assertEquals("", selection(d, "ChipsetSelectionPage", "config_name"));
			assertFalse(enabled(d, IDialogConstants.FINISH_ID));
			set(d, "ChipsetSelectionPage", "config_name", "wizcopy");
			assertTrue(enabled(d, IDialogConstants.FINISH_ID));
			finish(d);
			assertEquals(source, Workspace.read(f));
			assertArrayEquals(new String[] { "Clone" }, saved(copy, "display_config_mode", "ChipsetSelectionPage"));
			assertArrayEquals(new String[] { "wizcopy" }, saved(copy, "config_name", "ChipsetSelectionPage"));
		} finally {
			delete(f);
			delete(copy);
		}
	}

	/**
	 * The native DTD chosen among the checked DTDs of a port comes back, enabled, on Edit and on
	 * Copy+Edit, and is saved again by Finish.
	 */
	@Test
	public void editAndCopyEditKeepTheNativeDtd() {
		File dtd = new File(ICedDataIds.ROOT_PATH + "dtd/wiznat.dtd");
		File f = new File(ICedDataIds.CONFIG_PATH, "wiznat.cnfg");
		File copy = new File(ICedDataIds.CONFIG_PATH, "wiznatcopy.cnfg");
		try {
			GenerationTest.save(CedSnapshotTypeType.DTD, "dtd/wiznat.dtd", "DTDPage dtd_name wiznat",
					"DTDPage hztl_active 800", "DTDPage vertical_active 600");
			// Selecting refreshes the tree, so the new DTD is known before the wizard opens.
			ShellTest.select(dtd);
			WizardDialog d = open(() -> toolItem("New Configuration"));
			set(d, "ChipsetSelectionPage", "config_name", "wiznat");
			set(d, "ChipsetSelectionPage", "port_display", "sDVO");
			press(d, IDialogConstants.NEXT_ID);
			set(d, "sDVO", "port_device_list", "Chrontel* CH7307 DVI");
			set(d, "sDVO", "if_not_edid_user_dtd", "true");
			set(d, "sDVO", "display_timing_desc_group", dtd.getName());
			// With the box checked and this one DTD row checked, Finish saves that DTD in
			// native_dtd_combo.
			finish(d);
			assertArrayEquals(new String[] { dtd.getName() }, saved(f, "native_dtd_combo", "sDVO"));
			String source = Workspace.read(f);

			ShellTest.select(f);
			d = open(() -> menu(f, "Edit"));
			assertEquals(dtd.getName(), selection(d, "sDVO", "native_dtd_combo"));
			assertTrue(enabled(d, "sDVO", "native_dtd_combo"));
			finish(d);
			// A Finish without changes must write the same text back.
			assertEquals(source, Workspace.read(f));

			d = open(() -> new ConfigurationWizardLaunchAction("Copy+Edit", PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow(), f, 0).run());
			set(d, "ChipsetSelectionPage", "config_name", "wiznatcopy");
			finish(d);
			assertArrayEquals(new String[] { dtd.getName() }, saved(copy, "native_dtd_combo", "sDVO"));
		} finally {
			delete(f);
			delete(copy);
			delete(dtd);
		}
	}

	/**
	 * A package opened as a configuration shows the type message instead of the wizard.
	 */
	@Test
	public void packageOpenedAsConfigurationShowsTypeMessage() throws Exception {
		File pkg = new File(ICedDataIds.PACKAGE_PATH, "wiztype.pkg");
		try {
			CEDSnapshotManager m = new CEDSnapshotManager(pkg, 2);
			m.createSnapshot(CedSnapshotTypeType.PACKAGE);
			m.writeXml();
			// The type check is asserted directly before the same file goes through the Edit
			// action.
			assertEquals("This is a Package file", UI.call(() -> new ConfigWizard(pkg, 1).isSnapshotTypeMatch()));
			Set<Shell> before = shells();
			long start = System.currentTimeMillis();
			// 0.5 clicks the middle of the message's only button row.
			Thread answer = UI.answer(0, 0.5);
			Display.getDefault().asyncExec(() -> new ConfigurationWizardLaunchAction("Edit", PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow(), pkg, 1).run());
			answer.join(30000);
			// The answer thread gives up after about 20 s, so an end in under 15 s means it found
			// the message and clicked it.
			assertTrue("no message was shown", System.currentTimeMillis() - start < 15000);
			assertNull(dialog(before));
		} finally {
			delete(pkg);
		}
	}

	/**
	 * New DTD from the toolbar writes the timing fields of its type; Edit brings them back and
	 * saves over the file; Copy+Edit starts without a name and saves a new file.
	 */
	@Test
	public void newEditAndCopyEditDtd() {
		File f = new File(ICedDataIds.DTD_PATH, "wizdtd.dtd");
		File copy = new File(ICedDataIds.DTD_PATH, "wizdtd2.dtd");
		try {
			WizardDialog d = open(() -> toolItem("New DTD"));
			set(d, "DTDPage", "dtd_name", "wizdtd");
			// These are the values of a 1024x768 mode, reused below and in
			// dtdModeLinesAndSimpleFormTranslate.
			String[][] fields = { { "pixel_clock", "65000" }, { "hztl_active", "1024" }, { "hztl_sync_offset", "24" },
					{ "hztl_sync_pulse_offset", "136" }, { "hztl_blanking", "320" }, { "vertical_active", "768" },
					{ "vertical_sync_offset", "3" }, { "vertical_sync_pulse_offset", "6" }, { "vertical_blanking", "38" } };
			for (String[] field : fields)
				set(d, "DTDPage", field[0], field[1]);
			finish(d);
			// Every timing field is read back from the written file.
			for (String[] field : fields)
				assertArrayEquals(field[0], new String[] { field[1] }, saved(f, field[0], "DTDPage"));

			d = open(() -> menu(f, "Edit"));
			assertEquals("wizdtd", selection(d, "DTDPage", "dtd_name"));
			assertEquals("65000", selection(d, "DTDPage", "pixel_clock"));
			set(d, "DTDPage", "pixel_clock", "70000");
			finish(d);
			assertArrayEquals(new String[] { "70000" }, saved(f, "pixel_clock", "DTDPage"));

			d = open(() -> menu(f, "Copy+Edit"));
			assertEquals("", selection(d, "DTDPage", "dtd_name"));
			set(d, "DTDPage", "dtd_name", "wizdtd2");
			finish(d);
			// The copy keeps the timing values that were not retyped.
			assertArrayEquals(new String[] { "1024" }, saved(copy, "hztl_active", "DTDPage"));
		} finally {
			delete(f);
			delete(copy);
		}
	}

	/**
	 * New Package from the toolbar: a configuration and the targets WES7 and VBIOS; the WES7
	 * options child wizard stores its setting, VBIOS adds its page, and Finish writes the package.
	 */
	@Test
	public void newPackageWithTargetPagesAndOptions() throws Exception {
		File conf = config("wizpkgconf");
		File f = new File(ICedDataIds.PACKAGE_PATH, "wizpkg.pkg");
		try {
			ShellTest.select(conf);
			WizardDialog d = open(() -> toolItem("New Package"));
			set(d, "PackagePage", "gen_package_name", "wizpkg");
			set(d, "PackagePage", "configuration_labels", conf.getName());
			set(d, "PackagePage", "target_os", "Windows Embedded Standard 7", "VBIOS");
			child(d, "PackagePage", "wes7_button", "Windows7OptionsPage", "wes7_hwa", "true");
			// With VBIOS checked, Next goes to the VBIOS page.
			press(d, IDialogConstants.NEXT_ID);
			assertEquals("vbiosConfigPage", page(d).getName());
			UI.call(() -> {
				// setSelection fires no event in SWT, so the Selection event is sent by hand to
				// let the page react.
				Button generate = find(page(d).getControl(), Button.class, "Generate VBIOS");
				generate.setSelection(true);
				generate.notifyListeners(SWT.Selection, new Event());
				return null;
			});
			set(d, "vbiosConfigPage", "US15", conf.getName());
			// The VBIOS control is keyed by the chipset name, US15, which config writes as the
			// platform chipset.
			finish(d);
			assertArrayEquals(new String[] { "Windows Embedded Standard 7", "VBIOS" }, saved(f, "target_os", "PackagePage"));
			assertArrayEquals(new String[] { conf.getName() }, saved(f, "configuration_labels", "PackagePage"));
			assertArrayEquals(new String[] { "true" }, saved(f, "wes7_hwa", "PackagePage"));
			assertArrayEquals(new String[] { conf.getName() }, saved(f, "US15", "vbiosConfigPage"));
		} finally {
			delete(f);
			delete(conf);
		}
	}

	/**
	 * Each child wizard, from the button on its page, stores its settings under the launching
	 * page in the parent's snapshot, which the parent's Finish writes.
	 */
	@Test
	public void childWizardsStoreSettingsInTheParentsFile() throws Exception {
		File conf = config("wizchild");
		File pkg = new File(ICedDataIds.PACKAGE_PATH, "wizchild.pkg");
		// Each row holds the launching page, the button, the child's page, the key and the value
		// to set.
		String[][] configChildren = { { "sDVO", "panel_button", "PanelSettingsPage", "bkltT1", "300" },
				{ "sDVO", "dvo_button", "DVOSettingsPage", "i2c_speed", "100" },
				{ "sDVO", "disp_button", "DisplaySettingsPage", "wes7_use_default_display", "true" },
				{ "sDVO", "color_correction_group", "AttributeCCPage", "gamma_correctionr", "2" },
				{ "ChipsetSelectionPage", "overlay_color_correction_group", "OverlayCCPage", "overlay_brightness_correction", "50" },
				{ "ChipsetSelectionPage", "win_ce_button_wec7", "WinCEOptionsPage", "res_mem_base", "1000" } };
		String[][] packageChildren = { { "PackagePage", "linux_button", "LinuxOptionsPage", "lin_no_accel", "true" },
				{ "PackagePage", "win_button", "WindowsOptionsPage", "win_no_d3d", "true" },
				{ "PackagePage", "ce_general_wince_settings_button", "OverlayCCPage", "ce_stolen_memory", "true" } };
		try {
			ShellTest.select(conf);
			WizardDialog d = open(() -> menu(conf, "Edit"));
			press(d, IDialogConstants.NEXT_ID);
			set(d, "sDVO", "port_device_list", "Chrontel* CH7308 LVDS");
			for (String[] c : configChildren)
				child(d, c[0], c[1], c[2], c[3], c[4]);
			// The attributes wizard is opened separately because its value must be typed into a
			// text field.
			WizardDialog attributes = openChild(d, "sDVO", "attr_button");
			set(attributes, "AttributesPage", "attributes_control", "Maximum Intensity");
			UI.call(() -> {
				Text value = find(control(attributes, "AttributesPage", "attributes_control"), Text.class, null);
				value.setText("89");
				// The control reacts on a key release, so one is sent after the text is set.
				value.notifyListeners(SWT.KeyUp, new Event());
				return null;
			});
			finish(attributes);
			finish(d);
			for (String[] c : configChildren)
				assertArrayEquals(c[1], new String[] { c[4] }, saved(conf, c[3], c[0]));
			assertEquals(new ArrayList<String>(Arrays.asList("70")),
					new CEDSnapshotManager(conf).getPortDevice("Chrontel* CH7308 LVDS", "sDVO").get("Chrontel* CH7308 LVDS"));

			d = open(() -> toolItem("New Package"));
			set(d, "PackagePage", "gen_package_name", "wizchild");
			set(d, "PackagePage", "configuration_labels", conf.getName());
			set(d, "PackagePage", "target_os", "Windows Embedded Standard 7");
			for (String[] c : packageChildren)
				child(d, c[0], c[1], c[2], c[3], c[4]);
			child(d, "PackagePage", "ce_general_wince60_settings_button", "OverlayCCPage", "ce_stolen_memory", "false");
			finish(d);
			for (String[] c : packageChildren)
				if (!c[3].equals("ce_stolen_memory"))
					assertArrayEquals(c[1], new String[] { c[4] }, saved(pkg, c[3], c[0]));
			assertNull(saved(pkg, "ce_stolen_memory", "PackagePage"));
		} finally {
			delete(pkg);
			delete(conf);
		}
	}

	/**
	 * The navigator offers Edit, Copy+Edit and Delete on each file type and New on each
	 * top-level folder; an entry opens its wizard.
	 */
	@Test
	public void navigatorMenuOffersEntriesThatOpenWizards() throws Exception {
		File conf = config("wizmenu");
		File dtd = Workspace.file("dtd", "wizmenu.dtd", "x");
		File pkg = Workspace.file("package", "wizmenu.pkg", "x");
		try {
			for (File f : new File[] { conf, dtd, pkg })
				assertEquals(Arrays.asList("Edit", "Copy+Edit", "Delete"), menuItems(f).subList(0, 3));
			// A folder offers exactly one entry; entries with empty text, such as separators, are
			// left out by menuItems.
			assertEquals(Arrays.asList("New Configuration"), menuItems(new File(ICedDataIds.CONFIG_PATH)));
			assertEquals(Arrays.asList("New Package"), menuItems(new File(ICedDataIds.PACKAGE_PATH)));
			assertEquals(Arrays.asList("New"), menuItems(new File(ICedDataIds.DTD_PATH)));
			WizardDialog d = open(() -> menu(new File(ICedDataIds.DTD_PATH), "New"));
			assertEquals("DTDPage", page(d).getName());
			press(d, IDialogConstants.CANCEL_ID);
			d = open(() -> menu(conf, "Edit"));
			assertEquals("wizmenu", selection(d, "ChipsetSelectionPage", "config_name"));
			press(d, IDialogConstants.CANCEL_ID);
		} finally {
			delete(conf);
			delete(dtd);
			delete(pkg);
		}
	}

	/**
	 * A page refuses an empty name and an out-of-range number with its message and keeps Finish
	 * disabled; Finish is enabled once the input is fixed.
	 */
	@Test
	public void validationRefusesBadInputUntilFixed() {
		WizardDialog d = open(() -> toolItem("New Configuration"));
		// The message shows before any input is given.
		assertEquals("Enter a configuration name.", message(d));
		assertFalse(enabled(d, IDialogConstants.FINISH_ID));
		assertFalse(enabled(d, IDialogConstants.NEXT_ID));
		set(d, "ChipsetSelectionPage", "config_name", "wizvalid");
		set(d, "ChipsetSelectionPage", "port_display", "sDVO");
		assertTrue(enabled(d, IDialogConstants.FINISH_ID));
		set(d, "ChipsetSelectionPage", "display_config_mode", "Clone");
		set(d, "ChipsetSelectionPage", "clone_width", "5000");
		assertEquals("Clone width must be 1 - 4096.", message(d));
		assertFalse(enabled(d, IDialogConstants.FINISH_ID));
		set(d, "ChipsetSelectionPage", "clone_width", "800");
		assertTrue(enabled(d, IDialogConstants.FINISH_ID));
		press(d, IDialogConstants.CANCEL_ID);
	}

	/**
	 * Item dependencies of controls.xml: a display mode enables a group and the controls in it, a
	 * check box enables the DTD table, and each DTD type enables its own timing fields. The
	 * options for a present EDID display are enabled while EDID is read, and disabled once
	 * reading EDID is disabled.
	 */
	@Test
	public void dependenciesEnableAndDisableControls() {
		WizardDialog d = open(() -> toolItem("New Configuration"));
		assertFalse(enabled(d, "ChipsetSelectionPage", "clone_width"));
		set(d, "ChipsetSelectionPage", "display_config_mode", "Clone");
		assertTrue(enabled(d, "ChipsetSelectionPage", "clone_width"));
		set(d, "ChipsetSelectionPage", "display_config_mode", "Single");
		assertFalse(enabled(d, "ChipsetSelectionPage", "clone_width"));
		assertFalse(enabled(d, "sDVO", "display_timing_desc_group"));
		set(d, "sDVO", "if_not_edid_user_dtd", "true");
		assertTrue(enabled(d, "sDVO", "display_timing_desc_group"));
		assertTrue(enabled(d, "sDVO", "if_edid_group"));
		set(d, "sDVO", "disable_reading_edid", "true");
		assertFalse(enabled(d, "sDVO", "if_edid_group"));
		set(d, "sDVO", "disable_reading_edid", "false");
		assertTrue(enabled(d, "sDVO", "if_edid_group"));
		press(d, IDialogConstants.CANCEL_ID);

		d = open(() -> toolItem("New DTD"));
		assertTrue(enabled(d, "DTDPage", "pixel_clock"));
		// "A" is the first mode line field, enabled only for the Mode Lines type.
		assertFalse(enabled(d, "DTDPage", "A"));
		set(d, "DTDPage", "dtd_type", "Mode Lines");
		assertTrue(enabled(d, "DTDPage", "A"));
		assertFalse(enabled(d, "DTDPage", "pixel_clock"));
		press(d, IDialogConstants.CANCEL_ID);
	}

	/**
	 * The DTD forms translate into each other: a mode line's sync end C and G holds the sync
	 * offset as well as the width, both ways; the Simple form, entered with only a pixel clock,
	 * finishes its translation and leaves the refresh rate empty.
	 */
	@Test
	public void dtdModeLinesAndSimpleFormTranslate() throws Exception {
		WizardDialog d = open(() -> toolItem("New DTD"));
		String[][] fields = { { "pixel_clock", "65000" }, { "hztl_active", "1024" }, { "hztl_sync_offset", "24" },
				{ "hztl_sync_pulse_offset", "136" }, { "hztl_blanking", "320" }, { "vertical_active", "768" },
				{ "vertical_sync_offset", "3" }, { "vertical_sync_pulse_offset", "6" }, { "vertical_blanking", "38" } };
		for (String[] field : fields)
			set(d, "DTDPage", field[0], field[1]);
		set(d, "DTDPage", "dtd_type", "Mode Lines");
		// These follow from the fields set above. Horizontally: A active 1024, B 1024+24=1048, C
		// 1048+136=1184, D 1024+320=1344. Vertically: E 768, F 771, G 777, H 768+38=806.
		String[] line = { "1024", "1048", "1184", "1344", "768", "771", "777", "806" };
		for (int i = 0; i < line.length; i++)
			assertEquals(line[i], selection(d, "DTDPage", "" + (char) ('A' + i)));
		set(d, "DTDPage", "C", "1176");
		set(d, "DTDPage", "G", "775");
		set(d, "DTDPage", "dtd_type", "EMGD Parameters");
		// C 1176 gives a pulse of 1176-1048=128, and G 775 gives 775-771=4.
		assertEquals("128", selection(d, "DTDPage", "hztl_sync_pulse_offset"));
		assertEquals("4", selection(d, "DTDPage", "vertical_sync_pulse_offset"));
		press(d, IDialogConstants.CANCEL_ID);

		d = open(() -> toolItem("New DTD"));
		set(d, "DTDPage", "pixel_clock", "65000");
		// Switching to Simple with only a pixel clock asks a question, which 0.75 answers with
		// Yes.
		Thread answer = UI.answer(0, 0.75);
		set(d, "DTDPage", "dtd_type", "Simple Parameters");
		answer.join(20000);
		assertEquals("", selection(d, "DTDPage", "refresh"));
		assertEquals("Active High", selection(d, "DTDPage", "vsync_polarity"));
		press(d, IDialogConstants.CANCEL_ID);
	}

	/**
	 * With the Windows targets, a package without a configuration takes EPOG, and the splash
	 * screen box is checked before an image is chosen; the page still validates, so a fixed name
	 * clears its message.
	 */
	@Test
	public void packagePageValidatesEpogAndSplashBeforeTheirInput() throws Exception {
		// readList is private and static; it is called first so that the target_os entry is loaded
		// before it is read and replaced.
		Method readList = AbstractViewWizard.class.getDeclaredMethod("readList", String.class);
		readList.setAccessible(true);
		readList.invoke(null, "target_os");
		Field field = AbstractViewWizard.class.getDeclaredField("properties");
		field.setAccessible(true);
		Properties properties = (Properties) field.get(null);
		String targets = properties.getProperty("target_os");
		// properties is static and shared with later tests, so the old value is restored in
		// finally.
		properties.setProperty("target_os", "win,vbios,efi,epog,linux");
		try {
			WizardDialog d = open(() -> toolItem("New Package"));
			set(d, "PackagePage", "gen_package_name", "wizepog");
			set(d, "PackagePage", "target_os", "EPOG");
			// A package with EPOG and no configuration raises no message.
			assertNull(message(d));
			set(d, "PackagePage", "ss_checkbox", "true");
			set(d, "PackagePage", "gen_package_name", "");
			assertEquals("Enter a package name.", message(d));
			set(d, "PackagePage", "gen_package_name", "wizepog");
			assertNull(message(d));
			press(d, IDialogConstants.CANCEL_ID);
		} finally {
			properties.setProperty("target_os", targets);
		}
	}

	/** Writes a configuration with a name, a chipset, the sDVO port and a device on it. */
	static File config(String name) {
		File f = new File(ICedDataIds.CONFIG_PATH, name + ".cnfg");
		CEDSnapshotManager m = new CEDSnapshotManager(f, 2);
		m.createSnapshot(CedSnapshotTypeType.CONFIGURATION);
		m.saveSelection("config_name", "ChipsetSelectionPage", DataTest.items(name));
		m.saveSelection("platform_chipset", "ChipsetSelectionPage", DataTest.items("US15"));
		m.saveSelection("display_config_mode", "ChipsetSelectionPage", DataTest.items("Single"));
		m.saveSelection("port_display", "ChipsetSelectionPage", DataTest.items("sDVO"));
		m.saveSelection("port_device_list", "sDVO", DataTest.items("Chrontel* CH7308 LVDS"));
		m.writeXml();
		return f;
	}

	/**
	 * The tree is refreshed after the delete so the navigator drops the node. Deleting a file that
	 * does not exist just returns false.
	 */
	static void delete(File f) {
		f.delete();
		UI.call(() -> {
			ShellTest.view().refreshFromFileSystem();
			ShellTest.view().refresh();
			return null;
		});
	}

	/** The entry names a selection saved in a file. */
	static String[] saved(File f, String key, String page) {
		return new CEDSnapshotManager(f).getSelection(key, page);
	}

	static Set<Shell> shells() {
		return UI.call(() -> new HashSet<Shell>(Arrays.asList(Display.getDefault().getShells())));
	}

	static WizardDialog dialog(final Set<Shell> before) {
		return UI.call(() -> {
			for (Shell s : Display.getDefault().getShells())
				if (!before.contains(s) && s.isVisible() && s.getData() instanceof WizardDialog)
					return (WizardDialog) s.getData();
			return null;
		});
	}

	/** Starts an action as the user does and returns the wizard dialog it opens. */
	static WizardDialog open(Runnable start) {
		Set<Shell> before = shells();
		// The start is posted asynchronously because the wizard's modal loop would block a
		// synchronous call until the wizard closed.
		Display.getDefault().asyncExec(start);
		// This waits up to 100 times 100 ms, 10 s in all.
		for (int i = 0; i < 100; i++, UI.sleep(100)) {
			WizardDialog d = dialog(before);
			if (d != null)
				return d;
		}
		throw new AssertionError("no wizard opened");
	}

	/** Opens a child wizard with the button on a page, sets one control and finishes it. */
	static void child(WizardDialog d, String page, String button, String childPage, String key, String value) {
		WizardDialog c = openChild(d, page, button);
		set(c, childPage, key, value);
		finish(c);
	}

	/** Presses the button of a page and returns the child wizard's dialog. */
	static WizardDialog openChild(WizardDialog d, String page, String button) {
		// The first button inside the control is pressed.
		return open(() -> find(control(d, page, button), Button.class, null).notifyListeners(SWT.Selection, new Event()));
	}

	/** Clicks the item of the main window's toolbar with the text. */
	static void toolItem(String text) {
		toolItem(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), text);
	}

	static void toolItem(Control root, String text) {
		// The whole widget tree is searched, and every item with the text is clicked, not just the
		// first.
		if (root instanceof ToolBar)
			for (ToolItem item : ((ToolBar) root).getItems())
				if (text.equals(item.getText()))
					item.notifyListeners(SWT.Selection, new Event());
		if (root instanceof Composite)
			for (Control child : ((Composite) root).getChildren())
				toolItem(child, text);
	}

	/** The first widget of the type (and button text, if given) in the tree under a control. */
	static <T> T find(Control root, Class<T> type, String text) {
		// The text is compared through a cast to Button, so a text may be given only when looking
		// for buttons.
		if (type.isInstance(root) && (text == null || text.equals(((Button) root).getText())))
			return type.cast(root);
		if (root instanceof Composite)
			for (Control child : ((Composite) root).getChildren()) {
				T found = find(child, type, text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Selects a file or top-level folder in the navigator and shows its context menu. */
	static Menu showMenu(File f) {
		if (f.isDirectory())
			ShellTest.selectFolder(f.getName());
		else
			ShellTest.select(f);
		Menu menu = ShellTest.tree().getMenu();
		// Showing the menu lets its listeners fill in their entries before the items are read.
		menu.notifyListeners(SWT.Show, new Event());
		return menu;
	}

	/** Chooses an entry of the navigator's context menu on a file or top-level folder. */
	static void menu(File f, String entry) {
		// When no item has the text, nothing is chosen.
		for (MenuItem item : showMenu(f).getItems())
			if (entry.equals(item.getText())) {
				item.notifyListeners(SWT.Selection, new Event());
				return;
			}
	}

	static AbstractWizardPage page(WizardDialog d) {
		return UI.call(() -> (AbstractWizardPage) d.getCurrentPage());
	}

	static AbstractControl control(WizardDialog d, String page, String key) {
		// The page is looked up by name in the wizard, so pages not shown yet can be reached too.
		return UI.call(() -> ((AbstractWizardPage) d.getCurrentPage().getWizard().getPage(page)).getControlByItemType(key));
	}

	static Object selection(WizardDialog d, String page, String key) {
		return UI.call(() -> control(d, page, key).getSelection());
	}

	static boolean enabled(WizardDialog d, String page, String key) {
		return UI.call(() -> control(d, page, key).getEnabled());
	}

	static String message(WizardDialog d) {
		return UI.call(() -> page(d).getMessage());
	}

	/** Sets a control as the user does: types the text, chooses the item or checks the rows. */
	static void set(WizardDialog d, String page, String key, String... names) {
		UI.call(() -> {
			AbstractControl c = control(d, page, key);
			// A control with a table is set by checking the rows whose text is among the names;
			// any other name is ignored.
			Table table = find(c, Table.class, null);
			if (table != null) {
				for (TableItem row : table.getItems()) {
					if (Arrays.asList(names).contains(row.getText())) {
						row.setChecked(true);
						Event e = new Event();
						e.item = row;
						// detail CHECK marks the event as a check box change, as SWT sends it on a
						// click in the box.
						e.detail = SWT.CHECK;
						table.notifyListeners(SWT.Selection, e);
					}
				}
				return null;
			}
			// After the value is set, the Selection event goes to the combo, the selected check or
			// radio button, or else to the control itself.
			c.setSelection(names);
			Control widget = find(c, Combo.class, null);
			Button button = find(c, Button.class, null);
			if (widget == null && button != null && (button.getStyle() & (SWT.CHECK | SWT.RADIO)) != 0) {
				widget = button;
				// All siblings are cast to Button, and the selected radio among them receives the
				// event.
				for (Control radio : button.getParent().getChildren())
					if (((Button) radio).getSelection())
						widget = radio;
			}
			(widget != null ? widget : c).notifyListeners(SWT.Selection, new Event());
			return null;
		});
	}

	static Button button(WizardDialog d, int id) throws ReflectiveOperationException {
		// getButton is protected in Dialog, so it is called by reflection.
		Method getButton = Dialog.class.getDeclaredMethod("getButton", int.class);
		getButton.setAccessible(true);
		return (Button) getButton.invoke(d, id);
	}

	static boolean enabled(WizardDialog d, int id) {
		return UI.call(() -> button(d, id).isEnabled());
	}

	/** Presses a dialog button; a dialog it opens may stay open. */
	static void press(WizardDialog d, int id) {
		// The press is posted asynchronously so a dialog it opens cannot block the test thread.
		Display.getDefault().asyncExec(() -> {
			try {
				button(d, id).notifyListeners(SWT.Selection, new Event());
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		});
		UI.sleep(300);
	}

	/** Presses Finish and waits until the dialog is closed. */
	static void finish(WizardDialog d) {
		// The page's message is part of the failure text to show why Finish is disabled.
		assertTrue("Finish is disabled: " + message(d), enabled(d, IDialogConstants.FINISH_ID));
		press(d, IDialogConstants.FINISH_ID);
		// The shell becomes null once the dialog has closed; this waits up to 10 s.
		for (int i = 0; i < 100 && UI.call(() -> d.getShell() != null); i++)
			UI.sleep(100);
		assertNull("the wizard stayed open", UI.call(() -> d.getShell()));
	}

	/** The texts of the navigator's context menu on a file or top-level folder. */
	static java.util.List<String> menuItems(File f) {
		return UI.call(() -> {
			Menu menu = showMenu(f);
			java.util.List<String> texts = new ArrayList<String>();
			for (MenuItem item : menu.getItems())
				if (item.getText().length() > 0)
					texts.add(item.getText());
			return texts;
		});
	}

	/**
	 * The attributes child wizard: a custom attribute ID too long for a number is refused with
	 * the control's message, and rows of the same name from two port drivers each keep their own
	 * editor.
	 */
	@Test
	public void attributesRefuseLongIdsAndKeepEachRowsEditor() {
		File conf = config("wizattr");
		try {
			ShellTest.select(conf);
			WizardDialog d = open(() -> menu(conf, "Edit"));
			press(d, IDialogConstants.NEXT_ID);
			set(d, "sDVO", "port_device_list", "Chrontel* CH7036");
			set(d, "sDVO", "port_device_list", "Chrontel* CH7308 LVDS");
			WizardDialog a = openChild(d, "sDVO", "attr_button");
			set(a, "AttributesPage", "custom_attributes_control", "Custom0");
			// 12345678901 is beyond the largest int, 2147483647, so that ID cannot be a number.
			for (String id : new String[] { "5", "12345678901" })
				UI.call(() -> {
					// Every Text in the table is an ID editor, and each one gets the ID.
					for (Control t : find(control(a, "AttributesPage", "custom_attributes_control"), Table.class, null).getChildren())
						type((Text) t, id);
					return null;
				});
			assertEquals("Each selected custom attribute needs an ID and a value.", message(a));
			set(a, "AttributesPage", "attributes_control", "Maximum Intensity");
			// Two editors remain, one for each driver's row.
			assertEquals(2, (int) UI.call(() -> find(control(a, "AttributesPage", "attributes_control"), Table.class, null).getChildren().length));
			press(a, IDialogConstants.CANCEL_ID);
			press(d, IDialogConstants.CANCEL_ID);
		} finally {
			delete(conf);
		}
	}

	/**
	 * The package wizard's tables: a configuration without a chipset is left out of the list of
	 * configurations, a later one is checked with its own ID editor, and an ID too long for a
	 * number is refused. Saved IDs handed to the VBIOS and EFI tables turn generation on with the
	 * table usable.
	 */
	@Test
	public void packageTablesSkipConfigurationWithoutChipset() {
		File none = new File(ICedDataIds.CONFIG_PATH, "wizcid0.cnfg");
		File conf = config("wizcid1");
		try {
			ShellTest.select(conf);
			WizardDialog d = open(() -> toolItem("New Package"));
			set(d, "PackagePage", "gen_package_name", "wizcid");
			set(d, "PackagePage", "target_os", "Windows Embedded Standard 7");
			CEDSnapshotManager m = new CEDSnapshotManager(none, 2);
			m.createSnapshot(CedSnapshotTypeType.CONFIGURATION);
			m.saveSelection("config_name", "ChipsetSelectionPage", DataTest.items("wizcid0"));
			m.writeXml();
			UI.call(() -> {
				ConfigIDControl c = (ConfigIDControl) control(d, "PackagePage", "configuration_labels");
				c.setNonStaticItemsAllowed(new String[] { none.getName(), conf.getName() });
				// Only the configuration with a chipset is left among the allowed items.
				assertArrayEquals(new String[] { conf.getName() }, c.getItemsAllowed());
				return null;
			});
			set(d, "PackagePage", "configuration_labels", conf.getName());
			UI.call(() -> {
				Text id = find(control(d, "PackagePage", "configuration_labels"), Text.class, null);
				// The first checked configuration gets the ID 1.
				assertEquals("1", id.getText());
				type(id, "12345678901");
				return null;
			});
			// 12345678901 lies beyond both the range 1 to 15 and the int range.
			assertEquals("Each selected configuration needs a Config ID from 1 to 15, unique per chipset.", message(d));
			// The entry holds the configuration's name, ID 1 and its chipset, US15.
			Selection_entry e = new Selection_entry();
			e.setEntry_name(conf.getName());
			e.setEntry_id("1");
			e.setEntry_value("US15");
			assertTrue(UI.call(() -> {
				VBiosControl vbios = (VBiosControl) control(d, "vbiosConfigPage", "US15");
				vbios.setConfigIds(new Selection_entry[] { e });
				EFIControl efi = (EFIControl) control(d, "EFIPage", "efi");
				efi.setConfigIds(new Selection_entry[] { e });
				return find(vbios, Table.class, null).getEnabled() && find(efi, Table.class, null).getEnabled();
			}));
			press(d, IDialogConstants.CANCEL_ID);
		} finally {
			delete(none);
			delete(conf);
		}
	}

	/**
	 * The VBIOS page of a configuration offers only the chosen ports: a port taken out of the
	 * choice leaves the list though every other one sits in a System BIOS slot.
	 */
	@Test
	public void vbiosPortListDropsPortsNoLongerChosen() {
		WizardDialog d = open(() -> toolItem("New Configuration"));
		set(d, "ChipsetSelectionPage", "config_name", "wizports");
		set(d, "ChipsetSelectionPage", "port_display", "sDVO", "LVDS");
		// The List is returned so that its items can be read again after the port choice changes.
		org.eclipse.swt.widgets.List list = UI.call(() -> {
			AbstractControl c = control(d, "vbiosConfigPage", "cmmn_to_port");
			org.eclipse.swt.widgets.List l = find(c, org.eclipse.swt.widgets.List.class, null);
			assertArrayEquals(new String[] { "sDVO", "LVDS" }, l.getItems());
			// sDVO is selected and the control's button pressed; once LVDS is taken out of the
			// choice, no port may remain in the list.
			l.setSelection(0);
			find(c, Button.class, null).notifyListeners(SWT.Selection, new Event());
			return l;
		});
		set(d, "ChipsetSelectionPage", "port_display", "sDVO");
		assertArrayEquals(new String[0], UI.call(() -> list.getItems()));
		press(d, IDialogConstants.CANCEL_ID);
	}

	/** An EDID byte of eight hex digits, beyond any number of its range, is refused with its message. */
	@Test
	public void longEdidByteIsRefused() {
		WizardDialog d = open(() -> toolItem("New DTD"));
		set(d, "DTDPage", "dtd_type", "EDID Block");
		// All 18 bytes are made valid first, so that byte1 is the only error.
		for (int i = 1; i <= 18; i++)
			set(d, "DTDPage", "byte" + i, "01");
		// Some other message may show here; only the EDID one must not.
		assertFalse("EDID bytes must be hex 00 - FF.".equals(message(d)));
		set(d, "DTDPage", "byte1", "FFFFFFFF");
		assertEquals("EDID bytes must be hex 00 - FF.", message(d));
		press(d, IDialogConstants.CANCEL_ID);
	}

	/** Types the text into a field key by key and releases the last key. */
	static void type(Text t, String text) {
		t.setText("");
		// Each character is inserted on its own, so the field's listeners see every step, as they
		// would with real typing.
		for (char c : text.toCharArray())
			t.insert(String.valueOf(c));
		t.notifyListeners(SWT.KeyUp, new Event());
	}
}
