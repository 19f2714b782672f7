/* Stand-in header of the boot graphics library. */
