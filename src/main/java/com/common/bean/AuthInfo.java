/*
 * Serializable result of an authorization query. It holds the client code, the saved authorization
 * code, the decoded License and a numeric status. The tests expect status 2 when no license is
 * stored, and clientCode to equal what the client-code endpoint returns.
 */
package com.common.bean;

import java.io.Serializable;

public class AuthInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String clientCode;// 客户端码
    private String authCode;// 已保存的授权码
    private License license;
    private Integer status;// 1 有效，2 无授权或无效，3 已过期

    public String getClientCode() {
        return clientCode;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public License getLicense() {
        return license;
    }

    public void setLicense(License license) {
        this.license = license;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
