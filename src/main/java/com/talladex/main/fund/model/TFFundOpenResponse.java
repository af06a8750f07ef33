/*
 * Records one binding entry as a mutable bean. It holds an account string, bind date, bind time
 * and unbind time as strings, a customer id, an id, a remark, and integer state and type codes.
 * Dates and times are kept as text with no parsing, so their format is whatever the setter
 * received. equals compares all nine fields through the getters, and hashCode mixes them in the
 * same order, so the two stay consistent.
 */
package com.talladex.main.fund.model;

/**
 * 基金账户绑定状态
 */

public class TFFundOpenResponse {
    private String account;
    /**
     * Kept as a String, so two values naming the same moment in different text formats are unequal
     * under equals.
     */
    private String bindDate;
    private String bindTime;
    private int custId;
    private int id;
    private String remark;
    /**
     * A primitive int with no validation: an unset state reads 0, the same as an explicit 0, and
     * setState accepts any int; type behaves the same way.
     */
    private int state;
    private int type;
    private String unbindTime;

    protected boolean canEqual(final Object other) {
        return other instanceof TFFundOpenResponse;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof TFFundOpenResponse)) return false;
        final TFFundOpenResponse other = (TFFundOpenResponse) o;
        // Calling canEqual on the other object keeps the test symmetric if a subclass narrows
        // canEqual.
        if (!other.canEqual(this)) return false;
        final Object this$account = this.getAccount();
        final Object other$account = other.getAccount();
        if (this$account == null ? other$account != null : !this$account.equals(other$account)) return false;
        final Object this$bindDate = this.getBindDate();
        final Object other$bindDate = other.getBindDate();
        if (this$bindDate == null ? other$bindDate != null : !this$bindDate.equals(other$bindDate)) return false;
        final Object this$bindTime = this.getBindTime();
        final Object other$bindTime = other.getBindTime();
        if (this$bindTime == null ? other$bindTime != null : !this$bindTime.equals(other$bindTime)) return false;
        // Int fields are compared with != and strings with a null-safe equals; the first mismatch
        // returns false.
        if (this.getCustId() != other.getCustId()) return false;
        if (this.getId() != other.getId()) return false;
        final Object this$remark = this.getRemark();
        final Object other$remark = other.getRemark();
        if (this$remark == null ? other$remark != null : !this$remark.equals(other$remark)) return false;
        if (this.getState() != other.getState()) return false;
        if (this.getType() != other.getType()) return false;
        final Object this$unbindTime = this.getUnbindTime();
        final Object other$unbindTime = other.getUnbindTime();
        if (this$unbindTime == null ? other$unbindTime != null : !this$unbindTime.equals(other$unbindTime))
            return false;
        return true;
    }

    public String getAccount() {
        return this.account;
    }

    public String getBindDate() {
        return this.bindDate;
    }

    public String getBindTime() {
        return this.bindTime;
    }

    public int getCustId() {
        return this.custId;
    }

    public int getId() {
        return this.id;
    }

    public String getRemark() {
        return this.remark;
    }

    public int getState() {
        return this.state;
    }

    public int getType() {
        return this.type;
    }

    public String getUnbindTime() {
        return this.unbindTime;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        // Seeds with 1 and, for each field, multiplies by 59 and adds its value, or 43 for a null
        // string; ints wrap on overflow. With every field unset, the running value is 102, 6061,
        // 357642, 21100878 and 1244951802 after id. Then 1244951802*59 wraps to 437712286 before
        // the remark's 43 is added.
        int result = 1;
        final Object $account = this.getAccount();
        result = result * PRIME + ($account == null ? 43 : $account.hashCode());
        final Object $bindDate = this.getBindDate();
        result = result * PRIME + ($bindDate == null ? 43 : $bindDate.hashCode());
        final Object $bindTime = this.getBindTime();
        result = result * PRIME + ($bindTime == null ? 43 : $bindTime.hashCode());
        result = result * PRIME + this.getCustId();
        result = result * PRIME + this.getId();
        final Object $remark = this.getRemark();
        result = result * PRIME + ($remark == null ? 43 : $remark.hashCode());
        result = result * PRIME + this.getState();
        result = result * PRIME + this.getType();
        final Object $unbindTime = this.getUnbindTime();
        result = result * PRIME + ($unbindTime == null ? 43 : $unbindTime.hashCode());
        return result;
    }

    public void setAccount(final String account) {
        this.account = account;
    }

    public void setBindDate(final String bindDate) {
        this.bindDate = bindDate;
    }

    public void setBindTime(final String bindTime) {
        this.bindTime = bindTime;
    }

    public void setCustId(final int custId) {
        this.custId = custId;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public void setRemark(final String remark) {
        this.remark = remark;
    }

    public void setState(final int state) {
        this.state = state;
    }

    public void setType(final int type) {
        this.type = type;
    }

    public void setUnbindTime(final String unbindTime) {
        this.unbindTime = unbindTime;
    }

    @Override
    public String toString() {
        // Prints every field through its getter, so unset strings appear as null and unset ints as
        // 0.
        return "TFFundOpenResponse(account=" + this.getAccount() + ", bindDate=" + this.getBindDate() + ", bindTime=" + this.getBindTime() + ", custId=" + this.getCustId() + ", id=" + this.getId() + ", remark=" + this.getRemark() + ", state=" + this.getState() + ", type=" + this.getType() + ", unbindTime=" + this.getUnbindTime() + ")";
    }
}
