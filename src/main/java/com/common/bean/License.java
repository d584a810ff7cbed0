/*
 * Serializable license record whose flags default to true, bindingNum to 1 and illegal to false
 * until set. ResoucesFilter reads bindingScene and bindingNum from the instance AuthUtil.getAuth
 * returns to decide which pages are forwarded to the auth page.
 */
package com.common.bean;

import java.io.Serializable;
import java.util.List;

public class License implements Serializable {

    /**
     * Fixed so serialized licenses stay readable while the field set remains compatible.
     */
    private static final long serialVersionUID = 1L;
    private List<OS> oss;
    private String jsonCode = "";
    private Boolean bindingOs = true; // 绑定操作系统
    private Boolean bindingDate = true;// 绑定有效日期，默认为true
    /**
     * While true, scene.json and campus.json requested outside /scene/<id>/ are forwarded to the
     * auth page.
     */
    private Boolean bindingScene = true;// 绑定场景id
    private Boolean singleScene = true;// 是否只允许单场景
    /**
     * ResoucesFilter compares this with 1: at 1 only the root /index.html among index pages is
     * served; any other value serves index pages one directory deep and refuses the root one.
     */
    private Byte bindingNum = 1;// 用于判断是否绑定操作系统数量
    private String startDate;//授权开始日期
    private String endDate;//授权过期日期
    private Long lastVisitTime;//最后一次访问的时间戳
    private String remark;//备注
    private String licenseCode;//授权码

    private Boolean illegal = false;


    public List<OS> getOss() {
        return oss;
    }

    public void setOss(List<OS> oss) {
        this.oss = oss;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getJsonCode() {
        return jsonCode;
    }

    public void setJsonCode(String jsonCode) {
        this.jsonCode = jsonCode;
    }

    public Long getLastVisitTime() {
        return lastVisitTime;
    }

    public void setLastVisitTime(Long lastVisitTime) {
        this.lastVisitTime = lastVisitTime;
    }

    public Boolean getIllegal() {
        return illegal;
    }

    public void setIllegal(Boolean illegal) {
        this.illegal = illegal;
    }

    public String getLicenseCode() {
        return licenseCode;
    }

    public void setLicenseCode(String licenseCode) {
        this.licenseCode = licenseCode;
    }


    public Boolean getBindingOs() {
        return bindingOs;
    }

    public void setBindingOs(Boolean bindingOs) {
        this.bindingOs = bindingOs;
    }

    public Boolean getBindingDate() {
        return bindingDate;
    }

    public void setBindingDate(Boolean bindingDate) {
        this.bindingDate = bindingDate;
    }

    public Boolean getBindingScene() {
        return bindingScene;
    }

    public void setBindingScene(Boolean bindingScene) {
        this.bindingScene = bindingScene;
    }

    public Boolean getSingleScene() {
        return singleScene;
    }

    public void setSingleScene(Boolean singleScene) {
        this.singleScene = singleScene;
    }

    /**
     * Returns the boxed Byte, which the filter unboxes when comparing with (byte) 1.
     */
    public Byte getBindingNum() {
        return bindingNum;
    }

    public void setBindingNum(Byte bindingNum) {
        this.bindingNum = bindingNum;
    }
}
