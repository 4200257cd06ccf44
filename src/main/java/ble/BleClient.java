/*
 * Process-wide holder of BLE settings, filled by init and the chained setters and read through its
 * public fields. BleManager reads the context, the reconnect count and the connect timeout from it
 * when it scans and connects, so these setters must run before the first scan.
 */
package ble;

import android.content.Context;

import config.NetConfig;

/**
 * Holds the BLE settings App gives at start; app.ble.BleManager connects with them.
 */
public class BleClient {
    private static final BleClient instance = new BleClient();

    public Context context;
    public boolean log;
    public int reConnectCount;
    public long connectOverTime;
    public int operateTimeout;
    public NetConfig connectConfig;

    public static BleClient getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context, not the one passed in, so a holder that lives as long as
        // the process does not keep a passed-in activity alive.
        this.context = context.getApplicationContext();
    }

    public BleClient enableLog(boolean log) {
        this.log = log;
        return this;
    }

    public BleClient setReConnectCount(int reConnectCount) {
        this.reConnectCount = reConnectCount;
        return this;
    }

    public BleClient setConnectOverTime(long connectOverTime) {
        this.connectOverTime = connectOverTime;
        return this;
    }

    public BleClient setOperateTimeout(int operateTimeout) {
        this.operateTimeout = operateTimeout;
        return this;
    }

    public BleClient setConnectConfig(NetConfig connectConfig) {
        this.connectConfig = connectConfig;
        return this;
    }
}
