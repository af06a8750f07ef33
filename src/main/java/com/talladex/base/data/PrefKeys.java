/*
 * Holds string keys for stored or passed values, plus one shared mutable count.
 */
package com.talladex.base.data;

public class PrefKeys {
    //app进入后的主页面
    public static final String mainActivityKey          = "MainActivity_key";
    //app运行时配置文件的key
    public static final String runtimeConfig            = "runtime_config";

    public static final String userTelephone            = "user_telephone";//用户的手机号
    public static final String keyPersonnelRegisterPhone = "key_personnel_register_phone";//操盘手注册手机号
    public static final String phoneImei                = "phone_imei";//手机的唯一标识

    public static final String keyEnterGuideTime         = "key_enter_guide_time";
    //用于获取activityId
    public static final String activityIdKey = "activityId";

    /**
     * Values here mix camelCase and snake_case, so reuse the constant rather than retyping its
     * text.
     */
    public static final String targetIntentKey = "targetIntent";
    /**
     * 跳转链接
     */
    public static final String schemeUrlKey = "schemeUrl";
    public static final String saveImagePath = "save_image_path";

    /**
     * 跳转目标页面
     */
    public static final String targetWebUrl = "target_web_url";


    /**
     * Unlike the keys, this is not final: any code can reassign the shared value of 100 at
     * runtime, and every later reader in the process sees the change.
     */
    public static int maxCount = 100;



}
