/*
 * Gzip helpers built around two stream loops that copy in 1024-byte chunks, one compressing and
 * one decompressing. The file, path and byte-array overloads open streams around those loops and
 * either collect the result in memory or write a sibling file that gains or loses the .gz suffix.
 */
package com.ralnebex.redpacketsdk.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GZipUtil {
	public static final String EXT = ".gz";
	public static final int BUFFER = 1024;

	/**
	 * Writes the compressed bytes to the source path plus ".gz". The source is deleted only after
	 * the output is closed, and failures are printed rather than thrown.
	 */
	public static void compress(String srcFilePath, boolean delete) {
		File srcFile = new File(srcFilePath);
		try {
			byte[] bytes = compress(srcFile, delete);
			FileOutputStream fos = new FileOutputStream(srcFilePath + EXT);
			try {
				fos.write(bytes);
				fos.flush();
			} finally {
				fos.close();
			}
			if (delete) {
				srcFile.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Defaults to deleting the .gz file after a successful decompression.
	 */
	public static void decompress(File file) throws Exception {
		decompress(file, true);
	}

	/**
	 * Holds the whole compressed result in memory. The delete flag is not acted on here; only the
	 * path overload deletes.
	 */
	public static byte[] compress(File srcFile, boolean delete) throws Exception {
		FileInputStream fis = new FileInputStream(srcFile);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] bytes;
		try {
			compress(fis, baos);
			bytes = baos.toByteArray();
		} finally {
			fis.close();
		}
		baos.flush();
		baos.close();
		return bytes;
	}

	/**
	 * finish writes the gzip trailer. Closing the gzip stream also closes os, while is stays open
	 * for the caller.
	 */
	public static void compress(InputStream is, OutputStream os) throws Exception {
		GZIPOutputStream gos = new GZIPOutputStream(os);
		int count;
		byte data[] = new byte[BUFFER];
		while ((count = is.read(data, 0, BUFFER)) != -1) {
			gos.write(data, 0, count);
		}
		gos.finish();
		gos.close();
	}

	/**
	 * Returns null when the file cannot be read or compressed.
	 */
	public static byte[] compress(String file) {
		byte[] bytes = null;
		try {
			File srcFile = new File(file);
			FileInputStream fis = new FileInputStream(srcFile);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {
				compress(fis, baos);
				bytes = baos.toByteArray();
				baos.flush();
			} finally {
				fis.close();
			}
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes;
	}

	public static byte[] compress(byte data[]) throws Exception {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		compress(bais, baos);
		byte[] output = baos.toByteArray();
		baos.flush();
		baos.close();
		bais.close();
		return output;
	}

	public static void decompress(File file, boolean delete) throws Exception {
		// Strips every ".gz" in the path: "logs/a.gz" becomes "logs/a". An unchanged path means
		// the suffix was missing, which is rejected.
		String outPath = file.getPath().replace(EXT, "");
		if (outPath.equals(file.getPath())) {
			throw new IllegalArgumentException("File name lacks " + EXT
					+ " suffix: " + file.getPath());
		}
		FileInputStream fis = new FileInputStream(file);
		try {
			FileOutputStream fos = new FileOutputStream(outPath);
			try {
				decompress(fis, fos);
				fos.flush();
			} finally {
				fos.close();
			}
		} finally {
			fis.close();
		}
		if (delete) {
			file.delete();
		}
	}

	/**
	 * Closing the gzip stream also closes is; os is left open for the caller to flush and close.
	 */
	public static void decompress(InputStream is, OutputStream os)
			throws Exception {
		GZIPInputStream gis = new GZIPInputStream(is);
		int count;
		byte data[] = new byte[BUFFER];
		while ((count = gis.read(data, 0, BUFFER)) != -1) {
			os.write(data, 0, count);
		}
		gis.close();
	}

	/**
	 * Same default as the File overload: the source .gz is deleted afterwards.
	 */
	public static void decompress(String filePath) throws Exception {
		decompress(filePath, true);
	}

	public static void decompress(String filePath, boolean delete)
			throws Exception {
		File file = new File(filePath);
		decompress(file, delete);
	}

	public static byte[] decompress(byte data[]) throws Exception {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		decompress(bais, baos);
		data = baos.toByteArray();
		baos.flush();
		baos.close();
		bais.close();
		return data;
	}
}
