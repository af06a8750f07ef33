package app.range

/**
 * An item known by a key (a request, a quote, a tick): lists and caches of the quote SDK find,
 * replace and de-duplicate items by it.
 */
interface KeyedItem {
    val key: String
}
