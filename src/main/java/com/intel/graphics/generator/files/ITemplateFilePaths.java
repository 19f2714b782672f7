/*
 * Names the template folders and builds each platform's template directory as the plugin path,
 * then the templates folder, then the platform folder.
 */
package com.intel.graphics.generator.files;

import com.intel.graphics.ced.ICedDataIds;

import java.io.File;

public interface ITemplateFilePaths
{
    String FOLDER_TEMPLATES = "templates";
    String FOLDER_WINDOWS = "Windows";
    String FOLDER_VBIOS = "VBios";
    String FOLDER_LINUX = "Linux";
    String FOLDER_WIN_CE = "WinCE";
    String FOLDER_EFI = "EFI";
    String FOLDER_EPOG = "EPOG";
    String FOLDER_WINDOWS7 = "Windows7";
    
    /**
     * Each path ends with File.separator, so a file name can be appended directly or the path
     * passed as a parent to new File.
     */
    String TEMPLATE_PATH = ICedDataIds.PLUGIN_PATH + FOLDER_TEMPLATES + File.separator;
    String WINDOWS_TEMPLATE_PATH = TEMPLATE_PATH + FOLDER_WINDOWS + File.separator;
    String LINUX_TEMPLATE_PATH = TEMPLATE_PATH + FOLDER_LINUX + File.separator;
    String WINDOWS7_TEMPLATE_PATH = TEMPLATE_PATH + FOLDER_WINDOWS7 + File.separator;
    String WIN_CE_TEMPLATE_PATH = TEMPLATE_PATH + FOLDER_WIN_CE + File.separator;
    String VBIOS_TEMPLATE_PATH = TEMPLATE_PATH + FOLDER_VBIOS + File.separator;
    String EFI_TEMPLATE_PATH = TEMPLATE_PATH + FOLDER_EFI + File.separator;
    String EPOG_TEMPLATE_PATH = TEMPLATE_PATH + FOLDER_EPOG + File.separator;
}
