/*
 * True only when the org value from AppConfig's config equals 20001.
 */
package com.talladex.base.util;

import com.talladex.base.data.config.AppConfig;

public class OrgChecker {

    public static boolean isTargetOrg() {
        int org = AppConfig.getInstance().getConfig().getOrg();

        return org == 20001;
    }

}
