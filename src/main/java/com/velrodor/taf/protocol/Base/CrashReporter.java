/*
 * Builds network tasks that send a CrashList to the remote service. CrashReporter keeps a context
 * and a name and hands both to each CrashReportTask it creates. The task, a NetworkRequest, puts
 * the list into a WupPacket under the key "list" when encoding, and turns the reply into a
 * CrashResult that holds one integer code.
 */
package com.velrodor.taf.protocol.Base;

import android.content.Context;

import com.velrodor.taf.network.NetworkRequest;
import com.velrodor.taf.wup.WupPacket;

/**
 * 异常上报接口实现
 *
 */
public final class CrashReporter {
    private final Context context;
    private final String name;

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param name 标识
     */
    public CrashReporter(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    /**
     * 上报崩溃
     *
     * @param list 崩溃信息列表
     * @return {@link CrashReportTask}
     */
    public CrashReportTask reportCrash(CrashList list) {
        // Each call makes a new task whose constructor only stores its arguments, so building it
        // sends nothing.
        return new CrashReportTask(context, name, list);
    }

    /**
     * 上报崩溃的返回结果
     */
    public static final class CrashResult {
        public final int code;

        private CrashResult(int code) {
            this.code = code;
        }
    }

    /**
     * 上报崩溃的任务
     */
    public static final class CrashReportTask extends NetworkRequest<CrashResult> {
        private final CrashList list;

        private CrashReportTask(Context context, String name, CrashList list) {
            // The third argument "report" is the same string that StatReporter.StatReportTask
            // passes.
            super(context, name, "report");
            this.list = list;
        }

        @Override
        public void encodeRequest(WupPacket encoder) {
            encoder.put("list", list);
        }

        @Override
        public CrashResult decodeResponse(WupPacket decoder) {
            // The integer is read with 0 as the default argument of getInt.
            return new CrashResult(decoder.getInt("", 0));
        }
    }
}
