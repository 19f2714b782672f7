package com.intel.graphics.utility;

import org.eclipse.swt.graphics.ImageData;

/**
 * Class Image.
 * 
 * For getting the image height and width before loading
 * it to a graphic canvas.
 */
public class Image 
{	 
	public static int imgWidth = 0;
	public static int imgHeight = 0;
	
	/**
	 * Method readImageWidthHeight.
	 * 
	 * Gets the height and width of an image by determining its
	 * data location on the local machine.
	 * @param imagePath A local machine location of the image.
	 */
	public static void readImageWidthHeight(String imagePath){
		
		// Decodes the whole image through SWT just to read its size. The results go into shared
		// static fields, so the last call wins.
		ImageData image = new ImageData(imagePath);
		imgWidth = image.width;
		imgHeight = image.height;	
	}
}
