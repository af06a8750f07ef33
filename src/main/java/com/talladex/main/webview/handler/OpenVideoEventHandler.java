/*
 * Bridge handler for playVideo. It returns null to the page at once, then on the main executor
 * decodes a JSON object of integer values and starts TFVideoActivity with the timeline id and user
 * id as extras.
 */
package com.talladex.main.webview.handler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.talladex.base.util.AppExecutors;
import com.talladex.main.community.activity.TFVideoActivity;

import java.lang.reflect.Type;
import java.util.Map;

import com.google.gson.reflect.TypeToken;

public class OpenVideoEventHandler  implements bridge.EventHandler {
    private final String eventName = "playVideo";

    @Override
    public String handleEvent(Context context, WebView webView, String data) {
        AppExecutors.getInstance().getMainExecutor().execute(()->{
            openVideo(data,context);
        });
        return null;
    }

    @Override
    public String getEventName() {
        return eventName;
    }

    private void openVideo(String data,Context context){
        if (TextUtils.isEmpty(data)){
            return;
        }
        Gson gson = new Gson();
        Type type = new TypeToken<Map<String, Integer>>(){}.getType();
        // data must be a JSON object with integer "userId" and "timelineId". Both are unboxed to
        // int, so without both keys, as with data that is not such an object, nothing opens.
        try{
            // The map is Integer-typed, so a fractional value such as 3.7 fails parsing and lands
            // in the catch below, as does any non-object payload.
            Map<String, Integer> map = gson.fromJson(data, type);
            int userId = map.get("userId");
            int timelineId = map.get("timelineId");
            Intent intent = new Intent(context,TFVideoActivity.class);
            // timelineId is stored under community_timelineid and userId under community_custid.
            intent.putExtra("community_timelineid",timelineId);
            intent.putExtra("community_custid",userId);
            context.startActivity(intent);
        }catch (Exception e){
            e.getMessage();
        }
    }
}
