/*
 * Shows and edits the signed-in user's profile: avatar, nickname, short bio, phone and customer
 * id, all read from AppSettings when the screen is set up. Tapping the avatar opens a bottom
 * popup. Either choice first requests storage and camera permissions, then launches the camera or
 * the gallery. Both results go to TFUserPhotoClipActivity for cropping, and the cropped file is
 * then shown and uploaded. The edit icons reveal the save button and focus a field; saving submits
 * only when the text differs from the stored values, and a successful save re-fetches the account
 * so AppSettings is refreshed.
 */
package com.talladex.user.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.permission.PermissionManager;
import com.talladex.base.permission.bean.PermissionArray;
import com.talladex.base.permission.bean.PermissionItem;
import com.talladex.base.permission.callback.RationaleCallback;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.FileUtils;
import com.talladex.base.widget.view.BottomPopupWindow;
import com.talladex.base.widget.view.TFClearEditText;
import com.talladex.common.user.model.TFUserCheck;
import com.talladex.user.R;
import com.talladex.user.api.UserApi2;

import java.io.File;

/**
 * 账号信息
 */
public class TFUserInfoActivity extends BaseUserActivity implements View.OnClickListener {


    /**
     * Request codes that onActivityResult uses to tell the camera, gallery and crop returns apart;
     * any two must differ, or a result would be handled by the wrong branch.
     */
    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_GALLERY = 101;
    private static final int REQUEST_CROP = 102;

    /**
     * Created lazily on the first avatar tap by showPhotoPopup and reused afterwards, which is why
     * each popup button checks it for null before dismissing.
     */
    private BottomPopupWindow pop;//选择头像弹窗
    /**
     * Set by openCamera before the camera starts and read back when REQUEST_CAMERA returns,
     * because the camera writes the photo to this file and the result intent itself is not read.
     */
    private File mCurrentPhotoFile = null;//相机拍照返回的文件

    private SimpleDraweeView userPhoto;//用户头像
    private TFClearEditText nickNameEdit;//昵称输入
    private RelativeLayout ivNickModify;
    private TFClearEditText briefEdit;//用户简介
    private RelativeLayout ivBriefModify;
    private TextView phone;//手机号
    private TextView tfid;//客户号
    private TextView save_btn;//保存

    /**
     * 头像修改弹窗点击事件
     */
    private void pop_photo_modify_click(View popuView) {
        //拍照
        popuView.findViewById(R.id.take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop != null) {
                    if (pop.isShowing()) {
                        pop.dismiss();
                    }
                }

                // The popup is closed before the permission request starts; type 0 selects the
                // camera in requestPhotoPermission.
                requestPhotoPermission(0);
            }
        });

        //选择图片
        popuView.findViewById(R.id.select_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop != null) {
                    if (pop.isShowing()) {
                        pop.dismiss();
                    }
                }

                // Type 1 selects the gallery in requestPhotoPermission.
                requestPhotoPermission(1);
            }
        });

        //取消选择
        popuView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop != null) {
                    if (pop.isShowing()) {
                        pop.dismiss();
                    }
                }
            }
        });
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        Log.d("tfdebug", "*****************打开相机********************");
        // The photo goes to an image folder at the root of external storage, created if needed by
        // FileUtils.ensureDir, and is named by System.currentTimeMillis() so each capture gets a
        // new file.
        String fileBase = Environment.getExternalStorageDirectory().getPath() + "/image/";
        File dir = new File(FileUtils.ensureDir(fileBase));
        mCurrentPhotoFile = new File(dir, System.currentTimeMillis() + ".jpg");
        Intent intent_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= 24) {
            intent_camera.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mCurrentPhotoFile);

            intent_camera.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        } else {
            intent_camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
        }

        startActivityForResult(intent_camera, REQUEST_CAMERA);
    }

    /**
     * 打开图库
     */
    private void openGallery() {
        Log.d("tfdebug", "*****************打开图库********************");
        // ACTION_PICK on the external images collection lets the user choose one existing image;
        // its content URI comes back as the result intent's data under REQUEST_GALLERY.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intent, "请选择图片"), REQUEST_GALLERY);
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        Uri uri;
        // 用户未注册时，加载图像
        if (AppSettings.getInstance().isNotRegistered()) {
            uri = new Uri.Builder().scheme("res")
                    .path(String.valueOf(R.drawable.ic_user_photo_small_default))
                    .build();
            userPhoto.setImageURI(uri);
        } else if (!TextUtils.isEmpty(AppSettings.getInstance().getString("user_head_img"))) {
            userPhoto.setImageURI(AppSettings.getInstance().getString("user_head_img"));
        }

        // Phone and customer id are display-only here and come straight from AppSettings.
        phone.setText(AppSettings.getInstance().getTelephone());
        tfid.setText(AppSettings.getInstance().getString("user_cust_id"));
    }

    /**
     * 提交用户信息
     * 成功：
     * 提示修改成功
     * 失败：
     * 提示修改失败
     */
    private void submitUserInfo() {
        String nickName = nickNameEdit.getText().toString();
        String remark = briefEdit.getText().toString();

        // The avatar is uploaded separately by uploadHeadImage, so this update sends an empty
        // avatar value alongside the nickname and bio.
        String headImg = "";
        UserApi2.updateUser(this, nickName, remark, headImg, new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                // On success the save button is hidden again, and syncUserCheck re-reads the
                // account; that is where the stored nickname and bio compared in onClick get
                // replaced.
                save_btn.setVisibility(View.GONE);
                setPrice("个人信息修改成功");

                syncUserCheck();
            }

            @Override
            public void onFailure(String message) {

                // On failure the save button stays visible, and the server message is appended to
                // the prompt.
                setPrice("个人信息修改失败" + message);
            }
        });

    }

    /**
     * 申请拍照权限
     *
     * @param type 0 -相机；1-相册
     */
    private void requestPhotoPermission(final int type) {
        // Storage and camera permissions are requested together for both the camera and the
        // gallery path; only onGranted is overridden here, so nothing is launched unless the grant
        // callback runs.
        PermissionManager.requestPermissions(
                PermissionArray.ofNames("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"),
                new RationaleCallback("拍照需获取您的手机存储及相机权限；拒绝开通将影响您继续修改个人信息，请您确认授权对应权限",
                        "拍照需获取您的手机存储及相机权限；请您点击“去设置”，打开对应权限。") {

                    @Override
                    public void onGranted(PermissionItem[] grantedPermissions) {
                        if (type == 0) {
                            openCamera();
                        } else {
                            openGallery();

                        }
                    }
                }
        );
    }

    /**
     * 显示拍照弹窗
     */
    private void showPhotoPopup() {
        // The popup view is inflated and its buttons wired once; later taps reuse the same window
        // and just show it. It is anchored to the customer id row.
        if (pop == null) {
            View popupView =
                    LayoutInflater.from(this).inflate(R.layout.pop_user_photo_modify, null);
            pop_photo_modify_click(popupView);
            pop = new BottomPopupWindow(this, findViewById(R.id.custid_layout), popupView, R.style.photo_pop_anim);
        }
        pop.show();
    }

    /**
     * 检查是否登录
     */
    private void syncUserCheck() {
        UserApi2.checkLogin(this, new ResponseCallback<TFUserCheck>() {
            @Override
            public void onSuccess(TFUserCheck object) {
                // A null response is ignored. When object.login is true the stored user info is
                // cleared; otherwise the profile fields of customerBaseVo are copied into
                // AppSettings, including the nickname, bio and avatar URL that loadUserInfo and
                // the save check read.
                if (object != null) {
                    if (object.login) {
                        //清除用户信息
                        CommonUtils.clearUserInfo();
                    } else {
                        AppSettings.getInstance().setValue("user_telephone", object.customerBaseVo.mobileNo);
                        AppSettings.getInstance().setValue("user_cust_id", String.valueOf(object.customerBaseVo.custId));
                        AppSettings.getInstance().setValue("user_access_token", object.customerBaseVo.license);
                        AppSettings.getInstance().setValue("is_registed", "true");
                        AppSettings.getInstance().setValue("user_account", object.customerBaseVo.getTradeAccount());
                        AppSettings.getInstance().setValue("fund_account", object
                                .customerBaseVo.getFundAccount());
                        AppSettings.getInstance().setValue("sim_account", object.customerBaseVo.getSimAccount());
                        AppSettings.getInstance().setValue("user_head_img", object.customerBaseVo.getHeadimgurl());
                        AppSettings.getInstance().setValue("user_nick_name", object.customerBaseVo.getNickName());
                        AppSettings.getInstance().setValue("user_remark", object.customerBaseVo.getRemark());
                        AppSettings.getInstance().setValue("user_authStatus", "" + object.customerBaseVo.getAuthStatus());
                        AppSettings.getInstance().setValue("user_authType", "" + object.customerBaseVo.getAuthType());


                    }
                }



            }

            // Failures are ignored, leaving AppSettings as it was.
            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * 上传用户头像
     *
     * @param bitmapFile 用户头像文件路径
     */
    private void uploadHeadImage(String bitmapFile) {
        UserApi2.uploadHeadImg(this, bitmapFile, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String url) {
                // Only a non-empty returned URL replaces the stored avatar; the view already shows
                // the local cropped file, so nothing is reloaded here.
                if (!TextUtils.isEmpty(url)) {
                    AppSettings.getInstance().setValue("user_head_img", url);
                }
            }

            @Override
            public void onFailure(String message) {
                // Upload errors are only reported; the locally shown avatar is not reverted.
                setPrice(message);
            }
        });
    }

    /**
     * Hands the chosen or captured image to TFUserPhotoClipActivity as its data URI and waits for
     * the cropped result under REQUEST_CROP; a null URI is ignored silently.
     */
    public void startPhotoClip(Uri uri) {
        if (uri == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(this, TFUserPhotoClipActivity.class);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * editText获取焦点并弹出软键盘
     */
    public void focusEditText(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // The caret is put after the last character, so editing continues from the end of the
        // existing text.
        editText.setSelection(editText.getText().toString().length());
        //弹出软键盘
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The flag value 1 is InputMethodManager.SHOW_IMPLICIT.
        inputMethodManager.showSoftInput(editText, 1);
    }


    @SuppressLint("MissingSuperCall")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Uri uri;
        // Results whose resultCode is not RESULT_OK, such as a cancelled camera or picker, are
        // dropped without any message.
        switch (requestCode) {
            case REQUEST_CAMERA://相机拍照返回
                if (resultCode == RESULT_OK) {
                    // The file URI of mCurrentPhotoFile is what gets cropped, even on API 24+
                    // where the camera was given a FileProvider URI for the same file.
                    uri = Uri.fromFile(mCurrentPhotoFile);
                    // 裁剪
                    startPhotoClip(uri);
                }
                break;
            case REQUEST_GALLERY://相册选择返回
                if (resultCode == RESULT_OK) {
                    uri = data.getData();
                    //裁剪
                    startPhotoClip(uri);
                }
                break;
            case REQUEST_CROP: //相册裁剪图片返回
                if (resultCode == RESULT_OK) {
                    uri = data.getData();
                    if (uri == null) {
                        return;
                    }
                    String photoPath = FileUtils.getPathFromUri(this.getApplicationContext(), uri);
                    uri = new Uri.Builder().scheme(ContentResolver.SCHEME_FILE)
                            .path(photoPath)
                            .build();
                    userPhoto.setImageURI(uri);
                    BitmapFactory.decodeFile(photoPath);
                    //上传头像到服务器
                    uploadHeadImage(photoPath);

                }

                break;

            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // Both edit icons reveal the save button and focus their field; the save button then
        // decides whether anything needs submitting.
        if (v.getId() == R.id.user_photo) {
            //选择头像
            showPhotoPopup();
        } else if (v.getId() == R.id.iv_brief_modify) {
            if (save_btn.getVisibility() != View.VISIBLE) {
                save_btn.setVisibility(View.VISIBLE);
            }
            //编辑简介
            focusEditText(briefEdit);

        } else if (v.getId() == R.id.iv_nick_modify) {
            if (save_btn.getVisibility() != View.VISIBLE) {
                save_btn.setVisibility(View.VISIBLE);
            }
            //修改昵称
            focusEditText(nickNameEdit);

        } else if (v.getId() == R.id.save_btn) {
            // Both fields empty: editing ends and nothing is sent.
            if (TextUtils.isEmpty(nickNameEdit.getText().toString()) && TextUtils.isEmpty(briefEdit
                    .getText().toString())) {
                briefEdit.clearFocus();
                nickNameEdit.clearFocus();
                // With focusability turned off, the fields cannot be edited again until an edit
                // icon calls focusEditText.
                briefEdit.setFocusable(false);
                nickNameEdit.setFocusable(false);
                save_btn.setVisibility(View.GONE);
            } else {
                // Text equal to the stored nickname and bio (for example, nothing changed since
                // setupContent filled them) ends editing without a request. Any difference goes to
                // submitUserInfo, which hides the save button only once the request succeeds.
                if (TextUtils.equals(AppSettings.getInstance().getString("user_nick_name"), nickNameEdit
                        .getText().toString()) && TextUtils.equals(AppSettings.getInstance().getString
                        ("user_remark"), briefEdit.getText().toString())) {
                    briefEdit.clearFocus();
                    nickNameEdit.clearFocus();
                    briefEdit.setFocusable(false);
                    nickNameEdit.setFocusable(false);
                    save_btn.setVisibility(View.GONE);
                } else {
                    briefEdit.clearFocus();
                    nickNameEdit.clearFocus();
                    briefEdit.setFocusable(false);
                    nickNameEdit.setFocusable(false);
                    submitUserInfo();
                }

            }

        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The save button is looked up here rather than in setupContent and gets its click
        // listener here; onClick and submitUserInfo both use this field.
        save_btn = findViewById(R.id.save_btn);
        save_btn.setOnClickListener(this);

    }

    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_info);
        userPhoto = (SimpleDraweeView) findViewById(R.id.user_photo);
        userPhoto.setOnClickListener(this);
        nickNameEdit = (TFClearEditText) findViewById(R.id.nick_name_edit);
        ivNickModify = (RelativeLayout) findViewById(R.id.iv_nick_modify);
        briefEdit = (TFClearEditText) findViewById(R.id.brief_edit);
        ivBriefModify = (RelativeLayout) findViewById(R.id.iv_brief_modify);
        phone = (TextView) findViewById(R.id.phone);
        tfid = (TextView) findViewById(R.id.tfi_id);

        // The fields start from the stored nickname and bio, the same values the save button
        // compares against to detect changes.
        nickNameEdit.setText(AppSettings.getInstance().getString("user_nick_name"));
        briefEdit.setText(AppSettings.getInstance().getString("user_remark"));

        ivNickModify.setOnClickListener(this);
        ivBriefModify.setOnClickListener(this);

        loadUserInfo();
    }

    @Override
    public String getDefaultTitle() {
        return "个人信息";
    }
}
