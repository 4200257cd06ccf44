/*
 * Holds the fields of one update description: url, versionName, md5, versionCode and the
 * updateInfo text. It keeps whatever is set, with no checks; strings stay null and versionCode
 * stays 0 until a setter is called.
 */
package com.mirilin.mzgps.beans;

public class UpdateInfo {

    private String url;
    private String versionName;
    private String md5;

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    private int versionCode;
    private String updateInfo;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
