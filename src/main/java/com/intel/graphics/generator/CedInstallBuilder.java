package com.intel.graphics.generator;

import com.intel.graphics.xml.ced.CedSnapshot;
import com.intel.wizards.generator.GenerationCancelledException;
import com.intel.wizards.generator.GenerationException;
import com.intel.wizards.utilities.FileUtility;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.tools.tar.TarEntry;
import org.apache.tools.tar.TarOutputStream;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

public abstract class CedInstallBuilder implements ICEDGenerator
{

	/**
	 * The location of the out directory.
	 */
	protected File outputDir;
	
    /**
     * Driver Install folder name
     */
    protected String targetFolderName;
    
	/**
	 * The CED
	 */
	protected CedSnapshot pkg;
	
	/**
	 * Path that contains the driver zip or tgz file
	 */
	protected String driverPath;
	
	/**
	 * Initializes object and target folder name
	 * 
	 * @param outputDir
	 *            Base output folder to add the new driver folder
	 * @param pkg
	 *            CedSnapshot
	 * @param driverPath
	 *            Path that contains the driver zip or tgz file
	 */
	public CedInstallBuilder(File outputDir, CedSnapshot pkg, String driverPath)
	{
		super();
		this.outputDir = outputDir;
		this.pkg = pkg;
		this.driverPath = driverPath;
	    // Runs during construction, so driverPath must already be set and must name a directory
	    // holding an archive, or getDriverArchiveFile() yields null and this throws.
	    setDriverDirName();
	}

	/**
	 * Creates the driver install directory. If the directory already exists it
	 * will be renamed to add "_temp".
	 * 
	 * @return the created driver install directory
	 * @throws FileNotFoundException
	 */
	protected File createDriverDir() throws FileNotFoundException
	{
		File targetDir = new File(outputDir, targetFolderName);
		
		// The rename result is ignored; if it fails, mkdirs below finds the old directory still
		// there and it is returned with its old contents.
		if (targetDir.exists())
			targetDir.renameTo(new File(outputDir, targetFolderName + "_temp"));

		targetDir.mkdirs();

		// mkdirs returns false for an existing directory, so success is judged by the directory
		// being present afterwards.
		if (targetDir.exists() && targetDir.isDirectory())
			return targetDir;
		else
			throw new FileNotFoundException("Output directory"+targetDir.getPath()+"was not created");
	}

	protected void copyDriverFiles(File targetDir, boolean useSymbolicLink) throws IOException {
		copyDriverFiles(targetDir, new NullProgressMonitor(), useSymbolicLink);
	}
	
	/**
	 * Copy the driver archive file to the target directory
	 * 
	 * @param targetDir
	 * @param monitor
	 * @param useSymbolicLink
	 * @throws IOException
	 */
	protected void copyDriverFiles(File targetDir, IProgressMonitor monitor, boolean useSymbolicLink) throws IOException {
		FileUtility.recursiveCopyToDir(getDriverArchiveFile(), targetDir, monitor, useSymbolicLink);
	}
	
	/**
	 * Removes "_temp" directories
	 */
	public void cleanupRenamedDir() {
		File oldDir = new File(outputDir, targetFolderName + "_temp");
		if (oldDir.exists()) {
			// throw away contents
			FileUtility.recursiveDelete(oldDir);
		}
	}

	/**
	 * Deletes the new driver directory and renames the "_temp" directory back
	 * to its original name.
	 */
	public void restoreOldDriverDir() {
		File oldDir = new File(outputDir, targetFolderName + "_temp");
		File newDir = new File(outputDir, targetFolderName);
		// The new directory is removed before the rename because renameTo will not replace an
		// existing target.
		if (oldDir.exists()) {
			FileUtility.recursiveDelete(newDir);
			// rename back
			oldDir.renameTo(newDir);
		}
	}


	public File getOutputDir() {
		return outputDir;
	}


	public void setOutputDir(File outputDir) {
		this.outputDir = outputDir;
	}
	
	public File getDriverArchiveFile()
	{
		// Find the first zip or tgz file in that path
		File driverDirectory = new File(driverPath);
		
		// list() returns null when driverPath is not a readable directory, and the loop below then
		// throws NullPointerException.
		String list[] = driverDirectory.list();
		
		for(int iCount = 0; iCount < list.length; iCount++)
		{
			// Matches "zip" or "tgz" anywhere in the name, not only as an extension, and takes the
			// first hit in list() order, which the file system does not guarantee to be sorted.
			if(list[iCount].contains("zip") || list[iCount].contains("tgz"))
				return(new File(driverPath + list[iCount]));
		}
		
		return(null);
	}
	
	/**
	 * Sets the driver folder name from the driver archive file name, without
	 * extension, "_ss_" markers and any "_ec" suffix
	 */
	public void setDriverDirName()
	{
		// Cuts at the first dot, so "drv.1.zip" and "drv.1.tgz" both give "drv". A name with no
		// dot makes indexOf return -1 and substring throws.
		targetFolderName = getDriverArchiveFile().getName().substring(0, getDriverArchiveFile().getName().indexOf(".")); 
		if (targetFolderName.contains("_ss_"))
		{
			targetFolderName = targetFolderName.replace("_ss_", "_");
		}
		if (targetFolderName.contains("_SS_"))
		{
			targetFolderName = targetFolderName.replace("_SS_", "_");
		}
		// Everything from the first "_ec" on is dropped, so "gfx_ecx_v2" becomes "gfx" as well,
		// not only a trailing suffix.
		if (targetFolderName.contains("_ec"))
		{
			targetFolderName = targetFolderName.substring(0, targetFolderName.indexOf("_ec"));
		}
		if (targetFolderName.contains("_EC"))
		{
			targetFolderName = targetFolderName.substring(0, targetFolderName.indexOf("_EC"));
		}
	}

	public String getDriverDirName()
	{
		return(targetFolderName);
	}
	
	@Override
	public void startGeneration() throws MarshalException,
	ValidationException, FileNotFoundException, IOException,
	InterruptedException, GenerationException, GenerationCancelledException
	{
		startGeneration(new NullProgressMonitor());
	}



	public static void zipFileFromTempDir(File dir, String savePath) throws IOException{
		
		//Zip file is named after the first entry of the directory
		FileOutputStream dest = new FileOutputStream(FileUtility.addFinalSeparator(savePath)+dir.list()[0]+".zip");
		ZipOutputStream Zipdest = new ZipOutputStream(new BufferedOutputStream(dest));
		zipDir(dir.toString(), dir.toString(), Zipdest);
		Zipdest.close();
	}

	public static void tarFileFromTempDir(File dir, String savePath) throws IOException
	{
		// Same naming rule as the zip; the intermediate .tar is written beside the final .tgz and
		// removed after compression.
		String tarname = FileUtility.addFinalSeparator(savePath) + dir.list()[0] + ".tar";
		FileOutputStream dest = new FileOutputStream(tarname);
		TarOutputStream TarDest = new TarOutputStream(new BufferedOutputStream(dest));
		tarDir(dir.toString(), dir.toString(), TarDest);
		TarDest.close();
		// The tar must be fully closed before it is read back for gzip, or the trailer blocks
		// would be missing from the .tgz.
		dest.close();

		// Built with File.separator rather than addFinalSeparator, so this only names the same
		// file when savePath does not already end with a separator.
		File inFile = new File(savePath + File.separator + dir.list()[0] + ".tar");
		byte[] buf = new byte[2048];
		int len;
		FileOutputStream gzipdest = new FileOutputStream(FileUtility.addFinalSeparator(savePath) + dir.list()[0] + ".tgz"); //Creates the .tgz file
		GZIPOutputStream out = new GZIPOutputStream(gzipdest);
		FileInputStream in = new FileInputStream(inFile);
		BufferedInputStream ins = new BufferedInputStream(in);
		while((len = ins.read(buf)) >= 0) //Writes the compressed data to the output stream as long as the input stream has data to be compressed
			out.write(buf, 0, len);
		ins.close();
		out.close();
		inFile.delete(); //Deletes the .tar which is now compressed into .tgz
	}

	/**
	 * Output generate package or directory in a zipped file
	 * 
	 * @param baseDir
	 * @param currentDir
	 * @param ZipDest
	 * @throws IOException
	 * @throws FileNotFoundException
	 */
	public static void zipDir(String baseDir, String currentDir, ZipOutputStream ZipDest) throws IOException, FileNotFoundException
	{

		File Zipdir = new File(currentDir);
		int n;
		byte bytes[] = new byte[2048];
		String files[] = Zipdir.list();
		for (int i = 0; i < files.length; i++)
		{
			File comp = new File(Zipdir, files[i]);
			if (!comp.isDirectory())
			{

				FileInputStream fis = new FileInputStream(comp);
				// Entry names are paths relative to baseDir, so currentDir must start with
				// baseDir; with no trailing separator on baseDir the names keep a leading
				// separator.
				ZipEntry entry = new ZipEntry(comp.getPath().substring(
						baseDir.length()));
				ZipDest.putNextEntry(entry); //Writes Zip Entry
				while ((n = fis.read(bytes)) != -1) //Writes byte data to zip file
					ZipDest.write(bytes, 0, n);
				fis.close();
			}
			else zipDir(baseDir, comp.getPath(), ZipDest);
		}
	}

	/**
	 * Output generate package or directory in a tar file
	 * 
	 * @param baseDir
	 * @param currentDir
	 * @param tarOut
	 * @throws IOException
	 */
	public static void tarDir(String baseDir, String currentDir, TarOutputStream tarOut) throws IOException
	{
		File dir = new File(currentDir);
		int n;
		byte bytes[] = new byte[2048];
		String files[] = dir.list();
		for (int i = 0; i < files.length; i++)
		{
			File comp = new File(dir, files[i]);
			if (!comp.isDirectory())
			{
				FileInputStream fis = new FileInputStream(comp);
				TarEntry entry = new TarEntry(comp.getPath().substring(
						baseDir.length()));
				entry.setModTime(comp.lastModified());
				// The tar header needs the size before the data is written, so the file must not
				// change between here and the copy.
				entry.setSize(comp.length());
				tarOut.putNextEntry(entry);
				while ((n = fis.read(bytes)) != -1) //Writes byte data to tar file
					tarOut.write(bytes, 0, n);
				fis.close();
				tarOut.closeEntry();
			}
			else
				tarDir(baseDir, comp.getPath(), tarOut);
		}
	}
}
