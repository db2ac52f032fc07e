package com.galveto.lgbtmessenger.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Moves image bytes between files and the thumbnails kept in MessageModel.
 */
public class ConvertByte {

    // Null when the file cannot be read.
    public static byte[] fileToByte(File file) {
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return bytes;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes the bytes to a file in the cache directory, named after their content so the same
     * thumbnail reuses one file. Null for no bytes or when the file cannot be written.
     */
    public static File byteToImageFile(Context context, byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        File file = new File(context.getCacheDir(), "thumb_" + Integer.toHexString(Arrays.hashCode(bytes)) + "_" + bytes.length);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
