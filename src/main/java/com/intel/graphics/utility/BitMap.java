package com.intel.graphics.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Class BitMap.
 * 
 * Reads the header information of a BMP image file.
 */
public class BitMap {	
	
	/**
	 * Fixed sizes of the file header and info header read below. 14 + 40 = 54, which matches the
	 * default bitMapOffbits.
	 */
	public static final int FILEHEADER_SIZE = 14;
	public static final int INFOHEADER_SIZE = 40;
	/**
	 * All fields are static, so each readBitMap call overwrites the last image's values for every
	 * caller.
	 */
	public static byte [] bitFileHeader = new byte[BitMap.FILEHEADER_SIZE]; //bitmap file header
	/**
	 * The signature read from the file is never compared with this value.
	 */
	public static byte [] bfType = {'B','M'}; //signature must be 'BM'
	public static int bitMapSize = 0;  //size of bitmap in bytes, includes bitmap header, color table, and pixel data
	public static int bitReserved1 = 0;//must be zero
	public static int bitReserved2 = 0;//must be zero
	public static int bitMapOffbits = 54;  //byte offset of the actual bitmap data
	
	public static byte [] InfoHeader = new byte[BitMap.INFOHEADER_SIZE]; //bitmap info header
	public static int InfoHeaderSize = 0;  //size of info header in bytes
	public static int Width = 0;		   //number of pixels in horizontal direction
	public static int Height = 0;		   //number of pixels in vertical direction
	public static int Planes = 1;		   //number of image planes.
	public static int BitCount = 0;		   //number of bits per pixel
	public static int Compression = 0;	   //compression method
	public static int SizeImage = 196608;  //size of image in bytes, may be zero if uncompressed
	public static int XPxl = 0;			   //number of pixels per meter in horizontal direction
	public static int YPxl = 0;			   //number of pixels per meter in vertical direction
	public static int ClrUsed = 0;     	   //number of colors used
	public static int ClrImpt = 0;		   //number of important colors, signifies number of required colors to display image
	
	/**
	 * Method readBitMap.
	 * 
	 * Reads the file and info headers from a locally saved BMP image file,
	 * including the height and width of the image.
	 * @param imagePath The path to the image on the local file system.
	 */
	public static void readBitMap(String imagePath){
		
		File image = new File(imagePath); //File/path of BMP image
		FileInputStream fileData = null; // File data stream
		
		try {
			
			// If the file is missing, fileData stays null. The first read then throws, and the
			// catch keeps the previous values.
			fileData = new FileInputStream(image); //Open file into stream
		} catch (FileNotFoundException e) {
			
			e.printStackTrace(); //Couldn't find file
		}
		
		// The stream is closed only when every read and decode step completes.
		try {
			
			 // File header. Remove data from file stream.
			 byte fileHeaderBits [] = new byte [BitMap.FILEHEADER_SIZE];
			 // A short read is not detected; bytes not read stay zero in the array.
			 fileData.read(fileHeaderBits,0,BitMap.FILEHEADER_SIZE);
			 
			 // Information header. Remove data from file stream.
			 byte infoHeaderBits [] = new byte [BitMap.INFOHEADER_SIZE];
			 // Multi-byte fields are little-endian. For example, width bytes 4..7 = 0x80 0x02 0x00
			 // 0x00 give 0x280 = 640.
			 fileData.read(infoHeaderBits,0,BitMap.INFOHEADER_SIZE);
			 
			 // Bit map file size.
			 bitMapSize = ((fileHeaderBits[5] & 0xFF) << 24) |
					 ((fileHeaderBits[4] & 0xFF) << 16) |
					 ((fileHeaderBits[3] & 0xFF) << 8) |
					  (fileHeaderBits[2] & 0xFF);
			 
			 // Bit map offset bits.
			 bitMapOffbits = ((fileHeaderBits[13] & 0xFF) << 24) |
					 ((fileHeaderBits[12] & 0xFF) << 16) |
					 ((fileHeaderBits[11] & 0xFF) << 8) |
					  (fileHeaderBits[10] & 0xFF);
			
			 // Info header size.
			 InfoHeaderSize = ((infoHeaderBits[3] & 0xFF) << 24) |
					 ((infoHeaderBits[2] & 0xFF) << 16) |
					 ((infoHeaderBits[1] & 0xFF) << 8) |
					  (infoHeaderBits[0] & 0xFF);
			
			 // Image width.
			 Width = ((infoHeaderBits[7] & 0xFF) << 24) |
					 ((infoHeaderBits[6] & 0xFF) << 16) |
					 ((infoHeaderBits[5] & 0xFF) << 8) |
					  (infoHeaderBits[4] & 0xFF);
			
			 // Image height.
			 Height = ((infoHeaderBits[11] & 0xFF) << 24) |
					 ((infoHeaderBits[10] & 0xFF) << 16) |
					 ((infoHeaderBits[9] & 0xFF) << 8) |
					  (infoHeaderBits[8] & 0xFF);
			
			 // Image planes.
			 Planes = ((infoHeaderBits[13] & 0xFF) << 8) |
					  (infoHeaderBits[12] & 0xFF);
			
			 // Image bits per pixel.
			 BitCount = ((infoHeaderBits[15] & 0xFF) << 8) |
					  (infoHeaderBits[14] & 0xFF);
			
			 // Image compression.
			 Compression = (infoHeaderBits[19] << 24) |
					 (infoHeaderBits[18] << 16) |
					 (infoHeaderBits[17] << 8) |
					  infoHeaderBits[16];
			
			 // Image data size in bytes.
			 SizeImage = ((infoHeaderBits[23] & 0xFF) << 24) |
					 ((infoHeaderBits[22] & 0xFF) << 16) |
					 ((infoHeaderBits[21] & 0xFF) << 8) |
					  (infoHeaderBits[20] & 0xFF);
			
			 // Horizontal resolution.
			 XPxl = ((infoHeaderBits[27] & 0xFF) << 24) |
					 ((infoHeaderBits[26] & 0xFF) << 16) |
					 ((infoHeaderBits[25] & 0xFF) << 8) |
					  (infoHeaderBits[24] & 0xFF);
			
			 // Vertical resolution.
			 YPxl = ((infoHeaderBits[31] & 0xFF) << 24) |
					 ((infoHeaderBits[30] & 0xFF) << 16) |
					 ((infoHeaderBits[29] & 0xFF) << 8) |
					  (infoHeaderBits[28] & 0xFF);
			
			 // Image colors used.
			 ClrUsed = ((infoHeaderBits[35] & 0xFF) << 24) |
					 ((infoHeaderBits[34] & 0xFF) << 16) |
					 ((infoHeaderBits[33] & 0xFF) << 8) |
					  (infoHeaderBits[32] & 0xFF);
			
			 // Image important colors.
			 ClrImpt = ((infoHeaderBits[39] & 0xFF) << 24) |
					 ((infoHeaderBits[38] & 0xFF) << 16) |
					 ((infoHeaderBits[37] & 0xFF) << 8) |
					  (infoHeaderBits[36] & 0xFF);
			 
			 // Close the file stream.
			 fileData.close();
			
		} catch (Exception e) {
			
			// Header could not be read; the previous values are kept.
		}
	}
	
}
