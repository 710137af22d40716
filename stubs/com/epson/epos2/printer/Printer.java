/*
 * Stand-in for the Printer of Epson's ePOS2 SDK (a printer driver Epson ships outside Maven
 * Central). As in the SDK, addText/addTextStyle only queue commands in the object; nothing here
 * connects to or sends to a printer, so the queued commands are dropped.
 */
package com.epson.epos2.printer;

import com.epson.epos2.Epos2Exception;

public class Printer {

    public void addText(String data) throws Epos2Exception {
    }

    public void addTextStyle(int reverse, int ul, int em, int color) throws Epos2Exception {
    }
}
