package okhttp3

import java.util.concurrent.TimeUnit
import okhttp3.internal.concurrent.TaskRunner
import okhttp3.internal.connection.RealConnectionPool

/**
 * Manages reuse of HTTP and HTTP/2 connections for reduced network latency. HTTP requests that
 * share the same address may share an [i_2]. This class implements the policy
 * of which connections to keep open for future use.
 */
class j_2 internal constructor(
  internal val delegate: RealConnectionPool
) {
  constructor(
    maxIdleConnections: Int,
    keepAliveDuration: Long,
    timeUnit: TimeUnit
  ) : this(RealConnectionPool(TaskRunner.INSTANCE, maxIdleConnections, keepAliveDuration, timeUnit))

  /**
   * Defaults to keeping at most 5 idle connections alive for 5 minutes.
   */
  constructor() : this(5, 5L, TimeUnit.MINUTES)

  fun a(): Int = delegate.idleConnectionCount()
  fun d(): Int = delegate.connectionCount()
  fun b() {
    delegate.evictAll()
  }
}
