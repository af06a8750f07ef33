/*
 * Collects a fixed set of device, SIM, network, location and time readings into one ordered map of
 * status/value/label items, then reports which ones failed and serializes them into encrypted
 * strings. init stores the context in a static field, sets the global charset and platform for
 * CipherUtils and PlatformConfig, and runs the collectors in a fixed order. Each collector builds
 * a SysInfoItem with status 0 on success or 1 on failure and puts it under its own key.
 * getAbnormalType, getDetailError, getSysInfo and getSysInfoCompletion only read that map, so they
 * must be called after init. They walk the items in insertion order while prepending, which
 * reverses that order in their output.
 */
package com.wellebex.base;

import android.content.Context;
import android.os.Build;

import com.example.testjni.KeyJniUtils;
import com.wellebex.device.DeviceInfo;
import com.wellebex.crypto.Base64Util;
import com.wellebex.crypto.RsaUtils;
import com.wellebex.security.cipher.util.CipherUtils;
import com.wellebex.security.cipher.util.config.PlatformConfig;

import sysinfo.SysInfoItem;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Single shared instance obtained through getInstance; the private constructor keeps other code
 * from creating more.
 */
public class HsSysInfoUtils {

    public final static String version = "V1.0.1";

    private static HsSysInfoUtils instance;

    /**
     * Static, so the context passed to the latest init call is shared by every collector, which
     * all read it rather than take it as a parameter.
     */
    private static Context mContext;
    /**
     * Keyed by item name. A LinkedHashMap keeps the order in which init first inserted each key,
     * and putting an existing key again replaces its item without moving it, which keeps the field
     * positions stable in the serialized strings.
     */
    private Map<String , SysInfoItem> infos = new LinkedHashMap<String , SysInfoItem>();
    private HsSysInfoUtils(){

    }

    /**
     * 获取实例
     * @return
     */
    public synchronized static HsSysInfoUtils getInstance(){
        // The method is synchronized, so two threads calling it first cannot both see null and
        // create two instances.
        if(instance == null){
            instance = new HsSysInfoUtils();
        }
        return instance;
    }

    /**
     * Uses the release string cut to its first 5 characters, e.g. "12.1.0a" becomes "12.1.";
     * String.valueOf turns a null release into the text "null", so only an empty release is marked
     * failed.
     */
    private SysInfoItem getOs() {
        SysInfoItem os = new SysInfoItem();
        String osVsersion = String.valueOf(Build.VERSION.RELEASE);
        //1.判断字符是否有值
        if(!osVsersion.isEmpty()){
            //2.截取字符串
            if(osVsersion.length() > 5){
                osVsersion = osVsersion.substring(0,5);
            }
            os.value = osVsersion;
            os.status = 0;
        }else{
            os.status = 1;
        }
        os.label = "操作系统版本";
        infos.put("os",os);
        return os;
    }

    private SysInfoItem getSysInfo(String key){
        return this.infos.get(key);
    }

    /**
     * Chooses the MEID source by API level. Below 21 it reads the IMEI and accepts it only when
     * its length is 14; from 21 to 25 it takes the "meid" entry of the phone id map; from 26 on it
     * asks DeviceInfo.getMeid, where a null result marks the item failed.
     */
    private SysInfoItem getMeid() {
        SysInfoItem meid = new SysInfoItem();
        int version = Build.VERSION.SDK_INT;
        if(version < Build.VERSION_CODES.LOLLIPOP){
            //小于安卓5.0
            if(DeviceInfo.getImeiLength(mContext) != 14){
                meid.status = 1;
            }else{
                String meidVal = DeviceInfo.getImei(mContext);
                meid.value = meidVal;
                meid.status = 0;
            }
            meid.label = "MEID";
        }else if(Build.VERSION_CODES.LOLLIPOP <= version && version < Build.VERSION_CODES.O){ //安卓5.0及以上，小于安卓8.0
            //1.获取map
            Map<String,String> phoneIdMap = DeviceInfo.getPhoneIdMap(mContext);
            //2.判断有没有获取成功
            if(phoneIdMap.size() == 0 || phoneIdMap.get("meid").isEmpty()){
                meid.status = 1;
            }else{
                String meidValue = phoneIdMap.get("meid");
                meid.value = meidValue;
                meid.status = 0;
            }
            meid.label = "MEID";
        }else if(version >= Build.VERSION_CODES.O){
            //安卓8.0及以上
            String meidValue = DeviceInfo.getMeid(mContext);
            if(meidValue == null){
                meid.status = 1;
            }else{
                meid.value = meidValue;
                meid.status = 0;
            }
            meid.label = "MEID";
        }
        infos.put("meid",meid);
        return meid;
    }

    private SysInfoItem getOperator() {
        SysInfoItem operator = new SysInfoItem();
        // Only a null operator fails; an empty string is stored as a success.
        String operatorVal = DeviceInfo.getOperator(mContext);
        if(operatorVal != null){
            operator.status = 0;
            operator.value = operatorVal;
        }else{
            operator.status = 1;
        }
        infos.put("operator",operator);
        return null;
    }

    /**
     * Below API 21 only IMEI1 is read, accepted when its length is 15, and IMEI2 is always marked
     * failed. From 21 on both come from the phone id map's "imei1" and "imei2" entries, each
     * failing only when its entry is null.
     */
    private SysInfoItem getImei() {
        SysInfoItem imei1 = null;
        SysInfoItem imei2 = null;
        int version = Build.VERSION.SDK_INT;
        if(version < Build.VERSION_CODES.LOLLIPOP){
            imei1 = new SysInfoItem();
            imei2 = new SysInfoItem();
            if(DeviceInfo.getImeiLength(mContext) == 15){
                String imeiVal = DeviceInfo.getImei(mContext);
                imei1.value = imeiVal;
                imei1.status = 0;
            }else{
                imei1.status = 1;
            }
            imei2.status = 1;
            imei1.label = "IMEI1";
            imei2.label = "IMEI2";
        }else if(version >= Build.VERSION_CODES.LOLLIPOP) {
            imei1 = new SysInfoItem();
            imei2 = new SysInfoItem();
            Map<String,String> idMap = DeviceInfo.getPhoneIdMap(mContext);
            Map<String,String> imeiMap = new HashMap<>();
            if(idMap.get("imei1") != null){
                String imeiVal = idMap.get("imei1");
                imei1.value = imeiVal;
                imei1.status = 0;
            }else{
                imei1.status = 1;
            }
            imei1.label = "IMEI1";
            if(idMap.get("imei2") != null){
                String imeiVal = idMap.get("imei2");
                imei2.value = imeiVal;
                imei2.status = 0;
            }else {
                imei2.status = 1;
            }
            imei2.label = "IMEI2";
        }else {
            return null;
        }
        // imei2 goes in before imei1, so after the prepending loops reverse the order, IMEI1
        // appears ahead of IMEI2 in the serialized output.
        infos.put("imei2",imei2);
        infos.put("imei1", imei1);
        return null;
    }

    private SysInfoItem getDeviceType() {
        SysInfoItem deviceType = new SysInfoItem();
        // Any result of this call is discarded; the item value comes from Build.TYPE.
        DeviceInfo.loadDeviceType(mContext);
        //获取type
        String type = Build.TYPE;
        //判断是否有值
        if(type == null || type.isEmpty()){
            deviceType.status = 1;
        }else{
            deviceType.status = 0;
            deviceType.value = type;
        }
        deviceType.label = "设备类型";
        infos.put("device_type",deviceType);
        return deviceType;
    }

    private SysInfoItem getDeviceName() {
        SysInfoItem deviceName = new SysInfoItem();
        //获取设备名字
        String device = Build.DEVICE;
        // Only null fails, so an empty name succeeds with an empty value; longer names keep their
        // first 9 characters.
        if(device == null){
            deviceName.status = 1;
        }else {
            //截取长度
            if(device.length()>9){
                device = device.substring(0,9);
            }
            deviceName.value = device;
            deviceName.status = 0;
        }
        deviceName.label = "设备名";
        infos.put("device_name",deviceName);
        return deviceName;
    }

    private SysInfoItem getDeviceNumber() {
        SysInfoItem serial = new SysInfoItem();
        //获取序列号
        String serialId = Build.SERIAL;
        //判断是否有值
        if(serialId == null){
            serial.status = 1;
        }else{
            if(serialId.length() > 12){
                //截取
                serialId = serialId.substring(0,12);
            }
            serial.value = serialId;
            serial.status= 0;
        }
        serial.label= "设备序列号";
        infos.put("device_number",serial);
        return serial;
    }

    private SysInfoItem getIp() {
        SysInfoItem ip = new SysInfoItem();
        // Any exception from DeviceInfo.getMobileIp is caught and recorded as a failed item, so
        // init continues with the remaining collectors.
        try {
        //获取ip
            String ipAddress = DeviceInfo.getMobileIp(mContext);
            //判断是否有值
            if(ipAddress == null || ipAddress.isEmpty()){
                ip.status = 1;
                ip.label = "移动终端IP";
                infos.put("ip",ip);
                return ip;
            }
            //截取ip ipv6，共39位
            if(ipAddress.length() > 39){
                ipAddress = ipAddress.substring(0,39);
            }
            ip.value = ipAddress;
            ip.status = 0;
            ip.label = "移动终端IP";
            infos.put("ip",ip);
        } catch (Exception e) {
            e.printStackTrace();
            ip.status = 1;
            ip.label = "移动终端IP";
            infos.put("ip",ip);
        }
        return ip;
    }

    private SysInfoItem getIMSI() {
        SysInfoItem imsi = new SysInfoItem();
        //获取
        String imsiVal = DeviceInfo.getImsi(mContext);
        //判断是否有值
        if(imsiVal == null){
            imsi.status = 1;
        }else{
            //截取字符串长度
            if(imsiVal.length() > 15){
                imsiVal = imsiVal.substring(0,15);
            }
            imsi.value = imsiVal;
            imsi.status = 0;
        }
        imsi.label = "IMSI";
        infos.put("imsi",imsi);
        return imsi;
    }

    private SysInfoItem getICCID() {
        SysInfoItem iccid = new SysInfoItem();
        //获取iccid
        String iccidVal = DeviceInfo.getIccid(mContext);
        //判断是否有值
        if(iccidVal == null) {
            iccid.status = 1;
        }else{
            //截取字符
            if(iccidVal.length() > 20){
                iccidVal = iccidVal.substring(0,20);
            }
            iccid.value = iccidVal;
            iccid.status = 0;
        }
        iccid.label = "ICCID";
        infos.put("iccid",iccid);
        return iccid;
    }

    private SysInfoItem getMAC() {
        SysInfoItem mac = new SysInfoItem();
        //获取MAC字符串
        String macVal = DeviceInfo.getMacAddress();
        //判断是不是原生的MAC地址
        if(macVal.equals("02:00:00:00:00:00")){
            mac.status = 1;
        }else{
            //判断有没有大于12
            if(macVal.length() > 12){
                //截取MAC字符串
                macVal = macVal.substring(0,12);
            }
            mac.value = macVal;
            mac.status = 0;
        }
        mac.label = "设备MAC地址";
        infos.put("mac",mac);
        return mac;
    }

    private SysInfoItem getAddress() {
        SysInfoItem address = new SysInfoItem();
        try {
            //添加地理位置
            String location = DeviceInfo.getLocation(mContext);
            // A null location or the fixed zero-coordinate string counts as failed; an exception
            // goes to the catch below and gives the same failed item.
            if(location == null || location.equals("W0.000,S0.000")){
                address.status = 1;
            }else {
                address.value = location;
                address.status = 0;
            }
            address.label = "地理位置信息";
            infos.put("address",address);
        } catch (Exception e) {
            e.printStackTrace();
            address.status = 1;
            address.label = "地理位置信息";
            infos.put("address",address);
        }
        return address;
    }

    private SysInfoItem getTel() {
        SysInfoItem tel = new SysInfoItem();
        //获取手机号
        String telVal = DeviceInfo.getPhoneNumber(mContext);
        //判断是否为空
        if(telVal == null || telVal.isEmpty()){
            tel.status = 1;
        }else{
            tel.value = telVal;
            tel.status = 0;
        }
        tel.label = "手机号码";
        infos.put("tel",tel);
        return tel;
    }

    private SysInfoItem getDate() {
        SysInfoItem date = new SysInfoItem();
        //获取时间戳
        long times = System.currentTimeMillis();
        //判断是否获取到了
        if(times!=0){
            date.value = DeviceInfo.formatTime(times);
            date.status = 0;
        }else{
            date.status = 1;
        }
        date.label = "信息采集时间";
        infos.put("time",date);
        return date;
    }

    /**
     * 初始化
     * @param context
     */
    public void init(Context context){
        // The context is stored in a static field through this, so it persists for every later
        // call; the charset and platform settings are global and are set before any collector
        // runs.
        this.mContext = context;
        //设置编码
        CipherUtils.charset = "UTF-8";
        //设置平台
        PlatformConfig.platform = "android";
        //初始化信息
        getICCID();
        // This call order fixes each key's position in infos and therefore the field layout of
        // getSysInfo and getSysInfoCompletion, which emit the last-collected item first; moving a
        // call changes both strings.
        getIMSI();
        getDeviceNumber();
        getTel();
        getMAC();
        getMeid();
        getImei();
        getDeviceType();
        getDeviceName();
        getOs();
        getAddress();
        getIp();
        getDate();
    }

    /**
     * 获取异常类型
     * 采集信息完全成功时为“0” ；信息完全采集失败时为“1”；部分失败时为“3”。
     * @return
     */
    public String getAbnormalType(){
        // successFlag records whether at least one item succeeded and error whether at least one
        // failed. The checks below map mixed results to "3", all failed to "1", and no failures,
        // including an empty map, to "0".
        int successFlag = 0;
        String error = "";
        for (SysInfoItem item : this.infos.values()) {
            if(item.status == 1){
                error = item.label + "获取失败,"+error;
            }else{
                successFlag = 1;
            }
        }
        //错误类型
        if(error.isEmpty() == false && successFlag == 1){
            error = "3";
        }
        if(error.isEmpty() == false && successFlag == 0){
            error = "1";
        }
        if(error.isEmpty()){
            error = "0";
        }
        return error;
    }

    /**
     * 获取采集详细信息
     */
    public String getDetailError(){
        String erroDetail = "";
        for (SysInfoItem item : this.infos.values()) {
            if(item.status == 1){
                erroDetail = item.label + "获取失败,"+erroDetail;
            }
        }
        //去掉最后一个逗号
        int index =  erroDetail.lastIndexOf(",");
        if(index != -1){
            erroDetail = erroDetail.substring(0,index);
        }
        return erroDetail;
    }

    /**
     * 设置手机号
     * @param tel
     */
    private void setTel(String tel) {
        // Replaces the "tel" item with a successful one holding the given number, keeping its
        // position in the map; the number itself is not checked.
        SysInfoItem telItem = new SysInfoItem();
        //设置手机号
        telItem.value = tel;
        telItem.status = 0;
        telItem.label = "手机号码";
        infos.put("tel",telItem);
    }

    /**
     * 是否获取到手机号
     * @return
     */
    private boolean isGetTel(){
        SysInfoItem telItem = new SysInfoItem();
        // Requires the "tel" key to be present, as init ensures through getTel.
        telItem = infos.get("tel");
        return telItem.status == 0 ? true : false;
    }

    /**
     * 解密测试：先用GM密钥解密，再用RSA私钥解密
     * @param privateKey
     * @param cipherText
     * @return
     */
    private String jieMiTest(String privateKey, String cipherText){
        // The GM key is Base64-decoded to a string and CipherUtils.decrypt applies it to give
        // Base64 text, which is decoded and RSA-decrypted with the parsed private key. Any
        // exception, including a null RSA result reaching new String, yields an empty string.
        try {
            String rsaCipherText = CipherUtils.decrypt(cipherText, new String(Base64Util.decode(KeyJniUtils.getGmKeyStr())));
            PrivateKey keyRsa = RsaUtils.parsePrivateKey(privateKey);
            byte[] plain = RsaUtils.decrypt(Base64Util.decode(rsaCipherText), keyRsa);
            return new String(plain);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 拼接采集信息，先用RSA公钥加密，再用GM密钥加密
     * 项目之间用“@”隔开，获取失败的项目内容为空
     */
    public String getSysInfo(){
        String infoStrPre = "";
        // Each item is prepended with an "@" and a failed item leaves an empty field, so with A
        // (success, "x") then B (failed) the loop gives "@x", then "@@x", and the prefix makes
        // "5@@x".
        for (SysInfoItem item : this.infos.values()) {
            if(item.status == 0){
                infoStrPre = "@"+item.value+infoStrPre;
            }else {
                infoStrPre = "@"+infoStrPre;
            }
        }

        //2.合并加密字符串
        String allInfoStrPre = "5" + infoStrPre;
        //3.加密信息
        //加密失败时保留未加密的字符串
        String key = allInfoStrPre;
        try {
            // The key text from KeyJniUtils is Base64-decoded into a string that parsePublicKey
            // decodes from Base64 again into X.509 bytes. If parsing throws, key keeps the
            // unencrypted joined string.
            PublicKey keyRsa = RsaUtils.parsePublicKey(new String(Base64Util.decode(KeyJniUtils.getKeyStr())));
            //公钥加密
            byte[] encrypt = RsaUtils.encrypt(allInfoStrPre.getBytes(),keyRsa);
            key = Base64Util.encode(encrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //3.1 获取GM密钥
        String keyAes = KeyJniUtils.getGmKeyStr();
        byte[] decode = Base64Util.decode(keyAes);
        String aes = new String(decode);
        // The RSA result, or the plain string on failure, follows a fixed tag and the field 1, all
        // "@"-separated. The whole string is then encrypted with the GM key, itself first decoded
        // from Base64 to a string.
        String infoStrPre1 = "wellebex@"+1+"@"+key;
        String s = CipherUtils.encrypt(infoStrPre1,aes);
        return s;
    }

    /**
     * 获取完整信息
     * 先拼接各项的采集状态(0:成功 1:失败)，再接“@V2@5@”和各项信息，
     * 项目之间用“@”隔开，获取失败的项目内容为空，最后用GM密钥加密
     */
    public String getSysInfoCompletion(){
        //拼接状态
        String status = "";
        for(SysInfoItem item : this.infos.values()){
               // Each status digit is prepended, so the digits run in the same reversed order as
               // the value fields built next.
               String itemStatus = item.status+status;
               status = itemStatus;
        }
        status = status+"@V2@5@";
        String details = "";
        for(SysInfoItem item : this.infos.values()){
            if(item.status == 0 ){
                details = "@"+item.value+details;
            }else {
                details = "@"+details;
            }
        }
        // Dropping the leading "@" avoids an empty first field after "@V2@5@". For example, A
        // (success, "x") then B (failed) give status "10", details "@x" and the whole string
        // "10@V2@5@@x".
        if(!details.isEmpty()){
            details = details.substring(1,details.length());
        }
        String s = status+details;
        //获取GM密钥
        String gm = KeyJniUtils.getGmKeyStr();
        byte[] decodeByte = Base64Util.decode(gm);
        String gmKey = new String(decodeByte);
        // Unlike getSysInfo, no RSA layer is applied; the joined string is encrypted only with the
        // GM key.
        String encrypt = CipherUtils.encrypt(s,gmKey);
        return encrypt;
    }

}
