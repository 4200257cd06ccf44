package app.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.data.BleDevice;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.gps.Logger;
import ble.BleClient;

/**
 * Finds and connects BLE devices with BleClient's settings and writes frames to the connected
 * ones. Gatt callbacks are handed to the main looper, so the device list is only touched there.
 */
public class BleManager
{
	/**
	 * Created eagerly, so every caller shares one device map.
	 */
	private static final BleManager instance = new BleManager();
	/**
	 * Keyed by BleDevice in the order services were found; a reconnected device moves to the end.
	 */
	private final Map<BleDevice, BluetoothGatt> connected = new LinkedHashMap<>();

	public static BleManager getInstance()
	{
		return instance;
	}

	/**
	 * Devices whose services have been discovered and that have not disconnected since.
	 */
	public List<BleDevice> getConnectedDevices()
	{
		// A copy, so callers can iterate while later callbacks change the map.
		return new ArrayList<>(connected.keySet());
	}

	/**
	 * Scans until the first result, or until BleClient's connect timeout stops the scan, and
	 * connects the device found. Does nothing while Bluetooth is off.
	 */
	public void scanAndConnect()
	{
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null || !adapter.isEnabled())
		{
			Logger.log("bluetooth off");
			return;
		}
		final BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
		final Handler handler = new Handler(Looper.getMainLooper());
		final ScanCallback callback = new ScanCallback()
		{
			// Results already queued can still arrive after stopScan; this flag lets only the
			// first one connect.
			private boolean found;

			@Override public void onScanResult(int callbackType, ScanResult result)
			{
				if (found) return;
				found = true;
				scanner.stopScan(this);
				// Clears only this scan's timeout, so a connect is not followed by a "scan timed
				// out" log.
				handler.removeCallbacksAndMessages(null);
				connect(new BleDevice(result.getDevice()));
			}
		};
		// Posted before the scan starts, in milliseconds, e.g. 10000 gives a ten-second scan.
		handler.postDelayed(new Runnable()
		{
			@Override public void run()
			{
				Logger.log("scan timed out");
				scanner.stopScan(callback);
			}
		}, BleClient.getInstance().connectOverTime);
		scanner.startScan(callback);
	}

	/**
	 * After a disconnect the same gatt connects again, at most BleClient's reconnect count times.
	 */
	private void connect(final BleDevice device)
	{
		final Handler handler = new Handler(Looper.getMainLooper());
		device.getDevice().connectGatt(BleClient.getInstance().context, false, new BluetoothGattCallback()
		{
			// One budget per gatt, never refilled after a successful reconnect, e.g. 20 reconnects
			// over the whole connection.
			private int reconnectsLeft = BleClient.getInstance().reConnectCount;

			@Override public void onConnectionStateChange(final BluetoothGatt gatt, int status, final int newState)
			{
				// Gatt callbacks come on a binder thread; posting keeps every map change on the
				// main looper.
				handler.post(new Runnable()
				{
					@Override public void run()
					{
						if (newState == BluetoothProfile.STATE_CONNECTED)
						{
							gatt.discoverServices();
						}
						else if (newState == BluetoothProfile.STATE_DISCONNECTED)
						{
							// Dropped first, so a reconnecting device is not listed until its
							// services are found again.
							connected.remove(device);
							if (reconnectsLeft > 0)
							{
								reconnectsLeft--;
								gatt.connect();
							}
						}
					}
				});
			}

			@Override public void onServicesDiscovered(final BluetoothGatt gatt, final int status)
			{
				handler.post(new Runnable()
				{
					@Override public void run()
					{
						if (status == BluetoothGatt.GATT_SUCCESS)
						{
							// A failed discovery leaves the device out of the list, so writes skip
							// it.
							connected.put(device, gatt);
						}
					}
				});
			}
		});
	}

	/**
	 * Writes to the first characteristic that allows a write, with or without response; a device
	 * that is not connected is skipped.
	 */
	public void write(BleDevice device, byte[] data)
	{
		BluetoothGatt gatt = connected.get(device);
		if (gatt == null) return;
		for (BluetoothGattService service : gatt.getServices())
		{
			for (BluetoothGattCharacteristic characteristic : service.getCharacteristics())
			{
				// Only the first writable characteristic, in service order, receives the data.
				if ((characteristic.getProperties() & (BluetoothGattCharacteristic.PROPERTY_WRITE
						| BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0)
				{
					characteristic.setValue(data);
					gatt.writeCharacteristic(characteristic);
					return;
				}
			}
		}
	}
}
