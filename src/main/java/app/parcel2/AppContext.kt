package app.parcel2

/**
 * The clock holder a [TimedKey] is stamped through: [timer] reads the device's elapsed realtime (the time base
 * TimedKey's createdAt uses: it counts through sleep and ignores wall-clock changes). TimedKey requires a timer
 * before it takes its stamp.
 */
class AppContext(val timer: () -> Long = { android.os.SystemClock.elapsedRealtime() })
