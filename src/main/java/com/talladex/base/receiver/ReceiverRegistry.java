/*
 * Keeps one shared record of broadcast receivers per Context, so callers can register receivers
 * one at a time and later drop all of them for that Context in one call. register builds an
 * IntentFilter from the registration's actions. It replaces any earlier receiver of the same class
 * under that Context, and records the new one only after the platform accepts it. unregisterAll
 * undoes every recorded registration for a Context and forgets it.
 */
package com.talladex.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广播注册器
 */
public class ReceiverRegistry {

    private static final String LOG_TAG = "a";

    /**
     * Maps each Context, by its equals and hashCode, to the registrations made through it; an
     * entry is added only by a successful register and removed by unregisterAll.
     */
    private Map<Context, List<ReceiverRegistration>> receiversByContext;

    private static ReceiverRegistry instance;

    private ReceiverRegistry() {
        receiversByContext = new HashMap<>();
    }

    /**
     * Returns the index of the first entry whose receiver has the same runtime class as the given
     * one, or -1 for a null registration or receiver; two distinct instances of one class
     * therefore match.
     */
    private int indexOfReceiver(List<ReceiverRegistration> registrations, ReceiverRegistration registration) {
        do {
            if (registration == null) break;
            if (registration.getReceiver() == null) break;
            int count = registrations.size();
            for (int i = 0; i < count; i++) {
                ReceiverRegistration existing = registrations.get(i);
                if (existing == null) continue;
                BroadcastReceiver receiver = existing.getReceiver();
                if (receiver == null) continue;
                if (receiver.getClass().equals(registration.getReceiver().getClass())) {
                    return i;
                }
            }
        } while (false);
        return -1;
    }

    public static synchronized ReceiverRegistry getInstance() {
        if (instance == null) {
            instance = new ReceiverRegistry();
        }
        return instance;
    }

    public void register(Context context, ReceiverRegistration registration) {
        // Nothing happens for a null context or registration, or for null or empty actions;
        // failures are logged, not thrown.
        do {
            if (context == null) break;
            if (registration == null) break;
            if (registration.getActions() == null) break;
            if (registration.getActions().length <= 0) break;
            List<ReceiverRegistration> registrations = receiversByContext.get(context);
            if (registrations == null) {
                registrations = new ArrayList<>();
            }
            // A receiver of the same class already recorded here is dropped from the list and
            // unregistered first, so one class holds at most one recorded registration per
            // Context.
            int index = indexOfReceiver(registrations, registration);
            if (index != -1) {
                ReceiverRegistration existing = registrations.get(index);
                registrations.remove(index);
                try {
                    context.unregisterReceiver(existing.getReceiver());
                } catch (Exception e) {
                    Logger.logException(LOG_TAG, e.getMessage(), e);
                }
            }
            IntentFilter filter = new IntentFilter();
            String[] actions = registration.getActions();
            for (String action : actions) {
                filter.addAction(action);
            }
            try {
                // The list is stored only after registerReceiver succeeds, so a failed first
                // registration leaves no map entry.
                context.registerReceiver(registration.getReceiver(), filter);
                registrations.add(registration);
                receiversByContext.put(context, registrations);
            } catch (Exception e) {
                Logger.logException(LOG_TAG, e.getMessage(), e);
            }
        } while (false);
    }

    public void unregisterAll(Context context) {
        if (context == null) return;
        List<ReceiverRegistration> list = receiversByContext.get(context);
        if (list == null) return;
        if (list.isEmpty()) return;
        // Null entries are skipped, and each failed unregister is logged so the remaining ones
        // still run.
        for (ReceiverRegistration registration : list) {
            if (registration == null) continue;
            BroadcastReceiver receiver = registration.getReceiver();
            if (receiver == null) continue;
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
                Logger.logException(LOG_TAG, e.getMessage(), e);
            }
        }
        list.clear();
        receiversByContext.remove(context);
    }
}
