/*
 * Fixed build flags for this module: a release build with debugging turned off.
 */
package com.talladex.tfi_export_new_trade;

public final class ExportTradeBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.talladex.tfi_export_new_trade";
  public static final String BUILD_TYPE = "release";
}
