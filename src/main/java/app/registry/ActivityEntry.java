/*
 * Mutable holder describing an Activity target: a name, the Activity subclass, a request code and
 * flags. Each constructor fills a leading subset of these, and any field it omits keeps Java's
 * default of 0.
 */
package app.registry;

import android.app.Activity;

public class ActivityEntry
{
    private int requestCode;
    private String name;
    private int flags;

    public int getRequestCode() {
        return requestCode;
    }

    public Class<? extends Activity> getActivityClass() {
        return activityClass;
    }

    public int getFlags() {
        return flags;
    }

    public String getName() {
        return name;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setActivityClass(Class<? extends Activity> activityClass) {
        this.activityClass = activityClass;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Declared after the accessors, but every constructor sets it from targetClz.
     */
    private Class<? extends Activity> activityClass;

    /**
     * requestCode and flags both stay 0 here.
     */
    public ActivityEntry(String name, Class<? extends Activity> targetClz)
    {
        this.name = name;
        this.activityClass = targetClz;
    }

    /**
     * flags stays 0 here.
     */
    public ActivityEntry(String name, Class<? extends Activity> targetClz, int code)
    {
        this.name = name;
        this.activityClass = targetClz;
        this.requestCode = code;
    }

    public ActivityEntry(String name, Class<? extends Activity> targetClz, int code, int flags)
    {
        this.name = name;
        this.activityClass = targetClz;
        this.requestCode = code;
        this.flags = flags;
    }
}
