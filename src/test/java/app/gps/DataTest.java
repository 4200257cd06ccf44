/*
 * Robolectric tests of the data classes: parcel round trips of the GPS and Bluetooth-state events,
 * BtBean equality, Prefs storage per value type, and the order and size labels of GpsPanel's log
 * file entries.
 */
package app.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import com.clj.fastble.data.BleDevice;
import com.mirilin.mzgps.MainActivity;
import com.mirilin.mzgps.beans.BtBean;
import com.mirilin.mzgps.beans.EvBTState;
import com.mirilin.mzgps.beans.EvGps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

@RunWith(RobolectricTestRunner.class)
public class DataTest {

    /**
     * Writes, rewinds to position 0 so the creator reads from the start, rebuilds a copy and
     * recycles the parcel; without the rewind the read would begin after the written data.
     */
    private static <T> T throughParcel(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Test
    public void eventsCrossAParcel() {
        EvGps gps = new EvGps(116.4, 39.9, 52.5);
        gps.setGpsSpeed(12.5f);
        gps.setDistence(300f);
        // EvGps is compared through toString, so the check covers whatever toString prints.
        assertEquals(gps.toString(), throughParcel(gps, EvGps.CREATOR).toString());

        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        EvBTState state = throughParcel(new EvBTState(new BleDevice(device), EvBTState.BTSTATE.CONNECTED), EvBTState.CREATOR);
        assertEquals(device, state.getDevice().getDevice());
        assertEquals(EvBTState.BTSTATE.CONNECTED, state.getState());
        // A null device and state survive the trip, and the state comes back null.
        assertNull(throughParcel(new EvBTState(null, null), EvBTState.CREATOR).getState());
    }

    @Test
    public void btBeansAreEqualByMacAlone() {
        BtBean a = new BtBean();
        a.setMac("AA:BB");
        a.setName("one");
        BtBean b = new BtBean();
        b.setMac("AA:BB");
        b.setName("two");
        BtBean none = new BtBean();
        // Beans with the same MAC are equal whatever their names, while two beans with no MAC are
        // not equal.
        assertTrue(a.equals(b));
        assertFalse(none.equals(new BtBean()));
    }

    @Test
    public void prefsKeepEachSupportedType() {
        Application app = RuntimeEnvironment.getApplication();
        // One value each of String, Integer, Boolean, Float and Long; reading with a default of
        // the same type must return the stored value.
        Object[] values = {"text", 7, true, 1.5f, 9L};
        for (int i = 0; i < values.length; i++) {
            Prefs.put(app, "key" + i, values[i]);
        }
        Object[] defaults = {"", 0, false, 0f, 0L};
        for (int i = 0; i < values.length; i++) {
            assertEquals(values[i], Prefs.get(app, "key" + i, defaults[i]));
        }
        // A Double default, a type this test does not store, gives null even though key0 exists.
        assertNull(Prefs.get(app, "key0", 1.0d));
    }

    @Test
    public void logFilesSortNewestFirstWithWholeMegabytes() {
        // A real activity is built because FileEntry is an inner class needing a panel instance.
        MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
        GpsPanel panel = act.gpsPanel;
        List<GpsPanel.FileEntry> entries = new ArrayList<>(Arrays.asList(
                panel.new FileEntry(500, "old.log", "/old.log", 1000),
                panel.new FileEntry(3L * 1024 * 1024 + 5, "new.log", "/new.log", 3000),
                panel.new FileEntry(1024 * 1024, "mid.log", "/mid.log", 2000)));
        Collections.sort(entries);
        // Newest time first, sizes in whole megabytes: 3 MiB plus 5 bytes shows 3M, exactly 1 MiB
        // shows 1M and 500 bytes shows <1M.
        assertEquals("[new.log[3M], mid.log[1M], old.log[<1M]]", entries.toString());
    }
}
