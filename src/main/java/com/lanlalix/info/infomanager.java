package com.lanlalix.info;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.lanlalix.kcylib.KcyCodec;
import com.lanlalix.kcylib.NativeHandle;

import java.math.BigDecimal;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;

public class infomanager {
    static {
        try {
            System.loadLibrary("kcy");
            System.loadLibrary("kcy_wrap");
        }catch (Exception ex) {
            ex.printStackTrace(System.out);
        }
    }

    //获取系统信息
    public static String LanlaLix_GetSystemInfo(Context context) {
        // Builds "5" plus 14 fields joined by "@", in a fixed order, then encrypts the whole
        // string. Fields are positional, so reordering or inserting one shifts every later slot.
        // Unavailable values become empty fields, never missing ones.
        String tmpsysinfo = "5";
        tmpsysinfo += "@";
        tmpsysinfo += getTime();//时间
        tmpsysinfo += "@";
        tmpsysinfo += getIpAddress(context);//ip地址
        tmpsysinfo += "@";
        tmpsysinfo += getLocation(context);//位置
        tmpsysinfo += "@";
        tmpsysinfo += getVersion();//系统版本
        tmpsysinfo += "@";
        // A device name containing "@" would add a separator and shift every later field, so it is
        // escaped to "&at".
        tmpsysinfo += getDeviceName().replaceAll("@", "&at");//设备名称
        tmpsysinfo += "@";
        tmpsysinfo += getDeviceType();//构建类型
        tmpsysinfo += "@";
        tmpsysinfo += getImei(context, 0);//IMEI0
        tmpsysinfo += "@";
        tmpsysinfo += getImei(context, 1);//IMEI1
        tmpsysinfo += "@";
        tmpsysinfo += getMeid(context);//MEID
        tmpsysinfo += "@";
        tmpsysinfo += getMacAddressFromIp(context);//MAC地址
        tmpsysinfo += "@";
        tmpsysinfo += getPhoneNumber(context);//手机号码
        tmpsysinfo += "@";
        tmpsysinfo += getSerial(context);//SerialNumber
        tmpsysinfo += "@";
        tmpsysinfo += getImsi(context);//IMSI
        tmpsysinfo += "@";
        tmpsysinfo += getIccid(context);//ICCID

        // The 800 here matches the value given to allocIntPointer below, so keep both sizes in
        // step.
        byte[] buffer = new byte[800];
        // The native int starts at 800; the encoder writes the real output length into it.
        NativeHandle handle = KcyCodec.allocIntPointer(800);
        String keyType = "1";
        byte[] sendbyte = tmpsysinfo.getBytes();
        KcyCodec.encryptEncode(keyType, sendbyte, tmpsysinfo.length(), buffer, handle);
        // This must be read after encryptEncode, because only then does it hold the output length.
        int intret = KcyCodec.readIntPointer(handle);
        // Keeps only the bytes the encoder reported, dropping the unused tail of the 800-byte
        // buffer.
        byte[] ret_buffer = Arrays.copyOf(buffer, intret);
        String strretsysinfo = new String(ret_buffer);

        return strretsysinfo;
    }

    //获取时间
    @SuppressLint("SimpleDateFormat")
    public static String getTime() {
        long time = System.currentTimeMillis();
        Date date = new Date(time);
        // Always 19 characters, in the device's local time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    //获取ip地址
    public static String getIpAddress(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);//获取系统的连接服务
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();//获取网络的连接情况
        // Returned when there is no connected network or the type is not mobile, Wi-Fi or
        // Ethernet.
        String ip = "0.0.0.0";

        if (activeNetInfo != null && activeNetInfo.isConnected()) {//判断网络是否连接
            if(activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE){
                try {
                    for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                        NetworkInterface nif = en.nextElement();
                        Enumeration<InetAddress> inet = nif.getInetAddresses();
                        while(inet.hasMoreElements()) {
                            InetAddress address = inet.nextElement();
                            // Every non-loopback address on every interface overwrites ip, so the
                            // last one found wins, and it may be IPv6.
                            if(!address.isLoopbackAddress()) {
                                ip = address.getHostAddress();
                            }
                        }
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                }
            }else if(activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI){//WIFI状态
                //通过wifi连接获取连接信息
                WifiManager wifiManager = (WifiManager) context.getSystemService(context.WIFI_SERVICE);
                int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
                //通过将getConnectionInfo()获取到的连接信息转换IP地址的格式
                ip = intIP2StringIP(ipAddress);
            }else if(activeNetInfo.getType() == ConnectivityManager.TYPE_ETHERNET){//有线网络状态
                ip = getLocalIp();
            }
        }

        // 39 is the longest full IPv6 text form: 8 groups of 4 hex digits plus 7 colons. A longer
        // value, such as one with a "%iface" suffix, is cut.
        if (ip == null)
            ip = "0.0.0.0";
        else if (ip.length() > 39)
            ip = ip.substring(0, 39);

        return ip;
    }

    //获取有线网络连接后ip地址
    private static String getLocalIp() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface nif = en.nextElement();
                Enumeration<InetAddress> inetAddresses = nif.getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress ip = inetAddresses.nextElement();
                    // Unlike the mobile branch, this returns the first non-loopback IPv4 address.
                    if (!ip.isLoopbackAddress() && ip instanceof Inet4Address) {
                        return ip.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            //忽略异常，返回默认地址
        }
        return "0.0.0.0";
    }

    //将得到的int类型的IP转换为String类型
    private static String intIP2StringIP(int ip){
        return (ip & 0xFF) + "." +
                ((ip >> 8) & 0xFF) + "." +
                ((ip >> 16) & 0xFF) +
                "." + (ip >> 24 & 0xFF);
    }

    //位置精度设备
    public static String getLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 查找到服务信息
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE); // 粗略精度
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true); // 允许产生资费
        criteria.setPowerRequirement(Criteria.POWER_LOW); // 低功耗
        // enabledOnly=true, so provider is null when no matching provider is switched on.
        String provider = locationManager.getBestProvider(criteria, true); // 获取最佳定位提供者
        // Either fine or coarse permission is enough. getBestProvider above needs neither.
        if ((ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)){
            return "";
        }
        Location location = null;//null location
        if(provider != null)
            location = locationManager.getLastKnownLocation(provider); // 获取最后已知位置
        if (location != null) {
            //一旦获取到 location对象，  就可以通过getLatitude()  和getLongitude()  得到经度和纬度  的值
            location.getLatitude(); // 纬度
            location.getLongitude(); // 经度
            double TmpLatitude = location.getLatitude();//Latitude 纬度
            double TmpLongitude = location.getLongitude();//Longitude 经度
            BigDecimal latitude = new BigDecimal(TmpLatitude);//转换
            BigDecimal longitude = new BigDecimal(TmpLongitude);//转换
            StringBuilder tmpLocationReport = new StringBuilder();
            // Only strictly positive values get N/E, so exactly 0 reports S/W. The sign printed by
            // %.3f is kept: -33.8688 gives "S-33.869".
            if (latitude.compareTo(BigDecimal.valueOf(0))>0){
                tmpLocationReport.append('N');
                tmpLocationReport.append(String.format("%.3f", TmpLatitude));
            }else {
                tmpLocationReport.append('S');
                tmpLocationReport.append(String.format("%.3f", TmpLatitude));
            }
            if (longitude.compareTo(BigDecimal.valueOf(0))>0){
                tmpLocationReport.append(',').append('E');
                tmpLocationReport.append(String.format("%.3f", TmpLongitude));
            }else {
                tmpLocationReport.append(',').append('W');
                tmpLocationReport.append(String.format("%.3f", TmpLongitude));
            }
            String LocationReport = tmpLocationReport.toString();//拼接字符串

            // Caps the field at 17 characters. "N31.230,E121.474" (16) fits, while
            // "S-89.999,W-179.999" (18) loses its last digit.
            if (LocationReport == null)
                LocationReport = "";
            else if (LocationReport.length() > 17)
                LocationReport = LocationReport.substring(0, 17);

            return LocationReport;
        }else {
            return "";
        }
    }

    public static String getMacAddressFromIp(Context context) {
        String mac_s = "";
        byte[] mac = null;

        try {
            NetworkInterface ne = NetworkInterface.getByInetAddress(InetAddress.getByName(getIpAddress(context)));//通过IP地址建立一个网络接口实例
            mac = ne.getHardwareAddress();
            StringBuilder buf = new StringBuilder();
            // Each byte becomes 2 uppercase hex digits, so a 6-byte MAC gives 12 characters.
            for (byte b : mac) {
                buf.append(String.format("%02X", b));
            }
            mac_s =  buf.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mac_s == null)
            mac_s = "";
        else if (mac_s.length() > 12)
            mac_s = mac_s.substring(0, 12);

        return mac_s;
    }

    public static String getVersion() {
        // Reports the API level, such as "34", not the release name.
        String release = String.valueOf(Build.VERSION.SDK_INT);

        if (release == null)
            release = "";
        else if (release.length() > 5)
            release = release.substring(0, 5);

        return release;
    }

    public static String getDeviceName() {
        // Build.DEVICE is capped at 9 characters.
        String name =  Build.DEVICE;

        if (name == null)
            name = "";
        else if (name.length() > 9)
            name = name.substring(0, 9);

        return name;
    }

    public static String getDeviceType() {
        // Build.TYPE holds the build type, such as "user" or "userdebug", not the model.
        String device_MODEL = Build.TYPE;

        if (device_MODEL == null)
            device_MODEL = "";
        else if (device_MODEL.length() > 12)
            device_MODEL = device_MODEL.substring(0, 12);

        return device_MODEL;
    }

    public static String getImei(Context context, int slot) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {//判断是否取得READ_PHONE_STATE权限
            return "";
        }
        String imei = "";
        // Per-slot lookup exists only from API 23 (M). Before that, only one device id is
        // available, so slot 1 returns empty.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            imei = tm.getImei(slot);
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            imei = tm.getDeviceId(slot);
        }else{
            if (slot == 1) {
                return "";
            }
            imei = tm.getDeviceId();
        }

        // An IMEI is 15 digits.
        if (imei == null)
            imei = "";
        else if (imei.length() > 15)
            imei = imei.substring(0, 15);

        return imei;
    }

    public static String getMeid(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {//判断是否取得READ_PHONE_STATE权限
            return "";
        }
        String meid = "";
        // Below API 26 the generic device id is reported in the MEID field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            meid = tm.getMeid(0);
        }else {
            meid = tm.getDeviceId();
        }

        // A MEID is 14 hex digits.
        if (meid == null)
            meid = "";
        else if (meid.length() > 14)
            meid = meid.substring(0, 14);

        return meid;
    }

    public static String getSerial(Context context) {
        String sn = "";
        // Only Build.getSerial() (API 26+) needs READ_PHONE_STATE. Older releases read
        // Build.SERIAL without any check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {//判断是否取得READ_PHONE_STATE权限
                return "";
            }
            sn = Build.getSerial();
        }else {
            sn = Build.SERIAL;
        }

        if (sn == null)
            sn = "";
        else if (sn.length() > 12)
            sn = sn.substring(0, 12);

        return sn;
    }
    @SuppressLint("HardwareIds")
    public static String getPhoneNumber(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
        String phoneNumber = "";
        // Either permission allows getLine1Number.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED ||//判断是否取得READ_PHONE_NUMBERS权限
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {//判断是否取得READ_PHONE_STATE权限
            phoneNumber = telephonyManager.getLine1Number();
        }else {
            return "";
        }

        if (phoneNumber == null)
            phoneNumber = "";
        int phone_size = phoneNumber.length();
        // Numbers longer than 11 characters are reduced to 11. A 14-character "+86..." number
        // keeps the 11 characters after the prefix, and any other long number keeps its first 11.
        if (phone_size > 11){
            if (14 == phone_size && phoneNumber.substring(0,3).equals("+86")){
                phoneNumber = phoneNumber.substring(3,14);
            }else {
                phoneNumber = phoneNumber.substring(0, 11);
            }
        }
        return phoneNumber;
    }

    public static String getIccid(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {//判断是否取得READ_PHONE_STATE权限
            return "";
        }
        String iccid = tm.getSimSerialNumber();

        // An ICCID is at most 20 digits.
        if(iccid == null)
            iccid = "";
        else if(iccid.length() >20)
            iccid=iccid.substring(0, 20);

        return iccid;
    }

    public static String getImsi(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {//判断是否取得READ_PHONE_STATE权限
            return "";
        }
        String imsi = tm.getSubscriberId();

        // An IMSI is at most 15 digits.
        if(imsi == null)
            imsi = "";
        else if(imsi.length() > 15)
            imsi=imsi.substring(0, 15);

        return imsi;
    }
}
