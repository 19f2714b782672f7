package com.intel.graphics.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

import com.intel.graphics.ced.ICedDataIds;
import com.intel.graphics.navigator.NavigationView;
import com.intel.graphics.navigator.TreeDragListener;
import com.intel.navigator.base.TreeObject;
import com.intel.navigator.base.TreeParent;

/**
 * The main window: start, the single instance, and the navigator's file jobs.
 */
public class ShellTest {

	/**
	 * The window opens in the perspective with the navigator (the five folders), the overview and
	 * the console.
	 */
	@Test
	public void startOpensPerspectiveWithViews() {
		// An assertion failing inside this callable is wrapped by UI.call and fails this test on
		// the test thread.
		UI.call(new Callable<Object>() {
			public Object call() {
				IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				assertEquals("com.intel.graphics.perspective", page.getPerspective().getId());
				assertNotNull(page.findView("ced.textView"));
				assertNotNull(page.findView("org.eclipse.ui.console.ConsoleView"));
				NavigationView nav = (NavigationView) page.findView(NavigationView.ID);
				// instanceof also fails when the folder node is missing, because null is no
				// TreeParent.
				for (String dir : new String[] { "configuration", "package", "installation", "dtd", "documentation" })
					assertTrue(dir, nav.getRoot().getChild(dir) instanceof TreeParent);
				return null;
			}
		});
	}

	/**
	 * A second start on the same workspace shows the message and ends once it is answered.
	 */
	@Test
	public void secondStartIsRefused() throws Exception {
		// The launch script is looked for beside the install location, so the second start uses
		// the same workspace as the running program.
		String home = Platform.getInstallLocation().getURL().getPath();
		// The output goes to a file, so the child never blocks on a full pipe that nobody reads.
		Process p = new ProcessBuilder(home + "ced.sh").redirectErrorStream(true)
				.redirectOutput(new File(home, "second-start.log")).start();
		try {
			long pid = 0;
			// The script starts java as a descendant, and that process owns the message window.
			// The loop waits up to 30 s for it. If none is found, pid stays 0 and UI.answer
			// watches this process instead.
			for (int i = 0; i < 300 && pid == 0; i++, UI.sleep(100))
				pid = p.descendants().filter(h -> h.info().command().orElse("").endsWith("java"))
						.mapToLong(h -> h.pid()).findFirst().orElse(0);
			// 0.5 clicks the middle of the message's button row. The join waits up to 60 s, which
			// is more than the answer thread's own limit of about 20 s.
			UI.answer(pid, 0.5).join(60000);
			assertTrue("the second start did not end", p.waitFor(30, TimeUnit.SECONDS));
			assertEquals(0, p.exitValue());
		} finally {
			// The descendants are reached through p, so they are killed while p still lists them,
			// and p goes last.
			p.descendants().forEach(h -> h.destroyForcibly());
			p.destroyForcibly();
		}
	}

	/**
	 * Del asks, then deletes the file from disk and from the tree.
	 */
	@Test
	public void deleteRemovesFileAfterAsking() throws Exception {
		File f = Workspace.file("dtd", "deleteme.dtd", "x");
		select(f);
		// The answer thread starts before the key that opens the dialog, as UI.answer requires;
		// 0.75 is Yes.
		Thread answer = UI.answer(0, 0.75);
		// Del is sent as a key press. The key is posted asynchronously, so the confirmation's
		// modal loop does not block this thread.
		key(SWT.KeyDown, SWT.DEL, 0);
		answer.join(20000);
		// This gives the delete and the tree update time to run after the dialog closes.
		UI.sleep(500);
		assertFalse(f.exists());
		assertNull(node("dtd").getChild(f.getName()));
	}

	/**
	 * Ctrl+C on a file and Ctrl+V on another top-level folder copies it there; pasting it again
	 * with a second file and a folder asks before it overwrites the file of the same name, pastes
	 * the other and shows no node for the folder, which it cannot copy.
	 */
	@Test
	public void copyPasteCopiesAndAsksBeforeOverwrite() throws Exception {
		File f = Workspace.file("configuration", "copyme.cnfg", "one");
		File g = Workspace.file("configuration", "copymetoo.cnfg", "three");
		// The path constants are concatenated directly with a name, so they must end with a
		// separator.
		File copy = new File(ICedDataIds.DOC_PATH + f.getName());
		File copy2 = new File(ICedDataIds.DOC_PATH + g.getName());
		File dir = new File(ICedDataIds.CONFIG_PATH + "copydir");
		// A copy left by an earlier run is removed so the first paste has nothing to overwrite and
		// asks nothing.
		copy.delete();
		// This folder is pasted along with the files below; no node may appear for it in the
		// target folder.
		dir.mkdir();
		try {
			select(f);
			// Copy and paste are sent as key releases, unlike Del above.
			key(SWT.KeyUp, 'c', SWT.CTRL);
			selectFolder("documentation");
			key(SWT.KeyUp, 'v', SWT.CTRL);
			assertEquals("one", Workspace.read(copy));
			assertNotNull(node("documentation").getChild(f.getName()));
			Files.write(copy.toPath(), "two".getBytes());
			UI.call(() -> {
				viewer().setSelection(new StructuredSelection(new Object[] { node("configuration").getChild(f.getName()),
						node("configuration").getChild(g.getName()), node("configuration").getChild(dir.getName()) }));
				return null;
			});
			key(SWT.KeyUp, 'c', SWT.CTRL);
			selectFolder("documentation");
			// 0.25 is the left button, No, so the overwrite is refused: the copy keeps "two" while
			// g is still pasted as "three".
			Thread answer = UI.answer(0, 0.25);
			key(SWT.KeyUp, 'v', SWT.CTRL);
			answer.join(20000);
			UI.sleep(500);
			assertEquals("two", Workspace.read(copy));
			assertEquals("three", Workspace.read(copy2));
			assertNull(node("documentation").getChild(dir.getName()));
		} finally {
			// These deletes run whether or not the test passed. dir.delete only removes an empty
			// folder.
			dir.delete();
			copy.delete();
			copy2.delete();
			f.delete();
			g.delete();
		}
	}

	/**
	 * A file dropped on a folder is moved there; a package dropped on configuration is refused
	 * and stays.
	 */
	@Test
	public void dropMovesFileIntoItsFolderOnly() throws Exception {
		File dtd = Workspace.file("documentation", "moveme.dtd", "x");
		File pkg = Workspace.file("documentation", "stay.pkg", "x");
		File moved = new File(ICedDataIds.DTD_PATH + dtd.getName());
		try {
			// drop returns the drop adapter's verdict, so true means the move was accepted.
			assertTrue(drop("dtd", dtd));
			assertTrue(moved.exists());
			assertFalse(dtd.exists());
			// The refusal message is answered by this thread. It is not joined and ends by itself
			// after about 20 s if no window appears.
			UI.answer(0, 0.5);
			assertFalse(drop("configuration", pkg));
			assertTrue(pkg.exists());
		} finally {
			moved.delete();
			pkg.delete();
		}
	}

	/**
	 * A drop of several files asks before it overwrites one and moves them all; a drop on a folder
	 * inside dtd and a move from another file system are refused and add no node, and such a move
	 * over a file of the same name keeps that file.
	 */
	@Test
	public void dropOverwritesAndRefusesWhatItCannotMove() throws Exception {
		File old = Workspace.file("dtd", "twice.dtd", "old");
		File twice = Workspace.file("documentation", "twice.dtd", "new");
		File once = Workspace.file("documentation", "once.dtd", "x");
		File moved = new File(ICedDataIds.DTD_PATH + once.getName());
		File sub = new File(ICedDataIds.DTD_PATH + "sub");
		// /dev/shm is a separate in-memory file system on Linux, so these files sit on another
		// file system than the workspace.
		File far = new File("/dev/shm", "far.dtd");
		File farTwice = new File("/dev/shm", twice.getName());
		try {
			sub.mkdir();
			Files.write(far.toPath(), "x".getBytes());
			selectFolder("dtd");
			// 0.75 answers Yes to overwriting twice.dtd in dtd.
			Thread answer = UI.answer(0, 0.75);
			assertTrue(drop("dtd", twice, once));
			answer.join(20000);
			// The old file now holds "new": the dropped twice.dtd replaced it, and once.dtd moved
			// along with it.
			assertEquals("new", Workspace.read(old));
			assertTrue(moved.exists());
			assertFalse(drop("dtd/sub", far));
			assertFalse(drop("dtd", far));
			assertTrue(far.exists());
			assertNull(node("dtd").getChild(far.getName()));
			// This file has the same name as the one already in dtd. Even after Yes to the
			// overwrite, the refused move must leave that file with "new".
			Files.write(farTwice.toPath(), "far".getBytes());
			answer = UI.answer(0, 0.75);
			assertFalse(drop("dtd", farTwice));
			answer.join(20000);
			assertEquals("new", Workspace.read(old));
		} finally {
			old.delete();
			moved.delete();
			twice.delete();
			once.delete();
			sub.delete();
			far.delete();
			farTwice.delete();
		}
	}

	/**
	 * A move that another program reports done keeps the node of a file two folders down that is
	 * still on disk.
	 */
	@Test
	public void dragMoveKeepsNodeOfFileStillOnDisk() throws Exception {
		// The file lies two folders below the top-level installation folder.
		File inner = new File(ICedDataIds.INSTALL_PATH + "outer", "inner");
		File f = new File(inner, "kept.txt");
		inner.mkdirs();
		Files.write(f.toPath(), "x".getBytes());
		try {
			UI.call(() -> {
				// The tree is refreshed first so that the nodes for outer, inner and the file
				// exist before they are looked up.
				view().refreshFromFileSystem();
				TreeParent folder = (TreeParent) ((TreeParent) node("installation").getChild("outer")).getChild("inner");
				viewer().setSelection(new StructuredSelection(folder.getChild(f.getName())));
				DragSource source = (DragSource) tree().getData(DND.DRAG_SOURCE_KEY);
				// DNDEvent is not public in SWT, so it is loaded by name through DND's class
				// loader and built with setAccessible. DragSourceEvent's public constructor takes
				// such an event.
				Class<?> type = Class.forName("org.eclipse.swt.dnd.DNDEvent", true, DND.class.getClassLoader());
				Constructor<?> make = type.getDeclaredConstructor();
				make.setAccessible(true);
				Event e = (Event) make.newInstance();
				e.widget = source;
				// DROP_MOVE reports the drag as finished by a move, as another program accepting
				// the drop would report it.
				e.detail = DND.DROP_MOVE;
				// Only the navigator's own drag listener receives the event.
				for (DragSourceListener l : source.getDragListeners())
					if (l instanceof TreeDragListener)
						l.dragFinished(DragSourceEvent.class.getConstructor(type).newInstance(e));
				// The file is still on disk, so its node must survive the finished move.
				assertNotNull(folder.getChild(f.getName()));
				return null;
			});
		} finally {
			f.delete();
			inner.delete();
			// File.delete only removes empty folders, hence the order: file, then inner, then
			// outer.
			inner.getParentFile().delete();
		}
	}

	/**
	 * A double-click on a top-level folder opens it, another closes it.
	 */
	@Test
	public void doubleClickOpensFolder() {
		final TreeParent dtd = node("dtd");
		Workspace.file("dtd", "shown.dtd", "x");
		selectFolder("dtd");
		// The state is compared with the one before, because earlier tests may leave the folder
		// either open or closed.
		boolean before = UI.call(() -> view().isExpanded(dtd));
		doubleClick();
		assertEquals(!before, UI.call(() -> view().isExpanded(dtd)));
		new File(ICedDataIds.DTD_PATH, "shown.dtd").delete();
	}

	/**
	 * A double-click on a text file with no program for text files says so; on another file it
	 * hands the whole path, spaces and all, to the shell's open command.
	 */
	@Test
	public void doubleClickOpensFiles() throws Exception {
		File h = Workspace.file("documentation", "open.h", "x");
		// The space in the name checks that the path reaches the open command as a single
		// argument.
		File txt = Workspace.file("documentation", "open me.txt", "x");
		// The script written to this path records the arguments it is run with in the args file.
		File open = new File(Platform.getInstallLocation().getURL().getPath(), "tools/rundll32");
		File args = new File(open.getPath() + ".args");
		// Log listeners may be called from any thread while the test reads the list, hence the
		// copy-on-write list.
		final List<IStatus> errors = new CopyOnWriteArrayList<IStatus>();
		ILogListener log = (status, plugin) -> errors.add(status);
		Platform.addLogListener(log);
		try {
			select(h);
			Thread answer = UI.answer(0, 0.5);
			doubleClick();
			answer.join(20000);
			UI.sleep(500);
			// "[]" means that nothing at all was logged while the .h file was opened and its
			// message answered.
			assertEquals("[]", errors.toString());
			// The script writes one argument per line to a temporary file and then renames it, so
			// args appears only when complete and the wait below never reads half a file.
			Files.write(open.toPath(), "#!/bin/sh\nprintf '%s\\n' \"$@\" > \"$0.tmp\" && mv \"$0.tmp\" \"$0.args\"\n".getBytes());
			open.setExecutable(true);
			select(txt);
			doubleClick();
			// This waits up to 100 times 100 ms, 10 s in all, for the script to run.
			for (int i = 0; i < 100 && !args.exists(); i++)
				UI.sleep(100);
			// The first line is the first argument and the second the full path, spaces included,
			// each ending with a newline.
			assertEquals("SHELL32.DLL,ShellExec_RunDLL\n" + txt.getAbsolutePath() + "\n", Workspace.read(args));
		} finally {
			// The listener is removed in finally, so later tests do not keep feeding this list.
			Platform.removeLogListener(log);
			open.delete();
			args.delete();
			h.delete();
			txt.delete();
		}
	}

	static NavigationView view() {
		return (NavigationView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
				.findView(NavigationView.ID);
	}

	static TreeViewer viewer() {
		try {
			// treeViewer is a private field of NavigationView read by reflection; renaming it
			// makes every helper here fail with an AssertionError.
			Field viewer = NavigationView.class.getDeclaredField("treeViewer");
			viewer.setAccessible(true);
			return (TreeViewer) viewer.get(view());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static Tree tree() {
		return viewer().getTree();
	}

	static TreeParent node(final String folder) {
		return UI.call(() -> (TreeParent) view().getRoot().getChild(folder));
	}

	/** Brings the tree up to date with the disk and selects a file of a top-level folder. */
	static void select(final File f) {
		UI.call(() -> {
			// Files written straight to disk appear in the tree only after both refreshes. The
			// file is then found by its name and its parent folder's name, so only files of
			// top-level folders can be selected.
			view().refreshFromFileSystem();
			view().refresh();
			view().setSelection(f.getName(), f.getParentFile().getName());
			return null;
		});
	}

	/** Selects a top-level folder. */
	static void selectFolder(final String folder) {
		UI.call(() -> {
			view().refreshFromFileSystem();
			view().refresh();
			// Only the top-level items are searched, and an item must match the text exactly.
			for (org.eclipse.swt.widgets.TreeItem item : tree().getItems())
				if (item.getText().equals(folder))
					tree().setSelection(item);
			return null;
		});
	}

	/** Sends a key to the tree as the user types it; a dialog it opens may stay open. */
	static void key(final int type, final int key, final int mask) {
		// The key is posted asynchronously because a dialog it opens would hold a synchronous call
		// until the dialog closed.
		org.eclipse.swt.widgets.Display.getDefault().asyncExec(() -> {
			Event e = new Event();
			// Both the character and the key code carry the key, so listeners checking either one
			// see it.
			e.character = (char) key;
			e.keyCode = key;
			e.stateMask = mask;
			tree().notifyListeners(type, e);
		});
		// This gives the user interface thread 300 ms to handle the event before the test goes on.
		UI.sleep(300);
	}

	/** Sends a double-click on the selected item to the tree; a dialog it opens may stay open. */
	static void doubleClick() {
		Display.getDefault().asyncExec(() -> {
			Event e = new Event();
			// The first selected item is used, so something must be selected.
			e.item = tree().getSelection()[0];
			tree().notifyListeners(SWT.DefaultSelection, e);
		});
		UI.sleep(300);
	}

	/** Drops files on a folder ("dtd", or "dtd/sub" below it) through the navigator's drop adapter. */
	static boolean drop(final String folder, final File... files) throws Exception {
		return UI.call(() -> {
			DropTarget target = (DropTarget) tree().getData(DND.DROP_TARGET_KEY);
			for (DropTargetListener l : target.getDropListeners()) {
				if (l instanceof ViewerDropAdapter) {
					// currentTarget is a private field. No drag-over happened to set it, so it is
					// set here to the folder node.
					Field current = ViewerDropAdapter.class.getDeclaredField("currentTarget");
					current.setAccessible(true);
					TreeObject node = view().getRoot();
					// The folder path is walked from the root: "dtd/sub" gives dtd, then sub
					// inside it.
					for (String name : folder.split("/"))
						node = ((TreeParent) node).getChild(name);
					current.set(l, node);
					// The paths are handed over as a plain string array, the form performDrop
					// receives here.
					String[] paths = new String[files.length];
					for (int i = 0; i < files.length; i++)
						paths[i] = files[i].getPath();
					return ((ViewerDropAdapter) l).performDrop(paths);
				}
			}
			// false when the tree has no ViewerDropAdapter among its drop listeners.
			return false;
		});
	}
}
