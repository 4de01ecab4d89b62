/*
 * Decides whether an update guide should be shown and remembers which guides were presented.
 * presentGuide clears the state, consults presentationGate and eligibilityCheck, and publishes the
 * guide only if it was not seen before and no newer call began meanwhile. recordHistory then marks
 * the published guide as presented, both in a bounded in-memory set and in historyStore. Because
 * recordHistory only acts on the guide currently in state, it has an effect only after
 * presentGuide has published a guide with that id.
 */
package app.sellerel

import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.diagnostics.AppLogger
import java.util.LinkedHashSet
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext

internal class SelleRelPresenter(
    val eligibilityCheck: suspend () -> UpdateSelleRel?,
    val historyStore: SelleRelStore,
    val presentationGate: suspend () -> Boolean,
) {
    /**
     * Holds the guide currently offered for display, or null. state exposes the same value
     * read-only.
     */
    val currentState = MutableStateFlow<UpdateSelleRel?>(null)
    val state = currentState.asStateFlow()
    /**
     * Bumped by every presentGuide call. Each call compares its own id against it after
     * suspending, to detect that a newer call has started.
     */
    var requestCount = 0
    val shownKeys = LinkedHashSet<String>()

    suspend fun presentGuide(onResolved: (UpdateSelleRel) -> Unit) {
        try {
            val nextRequestId = ++requestCount
            // The state is cleared before any check, so a guide from an earlier call is not shown
            // while the new one is being decided.
            currentState.value = null
            if (!presentationGate.invoke()) return
            val guide = eligibilityCheck.invoke() ?: return
            // The in-memory set also covers keys recorded this session whose historyStore.save
            // failed.
            val isAlreadyShown = guide.id in shownKeys || historyStore.isPresented(guide.id)
            if (isAlreadyShown) {
                AppLogger.info(
                    "Lumen.App",
                    "update_feature_guide stage=skipped reason=already_presented",
                    null,
                )
            }
            // The gate is asked a second time, after the suspending eligibility and history
            // lookups.
            val canDisplay = !isAlreadyShown && presentationGate.invoke()
            // Stop here if the caller was cancelled while the checks were running.
            coroutineContext.ensureActive()
            // Example: call A takes id 1 and suspends in eligibilityCheck. Call B then sets
            // requestCount to 2. When A resumes it sees 1 != 2 and returns without publishing.
            if (nextRequestId != requestCount || !canDisplay) {
                if (!isAlreadyShown) {
                    AppLogger.info(
                        "Lumen.App",
                        "update_feature_guide stage=skipped reason=stale_request",
                        null,
                    )
                }
                return
            }
            currentState.value = guide
            onResolved.invoke(guide)
            AppLogger.info(
                "Lumen.App",
                "update_feature_guide stage=resolved",
                null,
            )
        } catch (cancellation: CancellationException) {
            // Cancellation is rethrown, so the generic Exception handler below never swallows it.
            throw cancellation
        } catch (error: Exception) {
            AppLogger.info(
                "Lumen.App",
                "update_feature_guide stage=query_failed error_type=${error::class.java.name}",
                null,
            )
        }
    }


    suspend fun recordHistory(key: String) {
        val guide = currentState.value
        // Only the guide currently in state can be recorded, and each key only once per session.
        if(guide?.id != key ||
            key in shownKeys) return
        if (!presentationGate.invoke()) return
        // The key is added before saving, so a failed save still blocks a repeat record this
        // session. LinkedHashSet keeps insertion order, so adding a 129th key evicts the earliest
        // one.
        shownKeys += key
        // Keep the in-memory history bounded by dropping the oldest key.
        if (shownKeys.size > 128) shownKeys.remove(shownKeys.first())
        try {
            historyStore.save(key)
            AppLogger.info(
                "Lumen.App",
                "update_feature_guide stage=presented",
                null,
            )
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (error: Exception) {
            AppLogger.info(
                "Lumen.App",
                "update_feature_guide stage=history_failed error_type=${error::class.java.name}",
                null,
            )
        }

    }

}
