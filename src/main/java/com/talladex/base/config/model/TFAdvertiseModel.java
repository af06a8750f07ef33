/*
 * Holds one advertisement's fields as a mutable value object: an id, a name, image and jump URLs,
 * begin and end times as longs, a version string, two login flags kept as strings, and an int flag
 * for a New marker. The constructor fills only the two URLs, and every other field starts from its
 * initializer until a setter changes it. equals and hashCode both walk the same ten fields through
 * their getters, so two objects that compare equal always hash alike. canEqual lets a subclass
 * refuse equality with plain instances.
 */
package com.talladex.base.config.model;

public class TFAdvertiseModel {
    /**
     * Has no initializer, so it is 0 until setId is called; equals and hashCode treat it as a
     * primitive.
     */
    private int id;

    /**
     * 广告名称
     */
    private String adName;

    /**
     * 广告图片
     */
    private String imageUrl = "";

    /**
     * 广告开始时间
     */
    private long beginDate = 0;

    /**
     * 广告结束时间
     */
    private long endDate = 0;

    /**
     * 跳转地址
     */
    private String jumpUrl = "";

    /**
     * 此广告适用于版本号
     */
    private String valid_version = null;

    /**
     * 是否需要交易登录
     */
    private String needTradeLogin = "0";

    /**
     * 是否需要登录
     */
    private String needUserLogin = "0";

    /**
     * 是否显示New标识
     */
    private int showNew = 0;

    /**
     * Fields not set here keep their initial values: id and showNew are 0, both dates are 0,
     * adName and valid_version are null, and both login flags are "0". A null argument replaces
     * the empty-string default of that URL.
     */
    public TFAdvertiseModel(String imageUrl, String jumpUrl) {
        this.imageUrl = imageUrl;
        this.jumpUrl = jumpUrl;
    }

    public String getAdName() {
        return adName;
    }

    public long getBeginDate() {
        return beginDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getNeedTradeLogin() {
        return needTradeLogin;
    }

    public String getNeedUserLogin() {
        return needUserLogin;
    }

    public int getShowNew() {
        return showNew;
    }

    public String getValid_version() {
        return valid_version;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public void setBeginDate(long beginDate) {
        this.beginDate = beginDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setNeedTradeLogin(String needTradeLogin) {
        this.needTradeLogin = needTradeLogin;
    }

    public void setNeedUserLogin(String needUserLogin) {
        this.needUserLogin = needUserLogin;
    }

    public void setShowNew(int showNew) {
        this.showNew = showNew;
    }

    public void setValid_version(String valid_version) {
        this.valid_version = valid_version;
    }

    @Override
    public String toString() {
        // Lists all ten fields in declaration order, with a null reference printed as "null".
        return "TFAdvertiseModel(id=" + this.getId() + ", adName=" + this.getAdName() + ", imageUrl=" + this.getImageUrl() + ", beginDate=" + this.getBeginDate() + ", endDate=" + this.getEndDate() + ", jumpUrl=" + this.getJumpUrl() + ", valid_version=" + this.getValid_version() + ", needTradeLogin=" + this.getNeedTradeLogin() + ", needUserLogin=" + this.getNeedUserLogin() + ", showNew=" + this.getShowNew() + ")";
    }

    /**
     * A subclass that overrides this to accept only its own type makes equality fail in both
     * directions, because equals asks the other object's canEqual after its own instanceof test.
     */
    protected boolean canEqual(Object other) {
        return other instanceof TFAdvertiseModel;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof TFAdvertiseModel)) return false;
        TFAdvertiseModel other = (TFAdvertiseModel) o;
        if (!other.canEqual((Object)this)) return false;
        // Primitive fields are compared with !=. Each reference field below is compared
        // null-safely, so two nulls match and null never equals a non-null value.
        if (this.getId() != other.getId()) return false;
        Object this$adName = this.getAdName();
        Object other$adName = other.getAdName();
        if (this$adName == null ? other$adName != null : !((Object) this$adName).equals(other$adName)) return false;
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
        if (this.getShowNew() != other.getShowNew()) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and, for each field in the same order as equals, multiplies by 59 and adds
        // that field's hash, using 43 for a null reference; overflow simply wraps. For example, an
        // id of 7 gives 1 * 59 + 7 = 66 after the first step.
        int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getId();
        Object $adName = this.getAdName();
        result = result * PRIME + ($adName == null ? 43 : ((Object) $adName).hashCode());
        Object $imageUrl = this.getImageUrl();
        result = result * PRIME + ($imageUrl == null ? 43 : ((Object) $imageUrl).hashCode());
        long $beginDate = this.getBeginDate();
        // A long is folded to an int by XOR-ing its high and low halves: 4294967301, which is 2^32
        // + 5, gives 1 ^ 5 = 4 in the low bits.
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
        result = result * PRIME + this.getShowNew();
        return result;
    }
}
