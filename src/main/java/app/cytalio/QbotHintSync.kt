/*
 * Copies target into source, at most once per second for non-local changes, recording the copy
 * time in throttle.
 */
package app.cytalio

import android.os.SystemClock
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun QbotHintSync(
    key: String,
    waitForChange: Boolean,
    isLocal: Boolean,
    source: MutableState<String>,
    throttle: MutableLongState,
    target: MutableState<String>,

    ) {
    // Returns early when source already equals key.
    if (key == source.value) {
        return
    }

    // Keep at least one second between consecutive updates.
    if (waitForChange && !isLocal) {
        // With the last copy 300 ms ago, delayMillis is 700 and the copy waits 700 ms.
        val elapsed = SystemClock.elapsedRealtime() - throttle.longValue
        val delayMillis = 1000 - elapsed
        if (delayMillis > 0L) {
            delay(delayMillis)
        }
    }
    // The timestamp updates only when a copy actually happens.
    if (source.value != target.value) {
        source.value = target.value
        throttle.longValue = SystemClock.elapsedRealtime()
    }
}
