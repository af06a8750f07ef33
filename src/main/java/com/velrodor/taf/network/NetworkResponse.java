package com.velrodor.taf.network;

import com.velrodor.taf.wup.WupPacket;

/**
 * The outcome of a TAF call: the decoded result, or the error that stopped it. result and data
 * name the same value (the callers read both).
 */
public final class NetworkResponse<T> {
    public final T result;
    public final T data;
    public final Throwable error;
    /** The packet's return code (iRet); -1 when the call failed before an answer. */
    public final int code;
    public final WupPacket packet;

    private NetworkResponse(T result, Throwable error, int code, WupPacket packet) {
        this.result = result;
        this.data = result;
        this.error = error;
        this.code = code;
        this.packet = packet;
    }

    public static <T> NetworkResponse<T> create(T result, Throwable error) {
        return new NetworkResponse<>(result, error, error == null ? 0 : -1, null);
    }

    public static <T> NetworkResponse<T> fromError(Throwable error) {
        return new NetworkResponse<>(null, error, -1, null);
    }

    public static <T> NetworkResponse<T> ofPacket(T result, WupPacket packet) {
        return new NetworkResponse<>(result, null, packet.getPacket().iRet, packet);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
