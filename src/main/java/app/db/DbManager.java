/*
 * Lazily builds one shared access point to the greenDAO table of TaskRecord rows. The constructor
 * opens info.db through UpgradingDbHelper and wraps it for greenDAO. It then registers a single
 * DaoConfig and keeps only the DbBeanDao from the session it builds.
 */
package app.db;

import android.database.sqlite.SQLiteDatabase;

import com.video.videobrowser.app.VideoApplaction;
import com.video.videobrowser.dao.DbBeanDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.HashMap;
import java.util.Map;

public class DbManager {
    public static DbManager instance = null;
    public final DbBeanDao dbBeanDao;

    public DbManager() {
        // getWritableDatabase opens or creates the file and runs onCreate or onUpgrade as needed,
        // so the schema is ready before any DAO is built on it.
        SQLiteDatabase writableDatabase = new UpgradingDbHelper(VideoApplaction.instance, "info.db").getWritableDatabase();
        StandardDatabase database = new StandardDatabase(writableDatabase);
        Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap = new HashMap<>();
        daoConfigMap.put(DbBeanDao.class, new DaoConfig(database, DbBeanDao.class));
        dbBeanDao = new DbSession(database, IdentityScopeType.Session, daoConfigMap).dbBeanDao;
    }

    public static DbManager getInstance() {
        if (instance == null) {
            synchronized (DbManager.class) {
                if (instance == null) {
                    instance = new DbManager();
                }
            }
        }
        return instance;
    }
}
