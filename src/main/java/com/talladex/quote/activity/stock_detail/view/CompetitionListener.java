package com.talladex.quote.activity.stock_detail.view;

import com.talladex.base.simlua.TFSimCompetition;

/**
 * 比赛回调。
 */
public interface CompetitionListener {

    /**
     * 选择比赛。
     * @param competition 比赛信息
     */
    void onSelected(TFSimCompetition competition);

    /**
     * 关闭时回调。
     */
    void onDismiss();
}
