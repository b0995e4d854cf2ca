/*
 * Creates VersionInfo objects from a Parcel through the protected constructor and makes typed
 * arrays for Android's Parcelable.Creator contract.
 */
package com.sytevex.gc.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class VersionInfoCreator implements Parcelable.Creator<VersionInfo> {
    @Override
    public VersionInfo createFromParcel(Parcel source) {
        return new VersionInfo(source);
    }

    @Override
    public VersionInfo[] newArray(int size) {
        return new VersionInfo[size];
    }
}
