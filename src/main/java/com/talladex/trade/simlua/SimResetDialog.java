/*
 * Wraps an Android Dialog that lets the user reset a simulated trading account or invite friends
 * through a share sheet. Callers set the account with setStcId and must call build() before show()
 * or setRemainTimes, because build creates both the dialog and the count view that setRemainTimes
 * writes. show() starts an asynchronous fetch of the remaining reset count and opens the dialog.
 * Tapping reset sends the request; on success the count is fetched again, a ResetEvent goes out on
 * EventBus and the dialog closes. remainTimes is the shared state that gates the request and
 * mirrors the displayed count.
 */
package com.talladex.trade.simlua;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talladex.base.config.ConfigRepository;
import com.talladex.base.config.model.TFSimShare;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.MessageDialog;
import com.talladex.base.wxshare.ShareDialog;
import com.talladex.base.wxshare.ShareParams;
import com.talladex.trade.R;
import com.talladex.trade.simlua.api.SimTradeApi;
import com.talladex.trade.simlua.model.TFSimAccountOperateResponse;
import com.talladex.trade.simlua.model.TFTradeSimReset;

import org.greenrobot.eventbus.EventBus;

import events.ResetEvent;

public class SimResetDialog {

    private Dialog dialog;

    private Context context;
    private TextView resetNumView;
    private TextView resetButton;
    private TextView inviteButton;

    /**
     * Account id sent with the reset request; it stays 0 unless setStcId is called first.
     */
    private int stcId = 0;

    /**
     * Starts at 1 so a reset can be tried before any count arrives from the server; every fetch
     * overwrites it through setRemainTimes.
     */
    private int remainTimes = 1;
    public SimResetDialog(Context context) {
        this.context = context;
    }

    /**
     * Sends the request only while remainTimes is above zero; at zero it shows the invite hint and
     * makes no call. A null success result does nothing: no message, no event, and the dialog
     * stays open.
     */
    private void resetAccount() {

        if (remainTimes > 0) {
            SimTradeApi.operateAccount(context, stcId, 4, new ResponseCallback<TFSimAccountOperateResponse>() {
                @Override
                public void onSuccess(TFSimAccountOperateResponse result) {

                    if (result != null) {
                        MessageDialog.show(context, "重置成功");

                        // 请求接口 获取剩余重置次数
                        fetchRemainTimes();

                        // 重置成功的话 发送重置通知
                        EventBus.getDefault().post(new ResetEvent());

                        // 重置成功关闭弹窗
                        dismiss();
                    }
                }

                @Override
                public void onFailure(String errorMsg) {
                    MessageDialog.show(context, errorMsg);
                }
            });
        }
        else {
            MessageDialog.show(context, "重置次数已用完,邀请好友增加重置次数");
        }
    }

    /**
     * 获取剩余的重置次数
     */
    private void fetchRemainTimes() {
        // Runs after a successful reset; failures are ignored, so the shown count keeps its old
        // value.
        SimTradeApi.competitionReset(context, new ResponseCallback<TFTradeSimReset>() {
            @Override
            public void onSuccess(TFTradeSimReset result) {
                if (result != null) {
                    setRemainTimes(result.getIRemainTimes());
                }
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }

    /**
     * Same handling as fetchRemainTimes but through accountReset; this is the fetch that show()
     * triggers each time the dialog opens.
     */
    private void fetchResetTimes() {
        SimTradeApi.accountReset(context, new ResponseCallback<TFTradeSimReset>() {
            @Override
            public void onSuccess(TFTradeSimReset result) {
                if (result != null) {
                    setRemainTimes(result.getIRemainTimes());
                }
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }

    /**
     * Inflates the layout, creates the Dialog with the TFDialog style and wires both buttons,
     * returning this for chaining, e.g. new SimResetDialog(ctx).build().setStcId(id).show().
     */
    public SimResetDialog build() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_sim_account_reset, null);

        resetNumView = (TextView) contentView.findViewById(R.id.reset_num);
        resetButton = (TextView) contentView.findViewById(R.id.reset);
        inviteButton = (TextView) contentView.findViewById(R.id.invitation);

        dialog = new Dialog(context, R.style.TFDialog);
        dialog.setContentView(contentView);

        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The invite button does nothing when no social share config is loaded; otherwise
                // it opens a ShareDialog on top of this one, which stays showing.
                if (ConfigRepository.getInstance().getConfig().getSocialShareConfig() != null) {
                    TFSimShare socialShareConfig = ConfigRepository.getInstance().getConfig().getSocialShareConfig();
                    ShareParams params = new ShareParams();
                    params.setType(10001);
                    params.setDigest(socialShareConfig.getDigest());
                    params.setLinkUrl(socialShareConfig.getLinkUrl());
                    params.setTitle(socialShareConfig.getTitle());
                    ShareDialog dialog = new ShareDialog(context);
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setShareParams(params);
                    dialog.show();

                }
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 发起重置请求
                resetAccount();
            }
        });

        return this;
    }

    public void dismiss() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return null != dialog && dialog.isShowing();
    }

    /**
     * Requires build() first, since it writes to resetNumView.
     */
    public SimResetDialog setRemainTimes(int remainTimes) {
        this.remainTimes = remainTimes;
        resetNumView.setText(String.valueOf(remainTimes));
        return this;
    }

    public SimResetDialog setStcId(int stcId) {
        this.stcId = stcId;
        return this;
    }

    /**
     * The context is cast to Activity so that a finishing activity gets no dialog; a non-Activity
     * context throws here, and the catch only prints the trace, leaving the dialog closed.
     */
    public void show() {
        try {
            if (!((Activity)context).isFinishing()) {

                // 重置视图 显示对应的信息
                fetchResetTimes();
                dialog.show();
            }
        }
        catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Public way to refresh the count through tradeSimReset without opening the dialog; errors are
     * ignored.
     */
    public void queryRemainTimes() {
        SimTradeApi.tradeSimReset(context, new ResponseCallback<TFTradeSimReset>() {
            @Override
            public void onSuccess(TFTradeSimReset result) {
                if (result != null) {
                    setRemainTimes(result.getIRemainTimes());
                }
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }
}
