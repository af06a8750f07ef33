/*
 * Marks a listener of T updates, adding nothing to UpdateListener.
 */
package net.valvarex.quote.sdk

import range.UpdateListener

interface Updatable<T> : UpdateListener<T>
