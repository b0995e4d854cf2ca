/*
 * Holds one topic's id, name and three integer fields as a mutable bean that Android can pass in a
 * Parcel. SubjectFragment.newInstance puts it in the fragment arguments, and onCreate reads it
 * back through CREATOR.
 */
package com.sytevex.gc.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 栏目分类
 */
public class SubjectTopic implements Parcelable {

    private int id;
    private String typename;
    private int ishidden;
    private int sortrank;
    private int reid;

    public SubjectTopic() {
    }

    public int getId() {
        return id;
    }

    public int getIshidden() {
        return ishidden;
    }

    public int getReid() {
        return reid;
    }

    public int getSortrank() {
        return sortrank;
    }

    public String getTypename() {
        return typename;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIshidden(int ishidden) {
        this.ishidden = ishidden;
    }

    public void setReid(int reid) {
        this.reid = reid;
    }

    public void setSortrank(int sortrank) {
        this.sortrank = sortrank;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances, and the
     * protected constructor below does the reading.
     */
    public static final Creator<SubjectTopic> CREATOR = new SubjectTopicCreator();


    /**
     * Reads the fields in the same order writeToParcel writes them: id, typename, ishidden,
     * sortrank, reid. If a field is added or the order changes here, writeToParcel must change the
     * same way, or later values are read into the wrong fields.
     */
    protected SubjectTopic(Parcel in) {
        id = in.readInt();
        typename = in.readString();
        ishidden = in.readInt();
        sortrank = in.readInt();
        reid = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the order the Parcel constructor reads. typename may be null, and a null written
        // with writeString comes back as null.
        dest.writeInt(id);
        dest.writeString(typename);
        dest.writeInt(ishidden);
        dest.writeInt(sortrank);
        dest.writeInt(reid);
    }
}
