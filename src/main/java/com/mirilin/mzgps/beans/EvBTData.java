/*
 * Carries a BleDevice, a FLAG, and either a BleException or a data array. Each constructor fills
 * only one of the two: the exception constructor leaves data null, and the data constructor leaves
 * exception null, so a reader must choose by flag or by a null check.
 */
package com.mirilin.mzgps.beans;

import exception.BleException;

import com.clj.fastble.data.BleDevice;

public class EvBTData {
    private BleDevice bleDevice;

    public EvBTData(BleDevice bleDevice, FLAG flag, BleException exception) {
        this.bleDevice = bleDevice;
        this.exception = exception;
        this.flag = flag;
    }

    public EvBTData(BleDevice bleDevice, FLAG flag, byte[] data) {
        this.bleDevice = bleDevice;
        this.flag = flag;
        // The array is stored as given, not copied.
        this.data = data;

    }

    public enum FLAG {
        WRITE, READ, NOTIFY, EXECEPITON
    }

    private BleException exception;
    private FLAG flag;
    private byte[] data;

    public FLAG getFlag() {
        return flag;
    }

    public void setFlag(FLAG flag) {
        this.flag = flag;
    }


    public BleException getException() {
        return exception;
    }

    public void setException(BleException exception) {
        this.exception = exception;
    }

    public BleDevice getBleDevice() {
        return bleDevice;
    }

    public void setBleDevice(BleDevice bleDevice) {
        this.bleDevice = bleDevice;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

}
