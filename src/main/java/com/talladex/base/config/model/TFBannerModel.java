/*
 * Holds one banner's display and targeting fields as a mutable value object: a name, image and
 * jump URLs, begin and end times as longs, a version string, and two login flags stored as
 * strings. It follows the same pattern as TFAdvertiseModel but has no id or New flag, so its
 * toString, equals and hashCode cover eight fields. Only the two URLs are set at construction; the
 * rest start from their defaults.
 */
package com.talladex.base.config.model;

public class TFBannerModel {
    private String bannerName;
    private String imageUrl;
    private long beginDate;
    private long endDate;
    private String jumpUrl;
    private String valid_version;
    /**
     * The two login flags are the only fields with an explicit initializer, "0"; the others start
     * as null or 0.
     */
    private String needTradeLogin = "0";
    private String needUserLogin = "0";

    /**
     * bannerName and valid_version stay null and both dates stay 0 until their setters run; the
     * arguments are stored as given, null included.
     */
    public TFBannerModel(String imageUrl, String jumpUrl) {
        this.imageUrl = imageUrl;
        this.jumpUrl = jumpUrl;
    }

    public String getBannerName() {
        return bannerName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long getBeginDate() {
        return beginDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getValid_version() {
        return valid_version;
    }

    public String getNeedTradeLogin() {
        return needTradeLogin;
    }

    public String getNeedUserLogin() {
        return needUserLogin;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setBeginDate(long beginDate) {
        this.beginDate = beginDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setValid_version(String valid_version) {
        this.valid_version = valid_version;
    }

    public void setNeedTradeLogin(String needTradeLogin) {
        this.needTradeLogin = needTradeLogin;
    }

    public void setNeedUserLogin(String needUserLogin) {
        this.needUserLogin = needUserLogin;
    }

    @Override
    public String toString() {
        // Prints the eight fields in declaration order.
        return "TFBannerModel(bannerName=" + this.getBannerName() + ", imageUrl=" + this.getImageUrl() + ", beginDate=" + this.getBeginDate() + ", endDate=" + this.getEndDate() + ", jumpUrl=" + this.getJumpUrl() + ", valid_version=" + this.getValid_version() + ", needTradeLogin=" + this.getNeedTradeLogin() + ", needUserLogin=" + this.getNeedUserLogin() + ")";
    }

    /**
     * equals also calls this on the other object, so a subclass overriding it can make equality
     * with plain instances fail both ways, which keeps the relation symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof TFBannerModel;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof TFBannerModel)) return false;
        TFBannerModel other = (TFBannerModel) o;
        // Reference fields are compared null-safely with equals and the two dates with !=; any
        // single difference returns false at once.
        if (!other.canEqual((Object)this)) return false;
        Object this$bannerName = this.getBannerName();
        Object other$bannerName = other.getBannerName();
        if (this$bannerName == null ? other$bannerName != null : !((Object) this$bannerName).equals(other$bannerName))
            return false;
        Object this$imageUrl = this.getImageUrl();
        Object other$imageUrl = other.getImageUrl();
        if (this$imageUrl == null ? other$imageUrl != null : !((Object)this$imageUrl).equals(other$imageUrl)) return false;
        if (this.getBeginDate() != other.getBeginDate()) return false;
        if (this.getEndDate() != other.getEndDate()) return false;
        Object this$jumpUrl = this.getJumpUrl();
        Object other$jumpUrl = other.getJumpUrl();
        if (this$jumpUrl == null ? other$jumpUrl != null : !((Object)this$jumpUrl).equals(other$jumpUrl)) return false;
        Object this$valid_version = this.getValid_version();
        Object other$valid_version = other.getValid_version();
        if (this$valid_version == null ? other$valid_version != null : !((Object)this$valid_version).equals(other$valid_version)) return false;
        Object this$needTradeLogin = this.getNeedTradeLogin();
        Object other$needTradeLogin = other.getNeedTradeLogin();
        if (this$needTradeLogin == null ? other$needTradeLogin != null : !((Object)this$needTradeLogin).equals(other$needTradeLogin)) return false;
        Object this$needUserLogin = this.getNeedUserLogin();
        Object other$needUserLogin = other.getNeedUserLogin();
        if (this$needUserLogin == null ? other$needUserLogin != null : !((Object)this$needUserLogin).equals(other$needUserLogin)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same scheme as equals: each field in order is multiplied in with 59, null
        // references count as 43, and longs are folded by XOR-ing their halves. With a null
        // bannerName the first step gives 1 * 59 + 43 = 102.
        int PRIME = 59;
        int result = 1;
        Object $bannerName = this.getBannerName();
        result = result * PRIME + ($bannerName == null ? 43 : ((Object) $bannerName).hashCode());
        Object $imageUrl = this.getImageUrl();
        result = result * PRIME + ($imageUrl == null ? 43 : ((Object) $imageUrl).hashCode());
        long $beginDate = this.getBeginDate();
        // A date of 0 folds to 0, so default dates add nothing beyond the multiplication by 59.
        result = result * PRIME + (int)($beginDate >>> 32 ^ $beginDate);
        long $endDate = this.getEndDate();
        result = result * PRIME + (int)($endDate >>> 32 ^ $endDate);
        Object $jumpUrl = this.getJumpUrl();
        result = result * PRIME + ($jumpUrl == null ? 43 : ((Object) $jumpUrl).hashCode());
        Object $valid_version = this.getValid_version();
        result = result * PRIME + ($valid_version == null ? 43 : ((Object) $valid_version).hashCode());
        Object $needTradeLogin = this.getNeedTradeLogin();
        result = result * PRIME + ($needTradeLogin == null ? 43 : ((Object) $needTradeLogin).hashCode());
        Object $needUserLogin = this.getNeedUserLogin();
        result = result * PRIME + ($needUserLogin == null ? 43 : ((Object) $needUserLogin).hashCode());
        return result;
    }
}
