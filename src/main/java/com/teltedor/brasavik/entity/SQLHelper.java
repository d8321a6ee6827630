/*
 * Holds the database file name and the SQL text for the search_history table as compile-time
 * string constants.
 */
package com.teltedor.brasavik.entity;

public class SQLHelper {

    public static final String FILE_NAME = "brasavik.db";

    public class SearchHistory {

        public static final String TABLE_NAME = "search_history";
        public static final String ID = "id";
        public static final String KEYWORD = "keyword";
        public static final String TIME = "time";

        /**
         * Expands to "create table if not exists search_history(id integer primary key
         * autoincrement,keyword text not null,time text not null);", and rerunning it on an
         * existing table changes nothing.
         */
        public static final String CREATE = "create table if not exists " +
                TABLE_NAME + "(" +
                ID + " integer primary key autoincrement," +
                KEYWORD + " text not null," +
                TIME + " text not null);";

        /**
         * DELETE removes the table itself, while CLEAR removes only its rows.
         */
        public static final String DELETE = "drop table " + TABLE_NAME;

        public static final String CLEAR = "delete from " + TABLE_NAME;
    }
}
