package com.velrodor.taf.statistics;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import com.velrodor.taf.TAFInvoker;
import com.velrodor.taf.TAFManager;
import com.velrodor.taf.network.NetworkResponse;
import com.velrodor.taf.protocol.Base.StatEvent;
import com.velrodor.taf.protocol.Base.StatEventList;
import com.velrodor.taf.protocol.Base.StatReporter;
import com.velrodor.taf.protocol.Base.StatValue;
import com.velrodor.taf.util.TafLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * The "statistics" module of TAFProvider. Each call is an event (method = event id, arg = key,
 * extra "data" = detail); "page_start"/"page_end" pairs become "page" events valued by the time on
 * the page. Events are counted per id and key and reported in batches to the "stat" servant,
 * kept for the next batch while a report fails.
 */
public final class StatisticsInvoker extends TAFInvoker implements Handler.Callback {
    static final String SERVANT = "stat";
    private static final int MSG_EVENT = 1;
    private static final int MSG_FLUSH = 2;
    private static final long FLUSH_DELAY_MS = 5000;
    private static final long RETRY_DELAY_MS = 30000;

    private final Handler handler;
    private final Map<String, Long> pageStarts = new HashMap<>();
    private Map<String, Map<String, StatEvent>> pending = new HashMap<>();

    public StatisticsInvoker(Context context) {
        super(context);
        HandlerThread ht = new HandlerThread("TAFStatistics");
        ht.start();
        handler = new Handler(ht.getLooper(), this);
        StatisticsManager.attach(this);
    }

    @Override
    public Bundle onCall(String method, String key, Bundle extras) {
        String data = extras != null ? extras.getString("data") : null;
        handler.obtainMessage(MSG_EVENT, new String[]{method, key, data}).sendToTarget();
        return null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_EVENT) {
            String[] event = (String[]) msg.obj;
            String key = event[1] != null ? event[1] : "";
            if ("page_start".equals(event[0])) {
                pageStarts.put(key, SystemClock.elapsedRealtime());
            } else if ("page_end".equals(event[0])) {
                Long start = pageStarts.remove(key);
                if (start != null) {
                    record("page", key, (int) (SystemClock.elapsedRealtime() - start), event[2]);
                }
            } else {
                record(event[0], key, 1, event[2]);
            }
        } else if (msg.what == MSG_FLUSH) {
            flush();
        }
        return true;
    }

    private void record(String id, String key, int value, String detail) {
        Map<String, StatEvent> events = pending.get(id);
        if (events == null) {
            events = new HashMap<>();
            pending.put(id, events);
        }
        StatEvent event = events.get(key);
        if (event == null) {
            event = new StatEvent(0, new StatValue[]{new StatValue(0, 0, detail != null ? detail : "")});
            events.put(key, event);
        }
        event.vtValues[0].iValue += value;
        event.vtValues[0].iCount++;
        if (!handler.hasMessages(MSG_FLUSH)) {
            handler.sendEmptyMessageDelayed(MSG_FLUSH, FLUSH_DELAY_MS);
        }
    }

    private void flush() {
        if (pending.isEmpty()) {
            return;
        }
        try {
            StatEventList list = new StatEventList(TAFManager.getGUID(context), TAFManager.getXUA(context),
                    TAFManager.getTokenString(context), "", pending);
            NetworkResponse<StatReporter.StatResult> response = new StatReporter(context, SERVANT).reportStats(list).execute();
            if (response.isSuccess() && response.result.code == 0) {
                pending = new HashMap<>();
                return;
            }
            TafLogger.info("TAFStatistics", "Report failed: %s", response.error);
        } catch (RuntimeException e) {
            TafLogger.info("TAFStatistics", "Report failed: %s", e);
        }
        handler.sendEmptyMessageDelayed(MSG_FLUSH, RETRY_DELAY_MS);
    }
}
