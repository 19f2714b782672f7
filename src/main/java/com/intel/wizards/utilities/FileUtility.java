package com.intel.wizards.utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.tools.tar.TarEntry;
import org.apache.tools.tar.TarInputStream;
import org.apache.tools.tar.TarOutputStream;
import org.eclipse.core.runtime.IProgressMonitor;

import com.intel.wizards.generator.GenerationCancelledException;

/**
 * File helpers.
 */
public class FileUtility {

	/**
	 * Deletes a file, or a directory with everything in it; a link is deleted, not followed.
	 * @param file The file or directory.
	 */
	public static void recursiveDelete(File file) {
		// A link is not listed, so the contents of its target survive. listFiles gives null for a
		// plain file, which leads straight to the single delete. A failed delete is ignored.
		File[] files = Files.isSymbolicLink(file.toPath()) ? null : file.listFiles();
		if (files != null) {
			for (File f : files)
				recursiveDelete(f);
		}
		file.delete();
	}

	/**
	 * @param path A folder path.
	 * @return The path, ending with a separator.
	 */
	public static String addFinalSeparator(String path) {
		// On Linux, "a/b" becomes "a/b/", and "a/b/" stays as it is.
		return path.endsWith(File.separator) ? path : path + File.separator;
	}

	/**
	 * Copies a file, or a directory with everything in it, into a directory.
	 * @param src The file or directory.
	 * @param destDir The directory that receives the copy; made if missing.
	 * @throws IOException
	 */
	public static void recursiveCopyToDir(File src, File destDir) throws IOException {
		recursiveCopyToDir(src, destDir, null, false);
	}

	/**
	 * Copies a file, or a directory with everything in it, into a directory.
	 * @param src The file or directory.
	 * @param destDir The directory that receives the copy; made if missing.
	 * @param monitor Progress monitor (not used).
	 * @param useSymbolicLink Whether links are copied as links instead of followed.
	 * @throws IOException
	 */
	public static void recursiveCopyToDir(File src, File destDir, IProgressMonitor monitor, boolean useSymbolicLink) throws IOException {
		// The copy keeps the source name: copying folder "x" into "out" makes "out/x".
		File dest = new File(destDir, src.getName());
		// A link is kept as a link only when useSymbolicLink is set. Otherwise a link to a folder
		// is copied as a full tree.
		boolean link = useSymbolicLink && Files.isSymbolicLink(src.toPath());
		if (src.isDirectory() && !link) {
			dest.mkdirs();
			for (File f : src.listFiles())
				recursiveCopyToDir(f, dest, monitor, useSymbolicLink);
		} else {
			// Makes the target folder for a single file. A file of the same name there is
			// overwritten.
			destDir.mkdirs();
			if (link)
				Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING, LinkOption.NOFOLLOW_LINKS);
			else
				Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/**
	 * Extracts a zip archive.
	 * @param zip The archive.
	 * @param destDir The directory to extract into.
	 * @param monitor Progress monitor; a cancel stops the extraction.
	 * @throws IOException
	 * @throws GenerationCancelledException
	 */
	public static void unZipFile(File zip, File destDir, IProgressMonitor monitor) throws IOException, GenerationCancelledException {
		unZipFile(zip, destDir, monitor, null);
	}

	/**
	 * Extracts the files of a zip archive that have one of the given names, or all if names is
	 * null.
	 * @param zip The archive.
	 * @param destDir The directory to extract into.
	 * @param monitor Progress monitor; a cancel stops the extraction.
	 * @param names File names (without folders) to extract, or null.
	 * @throws IOException
	 * @throws GenerationCancelledException
	 */
	public static void unZipFile(File zip, File destDir, IProgressMonitor monitor, List<String> names) throws IOException, GenerationCancelledException {
		ZipFile in = new ZipFile(zip);
		try {
			for (Enumeration<? extends ZipEntry> e = in.entries(); e.hasMoreElements();) {
				ZipEntry entry = e.nextElement();
				// The cancel is checked before each entry, so files already extracted stay on
				// disk. monitor must not be null.
				checkCanceled(monitor);
				extract(in.getInputStream(entry), new File(destDir, entry.getName()), entry.isDirectory(), false, names);
			}
		} finally {
			in.close();
		}
	}

	/**
	 * Extracts a gzipped tar archive.
	 * @param tgz The archive.
	 * @param destDir The directory to extract into.
	 * @param monitor Progress monitor; a cancel stops the extraction.
	 * @throws IOException
	 * @throws GenerationCancelledException
	 */
	public static void untarFile(File tgz, File destDir, IProgressMonitor monitor) throws IOException, GenerationCancelledException {
		untarFile(tgz, destDir, monitor, null);
	}

	/**
	 * Extracts the files of a gzipped tar archive that have one of the given names, or all if
	 * names is null.
	 * @param tgz The archive.
	 * @param destDir The directory to extract into.
	 * @param monitor Progress monitor; a cancel stops the extraction.
	 * @param names File names (without folders) to extract, or null.
	 * @throws IOException
	 * @throws GenerationCancelledException
	 */
	public static void untarFile(File tgz, File destDir, IProgressMonitor monitor, List<String> names) throws IOException, GenerationCancelledException {
		TarInputStream in = new TarInputStream(new GZIPInputStream(new FileInputStream(tgz)));
		try {
			TarEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				checkCanceled(monitor);
				// Tar modes are octal, and 0100 is the owner execute bit, which is carried over to
				// the file. extract reads the entry data from this same stream, so it must finish
				// before the next getNextEntry.
				extract(in, new File(destDir, entry.getName()), entry.isDirectory(), (entry.getMode() & 0100) != 0, names);
			}
		} finally {
			in.close();
		}
	}

	/**
	 * With a names filter, folders are not made in advance. Files match by bare name, so a name
	 * found in several folders is written once per folder, each to its own path.
	 */
	private static void extract(InputStream in, File out, boolean isDir, boolean executable, List<String> names) throws IOException {
		if (isDir) {
			if (names == null)
				out.mkdirs();
		} else if (names == null || names.contains(out.getName())) {
			out.getParentFile().mkdirs();
			OutputStream os = new FileOutputStream(out);
			try {
				copy(in, os);
			} finally {
				os.close();
			}
			// setExecutable(true) grants execute to the owner only.
			if (executable)
				out.setExecutable(true);
		}
	}

	/**
	 * Puts the generated files into the top folder of an extracted driver archive and writes
	 * the tree as a gzipped tar, named like the archive, into the driver directory.
	 * @param tmpDir The directory the archive was extracted into.
	 * @param driverDir The directory that receives the new archive.
	 * @param archive The original archive.
	 * @param files The generated files.
	 * @param monitor Progress monitor; a cancel stops before the archive is written.
	 * @throws IOException
	 * @throws GenerationCancelledException
	 */
	public static void addKMFileToTar(File tmpDir, File driverDir, File archive, File[] files, IProgressMonitor monitor) throws IOException, GenerationCancelledException {
		checkCanceled(monitor);
		// The first name listed in tmpDir is taken as the top folder, so tmpDir must hold only
		// that folder.
		File top = new File(tmpDir, tmpDir.list()[0]);
		for (File f : files)
			recursiveCopyToDir(f, top);
		// The new archive has the original's file name, so a file of that name in driverDir is
		// overwritten.
		TarOutputStream out = new TarOutputStream(new GZIPOutputStream(new FileOutputStream(new File(driverDir, archive.getName()))));
		// GNU long-name mode allows entry paths longer than the 100 characters a plain tar header
		// holds.
		out.setLongFileMode(TarOutputStream.LONGFILE_GNU);
		try {
			tar(tmpDir, "", out);
		} finally {
			out.close();
		}
	}

	private static void tar(File dir, String prefix, TarOutputStream out) throws IOException {
		for (File f : dir.listFiles()) {
			// Names are relative to the folder of the first call. A folder entry's name becomes
			// the prefix of its children.
			TarEntry entry = new TarEntry(f, prefix + f.getName());
			// Executable files get mode 0100755: a regular file, writable by the owner, readable
			// and executable by all. Other entries keep the mode TarEntry gives them.
			if (f.canExecute() && !f.isDirectory())
				entry.setMode(0100755);
			out.putNextEntry(entry);
			if (f.isDirectory()) {
				// A folder entry has no data, so it is closed before its children are written.
				out.closeEntry();
				tar(f, entry.getName(), out);
			} else {
				InputStream in = new FileInputStream(f);
				try {
					copy(in, out);
				} finally {
					in.close();
				}
				out.closeEntry();
			}
		}
	}

	/**
	 * Writes a copy of a zip archive into a directory, with the entries named like the given
	 * file replaced by that file.
	 * @param workDir The directory that receives the new archive.
	 * @param archive The original archive.
	 * @param file The file that replaces the entries of its name.
	 * @param monitor Progress monitor; a cancel stops before the archive is written.
	 * @throws IOException
	 * @throws GenerationCancelledException
	 */
	public static void replaceFileInZip(File workDir, File archive, File file, IProgressMonitor monitor) throws IOException, GenerationCancelledException {
		checkCanceled(monitor);
		ZipFile in = new ZipFile(archive);
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(workDir, archive.getName())));
		try {
			for (Enumeration<? extends ZipEntry> e = in.entries(); e.hasMoreElements();) {
				ZipEntry entry = e.nextElement();
				// Matching is by bare name, so every entry with that name, in any folder, gets the
				// file's content.
				boolean replace = !entry.isDirectory() && new File(entry.getName()).getName().equals(file.getName());
				InputStream data = replace ? new FileInputStream(file) : in.getInputStream(entry);
				// A new ZipEntry is made because the read entry can carry its old compressed size,
				// which would not match the data written here. Timestamps are not carried over.
				out.putNextEntry(new ZipEntry(entry.getName()));
				try {
					copy(data, out);
				} finally {
					data.close();
				}
				out.closeEntry();
			}
		} finally {
			in.close();
			out.close();
		}
	}

	private static void checkCanceled(IProgressMonitor monitor) throws GenerationCancelledException {
		// monitor must not be null.
		if (monitor.isCanceled())
			throw new GenerationCancelledException();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		// With a non-empty buffer, read gives at least one byte or -1 at the end, so the loop
		// stops only at the end.
		while ((n = in.read(buf)) > 0)
			out.write(buf, 0, n);
	}
}
