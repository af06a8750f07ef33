/*
 * Keeps startup timestamps and a free-text state log in one process-wide instance, and report
 * turns them into a string map of durations and device identifiers. Callers set the public time
 * fields and reportWhere before they call report. A zero applicationStartTime skips every duration
 * and only adds a note to the log. Each duration is a plain difference of two stored times, so it
 * uses whatever unit the callers used.
 */
package com.talladex.base.model;

import android.content.Context;
import android.text.TextUtils;

import com.talladex.base.platform.DeviceInfo;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.Map;

public class StartupReporter {

    private static final String KEY_APP_START_DURATION = "app_start_duration";
    private static final String KEY_MAIN_START_DURATION = "main_start_duration";
    private static final String KEY_SPLASH_START_DURATION = "splash_start_duration";

    public static final int REPORT_FROM_SPLASH = 2;
    public static final int REPORT_FROM_MAIN = 1;

    private static final String KEY_REPORT_WHERE = "report_where";

    private static final String KEY_APP_START_STATE_DESC = "app_start_state_desc";


    private Context context;
    public long applicationStartTime = 0;
    public long splashStartTime = 0;
    public long mainStartTime = 0;
    public long splashEndTime = 0;
    public int startType;
    public int reportWhere;
    public StringBuilder stateLog = new StringBuilder();

    private static StartupReporter instance;

    private StartupReporter(Context context) {
        this.context = context;
    }

    public static StartupReporter getInstance(Context context) {
        // Only the first caller's context is kept; contexts passed on later calls are ignored.
        if (instance == null) {
            instance = new StartupReporter(context);
        }
        return instance;
    }

    public void report() {

        Map<String, String> reportMap = new HashMap<>();

        if (applicationStartTime == 0) {
            // The note is added only when the log is empty, so an earlier entry takes its place.
            if (TextUtils.isEmpty(stateLog.toString())) {
                appendStateDesc("exception mApplicationStartTime = 0:");
            }
        } else {

            // For example, applicationStartTime 1000 and mainStartTime 1800 give
            // main_start_duration 800.
            long mMainStartDuration = mainStartTime - applicationStartTime;
            reportMap.put("key", String.valueOf(applicationStartTime));
            reportMap.put(KEY_MAIN_START_DURATION, String.valueOf(mMainStartDuration));

            if (splashStartTime == 0) {
                appendStateDesc("exception mSplashStartTime = 0:");
            } else {
                long mMppStartDuration = splashStartTime - applicationStartTime;
                reportMap.put(KEY_APP_START_DURATION, String.valueOf(mMppStartDuration));
            }

            // From main, the splash time is splashEnd minus splashStart. From splash,
            // mainStartTime is used as the end, so splashStart 1200 and mainStart 1800 give 600.
            // Any other reportWhere value adds no splash entry.
            if (reportWhere == REPORT_FROM_MAIN) {
                long mSpashDuration = splashEndTime - splashStartTime;
                reportMap.put(KEY_SPLASH_START_DURATION, String.valueOf(mSpashDuration));
            } else if (reportWhere == REPORT_FROM_SPLASH) {
                long mSpashDuration = mainStartTime - splashStartTime;
                reportMap.put(KEY_SPLASH_START_DURATION, String.valueOf(mSpashDuration));
            }
        }

        // Added in every case, even when no duration was computed.
        reportMap.put(KEY_REPORT_WHERE, reportWhere + "");
        if (context != null) {
            reportMap.put("IMEI/UUID", DeviceInfo.getDeviceId(this.context));
            reportMap.put("UTDID", UTDevice.getUtdid(this.context));
            reportMap.put("userAgent", DeviceInfo.getUserAgent(this.context, true));
        }

        if (stateLog != null) {
            reportMap.put(KEY_APP_START_STATE_DESC, stateLog.toString());
        }
    }

    public void appendStateDesc(String desc) {
        // Entries are joined with no separator, and the builder is recreated if a caller set it to
        // null.
        if (this.stateLog == null) {
            this.stateLog = new StringBuilder();
        }
        this.stateLog.append(desc);
    }
}
