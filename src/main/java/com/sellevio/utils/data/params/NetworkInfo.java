/*
 * Gathers network and carrier fields for statistics requests. The constructor reads the operator
 * name, country code and operator code once through TelephonyManager. For each, it falls back to
 * SimUtils for SIM slots 0 and 1, then to carrier data for slots 0 and 1. refresh re-reads the SDK
 * int, the Wi-Fi IP and the first non-loopback IPv4 address on each call. On failure, every
 * private lookup here returns "" rather than null. A null context skips everything, including
 * refresh.
 */
package com.sellevio.utils.data.params;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.sellevio.utils.common.Config;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.data.utils.SimUtils;
import com.sellevio.utils.plugin.AppInitializer;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkInfo {
    public String localIp;
    public String ipAddress;
    public String operatorName;
    public String operatorCode;
    public String sdkInt;
    public String wifiIp;
    public String countryIso;

    private String cachedIp;
    private boolean ipCached = false;

    public NetworkInfo(Context context) {
        if (context == null) {
            return;
        }
        this.operatorName = getOperatorName(context);
        this.countryIso = getCountryIso(context);
        this.operatorCode = getOperatorCode(context);

        refresh();
    }

    public void refresh() {
        this.sdkInt = String.valueOf(Config.getInt(AppInitializer.application));
        this.wifiIp = getWifiIp();
        // With no region set, ipAddress and localIp come from the same lookup, done twice.
        this.ipAddress = getIpAddress2();
        // A non-empty cachedIp is used as localIp as it stands, ahead of both the region and the
        // detected address.
        if(TextUtils.isEmpty(cachedIp)){
            // A non-empty plugin.Config.region replaces the detected IP as localIp.
            this.localIp = TextUtils.isEmpty(com.sellevio.utils.plugin.Config.region) ? getIpAddress2() : com.sellevio.utils.plugin.Config.region;
        } else {
            this.localIp = cachedIp;
        }

    }

    /**
     * Returns the first non-empty value from, in order: TelephonyManager, SimUtils SIM name for
     * slot 0, then slot 1, then carrier name for slot 0, then slot 1. An exception from SimUtils
     * ends the search and gives "".
     */
    private String getOperatorName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            Logger.warn("Statistics RequestParams getNetInfo TelephonyManager is Null");
            return "";
        }

        if (!TextUtils.isEmpty(telephonyManager.getSimOperatorName())) {
            return telephonyManager.getSimOperatorName();
        } else {
            try {
                String simOperatorName = SimUtils.getSimOperatorName(context, 0);
                if (!TextUtils.isEmpty(simOperatorName)) return simOperatorName;

                simOperatorName = SimUtils.getSimOperatorName(context, 1);
                if (!TextUtils.isEmpty(simOperatorName)) return simOperatorName;

                simOperatorName = SimUtils.getCarrierName(context, 0);
                if (!TextUtils.isEmpty(simOperatorName)) return simOperatorName;

                simOperatorName = SimUtils.getCarrierName(context, 1);
                if (!TextUtils.isEmpty(simOperatorName)) return simOperatorName;
            } catch (Exception e) {
                Logger.warn("Statistics get_operator fail");
            }

        }
        return "";
    }

    /**
     * Same fallback order as getOperatorName, applied to the country code.
     */
    private String getCountryIso(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            Logger.warn("Statistics RequestParams getNetInfo TelephonyManager is Null");
            return "";
        }

        if (!TextUtils.isEmpty(telephonyManager.getSimCountryIso())) {
            return telephonyManager.getSimCountryIso();
        } else {
            try {
                String simCountryIso = SimUtils.getSimCountryIso(context, 0);
                if (!TextUtils.isEmpty(simCountryIso)) return simCountryIso;

                simCountryIso = SimUtils.getSimCountryIso(context, 1);
                if (!TextUtils.isEmpty(simCountryIso)) return simCountryIso;

                simCountryIso = SimUtils.getCarrierCountryIso(context, 0);
                if (!TextUtils.isEmpty(simCountryIso)) return simCountryIso;

                simCountryIso = SimUtils.getCarrierCountryIso(context, 1);
                if (!TextUtils.isEmpty(simCountryIso)) return simCountryIso;
            } catch (Exception e) {
                Logger.warn("Statistics get_pcode fail");
            }
        }
        return "";
    }

    /**
     * Same fallback order as getOperatorName, applied to the numeric operator code.
     */
    private String getOperatorCode(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            Logger.warn("Statistics RequestParams getNetInfo TelephonyManager is Null");
            return "";
        }

        if (!TextUtils.isEmpty(telephonyManager.getSimOperator())) {
            return telephonyManager.getSimOperator();
        } else {
            try {
                String simOperator = SimUtils.getSimOperatorCode(context, 0);
                if (!TextUtils.isEmpty(simOperator)) return simOperator;

                simOperator = SimUtils.getSimOperatorCode(context, 1);
                if (!TextUtils.isEmpty(simOperator)) return simOperator;

                simOperator = SimUtils.getCarrierOperatorCode(context, 0);
                if (!TextUtils.isEmpty(simOperator)) return simOperator;

                simOperator = SimUtils.getCarrierOperatorCode(context, 1);
                if (!TextUtils.isEmpty(simOperator)) return simOperator;
            } catch (Exception e) {
                Logger.warn("Statistics get_mcode fail");
            }
        }
        return "";
    }

    /**
     * Any exception, such as a null Wi-Fi service or connection info, is logged and gives "".
     */
    private String getWifiIp() {
        String ip = "";
        try {
            WifiManager wifi_service = (WifiManager) AppInitializer.application.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiinfo = wifi_service.getConnectionInfo();
            int ipAddress = wifiinfo.getIpAddress();
            // The int stores the first octet in its low byte, so the octets are read from low to
            // high: 0x0101A8C0 becomes 192.168.1.1. Masking each shifted value with 0xFF removes
            // the sign bits that >> copies in. A value of 0 means no address, and the result stays
            // "".
            if (ipAddress != 0) {
                ip = (ipAddress & 0xFF) + "." +
                        ((ipAddress >> 8) & 0xFF) + "." +
                        ((ipAddress >> 16) & 0xFF) + "." +
                        (ipAddress >> 24 & 0xFF);
            }
        } catch (Exception e) {
            Logger.warn("Statistics RequestParams getWifiIp error");
        }

        return ip;
    }

    /**
     * Walks every interface and returns the first non-loopback IPv4 address whose text is
     * non-empty; IPv6 addresses are skipped. If no such address exists, it falls back to the Wi-Fi
     * IP. A SocketException gives "".
     */
    public String getIpAddress2() {
        String ip = "";
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface nif = en.nextElement();
                Enumeration<InetAddress> inet = nif.getInetAddresses();
                while (inet.hasMoreElements()) {
                    InetAddress ip2 = inet.nextElement();
                    if (!ip2.isLoopbackAddress() && ip2 instanceof Inet4Address){
                        ip = ip2.getHostAddress();
                        if (!TextUtils.isEmpty(ip)){
                            return ip;
                        }
                    }
                }
            }

            // Reached only when no interface offered a usable IPv4 address.
            ip = getWifiIp();

        } catch (SocketException ex) {
            Logger.warn("Statistics RequestParams getCellIp error");
        }

        return ip;
    }
}
