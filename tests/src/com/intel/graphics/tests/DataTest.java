package com.intel.graphics.tests;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.intel.graphics.ced.ICedDataIds;
import com.intel.graphics.managers.AttributeManager;
import com.intel.graphics.managers.CEDSnapshotManager;
import com.intel.graphics.xml.attribute.Device;
import com.intel.graphics.xml.ced.DeviceAttribute;
import com.intel.graphics.xml.ced.PortDevice;
import com.intel.graphics.xml.ced.PortDevices;
import com.intel.graphics.xml.ced.types.CedSnapshotTypeType;
import com.intel.wizards.dom.KeyParsingException;
import com.intel.wizards.managers.ControlManager;
import com.intel.wizards.xml.Control;
import com.intel.wizards.xml.Item;
import com.intel.wizards.xml.Items;

/**
 * The data layer the wizards and generators read: snapshot files, control definitions and device
 * attributes.
 */
public class DataTest {

	/**
	 * A fresh folder per test, removed afterwards, so snapshot files do not carry over between
	 * tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Id, name and value are all the given name, one item per name in argument order.
	 */
	static Items items(String... names) {
		Items items = new Items();
		for (String name : names) {
			Item item = new Item();
			item.setItem_id(name);
			item.setItem_name(name);
			item.setItem_value(name);
			items.addItem(item);
		}
		return items;
	}

	/**
	 * A snapshot written by writeXml reads back with the same selections, port devices and device
	 * attributes, also one without an OS name beside one with it; port devices that the attribute
	 * manager writes read back and leave the selections in place.
	 */
	@Test
	public void snapshotReadsBackWhatWasWritten() throws Exception {
		File f = tmp.newFile("a.cnfg");
		CEDSnapshotManager m = new CEDSnapshotManager(f, 2);
		m.createSnapshot(CedSnapshotTypeType.CONFIGURATION);
		m.saveSelection("platform_chipset", "ChipsetSelectionPage", items("US15"));
		m.saveSelection("port_device_list", "sDVO", items("dev"));
		PortDevices pds = new PortDevices();
		PortDevice pd = pds.addPortDevice("sDVO", "dev");
		DeviceAttribute da = new DeviceAttribute();
		da.setAttribute_id("9");
		da.setAttribute_name("Display Type");
		da.setAttribute_value("1");
		pd.addDeviceAttribute(da);
		DeviceAttribute win = new DeviceAttribute();
		win.setAttribute_id("9");
		win.setAttribute_value("2");
		win.setAttribute_os_list("WINDOWS");
		// Index 0 puts the Windows-only attribute ahead of the plain one. Both have id 9, so the
		// read-back list ["9", "9"] shows that both are kept.
		pd.addDeviceAttribute(0, win);
		m.savePortDevices(pds);
		m.writeXml();

		CEDSnapshotManager r = new CEDSnapshotManager(f);
		// checkType gives the string "true" on a match and a message otherwise.
		assertEquals("true", r.checkType(CedSnapshotTypeType.CONFIGURATION));
		assertArrayEquals(new String[] { "US15" }, r.getSelection("platform_chipset", "ChipsetSelectionPage"));
		assertEquals(new ArrayList<String>(Arrays.asList("9", "9")), r.getPortDevice("dev", "sDVO").get("dev"));
		AttributeManager am = new AttributeManager(f);
		assertEquals("sDVO", am.getPortDevice("sDVO", "dev").getPort_name());

		// A second writer on the same file must add its port device without dropping the
		// selections the snapshot manager wrote.
		am.addPortDevice("LVDS", "lvds");
		am.writeXml();
		assertNotNull(new AttributeManager(f).getPortDevice("LVDS", "lvds"));
		assertArrayEquals(new String[] { "US15" }, new CEDSnapshotManager(f).getSelection("platform_chipset", "ChipsetSelectionPage"));
	}

	/**
	 * A package opened as a configuration is reported as a package; a malformed file gives no
	 * snapshot.
	 */
	@Test
	public void wrongTypeAndMalformedFilesAreReported() throws Exception {
		File pkg = tmp.newFile("p.pkg");
		CEDSnapshotManager m = new CEDSnapshotManager(pkg, 2);
		m.createSnapshot(CedSnapshotTypeType.PACKAGE);
		m.writeXml();
		assertEquals("This is a Package file", new CEDSnapshotManager(pkg).checkType(CedSnapshotTypeType.CONFIGURATION));

		File bad = tmp.newFile("bad.cnfg");
		// Cut off inside an element, so the XML cannot be parsed.
		java.nio.file.Files.write(bad.toPath(), "<CedSnapshot type=\"CONFIGURATION\"><Selec".getBytes());
		CEDSnapshotManager b = new CEDSnapshotManager(bad);
		assertFalse(b.snapshotExists());
		assertEquals("Empty or wrong type of file", b.checkType(CedSnapshotTypeType.CONFIGURATION));
	}

	/**
	 * The control manager returns the definition of a key the pages ask for, and refuses a key
	 * that is not defined.
	 */
	@Test
	public void controlManagerFindsDefinitionsAndRefusesUnknownKeys() throws Exception {
		// Reads the real controls file, so platform_chipset there must keep offering US15 and
		// Atom_E6xx.
		ControlManager cm = new ControlManager(new File(ICedDataIds.CONTROLS_XML));
		Control c = cm.getControlObject("platform_chipset");
		ArrayList<String> names = new ArrayList<String>();
		for (Item item : c.getItems().getItem())
			names.add(item.getItem_value());
		assertEquals(true, names.containsAll(Arrays.asList("US15", "Atom_E6xx")));
		try {
			cm.getControlObject("no_such_key");
			fail("an unknown key was found");
		} catch (KeyParsingException e) {
			// expected
		}
	}

	/**
	 * The attribute manager reads deviceAttribute.xml and gives each device's attributes.
	 */
	@Test
	public void attributeManagerGivesDeviceAttributes() {
		AttributeManager am = new AttributeManager();
		// The name must match the device entry in deviceAttribute.xml exactly, asterisk included.
		Device d = am.getDevice("Chrontel* CH7317 VGA");
		assertNotNull(d);
		assertEquals(true, d.getDeviceItemCount() > 0);
	}
}
