/*
 * Shows the current user's avatar with an optional verification badge, both read from AppSettings,
 * and reports taps on the container through OnMineClickListener. The layout is inflated into this
 * view, its child views are looked up, and the user info is applied once at construction; refresh
 * re-reads the settings later. Taps within one second of the last accepted one are dropped.
 */
package com.talladex.base.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talladex.base.R;
import com.talladex.base.carbon.widget.LinearLayout;
import com.talladex.base.data.config.AppSettings;

/**
 * 个人中心用户头像
 */

public class TFUserPhotoView extends LinearLayout implements View.OnClickListener{
    private RelativeLayout mineContainer;
    private SimpleDraweeView photoView;
    private ImageView vLogoView;
    private OnMineClickListener onMineClickListener;
    /**
     * Debounce window in milliseconds.
     */
    private final long CLICK_INTERVAL = 1000;
    /**
     * Starts at 0, so the first tap always passes.
     */
    private long lastClickTime;
    private Context context;
    public TFUserPhotoView(Context context) {
        this(context,null);
    }

    public TFUserPhotoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();
    }

    private void refreshUserInfo(){

        // Unregistered users get the bundled default avatar, through a res URI built from the
        // drawable id, and no badge.
        if(AppSettings.getInstance().isNotRegistered()){
            vLogoView.setVisibility(GONE);
            Uri photoUri = new Uri.Builder()
                    .scheme("res")
                    .path(String.valueOf(R.drawable.ic_user_photo_small_default))
                    .build();
            photoView.setImageURI(photoUri);
        } else {

            // An empty stored image URL leaves whatever the avatar showed before.
            if (!TextUtils.isEmpty(AppSettings.getInstance().getString("user_head_img"))) {
                photoView.setImageURI(AppSettings.getInstance().getString("user_head_img"));
            }

            int vStatus = AppSettings.getInstance().getInt("user_authStatus");
            int vType = AppSettings.getInstance().getInt("user_authType");

            // A badge appears only for status 1 with type 1, 2 or 3, each type picking its own
            // drawable; any other combination hides it.
            if (vStatus == 1) {
                vLogoView.setVisibility(VISIBLE);
                if (vType == 1) {
                    vLogoView.setImageResource(R.drawable.ic_v_personal_small);
                }else if (vType == 2) {
                    vLogoView.setImageResource(R.drawable.ic_v_enterprise_small);
                } else if (vType == 3) {
                    vLogoView.setImageResource(R.drawable.ic_v_official_small);
                }else {
                    vLogoView.setVisibility(GONE);
                }
            }else{
                vLogoView.setVisibility(GONE);
            }
        }

    }

    private void initView(){
        // Inflates with this as the parent so the layout's children are attached; the lookups
        // below and refreshUserInfo depend on that.
        LayoutInflater.from(context).inflate(R.layout.view_user_photo , this);

        mineContainer = (RelativeLayout) findViewById(R.id.mine);
        mineContainer.setOnClickListener(this);
        photoView = (SimpleDraweeView) findViewById(R.id.user_photo);
        vLogoView = (ImageView) findViewById(R.id.user_v_logo);
        refreshUserInfo();
    }

    public void refresh(){
        this.refreshUserInfo();
    }

    @Override
    public void onClick(View view) {
        // 防止重复点击
        if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL) {
            return;
        }
        // Only accepted taps reset the clock: a tap at t passes, one at t+500 ms is dropped, and
        // one at t+1200 ms passes.
        lastClickTime = System.currentTimeMillis();
        if (onMineClickListener != null) {
            onMineClickListener.onMineClick();
        }
    }

    public interface OnMineClickListener {
        void onMineClick();
    }

    public void setOnMineClickListener(OnMineClickListener listener) {
        this.onMineClickListener = listener;
    }
}
