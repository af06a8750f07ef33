/*
 * Returns a colour value by resource id from the application's Resources, fetched once at class
 * load.
 */
package com.talladex.base.util;

import android.content.res.Resources;

/**
 * 辅助工具类，通过这个获取颜色资源
 */

public class ResourceColors {
	
	static Resources resources;
	
	static {
		resources = CommonUtils.getApplication().getResources();
	}
	
    public static int getColor(int id) {
        return resources.getColor(id);
    }
    
}
