/*
 * Holds one host's resolution settings: its candidate IPs, the one chosen IpModel that
 * DnsManager's local lookup uses, and a flag that sends DnsManager to the system resolver instead.
 * Equality and hashing cover all four fields.
 */
package com.talladex.base.http.worker;

import java.util.List;

public class DnsModel {
    private String host;
    private IpModel ipModel;
    private List<IpModel> ips;
    /**
     * Defaults to true, so a new model sends lookups to the system resolver until the flag is
     * cleared.
     */
    private boolean systemDnsAvailable = true;

    protected boolean canEqual(final Object other) {
        return other instanceof DnsModel;
    }

    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof DnsModel)) return false;
        final DnsModel other = (DnsModel) o;
        // Asking the other object as well keeps equals symmetric when a subclass overrides
        // canEqual to refuse plain DnsModel instances.
        if (!other.canEqual((Object) this)) return false;
        final Object this$host = this.getHost();
        final Object other$host = other.getHost();
        if (this$host == null ? other$host != null : !this$host.equals(other$host)) return false;
        final Object this$ipModel = this.getIpModel();
        final Object other$ipModel = other.getIpModel();
        if (this$ipModel == null ? other$ipModel != null : !this$ipModel.equals(other$ipModel))
            return false;
        final Object this$ips = this.getIps();
        final Object other$ips = other.getIps();
        if (this$ips == null ? other$ips != null : !this$ips.equals(other$ips)) return false;
        if (this.isSystemDnsAvailable() != other.isSystemDnsAvailable()) return false;
        return true;
    }

    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $host = this.getHost();
        result = result * PRIME + ($host == null ? 43 : $host.hashCode());
        final Object $ipModel = this.getIpModel();
        result = result * PRIME + ($ipModel == null ? 43 : $ipModel.hashCode());
        final Object $ips = this.getIps();
        result = result * PRIME + ($ips == null ? 43 : $ips.hashCode());
        // Null fields add 43 and the flag adds 79 or 97. For example, all fields null with the
        // flag true gives ((1*59+43)*59+43)*59+43 = 357642, then 357642*59+79 = 21100957.
        result = result * PRIME + (this.isSystemDnsAvailable() ? 79 : 97);
        return result;
    }

    public String toString() {
        return "DnsModel(host=" + this.getHost() + ", ipModel=" + this.getIpModel() + ", ips=" + this.getIps() + ", systemDnsAvailable=" + this.isSystemDnsAvailable() + ")";
    }

    public String getHost() {
        return this.host;
    }

    public IpModel getIpModel() {
        return this.ipModel;
    }

    public List<IpModel> getIps() {
        return this.ips;
    }

    public boolean isSystemDnsAvailable() {
        return this.systemDnsAvailable;
    }

    public void setHost(final String host) {
        this.host = host;
    }

    public void setIpModel(final IpModel ipModel) {
        this.ipModel = ipModel;
    }

    public void setIps(final List<IpModel> ips) {
        this.ips = ips;
    }

    public void setSystemDnsAvailable(final boolean systemDnsAvailable) {
        this.systemDnsAvailable = systemDnsAvailable;
    }
}
