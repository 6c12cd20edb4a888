// Stand-in for LitePal (1.x/2.0 DataSupport API), which is not served here: model objects saved to, read from and deleted from one real SQLite table per class.
package org.litepal.crud;

import android.database.SQLException;

import java.util.List;

/**
 * Base class of the models that are stored in the local database. Each model class has its own
 * table, named after the class, with an auto-increment {@code id} column and one column per field
 * of a storable type (numbers, booleans, chars, String, java.util.Date, byte[]); static and
 * transient fields are not stored, nor are fields of other types. A field named {@code id} of type
 * int or long holds the row id.
 */
public class DataSupport {
    /** Row id of this object once it has been saved; 0 before. */
    private long baseObjId;

    /**
     * Inserts this object as a new row, or, once saved, updates its row with the current field
     * values. Returns false if the database refused the write.
     */
    public synchronized boolean save() {
        try {
            baseObjId = TableStore.get().save(this, baseObjId);
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    /**
     * All stored objects of the class in the order they were first saved, or, with ids given, only
     * the rows with those ids. A class never saved yields an empty list.
     */
    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        return TableStore.get().findAll(modelClass, ids);
    }

    /**
     * Deletes the rows of the class that match the conditions: {@code conditions[0]} is the where
     * clause with {@code ?} placeholders, the rest are its arguments; no conditions delete every
     * row. Returns the number of rows deleted.
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return TableStore.get().deleteAll(modelClass, conditions);
    }

    void setBaseObjId(long id) {
        baseObjId = id;
    }
}
