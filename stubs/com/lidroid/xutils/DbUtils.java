// Stand-in for xUtils' DbUtils (com.lidroid.xutils), the local database of the view/HTTP/DB library,
// which is not served. It hands on to Android's SQLite: one table per class (@Table names it), one
// column per field marked @Column, the field marked @Id as primary key. Values go in as parameters;
// rows come back in the order they were saved.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {

    /** Told when a database is opened with another version than the one on disk. */
    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private static final String TAG = "DbUtils";
    private static final Map<String, DbUtils> OPEN = new HashMap<String, DbUtils>();

    private final SQLiteDatabase db;
    private final Set<String> tables = new HashSet<String>();
    private boolean allowTransaction;
    private boolean debug;

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    /** Opens (or creates) the database of that name in the app's database folder. */
    public static DbUtils create(Context app, String dbName, int version, DbUpgradeListener listener) {
        return create(app, null, dbName, version, listener);
    }

    /** Opens (or creates) the database of that name in dir; an empty dir means the app's folder. */
    public static synchronized DbUtils create(Context app, String dir, String dbName, int version, DbUpgradeListener listener) {
        File file = dir == null || dir.length() == 0 ? app.getDatabasePath(dbName) : new File(dir, dbName);
        String path = file.getAbsolutePath();
        DbUtils open = OPEN.get(path);
        if (open == null || !open.db.isOpen()) {
            file.getParentFile().mkdirs();
            open = new DbUtils(SQLiteDatabase.openOrCreateDatabase(file, null));
            OPEN.put(path, open);
        }
        int old = open.db.getVersion();
        // xUtils itself drops every table when the version changes on an existing database and no
        // upgrade listener is given; this stub keeps the tables and only stores the new version.
        if (old != version) {
            if (old != 0 && listener != null) {
                listener.onUpgrade(open, old, version);
            }
            open.db.setVersion(version);
        }
        return open;
    }

    /** Whether writes run in a transaction. */
    public void configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
    }

    /** Whether statements are logged. */
    public void configDebug(boolean debug) {
        this.debug = debug;
    }

    /** Drops every table. */
    public synchronized void dropDb() throws DbException {
        try {
            List<String> names = new ArrayList<String>();
            Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT IN ('android_metadata', 'sqlite_sequence')", null);
            try {
                while (c.moveToNext()) {
                    names.add(c.getString(0));
                }
            } finally {
                c.close();
            }
            for (String name : names) {
                exec("DROP TABLE IF EXISTS " + quote(name));
            }
            tables.clear();
        } catch (RuntimeException e) {
            throw new DbException("drop database", e);
        }
    }

    /** Saves the entity; a row with the same primary key is replaced. */
    public synchronized boolean saveOrUpdate(Object entity) throws DbException {
        try {
            ensureTable(entity.getClass());
            ContentValues values = new ContentValues();
            for (Field f : columns(entity.getClass())) {
                put(values, column(f), f.get(entity));
            }
            if (allowTransaction) {
                db.beginTransaction();
            }
            try {
                // A row with the same primary key is replaced (deleted and inserted again) rather
                // than updated in place as in xUtils, so it gets a new rowid and moves to the end
                // of findAll's order, unless the key is an INTEGER column, which SQLite uses as
                // the rowid itself.
                long row = db.insertWithOnConflict(table(entity.getClass()), null, values, SQLiteDatabase.CONFLICT_REPLACE);
                log("save into " + table(entity.getClass()));
                if (allowTransaction) {
                    db.setTransactionSuccessful();
                }
                return row != -1;
            } finally {
                if (allowTransaction) {
                    db.endTransaction();
                }
            }
        } catch (IllegalAccessException e) {
            throw new DbException("save " + entity, e);
        } catch (RuntimeException e) {
            throw new DbException("save " + entity, e);
        }
    }

    /** All rows of the selector's class (that match its condition), oldest first. */
    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        Class<?> type = selector.getType();
        List<T> result = new ArrayList<T>();
        try {
            // Where xUtils gives null for a class whose table does not exist yet, this stub
            // creates the table and returns an empty list.
            ensureTable(type);
            String where = null;
            String[] args = null;
            if (selector.getWhereColumn() != null) {
                checkColumn(type, selector.getWhereColumn());
                where = selector.getWhereSql();
                args = new String[]{String.valueOf(selector.getWhereValue())};
            }
            log("select from " + table(type));
            Cursor c = db.query(table(type), null, where, args, null, null, "rowid");
            try {
                List<Field> fields = columns(type);
                while (c.moveToNext()) {
                    @SuppressWarnings("unchecked")
                    T item = (T) newInstance(type);
                    for (Field f : fields) {
                        int index = c.getColumnIndex(column(f));
                        if (index >= 0 && !c.isNull(index)) {
                            read(c, index, f, item);
                        }
                    }
                    result.add(item);
                }
            } finally {
                c.close();
            }
            return result;
        } catch (Exception e) {
            throw new DbException("select " + type.getName(), e);
        }
    }

    /** Deletes the entity's row: by primary key, or by all its columns when the class has none. */
    public synchronized void delete(Object entity) throws DbException {
        try {
            Class<?> type = entity.getClass();
            ensureTable(type);
            StringBuilder where = new StringBuilder();
            List<String> args = new ArrayList<String>();
            for (Field f : columns(type)) {
                if (id(type) != null && !f.equals(id(type))) {
                    continue;
                }
                Object value = f.get(entity);
                if (where.length() > 0) {
                    where.append(" AND ");
                }
                if (value == null) {
                    where.append(quote(column(f))).append(" IS NULL");
                } else {
                    where.append(quote(column(f))).append(" = ?");
                    args.add(String.valueOf(value instanceof Boolean ? ((Boolean) value ? 1 : 0) : value));
                }
            }
            log("delete from " + table(type));
            db.delete(table(type), where.toString(), args.toArray(new String[0]));
        } catch (IllegalAccessException e) {
            throw new DbException("delete " + entity, e);
        } catch (RuntimeException e) {
            throw new DbException("delete " + entity, e);
        }
    }

    /** Deletes every row of the class. */
    public synchronized void deleteAll(Class<?> type) throws DbException {
        try {
            ensureTable(type);
            log("delete all from " + table(type));
            db.delete(table(type), null, null);
        } catch (RuntimeException e) {
            throw new DbException("delete all " + type.getName(), e);
        }
    }

    private void ensureTable(Class<?> type) {
        String table = table(type);
        if (tables.contains(table)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table)).append(" (");
        boolean first = true;
        for (Field f : columns(type)) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            sql.append(quote(column(f))).append(' ').append(sqlType(f.getType()));
            if (f.equals(id(type))) {
                sql.append(" PRIMARY KEY");
            }
        }
        sql.append(')');
        exec(sql.toString());
        tables.add(table);
    }

    private void exec(String sql) {
        log(sql);
        db.execSQL(sql);
    }

    private void log(String text) {
        if (debug) {
            Log.d(TAG, text);
        }
    }

    private static String table(Class<?> type) {
        Table t = type.getAnnotation(Table.class);
        return t != null ? t.name() : type.getSimpleName();
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Field f : type.getDeclaredFields()) {
            if (f.getAnnotation(Column.class) != null) {
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    private static Field id(Class<?> type) {
        for (Field f : columns(type)) {
            if (f.getAnnotation(Id.class) != null) {
                return f;
            }
        }
        return null;
    }

    private static String column(Field f) {
        return f.getAnnotation(Column.class).column();
    }

    private static void checkColumn(Class<?> type, String name) {
        for (Field f : columns(type)) {
            if (column(f).equals(name)) {
                return;
            }
        }
        throw new IllegalArgumentException("no column " + name + " in " + table(type));
    }

    private static String quote(String name) {
        return "\"" + name.replace("\"", "") + "\"";
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        return "TEXT";
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Float) {
            values.put(column, (Float) value);
        } else if (value instanceof Double) {
            values.put(column, (Double) value);
        } else {
            values.put(column, String.valueOf(value));
        }
    }

    private static void read(Cursor c, int index, Field f, Object item) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (t == int.class || t == Integer.class) {
            f.set(item, c.getInt(index));
        } else if (t == long.class || t == Long.class) {
            f.set(item, c.getLong(index));
        } else if (t == boolean.class || t == Boolean.class) {
            f.set(item, c.getInt(index) != 0);
        } else if (t == float.class || t == Float.class) {
            f.set(item, c.getFloat(index));
        } else if (t == double.class || t == Double.class) {
            f.set(item, c.getDouble(index));
        } else {
            f.set(item, c.getString(index));
        }
    }

    private static Object newInstance(Class<?> type) throws Exception {
        Constructor<?> ctor = type.getDeclaredConstructor();
        ctor.setAccessible(true);
        return ctor.newInstance();
    }
}
