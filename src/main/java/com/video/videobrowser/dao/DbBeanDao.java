/*
 * greenDAO mapping between TaskRecord objects and rows of the DB_BEAN table, keyed by a nullable
 * Long in the "_id" column. Reads turn the cursor columns from offset+0 to offset+4 into fields or
 * constructor arguments, with SQL NULL becoming Java null. Writes bind the same five columns in
 * order. After an insert, the new row id is written back into the entity, which lets getKey and
 * hasKey treat the entity as stored.
 */
package com.video.videobrowser.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.DbSession;
import app.task.model.TaskRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DB_BEAN".
*/
public class DbBeanDao extends AbstractDao<TaskRecord, Long> {

    public static final String TABLENAME = "DB_BEAN";

    /**
     * Properties of entity TaskRecord.
*/
    public static class Properties {
        /**
         * Ordinals 0 to 4 match the cursor offsets read in readEntity, so reorder both together. "_id" is
         * the key column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Img = new Property(1, String.class, "img", false, "IMG");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Size = new Property(3, String.class, "size", false, "SIZE");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
    }


    /**
     * The session is handed to AbstractDao; this class keeps no state of its own.
     */
    public DbBeanDao(DaoConfig config, DbSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the row, so with an offset of 3 the
        // key is read from column 3.
        return cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
    }

    @Override
    public TaskRecord readEntity(Cursor cursor, int offset) {
        // Builds a new entity; the overload below fills an existing one from the same offsets
        // instead.
        TaskRecord entity = new TaskRecord(
            cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // img
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // size
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // url
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TaskRecord entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.path = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.name = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.cover = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.size = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
    }

    /**
     * Binds the columns in readEntity's order, starting at index 1. A null field stays unbound,
     * which stores NULL.
     */
    @Override
    public void bindValues(DatabaseStatement stmt, TaskRecord entity) {
        // greenDAO reuses prepared statements, so old bindings are cleared first; otherwise a null
        // field would keep the previous row's value.
        stmt.clearBindings();
        String[] values = {entity.path, entity.name, entity.cover, entity.size};
        if (entity.id != null) {
            // With a null id, column 1 stays unbound and is written as NULL, and
            // updateKeyAfterInsert then stores the row id that the insert returns.
            stmt.bindLong(1, entity.id);
        }
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                // Array index i goes to column i + 2, so path binds at column 2 and size at column
                // 5.
                stmt.bindString(i + 2, values[i]);
            }
        }
    }

    @Override
    public void bindValues(SQLiteStatement stmt, TaskRecord entity) {
        // Wraps the platform statement so that both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long updateKeyAfterInsert(TaskRecord entity, long rowId) {
        // Writing rowId back makes hasKey true and lets later updates and deletes find this row.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(TaskRecord entity) {
        // Returns null for a null entity as well as for an unsaved one.
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(TaskRecord entity) {
        return entity.id != null;
    }

    @Override
    public boolean isEntityUpdateable() {
        // Tells AbstractDao that entities of this type may be updated in place.
        return true;
    }
}
