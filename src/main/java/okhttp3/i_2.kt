package okhttp3

import java.net.Socket

/**
 * The sockets, streams, and transport layers that carry an HTTP request and its response.
 */
interface i_2 {
  fun b(): Route
  fun d(): Socket
  /**
   * May return null, so callers must handle that case.
   */
  fun c(): Handshake?
  fun a(): Protocol
}
