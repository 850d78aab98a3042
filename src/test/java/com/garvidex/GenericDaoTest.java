/*
 * Checks the data rules under the stream list: the SQL GenericDao derives for StreamUrl, how ids
 * are assigned and how rows are deleted by id. It also checks that TaskExecutor delivers a task's
 * result or error, and then its anyway call, to a Callback on the main looper. The ids helper
 * reads keys with raw SQL and bypasses the DAO, so DAO writes are checked independently of DAO
 * reads. Every row a test adds is deleted again, and the table is compared with its state before.
 */
package com.garvidex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.galdetra.Screens;
import com.galdetra.library.components.database.Go4dDatabaseHelper;
import com.galdetra.library.components.database.dbentity.StreamUrl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The data rules the stream list rests on. The program's database outlives a test (its helper is a
 * singleton), so checks are made against what it held before.
 */
@RunWith(RobolectricTestRunner.class)
public class GenericDaoTest {

    /**
     * With a null url it returns every id in ascending order; otherwise it returns the ids of rows
     * with that exact url. try-with-resources closes the cursor.
     */
    private static List<Long> ids(SQLiteDatabase db, String url) {
        List<Long> ids = new ArrayList<>();
        try (Cursor cursor = url == null ? db.rawQuery("SELECT id FROM stream_url ORDER BY id", null)
                : db.rawQuery("SELECT id FROM stream_url WHERE url = ?", new String[]{url})) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        }
        return ids;
    }

    @Test
    public void tableFromTheAnnotationAndRowsKeyedByAutoincrement() {
        GenericDao<StreamUrl> dao = GenericDao.getGenericDaoInstance(StreamUrl.class);
        assertEquals("CREATE TABLE stream_url (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT)", dao.createTableQuery());
        // A new database gets that table and the six seeded streams, keyed 1 to 6.
        SQLiteDatabase fresh = SQLiteDatabase.create(null);
        Go4dDatabaseHelper.getInstance().onCreate(fresh);
        assertEquals(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L), ids(fresh, null));
        fresh.close();

        SQLiteDatabase db = Go4dDatabaseHelper.getInstance().getReadableDatabase();
        // Needs at least one row, since its last element is taken as the largest key; the seeded
        // rows provide it.
        List<Long> before = ids(db, null);
        StreamUrl first = new StreamUrl("http://media.example.com/one.m3u8");
        dao.save(first);
        long firstId = ids(db, "http://media.example.com/one.m3u8").get(0);
        // The key is read back by URL rather than from the entity, so it is the row's real id.
        assertTrue(firstId > before.get(before.size() - 1));
        // The key save gave the entity is the one delete finds the row by.
        dao.delete(first);
        assertEquals(before, ids(db, null));

        dao.save(new StreamUrl("http://media.example.com/two.m3u8"));
        // AUTOINCREMENT never hands a deleted row's key out again.
        assertTrue(ids(db, "http://media.example.com/two.m3u8").get(0) > firstId);
        List<StreamUrl> all = dao.getAll();
        // The newest row is taken as the last element of getAll, which depends on getAll returning
        // rows in key order.
        StreamUrl readBack = all.get(all.size() - 1);
        assertEquals("http://media.example.com/two.m3u8", readBack.getUrl());
        dao.delete(readBack);
        assertEquals(before, ids(db, null));
    }

    @Test
    public void taskResultAndErrorReachTheCallbackOnTheCallersLooper() {
        // The list is synchronized because callbacks could run on a worker thread; thread() names
        // the thread each call actually ran on.
        List<String> calls = Collections.synchronizedList(new ArrayList<>());
        Callback<String, Exception> callback = new Callback<String, Exception>() {
            private String thread() {
                return Looper.myLooper() == Looper.getMainLooper() ? "main" : Thread.currentThread().getName();
            }

            @Override
            public void onComplete(String data) {
                calls.add(thread() + " complete " + data);
            }

            @Override
            public void onError(Exception exception) {
                calls.add(thread() + " error " + exception.getMessage());
            }

            @Override
            public void anyway() {
                calls.add(thread() + " anyway");
            }
        };
        TaskExecutor.getInstance().submitDataSourceTask(new TaskExecutor.TaskBase<String>(callback) {
            @Override
            protected String getResult() {
                return "rows";
            }
        });
        // A successful task produces two calls, complete and then anyway.
        Screens.waitUntil(() -> calls.size() == 2);
        TaskExecutor.getInstance().submitDataSourceTask(new TaskExecutor.TaskBase<String>(callback) {
            @Override
            protected String getResult() {
                throw new IllegalStateException("no database");
            }
        });
        Screens.waitUntil(() -> calls.size() == 4);
        // Every call ran on main; anyway follows both the result and the error, and the thrown
        // exception's message reaches onError.
        assertEquals(Arrays.asList("main complete rows", "main anyway", "main error no database", "main anyway"), calls);
    }
}
