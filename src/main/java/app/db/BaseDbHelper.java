/*
 * Creates the DB_BEAN table for a greenDAO database at schema version 1, and UpgradingDbHelper
 * adds the upgrade step.
 */
package app.db;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

public abstract class BaseDbHelper extends DatabaseOpenHelper {

    public BaseDbHelper(Context context, String name) {
        // Schema version 1, matching the version logged in onCreate.
        super(context, name, 1);
    }

    @Override
    public void onCreate(Database db) {
        Log.i("greenDAO", "Creating tables for schema version 1");
        // Runs when the database is first created and again after an upgrade drops the table. _id
        // is the integer primary key, and the other four columns are text.
        db.execSQL("CREATE TABLE " + "" + "\"DB_BEAN\" (\"_id\" INTEGER PRIMARY KEY ,\"IMG\" TEXT,\"NAME\" TEXT,\"SIZE\" TEXT,\"URL\" TEXT);");
    }
}
