/*
 * A read-only contacts ContentProvider for Robolectric. install stores the rows in a static field
 * and then registers a provider under the contacts authority. Each query builds a new MatrixCursor
 * from those rows. Only phone-number URIs return rows, and writes change nothing. Rows persist
 * between tests until the next install replaces them.
 */
package com.fentedor.medidoctorcbd.ui.invitation;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/**
 * The phone's contacts for tests: a contacts provider whose phone-number table holds the rows
 * given to {@link #install}; other tables (photos ...) are empty.
 */
public class PhoneContacts extends ContentProvider {
    /**
     * Static because Robolectric constructs the provider instance itself. Until install runs,
     * every query returns zero rows.
     */
    private static String[][] rows = new String[0][];

    /** Registers the provider with rows of {name, number, contact id}. */
    public static void install(String[]... contacts) {
        // The rows must be set before registering, because the registered instance reads this
        // field on every query.
        rows = contacts;
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A null projection falls back to the name, number and contact-id columns, in that order.
        String[] columns = projection != null ? projection : new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.CONTACT_ID};
        MatrixCursor cursor = new MatrixCursor(columns);
        // Any other contacts table, such as photos, gets a cursor with the requested columns and
        // no rows.
        if (!uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
            return cursor;
        }
        for (String[] row : rows) {
            Object[] values = new Object[columns.length];
            // Requested columns other than the three known ones stay null in each row.
            for (int i = 0; i < columns.length; i++) {
                if (ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME.equals(columns[i])) {
                    values[i] = row[0];
                } else if (ContactsContract.CommonDataKinds.Phone.NUMBER.equals(columns[i])) {
                    values[i] = row[1];
                } else if (ContactsContract.CommonDataKinds.Phone.CONTACT_ID.equals(columns[i])) {
                    // The contact id is parsed to a long, so a non-numeric id throws
                    // NumberFormatException while the query is running.
                    values[i] = Long.parseLong(row[2]);
                }
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // The provider declares no MIME types. The write methods below are no-ops that report
        // nothing inserted, deleted or updated.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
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
