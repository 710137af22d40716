/*
 * Integer codes for paper width and printer type; the 3-inch code is the default size.
 */
package com.zalvimex.thermalprinter;

public class ThermalPrinterConstants {
    // using 3 inch printer for default printing
    public static final int INCH_3_PAGE_SIZE = 2;
    public static final int INCH_2_PAGE_SIZE = 1;
    public static final int INCH_4_PAGE_SIZE = 3;
	public static final int THERMAL_PRINTER = 2;
	public static final int REGULAR_PRINTER = 1;
}
