package com.velrodor.sdk.hybrid.plugin;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.velrodor.sdk.hybrid.HybridPlugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Location: "getLocation" returns the newest last known fix of the device's providers.
 */
public class LocationPlugin extends HybridPlugin {

    public LocationPlugin() {
        super("Location");
    }

    @Override
    public boolean execute(String callbackId, String action, JSONObject args) throws JSONException {
        if ("getLocation".equals(action)) {
            Location location = lastKnownLocation();
            if (location == null) {
                sendError(callbackId, "location unavailable");
            } else {
                JSONObject result = new JSONObject();
                result.put("latitude", location.getLatitude());
                result.put("longitude", location.getLongitude());
                result.put("accuracy", location.getAccuracy());
                result.put("time", location.getTime());
                sendResult(callbackId, result);
            }
            return true;
        }
        return false;
    }

    private Location lastKnownLocation() {
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException ignored) {
        }
        return best;
    }
}
