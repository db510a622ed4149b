/*
 * Intercepts calls to privacy-sensitive Android and Java APIs through Lancet @Proxy and checks
 * PrivacyCache before reaching the real method through Origin.call. Most hooks follow one
 * sequence: return a cached value if present, return an empty result without consent, return an
 * empty result if the same key was requested within 80 seconds, and otherwise mark the request,
 * make the real call and cache its result. Package and application lists and location updates
 * never reach the real API. getConnectionInfo uses its own expiring time window instead of the
 * throttle.
 */
package com.melnodex.oldboy.utils;

import android.content.ContentResolver;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.location.Location;
import android.location.LocationListener;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.telephony.CellInfo;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;

import me.ele.lancet.base.Origin;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.This;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

/**
 * Lancet proxies for privacy-sensitive system calls: results are served from
 * {@link PrivacyCache}, and the real call is blocked until the privacy policy is accepted.
 */
public class SystemInfoHooks {

    /**
     * Before consent and while the key is throttled, callers get an empty list and cannot tell
     * these cases from a device that reports no cells.
     */
    @Proxy("getAllCellInfo")
    @TargetClass(value = "android.telephony.TelephonyManager", scope = Scope.SELF)
    public List<CellInfo> getAllCellInfo() {
        List<CellInfo> value = PrivacyCache.getListCache("getAllCellInfo");
        if (null != value) {
            return value;
        }

        if (PrivacyCache.isNotAgreePrivacy("getAllCellInfo")) {
            return Collections.emptyList();
        }

        // Only reached when the cache holds nothing, which after a first real call means that call
        // returned null; the throttle then keeps it from repeating more than once every 80 s.
        if (!PrivacyCache.isRequestDue("getAllCellInfo")) {
            return Collections.emptyList();
        }
        // Marking before the call means an exception from the real method still starts the 80 s
        // wait for this key.
        PrivacyCache.markRequestSent("getAllCellInfo");
        value = (List<CellInfo>) Origin.call();
        // A null result is stored too, but the getters treat null as a miss, so the next call goes
        // through the throttle again.
        PrivacyCache.putCache("getAllCellInfo", value);
        return value;
    }

    @Proxy("getImei")
    @TargetClass(value = "android.telephony.TelephonyManager", scope = Scope.SELF)
    public String getImei(int index) {
        // The slot index is part of the key "getImei2". Each slot has its own cached value,
        // separate from the no-argument getImei key.
        String value = PrivacyCache.getCache("getImei2" + index);
        if (null != value) {
            return value;
        }

        // This key without the index only reaches the log line, so consent is checked the same way
        // for every slot.
        if (PrivacyCache.isNotAgreePrivacy("getImei2")) {
            return "";
        }

        if (!PrivacyCache.isRequestDue("getImei2" + index)) {
            return "";
        }

        PrivacyCache.markRequestSent("getImei2" + index);
        value = (String) Origin.call();
        PrivacyCache.putCache("getImei2" + index, value);
        return value;
    }

    /**
     * While caching is on, the first non-null list is kept, so networks configured later are not
     * seen in this process.
     */
    @Proxy("getConfiguredNetworks")
    @TargetClass(value = "android.net.wifi.WifiManager", scope = Scope.SELF)
    public List<WifiConfiguration> getConfiguredNetworks() {
        List<WifiConfiguration> value = PrivacyCache.getCache("getConfiguredNetworks");
        if (null != value) {
            return value;
        }

        if (PrivacyCache.isNotAgreePrivacy("getConfiguredNetworks")) {
            return Collections.emptyList();
        }

        if (!PrivacyCache.isRequestDue("getConfiguredNetworks")) {
            return Collections.emptyList();
        }

        PrivacyCache.markRequestSent("getConfiguredNetworks");
        value = (List<WifiConfiguration>) Origin.call();
        PrivacyCache.putCache("getConfiguredNetworks", value);
        return value;
    }

    /**
     * Unlike the other hooks, a cached WifiInfo expires: it is returned only while less than
     * GET_DURATION has passed since sGetConnectionInfoTime, and isRequestDue is not consulted.
     */
    @Proxy("getConnectionInfo")
    @TargetClass(value = "android.net.wifi.WifiManager", scope = Scope.SELF)
    public WifiInfo getConnectionInfo() {
        WifiInfo value = PrivacyCache.getCache("getConnectionInfo");
        // Example: real call at 1,000,000 ms; at 1,079,999 the cached value is returned, and at
        // 1,080,000 the real method runs again if consent was given.
        if (null != value && (System.currentTimeMillis() - PrivacyCache.sGetConnectionInfoTime) < PrivacyCache.GET_DURATION) {
            return value;
        }

        // Returns null rather than an empty object, so callers must check for null.
        if (PrivacyCache.isNotAgreePrivacy("getConnectionInfo")) {
            return null;
        }

        // The timestamp is set before the call, so the window starts even if the real method
        // throws.
        PrivacyCache.sGetConnectionInfoTime = System.currentTimeMillis();
        value = (WifiInfo) Origin.call();
        PrivacyCache.putCache("getConnectionInfo", value);
        return value;
    }

    /**
     * Uses key getDeviceId, separate from the getDeviceId2-plus-slot keys of the indexed overload,
     * so neither overload answers from the other's cache.
     */
    @Proxy("getDeviceId")
    @TargetClass(value = "android.telephony.TelephonyManager", scope = Scope.SELF)
    public String getDeviceId() {
        String value = PrivacyCache.getCache("getDeviceId");
        if (null != value) {
            return value;
        }

        if (PrivacyCache.isNotAgreePrivacy("getDeviceId")) {
            return "";
        }

        if (!PrivacyCache.isRequestDue("getDeviceId")) {
            return "";
        }

        PrivacyCache.markRequestSent("getDeviceId");
        value = (String) Origin.call();
        PrivacyCache.putCache("getDeviceId", value);
        return value;
    }

    @Proxy("getSubscriberId")
    @TargetClass(value = "android.telephony.TelephonyManager", scope = Scope.SELF)
    public String getSubscriberId(int slotId) {
        // slotId is part of the key, so each slot has its own cached value.
        String value = PrivacyCache.getCache("getSubscriberId2" + slotId);
        if (null != value) {
            return value;
        }

        // The key without slotId only affects the log message; consent is the same for every slot.
        if (PrivacyCache.isNotAgreePrivacy("getSubscriberId2")) {
            return "";
        }

        if (!PrivacyCache.isRequestDue("getSubscriberId2" + slotId)) {
            return "";
        }
        PrivacyCache.markRequestSent("getSubscriberId2" + slotId);
        value = (String) Origin.call();
        PrivacyCache.putCache("getSubscriberId2" + slotId, value);
        return value;
    }

    @Proxy("getHardwareAddress")
    @TargetClass(value = "java.net.NetworkInterface", scope = Scope.SELF)
    public byte[] getHardwareAddress() throws SocketException {
        // The key names the interface, so each NetworkInterface has its own cached address.
        String key = "getHardwareAddress" + ((NetworkInterface) This.get()).getName();
        byte[] value = PrivacyCache.getCache(key);
        if (null != value) {
            return value;
        }

        // Consent is checked under the shared key getHardwareAddress, and the array returned here
        // and while throttled has length 0, which callers see as no address.
        if (PrivacyCache.isNotAgreePrivacy("getHardwareAddress")) {
            return new byte[0];
        }

        if (!PrivacyCache.isRequestDue(key)) {
            return new byte[0];
        }

        PrivacyCache.markRequestSent(key);
        // A SocketException from the real method propagates after the key is already marked, so
        // retries wait 80 s.
        value = (byte[]) Origin.call();
        PrivacyCache.putCache(key, value);
        return value;
    }

    /**
     * Key getImei is independent of the getImei2-plus-index keys, so a value cached by one
     * overload is never returned by the other.
     */
    @Proxy("getImei")
    @TargetClass(value = "android.telephony.TelephonyManager", scope = Scope.SELF)
    public String getImei() {
        String value = PrivacyCache.getCache("getImei");
        if (null != value) {
            return value;
        }

        if (PrivacyCache.isNotAgreePrivacy("getImei")) {
            return "";
        }

        if (!PrivacyCache.isRequestDue("getImei")) {
            return "";
        }

        PrivacyCache.markRequestSent("getImei");
        value = (String) Origin.call();
        PrivacyCache.putCache("getImei", value);
        return value;
    }

    /**
     * Keyed only by method name, so one cached MAC is returned for every WifiInfo instance, unlike
     * getHardwareAddress, which keys by interface.
     */
    @Proxy("getMacAddress")
    @TargetClass(value = "android.net.wifi.WifiInfo", scope = Scope.SELF)
    public String getMacAddress() {
        String value = PrivacyCache.getCache("getMacAddress");
        if (null != value) {
            return value;
        }

        if (PrivacyCache.isNotAgreePrivacy("getMacAddress")) {
            return "";
        }

        if (!PrivacyCache.isRequestDue("getMacAddress")) {
            return "";
        }

        PrivacyCache.markRequestSent("getMacAddress");
        value = (String) Origin.call();
        PrivacyCache.putCache("getMacAddress", value);
        return value;
    }

    /**
     * Also keyed only by method name, so after the first non-null result the SSID stays fixed
     * while caching is on, even if the device joins another network.
     */
    @Proxy("getSSID")
    @TargetClass(value = "android.net.wifi.WifiInfo", scope = Scope.SELF)
    public String getSSID() {
        String value = PrivacyCache.getCache("getSSID");
        if (null != value) {
            return value;
        }

        if (PrivacyCache.isNotAgreePrivacy("getSSID")) {
            return "";
        }

        if (!PrivacyCache.isRequestDue("getSSID")) {
            return "";
        }

        PrivacyCache.markRequestSent("getSSID");
        value = (String) Origin.call();
        PrivacyCache.putCache("getSSID", value);
        return value;
    }

    /**
     * Cached scan results never refresh while caching is on; an empty list comes back before
     * consent and during the throttle.
     */
    @Proxy("getScanResults")
    @TargetClass(value = "android.net.wifi.WifiManager", scope = Scope.SELF)
    public List<ScanResult> getScanResults() {
        List<ScanResult> value = PrivacyCache.getListCache("getScanResults");
        if (null != value) {
            return value;
        }

        if (PrivacyCache.isNotAgreePrivacy("getScanResults")) {
            return Collections.emptyList();
        }

        if (!PrivacyCache.isRequestDue("getScanResults")) {
            return Collections.emptyList();
        }

        PrivacyCache.markRequestSent("getScanResults");
        value = (List<ScanResult>) Origin.call();
        PrivacyCache.putCache("getScanResults", value);
        return value;
    }

    @Proxy("getSimSerialNumber")
    @TargetClass(value = "android.telephony.TelephonyManager", scope = Scope.SELF)
    public String getSimSerialNumber() {
        String value = PrivacyCache.getCache("getSimSerialNumber");
        if (null != value) {
            return value;
        }

        if (PrivacyCache.isNotAgreePrivacy("getSimSerialNumber")) {
            return "";
        }

        if (!PrivacyCache.isRequestDue("getSimSerialNumber")) {
            return "";
        }
        PrivacyCache.markRequestSent("getSimSerialNumber");
        value = (String) Origin.call();
        PrivacyCache.putCache("getSimSerialNumber", value);
        return value;
    }

    /**
     * The no-argument form uses key getSubscriberId, apart from the slot keys of the indexed
     * overload above.
     */
    @Proxy("getSubscriberId")
    @TargetClass(value = "android.telephony.TelephonyManager", scope = Scope.SELF)
    public String getSubscriberId() {
        String value = PrivacyCache.getCache("getSubscriberId");
        if (null != value) {
            return value;
        }

        if (PrivacyCache.isNotAgreePrivacy("getSubscriberId")) {
            return "";
        }

        if (!PrivacyCache.isRequestDue("getSubscriberId")) {
            return "";
        }

        PrivacyCache.markRequestSent("getSubscriberId");
        value = (String) Origin.call();
        PrivacyCache.putCache("getSubscriberId", value);
        return value;
    }

    @Proxy("getBSSID")
    @TargetClass(value = "android.net.wifi.WifiInfo", scope = Scope.SELF)
    public String getBSSID() {
        String value = PrivacyCache.getCache("getBSSID");
        if (null != value) {
            return value;
        }

        if (PrivacyCache.isNotAgreePrivacy("getBSSID")) {
            return "";
        }

        if (!PrivacyCache.isRequestDue("getBSSID")) {
            return "";
        }

        PrivacyCache.markRequestSent("getBSSID");
        value = (String) Origin.call();
        PrivacyCache.putCache("getBSSID", value);
        return value;
    }

    /**
     * Never calls the real method, whatever the consent state, so callers get an empty list; the
     * call is only logged.
     */
    @Proxy("getInstalledPackages")
    @TargetClass(value = "android.content.pm.PackageManager", scope = Scope.SELF)
    public List<PackageInfo> getInstalledPackages(int flags) {
        PrivacyCache.log("getInstalledPackages");
        return Collections.emptyList();
    }

    /**
     * Consent is checked under the type-free key getSensorList, which only reaches the log, while
     * caching and throttling use the per-type key.
     */
    @Proxy("getSensorList")
    @TargetClass(value = "android.hardware.SensorManager", scope = Scope.SELF)
    public List<Sensor> getSensorList(int type) {
        // The sensor type is part of the key, so each type has its own cached list.
        List<Sensor> value = PrivacyCache.getListCache("getSensorList" + type);
        if (null != value) {
            return value;
        }

        if (PrivacyCache.isNotAgreePrivacy("getSensorList")) {
            return Collections.emptyList();
        }

        if (!PrivacyCache.isRequestDue("getSensorList" + type)) {
            return Collections.emptyList();
        }
        PrivacyCache.markRequestSent("getSensorList" + type);
        value = (List<Sensor>) Origin.call();
        PrivacyCache.putCache("getSensorList" + type, value);
        return value;
    }

    /**
     * Returns null rather than an empty DhcpInfo before consent and while throttled.
     */
    @Proxy("getDhcpInfo")
    @TargetClass(value = "android.net.wifi.WifiManager", scope = Scope.SELF)
    public DhcpInfo getDhcpInfo() {
        DhcpInfo value = PrivacyCache.getCache("getDhcpInfo");
        if (null != value) {
            return value;
        }

        if (PrivacyCache.isNotAgreePrivacy("getDhcpInfo")) {
            return null;
        }

        if (!PrivacyCache.isRequestDue("getDhcpInfo")) {
            return null;
        }

        PrivacyCache.markRequestSent("getDhcpInfo");
        value = (DhcpInfo) Origin.call();
        PrivacyCache.putCache("getDhcpInfo", value);
        return value;
    }

    @Proxy("getDeviceId")
    @TargetClass(value = "android.telephony.TelephonyManager", scope = Scope.SELF)
    public String getDeviceId(int slotId) {
        // slotId is part of the key "getDeviceId2", so each slot has its own cached value.
        String value = PrivacyCache.getCache("getDeviceId2" + slotId);
        if (null != value) {
            return value;
        }

        if (PrivacyCache.isNotAgreePrivacy("getDeviceId2")) {
            return "";
        }

        if (!PrivacyCache.isRequestDue("getDeviceId2" + slotId)) {
            return "";
        }

        PrivacyCache.markRequestSent("getDeviceId2" + slotId);
        value = (String) Origin.call();
        PrivacyCache.putCache("getDeviceId2" + slotId, value);
        return value;
    }

    /**
     * Like getInstalledPackages, this is logged and answered with an empty list without reaching
     * the real method.
     */
    @Proxy("getInstalledApplications")
    @TargetClass(value = "android.content.pm.PackageManager", scope = Scope.SELF)
    public List<ApplicationInfo> getInstalledApplications(int flags) {
        PrivacyCache.log("getInstalledApplications");
        return Collections.emptyList();
    }

    /**
     * Only the android_id setting, matched case-insensitively, is gated; its value is cached under
     * ANDROID_ID2, apart from the ANDROID_ID key of the Settings.System hook.
     */
    @Proxy("getString")
    @TargetClass(value = "android.provider.Settings$Secure", scope = Scope.SELF)
    public static String getSecureString(ContentResolver cr, String name) {
        if ("android_id".equalsIgnoreCase(name)) {
            String value = PrivacyCache.getCache("ANDROID_ID2");
            if (null != value) {
                return value;
            }

            if (PrivacyCache.isNotAgreePrivacy("ANDROID_ID2")) {
                return "";
            }

            if (!PrivacyCache.isRequestDue("ANDROID_ID2")) {
                return "";
            }

            PrivacyCache.markRequestSent("ANDROID_ID2");
            value = (String) Origin.call();
            PrivacyCache.putCache("ANDROID_ID2", value);
            return value;
        } else {
            // Any other setting name goes straight to the real Settings.Secure.getString, before
            // or after consent, and is not cached.
            return (String) Origin.call();
        }

    }

    /**
     * Gates android_id the same way for Settings.System under key ANDROID_ID, so a value cached by
     * the Secure hook is not returned here.
     */
    @Proxy("getString")
    @TargetClass(value = "android.provider.Settings$System", scope = Scope.SELF)
    public static String getSystemString(ContentResolver cr, String name) {
        if ("android_id".equalsIgnoreCase(name)) {
            String value = PrivacyCache.getCache("ANDROID_ID");
            if (null != value) {
                return value;
            }

            if (PrivacyCache.isNotAgreePrivacy("ANDROID_ID")) {
                return "";
            }

            if (!PrivacyCache.isRequestDue("ANDROID_ID")) {
                return "";
            }

            PrivacyCache.markRequestSent("ANDROID_ID");
            value = (String) Origin.call();
            PrivacyCache.putCache("ANDROID_ID", value);
            return value;
        } else {
            return (String) Origin.call();
        }
    }

    /**
     * Logged and answered with an empty list; userId and flags are ignored.
     */
    @Proxy("getInstalledPackagesAsUser")
    @TargetClass(value = "android.content.pm.PackageManager", scope = Scope.SELF)
    public List<PackageInfo> getInstalledPackagesAsUser(int flags, int userId) {
        PrivacyCache.log("getInstalledPackagesAsUser");
        return Collections.emptyList();
    }

    @Proxy("getLastKnownLocation")
    @TargetClass(value = "android.location.LocationManager", scope = Scope.SELF)
    public Location getLastKnownLocation(String provider) {
        // The provider is part of the key, so each provider has its own cached location.
        Location value = PrivacyCache.getCache("getLastKnownLocation" + provider);
        if (null != value) {
            return value;
        }

        // Returns null before consent and while throttled, the same value the real method gives
        // when no location is known, and a cached location is never refreshed while caching is on.
        if (PrivacyCache.isNotAgreePrivacy("getLastKnownLocation")) {
            return null;
        }

        if (!PrivacyCache.isRequestDue("getLastKnownLocation" + provider)) {
            return null;
        }

        PrivacyCache.markRequestSent("getLastKnownLocation" + provider);
        value = (Location) Origin.call();
        PrivacyCache.putCache("getLastKnownLocation" + provider, value);
        return value;
    }

    /**
     * The real method never runs and the listener is never registered, so no location updates
     * arrive; only a log line is written.
     */
    @Proxy("requestLocationUpdates")
    @TargetClass(value = "android.location.LocationManager", scope = Scope.SELF)
    public void requestLocationUpdates(@android.support.annotation.NonNull String provider, long minTime, float minDistance, @android.support.annotation.NonNull LocationListener listener) {
        PrivacyCache.log("requestLocationUpdates");
    }

    /**
     * Logged and answered with an empty list without reaching the real method, like the other
     * package and application list hooks.
     */
    @Proxy("getInstalledApplicationsAsUser")
    @TargetClass(value = "android.content.pm.PackageManager", scope = Scope.SELF)
    public List<ApplicationInfo> getInstalledApplicationsAsUser(int flags, int userId) {
        PrivacyCache.log("getInstalledApplicationsAsUser");
        return Collections.emptyList();
    }
}
