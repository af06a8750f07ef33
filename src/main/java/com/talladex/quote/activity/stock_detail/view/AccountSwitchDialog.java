/*
 * Shows a bottom-anchored, screen-wide dialog that lets the user switch trading account. It fills
 * an AccountAdapter from the accounts TFAccountManager already holds, then refills it when
 * loadAccount responds. As the adapter's listener it closes itself on request. On a selection it
 * also makes the chosen item the current account and posts a TFSwitchTradeAccountEvent on the
 * default EventBus.
 */
package com.talladex.quote.activity.stock_detail.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.simlua.TFAccountManager;
import com.talladex.base.simlua.TFSimCompetition;
import com.talladex.base.simlua.TFSwitchTradeAccountEvent;
import com.talladex.base.util.DisplayUtils;
import com.talladex.quote.R;

import org.greenrobot.eventbus.EventBus;

public class AccountSwitchDialog extends Dialog implements View.OnClickListener,CompetitionListener{

    private Context context;

    private RecyclerView recyclerView;

    private AccountAdapter adapter;

    public AccountSwitchDialog(Context context) {
        super(context, R.style.TFDialog);
        this.context = context;
    }

    @Override
    public void onSelected(TFSimCompetition competition) {
        // The dialog closes before the account change and the event, so subscribers act after it
        // is gone.
        dismiss();
        TFAccountManager.getInstance().setCurrentAccount(competition);
        // The event's first argument is a code chosen by style: 0 for style 2 with an empty name,
        // 1 for style 1 with name and id, and 2 for any other style with the whole item.
        if(competition.getStyle()==2){
            EventBus.getDefault().post(new TFSwitchTradeAccountEvent(0,""));
        }else if(competition.getStyle()==1){
            EventBus.getDefault().post(new TFSwitchTradeAccountEvent(1,competition.getSCompetitionName(),competition.getLCompetitionId()));
        }else{
            EventBus.getDefault().post(new TFSwitchTradeAccountEvent(2,competition));
        }
    }

    @Override
    public void onDismiss(){
        dismiss();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_account_switch);
        recyclerView = findViewById(R.id.sim_account_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new AccountAdapter(context,this);
        recyclerView.setAdapter(adapter);
        // The cached accounts fill the list at once, so it has rows while loadAccount is still
        // pending.
        adapter.setCompetitions(TFAccountManager.getInstance().getTFAccounts());
        // The width is set to the full screen width, and the bottom gravity anchors the dialog at
        // the screen's lower edge.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = DisplayUtils.getScreenWidth();
        Window window = getWindow();

        if(null != window) {
            window.setAttributes(attributes);
            window.setGravity(Gravity.BOTTOM);
        }
        TFAccountManager.getInstance().loadAccount(context,new TFAccountManager.IAccountRequestResponse(){

            @Override
            public void onResponse() {
                // Replacing the list makes setCompetitions re-derive the selection from the
                // refreshed checked flags.
                adapter.setCompetitions(TFAccountManager.getInstance().getTFAccounts());
            }
        });

    }
}
