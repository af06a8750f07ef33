/*
 * Holds two lazily created cached thread pools, a plain one used by execute and one built with
 * NamedThreadFactory used by executeRequest, plus small thread helpers. The getters are
 * synchronized so concurrent first calls create each pool once; nothing here shuts either pool
 * down.
 */
package app.util;

import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程工具
 */
public class ThreadUtils {
  public static ExecutorService cachedPool;
  public static ExecutorService namedPool;

  /**
   * 运行线程
   *
   * @param runnable 线程回调
   */
  public static void execute(Runnable runnable) {
    getCachedExecutor().execute(runnable);
  }

  /**
   * 获取 {@link NamedRunnable} 线程池
   *
   * @return {@link NamedRunnable} 线程池
   */
  public static synchronized ExecutorService getRequestExecutor() {
    if (namedPool == null) {
      namedPool = Executors.newCachedThreadPool(new NamedThreadFactory("Req"));
    }
    return namedPool;
  }

  /**
   * 获取普通缓存线程池
   *
   * @return 缓存线程池
   */
  public static synchronized ExecutorService getCachedExecutor() {
    if (cachedPool == null) {
      cachedPool = Executors.newCachedThreadPool();
    }
    return cachedPool;
  }

  /**
   * 判断是否在主线程
   */
  public static boolean isMainThread() {
    return Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId();
  }

  /**
   * 在请求线程池中运行
   *
   * @param runnable 线程回调
   */
  public static void executeRequest(Runnable runnable) {
    getRequestExecutor().execute(runnable);
  }

  /**
   * sleep操作
   *
   * @param time 等待时间，毫秒
   */
  public static void sleep(long time) {
    try {
      Thread.sleep(time);
    } catch (InterruptedException e) {
      e.printStackTrace();
      // Catching InterruptedException clears the interrupt flag, so it is set again for callers to
      // see; the sleep ends early.
      Thread.currentThread().interrupt();
    }
  }

  /**
   * 请求线程池使用的线程工厂，按任务名命名线程。
   *
   * @see Executors#defaultThreadFactory()
   * @see #getRequestExecutor()
   */
  public static class NamedThreadFactory implements ThreadFactory {
    /**
     * Static, so pool numbers rise across every factory instance, while threadNumber counts
     * threads within one factory.
     */
    public final static AtomicInteger poolSequence = new AtomicInteger(1);
    public final ThreadGroup group;
    public final AtomicInteger threadNumber = new AtomicInteger(1);
    public final String namePrefix;
    public final String threadName;

    public NamedThreadFactory(String threadName) {
      SecurityManager securityManager = System.getSecurityManager();
      group = (securityManager != null) ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
      // The first factory built with "Req" names its threads pool-1-thread-1-Req,
      // pool-1-thread-2-Req and so on.
      namePrefix = "pool-" + poolSequence.getAndIncrement() + "-thread-";
      this.threadName = threadName;
    }

    @Override public Thread newThread(Runnable runnable) {
      String name = this.threadName;
      // When the runnable passed in is a NamedRunnable, its name replaces the factory's default
      // suffix.
      if (runnable instanceof NamedRunnable) {
        name = ((NamedRunnable)runnable).getName();
      }
      // 默认空间栈为0,该属性并不可信，几乎可以忽略它。
      Thread thread = new Thread(group, runnable, namePrefix + threadNumber.getAndIncrement() + "-" + name, 0);
      // New threads inherit daemon status and priority from the creating thread, so both are reset
      // to keep pool threads non-daemon at normal priority.
      if (thread.isDaemon()) {
        // 后台线程
        thread.setDaemon(false);
      }
      if (thread.getPriority() != Thread.NORM_PRIORITY) { // 设置
        thread.setPriority(Thread.NORM_PRIORITY);
      }
      return thread;
    }
  }

  /**
   * 对于线程池中的 执行任务，抽象类处理。
   *
   * @see ExecutorService#execute(Runnable)
   * @see #getRequestExecutor()
   */
  public static abstract class NamedRunnable implements Runnable {
    public final String name;

    public NamedRunnable(String name) {
      this.name = name;
    }

    public String getName() {
      return name;
    }

  }


}
