/*
 * Carries the result of a version check as a Parcelable bean. It holds a numeric code and a name,
 * a flag read through isConstraint, a download address, a remark and an update time, all kept as
 * plain fields set through setters. TopicView.showVersion receives it, and VersionInfoCreator
 * rebuilds it from a Parcel through the protected constructor.
 */
package com.sytevex.gc.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class VersionInfo implements Parcelable{

    private int verCode;
    private String verName;
    /**
     * The getter is isConstraint() but the setter is setIsConstraint(boolean). A mapper that
     * matches names to setters must use those exact names.
     */
    private boolean isConstraint;
    private String appUrl;
    private String remark;
    private String updateTime;

    public VersionInfo() {
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getRemark() {
        return remark;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getVerCode() {
        return verCode;
    }

    public String getVerName() {
        return verName;
    }

    public boolean isConstraint() {
        return isConstraint;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setIsConstraint(boolean isConstraint) {
        this.isConstraint = isConstraint;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setVerCode(int verCode) {
        this.verCode = verCode;
    }

    public void setVerName(String verName) {
        this.verName = verName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must stay identical to the Parcel constructor's read order: int,
        // string, byte, then three strings.
        dest.writeInt(this.verCode);
        dest.writeString(this.verName);
        // The boolean is stored as one byte, 1 for true and 0 for false, because the write calls
        // used here take no boolean directly.
        dest.writeByte(this.isConstraint ? (byte) 1 : (byte) 0);
        dest.writeString(this.appUrl);
        dest.writeString(this.remark);
        dest.writeString(this.updateTime);
    }

    protected VersionInfo(Parcel in) {
        this.verCode = in.readInt();
        this.verName = in.readString();
        // Any non-zero byte reads back as true, so the 1 written above becomes true and 0 becomes
        // false.
        this.isConstraint = in.readByte() != 0;
        this.appUrl = in.readString();
        this.remark = in.readString();
        this.updateTime = in.readString();
    }

    /**
     * Android finds this field by its name CREATOR when it unparcels a VersionInfo.
     */
    public static final Creator<VersionInfo> CREATOR = new VersionInfoCreator();

}
