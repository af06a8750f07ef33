/*
 * Shows the first entry of a unit's fills as a single word with an optional detail link. initView
 * inflates the layout returned by getWordResId, which subclasses override, and registers this view
 * as the click listener for detailLayout. bindData stores the first UnitWordsVo and shows the
 * detail row only when that entry has a jump URL. onClick then routes to that URL with the channel
 * code and two login flags attached.
 */
package com.talladex.component.view.word;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AppConfig;
import com.talladex.component.R;
import com.talladex.component.model.UnitDataVo;
import com.talladex.component.model.UnitWordsVo;
import com.talladex.component.view.BaseComponent;

import java.util.ArrayList;

public class WordComponentBase extends BaseComponent<UnitDataVo> implements View.OnClickListener {
    protected RelativeLayout wordLayout;
    protected TextView wordText;
    protected LinearLayout detailLayout;
    protected TextView detailTitle;
    /**
     * The entry onClick reads. It stays null until a non-empty fills list is bound, and keeps the
     * previous entry when later data is null or has empty fills.
     */
    private UnitWordsVo unitWords;

    public WordComponentBase(Context context) {
        super(context);
    }

    public WordComponentBase(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        // The inflated layout must contain wordLayout, word, detailLayout and detailTitle;
        // detailLayout is dereferenced immediately below.
        rootView = LayoutInflater.from(context).inflate(getWordResId(), this);
        wordLayout = (RelativeLayout) findViewById(R.id.wordLayout);
        wordText = (TextView) findViewById(R.id.word);
        detailLayout = (LinearLayout) findViewById(R.id.detailLayout);
        detailTitle = (TextView) findViewById(R.id.detailTitle);
        detailLayout.setOnClickListener(this);
    }

    @Override
    public void bindData(int position, UnitDataVo data) {
        this.position = position;
        if (data == null) {
            return;
        }
        ArrayList unitWordsVos = data.getFills();
        if (unitWordsVos != null && !unitWordsVos.isEmpty()) {
            // Only the first fill is shown; any further entries are ignored.
            UnitWordsVo item = (UnitWordsVo) unitWordsVos.get(0);
            this.unitWords = item;
            wordText.setText(item.getContent());
            String jumpUrl = item.getJumpUrl();
            if (TextUtils.isEmpty(jumpUrl)) {
                detailLayout.setVisibility(GONE);
            } else {
                // An empty or null jumpDesc falls back to the default label.
                String jumpDesc = TextUtils.isEmpty(item.getJumpDesc()) ? "查看详情" : item.getJumpDesc();
                detailTitle.setText(jumpDesc);
                detailLayout.setVisibility(VISIBLE);
            }
        }
    }

    protected int getWordResId() {
        return R.layout.component_word_3b78f1;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.detailLayout) {
            if (unitWords != null && !TextUtils.isEmpty(unitWords.getJumpUrl())) {
                // Each flag is true only for the value 1; for example, 0 and 2 both give false.
                boolean needTradeLogin = unitWords.getTradeLogin() == 1;
                boolean needUserLogin = unitWords.getUcLogin() == 1;
                Postcard postcard = TFRouterProxy.route(unitWords.getJumpUrl())
                        .withString("channelCode", AppConfig.getInstance().getConfig().getChannelCodeFind())
                        .withBoolean("key_need_tradelogin", needTradeLogin)
                        .withBoolean("key_need_userlogin", needUserLogin);
                // navigation receives the jump URL as well as the postcard built from it.
                TFRouterProxy.navigation(context, unitWords.getJumpUrl(), postcard);
            }
        }
    }
}
