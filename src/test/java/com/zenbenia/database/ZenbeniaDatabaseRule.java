package com.zenbenia.database;

import com.zenbenia.data.api.Api;

import java.lang.reflect.Field;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * Gives each test the module's database of its own Robolectric application: the module keeps its
 * DatabaseManager in a static field that outlives one test's files.
 */
public class ZenbeniaDatabaseRule extends ExternalResource {

    @Override
    protected void before() throws Exception {
        Field instance = DatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Api.getInstance().init(RuntimeEnvironment.getApplication());
    }
}
