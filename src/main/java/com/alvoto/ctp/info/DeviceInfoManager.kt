/*
 * Gathers device, network, SIM and location details on Android and packs them into one encrypted
 * byte array for the CTP terminal-information payload. getCollectInfo calls each private getter in
 * a fixed order and joins their results with "@". It then prefixes an 8-byte header holding the
 * key version, an exception code and the collection time. Each getter returns an empty string when
 * a permission or value is missing, and it sets the shared mExceptionCode to EXCEPTION_PART_NULL
 * so the header can report partial data.
 */
package com.alvoto.ctp.info

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.TelephonyManager
import java.net.Inet4Address
import java.net.NetworkInterface
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/*
 * 设备信息
 */

object DeviceInfoManager {

    private const val TAG = "DeviceInfoManager"
    private const val CTP_RSA_KEY_VERSION = 1
    /**
     * The first character of the collected text, placed before the first "@" separator.
     */
    private const val TERMINAL_TYPE = '5'
    private const val EXCEPTION_NONE = '0' // 无异常
    private const val EXCEPTION_INFO_ALL_EMPTY = '1' // 采集信息全部为空
    private const val EXCEPTION_PART_NULL = '3' // 部分信息为空

    /**
     * Shared by every getter and by getCollectInfo through the singleton object, so concurrent
     * calls would write to the same field.
     */
    private var mExceptionCode = EXCEPTION_NONE

    private fun setExceptionCode(code: Char) {
        /*
         * 设置异常码
         */
        mExceptionCode = code
    }

    private fun hasPermission(
        context: Context,
        permission: String
    ) = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // From API 23 dangerous permissions are granted at runtime and must be checked each time.
        // Below that, the else branch treats them as granted at install.
        val ret = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
        if (!ret) Logger.log(TAG, "No permission:$permission")
        ret
    } else {
        true
    }

    @JvmStatic
    fun getCollectInfo(context: Context): ByteArray? {
        /*
         * 获取采集的信息
         */
        val collects = StringBuilder()
        // Every field, empty or not, is preceded by "@", so field positions stay fixed. A missing
        // value shows up as "@@" rather than shifting later fields.
        fun appendInfo(info: String?) {
            collects.append("@")

            if (info == null || info.isEmpty()) collects.append("")
            else collects.append(info)
        }
        // The order of the appends below defines the wire format: type, time, IP, location, OS
        // release, device, build type, IMEI1, IMEI2, MEID, MAC, line number, serial, IMSI, ICCID,
        // which gives 14 "@"-prefixed fields.
        collects.append(TERMINAL_TYPE)
        val now = Calendar.getInstance()
        // The one Date is used both for the formatted time text and for the binary header, so both
        // carry the same instant.
        val nowTime = now.time
        appendInfo(getCollectTime(nowTime))
        appendInfo(getLocalIpAddress(context))
        appendInfo(getLocation(context))
        appendInfo(getBuildVersion())
        appendInfo(getDeviceName())
        appendInfo(getDeviceType())
        val imei1 = getImei1(context)
        val imei2 = getImei2(context)
        appendInfo(imei1)
        appendInfo(imei2)
        appendInfo(getMeid(context))
        appendInfo(getMacAddress(context))
        appendInfo(getLineNum(context))
        appendInfo(getDeviceSerial(context))
        appendInfo(getIMSI(context))
        appendInfo(getICCID(context))
        val collectText = collects.toString()
        mExceptionCode = if (collectText.split("@").isEmpty()) EXCEPTION_INFO_ALL_EMPTY else EXCEPTION_NONE
        val codes = DataCodec.encode(collectText, CTP_RSA_KEY_VERSION)
        codes?.let {
            // Eight header bytes come before the encoded text; if DataCodec.encode returns null,
            // the function returns null and builds no header.
            val bytes = ByteArray(8 + it.size)
            now.time = nowTime
            bytes[0] = CTP_RSA_KEY_VERSION.toByte()
            bytes[1] = mExceptionCode.toByte()
            // The year minus 2000 fits one byte as a two-digit year. Calendar.MONTH counts from 0,
            // so 1 is added to give months 1 to 12.
            bytes[2] = (now[Calendar.YEAR] - 2000).toByte()
            bytes[3] = (now[Calendar.MONTH] + 1).toByte()
            bytes[4] = now[Calendar.DATE].toByte()
            bytes[5] = now[Calendar.HOUR_OF_DAY].toByte()
            bytes[6] = now[Calendar.MINUTE].toByte()
            bytes[7] = now[Calendar.SECOND].toByte()
            System.arraycopy(it, 0, bytes, 8, it.size)
            // The same array object passed to encrypt is the one returned below; the return value
            // of encrypt is not used.
            DataCodec.encrypt(bytes)

            return bytes
        }

        return null
    }

    @SuppressLint("MissingPermission")
    private fun getImei1(context: Context): String {
        /*
         * 获取IMEI1
         */
        if (!hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            Logger.log("D->getImei1", "No READ_PHONE_STATE permission.")
            setExceptionCode(EXCEPTION_PART_NULL)
            return ""
        }
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        var imei: String? = null
        val sdk = Build.VERSION.SDK_INT
        // From API 26 the slot-0 IMEI is read first, falling back to the default-slot value if it
        // is empty. On API 23 to 25 getDeviceId(0) and deviceId play the same roles. Exceptions
        // are swallowed and leave imei null.
        if (sdk >= Build.VERSION_CODES.M) {
            try {
                if (sdk >= Build.VERSION_CODES.O) {
                    imei = manager.getImei(0)
                    if (imei == null || imei.isEmpty())
                        imei = manager.imei
                } else {
                    imei = manager.getDeviceId(0)
                    if (imei == null || imei.isEmpty())
                        imei = manager.deviceId
                }
            } catch (ex: Exception) {

            }
        } else {
            imei = manager.deviceId
        }
        // Only a 15-character value is accepted as an IMEI; anything else, including null, yields
        // "" and marks partial data.
        return if (imei != null && imei.length == 15) imei
        else {
            setExceptionCode(EXCEPTION_PART_NULL)
            ""
        }
    }

    @SuppressLint("MissingPermission")
    private fun getImei2(context: Context): String {
        /*
         * 获取IMEI2
         */
        if (!hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            Logger.log("D->getImei2", "No READ_PHONE_STATE permission.")
            setExceptionCode(EXCEPTION_PART_NULL)
            return ""
        }
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        var imei: String? = null
        val sdk = Build.VERSION.SDK_INT
        try {
            if (sdk >= Build.VERSION_CODES.O) {
                // Reads slot 1, the second SIM slot. Below API 23 there is no per-slot call, so
                // imei is set to "", which fails the length check below and marks partial data.
                imei = manager.getImei(1)
            } else if (sdk >= Build.VERSION_CODES.M) {
                imei = manager.getDeviceId(1)
            } else imei = ""
        } catch (ex: Exception) {

        }
        return if (imei != null && imei.length == 15) imei
        else {
            setExceptionCode(EXCEPTION_PART_NULL)
            ""
        }
    }

    @SuppressLint("MissingPermission")
    private fun getMeid(context: Context): String {
        /*
         * 获取MEID
         */
        if (!hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            Logger.log("D->getMeid", "No READ_PHONE_STATE permission.")
            setExceptionCode(EXCEPTION_PART_NULL)
            return ""
        }
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        var meid: String? = null
        val sdk = Build.VERSION.SDK_INT
        // Tries slot 0, then slot 1, then the default value, stopping at the first non-empty
        // result. An exception yields "", which then fails the length check.
        meid = if (sdk >= Build.VERSION_CODES.M) {
            try {
                if (sdk >= Build.VERSION_CODES.O) {
                    var mm = manager.getMeid(0)
                    if (mm == null || mm.isEmpty())
                        mm = manager.getMeid(1)
                    if (mm == null || mm.isEmpty())
                        mm = manager.meid
                    mm
                } else {
                    var mm = manager.getDeviceId(0)
                    if (mm == null || mm.isEmpty())
                        mm = manager.getDeviceId(1)
                    if (mm == null)
                        mm = manager.deviceId
                    mm
                }
            } catch (ex: Exception) {
                ""
            }
        } else {
            manager.deviceId
        }

        // A MEID is accepted only at exactly 14 characters, one fewer than the IMEI check above.
        return if (meid != null && meid.length == 14) meid
        else {
            setExceptionCode(EXCEPTION_PART_NULL)
            ""
        }
    }

    @SuppressLint("MissingPermission")
    private fun getDeviceSerial(context: Context): String {
        /*
         * 获取设备SN码
         */
        val serial = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (hasPermission(context, Manifest.permission.READ_PHONE_STATE))
                Build.getSerial()
            else ""
        } else Build.SERIAL
        return if (serial == null || serial.isEmpty()) {
            setExceptionCode(EXCEPTION_PART_NULL)
            ""
        } else sliceStr(serial, length = 12).uppercase()
    }

    @SuppressLint("MissingPermission")
    private fun getIMSI(context: Context): String {
        /*
         * 获取IMSI号
         */
        if (!hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            setExceptionCode(EXCEPTION_PART_NULL)
            return ""
        }
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        var imsi = ""
        // subscriberId is read twice, once for the check and once for the value, so both reads go
        // through the TelephonyManager getter.
        if (manager.subscriberId == null || manager.subscriberId.isEmpty()) {
            setExceptionCode(EXCEPTION_PART_NULL)
            return imsi
        }
        imsi = manager.subscriberId

        return imsi
    }

    @SuppressLint("MissingPermission")
    private fun getICCID(context: Context): String {
        /*
         * 获取SIM号
         */
        if (!hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            setExceptionCode(EXCEPTION_PART_NULL)
            return ""
        }
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        var sim = ""
        if (manager.simSerialNumber == null || manager.simSerialNumber.isEmpty()) {
            setExceptionCode(EXCEPTION_PART_NULL)
            return sim
        }
        sim = manager.simSerialNumber

        return sim
    }

    @SuppressLint("MissingPermission")
    private fun getLineNum(context: Context): String {
        /*
         * 获取电话号码
         */
        if (!hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            setExceptionCode(EXCEPTION_PART_NULL)
            return ""
        }
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        var num: String? = manager.line1Number
        if (num == null || num.isEmpty()) {
            setExceptionCode(EXCEPTION_PART_NULL)
            return ""
        }
        // Keeps only the last 11 characters, so a 14-character number loses its first 3.
        if (num.length > 11) num = num.substring(num.length - 11)
        return num
    }

    private fun getDeviceName(): String {
        /*
         * 获取设备名称
         */
        val name = Build.DEVICE
        return if (name == null || name.isEmpty()) {
            setExceptionCode(EXCEPTION_PART_NULL)
            ""
        } else sliceStr(name, length = 9)
    }

    @SuppressLint("MissingPermission")
    fun getConnectionType(context: Context): Int {
        /*
         * 获取网络类型：0无网络，1为GPRS，2为WIFI
         */
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
           return if (connectivityManager == null) {
               0
            } else {
                // A null active network or missing capabilities returns 0 through the elvis
                // operator.
                val networkCapabilities = connectivityManager.getNetworkCapabilities(
                    connectivityManager.activeNetwork
                ) ?: return 0
                when {
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> 2
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> 1
                    else -> 0
                }
            }
        } else {
            // 低版本的api判断方式
            return if (connectivityManager == null) {
                0
            } else {
                val info = connectivityManager.activeNetworkInfo ?: return 0
                when (info.type) {
                    ConnectivityManager.TYPE_WIFI -> {
                        2
                    }
                    ConnectivityManager.TYPE_MOBILE -> {
                        1
                    }
                    else -> 0
                }
            }
        }
    }

    private fun getMacAddress(context: Context): String {
        /*
         * 获取Wifi的MAC地址
         */
        if (!hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
            setExceptionCode(EXCEPTION_PART_NULL)
            return ""
        }
        val mac = WifiMacReader.read(context)
        // An all-whitespace MAC is treated as missing.
        return if (mac == null || mac.trim().isEmpty()) {
            setExceptionCode(EXCEPTION_PART_NULL)
            return ""
        } else sliceStr(mac.replace(":", "").replace("-",""), length = 12).uppercase()
    }

    @SuppressLint("MissingPermission")
    private fun getLocalIpAddress(context: Context): String {
        /*
         * 获取当前的IP地址
         */
        if (!hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
            setExceptionCode(EXCEPTION_PART_NULL)
            return ""
        }
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo
        val networkType = getConnectionType(context)
        // The address is looked up only when the legacy activeNetworkInfo reports a connection.
        // Other network types give "".
        val ip = if (activeNetwork != null && activeNetwork.isConnected) {
            when (networkType) {
                1 -> {
                    var ip = ""
                    try {
                        val en = NetworkInterface.getNetworkInterfaces()
                        while (en.hasMoreElements()) {
                            val netInf = en.nextElement()
                            val enip = netInf.inetAddresses
                            // The break leaves only the inner loop, so a later interface with a
                            // non-loopback IPv4 address replaces one found earlier.
                            while (enip.hasMoreElements()) {
                                val inetAddress = enip.nextElement()
                                if (inetAddress is Inet4Address && !inetAddress.isLoopbackAddress) {
                                    ip = inetAddress.hostAddress
                                    break
                                }
                            }
                        }
                    }catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    ip
                }
                2 -> {
                    @Suppress("DEPRECATION")
                    val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                    val winInfo = wifiManager.connectionInfo
                    // WifiInfo stores the IPv4 address as an int with the first octet in the
                    // lowest byte. Shifting right by 0, 8, 16 and 24 and masking with 0xFF
                    // therefore yields the octets in dotted order.
                    val intIP2StringIP: (Int) -> String = { ip: Int ->
                        (ip and 0xFF).toString() + "." +
                                (ip shr 8 and 0xFF) + "." +
                                (ip shr 16 and 0xFF) + "." +
                                (ip shr 24 and 0xFF)
                    }
                    winInfo?.let {
                        winInfo.ipAddress
                        "${intIP2StringIP(it.ipAddress)}"
                    } ?: ""
                }
                else -> ""
            }
        } else ""

        return if (ip.length == 0) {
            setExceptionCode(EXCEPTION_PART_NULL)
            ""
        } else ip
    }

    /**
     * The OS release string is cut to 5 bytes; for example "12.0.1" becomes "12.0.". Null or empty
     * marks partial data and yields "".
     */
    private fun getBuildVersion() = Build.VERSION.RELEASE?.takeIf { it.isNotEmpty() }?.let {
        sliceStr(it, 5)
    }?: let {
        setExceptionCode(EXCEPTION_PART_NULL)
        ""
    }


    private fun getDeviceType(): String {
        /*
         * 获取设备类型（user：普通用户，userdebug：有调试功能）
         */
        val type = Build.TYPE
        // Build.TYPE is cut to at most 12 bytes.
        return if (type == null || type.isEmpty()) {
            setExceptionCode(EXCEPTION_PART_NULL)
            ""
        } else sliceStr(type, 12)
    }

    private fun isChinese(c: Char): Boolean {
        /*
         * 判定是否为中文字符
         */
        return '\u4e00' <= c && c <= '\u9fa5'
    }

    /**
     * Strings within the limit are returned unchanged. Otherwise Chinese characters count as 3
     * bytes, as in UTF-8, and all others as 1. For length 9 and three Chinese characters, rel goes
     * 0, 3, 6, 9 and all three fit, since each is taken only while rel + 3 is at most length.
     */
    private fun sliceStr(str: String, length: Int): String {
        /**
         * 裁剪字符串，使得字符串的总字节数小于等于length
         */
        if (str.toByteArray().size <= length) return str
        val newStr = StringBuilder()
        var rel = 0
        for (c in str) {
            if (isChinese(c)) {
                if (rel + 2 >= length) break
                newStr.append(c)
                rel += 3
            } else {
                if (rel >= length) break
                newStr.append(c)
                rel += 1
            }
        }
        return newStr.toString()
    }

    private fun getCollectTime(date: Date): String {
        /*
        * 获取开始采集的时间
        */
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return formatter.format(date)
    }

    private fun getLocation(context: Context): String {
        /*
         * 获取地址位置
         */
        val loc = LocationProvider.requester(context)
        val builder = StringBuilder()
        var valLoc = loc
        if (valLoc.isNotEmpty()) {
            valLoc.split(",").let {
                val longitude = it[0].toDouble()
                // Signs become hemisphere letters and the minus is stripped, so "-73.5,40.7"
                // becomes "N40.7,W73.5", with latitude first.
                builder.append(if (it[1].toDouble() >= 0) "N" else "S")
                builder.append((if(it[1].contains('-')) it[1].substring(1) else it[1]))
                builder.append(",")
                builder.append(if (longitude >= 0) "E" else "W")
                valLoc = (if(it[0].contains('-')) it[0].substring(1) else it[0])
            }
        } else {
            setExceptionCode(EXCEPTION_PART_NULL)
            valLoc = ""
        }
        // valLoc holds the unsigned longitude after parsing, so it completes the string after the
        // E or W letter. When no location is available it is "".
        builder.append(valLoc)
        return builder.toString()
    }
}
