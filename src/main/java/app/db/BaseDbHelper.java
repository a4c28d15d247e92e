package app.db;

import android.content.Context;
import android.util.Log;

public abstract class BaseDbHelper extends g.a.b.f.b_2 {

    public BaseDbHelper(Context context, String name) {
        // Schema version 1, matching the version logged in z.
        super(context, name, 1);
    }

    @Override
    public void z(g.a.b.f.a_2 db) {
        Log.i("greenDAO", "Creating tables for schema version 1");
        // _id INTEGER PRIMARY KEY aliases the SQLite rowid, so a row inserted with a null id gets
        // one assigned.
        db.d("CREATE TABLE " + "" + "\"DB_BEAN\" (\"_id\" INTEGER PRIMARY KEY ,\"IMG\" TEXT,\"NAME\" TEXT,\"SIZE\" TEXT,\"URL\" TEXT);");
    }
}
