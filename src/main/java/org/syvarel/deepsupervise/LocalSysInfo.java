package org.syvarel.deepsupervise;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * The device information of one collection round, as UserApi hands it to the native side for
 * encryption. exceptionFlag is 0x30 when every field was gathered, 0x33 when some are empty.
 */
@Getter
@Setter
@ToString
public class LocalSysInfo {
    private String acquireTime;
    private String deviceMacAddress;
    private String deviceName;
    private String deviceSerialNumber;
    private String deviceType;
    private String gpsInfo;
    private String ICCID;
    private String IMEI1;
    private String IMEI2;
    private String IMSI;
    private String MEID;
    private String mobilePhoneNumber;
    private String mobileTerminalIP;
    private String osVersion;
    private byte exceptionFlag;
}
