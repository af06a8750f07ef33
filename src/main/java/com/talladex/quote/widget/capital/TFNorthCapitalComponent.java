/*
 * Extends StatusView with a constructor that passes a Context to the parent, and overrides show,
 * hide and onRefresh with empty bodies, so calling them changes nothing here.
 */
package com.talladex.quote.widget.capital;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.talladex.quote.widget.StatusView;

/**
 * 北向资金组件
 */
public class TFNorthCapitalComponent extends StatusView {
    public TFNorthCapitalComponent(@NonNull Context context) {
        super(context);
    }

    @Override
    public void show(String content) {

    }

    @Override
    public void hide() {

    }

    @Override
    public void onRefresh(Handler handler) {

    }
}
