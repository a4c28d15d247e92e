package app.db;

import android.database.sqlite.SQLiteDatabase;

import com.video.videobrowser.app.VideoApplaction;
import com.video.videobrowser.dao.DbBeanDao;

import g.a.b.f.f_2;

import java.util.HashMap;
import java.util.Map;

public class DbManager {
    /**
     * Created lazily by getInstance and then reused.
     */
    public static DbManager instance = null;
    public final DbBeanDao dbBeanDao;

    public DbManager() {
        // Needs VideoApplaction.instance to be set before the first call.
        SQLiteDatabase writableDatabase = new UpgradingDbHelper(VideoApplaction.instance, "info.db").getWritableDatabase();
        f_2 godatabase = new f_2(writableDatabase);
        Map<Class<? extends g.a.b.a_2<?, ?>>, g.a.b.h.a_2> daoCOnfigMap = new HashMap<>();
        daoCOnfigMap.put(DbBeanDao.class, new g.a.b.h.a_2(godatabase, DbBeanDao.class));
        dbBeanDao = new DbSession(godatabase, g.a.b.g.d_2.Session, daoCOnfigMap).dbBeanDao;
    }

    public static DbManager getInstance() {
        // Creation is serialised on DbManager.class. The second check stops a thread that waited
        // from building another manager.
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
