package app.device;

/** The device id (utdid) the analytics upload sends; read and set under the holder's lock. */
public final class DeviceIdHolder {
    public static final DeviceIdHolder instance = new DeviceIdHolder();

    public String utdid;
}
