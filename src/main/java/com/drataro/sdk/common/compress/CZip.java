/*
 * Compresses a whole string in memory, returning the complete GZIP bytes.
 */
package com.drataro.sdk.common.compress;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class CZip {

	/** The string's bytes in the given charset, GZIP-compressed. */
	public static byte[] zipStringToBytes(String text, String charset) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		GZIPOutputStream zip = new GZIPOutputStream(bytes);
		zip.write(text.getBytes(charset));
		// Closing writes the GZIP trailer; taking the array earlier would give an incomplete
		// stream.
		zip.close();
		return bytes.toByteArray();
	}
}
