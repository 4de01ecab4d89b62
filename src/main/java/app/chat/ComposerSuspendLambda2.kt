package app.chat

import app.diagnostics.AppLocalization
import app.feedback.ApiClient
import app.model.TurnsQuery
import app.session3.HistoryCache
import app.settings.getAdminStatus
import app.voice4.StateMarker
import app.voice4.VoiceCatalogService

// Runs the suspend block selected by [kind], using [first] and [second] as its captured values.
class ComposerSuspendLambda2(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?
) : suspend () -> Any? {
    /** The four-slot shape of the sessions part's callers (first, second, an unused slot, kind). */
    constructor(first: Any?, second: Any?, unused: Any?, kind: Int) : this(kind, first, second)

    /**
     * Each cast assumes the caller paired kind with matching first and second; a mismatch throws
     * ClassCastException when invoked.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(): Any? {
        return when (kind) {
            0 -> (first as suspend (Any?) -> Any?).invoke(second)
            // part chat (chatK): the inline image's network load (loadInlineImage): the artifact's content.
            1 -> (first as ApprovalEventCollector).invoke(second as app.model.ArtifactListItem)
            2 -> (first as SessionController).load(second as String)
            3 -> (first as suspend (String) -> Any?).invoke(second as String)
            6 -> (first as HistoryCache).restoreLoad(second as TurnsQuery)
            8 -> (first as VoiceCatalogService).fetchVoices(second as StateMarker)
            // Part sessions (sessA): DeepLinkCallback's kind, the linked session's cached turns (a guess: its scope's latest).
            5 -> (first as app.account.SecondaryApi).let { api -> api.scopeFor(second as String)?.let { api.latestCachedTurns(it) } }
            else -> (first as ApiClient).getAdminStatus(second as AppLocalization)
        }
    }
}
