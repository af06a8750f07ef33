/*
 * Shows a dialog that lists community users to follow, with skip, change and follow buttons all
 * handled by one click listener. onCreate builds the views and gives the users list to a
 * CommunityFollowAdapter, which holds the current page and the selection. The follow button reads
 * the selected ids from that adapter. An unregistered user logs in first, then followUsers() runs.
 * followUsers() closes the dialog on either outcome; on success it records "user_skip_community"
 * and posts a CommunityFollowedEvent on EventBus.
 */
package com.talladex.main.community.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.MessageDialog;
import com.talladex.common.user.model.TFCommunityUserModel;
import com.talladex.main.R;
import com.talladex.main.community.adapter.CommunityFollowAdapter;
import com.talladex.user.api.UserApi;
import com.talladex.user.util.OneKeyLoginManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import events.CommunityFollowedEvent;

public class FollowUserDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private TextView skipButton;
    private TextView changeButton;
    private Button followButton;

    private RecyclerView followUserList;
    private CommunityFollowAdapter followAdapter;

    /**
     * List given to the adapter in onCreate; after that, the adapter handles paging and selection.
     */
    private ArrayList<TFCommunityUserModel> users;

    /**
     * Uses the TFDialog style. No views exist until onCreate runs, so followAdapter is null before
     * the dialog is first shown.
     */
    public FollowUserDialog(@NonNull Context context, ArrayList<TFCommunityUserModel> users) {
        super(context, R.style.TFDialog);
        this.context = context;
        this.users = users;
    }

    /**
     * Sends the adapter's selected-id string to UserApi.fetchUserDetail, so it needs onCreate to
     * have created followAdapter. On failure or success the dialog is dismissed first, and then
     * either the message is shown on the stored context or the result is recorded.
     */
    public void followUsers() {
        UserApi.fetchUserDetail(context, followAdapter.getSelectedCustIds(), new ResponseCallback() {
            @Override
            public void onFailure(String message) {
                FollowUserDialog.this.dismiss();
                MessageDialog.show(FollowUserDialog.this.context, message);
            }

            @Override
            public void onSuccess(Object object) {
                FollowUserDialog.this.dismiss();
                // Stores the same "1" that the skip button stores. Both paths set the same flag,
                // whether the user followed someone or skipped.
                AppSettings.getInstance().setValue("user_skip_community", "1");
                EventBus.getDefault().post(new CommunityFollowedEvent());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Skipping sends no request: it stores "1" under "user_skip_community" and closes the
        // dialog.
        if (v.getId() == R.id.skip_btn) {
            AppSettings.getInstance().setValue("user_skip_community", "1");
            this.dismiss();
        } else if (v.getId() == R.id.change_btn) {
            // Only the adapter changes, moving to its next page of users; the dialog itself stays
            // open.
            followAdapter.nextPage();
        } else if (v.getId() == R.id.follow_btn) {
            // TextUtils.isEmpty treats both null and "" as empty, so with no selection the user
            // gets a notice and no request is sent.
            if (TextUtils.isEmpty(followAdapter.getSelectedCustIds())) {
                MessageDialog.show(this.context, "请先选择要关注的伙伴");
                return;
            }

            // Unregistered users log in first with request code 1001, and following runs only from
            // onLoginCompleted.
            if (AppSettings.getInstance().isNotRegistered()) {
                Intent intent = new Intent();
                OneKeyLoginManager.getInstance().loginWithCallback(context, intent, 1001, new OneKeyLoginManager.LoginCallback() {
                    @Override
                    public void onLoginCompleted() {
                        followUsers();
                    }
                });
            } else {
                followUsers();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_community_follow);
        // All three buttons share this dialog as their listener, and onClick tells them apart by
        // view id.
        skipButton = (TextView) findViewById(R.id.skip_btn);
        changeButton = (TextView) findViewById(R.id.change_btn);
        followButton = (Button) findViewById(R.id.follow_btn);
        skipButton.setOnClickListener(this);
        changeButton.setOnClickListener(this);
        followButton.setOnClickListener(this);
        followUserList = (RecyclerView) findViewById(R.id.follow_user_rv);
        // The adapter is built with the stored context and filled with the constructor's list
        // before it is attached, so the first page shows as soon as the list appears.
        followAdapter = new CommunityFollowAdapter(context);
        followAdapter.setUsers(users);
        followUserList.setAdapter(followAdapter);
    }

}
