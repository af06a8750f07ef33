package okhttp3

import java.util.concurrent.TimeUnit
import okhttp3.internal.concurrent.d_2
import okhttp3.internal.connection.g_2

/**
 * Manages reuse of HTTP and HTTP/2 connections for reduced network latency. HTTP requests that
 * share the same address may share an [i_2]. This class implements the policy
 * of which connections to keep open for future use.
 */
class j_2 internal constructor(
  internal val delegate: g_2
) {
  constructor(
    maxIdleConnections: Int,
    keepAliveDuration: Long,
    timeUnit: TimeUnit
  ) : this(g_2(d_2.h, maxIdleConnections, keepAliveDuration, timeUnit))

  /**
   * Defaults to keeping at most 5 idle connections alive for 5 minutes.
   */
  constructor() : this(5, 5L, TimeUnit.MINUTES)

  fun a(): Int = delegate.d()
  fun d(): Int = delegate.f()
  fun b() {
    delegate.e()
  }
}
