package app.sync

import app.metrics.SharedLimiter
import network.handler.Lock

/**
 * The shared one-permit lock under the name app.parcel2.TaskRunnable (kind 2) reads it by; it is the lock
 * app.metrics.SharedLimiter holds, which the UT module's variant 0 takes the same way.
 */
object LockHolder {
    @JvmField
    val DEFAULT: Lock = SharedLimiter.sharedLock
}
