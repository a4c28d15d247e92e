package app.db;

import android.content.Context;
import android.util.Log;

public class UpgradingDbHelper extends BaseDbHelper {
    
    public UpgradingDbHelper(Context context, String name) {
        super(context, name);
    }
    
    /**
     * Drops DB_BEAN and recreates it through z, so every stored record is lost. The versions
     * appear only in the log.
     */
    @Override
    public void A(g.a.b.f.a_2 db, int oldVersion, int newVersion) {
        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
        db.d("DROP TABLE " + "IF EXISTS " + "\"DB_BEAN\"");
        z(db);
    }
}
