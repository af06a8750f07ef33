package com.talladex.main.find.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.talladex.base.data.config.AppConfig;
import com.talladex.base.util.UnreadMessageManager;
import com.talladex.base.widget.TFUserPhotoView;
import com.talladex.base.widget.view.TFMessageView;
import com.talladex.main.R;
import com.talladex.main.util.ActivityNavigator;

/**
 * The find page's title bar: the user photo, which opens the mine page as the fund tab's does,
 * and the unread-message view.
 */
public class TFFindTitleView extends LinearLayout {

    private Activity activity;
    private TFUserPhotoView userPhotoView;
    private TFMessageView messageView;

    public TFFindTitleView(Context context) {
        this(context, null);
    }

    public TFFindTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_find_title, this);
        userPhotoView = findViewById(R.id.user_photo_view);
        messageView = findViewById(R.id.message_view);
        userPhotoView.setOnMineClickListener(() -> {
            if (AppConfig.getInstance().hasMenu1_6()) {
                AppConfig.getInstance().openMainPage(activity);
            } else {
                ActivityNavigator.navigate(activity, "1-31-1", null);
            }
        });
        UnreadMessageManager.getInstance().addUserPhotoView(userPhotoView);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** The page is shown: the photo is refreshed and the message view follows the unread count. */
    public void refreshUserPhoto() {
        userPhotoView.refresh();
        UnreadMessageManager.getInstance().addMessageView(messageView);
    }

    /** The page is left: the message view stops following the unread count. */
    public void release() {
        UnreadMessageManager.getInstance().removeMessageView(messageView);
    }
}
