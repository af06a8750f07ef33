/*
 * Drives an SMS code field with a get-code button that counts down from 60 seconds. A Handler
 * posts MSG_TICK once a second. Each tick lowers countdown and reschedules itself while the count
 * is above zero. Each tick also redraws the button, which stays disabled and dimmed until the
 * count hits zero. needInternational picks which string set the button and hint use. Views are
 * found in onFinishInflate, so countdown methods need inflation first.
 */
package com.talladex.trade.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talladex.base.widget.view.BaseInputView;
import com.talladex.trade.R;

public class TFSmsInputView extends BaseInputView {
    private EditText codeEditText;
    private LinearLayout containerLayout;
    private ImageView imageView;
    private View hintContainer;
    /**
     * True selects the re_get strings; false switches button and hint to the deposit strings.
     */
    private boolean needInternational = true;

    private static final int MSG_TICK = 1;
    private static final int TICK_INTERVAL_MS = 1000;
    private static final int COUNTDOWN_SECONDS = 60;
    /**
     * Seconds left; 0 means idle, which startCountdown checks before starting.
     */
    private int countdown = 0;
    private TextView getCodeButton;

    public TFSmsInputView(Context context) {
        this(context, null);
    }

    public TFSmsInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TFSmsInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Built in a field initializer, so it uses the looper of the thread constructing the view.
     * Trace: start shows 60, each tick lowers it, and the tick reaching 0 schedules nothing and
     * re-enables the button.
     */
    private Handler countdownHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_TICK) {
                if (countdown > 0) {
                    --countdown;
                }
                if (countdown > 0) {
                    countdownHandler.sendEmptyMessageDelayed(MSG_TICK, TICK_INTERVAL_MS);
                }
                refreshCountdownText();
            }
            return false;
        }
    });
    /**
     * Acts only when needInternational is false; with true the current text is left as is.
     */
    private void setGetCodeText(){
        if (getCodeButton != null && !needInternational){
            getCodeButton.setText(R.string.deposit_get_auth_code);
        }
    }
    private void setHintText(){
        if (codeEditText != null && !needInternational){
            codeEditText.setHint(R.string.deposit_auth_code_hint);
        }
    }

    private void refreshCountdownText() {
        if (countdown == 0) {
            if (!needInternational) {
                getCodeButton.setText(R.string.deposit_re_get_sms_code);
            } else {
                getCodeButton.setText(R.string.re_get_sms_code);
            }
            getCodeButton.setEnabled(true);
            getCodeButton.setAlpha(1.0f);
        } else {
            getCodeButton.setEnabled(false);
            if (!needInternational) {
                getCodeButton.setText(getContext().getString(R.string.deposit_re_get_sms_code_with_time, String.valueOf(countdown)));
            } else {
                getCodeButton.setText(getContext().getString(R.string.re_get_sms_code_with_time, String.valueOf(countdown)));
            }
            getCodeButton.setAlpha(0.6f);
        }
    }

    public String getContent() {
        return codeEditText.getText().toString();
    }

    /**
     * Does nothing while hintContainer is null.
     */
    public void setHintVisible(boolean visible){
        if (hintContainer != null) {
            hintContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Ignored while a countdown runs, so repeated calls cannot start a second tick chain.
     */
    public void startCountdown() {
        if (countdown == 0) {
            countdown = COUNTDOWN_SECONDS;
            refreshCountdownText();
            countdownHandler.sendEmptyMessageDelayed(MSG_TICK, TICK_INTERVAL_MS);
        }
    }

    /**
     * Cancels pending ticks and re-enables the button at once.
     */
    public void stopCountdown() {
        countdown = 0;
        countdownHandler.removeMessages(MSG_TICK);
        refreshCountdownText();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing first keeps a single tick chain when a running countdown resumes; detaching
        // removes ticks, so the count pauses while detached.
        countdownHandler.removeMessages(MSG_TICK);
        if (countdown > 0) {
            countdownHandler.sendEmptyMessageDelayed(MSG_TICK, TICK_INTERVAL_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        countdownHandler.removeMessages(MSG_TICK);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        codeEditText = (EditText) findViewById(R.id.edit_sms_code);
        // The view itself is registered as text watcher and click listener, so BaseInputView's
        // handlers receive the field's edits and the button's taps.
        codeEditText.addTextChangedListener(this);
        getCodeButton = (TextView) findViewById(R.id.text_get_sms);
        getCodeButton.setOnClickListener(this);
        containerLayout = (LinearLayout) findViewById(R.id.ll_container);
        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    public void setEditHintTextColor(int color) {
        if (codeEditText != null) {
            codeEditText.setHintTextColor(color);
        }
    }

    /**
     * Applies the choice to hint and button at once; countdown text picks it up on its next
     * refresh.
     */
    public void setNeedInternational(boolean needInternational) {
        this.needInternational = needInternational;
        setHintText();
        setGetCodeText();
    }
}
