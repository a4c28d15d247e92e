package app.db;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.database.Database;

public class UpgradingDbHelper extends BaseDbHelper {
    
    public UpgradingDbHelper(Context context, String name) {
        super(context, name);
    }
    
    /**
     * Drops DB_BEAN and recreates it through onCreate, so every stored record is lost. The versions
     * appear only in the log.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
        db.execSQL("DROP TABLE " + "IF EXISTS " + "\"DB_BEAN\"");
        onCreate(db);
    }
}
