/*
 * Rebuilds SubjectTopic objects from a Parcel through the protected constructor and creates typed
 * arrays, as Android's Parcelable.Creator contract needs.
 */
package com.sytevex.gc.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class SubjectTopicCreator implements Parcelable.Creator<SubjectTopic> {
        @Override
        public SubjectTopic createFromParcel(Parcel in) {
            return new SubjectTopic(in);
        }

        @Override
        public SubjectTopic[] newArray(int size) {
            return new SubjectTopic[size];
        }
}
