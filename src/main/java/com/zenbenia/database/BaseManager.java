package com.zenbenia.database;

/**
 * Base of the managers that work on the module's database.
 */
public abstract class BaseManager {
}
