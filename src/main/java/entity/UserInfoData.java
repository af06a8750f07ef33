package entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A user statistics record waiting for upload (table USER_INFO_DATA).
 */
@Entity(nameInDb = "USER_INFO_DATA")
public class UserInfoData {

    @Id(autoincrement = true)
    private Long id;
    private String number;
    private String data;
    private String epoleStarNo;
    private String appVersion;
    private String packageNo;
    private String time;
    private String system;
    private String device;
    private String deviceVersion;
    private int target;

    public UserInfoData(Long id, String number, String data, String epoleStarNo, String appVersion, String packageNo, String time, String system, String device, String deviceVersion, int target) {
        this.id = id;
        this.number = number;
        this.data = data;
        this.epoleStarNo = epoleStarNo;
        this.appVersion = appVersion;
        this.packageNo = packageNo;
        this.time = time;
        this.system = system;
        this.device = device;
        this.deviceVersion = deviceVersion;
        this.target = target;
    }

    public UserInfoData() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNumber() {
        return this.number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getData() {
        return this.data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getEpoleStarNo() {
        return this.epoleStarNo;
    }

    public void setEpoleStarNo(String epoleStarNo) {
        this.epoleStarNo = epoleStarNo;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getPackageNo() {
        return this.packageNo;
    }

    public void setPackageNo(String packageNo) {
        this.packageNo = packageNo;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSystem() {
        return this.system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getDevice() {
        return this.device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getDeviceVersion() {
        return this.deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public int getTarget() {
        return this.target;
    }

    public void setTarget(int target) {
        this.target = target;
    }


}
