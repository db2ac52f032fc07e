/*
 * Caches countries in a local SQLite table, one row per country with a sort value, name, phone
 * code and id, and looks values up by name, sort value or id. A single shared helper comes from
 * getInstance. insertCountry fills the table one row at a time, isCached reports whether any row
 * exists, and deleteAll empties it. Each lookup opens the database, runs a parameterized query and
 * returns the first matching value, or an empty string when nothing matches.
 */
package com.galveto.lgbtmessenger.data.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galveto.lgbtmessenger.rest.model.response.CountryModel;

import java.util.ArrayList;

public class CountryDB extends SQLiteOpenHelper {


    public static final
    String DATABASE_NAME = "country.db";

    public static final String TABLE_NAME = "country";
    /**
     * Created lazily, once per process, by getInstance.
     */
    private static CountryDB sInstance;

    public static final String COLUMN_PK = "primary_id";
    public static final String COLUMN_SORT_LANG = "sort";
    public static final String COLUMN_NAME= "name";
    public static final String COLUMN_PHONE_CODE = "phone_code";
    public static final String COLUMN_ID = "country_id";

    /**
     * primary_id is an AUTOINCREMENT key, so ids are not reused even after deleteAll; the other
     * four columns are filled from a CountryModel.Country.
     */
    public static final String CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME + " ("
                    + COLUMN_PK + " INTEGER PRIMARY KEY AUTOINCREMENT" + ", "
                    + COLUMN_SORT_LANG + " STRING" + ", "
                    + COLUMN_NAME + " STRING" + ", "
                    + COLUMN_PHONE_CODE + " STRING" + ","
                    + COLUMN_ID + " STRING"+ ")";
    /**
     * synchronized so two threads calling at once cannot each create a helper. The application
     * context is kept so the singleton does not hold on to the calling Activity. Later calls
     * ignore their context argument and return the first instance.
     */
    public static synchronized CountryDB getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CountryDB(context.getApplicationContext());
        }
        return sInstance;
    }

    private CountryDB(Context context) {
        // Schema version 1; raising it makes onUpgrade drop and rebuild the table.
        super(context, DATABASE_NAME, null, 1);
    }

    /**
     * Package-private handle that the insert, lookup and isCached methods overwrite with the
     * database they just opened, so it always refers to the most recent call's handle.
     */
    SQLiteDatabase dbCountry;

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CountryDB.CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Cached rows are discarded here rather than migrated, so after a version bump isCached
        // returns false until the table is filled again.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(sqLiteDatabase);
    }

    /**
     * There is no unique constraint, so inserting the same country twice stores two rows, and
     * lookups then return whichever row the query yields first. Returns the new row id, or -1 if
     * SQLite reports an error.
     */
    public long insertCountry(CountryModel.Country countryModel) {
        dbCountry= this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_SORT_LANG, countryModel.sort);
        values.put(COLUMN_NAME, countryModel.name);
        values.put(COLUMN_PHONE_CODE, countryModel.phoneCode);
        values.put(COLUMN_ID, countryModel.id);
        return dbCountry.insert(TABLE_NAME, null, values);
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
    }

    public String getPhoneCode(String name) {
        dbCountry = this.getReadableDatabase();
        // The name is bound through the ? placeholder rather than concatenated into the SQL, and
        // it is compared with SQLite's default case-sensitive equality, so "france" does not match
        // "France".
        String selectQuery =
                "SELECT " + COLUMN_PHONE_CODE +
                        " FROM " + TABLE_NAME +
                        " WHERE " + COLUMN_NAME + "=?";
        String[] selectionArgs = new String[1];
        selectionArgs[0] = name;
        Cursor c = dbCountry.rawQuery(selectQuery, selectionArgs);

        // A null cursor and a query with no rows both fall through to the empty string, so callers
        // cannot tell a missing country from a stored empty phone code.
        if (c != null && c.getCount() > 0){
            if (c.moveToFirst()) {
                return c.getString(c.getColumnIndex(COLUMN_PHONE_CODE));
            }
            c.close();
        }
        return "";
    }

    /**
     * Same pattern as getPhoneCode, but reads country_id; a name stored by insertCountry returns
     * that country's id.
     */
    public String getCountryId(String name) {
        dbCountry = this.getReadableDatabase();
        String selectQuery =
                "SELECT " + COLUMN_ID +
                        " FROM " + TABLE_NAME +
                        " WHERE " + COLUMN_NAME + "=?";
        String[] selectionArgs = new String[1];
        selectionArgs[0] = name;
        Cursor c = dbCountry.rawQuery(selectQuery, selectionArgs);

        if (c != null && c.getCount() > 0){
            if (c.moveToFirst()) {
                return c.getString(c.getColumnIndex(COLUMN_ID));
            }
            c.close();
        }
        return "";
    }

    /**
     * Returns the sort column for the given name, or "" when no row matches.
     */
    public String getLanguageCode(String name) {
        dbCountry = this.getReadableDatabase();
        String selectQuery =
                "SELECT " + COLUMN_SORT_LANG +
                        " FROM " + TABLE_NAME +
                        " WHERE " + COLUMN_NAME + "=?";
        String[] selectionArgs = new String[1];
        selectionArgs[0] = name;
        Cursor c = dbCountry.rawQuery(selectQuery, selectionArgs);

        if (c != null && c.getCount() > 0){
            if (c.moveToFirst()) {
                return c.getString(c.getColumnIndex(COLUMN_SORT_LANG));
            }
            c.close();
        }
        return "";

    }
    /**
     * Inverse of getLanguageCode: matches on the sort column and returns the name. Name starts as
     * "", so an unmatched value returns an empty string.
     */
    public String getName(String sort) {
        dbCountry = this.getReadableDatabase();
        String selectQuery =
                "SELECT " + COLUMN_NAME +
                        " FROM " + TABLE_NAME +
                        " WHERE " + COLUMN_SORT_LANG + "=?";
        String[] selectionArgs = new String[1];
        selectionArgs[0] = sort;
        Cursor c = dbCountry.rawQuery(selectQuery, selectionArgs);
        String Name="";
        if (c != null && c.getCount() > 0 && c.moveToFirst()){
            Name=c.getString(c.getColumnIndex(COLUMN_NAME));
        }else {
            c.close();
        }
        return Name;

    }

    /**
     * Matches on country_id and returns the name, the inverse of getCountryId.
     */
    public String getNameFromCode(String code) {
        dbCountry = this.getReadableDatabase();
        String selectQuery =
                "SELECT " + COLUMN_NAME +
                        " FROM " + TABLE_NAME +
                        " WHERE " + COLUMN_ID + "=?";
        String[] selectionArgs = new String[1];
        selectionArgs[0] = code;
        Cursor c = dbCountry.rawQuery(selectQuery, selectionArgs);
        String Name="";
        if (c != null && c.getCount() > 0 && c.moveToFirst()){
            Name=c.getString(c.getColumnIndex(COLUMN_NAME));
        }else {
            c.close();
        }
        return Name;

    }

    /**
     * Maps a sort value to its country_id by filtering on the sort column, returning "" when none
     * matches.
     */
    public String getCountryIdFromShortName(String name) {
        dbCountry = this.getReadableDatabase();
        String selectQuery =
                "SELECT " + COLUMN_ID +
                        " FROM " + TABLE_NAME +
                        " WHERE " + COLUMN_SORT_LANG + "=?";
        String[] selectionArgs = new String[1];
        selectionArgs[0] = name;
        Cursor c = dbCountry.rawQuery(selectQuery, selectionArgs);

        String Name="";
        if (c != null && c.getCount() > 0 && c.moveToFirst()){
            Name=c.getString(c.getColumnIndex(COLUMN_ID));
        }else {
            c.close();
        }
        return Name;

    }
    /**
     * Reads every name with no ORDER BY, so the list follows whatever order SQLite returns; an
     * empty table yields an empty list.
     */
    public ArrayList<String> getAllName() {
        dbCountry = this.getReadableDatabase();
        ArrayList<String> nameList = new ArrayList<>();
        String selectQuery =
                "SELECT " + COLUMN_NAME +
                        " FROM " + TABLE_NAME;
        Cursor c = dbCountry.rawQuery(selectQuery, null);
        // getCount() > 0 guarantees that moveToFirst() lands on a row, which the do-while needs
        // because it reads before it advances.
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            do {
                nameList.add(c.getString(c.getColumnIndex(COLUMN_NAME)));
            }while (c.moveToNext());
        }
        c.close();
        return nameList;
    }

    /**
     * Returns true as soon as the table holds at least one row, however many countries are stored;
     * it does not check that the set is complete.
     */
    public boolean isCached() {
        dbCountry = this.getReadableDatabase();
        String selectQuery =
                "SELECT " + " * " +
                        " FROM " + TABLE_NAME;
        Cursor c = dbCountry.rawQuery(selectQuery, null);
        if (c != null && c.getCount() > 0)
        {
            c.moveToFirst();
            return true;
        }
        return false;
    }

    public void deleteAll() {
        // Passing null as the where clause deletes every row but keeps the table itself.
        getWritableDatabase().delete(TABLE_NAME, null, null);
    }
}
