/*
 * Keeps shared stock code lists and answers a rate query, fetching data through CommDataClient on
 * a single background QueueWorker. Callers get the one instance from getInstance, queue loads with
 * loadStkUniCodes and loadSecCodes, then read results through the getters. Results arrive
 * asynchronously, so a getter called before a load finishes sees an empty list or older values.
 * Stock unified codes are appended on the main thread; sec codes are swapped in whole from the
 * worker.
 */
package com.talladex.base.server;

import android.content.Context;

import com.talladex.base.data.TFException;
import com.talladex.base.taf.base.HSI;
import com.talladex.base.taf.base.RmbCentralParitRsp;
import logging.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CommDataServer extends BaseServer {
    private static final String TAG3 = "UPHKCommDataServer";

    private CommDataClient client;
    private QueueWorker worker;

    private static volatile CommDataServer instance;

    /**
     * Only grows: each completed loadStkUniCodes appends to it, so repeated loads add duplicates,
     * which getStkUniCodes collapses.
     */
    private ArrayList<String> stkUniCodes = new ArrayList();
    private volatile ArrayList<String> secCodes = new ArrayList();

    CommDataServer(Context context) {
        super(context);
        worker = new QueueWorker(TAG3);
        worker.start();
        client = new CommDataClient(context);
    }

    /**
     * Double-checked locking on a volatile field; only the first caller's context is used, and
     * later ones are ignored.
     */
    public static CommDataServer getInstance(Context context) {
        if (instance == null) {
            synchronized (CommDataServer.class) {
                if (instance == null) {
                    instance = new CommDataServer(context);
                }
            }
        }
        return instance;
    }

    public void loadStkUniCodes() {
        taskQueue.add(new ServerTask("", null, null) {
            public void execute() {
                try {
                    // Both fetches finish before anything is posted; if either throws, neither set
                    // of codes is added.
                    String[] shCodes = CommDataServer.this.client.fetchStkUniCodes(4);
                    String[] szCodes = CommDataServer.this.client.fetchStkUniCodes(5);
                    mainHandler.post(new Runnable() {
                        public void run() {
                            int len;
                            int i;
                            // Either captured array may be null, so each is checked before its
                            // codes are appended.
                            if (shCodes != null) {
                                len = shCodes.length;
                                for(i=0; i<len; ++i) {
                                    stkUniCodes.add(shCodes[i]);
                                }
                            }
                            if (szCodes != null) {
                                len = szCodes.length;
                                for(i=0; i<len; ++i) {
                                    stkUniCodes.add(szCodes[i]);
                                }
                            }
                        }
                    });
                } catch (TFException e) {
                    Logger.logError(TAG3, "initHkShSzSampStkUniCode failed:" + e.getMessage());
                }
            }
        });
    }

    public void loadSecCodes() {
        // An empty list is set on the caller's thread, and a filled one replaces it on the worker
        // thread, not on the main thread.
        secCodes = new ArrayList<>();
        taskQueue.add(new ServerTask("", null, null) {
            public void execute() {
                try {
                    Map<String, HSI> HSICodeMap = CommDataServer.this.client.fetchHsiMap();
                    ArrayList<String> codes = new ArrayList<>();
                    // One code is taken per map value; the map keys are not kept.
                    for (Map.Entry<String, HSI> vv : HSICodeMap.entrySet()) {
                        codes.add(vv.getValue().sSecCode);
                    }
                    secCodes = codes;
                } catch (TFException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void queryRmbCentralParity(final SuccessCallback callback) {
        // Unlike dispatch, the callback runs on the worker thread, and it is not called at all
        // when the fetch fails.
        taskQueue.add(new ServerTask("", callback, null) {
            public void execute() {
                try {
                    RmbCentralParitRsp dCentralParity = CommDataServer.this.client.fetchRmbCentralParity();
                    ((SuccessCallback) callback).onSuccess(new DataResult<>(
                            dCentralParity.iRet,
                            dCentralParity.fPrice,
                            dCentralParity.sMsg));
                } catch (TFException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the current list, not a copy. The worker swaps in a new list once it is filled.
     */
    public ArrayList<String> getSecCodes() {
        return secCodes;
    }

    public Set<String> getStkUniCodes() {
        // Returns a fresh copy, empty before any load completes; changing it does not affect the
        // stored list.
        Set<String> set = new HashSet<>();
        if (stkUniCodes != null) {
            set = new HashSet<>(stkUniCodes);
        }
        return set;
    }
}
