/*
 * Holds only string constants: keys in lower snake case, group keys that mostly end in "_group",
 * per-target keys prefixed "lin_", "win_", "ce_" or "wes7_", and a few human-readable labels. The
 * class has no state or methods, so no call order applies. Each field is a compile-time constant,
 * and Java inlines such constants into every class that reads them, so a changed value reaches
 * those classes only after they are recompiled. String comparison is exact and case-sensitive, so
 * the spelling and case of a value count, not the field name.
 */
package com.intel.graphics.managers;

/**
 * Final with a private constructor, so it can't be subclassed or instantiated; everything is
 * reached through static fields.
 */
public final class ItemTypeKey {
	
	/**
	 * Starts with a newline, so appending it to existing text puts it on a line of its own, while
	 * putting it first yields a leading blank line.
	 */
	public static final String JROCKET_INFO = "\nThis offering includes BEA WebLogic* JRockit*";
	
	public static final String CONFIG_NAME = "config_name";
	public static final String PLATFORM_CHIPSET = "platform_chipset";
	public static final String DISPLAY_CONFIG_MODE = "display_config_mode";
	public static final String DISPAY_DETECTION = "display_detection";
	public static final String PORT_DISPLAY = "port_display";
	/**
	 * Has no underscore after "overlay", so a startsWith("overlay_") test catches the
	 * OVERLAY_*_CORRECT values but not this one.
	 */
	public static final String OVERLAY_OFF = "overlayoff";
	
	
	
	
	public static final String NO_DFB = "no_dfb";			
	
	public static final String NoEDID_Gop = "no_edid_gop";
	
	
	public static final String CLONE_SETTINGS = "clone_settings";
	
	/**
	 * The four member values share the "clone_" prefix, but startsWith("clone_") also matches
	 * CLONE_SETTINGS ("clone_settings"), so a prefix scan needs the group key excluded.
	 */
	public static final String CLONE_WIDTH = "clone_width";
	public static final String CLONE_HEIGHT = "clone_height";
	public static final String CLONE_REFRESH = "clone_refresh";
	public static final String CLONE_FLAGS = "clone_flags";
	
	
	
	/**
	 * Members drop the "_group" suffix. The gamma keys append the letter r, g or b directly with
	 * no underscore, e.g. "overlay_gamma_correctionr".
	 */
	public static final String OVERLAY_COLOR_CORRECT = "overlay_color_correction_group";
	public static final String OVERLAY_GAMMA_CORRECT_R = "overlay_gamma_correctionr";
	public static final String OVERLAY_GAMMA_CORRECT_G = "overlay_gamma_correctiong";
	public static final String OVERLAY_GAMMA_CORRECT_B = "overlay_gamma_correctionb";
	/**
	 * Unlike COLOR_CORRECT's members, brightness, contrast, saturation and hue here have one key
	 * each, not one per r, g, b letter.
	 */
	public static final String OVERLAY_BRIGHTNESS_CORRECT = "overlay_brightness_correction";
	public static final String OVERLAY_CONTRAST_CORRECT = "overlay_contrast_correction";
	public static final String OVERLAY_SATURATION_CORRECT = "overlay_saturation_correction";
	public static final String OVERLAY_HUE_CORRECT = "overlay_hue_correction";
	
	
	public static final String PORT_NAME = "port_name";
	public static final String PORT_ROTATION = "port_rotation";

	public static final String FLIP_PORT = "flip_port";
	
	/**
	 * Mixed-case value, while SDVO holds "sDVO"; case-sensitive equality means a lowercase
	 * spelling such as "sdvo_analog_enable" won't match.
	 */
	public static final String sDVO_ANLOG_ENABLED = "SDVO_Analog_enable";
	

	public static final String EDID_GROUP = "edid_group";
	public static final String DISABLE_READING_EDID = "disable_reading_edid";

	
	/**
	 * startsWith("if_edid") doesn't match the IF_NOT_EDID values, because "if_not_edid_group"
	 * differs at its fourth character. But endsWith("edid_group") matches EDID_GROUP,
	 * IF_EDID_GROUP and IF_NOT_EDID_GROUP.
	 */
	public static final String IF_EDID_GROUP = "if_edid_group";
	public static final String EDID_AVAIL_STD_TIMING= "if_edid_std_timing";
	public static final String EDID_AVAIL_EDID_DATA= "if_edid_edid_data";
	public static final String EDID_AVAIL_USR_DTD = "if_edid_user_dtd";

	public static final String IF_NOT_EDID_GROUP = "if_not_edid_group";
	public static final String EDID_UNAVAIL_STD_TIMING = "if_not_edid_std_timing";
	public static final String EDID_UNAVAIL_USR_DTD = "if_not_edid_user_dtd";
	/**
	 * Both EDID_*_PANNINGMODE_DTD values end in "_panning_mode", so endsWith(PANNING_MODE) matches
	 * all three of these keys.
	 */
	public static final String PANNING_MODE = "panning_mode";
	public static final String EDID_UNAVAIL_PANNINGMODE_DTD= "if_not_edid_panning_mode";
	public static final String EDID_AVAIL_PANNINGMODE_DTD= "if_edid_panning_mode";
	public static final String REFERENCE_FREQUENCY = "ref_frequency";
	public static final String TUNING_APPLICATION_WA = "tune_app_wa";	
	
	
	/**
	 * Nine members follow: gamma, brightness and contrast, each with r, g or b appended directly,
	 * e.g. "contrast_correctionb". "color_correction_group" is also a suffix of
	 * OVERLAY_COLOR_CORRECT's value, and "gamma_correctionr" a suffix of
	 * "overlay_gamma_correctionr", so endsWith tests catch the overlay keys as well.
	 */
	public static final String COLOR_CORRECT = "color_correction_group";
	public static final String GAMMA_CORRECTR = "gamma_correctionr";
	public static final String GAMMA_CORRECTG = "gamma_correctiong";
	public static final String GAMMA_CORRECTB = "gamma_correctionb";
	public static final String BRIGHTNESS_CORRECTR = "brightness_correctionr";
	public static final String BRIGHTNESS_CORRECTG = "brightness_correctiong";
	public static final String BRIGHTNESS_CORRECTB = "brightness_correctionb";
	public static final String CONTRAST_CORRECTR = "contrast_correctionr";
	public static final String CONTRAST_CORRECTG = "contrast_correctiong";
	public static final String CONTRAST_CORRECTB = "contrast_correctionb";
	
	
	public static final String ENCODER_CONFIG_GROUP = "encoder_config_group";
	public static final String PORT_DEVICE_LIST = "port_device_list";
	/**
	 * "attributes_control" is a suffix of both WES7_ATTRIBUTES and CUSTOM_ATTRIBUTES, so
	 * endsWith(ATTRIBUTES) matches three keys, not one.
	 */
	public static final String ATTRIBUTES = "attributes_control";
	public static final String WES7_ATTRIBUTES = "wes7_attributes_control";
	public static final String CUSTOM_ATTRIBUTES = "custom_attributes_control";
	
	public static final String FLAT_PANEL_BACKLIGHT_OPTIONS_GROUP = "flat_panel_backlight_options_group";
	public static final String BACKLIGHT_CTRL_METHOD = "backlight_ctrl_method";	
	public static final String BLT_SPLASH = "blt_splash_gop";	
	
	public static final String TIMING_DELAYS_GROUP = "timing_delays_group";	
	/**
	 * These five values run "bkltT1" to "bkltT5" and share no text with their field names, so
	 * searching stored data for a field name such as "VDD_ACTIVE" finds nothing.
	 */
	public static final String VDD_ACTIVE_DVO_ACTIVE = "bkltT1";
	public static final String DVO_ACTIVE_BACKLIGHT_ENABLE = "bkltT2";
	public static final String DVO_INACTIVE_BACKLIGHT_DISABLE = "bkltT3";
	public static final String DVO_INACTIVE_ACTIVE = "bkltT4";
	public static final String MINIMUM_VDD_INACTIVE_ACTIVE = "bkltT5";
	
	public static final String GPIO_PIN_GROUP= "gpio_pin_group";
	public static final String POWER_PANEL_SIGNAL = "power_panel_signal";
	public static final String VDD_BACKLIGHT_SEQ_SIGNAL = "vdd_backlight_seq_signal";
	public static final String BACKLIGHT_SIGNAL= "backlight_signal";

	
	public static final String NATIVE_DTD_COMBO = "native_dtd_combo";
	public static final String DTD_BUTTON = "dtd_button";
	public static final String PANEL_BUTTON = "panel_button";
	public static final String DVO_BUTTON = "dvo_button";
	public static final String ATTR_BUTTON = "attr_button";
	public static final String DISPLAY_BUTTON = "disp_button";
	
	/**
	 * The same five suffixes appear under four prefixes: "use_default_display",
	 * "framebuffer_width", "framebuffer_height", "framebuffer_color_quality" and
	 * "display_refresh". So "lin_" + "framebuffer_width" equals LIN_FRAMEBUFFER_WIDTH.
	 * "clone_flags" and "framebuffer_overlay" have lin_, win_ and ce_ forms but no wes7_ form.
	 */
	public static final String WES7_USE_DEFAULT_DISPLAY = "wes7_use_default_display";
	public static final String WES7_FRAMEBUFFER_WIDTH = "wes7_framebuffer_width";
	public static final String WES7_FRAMEBUFFER_HEIGHT = "wes7_framebuffer_height";
	public static final String WES7_FRAMEBUFFER_COLOR_QUALITY = "wes7_framebuffer_color_quality";
	public static final String WES7_DISPLAY_REFRESH = "wes7_display_refresh";	


	public static final String DUAL_SINGLE = "dual_single";
	public static final String BIT_DEPTH = "bit_depth";
	public static final String I2C_BUS_CONFIG_GROUP = "i2c_bus_config_group";
	public static final String I2C_DAB = "i2c_dab";
	public static final String I2C_SPEED = "i2c_speed";
	
	public static final String DDC_BUS_CONFIG_GROUP = "ddc_bus_config_group";
	public static final String DDC_PINS_GROUP= "ddc_pins_group";
	
	public static final String DDC_USE_DEFAULT = "ddc_use_default";
	/**
	 * "ddc_pins" is a prefix of DDC_PINS_GROUP ("ddc_pins_group"), so startsWith(DDC_PINS) matches
	 * both.
	 */
	public static final String DDC_PINS = "ddc_pins";
	public static final String DDC_DAB = "ddc_dab";
	public static final String DDC_SPEED = "ddc_speed";	

	public static final String FIXED_RESOLUTION = "fixed_resolution";
	/**
	 * Carries the "win_" prefix although it sits among the general keys, so a startsWith("win_")
	 * scan includes it.
	 */
	public static final String CENTEROFF = "win_centeroff";
	/**
	 * A prefix of "upscaling_group" and "upscaling_default", so startsWith(UPSCALING) matches all
	 * three.
	 */
	public static final String UPSCALING = "upscaling"; 
	public static final String UPSCALING_GROUP = "upscaling_group";
	public static final String UPSCALING_DEFAULT = "upscaling_default";

	/**
	 * Also a prefix of NATIVE_DTD_COMBO ("native_dtd_combo").
	 */
	public static final String NATIVE_DTD = "native_dtd";
	public static final String DISPLAY_TIMING_DESC_GROUP = "display_timing_desc_group";

	/**
	 * Display labels, not keys: they contain spaces, slashes and asterisks, and none equals a
	 * short identifier such as LVDS ("LVDS"), whose label LVDS_STRING is "Internal LVDS".
	 */
	public static final String CH7315_STRING = "Chrontel* CH7315 HDMI";
	public static final String CH7319_STRING = "Chrontel* CH7319/CH7320 Dual-port DVI";
	public static final String CH7022_STRING = "Chrontel* CH7022 VGA / TV";
	public static final String CH7307_STRING = "Chrontel* CH7307 DVI";
	
	public static final String CH7308_STRING = "Chrontel* CH7308 LVDS";
	public static final String SII1362_STRING = "Silicon Image* SII1362 DVI";
	public static final String SII1364_STRING= "Silicon Image* SII1364 DVI";
	public static final String CH7317_STRING = "Chrontel* CH7317 VGA";
	public static final String OKIIOH_STRING = "Lapis Semiconductor* ML7213";
	public static final String STMIOH_STRING = "STM* IOH ConneXt";
	public static final String LVDS_STRING = "Internal LVDS";
	public static final String CH7036_STRING = "Chrontel* CH7036";
	public static final String TC_STRING = "Intel(R) Atom(TM) Processor E6xx";
	public static final String CHIPSET_US15W_STRING = "Intel(R) System Controller Hub US15W/WP/WPT";

	/**
	 * Two ids are mixed case ("US15", "Atom_E6xx") and two are lowercase ("plb", "tnc"); only the
	 * lowercase pair appears inside the FB_* and EPOG_* values.
	 */
	public static final String CHIPSET_US15W = "US15";
	public static final String CHIPSET_TC = "Atom_E6xx";
	public static final String CHIPSET_PLB = "plb";
	public static final String CHIPSET_TNC = "tnc";
	public static final String ATTR_VGABYPASS = "9";
	public static final String DTD_TYPE = "dtd_type";
	public static final String DTD_NAME = "dtd_name";	
	public static final String HZTL_SYNC_OFFSET= "hztl_sync_offset";
	public static final String HZTL_SYNC_PULSE_OFFSET= "hztl_sync_pulse_offset";
	/**
	 * "hztl_blanking" is a prefix of "hztl_blanking_end", and "vertical_blanking" of
	 * "vertical_blanking_end", so startsWith can't tell them apart; the blank-start keys use the
	 * shorter stem "blank".
	 */
	public static final String HZTL_BLANKING = "hztl_blanking";
	public static final String HZTL_ACTIVE = "hztl_active";
	public static final String HZTL_SYNC_START = "hztl_sync_start";
	public static final String HZTL_SYNC_END = "hztl_sync_end";
	public static final String HZTL_BLANKING_END = "hztl_blanking_end";
	public static final String HZTL_BLANK_START = "hztl_blank_start";
	public static final String PIXEL_CLOCK = "pixel_clock";
	public static final String REFRESH = "refresh";
	public static final String VERTICAL_SYNC_OFFSET= "vertical_sync_offset";
	public static final String VERTICAL_SYNC_PULSE_OFFSET= "vertical_sync_pulse_offset";
	public static final String VERTICAL_BLANKING = "vertical_blanking";
	public static final String VERTICAL_ACTIVE = "vertical_active";
	public static final String VERTICAL_SYNC_START = "vertical_sync_start";
	public static final String VERTICAL_SYNC_END= "vertical_sync_end";
	public static final String VERTICAL_BLANKING_END= "vertical_blanking_end";
	public static final String VERTICAL_BLANK_START= "vertical_blank_start";
	public static final String DTD_SETTINGS_FLAGS= "dtd_flags_group";
	public static final String INTERLACED_DISPLAY= "interlaced_display";
	public static final String VSYNC_POLARITY= "vsync_polarity";
	public static final String HSYNC_POLARITY= "hsync_polarity";
	public static final String BSYNC_POLARITY= "bsync_polarity";	
	public static final String MODE_LINES = "mode_lines";
	public static final String I = "I";
	public static final String A = "A";
	public static final String B = "B";
	public static final String C = "C";
	public static final String D = "D";
	public static final String E = "E";
	public static final String F = "F";
	public static final String G = "G";
	public static final String H = "H";	
	public static final String EDID_BLOCK = "edid_block";	 
	/**
	 * Numbered 1 to 18, not from 0. Forming one from a zero-based index i takes "byte" + (i + 1):
	 * i = 0 gives "byte1" and i = 17 gives "byte18".
	 */
	public static final String BYTE1 = "byte1";
	public static final String BYTE2 = "byte2";
	public static final String BYTE3 = "byte3";
	public static final String BYTE4 = "byte4";
	public static final String BYTE5 = "byte5";
	public static final String BYTE6 = "byte6";
	public static final String BYTE7 = "byte7";
	public static final String BYTE8 = "byte8";
	public static final String BYTE9 = "byte9";
	public static final String BYTE10 = "byte10";
	public static final String BYTE11 = "byte11";
	public static final String BYTE12 = "byte12";
	public static final String BYTE13 = "byte13";
	public static final String BYTE14 = "byte14";
	public static final String BYTE15 = "byte15";
	public static final String BYTE16 = "byte16";
	public static final String BYTE17 = "byte17";
	public static final String BYTE18 = "byte18";	
	/**
	 * A prefix of EDID_LABEL1 ("edid_label1"), so startsWith(EDID_LABEL) matches both.
	 */
	public static final String EDID_LABEL = "edid_label";

	public static final String EDID_LABEL1 = "edid_label1";
	
	public static final String POST_GROUP= "post_group";
	public static final String POST_DISABLE_GROUP= "post_disable_group";
	public static final String POST_ENABLE_GROUP= "post_enable_group";
	public static final String POST_DISPLAY_MSG = "post_display_msg";
	
	public static final String OEM_STRING = "oem_string";
	public static final String OEM_VENDOR_NAME = "oem_vendor_name";
	public static final String OEM_PRODUCT_NAME = "oem_product_name";
	public static final String OEM_PRODUCT_REVISION = "oem_product_revision";
	public static final String OEM_POST_TIME= "oem_post_time";

	
	/**
	 * Swapping "primary_" for "secondary_" in each value gives its counterpart below, e.g.
	 * "primary_custom_mode_number" becomes "secondary_custom_mode_number". "primary_custom" is a
	 * prefix of both PRIMARY_CUSTOM_GROUP and PRIMARY_CUSTOM_MODE_NUMBER.
	 */
	public static final String PRIMARY_DISPLAY_MODE_GROUP= "primary_display_mode_group";
	public static final String PRIMARY_USE_DEFAULT = "primary_use_default";
	public static final String PRIMARY_DISPLAY_MODES = "primary_display_modes";
	public static final String PRIMARY_CUSTOM_GROUP  = "primary_custom_group";
	public static final String PRIMARY_CUSTOM = "primary_custom";
	public static final String PRIMARY_CUSTOM_MODE_NUMBER = "primary_custom_mode_number";
	
	public static final String SECONDARY_DISPLAY_MODE_GROUP= "secondary_display_mode_group";
	public static final String SECONDARY_USE_DEFAULT = "secondary_use_default";
	public static final String SECONDARY_DISPLAY_MODES = "secondary_display_modes";
	public static final String SECONDARY_CUSTOM_GROUP  = "secondary_custom_group";
	public static final String SECONDARY_CUSTOM = "secondary_custom";
	public static final String SECONDARY_CUSTOM_MODE_NUMBER = "secondary_custom_mode_number";
	
	public static final String INT15 = "int15";
	public static final String COMMON_TO_PORT = "cmmn_to_port";
	
	public static final String FASTBOOT_GROUP= "fastboot_group"; 
	public static final String SEAMLESS = "seamless";
	public static final String QUICKBOOT = "quick_boot";
	public static final String SPLASH_SCREEN = "splash_screen";
	public static final String SPLASH_VIDEO = "splash_video";
	
	public static final String SS_GROUP = "ss_group"; 
	/**
	 * The three colour values use "ss_color_" while SS_BG_COLOR is "ss_bg_color", so
	 * startsWith(SS_BG_COLOR) matches none of them.
	 */
	public static final String SS_BG_COLOR_RED = "ss_color_red";
	public static final String SS_BG_COLOR_BLUE = "ss_color_blue";
	public static final String SS_BG_COLOR_GREEN = "ss_color_green";
	public static final String SS_X = "ss_x";
	public static final String SS_Y = "ss_y";
	public static final String SS_BG_COLOR = "ss_bg_color";
	
	public static final String SV_GROUP = "sv_group"; 
	public static final String SV_OFFSET = "sv_offset";
	public static final String SV_PIXEL_FORMAT = "sv_pixel_format";
	public static final String SV_SRC_WIDTH = "sv_src_width";
	public static final String SV_SRC_HEIGHT = "sv_src_height";
	public static final String SV_SRC_PITCH= "sv_src_pitch";
	public static final String SV_DST_X= "sv_dst_x";
	public static final String SV_DST_Y= "sv_dst_y";
	public static final String SV_DST_WIDTH= "sv_dst_width";
	public static final String SV_DST_HEIGHT= "sv_dst_height";
	
	public static final String CONFIGURATION_LABELS = "configuration_labels";
	public static final String GEN_PACKAGE_NAME = "gen_package_name";
	public static final String TARGET_OS = "target_os";
	public static final String DEFAULT_CONFIGURATION = "default_configuration";	
	
	public static final String SS_BROWSE_BUTTON = "ss_browse";
	/**
	 * Lacks the "_group" suffix that most group keys carry, so an endsWith("_group") scan misses
	 * it; SS_BROWSE_BUTTON likewise lacks "_button".
	 */
	public static final String SS_FILE_GROUP = "ss_file";
	public static final String SS_CHECKBOX = "ss_checkbox";
	
	/**
	 * These values start with "win_", so a startsWith("win_") scan picks them up along with the
	 * Windows keys. "win_ce_button" is also a prefix of "win_ce_button_wec7".
	 */
	public static final String WIN_CE_OPTS ="win_ce_options";
	public static final String LINUX_BUTTON="linux_button";
	public static final String WIN_CE_BUTTON="win_ce_button";
	public static final String WIN_CE_BUTTON_WEC7="win_ce_button_wec7";
	public static final String MULTIPLE_DVO_DETECTION = "multi_dvo_detect";
	public static final String CE_NO_D3D = "ce_no_d3d";
	public static final String WIN_NO_D3D = "win_no_d3d";
	
	public static final String LIN_DISPLAY = "lin_display";
	public static final String LIN_USE_DEFAULT_DISPLAY = "lin_use_default_display";
	public static final String LIN_FRAMEBUFFER_WIDTH = "lin_framebuffer_width";
	public static final String LIN_FRAMEBUFFER_HEIGHT = "lin_framebuffer_height";
	public static final String LIN_FRAMEBUFFER_COLOR_QUALITY = "lin_framebuffer_color_quality";
	public static final String LIN_DISPLAY_REFRESH = "lin_display_refresh";
	public static final String LIN_CLONE_FLAGS = "lin_clone_flags";
	public static final String LIN_OVERLAY_NOCLIP = "lin_overlay_noclip";
	public static final String LIN_VIDEO_COLOR_CORRECT = "lin_video_color_correct";
	public static final String LIN_DIH_CLONE_ENABLE = "lin_dih_clone_enable";
	public static final String LIN_DRMTOX_SEAMLESS = "lin_drmtox_seamless";
	
	public static final String WINDOWS_BUTTON = "win_button";
	public static final String WIN_DISPLAY = "win_display";
	public static final String WIN_USE_DEFAULT_DISPLAY = "win_use_default_display";
	public static final String WIN_FRAMEBUFFER_WIDTH = "win_framebuffer_width";
	public static final String WIN_FRAMEBUFFER_HEIGHT = "win_framebuffer_height";
	public static final String WIN_FRAMEBUFFER_COLOR_QUALITY = "win_framebuffer_color_quality";
	public static final String WIN_DISPLAY_REFRESH = "win_display_refresh";
	public static final String WIN_CLONE_FLAGS = "win_clone_flags";
	public static final String WIN_DXVA_OPTIONS = "win_dxvaoptions";
	public static final String WIN_FB_OVERLAY = "win_framebuffer_overlay";
	public static final String WIN_US15W_HWA = "win_us15hwa";
	
	public static final String WIN_FB_ALPHA_VALUE = "win_fb_alpha_value";
	public static final String WIN_FB_2DALPHA_OVERRIDE = "win_fb_2Dalpha_override";
	public static final String WIN_DISPLAY_ATTRIBUTES= "win_display_attributes";
	
	public static final String CE_DISPLAY = "ce_display";
	public static final String CE_USE_DEFAULT_DISPLAY = "ce_use_default_display";
	public static final String CE_FRAMEBUFFER_WIDTH = "ce_framebuffer_width";
	public static final String CE_FRAMEBUFFER_HEIGHT = "ce_framebuffer_height";
	public static final String CE_FRAMEBUFFER_COLOR_QUALITY = "ce_framebuffer_color_quality";
	public static final String CE_DISPLAY_REFRESH = "ce_display_refresh";
	public static final String CE_CLONE_FLAGS = "ce_clone_flags";
	public static final String CE_MOUSERESTRICT = "ce_mouserestrict";
	public static final String CE_GENERAL_REUSE_STOLEN_MEMORY= "ce_stolen_memory";
	public static final String CE_GENERAL_WINCE_SETTINGS_BUTTON ="ce_general_wince_settings_button";
	public static final String CE_GENERAL_WINCE60_SETTINGS_BUTTON ="ce_general_wince60_settings_button";
	
	public static final String WES7_DISPLAY = "wes7_display";
	public static final String WES7_BUTTON="wes7_button";
	public static final String WES7_HWA = "wes7_hwa";
	public static final String WES7_HP_Enable= "wes7_hp_enable";
	public static final String  WES7_HP_Delay = "wes7_hp_delay";
	public static final String WES7_HP_ENABLE_GROUP= "wes7_hp_enable_group";

	/**
	 * Each value joins a target prefix, "_fb_" and a lowercase chipset id: GENERAL + "_fb_" +
	 * CHIPSET_PLB gives "efi_fb_plb". FB_TC_CLONE adds "_clone", so endsWith(CHIPSET_TNC) misses
	 * it while startsWith(FB_TC) catches it.
	 */
	public static final String FB_US15W = "efi_fb_plb";
	public static final String FB_TC = "efi_fb_tnc";
	public static final String FB_TC_CLONE = "efi_fb_tnc_clone";
	/**
	 * Holds the same value as EFI below, so equals() and any string-keyed map treat the two as one
	 * key.
	 */
	public static final String GENERAL = "efi";

	/**
	 * EPOG + "_" + CHIPSET_PLB gives "epog_plb" and EPOG + "_" + CHIPSET_TNC gives "epog_tnc",
	 * matching these two values.
	 */
	public static final String EPOG_US15W = "epog_plb";
	public static final String EPOG_TC = "epog_tnc";
	public static final String RESERVED_MEM_BASE = "res_mem_base";
	public static final String RESERVED_MEM_SIZE = "res_mem_size";
	public static final String MAX_FB_SIZE = "max_fb_size";
	public static final String PAGE_REQ_LIMIT = "page_req_limit";
			
	public static final String MIN_VID_SURFX = "min_vid_surfx";
	public static final String MIN_VID_SURFY = "min_vid_surfy";
	public static final String SYS_VID_STRETCH = "sys_vid_stretch";
	public static final String FONT_SMOOTH = "font_smoothing";
	public static final String FORCE_GRAY = "force_gray16";
	/**
	 * The value has no "ce_" prefix despite the field name, so a startsWith("ce_") scan misses it,
	 * as it does the unprefixed keys just above.
	 */
	public static final String CE_OVERLAY_DUAL_VEXT= "overlay_dual_vext";
	public static final String CE_FB_OVERLAY ="ce_framebuffer_overlay";
		
	public static final String X_VIDEO_COLOR_KEY = "x_video_color_key";
	public static final String LIN_NO_ACCEL = "lin_no_accel";
	public static final String LIN_SW_CURSOR = "lin_sw_cursor";
	public static final String LIN_SHADOW_FB = "lin_shadow_fb";
	/**
	 * A prefix of LIN_X_VIDEO_BLEND ("lin_x_video_blend"), so startsWith(LIN_X_VIDEO) matches
	 * both.
	 */
	public static final String LIN_X_VIDEO = "lin_x_video";
	public static final String LIN_X_VIDEO_BLEND = "lin_x_video_blend";
	public static final String XINERAMA = "xinerama";
	public static final String OPENGL_DRI = "dri";
	public static final String LIN_V2G_CAMERA = "lin_v2g_camera";
	

	/**
	 * Compared case-sensitively, so "lvds" or "SDVO" won't equal these values.
	 */
	public static final String LVDS = "LVDS";
	public static final String SDVO = "sDVO";	

	/**
	 * One declaration defines eight public static final fields. WINDOWS ("win") and WINDOWS7
	 * ("wes7") match the key prefixes "win_" and "wes7_", but LINUX is "linux" while its keys use
	 * "lin_", and none of these values is "ce".
	 */
	public static final String	EFI		= "efi",
	EPOG		= "epog",
	VBIOS		= "vbios",
	WINDOWS 	= "win",
	WINDOWS7    = "wes7",
	WEC7        = "wec7",
	LINUX		= "linux",
	WINCE60		= "wince60";


	public static final String ATTRIBUTES_PATH = "attributes_path";	
	public static final String LIN_FB_OVERLAY = "lin_framebuffer_overlay";
	public static final String DID_ROTATION = "did_rotation";
	public static final String DISPLAY_ID_OPTIONS = "display_id_options";
	
	/**
	 * A dotted package-style name, unlike the snake-case keys above.
	 */
	public static final String DOCS_PLUGINS= "com.intel.graphics.doc.user";
	/**
	 * Blocks instantiation from outside the class.
	 */
	private ItemTypeKey () {} 
}
