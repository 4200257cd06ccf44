/*
 * Holds jing, wei and altitude, set by the constructor, plus gpsSpeed and distence, which are set
 * only through setters and are 0 until then; it can be sent through a Parcel. The Parcel
 * constructor reads the fields in the exact order and types that writeToParcel writes them: three
 * doubles, then two floats.
 */
package com.mirilin.mzgps.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class EvGps implements Parcelable {
    private double jing;
    private double wei;
    private double altitude;
    private float gpsSpeed;

    public float getDistence() {
        return distence;
    }

    public void setDistence(float distence) {
        this.distence = distence;
    }

    private float distence;

    public float getGpsSpeed() {
        return gpsSpeed;
    }

    public void setGpsSpeed(float gpsSpeed) {
        this.gpsSpeed = gpsSpeed;
    }

    public EvGps(double jing, double wei, double altitude) {
        this.jing = jing;
        this.wei = wei;
        this.altitude = altitude;
    }

    public double getJing() {
        return jing;
    }

    public void setJing(double jing) {
        this.jing = jing;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public double getWei() {
        return wei;
    }

    public void setWei(double wei) {
        this.wei = wei;
    }

    @Override
    public String toString() {
        // The altitude value is labelled "m" in this output.
        return "EvGps{" +
                "jing=" + jing +
                ", wei=" + wei +
                ", m=" + altitude +
                ", gpsSpeed=" + gpsSpeed +
                ", distence=" + distence +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters. Writing jing 1.5, wei 2.5, altitude 10, speed 3 and distence 0 reads back
        // as the same values only because each read matches the type and position of its write;
        // swapping two lines would mix the fields up.
        dest.writeDouble(this.jing);
        dest.writeDouble(this.wei);
        dest.writeDouble(this.altitude);
        dest.writeFloat(this.gpsSpeed);
        dest.writeFloat(this.distence);
    }

    public EvGps(Parcel in) {
        this.jing = in.readDouble();
        this.wei = in.readDouble();
        this.altitude = in.readDouble();
        this.gpsSpeed = in.readFloat();
        this.distence = in.readFloat();
    }

    public static final Creator<EvGps> CREATOR = new Creator<EvGps>() {
        @Override
        public EvGps createFromParcel(Parcel source) {
            return new EvGps(source);
        }

        @Override
        public EvGps[] newArray(int size) {
            return new EvGps[size];
        }
    };
}
