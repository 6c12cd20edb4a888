// Stand-in for LitePal, which is not served here: the SQLite database behind DataSupport, mapping each model class to its own table.
package org.litepal.crud;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * One database for the process, opened on first use with the application context. A table is
 * created the first time its class is used, and gains a column for each field added to the class
 * later.
 */
final class TableStore {
    /**
     * The database name and version 1 are fixed in this stub, where LitePal reads the database
     * name and version from its litepal.xml configuration.
     */
    private static final String DATABASE_NAME = "litepal.db";
    private static final String ID = "id";

    private static TableStore instance;

    private final SQLiteOpenHelper helper;
    private final Map<Class<?>, Table> tables = new HashMap<>();

    static synchronized TableStore get() {
        if (instance == null) {
            instance = new TableStore(applicationContext());
        }
        return instance;
    }

    private TableStore(Context context) {
        helper = new SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // tables are created per model class on first use
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** The running application, as the process's ActivityThread knows it. */
    private static Context applicationContext() {
        try {
            // This stub finds the application context itself through ActivityThread by reflection,
            // so nothing has to be set up first, unlike LitePal, which has to be given a context
            // through LitePal.initialize or LitePalApplication before any model is used.
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app instanceof Application) {
                return (Application) app;
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("LitePal: no application context", e);
        }
        throw new IllegalStateException("LitePal: no application is running");
    }

    synchronized long save(DataSupport model, long rowId) {
        Table table = table(model.getClass());
        SQLiteDatabase db = helper.getWritableDatabase();
        if (rowId > 0) {
            StringBuilder sql = new StringBuilder("UPDATE ").append(quote(table.name)).append(" SET ");
            for (int i = 0; i < table.columns.size(); i++) {
                sql.append(i == 0 ? "" : ", ").append(quote(table.columns.get(i).name)).append(" = ?");
            }
            sql.append(" WHERE ").append(quote(ID)).append(" = ?");
            if (!table.columns.isEmpty()) {
                SQLiteStatement update = db.compileStatement(sql.toString());
                try {
                    int index = bindColumns(update, table, model);
                    update.bindLong(index, rowId);
                    if (update.executeUpdateDelete() > 0) {
                        return rowId;
                    }
                } finally {
                    update.close();
                }
            } else if (exists(db, table, rowId)) {
                return rowId;
            }
        }
        StringBuilder sql = new StringBuilder("INSERT INTO ").append(quote(table.name));
        if (table.columns.isEmpty()) {
            sql.append(" DEFAULT VALUES");
        } else {
            StringBuilder values = new StringBuilder();
            sql.append(" (");
            for (int i = 0; i < table.columns.size(); i++) {
                sql.append(i == 0 ? "" : ", ").append(quote(table.columns.get(i).name));
                values.append(i == 0 ? "?" : ", ?");
            }
            sql.append(") VALUES (").append(values).append(")");
        }
        SQLiteStatement insert = db.compileStatement(sql.toString());
        long id;
        try {
            bindColumns(insert, table, model);
            id = insert.executeInsert();
        } finally {
            insert.close();
        }
        if (id <= 0) {
            throw new android.database.SQLException("LitePal: insert into " + table.name + " failed");
        }
        table.setId(model, id);
        return id;
    }

    synchronized <T> List<T> findAll(Class<T> modelClass, long... ids) {
        Table table = table(modelClass);
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(quote(table.name));
        String[] args = null;
        if (ids != null && ids.length > 0) {
            args = new String[ids.length];
            sql.append(" WHERE ").append(quote(ID)).append(" IN (");
            for (int i = 0; i < ids.length; i++) {
                sql.append(i == 0 ? "?" : ", ?");
                args[i] = String.valueOf(ids[i]);
            }
            sql.append(")");
        }
        sql.append(" ORDER BY ").append(quote(ID));
        List<T> result = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().rawQuery(sql.toString(), args);
        try {
            int idIndex = cursor.getColumnIndexOrThrow(ID);
            while (cursor.moveToNext()) {
                T model = newInstance(modelClass);
                for (Column column : table.columns) {
                    int index = cursor.getColumnIndex(column.name);
                    if (index >= 0) {
                        column.read(cursor, index, model);
                    }
                }
                table.setId(model, cursor.getLong(idIndex));
                result.add(model);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        Table table = table(modelClass);
        String where = null;
        String[] args = null;
        if (conditions != null && conditions.length > 0) {
            where = conditions[0];
            args = new String[conditions.length - 1];
            System.arraycopy(conditions, 1, args, 0, args.length);
        }
        return helper.getWritableDatabase().delete(quote(table.name), where, args);
    }

    private boolean exists(SQLiteDatabase db, Table table, long rowId) {
        Cursor cursor = db.rawQuery("SELECT 1 FROM " + quote(table.name) + " WHERE " + quote(ID) + " = ?",
                new String[]{String.valueOf(rowId)});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /** Binds the model's column values from index 1 on; returns the next free index. */
    private static int bindColumns(SQLiteStatement statement, Table table, Object model) {
        int index = 1;
        for (Column column : table.columns) {
            column.bind(statement, index++, model);
        }
        return index;
    }

    /** The table of the class, created (or given its missing columns) on first use. */
    private Table table(Class<?> modelClass) {
        Table table = tables.get(modelClass);
        if (table != null) {
            return table;
        }
        // This stub creates a table lazily, the first time its class is used in the process, and
        // adds any missing field columns then, with no version change. LitePal instead creates the
        // tables of the classes mapped in litepal.xml and changes their structure when the version
        // there is raised.
        table = new Table(modelClass);
        SQLiteDatabase db = helper.getWritableDatabase();
        StringBuilder create = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table.name))
                .append(" (").append(quote(ID)).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Column column : table.columns) {
            create.append(", ").append(quote(column.name)).append(' ').append(column.sqlType);
        }
        db.execSQL(create.append(")").toString());
        Set<String> existing = new HashSet<>();
        Cursor info = db.rawQuery("PRAGMA table_info(" + quote(table.name) + ")", null);
        try {
            int nameIndex = info.getColumnIndexOrThrow("name");
            while (info.moveToNext()) {
                existing.add(info.getString(nameIndex).toLowerCase(Locale.ROOT));
            }
        } finally {
            info.close();
        }
        for (Column column : table.columns) {
            if (!existing.contains(column.name.toLowerCase(Locale.ROOT))) {
                db.execSQL("ALTER TABLE " + quote(table.name) + " ADD COLUMN " + quote(column.name) + ' ' + column.sqlType);
            }
        }
        tables.put(modelClass, table);
        return table;
    }

    private static String quote(String identifier) {
        return '"' + identifier.replace("\"", "\"\"") + '"';
    }

    /**
     * A new object of the class to fill from a row: made with its constructor of fewest parameters,
     * which gets zero, false or "" for parameters of those types and null for the others.
     */
    private static <T> T newInstance(Class<T> modelClass) {
        Constructor<?> best = null;
        for (Constructor<?> constructor : modelClass.getDeclaredConstructors()) {
            if (constructor.isSynthetic()) {
                continue;
            }
            if (best == null || constructor.getParameterTypes().length < best.getParameterTypes().length) {
                best = constructor;
            }
        }
        if (best == null) {
            throw new IllegalStateException("LitePal: " + modelClass.getName() + " has no constructor");
        }
        Class<?>[] types = best.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            args[i] = defaultValue(types[i]);
        }
        try {
            best.setAccessible(true);
            return modelClass.cast(best.newInstance(args));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("LitePal: cannot create " + modelClass.getName(), e);
        }
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class || type == Boolean.class) return Boolean.FALSE;
        if (type == int.class || type == Integer.class) return 0;
        if (type == long.class || type == Long.class) return 0L;
        if (type == short.class || type == Short.class) return (short) 0;
        if (type == byte.class || type == Byte.class) return (byte) 0;
        if (type == float.class || type == Float.class) return 0f;
        if (type == double.class || type == Double.class) return 0d;
        if (type == char.class || type == Character.class) return ' ';
        if (type == String.class) return "";
        return null;
    }

    /** The columns of a model class: its storable fields and those of its superclasses below DataSupport. */
    private static final class Table {
        final String name;
        final List<Column> columns = new ArrayList<>();
        /** The model's own id field, if it has one. */
        Field idField;

        Table(Class<?> modelClass) {
            name = modelClass.getSimpleName();
            Set<String> seen = new HashSet<>();
            seen.add(ID);
            List<Class<?>> hierarchy = new ArrayList<>();
            for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
                hierarchy.add(c);
            }
            Collections.reverse(hierarchy);
            for (Class<?> c : hierarchy) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                        continue;
                    }
                    Class<?> type = field.getType();
                    if (ID.equalsIgnoreCase(field.getName())) {
                        if (idField == null && (type == int.class || type == long.class || type == Integer.class || type == Long.class)) {
                            field.setAccessible(true);
                            idField = field;
                        }
                        continue;
                    }
                    String sqlType = Column.sqlType(type);
                    if (sqlType == null || !seen.add(field.getName().toLowerCase(Locale.ROOT))) {
                        continue;
                    }
                    field.setAccessible(true);
                    columns.add(new Column(field, sqlType));
                }
            }
        }

        void setId(Object model, long id) {
            if (model instanceof DataSupport) {
                ((DataSupport) model).setBaseObjId(id);
            }
            if (idField != null) {
                try {
                    Class<?> type = idField.getType();
                    idField.set(model, type == int.class || type == Integer.class ? (Object) (int) id : (Object) id);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** One stored field. */
    private static final class Column {
        final Field field;
        final String name;
        final String sqlType;

        Column(Field field, String sqlType) {
            this.field = field;
            this.name = field.getName();
            this.sqlType = sqlType;
        }

        static String sqlType(Class<?> type) {
            if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                    || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                    || type == boolean.class || type == Boolean.class || type == Date.class) {
                return "INTEGER";
            }
            if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
                return "REAL";
            }
            if (type == String.class || type == char.class || type == Character.class) {
                return "TEXT";
            }
            if (type == byte[].class) {
                return "BLOB";
            }
            return null;
        }

        void bind(SQLiteStatement statement, int index, Object model) {
            Object value;
            try {
                value = field.get(model);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (value == null) {
                statement.bindNull(index);
            } else if (value instanceof Boolean) {
                statement.bindLong(index, (Boolean) value ? 1 : 0);
            } else if (value instanceof Float || value instanceof Double) {
                statement.bindDouble(index, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                statement.bindLong(index, ((Number) value).longValue());
            } else if (value instanceof Date) {
                statement.bindLong(index, ((Date) value).getTime());
            } else if (value instanceof byte[]) {
                statement.bindBlob(index, (byte[]) value);
            } else {
                statement.bindString(index, value.toString());
            }
        }

        void read(Cursor cursor, int index, Object model) {
            Class<?> type = field.getType();
            Object value;
            if (cursor.isNull(index)) {
                if (type.isPrimitive()) {
                    return;
                }
                value = null;
            } else if (type == int.class || type == Integer.class) {
                value = cursor.getInt(index);
            } else if (type == long.class || type == Long.class) {
                value = cursor.getLong(index);
            } else if (type == short.class || type == Short.class) {
                value = cursor.getShort(index);
            } else if (type == byte.class || type == Byte.class) {
                value = (byte) cursor.getInt(index);
            } else if (type == boolean.class || type == Boolean.class) {
                value = cursor.getInt(index) != 0;
            } else if (type == float.class || type == Float.class) {
                value = cursor.getFloat(index);
            } else if (type == double.class || type == Double.class) {
                value = cursor.getDouble(index);
            } else if (type == Date.class) {
                value = new Date(cursor.getLong(index));
            } else if (type == byte[].class) {
                value = cursor.getBlob(index);
            } else if (type == char.class || type == Character.class) {
                String text = cursor.getString(index);
                if (text.isEmpty()) {
                    return;
                }
                value = text.charAt(0);
            } else {
                value = cursor.getString(index);
            }
            try {
                field.set(model, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
