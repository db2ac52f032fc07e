/*
 * Creates the app's folders in external storage and copies the content behind a Uri into the temp
 * folder. createApplicationFolder should run first, because saveTempFile writes into the temp
 * folder and does not create it.
 */
package com.galveto.inviand.ffmpeg;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * mkdirs creates any missing parents and leaves existing folders alone; its result is ignored,
     * so a folder that cannot be made goes unreported.
     */
    public static void createApplicationFolder() {
        File f = new File(Environment.getExternalStorageDirectory(), File.separator + Config.APPLICATION_DIR_NAME);
        f.mkdirs();
        f = new File(Environment.getExternalStorageDirectory(), File.separator + "LGBTMessenger/Videos/");
        f.mkdirs();
        f = new File(Environment.getExternalStorageDirectory(), File.separator + "LGBTMessenger/Videos/thumbs/");
        f.mkdirs();
        f = new File(Environment.getExternalStorageDirectory(), File.separator + "LGBTMessenger/Images/");
        f.mkdirs();
        f = new File(Environment.getExternalStorageDirectory(), File.separator + "LGBTMessenger/Audios/");
        f.mkdirs();
        f = new File(Environment.getExternalStorageDirectory(), File.separator + "LGBTMessenger/Temp/");
        f.mkdirs();
        f = new File(Environment.getExternalStorageDirectory(), File.separator + "LGBTMessenger/store/");
        f.mkdirs();
    }

    public static File saveTempFile(String fileName, Context context, Uri uriTemp) {
        File mFile = null;
        ContentResolver resolver = context.getContentResolver();
        InputStream in = null;
        FileOutputStream out = null;
        // Any IOException, including a missing temp folder when the output opens, is only logged.
        // The caller still gets mFile, which is null if opening the input failed and may otherwise
        // point to an empty or partly written file.
        try {
            in = resolver.openInputStream(uriTemp);
            mFile = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "LGBTMessenger/Temp/", fileName);
            // false truncates an existing file with the same name instead of appending to it.
            out = new FileOutputStream(mFile, false);
            byte[] buf = new byte[1024];
            // Copies in chunks of up to 1024 bytes until read returns -1, so a 2500-byte source is
            // written as 1024, 1024 and 452 bytes.
            while (true) {
                int len = in.read(buf);
                if (len == -1) {
                    break;
                }
                out.write(buf, 0, len);
            }
            out.flush();
        } catch (IOException e) {
            Log.e(TAG, "", e);
        } finally {
            // Each stream is closed in its own try, so a failure closing the input still lets the
            // output close.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e(TAG, "", e);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e(TAG, "", e);
                }
            }
        }
        return mFile;
    }
}
