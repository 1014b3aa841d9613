/*
 * Computes MD5 digests of strings, filesystem files and bundled asset files, returning either the
 * raw 16-byte digest or hex text. The string methods hash in-memory bytes in one call and build
 * lowercase hex themselves. The file and asset methods stream the content through a 1 MiB buffer.
 * Their hex wrappers turn a null digest into an empty string, so callers can compare the result
 * without a null check.
 */
package com.zentezo.reader.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

	/**
	 * 把一个字符串加密成Md5码
	 */
	public static String strToMd5By32(String str) {
		String reStr = null;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			// Encodes with the platform default charset, so non-ASCII input can hash differently
			// here than in strToMd5, which encodes as ISO-8859-1.
			byte[] bytes = md5.digest(str.getBytes());
			StringBuilder stringBuilder = new StringBuilder();
			for (byte b : bytes) {
				// Masking turns the signed byte into 0..255, and values below 16 get a leading
				// zero so each byte is exactly two hex digits: byte 10 becomes "0a" and byte -1
				// becomes "ff".
				int bt = b & 0xff;
				if (bt < 16) {
					stringBuilder.append(0);
				}
				stringBuilder.append(Integer.toHexString(bt));
			}
			reStr = stringBuilder.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return reStr;
	}

	/**
	 * 把一个字符串加密成Md5码
	 */
	public static String strToMd5By16(String str) {
		String reStr = strToMd5By32(str);
		if (reStr != null) {
			// Keeps hex characters 8 through 23 of the 32-character digest, which are the middle 8
			// bytes; null from strToMd5By32 passes through unchanged.
			reStr = reStr.substring(8, 24);
		}
		return reStr;
	}


	public static byte[] getFileMD5(String path) {
		FileInputStream fileInputStream = null;
		try {
			File file = new File(path);
			// A missing path gives null instead of an exception, and any read or algorithm failure
			// also ends in null through the catch below.
			if (!file.exists()) {
				return null;
			}
			fileInputStream = new FileInputStream(path);
			byte[] buffer = new byte[1024 * 1024];
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			int numRead = 0;
			// The loop ends when read returns -1 at end of file, and only the bytes actually read
			// are fed to the digest.
			while ((numRead = fileInputStream.read(buffer)) > 0) {
				md5.update(buffer, 0, numRead);
			}
			fileInputStream.close();
			return md5.digest();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}


	public static String getFileHexMD5(String path) {
		byte[] digest = getFileMD5(path);
		if (digest != null) {
			return StringUtils.byte2hex(digest);
		}
		return "";
	}


	public static byte[] getAssetFileMD5(Context context, String assetFileName) {
		try {
			AssetManager am = context.getAssets();
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			// try-with-resources closes the asset stream whether reading succeeds or throws; a
			// missing asset or read error returns null.
			try (InputStream fis = am.open(assetFileName)) {
				byte[] buffer = new byte[1024 * 1024];
				int length;
				while ((length = fis.read(buffer)) != -1) {
					md5.update(buffer, 0, length);
				}
				return md5.digest();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}


	public static String getAssetFileHexMD5(Context context, String assetFileName) {
		byte[] digest = getAssetFileMD5(context, assetFileName);
		if (digest != null) {
			return StringUtils.byte2hex(digest);
		}
		return "";
	}

	public static String strToMd5(String str) {

		try {

			// 获得一个MD5加密的实体类
			MessageDigest md5 = MessageDigest.getInstance("MD5");

			// 对数据进行MD5加密编码

			byte[] result = md5.digest(str.getBytes("ISO-8859-1"));

			StringBuilder stringBuilder = new StringBuilder();

			for (byte b : result) {
				int bt = b & 0xff;
				if (bt < 16) {
					stringBuilder.append(0);
				}

				stringBuilder.append(Integer.toHexString(bt));
			}
			return stringBuilder.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
