/*
 * Opens TFMainActivity from another activity, either carrying a scheme URL with its title or
 * carrying a target intent. startMainActivity always sets the gologin flag. startMainWithTarget
 * copies a target intent's extras in directly only when that intent already names TFMainActivity;
 * otherwise it nests the whole intent under "targetIntent".
 */
package com.talladex.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

public class MainActivityLauncher {

    public static void startMainActivity(Activity from, Intent targetIntent, boolean goLogin, String title,
            String schemeUrl) {
        Intent     intent = new Intent(from, TFMainActivity.class);
        // The title is attached only together with a non-empty schemeUrl, so a title on its own is
        // dropped.
        if(!TextUtils.isEmpty(schemeUrl)){
            intent.putExtra("schemeUrl", schemeUrl);
            intent.putExtra("title", title);
        }
        if (targetIntent != null) {
            // Extras are copied after the scheme values, so a same-named key in targetIntent
            // replaces schemeUrl or title.
            intent.putExtras(targetIntent.getExtras());
        }
        intent.putExtra("gologin", goLogin);
        from.startActivity(intent);
    }


    public static void startMainWithTarget(Activity from, String activityId, Intent targetIntent, String schemeUrl) {
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(activityId)) {
            intent.putExtra("activityId", activityId);
        }

        if (targetIntent != null) {
            if(targetIntent.getComponent()!= null && targetIntent.getComponent().getClassName().equals(TFMainActivity.class.getName())){
                intent.putExtras(targetIntent.getExtras());
            } else {
                intent.putExtra("targetIntent", targetIntent);
            }
        }
        if (!TextUtils.isEmpty(schemeUrl)) {
            intent.putExtra("schemeUrl", schemeUrl);
        }
        // This is set after any copied extras, so activity_id always ends as "1-1" even when
        // targetIntent carried its own value.
        intent.putExtra("activity_id", "1-1");
        intent.setClass(from, TFMainActivity.class);
        from.startActivity(intent);
    }

}
