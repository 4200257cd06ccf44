package exception;

/**
 * A failed BLE operation, carried by EvBTData.
 */
public class BleException extends Exception {
}
