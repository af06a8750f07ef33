/*
 * Bridge handler for the openGalleryPage event. It returns null to the page at once, then on the
 * main executor parses the JSON payload into an ImageBeanModel and opens the gallery at its
 * currentPosition with its images.
 */
package com.talladex.main.webview.handler;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import bridge.EventHandler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talladex.base.util.AppExecutors;
import com.talladex.component.widget.gallery.TFGalleryActivity;
import com.talladex.component.widget.gallery.bean.ImageBeanModel;

import java.lang.reflect.Type;

public class OpenGalleryEventHandler implements EventHandler{
    private final String eventName = "openGalleryPage";

    @Override
    public String handleEvent(Context context, WebView webView, String data) {
        AppExecutors.getInstance().getMainExecutor().execute(()->{
            openGallery(data,context);
        });
        return null;
    }

    @Override
    public String getEventName() {
        return eventName;
    }

    private void openGallery(String data,Context context){
        if (TextUtils.isEmpty(data)){
            return;
        }
        Gson gson = new Gson();
        Type type = new TypeToken<ImageBeanModel>(){}.getType();
        ImageBeanModel imageBeanModel;
        // Malformed JSON, or the JSON literal null (which yields a null model), throws inside the
        // try and is swallowed. The gallery does not open and the page gets no error.
        try{
            imageBeanModel = gson.fromJson(data, type);
            TFGalleryActivity.start(context, imageBeanModel.currentPosition, imageBeanModel.images, null);
        }catch (Exception e){
            e.getMessage();
        }
    }
}
