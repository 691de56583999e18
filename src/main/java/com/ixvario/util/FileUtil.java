/*
 * Reads a file or an app asset into a UTF-8 string, and copies a file or a stream. Both readers
 * and copyFile go through copy, which moves the data in 8 KiB chunks. The two readers differ only
 * in what they return on failure.
 */
package com.ixvario.util;

import com.ixvario.MainApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class FileUtil {

    /**
     * Only static helpers; no instances can be made.
     */
    private FileUtil() {
    }

    /**
     * "" when the file is missing or can't be read.
     */
    public static String readFileToString(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return readToString(in);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * null when the asset is missing or can't be read.
     */
    public static String readAssetToString(String assetFileName) {
        try (InputStream in = MainApplication.getInstance().getAssets().open(assetFileName)) {
            return readToString(in);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Creates the destination's folder when it doesn't exist yet.
     */
    public static void copyFile(String srcPath, String dstPath) throws IOException {
        File dst = new File(dstPath);
        File parent = dst.getParentFile();
        // getParentFile is null for a bare name such as "a.txt", so no folder is made for it. If
        // mkdirs fails, the method stops before the source is opened.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Can't create " + parent);
        }
        // An existing destination is overwritten, and both streams are closed even if the copy
        // fails partway.
        try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(dst)) {
            copy(in, out);
        }
    }

    /**
     * Copies the rest of in to out; neither is closed.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    private static String readToString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        // The whole content is held in memory before it is decoded.
        return out.toString(StandardCharsets.UTF_8.name());
    }
}
