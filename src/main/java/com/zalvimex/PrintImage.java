/*
 * Turns an Android Bitmap into a byte stream of printer commands that print it as dots. The image
 * is cut into horizontal stripes 24 pixels tall; each stripe starts a bit-image command and sends
 * three bytes per pixel column. Within each byte the top pixel is the high bit. Line spacing is
 * set to 24 dots first, so stripes touch, and is set back to 30 at the end. Two paths do this: the
 * instance method reads the pixels into an array first, while the static method reads the Bitmap
 * directly. Both use the same darkness test.
 */
package com.zalvimex;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.zalvimex.thermalprinter.PrinterCommands;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;

public class PrintImage {

	private static final char ESC_CHAR = 0x1B;
private static final byte[] SELECT_BIT_IMAGE_MODE = {0x1B, 0x2A, 33};

private static final byte[] SET_LINE_SPACE_24 = new byte[] { ESC_CHAR, 0x33,
		24 };
private static final byte[] SET_LINE_SPACE_30 = new byte[] { ESC_CHAR, 0x33,
		30 };

private static final byte[] FEED_LINE = { 10 };

/**
 * Copies every pixel into a [height][width] array, so it is indexed row first. For example, a
 * 384x50 image gives result[50][384].
 */
private int[][] getPixelsSlow(Bitmap image2) {
	int width = image2.getWidth();
	int height = image2.getHeight();
	int[][] result = (int[][]) Array.newInstance(int.class, height, width);
	for (int row = 0; row < height; row++) {
		for (int col = 0; col < width; col++) {
			result[row][col] = getRGB(image2, col, row);
		}
	}
	return result;
}

/**
 * Rebuilding the colour with Color.argb keeps the alpha, so pixels from this path meet the same
 * transparency test in shouldPrintColor as those read directly.
 */
private int getRGB(Bitmap bmpOriginal, int col, int row) {

	int pixel = bmpOriginal.getPixel(col, row);
	int red = Color.red(pixel);
	int green = Color.green(pixel);
	int blue = Color.blue(pixel);
	pixel = Color.argb(Color.alpha(pixel), red, green, blue);

	return pixel;
}

public byte[] printImages(Bitmap logoImg) {

	int[][] pixels = getPixelsSlow(logoImg);

	ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

	try {
		byteArrayOutputStream.write(SET_LINE_SPACE_24);

		// For a 50-row image this runs with y = 0, 24 and 48; the last stripe has only two real
		// rows, and the rest are left as zero bits.
		for (int y = 0; y < pixels.length; y += 24) {
			// When done sending data, the printer will resume
			// normal text printing
			byteArrayOutputStream.write(SELECT_BIT_IMAGE_MODE);
			// Set nL and nH based on the width of the image
			byteArrayOutputStream.write(new byte[] { (byte) (0x00ff & pixels[y].length),
					(byte) ((0xff00 & pixels[y].length) >> 8) });

			for (int x = 0; x < pixels[y].length; x++) {
				// for each stripe, recollect (writing is not efficient)
				byteArrayOutputStream.write(recollectSlice(y, x, pixels));
			}

			// Do a line feed, if not the printing will resume on the same
			// line
			byteArrayOutputStream.write(PrinterCommands.FEED_LINE);
		}
		// Restore the line spacing to the default of 30 dots
		byteArrayOutputStream.write(SET_LINE_SPACE_30);

	} catch (IOException e) {
		e.printStackTrace();
	}

	return byteArrayOutputStream.toByteArray();
}

/**
 * Packs rows y..y+23 of column x into three bytes: slices[0] holds rows y..y+7, slices[1] rows
 * y+8..y+15 and slices[2] rows y+16..y+23.
 */
private byte[] recollectSlice(int y, int x, int[][] img) {
	byte[] slices = new byte[] { 0, 0, 0 };
	for (int yy = y, i = 0; yy < y + 24 && i < 3; yy += 8, i++) {
		byte slice = 0;
		for (int b = 0; b < 8; b++) {
			int yyy = yy + b;
			if (yyy >= img.length) {
				continue;
			}
			int col = img[yyy][x];
			boolean v = shouldPrintColor(col);
			slice |= (byte) ((v ? 1 : 0) << (7 - b));
		}
		slices[i] = slice;
	}

	return slices;
}

public static byte[] printImage(Bitmap bitmap) throws IOException {
	ByteArrayOutputStream out = new ByteArrayOutputStream();

	out.write(SET_LINE_SPACE_24);

	for (int y = 0; y < bitmap.getHeight(); y += 24) {
		out.write(SELECT_BIT_IMAGE_MODE);
		// Set nL and nH based on the width of the image
		out.write(new byte[] { (byte) (0x00ff & bitmap.getWidth()),
				(byte) ((0xff00 & bitmap.getWidth()) >> 8) });

		for (int x = 0; x < bitmap.getWidth(); x++) {
			// for each stripe, recollect
			out.write(collectSlice(y, x, bitmap));
		}

		out.write(FEED_LINE);
	}
	out.write(SET_LINE_SPACE_30);
	return out.toByteArray();
}

private static byte[] collectSlice(int y, int x, Bitmap img) {
	byte[] slices = new byte[] { 0, 0, 0 };
	for (int yy = y, i = 0; yy < y + 24 && i < 3; yy += 8, i++) {
		byte slice = 0;
		for (int b = 0; b < 8; b++) {
			int yyy = yy + b;
			// Rows below the bitmap are skipped, so they stay 0 (not printed), and getPixel is
			// never called out of range.
			if (yyy >= img.getHeight()) {
				continue;
			}
			int col = img.getPixel(x, yyy);
			boolean v = shouldPrintColor(col);
			slice |= (byte) ((v ? 1 : 0) << (7 - b));
		}
		slices[i] = slice;
	}
	return slices;
}

/**
 * A pixel prints only if it is fully opaque and its weighted luminance is below 127. Pure red
 * (255,0,0) gives 76 and prints; white gives 255 and does not.
 */
private static boolean shouldPrintColor(int col) {
	final int threshold = 127;
	int a, r, g, b, luminance;
	a = (col >> 24) & 0xff;
	if (a != 0xff) {// Ignore transparencies
		return false;
	}
	r = (col >> 16) & 0xff;
	g = (col >> 8) & 0xff;
	b = col & 0xff;

	luminance = (int) (0.299 * r + 0.587 * g + 0.114 * b);

	return luminance < threshold;
}
}
