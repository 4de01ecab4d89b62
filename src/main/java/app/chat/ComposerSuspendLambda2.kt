package app.chat

import app.diagnostics.AppLocalization
import app.feedback.ApiClient
import app.model.TurnsQuery
import app.session3.HistoryCache
import app.session2.RemoteDeviceRepository
import app.session2.RemoteDeviceRequestContext
import app.settings.getAdminStatus
import app.voice4.StateMarker
import app.voice4.VoiceCatalogService

// Runs the suspend block selected by [kind], using [first] and [second] as its captured values.
class ComposerSuspendLambda2(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?
) : suspend () -> Any? {
    /** The four-slot shape of the session screens' callers (first, second, an unused slot, kind). */
    constructor(first: Any?, second: Any?, unused: Any?, kind: Int) : this(kind, first, second)

    /**
     * Each cast assumes the caller paired kind with matching first and second; a mismatch throws
     * ClassCastException when invoked.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(): Any? {
        return when (kind) {
            0 -> (first as suspend (Any?) -> Any?).invoke(second)
            // The inline image's network load (loadInlineImage): the artifact's content.
            1 -> (first as ApprovalEventCollector).invoke(second as app.model.ArtifactListItem)
            2 -> (first as SessionController).load(second as String)
            3 -> (first as suspend (String) -> Any?).invoke(second as String)
            6 -> (first as HistoryCache).restoreLoad(second as TurnsQuery)
            // Kind 4 (no file builds it): currentRequest is the repository's
            // currentAccount, the tracker's isCancelled its suspend canUseRemote (a guess: its one suspend Boolean check).
            4 -> {
                val repository = first as RemoteDeviceRepository
                val request = second as RemoteDeviceRequestContext
                // Checked before and after the tracker call, so a request replaced meanwhile
                // yields false rather than proceeding.
                if (repository.currentAccount() != request) {
                    false
                } else {
                    // Without a tracker the request may proceed.
                    val proceed = repository.tracker?.canUseRemote() ?: true
                    // The request must still be current after the tracker check, or the result is
                    // false.
                    proceed && repository.currentAccount() == request
                }
            }
            8 -> (first as VoiceCatalogService).fetchVoices(second as StateMarker)
            // DeepLinkCallback's kind, the linked session's cached turns (a guess: its scope's latest).
            5 -> (first as app.account.SecondaryApi).let { api -> api.scopeFor(second as String)?.let { api.latestCachedTurns(it) } }
            else -> (first as ApiClient).getAdminStatus(second as AppLocalization)
        }
    }
}
