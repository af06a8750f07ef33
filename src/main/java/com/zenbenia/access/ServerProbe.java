package com.zenbenia.access;

import java.net.InetSocketAddress;
import java.net.Socket;

import entity.ServerAddr;

/**
 * Finds a reachable server: tries the addresses in order on a background thread and reports the
 * first that accepts a connection, or error 1 when none does.
 */
public class ServerProbe {

    private static final int CONNECT_TIMEOUT_MS = 3000;

    public interface ProbeCallback {
        void onSelected(ServerAddr addr);

        void onError(int error);
    }

    public void select(final ServerAddr[] addrs, final ProbeCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (addrs != null) {
                    for (ServerAddr addr : addrs) {
                        if (addr != null && reachable(addr)) {
                            callback.onSelected(addr);
                            return;
                        }
                    }
                }
                callback.onError(1);
            }
        }, "ServerProbe").start();
    }

    private static boolean reachable(ServerAddr addr) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(addr.getIp(), addr.getPort()), CONNECT_TIMEOUT_MS);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
