/*
 * Base type for a mutable start-to-end span with an optional tag object.
 */
package app.range

abstract class TextRange(open var start: Int = 0, open var end: Int = 0, open var tag: Any? = null)
