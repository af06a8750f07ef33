/*
 * Creates two kinds of reporting tasks that share one context and name. reportStats wraps a
 * StatEventList in a StatReportTask, which sends it under the key "data" with the string "report".
 * createEventStreamTask wraps an EventStreamReq in an EventStreamTask, which sends it under "req"
 * with "reportEventStream". Each task decodes its reply into a result that holds one integer code,
 * read with 0 as the default argument.
 */
package com.velrodor.taf.protocol.Base;

import android.content.Context;

import com.velrodor.taf.network.NetworkRequest;
import com.velrodor.taf.wup.WupPacket;

/**
 * 上报统计接口实现
 *
 */
public final class StatReporter {
    private final Context context;
    private final String name;

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param name 标识
     */
    public StatReporter(Context context, String name) {
        // Keeps the application context, as LoginReporter does, so the reporter does not hold on
        // to a shorter-lived context.
        this.context = context.getApplicationContext();
        this.name = name;
    }

    /**
     * 上报统计
     *
     * @param list 统计事件列表
     * @return {@link StatReportTask}
     */
    public StatReportTask reportStats(StatEventList list) {
        // Only builds the task; its constructor stores the arguments and sends nothing.
        return new StatReportTask(context, name, list);
    }

    /**
     * 上报事件流
     *
     * @param req 事件流请求
     * @return EventStreamTask
     */
    public EventStreamTask createEventStreamTask(EventStreamReq req) {
        return new EventStreamTask(context, name, req);
    }

    /**
     * 上报统计的任务
     */
    public static final class StatReportTask extends NetworkRequest<StatResult> {
        private final StatEventList list;

        public StatReportTask(Context context, String name, StatEventList request) {
            // Shares the string "report" with CrashReporter.CrashReportTask; the two tasks differ
            // in packet key and payload type.
            super(context, name, "report");
            list = request;
        }

        @Override
        public void encodeRequest(WupPacket encoder) {
            encoder.put("data", list);
        }

        @Override
        public StatResult decodeResponse(WupPacket decoder) {
            return new StatResult(decoder.getInt("", 0));
        }
    }

    /**
     * 上报统计的返回结果
     */
    public static final class StatResult {
        public final int code;

        public StatResult(int code) {
            this.code = code;
        }
    }

    /**
     * 上报事件流的任务
     */
    public static final class EventStreamTask extends NetworkRequest<EventStreamResult> {
        private final EventStreamReq request;

        public EventStreamTask(Context context, String name, EventStreamReq request) {
            // The third argument "reportEventStream" is the only difference between this
            // constructor and StatReportTask's.
            super(context, name, "reportEventStream");
            this.request = request;
        }

        @Override
        public void encodeRequest(WupPacket encoder) {
            // The request goes under the key "req", while StatReportTask uses "data".
            encoder.put("req", request);
        }

        @Override
        public EventStreamResult decodeResponse(WupPacket decoder) {
            return new EventStreamResult(decoder.getInt("", 0));
        }
    }

    /**
     * 上报事件流的返回结果
     */
    public static final class EventStreamResult {
        public final int code;

        public EventStreamResult(int code) {
            this.code = code;
        }
    }
}
