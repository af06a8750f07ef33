/*
 * Keeps the current TFSession in a lazily created singleton; setSession replaces it and
 * clearSession drops it. addListener hands its filter to ActivityStack's finishMatching and keeps
 * nothing itself.
 */
package com.talladex.base.data.config;

import com.talladex.base.activity.ActivityStack;
import com.talladex.base.data.model.TFSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the current session.
 */
public class SessionManager {

    private static SessionManager instance = null;

    private TFSession session;
    private final List<TFSession> sessions = new ArrayList<>();

    public static void addListener(final ActivityStack.ActivityFilter filter) {
        ActivityStack.getInstance().finishMatching(filter);
    }

    /**
     * Construct (or reuse, if available) a SessionManager.
     */
    public static SessionManager getInstance() {
        ensureInstance();
        return instance;
    }

    public static void ensureInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
    }

    public TFSession getSession() {
        return session;
    }

    /**
     * Empties the list and drops the current session only when the list has entries; clearSession
     * drops the session unconditionally.
     */
    public void clearSessions() {
        if (sessions != null && sessions.size() > 0) {
            sessions.clear();
            session = null;
        }
    }

    public void clearSession() {
        session = null;
    }

    public void setSession(TFSession session) {
        this.session = session;
    }
}
