/*
 * Stores search keywords with a time in one SQLite table, one row per keyword. All callers share
 * the single helper from getInstance. save looks the keyword up through findByKeyword, then
 * updates that row's time if it exists or inserts a new row otherwise, so repeating a search
 * refreshes its time instead of adding a duplicate. listAll returns rows newest first, and
 * clearAll deletes every row. onCreate defines the table, and onUpgrade drops and recreates it,
 * which discards the stored history.
 */
package com.teltedor.brasavik.network;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.teltedor.brasavik.entity.SearchHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索记录的数据库存储
 */
public class SearchHistoryDb extends SQLiteOpenHelper {

    /**
     * Created lazily and shared by every caller in the process.
     */
    private static SearchHistoryDb instance;


    private SearchHistoryDb(Context context) {
        // Fixed file name and schema version 1; raising the version triggers onUpgrade, which
        // wipes the table.
        this(context, "brasavik.db", 1);
    }

    private SearchHistoryDb(Context context, String name, int version) {
        this(context, name, null, version);
    }

    private SearchHistoryDb(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        this(context, name, factory, version, null);
    }

    private SearchHistoryDb(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    public static SearchHistoryDb getInstance(Context context) {
        if (instance == null) {
            // The second null test inside the lock stops two threads that both saw null from each
            // creating a helper.
            synchronized (SearchHistoryDb.class) {
                if (instance == null) {
                    // The application context is kept rather than the caller's, so the long-lived
                    // helper does not hold on to an activity.
                    instance = new SearchHistoryDb(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 存储搜索记录
     */
    public long save(SearchHistory searchHistory) {

        if (searchHistory == null) {
            // A null entry is reported as -1, the same value SQLiteDatabase.insert returns when it
            // fails.
            return -1;
        }

        SQLiteDatabase db = getWritableDatabase();

        // The lookup decides between update and insert; if "shoes" is already stored with id 7,
        // row 7 gets the new time.
        SearchHistory s = findByKeyword(searchHistory.getKeyword());

        ContentValues values = new ContentValues();

        values.put("keyword", searchHistory.getKeyword());
        values.put("time", searchHistory.getTime());

        long result;
        if (s == null) {
            result = db.insert("search_history", null, values);
        } else {
            // update returns the number of rows changed, 1 in that example, while insert returns
            // the new row id, so the result means different things in the two branches.
            result = db.update("search_history", values, "id=?", new String[]{String.valueOf(s.getId())});
        }

        return result;
    }

    /**
     * 查询指定关键字的搜索记录
     */
    public SearchHistory findByKeyword(String keyword) {
        SQLiteDatabase db = getReadableDatabase();
        SearchHistory searchHistory = null;

        String selection = "keyword =?";
        Cursor cursor = db.query("search_history", null, selection, new String[]{String.valueOf(keyword)}, null, null, null);

        if (cursor == null) {
            return null;
        }

        int idColNo = cursor.getColumnIndex("id");
        int keywordColNo = cursor.getColumnIndex("keyword");
        int timeColNo = cursor.getColumnIndex("time");

        List<SearchHistory> searchHistories = null;
        // The list is created only on the first row, so when nothing matches it stays null and the
        // method returns null; if several rows match, only the first from the cursor is returned.
        while (cursor.moveToNext()) {
            if (searchHistories == null) {
                searchHistories = new ArrayList<>();
            }
            int id = cursor.getInt(idColNo);
            String word = cursor.getString(keywordColNo);
            long time = cursor.getLong(timeColNo);

            SearchHistory s = new SearchHistory(id, word, time);
            searchHistories.add(s);
        }

        cursor.close();

        return searchHistories != null && searchHistories.size() > 0 ? searchHistories.get(0) : searchHistory;
    }

    /**
     * 查询所有存储的搜索记录
     */
    public List<SearchHistory> listAll() {

        SQLiteDatabase db = getReadableDatabase();
        // Sorted by the time column in descending order, so the latest searches come first.
        Cursor cursor = db.query("search_history", null, null, null, null, null, "time desc");

        if (cursor == null) {
            return null;
        }

        int idColNo = cursor.getColumnIndex("id");
        int keywordColNo = cursor.getColumnIndex("keyword");
        int timeColNo = cursor.getColumnIndex("time");

        List<SearchHistory> searchHistories = null;
        while (cursor.moveToNext()) {
            if (searchHistories == null) {
                searchHistories = new ArrayList<>();
            }
            int id = cursor.getInt(idColNo);
            String keyword = cursor.getString(keywordColNo);
            long time = cursor.getLong(timeColNo);

            SearchHistory s = new SearchHistory(id, keyword, time);
            searchHistories.add(s);
        }

        cursor.close();

        // Null, not an empty list, is returned when the table has no rows.
        return searchHistories;
    }

    /**
     * 清空搜索记录
     */
    public void clearAll() {

        SQLiteDatabase db = getWritableDatabase();

        String sql = "delete from search_history";
        db.execSQL(sql);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // autoincrement keeps the ids of deleted rows from being reused; keyword and time must
        // both be present.
        String sql = "create table if not exists search_history(" +
                "id integer primary key autoincrement," +
                "keyword text not null," +
                "time text not null);";

        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version increase drops and recreates the table, so an upgrade loses all stored
        // searches.
        if (newVersion > oldVersion) {
            String clearTable = "drop table search_history";
            db.execSQL(clearTable);

            String cres = "create table if not exists search_history(" +
                    "id integer primary key autoincrement," +
                    "keyword text not null," +
                    "time text not null);";

            db.execSQL(cres);
        }
    }
}
