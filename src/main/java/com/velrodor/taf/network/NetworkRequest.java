package com.velrodor.taf.network;

import android.content.Context;

import com.velrodor.taf.wup.WupPacket;

/**
 * One call of a servant's function. A subclass puts its arguments into the request packet and
 * reads its result from the answer. The tree's subclasses name that pair in five ways
 * (writeRequest/readResponse, writeRequest/parseResponse, buildRequest/parseResponse,
 * encodeRequest/decodeResponse, fillRequest/parseResponse); each hook here hands on to the next
 * name, so whichever pair a subclass overrides is the one called.
 */
public class NetworkRequest<T> {
    protected final Context context;
    private final String servantName;
    private final String funcName;
    private String address;
    private TafNetwork network;

    public NetworkRequest(Context context, String servantName, String funcName) {
        this.context = context;
        this.servantName = servantName;
        this.funcName = funcName;
    }

    public String getServantName() {
        return servantName;
    }

    public String getFuncName() {
        return funcName;
    }

    /** A fixed address for this call instead of the one TAFManager resolves for the servant. */
    public NetworkRequest<T> setAddress(String address) {
        this.address = address;
        return this;
    }

    public String getAddress() {
        return address;
    }

    public NetworkRequest<T> setNetwork(TafNetwork network) {
        this.network = network;
        return this;
    }

    private TafNetwork network() {
        return network != null ? network : TafNetwork.getInstance(context);
    }

    /** Sends the call and waits for it; a failure comes back as an error response. */
    public NetworkResponse<T> execute() {
        return network().execute(this);
    }

    /** Sends the call in the background; the callback gets the response. */
    public void send(TafCallback<T> callback) {
        network().send(this, callback);
    }

    /** Decodes the result from an answer packet. */
    public T decodeResult(WupPacket packet) {
        return readResponse(packet);
    }

    public void writeRequest(WupPacket packet) {
        buildRequest(packet);
    }

    public void buildRequest(WupPacket packet) {
        encodeRequest(packet);
    }

    public void encodeRequest(WupPacket packet) {
        fillRequest(packet);
    }

    public void fillRequest(WupPacket packet) {
    }

    public T readResponse(WupPacket packet) {
        return parseResponse(packet);
    }

    public T parseResponse(WupPacket packet) {
        return decodeResponse(packet);
    }

    public T decodeResponse(WupPacket packet) {
        return null;
    }
}
