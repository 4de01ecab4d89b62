package app.navigation

import android.os.SystemClock
import androidx.navigation.NavBackStackEntry

/** Process-origin timestamp (elapsed realtime ms), taken when this file's class is initialized. */
val processOriginMillis: Long = SystemClock.elapsedRealtime()

/** Stores the page's start timestamps in the entry's saved state once; failures are ignored. */
fun recordPageStart(entry: NavBackStackEntry?, wallMillis: Long, elapsedMillis: Long) {
    if (entry != null) {
        runCatching {
            // Only the first call per entry writes, so later calls never overwrite the original
            // start times.
            if (!entry.savedStateHandle.contains("technical_page_start_wall")) {
                entry.savedStateHandle["technical_page_start_wall"] = wallMillis
                entry.savedStateHandle["technical_page_start_elapsed"] = elapsedMillis
                // Stored beside the elapsed start so both share the elapsedRealtime clock.
                entry.savedStateHandle["technical_page_process_origin"] = processOriginMillis
            }
        }
    }
}
