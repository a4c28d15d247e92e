package com.video.videobrowser.dao;

import android.database.Cursor;

import app.db.DbSession;
import app.task.model.TaskRecord;

import g.a.b.a_2;
import g.a.b.e_2;

/**
 * DAO for table "DB_BEAN".
*/
public class DbBeanDao extends a_2 {

    public static final String TABLENAME = "DB_BEAN";

    /**
     * Properties of entity TaskRecord.
*/
    public static class Properties {
        /**
         * Ordinals 0 to 4 match the cursor offsets read in g, so reorder both together. "_id" is
         * the key column.
         */
        public final static e_2 Id = new e_2(0, Long.class, "id", true, "_id");
        public final static e_2 Img = new e_2(1, String.class, "img", false, "IMG");
        public final static e_2 Name = new e_2(2, String.class, "name", false, "NAME");
        public final static e_2 Size = new e_2(3, String.class, "size", false, "SIZE");
        public final static e_2 Url = new e_2(4, String.class, "url", false, "URL");
    }


    public DbBeanDao(g.a.b.h.a_2 config, DbSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public Object h(Cursor cursor, int offset) {
        // Reads only the key column, and a null column gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
    }

    @Override
    public Object g(Cursor cursor, int offset) {
        // Reads columns offset+0 to offset+4 in Properties order. Null columns stay null instead
        // of becoming 0 or an empty string.
        TaskRecord entity = new TaskRecord(
            cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // img
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // size
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // url
        );
        return entity;
    }

}
