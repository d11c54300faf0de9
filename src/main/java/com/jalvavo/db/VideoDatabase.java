/*
 * Stores video records in one SQLite table named VIDEO through a single shared helper. New rows
 * get the highest ID plus one. Each public method opens the database, does its work and closes it
 * again. All public data methods are synchronized on the one instance, so their calls run one at a
 * time.
 */
package com.jalvavo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class VideoDatabase extends SQLiteOpenHelper {

    /**
     * ID is the primary key, so two inserts with the same ID cannot both succeed.
     */
    private String createSql = "CREATE TABLE  VIDEO  (  ID  INTEGER,  FILE_NAME  TEXT,  FOLDER_NAME  TEXT,  DATE  TEXT,  FAVORITE  INTEGER,  DURATION  TEXT,  SIZE  INTEGER, PRIMARY KEY(ID))";

    private static VideoDatabase instance;

    private VideoDatabase(Context context) {
        // Database file name and schema version 1 are fixed here, and onCreate runs the CREATE
        // statement only when the file is first made.
        super(context, "FB_DIRECT.DB", null, 1);
    }

    public static synchronized VideoDatabase getInstance(Context context) {
        if (instance == null) {
            // Built from the application context so the shared instance does not hold on to the
            // caller's activity.
            instance = new VideoDatabase(context.getApplicationContext());
        }
        return instance;
    }

    private int getMaxId() {
        SQLiteDatabase db = getWritableDatabase();
        // An aggregate query with no GROUP BY returns exactly one row, even on an empty table, so
        // moveToFirst always finds a row.
        Cursor c = db.query("VIDEO", new String[]{" MAX(ID) AS MAX_ID"}, null, null, null, null, null);
        c.moveToFirst();
        int maxId = c.getInt(c.getColumnIndex("MAX_ID"));
        c.close();
        db.close();
        return maxId;
    }

    public synchronized long insertVideo(VideoItem item) {
        // For example, if the largest ID is 7, the item is given ID 8 before it is written.
        // Reading the largest ID and inserting both happen under this method's lock.
        int id = getMaxId();
        item.setId(id + 1);
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("ID", item.getId());
        values.put("FILE_NAME", item.getFileName());
        values.put("FOLDER_NAME", item.getFolderName());
        values.put("DATE", item.getDate());
        values.put("FAVORITE", item.getFavorite());
        values.put("DURATION", item.getDuration());
        values.put("SIZE", item.getSize());
        // SQLiteDatabase.insert returns -1 when the row cannot be written, for example on a
        // duplicate ID.
        long rowId = db.insert("VIDEO", null, values);
        db.close();
        return rowId;
    }

    public synchronized List<VideoItem> getAllVideos() {
        SQLiteDatabase db = getReadableDatabase();
        String[] columns = {"ID", "FILE_NAME", "FOLDER_NAME", "DATE", "FAVORITE", "DURATION", "SIZE"};
        // Rows come back newest first, because IDs grow with each insert.
        Cursor cursor = db.query("VIDEO", columns, null, null, null, null, "ID DESC");
        List<VideoItem> items = new ArrayList<VideoItem>();
        while (cursor.moveToNext()) {
            VideoItem item = new VideoItem();
            item.setId(cursor.getInt(cursor.getColumnIndex("ID")));
            item.setFileName(cursor.getString(cursor.getColumnIndex("FILE_NAME")));
            item.setFolderName(cursor.getString(cursor.getColumnIndex("FOLDER_NAME")));
            item.setDate(cursor.getString(cursor.getColumnIndex("DATE")));
            item.setFavorite(cursor.getInt(cursor.getColumnIndex("FAVORITE")));
            item.setDuration(cursor.getString(cursor.getColumnIndex("DURATION")));
            item.setSize(cursor.getInt(cursor.getColumnIndex("SIZE")));
            items.add(item);
        }
        cursor.close();
        db.close();
        return items;
    }

    public synchronized int deleteVideo(VideoItem item) {
        SQLiteDatabase db = getReadableDatabase();
        // Deletes by the item's ID alone and returns the number of rows removed, which is 0 when
        // no row has that ID.
        int rows = db.delete("VIDEO", "ID=?", new String[]{"" + item.getId()});
        db.close();
        return rows;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(createSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
