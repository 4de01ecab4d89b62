package app.device

/**
 * How capable this device is, as a level: its processor count (a guess from VmEntryRouteCoroutine, the one reader,
 * which probes VM history only from level 6 up).
 */
class DeviceTier(val level: Int) {
    companion object {
        val current: DeviceTier
            get() = DeviceTier(Runtime.getRuntime().availableProcessors())
    }
}
