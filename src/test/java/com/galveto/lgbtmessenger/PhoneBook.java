/*
 * Keeps the phone book in memory as a map from raw contact id to a three-slot array of name,
 * number and photo bytes. A RawContacts insert hands out the next id and an empty row. Each later
 * Data insert fills one slot, chosen by its MIME type. A query lists every row that has a number,
 * with only the display-name and number columns filled. install registers the provider under the
 * contacts authority, and add makes the same three inserts a contacts app would.
 */
package com.galveto.lgbtmessenger;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's phone book, which Robolectric lacks: a contacts provider keeping raw contacts (name, number, photo) in
 * memory. It takes RawContacts and Data inserts, one by one or in a batch, and answers Phone.CONTENT_URI queries.
 */
public class PhoneBook extends ContentProvider {
    /**
     * Insertion order is kept, so entries() and query() list people in the order they were added.
     */
    private final Map<Long, Object[]> rows = new LinkedHashMap<>(); // raw id -> {name, number, photo}

    /** Registers an empty phone book for this test. */
    public static PhoneBook install() {
        return Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
    }

    /** Adds a person as the contacts app does. */
    public static void add(String name, String number) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The RawContacts insert returns its URI with the new id appended, and parseId reads that
        // id back.
        long id = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, new ContentValues()));
        ContentValues values = new ContentValues();
        values.put(Data.RAW_CONTACT_ID, id);
        values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        values.put(StructuredName.DISPLAY_NAME, name);
        resolver.insert(Data.CONTENT_URI, values);
        // The same values are reused, keeping RAW_CONTACT_ID and replacing MIMETYPE; insert
        // ignores the leftover DISPLAY_NAME for the phone type.
        values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        values.put(Phone.NUMBER, number);
        resolver.insert(Data.CONTENT_URI, values);
    }

    /** Each entry as "name: number", with " +photo" when it has a picture. */
    public synchronized List<String> entries() {
        List<String> out = new ArrayList<>();
        // For example, a contact added with a picture prints as "Ann: 555 +photo"; a missing name
        // prints as "null".
        for (Object[] row : rows.values()) out.add(row[0] + ": " + row[1] + (row[2] != null ? " +photo" : ""));
        return out;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        if (uri.equals(RawContacts.CONTENT_URI)) {
            // Ids start at 1 and follow the row count, so the first raw contact gets 1 and the
            // second gets 2; no row is ever removed.
            long id = rows.size() + 1;
            rows.put(id, new Object[3]);
            return ContentUris.withAppendedId(uri, id);
        }
        // A Data insert must carry a RAW_CONTACT_ID returned earlier by a RawContacts insert.
        Object[] row = rows.get(values.getAsLong(Data.RAW_CONTACT_ID));
        String type = values.getAsString(Data.MIMETYPE);
        // A MIME type other than these three leaves the row unchanged.
        if (StructuredName.CONTENT_ITEM_TYPE.equals(type)) row[0] = values.getAsString(StructuredName.DISPLAY_NAME);
        else if (Phone.CONTENT_ITEM_TYPE.equals(type)) row[1] = values.getAsString(Phone.NUMBER);
        else if (Photo.CONTENT_ITEM_TYPE.equals(type)) row[2] = values.getAsByteArray(Photo.PHOTO);
        return uri;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Object[] row : rows.values()) {
            // A person with no phone entry does not appear in Phone queries.
            if (row[1] == null) continue;
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++)
                values[i] = Phone.DISPLAY_NAME.equals(projection[i]) ? row[0] : Phone.NUMBER.equals(projection[i]) ? row[1] : null;
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
