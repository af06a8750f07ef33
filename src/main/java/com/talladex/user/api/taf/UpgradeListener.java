package com.talladex.user.api.taf;

public interface UpgradeListener {

    /**
     * 暂无更新
     */
    void onUpgradeNotAvailable();

    /**
     * 发现新版本
     *
     * @param downloadUrl 下载地址
     * @param version     版本号
     * @param info        版本描述
     */
    void onUpgradeAvailable(String downloadUrl, String version, String info, String packageMd5,  boolean forced);
}
