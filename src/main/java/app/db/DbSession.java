package app.db;

import com.video.videobrowser.dao.DbBeanDao;

import app.task.model.TaskRecord;

import java.util.Map;

public class DbSession extends g.a.b.b_2 {
    public final g.a.b.h.a_2 daoConfig;

    public final DbBeanDao dbBeanDao;

    public DbSession(g.a.b.f.a_2 daoConfig, g.a.b.g.d_2 identityScopeType, Map<Class<? extends g.a.b.a_2<?, ?>>, g.a.b.h.a_2> daoConfigMap) {
        super(daoConfig);

        // A new config is built from the registered one, and only the new config receives the
        // identity scope below.
        g.a.b.h.a_2 sourceConfig = daoConfigMap.get(DbBeanDao.class);
        this.daoConfig = new g.a.b.h.a_2(sourceConfig);
        // Session picks the scope kind from daoConfig.i, None leaves it null, and any other type
        // throws.
        if (identityScopeType == g.a.b.g.d_2.Session) {
            if (this.daoConfig.i) {
                this.daoConfig.k = new g.a.b.g.b_2<>();
            } else {
                this.daoConfig.k = new g.a.b.g.c_2<>();
            }
        } else if (identityScopeType != g.a.b.g.d_2.None) {
            throw new IllegalArgumentException("Unsupported type: " + identityScopeType);
        } else {
            this.daoConfig.k = null;
        }

        this.dbBeanDao = new DbBeanDao(this.daoConfig, this);

        // Maps TaskRecord to this DAO in the inherited map.
        a.put(TaskRecord.class, this.dbBeanDao);
    }
}
