// Constructors and branches that R8 merged into DeferredAction2 (app/cytalio/DeferredAction2.kt) that no built file
// constructs (kinds 0, 1, 4 and 5; kind 2 went back), over members of the artifact owner, the connector view model, the conversation
// state, the avatar catalog sync and the quick-start guide that no file declares; moved here line for line, out of
// the build (bots).
package app.cytalio

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import com.alnevio.mobile.features.qbot.QbotAvatarCatalog
import com.alnevio.mobile.features.qbot.QbotItem
import com.alnevio.mobile.features.qbot.QbotProfile
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import app.guide.QuickStartStep

class DeferredAction2Constructors {
    /**
     * Kind 0 keeps the callback third and stores the flag as extra.
     */
    constructor(
        generation: Int,
        owner: ArtifactOwner,
        repo: QbotArtifactRepository,
        callback: () -> Any?,
        flag: Ref.BooleanRef,
    ) : this(generation, 0, owner, repo, callback, flag)

    /**
     * Kind 1 stores account as target and moves s to extra, after the callback.
     */
    constructor(
        generation: Int,
        connector: QbotConnectorViewModel,
        account: Marker,
        s: String,
        callback: () -> Any?,
    ) : this(generation, 1, connector, account, callback, s)

    /**
     * Kind 5 puts the optional sink first; invoke handles it in its final branch, which takes
     * every kind other than 0, 1 and 4.
     */
    constructor(
        sink: AnalyticsSink?,
        quickStart: QuickStartStep,
        s: String,
        generation: Int,
        callback: () -> Any?,
    ) : this(generation, 5, sink, quickStart, callback, s)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (kind) {
                0 -> {
                    val owner = subject as ArtifactOwner
                    val repo = target as QbotArtifactRepository
                    val flag = extra as Ref.BooleanRef
                    // Kind 0 runs the callback and sets the flag only when the generation matches
                    // the owner's and the owner still holds this repository instance; otherwise
                    // the flag keeps its value.
                    if (generation == owner.requestGeneration && owner.repository === repo) {
                        (callback as () -> Unit).invoke()
                        flag.element = true
                    }
                }

                1 -> {
                    val connector = subject as QbotConnectorViewModel
                    val account = target as Marker
                    val s = extra as String
                    // Kind 1 throws CancellationException unless four things hold: the generation
                    // matches, the connector is active, it holds the same account instance, and it
                    // has a connection under s. Inside a coroutine, this ends the work as
                    // cancelled rather than failed.
                    if (generation != connector.scopeGeneration || !connector.isActive || connector.account !== account || !(connector.connections.value as Map<*, *>).containsKey(s)) {
                        throw CancellationException("Connector scope expired")
                    }
                    (callback as () -> Unit).invoke()
                }

                4 -> {
                    val sync = subject as QbotProfileSync2
                    val account = target as FileSource
                    val catalog = callback as QbotAvatarCatalog
                    val files = extra as Map<String, File>
                    val holder = sync.state
                    val profile0 = holder.value.profile
                    // Kind 4 needs a matching catalog generation, the same source instance, an
                    // undisposed sync and a loaded profile.
                    if (generation == sync.catalogGeneration && sync.source === account && !sync.isDisposed && profile0 != null) {
                        val f1 = sync.mutableState
                        val value = holder.value
                        val profile = QbotProfile.merged(
                            profile0,
                            catalog.avatars,
                            null,
                            if (sync.hasUserSelection) {
                                profile0.selectedAvatarId
                            } else {
                                catalog.selectedAvatarId
                            },
                            95,
                        )
                        // If validation throws, nothing is published and no trace is written.
                        profile.validate()
                        val next = value.copy(
                            profile = profile,
                            avatarFiles = files + holder.value.avatarFiles,
                        )
                        f1.value = next
                        sync.trace("directory_cache_hit")
                    }
                }

                else -> {
                    val sink = subject as AnalyticsSink?
                    val quickStart = target as QuickStartStep
                    val s = extra as String
                    // With a null sink the event is skipped, but the callback still runs.
                    sink?.track("quick_start_guide_clicked", quickStart, s, generation)
                    (callback as () -> Unit).invoke()
                }
            }
    }
}
