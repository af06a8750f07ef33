/*
 * Static pass-throughs to the CommDataServer instance obtained from the given context, so callers
 * need no direct reference to it. Each method makes exactly one call on that instance and returns
 * its result unchanged.
 */
package com.talladex.base.data;

import android.content.Context;

import com.talladex.base.server.CommDataServer;
import com.talladex.base.server.SuccessCallback;

import java.util.ArrayList;
import java.util.Set;

public class ServerFacade {
    public static ArrayList<String> getSavedList(Context context) {
        return CommDataServer.getInstance(context).getSecCodes();
    }

    /**
     * Passes the callback straight to queryRmbCentralParity; nothing is stored here.
     */
    public static void registerListener(Context context, SuccessCallback callback) {
        CommDataServer.getInstance(context).queryRmbCentralParity(callback);
    }

    public static Set<String> getSavedSet(Context context) {
        return CommDataServer.getInstance(context).getStkUniCodes();
    }

    /**
     * Only calls CommDataServer's loadSecCodes.
     */
    public static void loadSecCodes(Context context) {
        CommDataServer.getInstance(context).loadSecCodes();
    }

    /**
     * Calls loadStkUniCodes, the counterpart of the getStkUniCodes call in getSavedSet, while
     * loadSecCodes covers getSavedList's getSecCodes.
     */
    public static void refresh(Context context) {
        CommDataServer.getInstance(context).loadStkUniCodes();
    }
}
