package com.galveto.lgbtmessenger.util;

import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.webkit.MimeTypeMap;

import com.crashlytics.android.Crashlytics;
import com.galveto.lgbtmessenger.data.app.AppData;
import com.galveto.lgbtmessenger.rest.model.request.Contact;
import com.galveto.lgbtmessenger.rest.model.request.ContactRequest;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Small device, file and date helpers. Dates are Unix time in seconds, as the server sends them.
 */
public class AndroidUtil {

    public static float convertDpToPixel(float dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    public static String GetDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // The version code as text, "0" when the package cannot be read.
    public static String GetVersionId(Context context) {
        try {
            return String.valueOf(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    // "HH:mm" of a sent message.
    public static String getMyDate(long seconds) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(seconds * 1000));
    }

    // "HH:mm" of a received message.
    public static String getHourAndMinute(long seconds) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(seconds * 1000));
    }

    // The day of a message, for the date header above the first message of each day.
    public static String getFormattedDate(String seconds) {
        return new SimpleDateFormat("d MMMM yyyy", Locale.getDefault())
                .format(new Date(Long.parseLong(seconds) * 1000));
    }

    /**
     * Type and subtype from the file's extension, "application/octet-stream" when unknown; the
     * result always holds a '/'.
     */
    public static String getMimeType(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(path)).toString());
        String type = null;
        if (extension != null && !extension.isEmpty()) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
        }
        if (type == null) {
            type = URLConnection.guessContentTypeFromName(path);
        }
        return type == null ? "application/octet-stream" : type;
    }

    // "photo.png" gives "photo"; a name without a dot is returned as it is.
    public static String stripExtension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    public static void saveBitmapToLocation(Bitmap bitmap, int quality, String path) {
        saveBitmapToLocationFile(bitmap, quality, path);
    }

    /**
     * Writes the bitmap as PNG when the path ends in ".png", JPEG otherwise. Null when there is no
     * bitmap or the file cannot be written.
     */
    public static File saveBitmapToLocationFile(Bitmap bitmap, int quality, String path) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(path);
        Bitmap.CompressFormat format = path.toLowerCase(Locale.US).endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, quality, out);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * File path of a picked file: file Uris give their path, media content Uris (also through the
     * documents provider) the path MediaStore holds. Null when it cannot be found.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length == 2) {
                Uri contentUri;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                }
                return getDataColumn(context, ContentUris.withAppendedId(contentUri, Long.parseLong(split[1])));
            }
            return null;
        }
        return getDataColumn(context, uri);
    }

    private static String getDataColumn(Context context, Uri uri) {
        String column = MediaStore.MediaColumns.DATA;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        }
        return null;
    }

    /**
     * Reads the phone book (READ_CONTACTS must be granted). Each number is put in E.164 form, with
     * the device country for numbers without a country code, and mapped to its contact name in
     * AppData.sMapContact; numbers that do not parse are left out.
     */
    public static ContactRequest GetContacts(Context context) {
        ContactRequest contactRequest = new ContactRequest();
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        Set<String> added = new HashSet<>();
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        try (Cursor cursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String name = cursor.getString(0);
                String number = cursor.getString(1);
                if (number == null) {
                    continue;
                }
                try {
                    String msisdn = phoneUtil.format(phoneUtil.parse(number, AppData.COUNTRY),
                            PhoneNumberUtil.PhoneNumberFormat.E164);
                    if (added.add(msisdn)) {
                        contactRequest.contacts.add(new Contact(msisdn, name));
                    }
                    AppData.sMapContact.put(msisdn, name);
                } catch (NumberParseException e) {
                    // not a phone number
                }
            }
        }
        return contactRequest;
    }

    public static void sendExceptionToFabric(String tag, String message) {
        Crashlytics.logException(new Exception(tag + ": " + message));
    }
}
