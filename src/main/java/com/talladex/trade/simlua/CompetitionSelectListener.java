/*
 * Callback that receives the simulated trading competition a user picked from a list.
 */
package com.talladex.trade.simlua;

import com.talladex.base.simlua.TFSimCompetition;

public interface CompetitionSelectListener {
    void onCompetitionSelected(TFSimCompetition competition);
}
