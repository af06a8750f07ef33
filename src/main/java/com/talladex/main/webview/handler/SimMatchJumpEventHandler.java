/*
 * Bridge handler for jumpSimMatch. It returns null at once, then on the main executor turns the
 * JSON payload into a TFSimCompetition. It routes to /app/main with a bundle that selects page
 * index 1-2, sub-index 2, and carries the competition.
 */
package com.talladex.main.webview.handler;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.simlua.TFSimCompetition;
import com.talladex.base.util.AppExecutors;

import java.lang.reflect.Type;

import com.google.gson.reflect.TypeToken;

public class SimMatchJumpEventHandler  implements bridge.EventHandler {
    private final String eventName = "jumpSimMatch";

    @Override
    public String handleEvent(Context context, WebView webView, String data) {
        AppExecutors.getInstance().getMainExecutor().execute(() -> {
            jumpToSimMatch(data, context);
        });

        return null;
    }

    @Override
    public String getEventName() {
        return eventName;
    }

    private void jumpToSimMatch(String data, Context context) {
        if (TextUtils.isEmpty(data)){
            return;
        }
        Gson gson = new Gson();
        Type type = new TypeToken<TFSimCompetition>(){}.getType();
        TFSimCompetition competition;
        // Only JsonSyntaxException is caught here. The JSON literal null yields a null
        // competition, which the check below skips.
        try {
            competition = gson.fromJson(data, type);
        } catch (JsonSyntaxException e) {
            return;
        }
        if(competition!=null) {
            // Style is forced to 0 before the competition is handed over, whatever the payload
            // held.
            competition.setStyle(0);
            Bundle bundle = new Bundle();
            bundle.putString("main_page_index", "1-2");
            bundle.putInt("main_page_subindex", 2);
            // Passed as a Serializable, so TFSimCompetition must implement Serializable for this
            // call to compile.
            bundle.putSerializable("main_page_sim_match", competition);

            TFRouterProxy.route("/app/main")
                    .with(bundle)
                    .navigation(context);
        }
    }

}
