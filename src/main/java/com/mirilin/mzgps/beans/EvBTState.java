/*
 * Pairs a BleDevice with a BTSTATE value and can be written to and read from a Parcel. The device
 * goes first, then the state as its ordinal, with -1 standing for a null state; the Parcel
 * constructor reads them back in that same order.
 */
package com.mirilin.mzgps.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.clj.fastble.data.BleDevice;

public class EvBTState implements Parcelable {
    private BleDevice device;
    private BTSTATE state;

    public enum BTSTATE {
        /*
         * 断开/连接/找到/连接失败/用户断开/扫描中/扫描停止/增加设备/删除设备
         * */
        DISCONNECTED, CONNECTED, FOUND, CONNECTFAIL, DISCONNECTEDBYUSER, SCANSTAT, SCANSTOP, DEVADD, DEVDEL
    }

    public BleDevice getDevice() {
        return device;
    }

    public void setDevice(BleDevice device) {
        this.device = device;
    }

    public void setState(BTSTATE state) {
        this.state = state;
    }

    public BTSTATE getState() {
        return state;
    }

    public EvBTState(BleDevice device, BTSTATE state) {
        this.device = device;
        this.state = state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.device, flags);
        // Ordinals tie parcels to the order of the constants: CONNECTED is written as 1 and read
        // back as BTSTATE.values()[1], so reordering the constants changes what a written value
        // means.
        dest.writeInt(this.state == null ? -1 : this.state.ordinal());
    }

    public EvBTState(Parcel in) {
        this.device = in.readParcelable(BleDevice.class.getClassLoader());
        int tmpState = in.readInt();
        this.state = tmpState == -1 ? null : BTSTATE.values()[tmpState];
    }

    public static final Creator<EvBTState> CREATOR = new Creator<EvBTState>() {
        @Override
        public EvBTState createFromParcel(Parcel source) {
            return new EvBTState(source);
        }

        @Override
        public EvBTState[] newArray(int size) {
            return new EvBTState[size];
        }
    };
}
