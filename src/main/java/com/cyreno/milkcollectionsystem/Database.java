/*
 * Opens the SQLite database named "milk" at version 1 and, on first creation, makes two tables:
 * member_details for members and collection_details for collection records, which refer to a
 * member through m_id.
 */
package com.cyreno.milkcollectionsystem;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Database extends SQLiteOpenHelper {


    public Database(Context context) {
        super(context, "milk", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        String query="CREATE TABLE IF NOT EXISTS member_details(m_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "m_name VARCHAR(50))";
        db.execSQL(query);
        // Litres, fat, SNF, date and time are all stored as text. No foreign key is declared, so
        // the schema does not check a collection's m_id against member_details.
        db.execSQL("CREATE TABLE IF NOT EXISTS collection_details(c_id INTEGER PRIMARY KEY AUTOINCREMENT,"+
                "m_id INTEGER, c_name VARCHAR(50),c_date VARCHAR(100),c_time VARCHAR(100),c_type VARCHAR(100),c_litre VARCHAR(100),c_fat VARCHAR(10),c_snf VARCHAR(12))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
