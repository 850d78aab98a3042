/*
 * Maps one entity class onto one SQLite table by reflection. The constructor collects the class's
 * own non-static fields once. Their names serve as column names for createTableQuery, toCv, delete
 * and getAll, and their order sets the column order. DAOs are cached per class by
 * getGenericDaoInstance, and every database call goes through the static helper, so
 * setDatabaseHelper must run before save, delete or getAll. When the annotation asks for
 * autoincrement and names exactly one key field, SQLite fills that column on insert and save
 * copies the new row id back into the entity.
 */
package com.garvidex;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reflection based data access for one entity class: the table and its key come from the class's
 * DbMainAnnotation, the columns from its declared non-static fields (same names).
 */
public class GenericDao<T> {

    /**
     * One DAO per entity class, read and written only inside the synchronized
     * getGenericDaoInstance.
     */
    private static final Map<Class<?>, GenericDao<?>> INSTANCES = new HashMap<>();
    /**
     * Shared by all DAOs; while it is null, save, delete and getAll throw NullPointerException.
     */
    private static SQLiteOpenHelper databaseHelper;

    private final Class<T> cls;
    private final DbMainAnnotation annotation;
    /**
     * Filled from getDeclaredFields only, so inherited fields get no column.
     */
    private final List<Field> fields = new ArrayList<>();

    private GenericDao(Class<T> cls) {
        this.cls = cls;
        // The class must carry DbMainAnnotation: getAnnotation returns null otherwise, and every
        // method that reads the annotation then throws NullPointerException.
        this.annotation = cls.getAnnotation(DbMainAnnotation.class);
        for (Field field : cls.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                // Lets get and set reach private fields.
                field.setAccessible(true);
                fields.add(field);
            }
        }
    }

    /**
     * Synchronized because the DAOs are asked for both on the main thread and on TaskExecutor's
     * threads.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> GenericDao<T> getGenericDaoInstance(Class<T> cls) {
        GenericDao<T> dao = (GenericDao<T>) INSTANCES.get(cls);
        // The first request for a class builds the DAO and scans its fields; later requests reuse
        // it.
        if (dao == null) {
            dao = new GenericDao<>(cls);
            INSTANCES.put(cls, dao);
        }
        return dao;
    }

    /**
     * Called once at the program's start (VideoAppApplication.onCreate); every DAO uses this
     * helper's database.
     */
    public static void setDatabaseHelper(SQLiteOpenHelper helper) {
        databaseHelper = helper;
    }

    public String getTableName() {
        return annotation.tableName();
    }

    public String createTableQuery() {
        // Example: fields id (long) and title (String), key {"id"}, table videos. With
        // autoincrement this gives CREATE TABLE videos (id INTEGER PRIMARY KEY AUTOINCREMENT,
        // title TEXT); without it, CREATE TABLE videos (id INTEGER, title TEXT, PRIMARY KEY (id)).
        StringBuilder query = new StringBuilder("CREATE TABLE ").append(getTableName()).append(" (");
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            query.append(i > 0 ? ", " : "").append(field.getName()).append(' ')
                    .append(isAutoincrementKey(field) ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(field.getType()));
        }
        // The table-level key clause is skipped when the key column already carries PRIMARY KEY,
        // since a table may have only one; with no key fields there is no key clause at all.
        if (annotation.keyFields().length > 0 && !hasAutoincrementKey()) {
            query.append(", PRIMARY KEY (").append(String.join(", ", annotation.keyFields())).append(')');
        }
        return query.append(')').toString();
    }

    /**
     * The autoincrement key is left out so SQLite assigns it.
     */
    public ContentValues toCv(T entity) {
        ContentValues cv = new ContentValues();
        for (Field field : fields) {
            if (isAutoincrementKey(field)) {
                continue;
            }
            Object value = get(field, entity);
            if (value == null) {
                cv.putNull(field.getName());
            } else if (value instanceof String) {
                cv.put(field.getName(), (String) value);
            } else if (value instanceof Boolean) {
                // Booleans go in as 1 or 0, and read turns any non-zero value back into true.
                cv.put(field.getName(), (Boolean) value ? 1L : 0L);
            } else if (value instanceof Float || value instanceof Double) {
                cv.put(field.getName(), ((Number) value).doubleValue());
            } else {
                // Every other value must be a Number (int, short, byte, long or their boxes) and
                // is stored as a long; any other type throws ClassCastException.
                cv.put(field.getName(), ((Number) value).longValue());
            }
        }
        return cv;
    }

    public void save(T entity) {
        // insert returns the new row id, or -1 if the row was not inserted.
        long rowId = databaseHelper.getWritableDatabase().insert(getTableName(), null, toCv(entity));
        for (Field field : fields) {
            // An int key receives the row id narrowed to int; any other key type receives the long
            // as it is.
            if (isAutoincrementKey(field)) {
                // The row id SQLite assigned becomes the entity's key, so it can be deleted later.
                set(field, entity, field.getType() == int.class ? (Object) (int) rowId : (Object) rowId);
            }
        }
    }

    public void delete(T entity) {
        String[] keys = annotation.keyFields();
        String[] args = new String[keys.length];
        StringBuilder where = new StringBuilder();
        // Example: keys {"videoId", "userId"} give "videoId = ? AND userId = ?", with each field's
        // value as a string argument; a key that names no field throws IllegalArgumentException
        // from field.
        for (int i = 0; i < keys.length; i++) {
            where.append(i > 0 ? " AND " : "").append(keys[i]).append(" = ?");
            args[i] = String.valueOf(get(field(keys[i]), entity));
        }
        databaseHelper.getWritableDatabase().delete(getTableName(), where.toString(), args);
    }

    public List<T> getAll() {
        List<T> result = new ArrayList<>();
        // The cursor is closed by try-with-resources, also when a reflective call fails.
        try (Cursor cursor = databaseHelper.getWritableDatabase().query(getTableName(), null, null, null, null, null, null)) {
            Constructor<T> constructor = cls.getDeclaredConstructor();
            // Entities may keep their no-argument constructor private, for this class alone.
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T entity = constructor.newInstance();
                for (Field field : fields) {
                    set(field, entity, read(cursor, cursor.getColumnIndexOrThrow(field.getName()), field.getType()));
                }
                result.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            // Reflective failures, such as no no-argument constructor, surface unchecked.
            throw new RuntimeException(e);
        }
        return result;
    }

    /**
     * Only a single key field can be SQLite's autoincrement row id.
     */
    private boolean hasAutoincrementKey() {
        // With zero or several key fields the autoincrement flag is ignored.
        return annotation.autoincrement() && annotation.keyFields().length == 1;
    }

    private boolean isAutoincrementKey(Field field) {
        return hasAutoincrementKey() && annotation.keyFields()[0].equals(field.getName());
    }

    private Field field(String name) {
        for (Field field : fields) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("No field " + name + " in " + cls.getName());
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        // Primitive float and double map to REAL; every other non-String type, boolean included,
        // maps to INTEGER.
        return type == float.class || type == double.class ? "REAL" : "INTEGER";
    }

    /**
     * Mirrors toCv and sqlType: byte is read as an int and narrowed, boolean is true for any
     * non-zero value, and any type not listed is read as a double.
     */
    private static Object read(Cursor cursor, int column, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(column);
        } else if (type == long.class) {
            return cursor.getLong(column);
        } else if (type == int.class) {
            return cursor.getInt(column);
        } else if (type == short.class) {
            return cursor.getShort(column);
        } else if (type == byte.class) {
            return (byte) cursor.getInt(column);
        } else if (type == boolean.class) {
            return cursor.getInt(column) != 0;
        } else if (type == float.class) {
            return cursor.getFloat(column);
        }
        return cursor.getDouble(column);
    }

    private static Object get(Field field, Object entity) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void set(Field field, Object entity, Object value) {
        try {
            field.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
