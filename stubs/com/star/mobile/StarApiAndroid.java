package com.star.mobile;

/*
 * Stand-in for the Esunny trading API's native entry (com.star.mobile.StarApiAndroid, a JNI
 * library that no registry serves). There is no trading server behind it: a startup only keeps
 * its parameters.
 */
public class StarApiAndroid {

    private static int startupId;
    private static int updateCode;
    private static String address;

    /**
     * Starts the API with the tables that are current (updateCode) against one server.
     */
    public static synchronized void S_Startup(int id, int code, String ip, int port) {
        startupId = id;
        updateCode = code;
        address = ip + ":" + port;
    }
}
