package com.garvidex;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Common base of the library's database helpers; subclasses supply onCreate and onUpgrade.
 */
public abstract class SQLiteInterlockHelper extends SQLiteOpenHelper {

    public SQLiteInterlockHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
}
