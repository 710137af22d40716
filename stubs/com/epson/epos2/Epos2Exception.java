/*
 * Stand-in for Epos2Exception of Epson's ePOS2 SDK (a printer driver Epson ships outside Maven
 * Central): the error a printer command may report. The stand-in Printer never throws it.
 */
package com.epson.epos2;

public class Epos2Exception extends Exception {
}
