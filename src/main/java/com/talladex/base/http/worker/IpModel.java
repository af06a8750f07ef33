/*
 * Holds one IP address with a probe status and a time value, and gives value equality over all
 * three fields. A new instance starts with STATUS_OK and time Long.MAX_VALUE.
 */
package com.talladex.base.http.worker;

public class IpModel {
    public static final int STATUS_OK = 0;
    public static final int STATUS_FAILED = 1;
    public static final int STATUS_TIMEOUT = 2;
    public static final int STATUS_UNREACHABLE = 3;

    private String ip;
    private int status = STATUS_OK;
    /**
     * Long.MAX_VALUE is the largest long, so an instance with no time set is never below one that
     * has a time.
     */
    private long time = Long.MAX_VALUE;

    /**
     * Return is ok.
     */
    public boolean isOk() {
        // STATUS_OK is also the default, so a model whose status was never set counts as ok.
        return status == STATUS_OK;
    }
    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof IpModel)) return false;
        final IpModel other = (IpModel) o;
        // canEqual lets a subclass refuse equality with a plain IpModel, which keeps equals
        // symmetric.
        if (!other.canEqual((Object) this)) return false;
        final Object thisIp = this.getIp();
        final Object otherIp = other.getIp();
        if (thisIp == null ? otherIp != null : !thisIp.equals(otherIp)) return false;
        if (this.getStatus() != other.getStatus()) return false;
        if (this.getTime() != other.getTime()) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof IpModel;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object ipValue = this.getIp();
        result = result * PRIME + (ipValue == null ? 43 : ipValue.hashCode());
        result = result * PRIME + this.getStatus();
        final long timeValue = this.getTime();
        // Folds the 64-bit time into an int by XORing its high and low halves, as Long.hashCode
        // does; for example, time 5 gives 0 ^ 5 = 5.
        result = result * PRIME + (int) (timeValue >>> 32 ^ timeValue);
        return result;
    }

    @Override
    public String toString() {
        return "IpModel(ip=" + this.getIp() + ", status=" + this.getStatus() + ", time=" + this.getTime() + ")";
    }
}
