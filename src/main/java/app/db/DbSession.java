/*
 * Builds a greenDAO session that holds one DAO for TaskRecord rows. It copies the DbBeanDao config
 * from the given map and attaches an identity scope chosen from the requested type. It then
 * creates DbBeanDao on that copy and registers it, so session-level calls on TaskRecord objects
 * reach it.
 */
package app.db;

import com.video.videobrowser.dao.DbBeanDao;

import app.task.model.TaskRecord;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeLong;
import org.greenrobot.greendao.identityscope.IdentityScopeObject;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DbSession extends AbstractDaoSession {
    public final DaoConfig daoConfig;

    public final DbBeanDao dbBeanDao;

    public DbSession(Database db, IdentityScopeType identityScopeType, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The map must hold an entry for DbBeanDao.class. The copy takes the scope set below, so
        // the caller's config is left as it was.
        DaoConfig sourceConfig = daoConfigMap.get(DbBeanDao.class);
        this.daoConfig = new DaoConfig(sourceConfig);
        // Session picks the scope kind from daoConfig.keyIsNumeric, None leaves it null, and any other type
        // throws.
        if (identityScopeType == IdentityScopeType.Session) {
            if (this.daoConfig.keyIsNumeric) {
                this.daoConfig.setIdentityScope(new IdentityScopeLong<>());
            } else {
                this.daoConfig.setIdentityScope(new IdentityScopeObject<>());
            }
        } else if (identityScopeType != IdentityScopeType.None) {
            throw new IllegalArgumentException("Unsupported type: " + identityScopeType);
        } else {
            this.daoConfig.setIdentityScope(null);
        }

        // With the Session scope, entities loaded by key are cached, so repeated loads of one key
        // give the same object.
        this.dbBeanDao = new DbBeanDao(this.daoConfig, this);

        registerDao(TaskRecord.class, this.dbBeanDao);
    }
}
