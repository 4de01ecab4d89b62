// The resumed-refresh start of the quick-start suggestion panel: its one caller is the panel, which no built or
// constructed code calls (app/chat/SuggestionsKt_uncalled.kt). In the build, built by nothing.
package app.chat

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun awaitResumedAction(enabled: Boolean, lifecycle: Lifecycle, sessionViewModel: SessionViewModel) {
    if (enabled) {
        // Suspends until the lifecycle is destroyed, starting the collector each time the state
        // reaches RESUMED and cancelling it when it falls below.
        lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED, SourceCollector(sessionViewModel))
    }
}
