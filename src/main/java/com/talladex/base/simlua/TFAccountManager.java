/*
 * Keeps one shared list of trading accounts and tracks which one is selected. The list holds a
 * fixed real entry (style 2), a fixed sim entry (style 1), and any competitions fetched from the
 * server. loadAccount sends the list request, and a successful reply goes through
 * dealAccountResponse into setSimCompetitions. setSimCompetitions rebuilds the list and maps
 * currentAccount onto the matching new object, falling back to the real entry and posting an event
 * when nothing matches. The caller's callback runs after both success and failure.
 */
package com.talladex.base.simlua;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.http.access.RepoAccess;
import com.talladex.base.http.access.RepoType;
import com.talladex.base.http.adapter.HttpAdapter;
import com.talladex.base.http.handler.GsonTypeHandler;
import com.talladex.base.http.parameter.HttpParameter;
import com.talladex.base.http.parameter.ParameterFactory;
import com.talladex.base.http.response.SimCompetitionStandardHttpResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class TFAccountManager {
    /**
     * Created lazily by getInstance; later calls return this same object.
     */
    private static TFAccountManager mInstance;
    /**
     * Returned directly by getTFAccounts. Its order is the real entry, then the sim entry, then
     * any fetched competitions.
     */
    private ArrayList<TFSimCompetition> simCompetitions;
    private TFSimCompetition simAccount;
    private TFSimCompetition realAccount;
    /**
     * setSimCompetitions swaps this for the matching object in the rebuilt list, so a reference
     * taken earlier may no longer be the entry in the list.
     */
    private TFSimCompetition currentAccount;

    private TFAccountManager() {
        simCompetitions = new ArrayList<TFSimCompetition>();

        simAccount = new TFSimCompetition();
        simAccount.setStyle(1);
        simAccount.setSCompetitionName("模拟交易帐户");
        simAccount.setChecked(false);

        realAccount = new TFSimCompetition();
        realAccount.setStyle(2);
        realAccount.setSCompetitionName("海川综合帐户");
        realAccount.setChecked(true);

        // The real entry starts selected, which matches its checked flag.
        currentAccount = realAccount;
        simCompetitions.add(currentAccount);
        simCompetitions.add(simAccount);
    }

    public static TFAccountManager getInstance() {
        if (mInstance == null) {
            mInstance = new TFAccountManager();
        }
        return mInstance;
    }

    /**
     * A null response still rebuilds the list, leaving only the two fixed entries, and re-runs the
     * selection.
     */
    public void dealAccountResponse(TFSimCompetitionResponse response) {
        if (response != null) {
            setSimCompetitions(response.getVHStockCompetition());
        } else {
            setSimCompetitions(null);
        }
    }

    public TFSimCompetition getCurrentAccount() {
        return currentAccount;
    }

    public ArrayList<TFSimCompetition> getTFAccounts() {
        // When not registered, the list is reset to the two fixed entries with the real entry
        // checked. currentAccount is left as it is.
        if (AppSettings.getInstance().isNotRegistered()) {
            simCompetitions.clear();
            realAccount.setChecked(true);
            simAccount.setChecked(false);
            simCompetitions.add(realAccount);
            simCompetitions.add(simAccount);
        }
        return simCompetitions;
    }

    public void loadAccount(Context context, final IAccountRequestResponse accountRequestResponse) {
        // Without a stored sim_account id, no request is made and the callback is never called.
        if (TextUtils.isEmpty(AppSettings.getInstance().getString("sim_account"))) {
            return;
        }
        TFTradeSimCompetitionListServer listServer = new TFTradeSimCompetitionListServer(1);
        HttpParameter parameter = ParameterFactory.getInstance(context).buildWithMethod(listServer, HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.JSON);
        // getTypeClass returns the full generic type through a TypeToken, so the nested response
        // type can be deserialized.
        GsonTypeHandler<SimCompetitionStandardHttpResponse<TFSimCompetitionResponse>> handler = (new GsonTypeHandler<SimCompetitionStandardHttpResponse<TFSimCompetitionResponse>>() {
            @Override
            public Type getTypeClass() {
                TypeToken<SimCompetitionStandardHttpResponse<TFSimCompetitionResponse>> typeToken = new TypeToken<SimCompetitionStandardHttpResponse<TFSimCompetitionResponse>>() {
                };
                return typeToken.getType();
            }

            @Override
            public void onFailure(Exception e) {
                if (accountRequestResponse != null) {
                    accountRequestResponse.onResponse();
                }
            }

            @Override
            protected void onSuccess(SimCompetitionStandardHttpResponse<TFSimCompetitionResponse> tfSimCompetitionResponseSimCompetitionStandardHttpResponse) {
                // getData() may be null, which rebuilds the list with only the two fixed entries.
                TFAccountManager.this.dealAccountResponse(tfSimCompetitionResponseSimCompetitionStandardHttpResponse.getData());
                if (accountRequestResponse != null) {
                    accountRequestResponse.onResponse();
                }
            }
        });
        new RepoAccess.Builder().setType(RepoType.HTTP).setHandler(handler).build(parameter).execute();
    }

    /**
     * The checked flags are not updated here; they are only brought back in line on the next
     * setSimCompetitions.
     */
    public void setCurrentAccount(TFSimCompetition currentAccount) {
        this.currentAccount = currentAccount;
    }

    public void setCurrentAccountReal() {
        this.currentAccount = realAccount;
    }

    public void setCurrentAccountSim() {
        this.currentAccount = simAccount;
    }

    public void setSimCompetitions(ArrayList<TFSimCompetition> simCompetitions) {
        this.simCompetitions.clear();
        this.simCompetitions.add(realAccount);
        this.simCompetitions.add(simAccount);
        if (simCompetitions != null) {
            this.simCompetitions.addAll(simCompetitions);
        }
        boolean hasSelect = false;
        // The real and sim entries (style 1 or 2) match by style, and any other entry matches by
        // lCompetitionId. For example, if the current entry is competition 7 and the new list
        // contains id 7, that new object becomes current and checked while the others are
        // unchecked. The two fixed entries have id 0 by default, and when several entries match,
        // each one is checked and currentAccount ends on the last.
        for (int i = 0; i < this.simCompetitions.size(); i++) {
            TFSimCompetition competition = this.simCompetitions.get(i);
            // sim and real accounts are matched by style, competitions by id
            if (currentAccount.getStyle() == 1 || currentAccount.getStyle() == 2) {
                if (competition.getStyle() != currentAccount.getStyle()) {
                    competition.setChecked(false);
                } else {
                    hasSelect = true;
                    currentAccount = competition;
                    competition.setChecked(true);
                }
            } else {
                if (competition.getLCompetitionId() != currentAccount.getLCompetitionId()) {
                    competition.setChecked(false);
                } else {
                    hasSelect = true;
                    currentAccount = competition;
                    competition.setChecked(true);
                }
            }
        }
        // With no match, every entry has already been unchecked, so only the real entry ends up
        // checked. The switch event is posted with type 0 and an empty title.
        if (!hasSelect) {
            currentAccount = realAccount;
            realAccount.setChecked(true);
            EventBus.getDefault().post(new TFSwitchTradeAccountEvent(0, ""));
        }
    }

    /**
     * Called once after loadAccount's request finishes, whether it succeeded or failed.
     */
    public interface IAccountRequestResponse {
        void onResponse();
    }
}
