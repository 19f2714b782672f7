/*
 * Builds workspace snapshots the way the wizards save them, generates driver installations from
 * the resulting packages and checks the files each target writes. The class setup writes a DTD,
 * two configurations and four packages under the workspace root, then runs the headless
 * application once into a shared output folder. Most tests only read that folder, so they depend
 * on the setup having run and never write to it. The rest generate their own packages into fresh
 * temporary folders or drive the window, and each deletes the workspace files it wrote in a
 * finally block.
 */
package com.intel.graphics.tests;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipFile;

import org.apache.tools.tar.TarEntry;
import org.apache.tools.tar.TarInputStream;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.console.TextConsole;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.intel.graphics.GraphicsPlugin;
import com.intel.graphics.actions.ICedCommandIds;
import com.intel.graphics.actions.InvokeGeneration;
import com.intel.graphics.ced.CmdLineArgs;
import com.intel.graphics.ced.GenerationApplication;
import com.intel.graphics.ced.ICedDataIds;
import com.intel.graphics.managers.CEDSnapshotManager;
import com.intel.graphics.xml.ced.types.CedSnapshotTypeType;
import com.intel.wizards.generator.GenerationException;
import com.intel.wizards.utilities.FileUtility;
import com.intel.wizards.xml.Item;
import com.intel.wizards.xml.Items;

/**
 * Generation of driver installations from a package for the eight targets, headless and from the
 * window, and its error paths.
 */
public class GenerationTest {

	/**
	 * Class-wide folder, so it exists before the setup runs and its files are shared by every test
	 * until the class ends.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Output of the single headless run in the setup; the per-target tests read from it.
	 */
	static File out;

	/**
	 * Paths relative to ICedDataIds.ROOT_PATH, in the index order the setup writes them; the
	 * after-class step deletes each one.
	 */
	static final String[] WRITTEN = { "dtd/gt800.dtd", "configuration/gtA.cnfg", "configuration/gtB.cnfg",
			"package/gentest.pkg", "package/gtwin.pkg", "package/gtfail.pkg", "package/gtnoos.pkg" };

	/**
	 * Writes a DTD, two configurations and the packages as the wizards do, and runs the headless
	 * application on the package of all eight targets.
	 */
	@BeforeClass
	public static void generateAllTargets() throws Exception {
		// The splash image the generators embed; the Linux and EFI tests later find its bytes and
		// its width.
		File image = tmp.newFile("splash.bmp");
		// A 70-byte little-endian bitmap: a 54-byte header and 16 bytes of pixels for a 2 by 2,
		// 24-bit image, where each 6-byte row is padded to 8 bytes.
		ByteBuffer b = ByteBuffer.allocate(70).order(ByteOrder.LITTLE_ENDIAN);
		b.put("BM".getBytes()).putInt(70).putInt(0).putInt(54).putInt(40).putInt(2).putInt(2).putShort((short) 1)
				.putShort((short) 24).putInt(0).putInt(16);
		// Only the header is filled in, so the pixel bytes stay zero.
		Files.write(image.toPath(), b.array());
		// Timings of an 800x600 mode with a pixel clock of 40123, which the Windows, Windows CE,
		// Linux, EFI and EPOG checks expect to see again.
		save(CedSnapshotTypeType.DTD, WRITTEN[0], "DTDPage dtd_name gt800", "DTDPage pixel_clock 40123",
				"DTDPage hztl_active 800", "DTDPage hztl_sync_offset 40", "DTDPage hztl_sync_pulse_offset 128",
				"DTDPage hztl_blanking 256", "DTDPage vertical_active 600", "DTDPage vertical_sync_offset 1",
				"DTDPage vertical_sync_pulse_offset 4", "DTDPage vertical_blanking 28", "DTDPage vsync_polarity Active~Low=0",
				"DTDPage hsync_polarity Active~Low=0", "DTDPage interlaced_display false=0", "DTDPage bsync_polarity Active~Low=0=low");
		// gtA puts LVDS on port 4 and adds three Windows CE options, so the Windows CE test can
		// find them in gtA's section and not in gtB's.
		config(WRITTEN[1], "gtA", "US15W=US15=plb", "LVDS=4=LVDS", "Chrontel*~CH7308~LVDS=ch7308", "vbiosConfigPage oem_string OEMGT",
				"ChipsetSelectionPage ce_no_d3d true=1=true", "ChipsetSelectionPage ce_framebuffer_width 800", "ChipsetSelectionPage res_mem_base 0x1234");
		// gtB uses sDVO, which config() places on port 2 in the DTD paths the tests check.
		config(WRITTEN[2], "gtB", "E6xx=Atom_E6xx=tnc", "sDVO=2=sDVO", "Chrontel*~CH7307~DVI=ch7307", "vbiosConfigPage oem_string OEMB");
		// Package of all eight targets with the splash image; pkg() gives gtA the id 3 and gtB the
		// id 5.
		pkg(WRITTEN[3], image, "Windows=WINDOWS=win", "WES7=WES7=wes7", "WinCE~6.0=WINCE60=wince60", "WEC7=WEC7=wec7",
				"Linux=Linux=linux", "VBIOS=VBIOS=vbios", "EFI=EFI=efi", "EPOG=EPOG=epog");
		// Single-target package used by the window test.
		pkg(WRITTEN[4], null, "EFI=EFI=efi");
		// Points at a bitmap that is never written, so generating this package fails with the
		// image tool's read error.
		pkg(WRITTEN[5], new File(tmp.getRoot(), "missing.bmp"), "Linux=Linux=linux");
		// No targets, so pkg() saves no target_os and generation stops with the missing-target
		// message.
		pkg(WRITTEN[6], null);
		out = tmp.newFolder("out");
		// Runs once for the whole class; -showFiles matches the usage text the headless test
		// expects.
		headless("-showFiles", "-pkgFile", "gentest.pkg", "-outputDir", out.getPath());
	}

	@AfterClass
	public static void removeWorkspaceFiles() {
		// The return value of delete is ignored, so a file already removed by a test is not an
		// error.
		for (String f : WRITTEN)
			new File(ICedDataIds.ROOT_PATH + f).delete();
	}

	static void save(CedSnapshotTypeType type, String file, String... selections) {
		// The data file is set after createSnapshot, not in the constructor.
		CEDSnapshotManager m = new CEDSnapshotManager(null, 2);
		m.createSnapshot(type);
		m.setDataFile(new File(ICedDataIds.ROOT_PATH + file));
		for (String s : selections) {
			// "page key entry...", each entry "name=value=id" ("~" for a blank); a missing value is
			// the name, a missing id none
			String[] w = s.split(" ");
			// A selection with a key but no entries saves an empty Items.
			Items items = new Items();
			for (int i = 2; i < w.length; i++) {
				// Example: "Active~Low=0=low" gives the name "Active Low", the value "0" and the
				// id "low"; "gt800" gives the name and value "gt800" and a null id.
				String[] p = w[i].replace('~', ' ').split("=");
				Item item = new Item();
				item.setItem_name(p[0]);
				item.setItem_value(p[p.length > 1 ? 1 : 0]);
				item.setItem_id(p.length > 2 ? p[2] : null);
				items.addItem(item);
			}
			// The key is the second word and the page the first.
			m.saveSelection(w[1], w[0], items);
		}
		// Nothing reaches the file until this write.
		m.writeXml();
	}

	static void config(String file, String name, String chipset, String port, String device, String... extra) {
		// Picks the common-to-port slot of the port: LVDS uses 4, any other port 3. For
		// "sDVO=2=sDVO" this gives p "sDVO" and slot "3", and the replace below turns "3=none=3"
		// into "3=sDVO=3".
		String p = port.split("=")[0], slot = p.equals("LVDS") ? "4" : "3";
		// Port-specific selections use the port name as their page, and both DTD selections name
		// the gt800 timing written in the setup.
		String[] selections = { "ChipsetSelectionPage config_name " + name,
				"ChipsetSelectionPage platform_chipset " + chipset, "ChipsetSelectionPage display_config_mode Single=1=single",
				"ChipsetSelectionPage display_detection Disabled=0=0", "ChipsetSelectionPage port_display " + port,
				"vbiosConfigPage cmmn_to_port 1=none=1 2=none=2 3=none=3 4=none=4 5=none=5 6=none=6".replace(slot + "=none", slot + "=" + p),
				p + " port_rotation 0=0=0", p + " port_device_list " + device,
				p + " if_not_edid_user_dtd true=4=true", p + " display_timing_desc_group gt800.dtd",
				p + " native_dtd_combo gt800.dtd", "vbiosConfigPage primary_display_modes 101~640x480x8=60=101" };
		// Extra selections go after the common ones.
		List<String> all = new ArrayList<String>(Arrays.asList(selections));
		all.addAll(Arrays.asList(extra));
		save(CedSnapshotTypeType.CONFIGURATION, file, all.toArray(new String[all.size()]));
	}

	static void pkg(String file, File splash, String... targets) {
		// Strips "package/" (8 characters) and ".pkg" (4), so "package/gentest.pkg" gives
		// "gentest".
		String name = file.substring(8, file.length() - 4);
		// With no targets the package name is saved a second time in place of target_os, so the
		// package has no target_os at all.
		save(CedSnapshotTypeType.PACKAGE, file, "PackagePage gen_package_name " + name,
				targets.length == 0 ? "PackagePage gen_package_name " + name : "PackagePage target_os " + String.join(" ", targets),
				"PackagePage configuration_labels gtA.cnfg=US15=3 gtB.cnfg=Atom_E6xx=5",
				"PackagePage default_configuration gtA.cnfg",
				splash == null ? "PackagePage ss_checkbox false=false=false" : "PackagePage ss_browse " + splash.getPath(),
				"vbiosConfigPage US15 gtA.cnfg=US15=3", "vbiosConfigPage Atom_E6xx gtB.cnfg=Atom_E6xx=5",
				"EFIPage efi gtA.cnfg=US15=3 gtB.cnfg=Atom_E6xx=5", "EPOGPage epog_plb gtA.cnfg=US15=3", "EPOGPage epog_tnc gtB.cnfg=Atom_E6xx=5");
	}

	/** Runs the headless application as a new start would and returns what it printed. */
	static String headless(String... args) throws Exception {
		// The instance field of CmdLineArgs is cleared before the run so this run parses its own
		// arguments, and cleared again afterwards so no later run sees these.
		Field instance = CmdLineArgs.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// System.out is swapped for a buffer so the printed usage and errors can be returned, and
		// is restored in finally even when the run throws.
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			new GenerationApplication().run(args);
		} finally {
			System.setOut(stdout);
			instance.set(null, null);
		}
		return printed.toString();
	}

	static String read(String path) {
		return Workspace.read(new File(out, path));
	}

	static void assertHolds(String text, String... values) {
		for (String v : values)
			assertTrue(v + " in\n" + text, text.contains(v));
	}

	/** The generated file holds the values and replaces its namesake in the driver archive beside it. */
	static void assertInZip(String dir, String file, String... values) throws IOException {
		// Checks the loose file first, then that the archive entry of the same name has the same
		// bytes, for example windows_driver/iegd.inf inside windows_driver/windows_driver.zip.
		assertHolds(read(dir + "/" + file), values);
		try (ZipFile zip = new ZipFile(new File(out, dir + "/" + dir + ".zip"))) {
			InputStream in = zip.getInputStream(zip.getEntry(dir + "/" + file));
			assertArrayEquals(Files.readAllBytes(new File(out, dir + "/" + file).toPath()), in.readAllBytes());
		}
	}

	/** Generates a package and deletes the temporary folders the builders leave behind. */
	static void generate(String pkg, File dir, NullProgressMonitor monitor) throws Exception {
		// Folders the builders leave here during this generation are removed afterwards; names
		// recorded before the run are kept.
		File temp = new File(System.getenv("SYSTEMROOT"), "TEMP/EMGD");
		temp.mkdirs();
		java.util.List<String> before = Arrays.asList(temp.list());
		try {
			new InvokeGeneration(new File(ICedDataIds.PACKAGE_PATH + pkg), dir, monitor).generate();
		} finally {
			for (String t : temp.list())
				if (!before.contains(t))
					FileUtility.recursiveDelete(new File(temp, t));
		}
	}

	/** The names of the files in a gzipped tar. */
	static String tarNames(File tgz) throws IOException {
		StringBuilder names = new StringBuilder();
		try (TarInputStream in = new TarInputStream(new GZIPInputStream(new FileInputStream(tgz)))) {
			// getNextEntry returns null after the last entry, which ends the loop.
			for (TarEntry e; (e = in.getNextEntry()) != null;)
				names.append(e.getName()).append('\n');
		}
		return names.toString();
	}

	/**
	 * The headless application writes a folder per target; --help prints the usage, a missing
	 * package or output directory the error and the usage.
	 */
	@Test
	public void headlessWritesEveryTargetAndExplainsItsArguments() throws Exception {
		// Sorted because list order is not fixed; the uppercase name sorts first in this ordering.
		String[] dirs = out.list();
		Arrays.sort(dirs);
		assertArrayEquals(new String[] { "IEMGD_HEAD_LINUX", "efi_driver", "epog_driver", "vbios_driver",
				"wce60_driver", "wec7_driver", "wes7_driver", "windows_driver" }, dirs);
		String usage = "usage: com.intel.graphics.generate [-showFiles] -pkgFile fileName -outputDir path";
		assertHolds(headless("--help"), usage);
		// A package name that does not exist and a missing -outputDir both print the error and
		// then the usage.
		assertHolds(headless("-pkgFile", "nosuch.pkg", "-outputDir", out.getPath()), "Parameters entered are incorrect.", usage);
		assertHolds(headless("-pkgFile", "gentest.pkg"), "Parameters entered are incorrect.", usage);
	}

	@Test
	public void windowsInfHoldsPackageValues() throws Exception {
		// ALL\3 comes from gtA's id and ALL\5\Port2 from gtB on sDVO; the default id 3 comes from
		// default_configuration gtA.cnfg.
		assertInZip("windows_driver", "iegd.inf", "ALL\\3\\General, Name, %REG_SZ%, \"gtA\"",
				"DefaultConfigId, %REG_DWORD%, 3", "ALL\\5\\Port2\\DTD\\1, PixelClock, %REG_DWORD%, 40123");
	}

	@Test
	public void wes7InfHoldsPackageValues() throws Exception {
		assertInZip("wes7_driver", "igdlh32.inf", "ALL\\5\\General, Name, %REG_SZ%, \"gtB\"", "PortDrivers, %REG_SZ%, \"ch7307\"");
	}

	/** The Windows CE options of a configuration are written in its own section. */
	@Test
	public void winCe60RegHoldsPackageValues() throws Exception {
		// 40123 written in hexadecimal is 9cbb; Port4 is gtA's LVDS port.
		assertInZip("wce60_driver", "iegd.reg", "Settings\\ALL\\3\\Port4\\DTD\\1]", "\"PixelClock\"=dword:9cbb");
		// The configuration 3 section runs from its header to the configuration 5 header, so this
		// assumes 3 is written before 5.
		String reg = read("wce60_driver/iegd.reg"), gtA = reg.substring(reg.indexOf("\\3]"), reg.indexOf("\\5]"));
		// Width 800 is 320 in hexadecimal and res_mem_base 0x1234 is written as dword:1234.
		assertHolds(gtA, "\"NoD3D\"=dword:1", "\"Width\"=dword:320", "\"ResMemBase\"=dword:1234");
		String gtB = reg.substring(reg.indexOf("\\5]"));
		assertHolds(gtB, "\"NoD3D\"=dword:0");
		// gtB saves no framebuffer width, so its section has no Width entry.
		assertFalse(gtB.contains("\"Width\""));
	}

	@Test
	public void wec7RegHoldsPackageValues() throws Exception {
		assertInZip("wec7_driver", "emgd.reg", "\"PackageName\"=\"gentest\"", "\"DefaultConfigId\"=dword:3");
	}

	@Test
	public void linuxFilesAndImageDataAreAddedToTheTar() throws Exception {
		// The .x file is named after the package name, not after a configuration.
		assertHolds(read("IEMGD_HEAD_LINUX/gentest.x"), "\"ALL/3/General/Name\" \"gtA\"", "\"ALL/5/Port/2/DTD/1/PixelClock\" \"40123\"");
		assertHolds(read("IEMGD_HEAD_LINUX/user_config.c"), "dtd_config3_port4_dtdlist[] = {", "{800, 600, 60, 40123,");
		// 0x42 and 0x4d are the "BM" bytes and 0x46 is 70, the first size written in the setup.
		assertHolds(read("IEMGD_HEAD_LINUX/image_data.h"), "0x42, 0x4d, 0x46,");
		assertHolds(tarNames(new File(out, "IEMGD_HEAD_LINUX/IEMGD_HEAD_LINUX.tgz")), "IEMGD_HEAD_LINUX/gentest.x\n",
				"IEMGD_HEAD_LINUX/user_config.c\n", "IEMGD_HEAD_LINUX/image_data.h\n");
	}

	@Test
	public void vbiosBuildsRomPerChipsetAndShowsItsSources() throws Exception {
		String rom = read("vbios_driver/Compiled_VBIOS/US15/VGA.BIN");
		// The built image is checked at 65536 characters as read back.
		assertEquals(65536, rom.length());
		assertHolds(rom, "dtd_config3_port4_dtdlist", "#define CONFIG_3_OEM_STRING \"OEMGT\"", "lib\\\\ch7308.lib");
		// The Atom_E6xx image is named VGA127.BIN, unlike the US15 image above.
		assertHolds(read("vbios_driver/Compiled_VBIOS/Atom_E6xx/VGA127.BIN"), "Stand-in run-time block", "CONFIG_5_OEM_STRING \"OEMB\"");
		assertHolds(read("vbios_driver/Compiled_VBIOS/US15/user_config.c"), "{800, 600, 60, 40123,");
		assertTrue(new File(out, "vbios_driver/Compiled_VBIOS/US15/iegdtsr.exe").exists());
	}

	@Test
	public void efiConvertsConfigPerDriverFolderAndZipsIt() throws Exception {
		String config = read("efi_driver/Compiled_EFI/efi/efi_config.txt");
		// SplashWidth=2 comes from the 2-pixel-wide bitmap.
		assertHolds(config, "PackageName=gentest", "SplashWidth=2", "[ALL/Config3/Port4/DTD1]", "PixelClock=40123", "Name=gtB");
		// The driver file embeds the whole config text.
		assertHolds(read("efi_driver/Compiled_EFI/efi/iegd.dxe"), config);
		try (ZipFile zip = new ZipFile(new File(out, "efi_driver/efi_driver.zip"))) {
			// This entry name begins with a slash.
			assertTrue(zip.getEntry("/efi_driver/Driver/efi/iegd.efi") != null);
		}
	}

	@Test
	public void epogConvertsConfigPerDriverFolderAndPacksIt() throws Exception {
		String config = read("epog_driver/Compiled_EPOG/epog_tnc/epog_config.txt");
		assertHolds(config, "PackageName=gentest", "[ALL/Config5/Port2/DTD1]", "PixelClock=40123");
		assertHolds(read("epog_driver/Compiled_EPOG/epog_tnc/libepog.a"), config);
		assertHolds(tarNames(new File(out, "epog_driver/epog_driver.tgz")), "epog_driver/Driver/epog_tnc/libepog.a\n");
	}

	/**
	 * Generate Installation in the File menu generates the selected package into the workspace
	 * with the tools' output in the Build Console and selects the installation; two packages or a
	 * folder get the warning instead.
	 */
	@Test
	public void generateInstallationInTheWindow() throws Exception {
		// gtwin only targets EFI, so one efi_driver folder is enough to show that the installation
		// was generated.
		File pkg = new File(ICedDataIds.PACKAGE_PATH + "gtwin.pkg");
		// The installation folder is the package file name plus "_installation" under the install
		// path.
		File installation = new File(ICedDataIds.INSTALL_PATH + "gtwin.pkg_installation");
		try {
			ShellTest.select(new File(ICedDataIds.PACKAGE_PATH + "gentest.pkg"));
			UI.call(() -> {
				TreeItem[] packages = ShellTest.tree().getSelection()[0].getParentItem().getItems();
				// Selects the first two packages of the folder that holds gentest.pkg, which gives
				// the multiple-selection warning.
				ShellTest.tree().setSelection(Arrays.copyOf(packages, 2));
				return null;
			});
			warns();
			ShellTest.selectFolder("package");
			warns();
			// Neither warning case may have generated anything.
			assertFalse(installation.exists());
			ShellTest.select(pkg);
			UI.call(() -> {
				action().getAction().run();
				return null;
			});
			assertTrue(new File(installation, "efi_driver/efi_driver.zip").exists());
			// After generating, the view's selection must be the installation folder.
			assertEquals(installation, UI.call(() -> ShellTest.view().getSelectedFiles()[0]));
			// Console output can arrive after the action returns, so this polls up to 50 times at
			// 100 ms, about five seconds.
			for (int i = 0; i < 50 && !console().contains("OUTPUT> GenFfsFile: wrote"); i++)
				UI.sleep(100);
			assertHolds(console(), "OUTPUT> GenFfsFile: wrote");
		} finally {
			// Removed even on failure so the next run starts without an installation folder.
			FileUtility.recursiveDelete(installation);
		}
	}

	static ActionContributionItem action() {
		// Cast to the workbench-internal window to reach its menu bar manager; the action is
		// looked up as file/ plus the command id.
		WorkbenchWindow w = (WorkbenchWindow) PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		return (ActionContributionItem) w.getMenuBarManager().findUsingPath("file/" + ICedCommandIds.CMD_GENERATE_INSTALLATION);
	}

	/** The text of the Build Console (its document type is not on the test's build path). */
	static String console() {
		return UI.call(() -> {
			// Calls getDocument on the console and get on the document it returns.
			Object document = TextConsole.class.getMethod("getDocument").invoke(GraphicsPlugin.getDefault().getBuildConsole());
			return (String) document.getClass().getMethod("get").invoke(document);
		});
	}

	/** Generate Installation shows a warning, which is answered. */
	static void warns() throws InterruptedException {
		// The answering thread is started first so it is waiting when the dialog opens.
		Thread answer = UI.answer(0, 0.5);
		// Run later on the display thread, so this thread can go on to wait for the answer while
		// the dialog is open.
		Display.getDefault().asyncExec(() -> action().getAction().run());
		// If no dialog was answered within 15 seconds the thread is still alive and the assertion
		// fails.
		answer.join(15000);
		assertFalse("no warning", answer.isAlive());
	}

	/**
	 * A package without target_os, an output path that is a file and a failing tool each stop the
	 * generation with their message.
	 */
	@Test
	public void errorsStopGenerationWithTheirMessage() throws Exception {
		File blocked = tmp.newFile("blocked");
		// Each case is a package, an output path and the expected message: no target_os, an output
		// path that is a file, and a splash bitmap that was never written.
		String[][] cases = { { "gtnoos.pkg", out.getPath(), "ITK TARGET_OS was not found in package" },
				{ "gentest.pkg", blocked.getPath(), "Output directory does not exist, or is not a directory" },
				{ "gtfail.pkg", tmp.newFolder("fail").getPath(), "gen_image_data: cannot read " + tmp.getRoot() } };
		for (String[] c : cases) {
			try {
				generate(c[0], new File(c[1]), new NullProgressMonitor());
				fail(c[0]);
			} catch (GenerationException | IOException e) {
				assertHolds(e.getMessage(), c[2]);
			}
		}
	}

	/**
	 * A cancelled generation leaves the previous installation of each target in place, whether
	 * the cancel comes before or after the target's folder was set aside.
	 */
	@Test
	public void cancelledTargetKeepsPreviousInstallation() throws Exception {
		File dir = tmp.newFolder("cancel");
		File[] previous = { new File(dir, "windows_driver/previous"), new File(dir, "vbios_driver/previous") };
		for (File f : previous) {
			f.getParentFile().mkdirs();
			f.createNewFile();
		}
		NullProgressMonitor cancelled = new NullProgressMonitor();
		// Cancelled before generation starts, so no target should replace its folder.
		cancelled.setCanceled(true);
		generate("gentest.pkg", dir, cancelled);
		for (File f : previous)
			assertTrue(f.getPath(), f.exists());
		// The Windows target wrote nothing new beside its previous file.
		assertFalse(new File(dir, "windows_driver/iegd.inf").exists());
	}

	/** A backslash or dollar sign in a value reaches the Windows CE registry files as it is. */
	@Test
	public void winCeRegKeepsBackslashAndDollarInValues() throws Exception {
		String[] files = { "configuration/gtce.cnfg", "package/gtce.pkg" };
		try {
			// The Java literal is one backslash, so the name saved is Lab\Board$1.
			config(files[0], "Lab\\Board$1", "US15W=US15=plb", "LVDS=4=LVDS", "Chrontel*~CH7308~LVDS=ch7308", "vbiosConfigPage oem_string OEMC");
			save(CedSnapshotTypeType.PACKAGE, files[1], "PackagePage gen_package_name gtce",
					"PackagePage target_os WinCE~6.0=WINCE60=wince60 WEC7=WEC7=wec7", "PackagePage configuration_labels gtce.cnfg=US15=3",
					"PackagePage default_configuration gtce.cnfg", "PackagePage ss_checkbox false=false=false");
			File dir = tmp.newFolder("ce");
			generate("gtce.pkg", dir, new NullProgressMonitor());
			// Both Windows CE registry files must show the name exactly as saved.
			assertHolds(Workspace.read(new File(dir, "wce60_driver/iegd.reg")), "\"Name\"=\"Lab\\Board$1\"");
			assertHolds(Workspace.read(new File(dir, "wec7_driver/emgd.reg")), "\"Name\"=\"Lab\\Board$1\"");
		} finally {
			for (String f : files)
				new File(ICedDataIds.ROOT_PATH + f).delete();
		}
	}

	/**
	 * A VBIOS package without chipset selections builds nothing, and a Lapis device in one
	 * package leaves the port driver libraries of the next package in the same run alone.
	 */
	@Test
	public void vbiosWithoutChipsetsAndAfterALapisPackage() throws Exception {
		String[] files = { "configuration/gtL.cnfg", "package/gtlapis.pkg", "package/gtvbios.pkg", "package/gtnovb.pkg" };
		try {
			config(files[0], "gtL", "E6xx=Atom_E6xx=tnc", "sDVO=2=sDVO", "Lapis~Semiconductor*~ML7213=ml7213", "vbiosConfigPage oem_string OEML");
			save(CedSnapshotTypeType.PACKAGE, files[1], "PackagePage gen_package_name gtlapis", "PackagePage target_os VBIOS=VBIOS=vbios",
					"PackagePage configuration_labels gtL.cnfg=Atom_E6xx=5", "PackagePage default_configuration gtL.cnfg",
					"vbiosConfigPage Atom_E6xx gtL.cnfg=Atom_E6xx=5");
			pkg(files[2], null, "VBIOS=VBIOS=vbios");
			// This package has no vbiosConfigPage chipset selections, so no VBIOS folder may
			// appear.
			save(CedSnapshotTypeType.PACKAGE, files[3], "PackagePage gen_package_name gtnovb", "PackagePage target_os VBIOS=VBIOS=vbios");
			File dir = tmp.newFolder("vbios");
			generate("gtnovb.pkg", dir, new NullProgressMonitor());
			assertFalse(new File(dir, "vbios_driver").exists());
			// The Lapis package and the next one run into the same folder, one after the other.
			generate("gtlapis.pkg", dir, new NullProgressMonitor());
			generate("gtvbios.pkg", dir, new NullProgressMonitor());
			// The second package must still link the Chrontel library of its own device.
			assertHolds(Workspace.read(new File(dir, "vbios_driver/Compiled_VBIOS/US15/VGA.BIN")), "lib\\\\ch7308.lib");
		} finally {
			for (String f : files)
				new File(ICedDataIds.ROOT_PATH + f).delete();
		}
	}

	/**
	 * A configuration without ports (in DIH mode) and with only a red splash colour still gives
	 * the Linux files and the VBIOS.
	 */
	@Test
	public void configurationWithoutPortsOrWithOneSplashColourGenerates() throws Exception {
		String[] files = { "configuration/gtnoport.cnfg", "package/gtnoport.pkg" };
		try {
			// DIH mode with only one common-to-port entry and a red splash colour alone.
			save(CedSnapshotTypeType.CONFIGURATION, files[0], "ChipsetSelectionPage config_name gtC",
					"ChipsetSelectionPage platform_chipset US15W=US15=plb", "ChipsetSelectionPage display_config_mode DIH=8=dih",
					"ChipsetSelectionPage display_detection Disabled=0=0", "vbiosConfigPage cmmn_to_port 1=none=1",
					"FBConfigPage splash_screen true=1=true", "FBConfigPage ss_color_red 255");
			save(CedSnapshotTypeType.PACKAGE, files[1], "PackagePage gen_package_name gtnoport",
					"PackagePage target_os Linux=Linux=linux VBIOS=VBIOS=vbios", "PackagePage configuration_labels gtnoport.cnfg=US15=7",
					"PackagePage default_configuration gtnoport.cnfg", "PackagePage ss_browse " + new File(tmp.getRoot(), "splash.bmp"),
					"vbiosConfigPage US15 gtnoport.cnfg=US15=7");
			File dir = tmp.newFolder("noport");
			generate("gtnoport.pkg", dir, new NullProgressMonitor());
			// DIH mode 8 is written as DisplayConfig and gives two screens, the second placed
			// right of the first.
			assertHolds(Workspace.read(new File(dir, "IEMGD_HEAD_LINUX/gtnoport.x")), "\"ALL/7/General/DisplayConfig\" \"8\"",
					"RightOf \"Screen0\"", "Identifier \"Screen1\"");
			// Configuration 7 comes from the label gtnoport.cnfg=US15=7.
			assertHolds(Workspace.read(new File(dir, "IEMGD_HEAD_LINUX/user_config.c")), "{2, 2, 0, 0, 0},", "/* configuration 7 */");
			assertHolds(Workspace.read(new File(dir, "vbios_driver/Compiled_VBIOS/US15/VGA.BIN")), "/* configuration 7 */");
		} finally {
			for (String f : files)
				new File(ICedDataIds.ROOT_PATH + f).delete();
		}
	}

	/**
	 * With the STM device on sDVO and no bit depth, every attribute array starts with the bit
	 * depth entry, in the Linux user_config.c and in the VBIOS.
	 */
	@Test
	public void stmBitDepthInEveryAttributeArray() throws Exception {
		String[] files = { "configuration/gtstmA.cnfg", "configuration/gtstmB.cnfg", "package/gtstm.pkg" };
		try {
			// Two configurations, stm0 and stm1, both on sDVO; the package labels them 3 and 4.
			for (int i = 0; i < 2; i++)
				config(files[i], "stm" + i, "US15W=US15=plb", "sDVO=2=sDVO", "STM*~IOH~ConneXt=stm", "sDVO upscaling Enable=18=1");
			save(CedSnapshotTypeType.PACKAGE, files[2], "PackagePage gen_package_name gtstm",
					"PackagePage target_os Linux=Linux=linux VBIOS=VBIOS=vbios",
					"PackagePage configuration_labels gtstmA.cnfg=US15=3 gtstmB.cnfg=US15=4", "PackagePage default_configuration gtstmA.cnfg",
					"vbiosConfigPage US15 gtstmA.cnfg=US15=3 gtstmB.cnfg=US15=4");
			File dir = tmp.newFolder("stm");
			generate("gtstm.pkg", dir, new NullProgressMonitor());
			for (String f : new String[] { "IEMGD_HEAD_LINUX/user_config.c", "vbios_driver/Compiled_VBIOS/US15/VGA.BIN" }) {
				String text = Workspace.read(new File(dir, f));
				// (?s) lets .* cross line breaks, so each attrs_config array for port 2 must open
				// with the {0x1a, 18} entry, in both configurations.
				for (String c : new String[] { "3", "4" })
					assertTrue(f + ":\n" + text, text.matches("(?s).*attrs_config" + c + "_port2\\[\\] = \\{\\s+\\{0x1a, 18\\},.*"));
			}
		} finally {
			for (String f : files)
				new File(ICedDataIds.ROOT_PATH + f).delete();
		}
	}

	/**
	 * EFI writes the section of a configuration without ports, and a multi-platform EPOG list
	 * keeps a configuration of another chipset after the Atom_E6xx one.
	 */
	@Test
	public void efiAndEpogConfigListsWithoutPortsOrOfAnotherChipset() throws Exception {
		String[] files = { "configuration/gtN.cnfg", "configuration/gtC.cnfg", "package/gtlists.pkg" };
		try {
			save(CedSnapshotTypeType.CONFIGURATION, files[0], "ChipsetSelectionPage config_name gtN",
					"ChipsetSelectionPage platform_chipset US15W=US15=plb", "ChipsetSelectionPage display_config_mode Single=1=single");
			config(files[1], "gtC", "E3xx=Atom_E3xx=e3xx", "LVDS=4=LVDS", "Chrontel*~CH7308~LVDS=ch7308", "vbiosConfigPage oem_string OEMC");
			save(CedSnapshotTypeType.PACKAGE, files[2], "PackagePage gen_package_name gtlists", "PackagePage target_os EFI=EFI=efi EPOG=EPOG=epog",
					"PackagePage configuration_labels gtN.cnfg=US15=3 gtB.cnfg=Atom_E6xx=5 gtC.cnfg=Atom_E3xx=5",
					"EFIPage efi gtN.cnfg=US15=3", "EPOGPage epog_tnc gtC.cnfg=Atom_E3xx=5 gtB.cnfg=Atom_E6xx=5");
			File dir = tmp.newFolder("lists");
			generate("gtlists.pkg", dir, new NullProgressMonitor());
			// gtN saves no ports yet still gets its own Config3 section.
			assertHolds(Workspace.read(new File(dir, "efi_driver/Compiled_EFI/efi/efi_config.txt")), "[ALL/Config3]", "Name=gtN");
			// The EPOG list saves gtC before gtB; the Atom_E3xx section must still appear beside
			// the Atom_E6xx one.
			assertHolds(Workspace.read(new File(dir, "epog_driver/Compiled_EPOG/epog_tnc/epog_config.txt")), "[Atom_E6xx/Config5]",
					"[Atom_E3xx/Config5]", "Name=gtC");
		} finally {
			for (String f : files)
				new File(ICedDataIds.ROOT_PATH + f).delete();
		}
	}
}
