/*
 * Creates and seeds the SQLite database that stores stream URLs, and exposes one process-wide
 * helper for it. When the database is first created it gets one table, built from the StreamUrl
 * mapping that GenericDao provides, plus six preset rows. The helper itself is built lazily, on
 * the first getInstance call, using the application context.
 */
package com.galdetra.library.components.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.garvidex.GenericDao;
import com.garvidex.SQLiteInterlockHelper;
import com.galdetra.library.VideoAppApplication;
import com.galdetra.library.components.database.dbentity.StreamUrl;

public class Go4dDatabaseHelper extends SQLiteInterlockHelper {

    private static final String DATABASE_NAME = "go4d_video";
    /**
     * Version passed to the parent: onCreate runs only when no database file exists yet, and a
     * higher value here would send an existing file through onUpgrade instead.
     */
    private static final int DATABASE_VERSION = 1;

    protected Go4dDatabaseHelper(Context context, String name) {
        super(context, name, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table must exist before the inserts below. Each row is converted to ContentValues by
        // the same DAO, so the column names match the schema it just created.
        db.execSQL(GenericDao.getGenericDaoInstance(StreamUrl.class).createTableQuery());
        db.insert(GenericDao.getGenericDaoInstance(StreamUrl.class).getTableName(), null,
                GenericDao.getGenericDaoInstance(StreamUrl.class).toCv(new StreamUrl("rtsp://live.chosun.gscdn.com/live/_definst_/tvchosun3.stream")));
        db.insert(GenericDao.getGenericDaoInstance(StreamUrl.class).getTableName(), null,
                GenericDao.getGenericDaoInstance(StreamUrl.class).toCv(new StreamUrl("http://public.infozen.cshls.lldns.net/infozen/public/public.m3u8")));
        db.insert(GenericDao.getGenericDaoInstance(StreamUrl.class).getTableName(), null,
                GenericDao.getGenericDaoInstance(StreamUrl.class).toCv(new StreamUrl("rtmp://dvip.smhcdn.com/11094/0_s5xwn99o_0_yxrmjce3_2.mp4")));
        db.insert(GenericDao.getGenericDaoInstance(StreamUrl.class).getTableName(), null,
                GenericDao.getGenericDaoInstance(StreamUrl.class).toCv(new StreamUrl("rtmp://dvip.smhcdn.com/11094/0_gfmwasx7_0_aqqyg7qp_2.mp4")));
        db.insert(GenericDao.getGenericDaoInstance(StreamUrl.class).getTableName(), null,
                GenericDao.getGenericDaoInstance(StreamUrl.class).toCv(new StreamUrl("rtmp://dvip.smhcdn.com/11094/0_gfmwasx7_0_et9icr0r_2.mp4")));
        db.insert(GenericDao.getGenericDaoInstance(StreamUrl.class).getTableName(), null,
                GenericDao.getGenericDaoInstance(StreamUrl.class).toCv(new StreamUrl("rtmp://dvip.smhcdn.com/11094/0_fww0fiq6_0_u04x5g5n_2.mp4")));

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The instance is built in the holder below, so the application object must already exist when
     * this is first called.
     */
    public static Go4dDatabaseHelper getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        public static final Go4dDatabaseHelper instance = new Go4dDatabaseHelper(VideoAppApplication.getInstance(), DATABASE_NAME);
    }
}
