/*
 * Stands in for the device's MediaStore in tests. addPhoto writes a small JPEG to external
 * storage, remembers its absolute path and registers this provider under the MediaStore authority.
 * After that, any query, whatever its URI, projection or selection, gets a one-column DATA cursor
 * holding that one path.
 */
package com.galveto.lgbtmessenger;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The device's photos as MediaStore lists them to the app's picker: one JPEG taken for the test. */
public final class DeviceGallery extends ContentProvider {
    /**
     * Static, so the provider instance that Robolectric builds during registration reads the path
     * that addPhoto set.
     */
    private static String sPhoto;

    /** Puts a photo on the device and returns its path. */
    public static String addPhoto(String name) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40×30 bitmap compressed at quality 90 makes the file a real, decodable JPEG.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        sPhoto = file.getAbsolutePath();
        // Runs after the path is stored, so the first query already returns it.
        Robolectric.setupContentProvider(DeviceGallery.class, MediaStore.AUTHORITY);
        return sPhoto;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        // If addPhoto was never called, the row holds null.
        cursor.addRow(new Object[]{sPhoto});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
