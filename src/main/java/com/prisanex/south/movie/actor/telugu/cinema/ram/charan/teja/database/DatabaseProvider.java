/*
 * Stores favorite wallpapers in a local SQLite table and reads them back. Each public data method
 * opens its own connection through the nested helper, runs one insert, query or delete, and closes
 * the connection in a finally block, so callers never call openConn or closeConn themselves.
 * SQLite errors are logged and swallowed, and each method then returns its default: -1, an empty
 * list, 0, or nothing.
 */
package com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.model.Wallpaper;

import java.util.ArrayList;

public class DatabaseProvider {
    /**
     * Creates the favorites table on first open. Rows are read back by column position (0 id, 1
     * file name, 2 URL), so the column order in the CREATE statement must match those reads.
     */
    static class MySQLiteOpenHelper extends SQLiteOpenHelper {

        private static final String COL_ID = "_id";
        private static final String COL_FILE_NAME = "filename";
        private static final String COl_FILE_URL = "file_url";
        private static final String DATABASE_NAME = "db_hdwallpaper";
        private static final String TABLE_FAVORITE = "table_favorite";
        private static final int DATABASE_VERSION = 1;

        private static final String CREATE_TABLE_PRODUCT =
                "CREATE TABLE " + TABLE_FAVORITE + "(" +
                        COL_ID + " integer primary key autoincrement," +
                        COL_FILE_NAME + " text," +
                        COl_FILE_URL + " text" +
                        ")";

        public MySQLiteOpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_PRODUCT);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change drops the table and recreates it empty, so saved favorites are
            // discarded on upgrade.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITE);
            onCreate(db);
        }
    }

    private Context mContext;
    /**
     * Null until the first successful openConn and replaced on each later one; the finally blocks
     * test it so that a failed first open does not call close on null.
     */
    private SQLiteDatabase database;

    /**
     * Add context in the constructor
     */
    public DatabaseProvider(Context context) {
        mContext = context;
    }

    public void openConn() {
        database = new MySQLiteOpenHelper(mContext).getWritableDatabase();
    }

    public void closeConn() {
        database.close();
    }


    /**
     * Returns the row id from SQLiteDatabase.insert, which is -1 when the insert fails; the -1
     * default also stands when an SQLiteException is caught. Duplicate URLs are not rejected, so
     * each call adds a new row.
     */
    public long addFavorite(Wallpaper bean) {
        long lastID = -1;
        ContentValues values = new ContentValues();
        values.put(MySQLiteOpenHelper.COL_FILE_NAME, bean.getFilename());
        values.put(MySQLiteOpenHelper.COl_FILE_URL, bean.getFileUrl());
        try {
            openConn();
            lastID = database.insert(MySQLiteOpenHelper.TABLE_FAVORITE, null, values);
        } catch (SQLiteException ex) {
            Log.v("walltag", ex.toString());
        } finally {
            if (database != null) {
                closeConn();
            }
        }

        return lastID;
    }

    public ArrayList<Wallpaper> getFavorites() {
        ArrayList<Wallpaper> favList = new ArrayList<>();

        try {
            openConn();
            // Ordering by _id descending puts the most recently added favorite at index 0; for
            // example, rows with ids 1 and 3 come back as 3, then 1.
            Cursor c = database.rawQuery("select * from " + MySQLiteOpenHelper.TABLE_FAVORITE + " order by _id desc", new String[]{});
            while (c.moveToNext()) {
                favList.add(new Wallpaper(c.getInt(0), c.getString(1), c.getString(2)));
            }
            c.close();
        } catch (SQLiteException ex) {
            Log.v("walltag", ex.toString());
        } finally {
            if (database != null) {
                closeConn();
            }
        }
        return favList;
    }

    /**
     * Returns the _id of the first row whose URL equals fileurl, or 0 when none matches.
     * Autoincrement ids start at 1, so 0 never clashes with a real row and can be read as "not a
     * favorite".
     */
    public int isFavorite(String fileurl) {
        int id = 0;

        try {
            openConn();
            Cursor c = database.rawQuery("select * from " + MySQLiteOpenHelper.TABLE_FAVORITE + " where " + MySQLiteOpenHelper.COl_FILE_URL + "=?", new String[]{fileurl});
            if (c.moveToNext()) {
                id = c.getInt(0);
            }
            c.close();
        } catch (SQLiteException ex) {
            Log.v("walltag", ex.toString());
        } finally {
            if (database != null) {
                closeConn();
            }
        }
        return id;
    }

    public void deleteFavorite(int id) {
        // The id is an int, so it is concatenated straight into the SQL. Deleting an id that has
        // no row changes nothing and raises no error.
        String sql = "delete  from " + MySQLiteOpenHelper.TABLE_FAVORITE + " where " + MySQLiteOpenHelper.COL_ID + "=" + id;
        try {
            openConn();
            database.execSQL(sql);
        } catch (SQLiteException ex) {
            Log.v("walltag", ex.toString());
        } finally {
            if (database != null) {
                closeConn();
            }
        }

    }

}
