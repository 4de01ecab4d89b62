package app.detection

/**
 * The callback the Xiaomi live-activity renderer asks whether the device's focus notifications
 * are ready (graph key 50, kind 10): it reads the vendor detector it wraps.
 */
class DetectorCallback(private val kind: Int, val detector: Any?)
