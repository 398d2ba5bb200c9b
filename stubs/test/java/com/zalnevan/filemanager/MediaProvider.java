package com.zalnevan.filemanager;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * Stand-in for Android's media provider, whose Robolectric fake holds no files. At its first query
 * it indexes the files under Environment.getExternalStorageDirectory() into an in-memory SQLite
 * table with the columns that FileManager reads, and keeps that index, as the real provider keeps
 * its own until the next scan, so a file deleted later keeps its row. It answers the images, video,
 * audio and file URIs of volume "external" through SQLiteQueryBuilder, so the app's selections run
 * as written. Volume "internal" has no rows. Registered with Robolectric.setupContentProvider(MediaProvider.class,
 * "media").
 */
public class MediaProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (db == null) {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, bucket_display_name TEXT,"
                    + " date_added INTEGER, datetaken INTEGER, mime_type TEXT, media_type INTEGER,"
                    + " is_music INTEGER, parent TEXT, _size INTEGER)");
            index(db, Environment.getExternalStorageDirectory());
        }
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("files");
        // content://media/<volume>/<images|video|audio>/media, or content://media/<volume>/file
        String kind = uri.getPathSegments().get(1);
        if (!"external".equals(uri.getPathSegments().get(0))) qb.appendWhere("0");
        else if (kind.equals("images")) qb.appendWhere("media_type = 1");
        else if (kind.equals("audio")) qb.appendWhere("media_type = 2");
        else if (kind.equals("video")) qb.appendWhere("media_type = 3");
        return qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    private static void index(SQLiteDatabase db, File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) {
                index(db, f);
                continue;
            }
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    f.getName().substring(f.getName().lastIndexOf('.') + 1).toLowerCase());
            int type = mime == null ? 0 : mime.startsWith("image/") ? 1 : mime.startsWith("audio/") ? 2
                    : mime.startsWith("video/") ? 3 : 0;
            ContentValues values = new ContentValues();
            values.put("_data", f.getPath());
            values.put("bucket_display_name", dir.getName());
            values.put("date_added", f.lastModified() / 1000);
            values.put("datetaken", f.lastModified());
            values.put("mime_type", mime);
            values.put("media_type", type);
            values.put("is_music", type == 2 ? 1 : 0);
            values.put("parent", dir.getPath());
            values.put("_size", f.length());
            db.insert("files", null, values);
        }
    }

    @Override
    public String getType(Uri uri) {
        // Returns null for every URI, whereas Android's media provider returns the MIME type of
        // what the URI names.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Stores nothing and returns null, whereas Android's provider adds a row and returns its
        // URI.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Removes nothing and reports 0 rows, whereas Android's provider deletes the matching
        // rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
