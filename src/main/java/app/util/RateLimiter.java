/*
 * Lets an action through at most once per interval by remembering when it last passed; the default
 * interval is 500 ms.
 */
package app.util;

/**
 * RateLimiter
 *
 * <p>Description: 点击频率限制器，用于控制某些操作的触发频率，以防止发生过于频繁的操作
 */
public class RateLimiter {

    public final long intervalMillis;  // 点击间隔时间（毫秒），默认为 500 ms
    public long lastTriggerMillis;  // 上次点击时间（毫秒），默认为 0 ms

    public RateLimiter() {
        this(500L);
    }

    public RateLimiter(long intervalMillis) {
        this.intervalMillis = intervalMillis;
        this.lastTriggerMillis = 0L;
    }

    /**
     * Starting at 0, the first call passes; the timestamp changes only on success. Not
     * synchronized across threads.
     */
    public boolean tryAcquire() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastTriggerMillis >= intervalMillis) {
            lastTriggerMillis = currentTimeMillis;
            return true;
        }
        return false;
    }
}
