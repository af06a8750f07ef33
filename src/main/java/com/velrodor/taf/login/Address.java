package com.velrodor.taf.login;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.Arrays;
import java.util.Objects;

/**
 * A server address of one type (TAFManager.ADDRESS_TYPE_*), optionally dedicated to some servants,
 * with its priority (0 from a login answer, 1 from the config file) and the measured delay. It is
 * stored as a JCE struct; the failure count lives only in memory.
 */
public final class Address extends JceStruct {
    public int type;
    public String name;
    public String address;
    public String[] servants;
    public int priority;
    public String monitorPath;
    /** Milliseconds to connect; Long.MAX_VALUE when the measurement failed, 0 before one. */
    public long delay;
    public int failed;

    static final String[] cache_servants = {""};

    /**
     * How well this address serves the servant of that type: 0 not at all; for a named servant 3
     * when it is listed, 2 when the address serves all; for no servant 2 for an address serving
     * all and 1 for a dedicated one.
     */
    public int match(int type, String servant) {
        if (this.type != type) {
            return 0;
        }
        boolean general = servants == null || servants.length == 0;
        if (servant == null || servant.isEmpty()) {
            return general ? 2 : 1;
        }
        if (general) {
            return 2;
        }
        for (String s : servants) {
            if (servant.equals(s)) {
                return 3;
            }
        }
        return 0;
    }

    /** Lower is better: failures first, then priority, then the delay (capped; unmeasured counts as slow). */
    public long weight() {
        long d = delay <= 0 || delay > 9999 ? 9999 : delay;
        return failed * 100000L + priority * 10000L + d;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(type, 0);
        if (name != null) {
            os.write(name, 1);
        }
        if (address != null) {
            os.write(address, 2);
        }
        if (servants != null) {
            os.write(servants, 3);
        }
        os.write(priority, 4);
        if (monitorPath != null) {
            os.write(monitorPath, 5);
        }
        os.write(delay, 6);
    }

    @Override
    public void readFrom(JceInputStream is) {
        type = is.read(type, 0, true);
        name = is.readString(1, false);
        address = is.readString(2, true);
        servants = is.readStringArray(cache_servants, 3, false);
        priority = is.read(priority, 4, false);
        monitorPath = is.readString(5, false);
        delay = is.read(delay, 6, false);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Address)) {
            return false;
        }
        Address a = (Address) o;
        return type == a.type && Objects.equals(address, a.address) && Arrays.equals(servants, a.servants);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, address, Arrays.hashCode(servants));
    }

    @Override
    public String toString() {
        return "Address{type=" + type + ", name=" + name + ", address=" + address + ", servants="
                + Arrays.toString(servants) + ", priority=" + priority + ", delay=" + delay + ", failed=" + failed + "}";
    }
}
