/*
 * Stand-in for harmony.java.awt.Color of DroidText (an Android port of iText 2.1.7, not on Maven
 * Central). The PDF library here is OpenPDF (com.github.librepdf:openpdf), whose com.lowagie.text
 * classes take java.awt.Color: this class is that colour, so callers' colours go to it unchanged.
 */
package harmony.java.awt;

public class Color extends java.awt.Color {

    public Color(int r, int g, int b) {
        super(r, g, b);
    }
}
