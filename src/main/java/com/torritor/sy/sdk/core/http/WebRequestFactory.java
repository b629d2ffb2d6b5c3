/*
 * Holds Retrofit services for the SDK server, created lazily, and reads network facts from Android
 * system services. log() and sy() build their service on the first call through SyUtil.create and
 * reuse it afterwards; both are synchronized, so concurrent first calls build a single instance.
 * The public IP is only stored here: setOuterNetIp writes it and outerNetIp reads it.
 */
package com.torritor.sy.sdk.core.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.torritor.sy.sdk.core.http.api.LogApi;
import com.torritor.sy.sdk.core.http.api.SyApi;
import com.torritor.sy.sdk.core.listener.SyUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * 请求接口与网络信息
 */
public class WebRequestFactory {
    private final SyUtil syUtil;
    private LogApi logApi;
    private SyApi syApi;
    /**
     * volatile, so a value set on a network thread is visible to readers on other threads; it
     * stays an empty string until set.
     */
    private volatile String outerNetIp = "";

    public WebRequestFactory(SyUtil syUtil) {
        this.syUtil = syUtil;
    }

    public synchronized LogApi log() {
        if (null == logApi) {
            logApi = syUtil.create(ReqServer.SY_SERVER, LogApi.class);
        }
        return logApi;
    }

    public synchronized SyApi sy() {
        if (null == syApi) {
            syApi = syUtil.create(ReqServer.SY_SERVER, SyApi.class);
        }
        return syApi;
    }

    /**
     * 本机第一个非回环 IPv4 地址，没有时为空串
     */
    public String ip() {
        try {
            // Interfaces are walked in enumeration order, so when both Wi-Fi and mobile are up,
            // the result depends on which interface is listed first.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // IPv6 addresses are skipped, so a device with only IPv6 addresses gets the
                    // empty string.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // On a socket error the trace is only printed, and the method falls through to the
            // empty string.
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 当前网络类型名（如 WIFI、MOBILE），无网络时为 none
     */
    public String netWorkType() {
        ConnectivityManager manager = (ConnectivityManager) syUtil.application().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active; the next line maps both
        // that case and a disconnected network to none.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return null == info || !info.isConnected() ? "none" : info.getTypeName();
    }

    /**
     * 运营商名称
     */
    public String getOperator() {
        TelephonyManager manager = (TelephonyManager) syUtil.application().getSystemService(Context.TELEPHONY_SERVICE);
        String name = manager.getNetworkOperatorName();
        // The null check keeps the result non-null; a device without a SIM can still yield an
        // empty name.
        return null == name ? "" : name;
    }

    /**
     * 公网 IP，由 SyUtil.outerNetIp 向服务器查询后保存
     */
    public String outerNetIp() {
        return outerNetIp;
    }

    public void setOuterNetIp(String outerNetIp) {
        this.outerNetIp = outerNetIp;
    }

    @SuppressLint("MissingPermission")
    public String getWifiName() {
        // Uses the application context to obtain the Wi-Fi service.
        WifiManager manager = (WifiManager) syUtil.application().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager.getConnectionInfo();
        // getSSID usually returns the name wrapped in double quotes, and it is passed through
        // unchanged.
        return null == info ? "" : info.getSSID();
    }
}
