package com.galveto.lgbtmessenger.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

// Emits the file path of every screenshot saved while subscribed: a new image in MediaStore whose
// file or folder name says "screenshot" (e.g. .../Pictures/Screenshots/Screenshot_1.png). Images
// that existed at subscription are never reported.
public class RxScreenshotDetector {
    private static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    public static Observable<String> start(Activity activity) {
        final ContentResolver resolver = activity.getApplicationContext().getContentResolver();
        return Observable.create(emitter -> {
            final ObservableEmitter<String> serialEmitter = emitter.serialize();
            final long[] lastId = {scan(resolver, -1, null)};
            ContentObserver observer = new ContentObserver(null) {
                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    lastId[0] = scan(resolver, lastId[0], serialEmitter);
                }
            };
            resolver.registerContentObserver(IMAGES, true, observer);
            emitter.setCancellable(() -> resolver.unregisterContentObserver(observer));
        });
    }

    /**
     * Reads the images with an id above afterId, emits the paths of the screenshots among them
     * when an emitter is given, and returns the highest id seen. Without a media store or the
     * permission to read it, nothing is found.
     */
    private static synchronized long scan(ContentResolver resolver, long afterId, ObservableEmitter<String> emitter) {
        long maxId = afterId;
        Cursor cursor;
        try {
            cursor = resolver.query(IMAGES, new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                    MediaStore.Images.Media._ID + " > ?", new String[]{String.valueOf(afterId)},
                    MediaStore.Images.Media._ID + " ASC");
        } catch (SecurityException e) {
            return afterId;
        }
        if (cursor == null) {
            return afterId;
        }
        try {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                String path = cursor.getString(1);
                // The selection is checked here too, for providers that do not apply it.
                if (id <= afterId) {
                    continue;
                }
                maxId = Math.max(maxId, id);
                if (emitter != null && path != null && isScreenshot(new File(path))) {
                    emitter.onNext(path);
                }
            }
        } finally {
            cursor.close();
        }
        return maxId;
    }

    private static boolean isScreenshot(File file) {
        File folder = file.getParentFile();
        return file.getName().toLowerCase().contains("screenshot")
                || (folder != null && folder.getName().toLowerCase().contains("screenshot"));
    }
}
