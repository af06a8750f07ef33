/*
 * Keeps a weighted list of server addresses in the greenDAO database through the shared
 * DatabaseManager session. updateAddress raises an address's weight on each success, resets it to
 * 1 on failure and removes it on a failure at weight 1; it inserts an unknown address only on
 * success. getAddresses reads one type ordered by weight and appends built-in defaults for types 0
 * and 1, so those types still return addresses when the table is empty. Both methods return early
 * when the session is null.
 */
package com.zenbenia.database;

import android.content.Context;
import android.text.TextUtils;

import com.zenbenia.database.gen.AddressDao;
import com.zenbenia.database.gen.DaoSession;

import entity.ServerAddr;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 服务器地址管理类
 */
public class AddressManager extends BaseManager {

    /**
     * Built-in fallbacks for type 1, appended after stored rows by getAddresses.
     */
    private static final ServerAddr[] DEFAULT_TYPE_1_ADDRESSES = {new ServerAddr("203.0.113.1", 8080),
            new ServerAddr("203.0.113.2", 8080), new ServerAddr("203.0.113.3", 8080)};

    /**
     * Built-in fallbacks for type 0, used the same way as the type 1 list.
     */
    public static final ServerAddr[] DEFAULT_TYPE_0_ADDRESSES = {new ServerAddr("203.0.113.4", 55001),
            new ServerAddr("203.0.113.5", 55001), new ServerAddr("203.0.113.6", 55001),
            new ServerAddr("203.0.113.7", 55001), new ServerAddr("203.0.113.8", 55001),
            new ServerAddr("203.0.113.9", 55001), new ServerAddr("203.0.113.10", 55001),
            new ServerAddr("203.0.113.11", 55001), new ServerAddr("203.0.113.12", 55001),
            new ServerAddr("203.0.113.13", 55001)};

    private Context context;

    public AddressManager(Context context) {
        this.context = context;
    }

    /**
     * 更新地址权重：成功时权重加一；失败时权重重置为1，若权重已为1则删除该地址。
     * 地址不存在且成功时插入新地址。
     *
     * @return 插入的行号或0；-3 已删除；-9 参数无效；-10 数据库未初始化
     */
    public int updateAddress(String ip, int port, int type, String name, boolean success) {
        // An empty ip or a port of 0 skips all database work and returns -9.
        if (!TextUtils.isEmpty(ip) && port != 0) {
            DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
            if (daoSession == null) {
                return -10;
            }
            QueryBuilder builder = daoSession.getAddressDao().queryBuilder();
            WhereCondition condition = AddressDao.Properties.Ip.eq(ip);
            int result = 0;
            // greenDAO's unique throws if more than one row matches, so at most one row may exist
            // per ip and port pair.
            ServerAddr address = (ServerAddr) builder.where(condition)
                    .where(AddressDao.Properties.Port.eq(port)).build().unique();
            if (address != null) {
                int weight = address.getWeight();
                if (success) {
                    address.setWeight(weight + 1);
                } else {
                    // Trace: at weight 3 a failure drops the weight to 1; a second failure then
                    // deletes the row and returns -3 without reaching the update below.
                    if (weight == 1) {
                        daoSession.getAddressDao().delete(address);
                        return -3;
                    }
                    address.setWeight(1);
                }
                daoSession.getAddressDao().update(address);
            } else if (success) {
                ServerAddr newAddress = new ServerAddr(ip, port, 1);
                newAddress.setType(type);
                newAddress.setName(name);
                // The row id from insert is narrowed to int. A failure for an unknown address
                // inserts nothing and returns 0.
                result = (int) daoSession.getAddressDao().insert(newAddress);
            }
            return result;
        }
        return -9;
    }

    /**
     * 按类型获取地址，按权重降序；类型0和1补充默认地址
     */
    public ServerAddr[] getAddresses(int type) {
        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        if (daoSession == null) {
            // Returns null, not an empty array, when the database is not ready.
            return null;
        }
        List<ServerAddr> list = daoSession.getAddressDao().queryBuilder()
                .where(AddressDao.Properties.Type.eq(type))
                .orderDesc(AddressDao.Properties.Weight).build().list();
        // Defaults are added after the weight-sorted rows, in array order, and skipped when
        // list.contains finds an equal ServerAddr already stored.
        if (type == 0 || type == 1) {
            ServerAddr[] defaults;
            if (type == 0) {
                defaults = DEFAULT_TYPE_0_ADDRESSES;
            } else {
                defaults = DEFAULT_TYPE_1_ADDRESSES;
            }
            for (ServerAddr address : defaults) {
                if (!list.contains(address)) {
                    list.add(address);
                }
            }
        }
        return list.toArray(new ServerAddr[0]);
    }

}
