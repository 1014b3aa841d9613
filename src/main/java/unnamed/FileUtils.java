/*
 * Reads a text file into one string, writes a string to a file, and looks up a named, non-empty
 * file inside a resolved directory. Each method catches its own failures, prints the stack trace
 * and returns null or false, so callers must check the result instead of catching exceptions.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;

public class FileUtils {


    /**
     * Returns the whole file as one string, or null if opening or reading it throws, for example
     * when the file does not exist.
     */
    public static String readFile(File file) {
        BufferedReader reader = null;
        String content = null;
        try {
            // Decoding uses the platform default charset, while writeFile encodes with
            // Delimiters.ENCODING.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            StringBuilder builder = new StringBuilder();
            String str;
            // readLine drops line terminators and nothing is appended between lines, so a file
            // holding "a\nb" comes back as "ab".
            while ((str = reader.readLine()) != null) {
                builder.append(str);
            }
            content = builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(reader);
        }
        return content;
    }

    /**
     * Replaces the file's content and returns true, or false if the file cannot be opened for
     * writing.
     */
    public static boolean writeFile(String content, File file) {

        PrintStream printStream = null;
        try {
            printStream = new PrintStream(file, Delimiters.ENCODING);
            printStream.print(content);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            IoUtils.closeQuietly(printStream);
        }
    }

    /**
     * Returns null when the resolved directory is blank, missing or a plain file, or when the
     * named entry is missing, a directory or zero bytes long.
     */
    public static File findExistingFile(String path, String name) {
        String dir = StorageUtil.resolvePath(path);
        if (StringUtils.isBlank(dir)) {
            return null;
        }

        File splitDir = new File(dir);
        if (!splitDir.exists() || splitDir.isFile()) {
            return null;
        }

        File file = new File(splitDir, name);
        if (!file.exists() || file.isDirectory()) {
            return null;
        }

        // An existing but empty file is treated the same as a missing one.
        if (file.length() <= 0) {
            return null;
        }
        return file;
    }

}
