/*
 * Keeps debug overrides for market server addresses, a basic quote servant name and a wup address.
 * They are stored as config entries in MarketDatabase and mirrored in static fields, so each key
 * is read from the database at most once until a setter replaces it. Addresses are kept per
 * address type as strings of the form host:port@servant, parsed into UPMarketAddressData and
 * cached in a SparseArray guarded by its own monitor. Setters write through to both the database
 * and the cache, and an empty value deletes the entry.
 */
package com.velrodor.sdk.market.tool;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.velrodor.sdk.market.data.UPMarketAddressData;
import com.velrodor.sdk.market.internal.MarketManager;
import com.velrodor.sdk.market.internal.db.CodeDatabase;
import com.velrodor.sdk.market.internal.db.MarketDatabase;

public final class DebugAddressStore {
    /**
     * Null means not read yet; an empty string means read and absent, so the database is not
     * queried again.
     */
    private static String debugBasicHqServantName = null;
    private static String debugWupAddress = null;
    /**
     * Per-type cache; getDebugAddress and setDebugAddress both lock on it, so parsing and updates
     * for a type never interleave.
     */
    private static final SparseArray<UPMarketAddressData> addressCache = new SparseArray<>();

    public static void clearCodeDatabase(Context context) {
        CodeDatabase.getInstance(context).clear();
    }

    public static UPMarketAddressData getDebugAddress(Context context, int addressType) {
        synchronized (addressCache) {
            if (addressCache.get(addressType) == null) {
                // The config key is the prefix plus the type number, so type 3 reads
                // debug_address3.
                String config = MarketDatabase.getInstance(context).getConfig("debug_address" + addressType);
                if (!TextUtils.isEmpty(config)) {
                    String[] configs = config.split("@");
                    String address = configs[0].substring(0, configs[0].lastIndexOf(":"));
                    String port = configs[0].substring(configs[0].lastIndexOf(":") + 1);
                    addressCache.append(addressType, new UPMarketAddressData(address, Integer.valueOf(port), configs[1], false, addressType));
                } else {
                    // An absent entry caches a default-constructed placeholder, so later calls
                    // skip the database lookup.
                    addressCache.append(addressType, new UPMarketAddressData());
                }
            }
            UPMarketAddressData addressData = addressCache.get(addressType);
            // Only an entry with a non-empty ip and the requested type is returned; anything else
            // yields null.
            if (!TextUtils.isEmpty(addressData.ip) && addressData.addressType == addressType) {
                return addressData;
            } else {
                return null;
            }
        }
    }

    public static String getBasicHqServantName(Context context) {
        if (debugBasicHqServantName == null) {
            debugBasicHqServantName = MarketDatabase.getInstance(context).getConfig("debug_basichq_servant_name");
            // A missing config becomes an empty string, which ends the lazy load until
            // setBasicHqServantName changes it.
            if (debugBasicHqServantName == null) {
                debugBasicHqServantName = "";
            }
        }
        return debugBasicHqServantName;
    }

    public static String getWupAddress(Context context) {
        if (debugWupAddress == null) {
            debugWupAddress = MarketDatabase.getInstance(context).getConfig("debug_wup_address");
            if (debugWupAddress == null) {
                debugWupAddress = "";
            }
        }
        return debugWupAddress;
    }

    /**
     * Formats the address from MarketManager.getMarketAddress in the same host:port@servant form
     * that setDebugAddress parses, or returns null when there is none.
     */
    public static String getDebugAddressString(Context context, int addressType) {
        UPMarketAddressData addressData = MarketManager.getMarketAddress(context, addressType);
        return addressData != null ? addressData.ip + ":" + addressData.port + "@" + addressData.servantName : null;
    }

    public static boolean setDebugAddress(Context context, String address, int addressType) {
        synchronized (addressCache) {
            if (TextUtils.isEmpty(address)) {
                MarketDatabase.getInstance(context).deleteConfig("debug_address" + addressType);
                addressCache.append(addressType, new UPMarketAddressData());
                return true;
            } else {
                // Parsing happens before anything is stored, so a malformed string throws into the
                // catch and returns false with the cache and database unchanged.
                try {
                    String[] configs = address.split("@");
                    String ip = configs[0].substring(0, configs[0].lastIndexOf(":"));
                    String port = configs[0].substring(configs[0].lastIndexOf(":") + 1);
                    String servantName = configs[1];
                    // The cache is updated before the save, so it holds the new address even when
                    // saveConfig reports failure.
                    addressCache.append(addressType, new UPMarketAddressData(ip, Integer.valueOf(port), servantName, false, addressType));
                    return MarketDatabase.getInstance(context).saveConfig("debug_address" + addressType, address);
                } catch (Exception e) {
                    return false;
                }
            }
        }
    }

    public static void setBasicHqServantName(Context context, String servantName) {
        if (TextUtils.isEmpty(servantName)) {
            MarketDatabase.getInstance(context).deleteConfig("debug_basichq_servant_name");
            debugBasicHqServantName = "";
        } else {
            // Writes to both the database and the field, so getBasicHqServantName returns the new
            // value without reloading.
            MarketDatabase.getInstance(context).saveConfig("debug_basichq_servant_name", servantName);
            debugBasicHqServantName = servantName;
        }
    }

    public static void setWupAddress(Context context, String wupAddress) {
        if (TextUtils.isEmpty(wupAddress)) {
            MarketDatabase.getInstance(context).deleteConfig("debug_wup_address");
            debugWupAddress = "";
        } else {
            MarketDatabase.getInstance(context).saveConfig("debug_wup_address", wupAddress);
            debugWupAddress = wupAddress;
        }
    }
}
