package com.galdetra.library;

import android.app.Application;

import com.garvidex.GenericDao;
import com.galdetra.library.components.database.Go4dDatabaseHelper;

/**
 * The library's application: keeps the running instance for code that has no context at hand and
 * connects the data access objects to the library's database.
 */
public class VideoAppApplication extends Application {

    private static VideoAppApplication instance;

    public static VideoAppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        GenericDao.setDatabaseHelper(Go4dDatabaseHelper.getInstance());
    }
}
