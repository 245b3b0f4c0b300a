/*
 * SQLite store of FcAlarm rows in one table. Each method opens the database, runs one statement or
 * query and closes it again, so no connection is held between calls. SQLite gives the rows their
 * ids, and they are read back sorted by id.
 */
package com.quabedor.fakecall;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the scheduled alarms, so that a fired call can remove its own and a reboot can set the
 * rest again.
 */
public class FcMyDatabase extends SQLiteOpenHelper {
    static final String TABLE = "alarms";

    public FcMyDatabase(Context context, SQLiteDatabase.CursorFactory factory) {
        // The file is alarms.db at schema version 1; onCreate runs only when that file does not
        // exist yet.
        super(context, "alarms.db", factory, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps the ids of deleted rows from being given out again, so an alarm's id
        // keeps pointing at its own row.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, "
                + "name TEXT, number TEXT, photo TEXT, time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }

    /**
     * Stores one alarm
     * @return The id given to the new row
     */
    public int addAlarm(FcAlarm alarm) {
        ContentValues values = new ContentValues();
        values.put("type", alarm.getType());
        values.put("name", alarm.getName());
        values.put("number", alarm.getNumber());
        values.put("photo", alarm.getPhoto());
        values.put("time", alarm.getTime());
        SQLiteDatabase db = getWritableDatabase();
        // insert returns the new rowid as a long, or -1 if the row could not be stored, and that
        // value is what the caller gets.
        int id = (int) db.insert(TABLE, null, values);
        db.close();
        return id;
    }

    /**
     * @return Every stored alarm in id order
     */
    public List<FcAlarm> getAllAlarms() {
        List<FcAlarm> alarms = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE,
                new String[]{"id", "type", "name", "number", "photo", "time"}, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            // The column indexes follow the order of the projection above: 0 is id, 5 is time.
            alarms.add(new FcAlarm(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getString(5)));
        }
        cursor.close();
        db.close();
        return alarms;
    }

    public void deleteAlarm(int id) {
        SQLiteDatabase db = getWritableDatabase();
        // An id that has no row deletes nothing and raises no error.
        db.delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
        db.close();
    }
}
