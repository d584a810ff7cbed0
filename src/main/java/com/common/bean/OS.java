/*
 * Pairs an IPv4 address with the MAC address of the adapter that holds it. AuthUtil.checkAuth
 * accepts a license when any listed pair is confirmed by OSUtil.authOSInfo.
 */
package com.common.bean;

import java.io.Serializable;

public class OS implements Serializable {

    private static final long serialVersionUID = 1L;
    private String ip;
    private String mac;

    public OS() {
    }

    public OS(String ip, String mac) {
        this.ip = ip;
        this.mac = mac;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
