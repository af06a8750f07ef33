package com.wellebex.security.cipher.util.config;

/**
 * The platform the cipher utilities run on, set by the host ("android").
 */
public class PlatformConfig {
    public static String platform;
}
