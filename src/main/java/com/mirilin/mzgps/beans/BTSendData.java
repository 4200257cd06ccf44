/*
 * Holds a BleDevice and a byte array together; the constructor and setters keep the array
 * reference as given, so later edits by the caller show through getData.
 */
package com.mirilin.mzgps.beans;

import com.clj.fastble.data.BleDevice;

public class BTSendData {
    public BleDevice getDevice() {
        return device;
    }

    public void setDevice(BleDevice device) {
        this.device = device;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public BleDevice device;
    public byte[] data;

    public BTSendData(BleDevice device,byte[] cmd) {
        this.device = device;
        data=cmd;
    }

}
