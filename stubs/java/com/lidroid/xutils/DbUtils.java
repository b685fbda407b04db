/* Stand-in for xUtils 2 (com.lidroid.xutils), written from the app's calls, not from the library. */
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Finder;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A small ORM over android.database.sqlite: one instance per database file. Beans map to tables
 * through the annotations in db.annotation; values go through getters and setters where they exist.
 */
public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private static final Map<String, DbUtils> INSTANCES = new HashMap<>();
    private static final Map<Class<?>, Entity> ENTITIES = new HashMap<>();
    private static final List<Class<?>> COLUMN_TYPES = Arrays.<Class<?>>asList(String.class,
            int.class, Integer.class, long.class, Long.class, boolean.class, Boolean.class,
            float.class, Float.class, double.class, Double.class);

    private final SQLiteDatabase db;
    private boolean allowTransaction;
    private boolean debug;

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * With a null listener this stub only stores the new version and keeps the existing tables.
     * xUtils 2 instead drops every table when the stored version is not 0 and differs from the new
     * one.
     */
    public static DbUtils create(Context context, String dbName, int version, DbUpgradeListener listener) {
        DbUtils utils = open(context.getDatabasePath(dbName));
        synchronized (utils) {
            int oldVersion = utils.db.getVersion();
            if (oldVersion != version) {
                if (oldVersion != 0 && listener != null) {
                    listener.onUpgrade(utils, oldVersion, version);
                }
                utils.db.setVersion(version);
            }
        }
        return utils;
    }

    public static DbUtils create(Context context, String dir, String dbName) {
        return open(new File(dir, dbName));
    }

    /**
     * One instance per absolute file path, so every create call for the same file shares one
     * connection and one allowTransaction and debug setting.
     */
    private static synchronized DbUtils open(File file) {
        DbUtils utils = INSTANCES.get(file.getAbsolutePath());
        if (utils == null) {
            file.getParentFile().mkdirs();
            utils = new DbUtils(SQLiteDatabase.openOrCreateDatabase(file, null));
            INSTANCES.put(file.getAbsolutePath(), utils);
        }
        return utils;
    }

    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public SQLiteDatabase getDatabase() {
        return db;
    }

    // ---------------------------------------------------------------- tables

    public void createTableIfNotExist(Class<?> type) throws DbException {
        Entity e = entity(type);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(e.table).append("\" (");
        for (int i = 0; i < e.columns.size(); i++) {
            Col c = e.columns.get(i);
            Class<?> t = c.field.getType();
            sql.append(i == 0 ? "\"" : ", \"").append(c.name).append("\" ").append(t == String.class ? "TEXT"
                    : t == float.class || t == Float.class || t == double.class || t == Double.class ? "REAL" : "INTEGER");
            if (c == e.id) {
                sql.append(e.autoId ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
            if (c.field.isAnnotationPresent(NotNull.class)) {
                sql.append(" NOT NULL");
            }
        }
        execute(sql.append(')').toString(), new ArrayList<>());
    }

    /** Drops every table of this database. */
    public void dropDb() throws DbException {
        List<String> tables = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
                + " AND name NOT LIKE 'sqlite_%' AND name <> 'android_metadata'", null);
        try {
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        for (String table : tables) {
            execute("DROP TABLE IF EXISTS \"" + table + "\"", new ArrayList<>());
        }
    }

    // ---------------------------------------------------------------- finds

    /** Raw, as callers both assign it to a typed list and cast it to one. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public List findAll(Selector selector) throws DbException {
        Class<?> type = selector.getEntityType();
        Entity e = entity(type);
        List<Object> list = new ArrayList<>();
        // A missing table gives an empty list here. xUtils 2 returns null in that case.
        if (!tableExists(e.table)) {
            return list;
        }
        Cursor cursor = query(selector.toSqlInfo(e.table));
        try {
            while (cursor.moveToNext()) {
                Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                Object entity = constructor.newInstance();
                for (Col c : e.columns) {
                    int index = cursor.getColumnIndex(c.name);
                    if (index >= 0 && !cursor.isNull(index)) {
                        c.set(entity, read(cursor, index, c.field.getType()));
                    }
                }
                for (Field f : e.finders) {
                    fill(entity, f, cursor);
                }
                list.add(entity);
            }
        } catch (Exception ex) {
            throw ex instanceof DbException ? (DbException) ex : new DbException(ex);
        } finally {
            cursor.close();
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Class<T> type) throws DbException {
        return findAll(Selector.from(type));
    }

    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = findAll(selector.limit(1));
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> T findById(Class<T> type, Object id) throws DbException {
        return findFirst(Selector.from(type).where(entity(type).id.name, "=", id));
    }

    public List<DbModel> findDbModelAll(SqlInfo sqlInfo) throws DbException {
        List<DbModel> models = new ArrayList<>();
        Cursor cursor = query(sqlInfo);
        try {
            while (cursor.moveToNext()) {
                DbModel model = new DbModel();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    model.add(cursor.getColumnName(i), cursor.getString(i));
                }
                models.add(model);
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    public DbModel findDbModelFirst(SqlInfo sqlInfo) throws DbException {
        List<DbModel> models = findDbModelAll(sqlInfo);
        return models.isEmpty() ? null : models.get(0);
    }

    // ---------------------------------------------------------------- writes

    /** An auto-increment entity whose id is 0 is inserted and gets its new id; others replace. */
    public void saveOrUpdate(Object entity) throws DbException {
        write(entity, "INSERT OR REPLACE");
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        writeAll(entities, "INSERT OR REPLACE");
    }

    public void saveAll(List<?> entities) throws DbException {
        writeAll(entities, "INSERT");
    }

    public void replace(Object entity) throws DbException {
        write(entity, "INSERT OR REPLACE");
    }

    public void replaceAll(List<?> entities) throws DbException {
        writeAll(entities, "INSERT OR REPLACE");
    }

    public void update(Object entity) throws DbException {
        Entity e = entity(entity.getClass());
        update(entity, WhereBuilder.b(e.id.name, "=", e.id.get(entity)));
    }

    /** Writes the named columns (all but the id when none are named) to the rows that match. */
    public void update(Object entity, WhereBuilder whereBuilder, String... columns) throws DbException {
        Entity e = entity(entity.getClass());
        createTableIfNotExist(entity.getClass());
        StringBuilder sql = new StringBuilder("UPDATE \"").append(e.table).append("\" SET ");
        List<Object> args = new ArrayList<>();
        for (Col c : e.columns) {
            if (c != e.id && (columns.length == 0 || Arrays.asList(columns).contains(c.name))) {
                sql.append(args.isEmpty() ? "\"" : ", \"").append(c.name).append("\" = ?");
                args.add(value(entity, c));
            }
        }
        args.addAll(whereBuilder.getBindArgs());
        execute(sql.append(" WHERE ").append(whereBuilder).toString(), args);
    }

    public void delete(Object entity) throws DbException {
        Entity e = entity(entity.getClass());
        delete(entity.getClass(), WhereBuilder.b(e.id.name, "=", e.id.get(entity)));
    }

    public void delete(Class<?> type, WhereBuilder whereBuilder) throws DbException {
        createTableIfNotExist(type);
        String sql = "DELETE FROM \"" + entity(type).table + "\"";
        List<Object> args = new ArrayList<>();
        if (whereBuilder != null) {
            sql += " WHERE " + whereBuilder;
            args.addAll(whereBuilder.getBindArgs());
        }
        execute(sql, args);
    }

    public void deleteAll(Class<?> type) throws DbException {
        delete(type, null);
    }

    public void deleteById(Class<?> type, Object id) throws DbException {
        delete(type, WhereBuilder.b(entity(type).id.name, "=", id));
    }

    private void writeAll(List<?> entities, String verb) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        if (allowTransaction) {
            db.beginTransaction();
        }
        try {
            for (Object entity : entities) {
                write(entity, verb);
            }
            if (allowTransaction) {
                db.setTransactionSuccessful();
            }
        } finally {
            if (allowTransaction) {
                db.endTransaction();
            }
        }
    }

    private void write(Object entity, String verb) throws DbException {
        Entity e = entity(entity.getClass());
        createTableIfNotExist(entity.getClass());
        Object id = e.id == null ? null : e.id.get(entity);
        // An auto-increment id that is null or 0 is left out of the insert and then set from the
        // new row id, for example 0 becoming 1 for the first row.
        boolean newId = e.autoId && (id == null || ((Number) id).longValue() == 0);
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        List<Object> args = new ArrayList<>();
        for (Col c : e.columns) {
            if (!(newId && c == e.id)) {
                names.append(args.isEmpty() ? "\"" : ", \"").append(c.name).append('"');
                marks.append(args.isEmpty() ? "?" : ", ?");
                args.add(value(entity, c));
            }
        }
        String sql = verb + " INTO \"" + e.table + "\" (" + names + ") VALUES (" + marks + ")";
        long rowId = execute(sql, args);
        if (newId) {
            Class<?> t = e.id.field.getType();
            e.id.set(entity, t == int.class || t == Integer.class ? (Object) (int) rowId : (Object) rowId);
        }
    }

    // ---------------------------------------------------------------- SQL

    /** Runs a statement with bound arguments; gives the new row id of an insert. */
    private long execute(String sql, List<Object> args) throws DbException {
        log(sql);
        try {
            SQLiteStatement statement = db.compileStatement(sql);
            try {
                for (int i = 0; i < args.size(); i++) {
                    DatabaseUtils.bindObjectToProgram(statement, i + 1, args.get(i));
                }
                if (sql.startsWith("INSERT")) {
                    return statement.executeInsert();
                }
                statement.execute();
                return -1;
            } finally {
                statement.close();
            }
        } catch (Exception ex) {
            throw new DbException(ex);
        }
    }

    private Cursor query(SqlInfo sqlInfo) throws DbException {
        log(sqlInfo.getSql());
        try {
            return db.rawQuery(sqlInfo.getSql(), sqlInfo.getBindArgsAsStrings());
        } catch (Exception ex) {
            throw new DbException(ex);
        }
    }

    private void log(String sql) {
        if (debug) {
            Log.d("DbUtils", sql);
        }
    }

    private boolean tableExists(String table) throws DbException {
        return DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table}) > 0;
    }

    // ---------------------------------------------------------------- mapping

    /** A column's value to store: a null becomes the column's defaultValue, a boolean 1 or 0. */
    private static Object value(Object entity, Col c) throws DbException {
        Object value = c.get(entity);
        if (value == null && !c.defaultValue.isEmpty()) {
            value = c.defaultValue;
        }
        return value instanceof Boolean ? ((Boolean) value ? 1 : 0) : value;
    }

    private static Object read(Cursor cursor, int index, Class<?> t) {
        if (t == String.class) {
            return cursor.getString(index);
        } else if (t == int.class || t == Integer.class) {
            return cursor.getInt(index);
        } else if (t == long.class || t == Long.class) {
            return cursor.getLong(index);
        } else if (t == boolean.class || t == Boolean.class) {
            return cursor.getInt(index) == 1;
        } else if (t == float.class || t == Float.class) {
            return cursor.getFloat(index);
        }
        return cursor.getDouble(index);
    }

    /** Fills a @Finder field: the rows of its type whose targetColumn equals this row's valueColumn. */
    private void fill(Object entity, Field field, Cursor cursor) throws Exception {
        Finder finder = field.getAnnotation(Finder.class);
        int index = cursor.getColumnIndex(finder.valueColumn());
        if (index < 0 || cursor.isNull(index)) {
            return;
        }
        boolean many = List.class.isAssignableFrom(field.getType());
        Class<?> target = many ? (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0]
                : field.getType();
        List<?> rows = findAll(Selector.from(target).where(finder.targetColumn(), "=", cursor.getString(index)));
        Object value = many ? rows : rows.isEmpty() ? null : rows.get(0);
        Method setter = setter(entity.getClass(), field);
        if (setter != null) {
            setter.invoke(entity, value);
        } else {
            field.set(entity, value);
        }
    }

    private static synchronized Entity entity(Class<?> type) {
        Entity e = ENTITIES.get(type);
        if (e != null) {
            return e;
        }
        e = new Entity();
        Table table = type.getAnnotation(Table.class);
        e.table = table != null && !table.name().isEmpty() ? table.name() : type.getName().replace('.', '_');
        List<String> names = new ArrayList<>();
        for (Field f : type.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) || f.isAnnotationPresent(Transient.class)) {
                continue;
            }
            f.setAccessible(true);
            if (!COLUMN_TYPES.contains(f.getType())) {
                if (f.isAnnotationPresent(Finder.class)) {
                    e.finders.add(f);
                }
                continue;
            }
            Column column = f.getAnnotation(Column.class);
            String name = column != null && !column.column().isEmpty() ? column.column() : f.getName();
            if (names.contains(name)) {
                // When two fields name the same column, the first one declared keeps it.
                continue; // the first field that names a column holds it
            }
            names.add(name);
            Col c = new Col(type, f, name, column == null ? "" : column.defaultValue());
            e.columns.add(c);
            if (e.id == null && f.isAnnotationPresent(Id.class)) {
                e.id = c;
            }
        }
        for (Col c : e.columns) {
            if (e.id == null && (c.field.getName().equals("id") || c.field.getName().equals("_id"))) {
                e.id = c;
            }
        }
        if (e.id != null) {
            Class<?> t = e.id.field.getType();
            e.autoId = (t == int.class || t == Integer.class || t == long.class || t == Long.class)
                    && !e.id.field.isAnnotationPresent(NoAutoIncrement.class);
        }
        ENTITIES.put(type, e);
        return e;
    }

    private static Method setter(Class<?> type, Field f) {
        try {
            return type.getMethod("set" + capitalized(f.getName()), f.getType());
        } catch (NoSuchMethodException ex) {
            return null;
        }
    }

    private static String capitalized(String name) {
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    private static class Entity {
        String table;
        final List<Col> columns = new ArrayList<>();
        final List<Field> finders = new ArrayList<>();
        Col id;
        boolean autoId;
    }

    private static class Col {
        final Field field;
        final String name;
        final String defaultValue;
        final Method getter;
        final Method setter;

        Col(Class<?> type, Field field, String name, String defaultValue) {
            this.field = field;
            this.name = name;
            this.defaultValue = defaultValue;
            Class<?> t = field.getType();
            Method getter;
            try {
                getter = type.getMethod((t == boolean.class ? "is" : "get") + capitalized(field.getName()));
                if (getter.getReturnType() != t) {
                    getter = null;
                }
            } catch (NoSuchMethodException ex) {
                getter = null;
            }
            this.getter = getter;
            this.setter = setter(type, field);
        }

        Object get(Object entity) throws DbException {
            try {
                return getter != null ? getter.invoke(entity) : field.get(entity);
            } catch (Exception ex) {
                throw new DbException(ex);
            }
        }

        void set(Object entity, Object value) throws DbException {
            try {
                if (setter != null) {
                    setter.invoke(entity, value);
                } else {
                    field.set(entity, value);
                }
            } catch (Exception ex) {
                throw new DbException(ex);
            }
        }
    }
}
