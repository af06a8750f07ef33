package com.zenbenia.database.codetable;

import android.content.Context;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.database.DatabaseManager;
import com.zenbenia.database.codetable.cache.CodeTableCache;
import com.zenbenia.database.codetable.strategy.ICodeInfo;
import com.zenbenia.database.codetable.strategy.TCommodityCodeInfo;
import com.zenbenia.database.gen.TUpdateManagerDao;

import entity.CodeUpdateRequest;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The code tables kept in the database: records each table update in TUpdateManager and tells the
 * native side, through the update code, which tables are current.
 */
public class CodeTable {

    private static final CodeTable INSTANCE = new CodeTable();

    private final List<ICodeInfo> codeInfos = Collections.singletonList(new TCommodityCodeInfo());

    private CodeTableCache cache;

    private boolean isSaveCodeDataLocally = true;

    private CodeTable() {
    }

    public static CodeTable getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        cache = new CodeTableCache(context);
    }

    public boolean getIsSaveCodeDataLocally() {
        return isSaveCodeDataLocally;
    }

    /**
     * Records the start of an update of tableName in the current language.
     *
     * @return the id that the update's rows carry
     */
    public long saveStateBeforeUpdate(Context context, String tableName) {
        CodeUpdateRequest request = new CodeUpdateRequest(null, tableName, EsDataApi.getLanguageType(), new Date(), false);
        return getDao().insert(request);
    }

    /**
     * Marks the update id as finished now.
     */
    public void saveStateAfterUpdate(Context context, long id) {
        CodeUpdateRequest request = getDao().load(id);
        if (request == null) {
            return;
        }
        request.setUpdateTime(new Date());
        request.setUpdateFinished(true);
        getDao().update(request);
    }

    /**
     * The bits of the tables whose last finished update is still current.
     */
    public int getUpdateCode() {
        int updateCode = 0;
        for (ICodeInfo codeInfo : codeInfos) {
            codeInfo.fillTableName(cache);
            List<CodeUpdateRequest> requests = getDao().queryBuilder()
                    .where(TUpdateManagerDao.Properties.TableName.eq(cache.getTableName()),
                            TUpdateManagerDao.Properties.UpdateFinished.eq(true))
                    .orderDesc(TUpdateManagerDao.Properties.Id).limit(1).list();
            if (!requests.isEmpty()) {
                updateCode |= codeInfo.getUpdateFlag(requests.get(0));
            }
        }
        return updateCode;
    }

    private TUpdateManagerDao getDao() {
        return DatabaseManager.getInstance().getDaoSession().getTUpdateManagerDao();
    }
}
