/*
 * Lazily created process-wide singleton holding two string-keyed maps, one of Boolean flags and
 * one of ActivityEntry records. getInstance builds the single instance with double-checked locking
 * on the class, and the volatile field makes the fully constructed object visible to other
 * threads. Lookups of absent keys return false or null instead of throwing.
 */
package app.registry;

import java.util.HashMap;
import java.util.Map;

public class ConfigCache
{
    private final Map<String, Boolean> flags = new HashMap<>();
    private HashMap<String, ActivityEntry> entries = new HashMap<>();
    private static volatile ConfigCache instance;
    private ConfigCache()
    {
    }

    public static ConfigCache getInstance()
    {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each constructing one.
        if (instance == null)
        {
            synchronized (ConfigCache.class)
            {
                if (instance == null)
                {
                    instance = new ConfigCache();
                }
            }
        }
        return instance;
    }

    public void setFlag(String key, Boolean value)
    {
        flags.put(key, value);
    }

    public ActivityEntry getEntry(String key)
    {
        if(entries.containsKey(key))
        {
            return entries.get(key);
        }

        return null;
    }

    public boolean getFlag(String key)
    {
        if(flags.containsKey(key))
        {
            return flags.get(key);
        }

        return false;
    }

    public void putEntry(String key, ActivityEntry entry)
    {
        entries.put(key, entry);
    }

    public static final int VALUE_10 = 10;
    public static final int VALUE_15 = 15;
    public static final int VALUE_20 = 20;
    public static final int VALUE_25 = 25;
    public static final int VALUE_30 = 30;

    public static final int VALUE_40 = 40;

    public static final int VALUE_45 = 45;
    public static final int VALUE_50 = 50;
    public static final int VALUE_60 = 60;
    public static final int VALUE_100 = 100;
}
