/*
 * Builds one snapshot of device data (telephony identifiers, serial, build fields, IP, MAC and an
 * optional GPS string) into a LocalSysInfo and passes it to native code with the caller's
 * Listener. One instance per process holds the application Context and the latest Listener.
 * cffexit_getSystemInfo first tries for a location by registering for GPS or network updates and
 * starting a five-second timer thread. The first of a location update, a satellite-status fallback
 * or the timer leads to collectInfo, and isCollect makes later calls return early once a snapshot
 * has been submitted. Other native methods register, prepare and check certificates.
 */
package org.syvarel.deepsupervise;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class UserApi implements GpsStatus.Listener{
    static {
        // Loads the library behind every native method in this class; if it cannot be found, class
        // initialisation fails with an UnsatisfiedLinkError.
        System.loadLibrary("deepsupervise");
    }
    /**
     * Single-byte codes passed as encryptionType to the native certificate methods; the seven
     * values run consecutively from 0x31 to 0x37.
     */
    public static byte ENCRYPT_TYPE_RSA_PKCS1_PADDING = 0x31;
    public static byte ENCRYPT_TYPE_RSA_PKCS1_OAEP_PADDING = 0x32;
    public static byte ENCRYPT_TYPE_RSA_SSLV23_PADDING = 0x33;
    public static byte ENCRYPT_TYPE_RSA_NO_PADDING = 0x34;
    public static byte ENCRYPT_TYPE_SM2 = 0x35;
    public static byte ENCRYPT_TYPE_MD5 = 0x36;
    public static byte ENCRYPT_TYPE_SM3 = 0x37;
    /**
     * Minimum time in milliseconds and minimum distance in metres that getLocation passes to
     * requestLocationUpdates; cffexit_getSystemInfo uses the same 1000 values as literals.
     */
    public static long MIN_TIME_BW_UPDATES = 1000;
    public static float MIN_DISTANCE_CHANGE_FOR_UPDATES = 1000;

    /**
     * Callbacks reported by native code; here the reference is only stored or passed along, so
     * when each method fires is decided on the native side.
     */
    public interface Listener {
        void onPrepared(int statusCode, String certificateSerialNumber);
        void onCompleted(int statusCode, String certificateSerialNumber);
    }

    /**
     * Listener from the latest cffexit_getSystemInfo call, which collectInfo hands to native
     * encryption; a later call replaces an earlier caller's listener.
     */
    private Listener mApiListener = null;
    private Context mContext;
    /**
     * Set by collectInfo and read by the timer task, so the timer skips its fallback collection
     * when one has already happened this round.
     */
    private boolean isLocated = false;
    /**
     * Becomes true after a snapshot has been handed to native code, making further collectInfo
     * calls return early until cffexit_getSystemInfo resets it.
     */
    private boolean isCollect = false;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile UserApi sInstance = null;

    /**
     * The unlocked first check avoids synchronising once the instance exists; the second check
     * inside the lock stops two threads that both saw null from each creating one. Context
     * arguments after the first call are ignored.
     */
    public static UserApi getInstance(Context context) {
        if( sInstance == null ) {
            synchronized (UserApi.class) {
                if( sInstance == null ) {
                    sInstance = new UserApi(context);
                }
            }
        }
        return sInstance;
    }

    private UserApi(Context context) {
        // The exception propagates out of getInstance and leaves sInstance null, so a later call
        // with a valid context can still create the instance.
        if( context ==null ) {
            throw new IllegalArgumentException("Parameter context cannot be null");
        }
        // 不论传递进来的是什么Context，我们都用应用级的对象来代替
        mContext = context.getApplicationContext();
    }

    /**
     * The native registration call returns before collection starts; the collected result then
     * comes back through apiListener.
     */
    public void cffexit_staticGetSystemInfo(Listener apiListener) {
        cffexit_registerUserCertificate();
        cffexit_getSystemInfo(apiListener);
    }

    public native int cffexit_registerCertificate(String deviceCertificateChain);

    /**
     * Returns nothing; any result goes to apiListener, and encryptionType takes one of the
     * ENCRYPT_TYPE codes above.
     */
    public native void cffexit_prepareCertificate(String issuerSerialNumber, String transactionId, byte encryptionType, Listener apiListener);

    public native String checkCertificate(String issuerSerialNumber, String serialNumber, byte encryptionType, String deviceCertificateChain, String userCertificateChain);

    private native void cffexit_registerUserCertificate();

    /**
     * Called from collectInfo while that method holds the instance lock.
     */
    private native void encryptLocalSysInfo(LocalSysInfo localSysInfo, Listener listener);

    /**
     * Starts a new round by clearing isCollect. With a location permission missing on API 23 and
     * above, no LocationManager, or neither GPS nor network enabled, it collects at once with no
     * location, which leaves gpsinfo empty and flags the snapshot. Otherwise it registers for
     * updates and starts the five-second fallback timer.
     */
    public void cffexit_getSystemInfo(Listener apiListener) {
        mApiListener = apiListener;
        isCollect = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both fine and coarse permission must be granted; either one missing skips location
            // entirely.
            if (mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || mContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                collectInfo(null);
                return;
            }
        }
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if(locationManager == null) {
            collectInfo(null);
            return;
        }
        if( locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ) { // Check if GPS is enabled at the device

            // Cleared before the status listener is added so onGpsStatusChanged handles exactly
            // the first satellite-status event of this round.
            mIsGpsStatusChanged = false;
            locationManager.addGpsStatusListener(this);
            // If GPS enabled, get latitude/longitude by GPS provider.
            locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER, 1000, 1000, mlocationLisener);
            startTimer();
        }
        else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {// Check if GPS is not enabled, if not check if Network Provider is enabled

            // This path adds no GPS status listener, so the satellite-count fallback in
            // onGpsStatusChanged never applies to it.
            locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER, 1000, 1000, mlocationLisener);
            startTimer();
        }
        else {
            collectInfo(null);
        }
    }

    /**
     * Returns the cached fix with the smallest accuracy radius among enabled providers, or null if
     * none has one. For example, cached fixes of 30 m from gps and 15 m from network yield the
     * network fix.
     */
    private Location getLastKnownLocation(){
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        @SuppressLint("MissingPermission") List<String> providers = locationManager.getProviders(true);
        Location bestLocation = null;
        for (String provider : providers) {
            @SuppressLint("MissingPermission") Location l = locationManager.getLastKnownLocation(provider);
            if (l == null) {
                continue;
            }
            // The comparison is strict, so when two fixes have equal accuracy the one found first
            // is kept.
            if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = l;
            }
        }
        return bestLocation;
    }

    /**
     * Bound to the timer thread's looper; assigned inside that thread before the delayed task is
     * posted.
     */
    private Handler myhandler;

    /**
     * Each call starts a new thread with its own Looper and posts a task that runs after 5000 ms.
     * That task unregisters both location listeners, collects with the best cached fix if nothing
     * has set isLocated, then quits the looper so the thread ends.
     */
    private void startTimer(){
        // Reset before the thread starts so a collection from an earlier round cannot suppress
        // this round's fallback.
        isLocated=false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A Handler needs a Looper on its thread; Looper.loop below then blocks the thread
                // until quit is called.
                Looper.prepare();
                myhandler=new Handler();
                myhandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.w(TAG, "isLocated =" + isLocated);
                        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                        if (locationManager != null) {
                            // Unregistering first keeps further location and satellite callbacks
                            // from arriving after the fallback.
                            locationManager.removeUpdates(mlocationLisener);
                            locationManager.removeGpsStatusListener(UserApi.this);
                        }
                        // isLocated is already true if a location update, the satellite fallback
                        // or an immediate no-location path reached collectInfo this round.
                        if (!isLocated) {
                            collectInfo(getLastKnownLocation());
                        }
                        myhandler.removeCallbacks(this);
                        // Quitting lets Looper.loop return, so the thread finishes.
                        Looper.myLooper().quit();
                    }
                }, 5000);
                Looper.loop();
            }
        }).start();
    }

    /**
     * Synchronized because the location listener, the timer thread and the status callback can all
     * call it; with isCollect, only the first call of a round that gets past the check builds and
     * submits a snapshot. Every field starts empty, has null replaced by empty, and is cut to a
     * fixed maximum length.
     */
    private synchronized void collectInfo(Location location){
        // Set before the isCollect check, so even a call that returns early still stops the timer
        // from collecting again.
        isLocated =true;
        String gpsinfo = "";
        String mobileTerminalIP = "";
        String macAddress = "";
        String deviceName = "";
        String deviceSerialNumber = "";
        String deviceType = "";
        String osVersion = "";
        String acquireTime = "";
        String iccid = "";
        String imei1 = "";
        String imei2 = "";
        String imsi = "";
        String mobilePhoneNumber = "";
        String meid = "";
        int versionCode = Build.VERSION.SDK_INT;

        // hasPerm is set only on API 23 and above with all three permissions granted; below API 23
        // it stays false, so the telephony and serial fields stay empty.
        boolean hasPerm = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((mContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
                    && (mContext.checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED)
                    && (mContext.checkSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED)  ) {
                hasPerm = true;
            }
        }
        // Returns early once this round has already submitted a snapshot.
        if(isCollect){
            return;
        }
        //获取Telephony信息
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if ((telephonyManager != null) && hasPerm) {
            //获取ICCID
            iccid = telephonyManager.getSimSerialNumber();
            if (iccid == null) {
                iccid = "";
            }
            // Caps: 20 characters for ICCID here, 15 for each IMEI and the IMSI, 14 for MEID.
            if (iccid.length() > 20) {
                iccid = iccid.substring(0, 20);
            }
            //获取IMEI
            if (versionCode >= Build.VERSION_CODES.O) {
                // Reads SIM slots 0 and 1 separately; the branch depends on the API level.
                imei1 = telephonyManager.getImei(0);
                imei2 = telephonyManager.getImei(1);
            } else if (versionCode >= Build.VERSION_CODES.M) {
                imei1 = telephonyManager.getDeviceId(0);
                imei2 = telephonyManager.getDeviceId(1);
            }else{
                imei1=telephonyManager.getDeviceId();
                imei2=telephonyManager.getDeviceId();
            }
            if (imei1 == null) {
                imei1 = "";
            }
            if (imei1.length() > 15) {
                imei1 = imei1.substring(0, 15);
            }
            if (imei2 == null) {
                imei2 = "";
            }
            if (imei2.length() > 15) {
                imei2 = imei2.substring(0, 15);
            }
            //获取IMSI
            imsi = telephonyManager.getSubscriberId();
            if (imsi == null) {
                imsi = "";
            }
            if (imsi.length() > 15) {
                imsi = imsi.substring(0, 15);
            }
            //获取MEID
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                meid = telephonyManager.getMeid(0);
            } else {
                meid = telephonyManager.getDeviceId();
            }
            if (meid == null) {
                meid = "";
            }
            if (meid.length() > 14) {
                meid = meid.substring(0, 14);
            }
            //获取mobilePhoneNumber
            mobilePhoneNumber = telephonyManager.getLine1Number();
            if (mobilePhoneNumber == null) {
                mobilePhoneNumber = "";
            }
            if (mobilePhoneNumber.length() > 11) {
                // Keeps the last 11 characters rather than the first, so a 14-character value such
                // as +8613812345678 becomes 13812345678.
                mobilePhoneNumber = mobilePhoneNumber.substring(mobilePhoneNumber.length() - 11);
            }
            //获取设备序列号
            if (versionCode >= Build.VERSION_CODES.O) {
                // The serial is capped at 12 characters below.
                deviceSerialNumber = Build.getSerial();
            }
            else{
                deviceSerialNumber = Build.SERIAL;
            }
            if(deviceSerialNumber == null) {
                deviceSerialNumber = "";
            }
            if(deviceSerialNumber.length() > 12) {
                deviceSerialNumber = deviceSerialNumber.substring(0, 12);
            }
        }
        //获取时间
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        acquireTime = df.format(new Date());
        //获取设备名
        deviceName = Build.DEVICE;
        if(deviceName == null) {
            deviceName = "";
        }
        if(deviceName.length() > 9) {
            deviceName = deviceName.substring(0,9);
        }
        //获取设备类别
        deviceType = Build.TYPE;
        if(deviceType == null) {
            deviceType = "";
        }
        if(deviceType.length() > 12) {
            deviceType = deviceType.substring(0, 12);
        }
        //获取设备OS版本
        osVersion = "" + versionCode;
        if(osVersion == null) {
            osVersion = "";
        }
        if(osVersion.length() > 5) {
            osVersion = osVersion.substring(0, 5);
        }
        //获取IP
        mobileTerminalIP = IPUtil.getIPAddress(mContext);
        if(mobileTerminalIP == null) {
            mobileTerminalIP = "";
        }
        if(mobileTerminalIP.length() > 39) {
            mobileTerminalIP = mobileTerminalIP.substring(0, 39);
        }
        //获取mac
        macAddress = MacUtil.getMacAddress(mContext,mobileTerminalIP);
        if(macAddress == null) {
            macAddress = "";
        }
        if(macAddress.length() > 12) {
            macAddress = macAddress.substring(0, 12);
        }
        // Each coordinate becomes a hemisphere letter plus absolute degrees to three decimals; for
        // example, -33.8688 and 151.2093 give S33.869,E151.209. A value of exactly zero takes the
        // S or W branch because the tests are strictly greater than zero. With no location,
        // gpsinfo stays empty.
        if(location != null) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            if( latitude > 0 ) {
                gpsinfo += String.format(Locale.US,"N%.3f", latitude);
            } else {
                gpsinfo += String.format(Locale.US,"S%.3f", Math.abs(latitude));
            }
            gpsinfo += ",";
            if( longitude > 0 ) {
                gpsinfo += String.format(Locale.US,"E%.3f", longitude);
            } else {
                gpsinfo += String.format(Locale.US,"W%.3f", Math.abs(longitude));
            }
        }
        LocalSysInfo localSysInfo = new LocalSysInfo();
        localSysInfo.setAcquireTime(acquireTime);
        localSysInfo.setDeviceMacAddress(macAddress);
        localSysInfo.setDeviceName(deviceName);
        localSysInfo.setDeviceSerialNumber(deviceSerialNumber);
        localSysInfo.setDeviceType(deviceType);
        localSysInfo.setGpsInfo(gpsinfo);
        localSysInfo.setICCID(iccid);
        localSysInfo.setIMEI1(imei1);
        localSysInfo.setIMEI2(imei2);
        localSysInfo.setIMSI(imsi);
        localSysInfo.setMEID(meid);
        localSysInfo.setMobilePhoneNumber(mobilePhoneNumber);
        localSysInfo.setMobileTerminalIP(mobileTerminalIP);
        localSysInfo.setOsVersion(osVersion);

        Log.w("UserApi : ", localSysInfo.toString());
        // Starts at 0x30 and becomes 0x33 when any field is empty, so a missing location or
        // missing phone permissions mark the snapshot.
        byte exceptionFlag = 0x30;
        if (TextUtils.isEmpty(acquireTime)
                || TextUtils.isEmpty(macAddress)
                || TextUtils.isEmpty(deviceName)
                || TextUtils.isEmpty(deviceSerialNumber)
                || TextUtils.isEmpty(deviceType)
                || TextUtils.isEmpty(gpsinfo)
                || TextUtils.isEmpty(iccid)
                || TextUtils.isEmpty(imei1)
                || TextUtils.isEmpty(imei2)
                || TextUtils.isEmpty(imsi)
                || TextUtils.isEmpty(meid)
                || TextUtils.isEmpty(mobilePhoneNumber)
                || TextUtils.isEmpty(mobileTerminalIP)
                || TextUtils.isEmpty(osVersion)) {
            exceptionFlag = 0x33;
        }
        localSysInfo.setExceptionFlag(exceptionFlag);
        // isCollect is set only after this call returns, so an exception thrown here leaves the
        // round open for another collection.
        encryptLocalSysInfo(localSysInfo, mApiListener);
        isCollect = true;
    }

    /**
     * 获取最佳地理信息
     */
    @SuppressLint("MissingPermission")
    public Location getLocation() {
        // Registers for updates from each enabled provider and collects at once with that
        // provider's cached fix, trying network only when GPS is off or has no cached fix; with
        // neither enabled it collects with no location. It does not reset isCollect, so after a
        // finished round its collectInfo calls return early. Exceptions, such as a
        // SecurityException from missing permission, are logged, and the method returns whatever
        // fix it had.
        Location location = null;
        try {
            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

            // Getting GPS status
            boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            // Getting network status
            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (!isGPSEnabled && !isNetworkEnabled){
                collectInfo(location);
            }
            else
            {
                if (isGPSEnabled)
                {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                            MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, mlocationLisener);
                    Log.d("GPS Enabled", "GPS Enabled");
                    location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    collectInfo(location);
                }
                // Reached only when GPS is disabled or its cached fix was null.
                if (isNetworkEnabled && location == null)
                {
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                            MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, mlocationLisener);
                    Log.d("Network", "Network");
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    collectInfo(location);
                }
            }
        } catch (Exception e) {
            Log.e("Error : Location", "Impossible to connect to LocationManager", e);
        }
        Log.d(TAG, "location =" + location);
        return location;
    }

    /**
     * Shared by the GPS and network registrations and by the network fallback in
     * onGpsStatusChanged. On the first fix it unregisters itself so no more fixes arrive, then
     * collects with that fix.
     */
    private LocationListener mlocationLisener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            Log.d(TAG, "onLocationChanged");
            if (mContext != null) {
                LocationManager mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                if(mLocationManager != null) {
                    mLocationManager.removeUpdates(this);
                }
            }
            if (location != null) {
                collectInfo(location);
            } else {
                collectInfo(null);
            }
        }

        // The status and provider callbacks only log; provider changes do not alter the collection
        // flow.
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.d(TAG, "onStatusChanged");
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.d(TAG, "onProviderEnabled");
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.d(TAG, "onProviderDisabled");
        }
    };

    // Whether the satellite status event has already been handled.
    private boolean mIsGpsStatusChanged;

    private static final String TAG = UserApi.class.getSimpleName();

    /**
     * Only the first satellite-status event of a round does any work. It counts satellites with a
     * nonzero signal-to-noise ratio; with fewer than four it drops GPS updates and switches to the
     * network provider, or collects with no location if network is off. After counting it removes
     * itself as a status listener. First-fix and stopped events are ignored.
     */
    @Override
    public void onGpsStatusChanged(int event) {
        switch (event) {
            case GpsStatus.GPS_EVENT_FIRST_FIX:
                break;
            case GpsStatus.GPS_EVENT_STOPPED:
                break;
            case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                if (mIsGpsStatusChanged) {
                    return;
                }

                // Set before the permission checks, so an event that leads to an early return
                // still blocks later events from repeating this work.
                mIsGpsStatusChanged = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        || mContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        collectInfo(null);
                        return;
                    }
                }
                LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                if(locationManager == null) {
                    collectInfo(null);
                    return;
                }
                @SuppressLint("MissingPermission") GpsStatus gpsStatus = locationManager.getGpsStatus(null);
                int maxSatellites = gpsStatus.getMaxSatellites();
                Iterator<GpsSatellite> iter = gpsStatus.getSatellites().iterator();
                int count = 0;
                // Stops at the end of the list or once count exceeds maxSatellites. For example,
                // SNR values 0, 22.5, 31, 0 and 18 give a count of 3, which triggers the network
                // fallback.
                while (iter.hasNext() && count <= maxSatellites) {
                    GpsSatellite gpsSatellite = iter.next();
                    float snr = gpsSatellite.getSnr();
                    if (snr != 0) {
                        count++;
                    }
                }
                // Too few usable satellites: fall back to the network provider if it is enabled
                if (count < 4) {
                    // GPS updates are dropped before network is requested, so the shared listener
                    // gets fixes from only one provider.
                    locationManager.removeUpdates(mlocationLisener);
                    if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {

                        locationManager.requestLocationUpdates(
                                LocationManager.NETWORK_PROVIDER, 1000, 1000, mlocationLisener);
                    }
                    else {
                        collectInfo(null);
                    }
                }
                locationManager.removeGpsStatusListener(this);
                break;
            default:
                break;
        }
    }
}
