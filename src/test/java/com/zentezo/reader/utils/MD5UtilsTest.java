/*
 * Checks MD5Utils against the well-known MD5 of "abc", both as 32- and 16-character hex strings
 * and as the digest of a file. It also checks the fallback for a file that does not exist.
 */
package com.zentezo.reader.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class MD5UtilsTest {
    private static final String ABC_MD5 = "900150983cd24fb0d6963f7d28e17f72";

    @Test
    public void digestsOfStrings() {
        assertEquals(ABC_MD5, MD5Utils.strToMd5By32("abc"));
        // The 16-character form is characters 8 to 23 of the 32-character digest.
        assertEquals("3cd24fb0d6963f7d", MD5Utils.strToMd5By16("abc"));
        assertEquals(ABC_MD5, MD5Utils.strToMd5("abc"));
        // a digest whose bytes lie below 16 keeps its leading zeros
        assertEquals("0cc175b9c0f1b6a831c399e269772661", MD5Utils.strToMd5By32("a"));
    }

    @Test
    public void digestOfFileAndMissingFile() throws Exception {
        File file = File.createTempFile("md5", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), "abc".getBytes("UTF-8"));
        assertEquals(ABC_MD5, MD5Utils.getFileHexMD5(file.getPath()));
        // A missing file yields an empty string rather than an exception.
        assertEquals("", MD5Utils.getFileHexMD5(file.getPath() + ".missing"));
    }
}
