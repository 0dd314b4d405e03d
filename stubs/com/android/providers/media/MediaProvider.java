// Stand-in for the device's media store (authority "media"), which Robolectric does not have.
// Images are rows of a real SQLite table and their bytes real files. Item Uris name the row id;
// a row inserted without _data gets a new file in this provider's own folder.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

public class MediaProvider extends ContentProvider {
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "media.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, volume TEXT,"
                        + " _data TEXT, orientation INTEGER, bucket_display_name TEXT, bucket_id INTEGER,"
                        + " mime_type TEXT, date_added INTEGER, datetaken INTEGER,"
                        + " relative_path TEXT, is_pending INTEGER DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    // Selection for a Uri: one row for an item Uri, the volume's rows for a collection Uri.
    private String where(Uri uri, String selection) {
        String own = uri.getPathSegments().size() > 3 ? "_id = ?" : "volume = ?";
        return selection == null ? own : "(" + selection + ") AND " + own;
    }

    private String[] args(Uri uri, String[] selectionArgs) {
        String own = uri.getPathSegments().size() > 3 ? uri.getLastPathSegment() : uri.getPathSegments().get(0);
        String[] all = selectionArgs == null ? new String[1] : java.util.Arrays.copyOf(selectionArgs, selectionArgs.length + 1);
        all[all.length - 1] = own;
        return all;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Pending rows come back like any other, and no column is filled from the image file,
        // whereas the device's media store hides pending items by default and reads values such as
        // orientation from the file.
        return helper.getReadableDatabase().query("images", projection, where(uri, selection),
                args(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        String volume = uri.getPathSegments().get(0);
        row.put("volume", volume);
        long id = helper.getWritableDatabase().insert("images", null, row);
        if (!row.containsKey(MediaStore.Images.Media.DATA)) {
            File dir = new File(getContext().getFilesDir(), "media");
            dir.mkdirs();
            ContentValues data = new ContentValues();
            data.put(MediaStore.Images.Media.DATA, new File(dir, id + ".jpg").getPath());
            helper.getWritableDatabase().update("images", data, "_id = ?", new String[]{String.valueOf(id)});
        }
        return ContentUris.withAppendedId(MediaStore.Images.Media.getContentUri(volume), id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update("images", values, where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete("images", where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        // Always null here; the device's media store gives the item's MIME type.
        return null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor cursor = query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (!cursor.moveToFirst()) throw new FileNotFoundException(uri.toString());
            File file = new File(cursor.getString(0));
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }
    }
}
