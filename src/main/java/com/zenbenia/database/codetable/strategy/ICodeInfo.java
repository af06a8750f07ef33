package com.zenbenia.database.codetable.strategy;

import com.zenbenia.database.codetable.cache.CodeTableCache;

import entity.CodeUpdateRequest;

/**
 * Update strategy of one code table: whether its stored copy is current, how it is fetched from
 * the native side, and how its rows are packed again for it.
 */
public interface ICodeInfo {

    /**
     * The table's bit of the update code when the stored copy is current, else 0.
     */
    int getUpdateFlag(CodeUpdateRequest codeUpdateReq);

    void updateFromServer();

    byte[] buildCommodityBytes(long id);

    void fillTableName(CodeTableCache cache);
}
