// Constructors and branches that R8 merged into DeferredAction2 (app/cytalio/DeferredAction2.kt) that no built file
// constructs (kinds 0, 1, 2, 4 and 5), over members of the artifact owner, the connector view model, the conversation
// state, the avatar catalog sync and the quick-start guide that no file declares; moved here line for line, out of
// the build (session 35, bots).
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
    constructor(
        generation: Int,
        owner: ArtifactOwner,
        repo: QbotArtifactRepository,
        callback: () -> Any?,
        flag: Ref.BooleanRef,
    ) : this(generation, 0, owner, repo, callback, flag)

    constructor(
        generation: Int,
        connector: QbotConnectorViewModel,
        account: Marker,
        s: String,
        callback: () -> Any?,
    ) : this(generation, 1, connector, account, callback, s)

    constructor(
        sink: AnalyticsSink?,
        quickStart: QuickStartStep,
        s: String,
        generation: Int,
        callback: () -> Any?,
    ) : this(generation, 5, sink, quickStart, callback, s)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Kinds 0, 1 and 5 come from the secondary constructors; kinds 2, 3 and 4 must be built
        // with the primary one, with argument types matching the casts below.
        when (kind) {
                0 -> {
                    val owner = subject as ArtifactOwner
                    val repo = target as QbotArtifactRepository
                    val flag = extra as Ref.BooleanRef
                    // Runs only if no newer request started and the repository was not swapped;
                    // the flag tells the caller whether the callback ran.
                    if (generation == owner.requestGeneration && owner.repository === repo) {
                        (callback as () -> Unit).invoke()
                        flag.element = true
                    }
                }

                1 -> {
                    val connector = subject as QbotConnectorViewModel
                    val account = target as Marker
                    val s = extra as String
                    // Any stale generation, inactive connector, changed account or removed
                    // connection aborts through cancellation rather than running the callback.
                    if (generation != connector.scopeGeneration || !connector.isActive || connector.account !== account || !(connector.connections.value as Map<*, *>).containsKey(s)) {
                        throw CancellationException("Connector scope expired")
                    }
                    (callback as () -> Unit).invoke()
                }

                2 -> {
                    val provider = subject as LazyListState
                    val visibleState = target as State<QbotConversationState>
                    val mapState = callback as State<Map<String, Int>>
                    val listState = extra as State<List<List<QbotItem>>>
                    val value = visibleState.value
                    val indexMap = mapState.value
                    val itemsByIndex = listState.value
                    val layout = provider.layoutInfo
                    // This is the viewport height in pixels; generation acts as an inset here.
                    val lastVisible = layout.viewportEndOffset - layout.viewportStartOffset
                    val viewportHeight = if (lastVisible <= 0) null else lastVisible
                    // Example: a 1000 px viewport with an inset of 120 gives a limit of 880; the
                    // limit never drops below 1, and an unmeasured viewport uses 800.
                    val limit = if (viewportHeight != null) maxOf(viewportHeight - generation, 1) else 800
                    val keys = layout.visibleItemsInfo
                    val list = ArrayList<LazyListItemInfo>()
                    for (o in keys) {
                        // Items whose key is missing from the index map are ignored, so the
                        // getValue calls below cannot fail.
                        if (LayoutUtils.isItemVisible(o, layout, generation) &&
                            o.key.let { s -> s is String && indexMap.containsKey(s) }
                        ) {
                            list.add(o)
                        }
                    }
                    val first = if (list.isNotEmpty()) {
                        // Keys map to group indexes that need not follow visible order, so the
                        // minimum and maximum are searched instead of taking the ends.
                        var first: Int = indexMap.getValue(list.get(0).key as String)
                        var last = 1
                        val size = list.size
                        while (last < size) {
                            val v = indexMap.getValue(list.get(last).key as String)
                            if (first > v) first = v
                            last++
                        }
                        first
                    } else null
                    val last = if (list.isNotEmpty()) {
                        var last: Int = indexMap.getValue(list.get(0).key as String)
                        var i2 = 1
                        val size2 = list.size
                        while (i2 < size2) {
                            val v = indexMap.getValue(list.get(i2).key as String)
                            if (last < v) last = v
                            i2++
                        }
                        last
                    } else null
                    // Integer average of visible item sizes; 0 when nothing qualifies, which turns
                    // off the distance estimates.
                    val avgHeight = if (list.isNotEmpty()) {
                        var total = 0L
                        for (item in list) total += item.size.toLong()
                        total / list.size
                    } else 0L
                    // Counts as near the end when the remaining groups, times the average height,
                    // fit in 1.5 limits; example: 3 groups at 300 px is 900, within 1320 for a
                    // limit of 880.
                    val endVisible = last != null &&
                        (last == itemsByIndex.lastIndex ||
                            avgHeight > 0L &&
                            (itemsByIndex.lastIndex - last) * avgHeight <= limit * 3L / 2L)
                    // Same 1.5-limit estimate toward the top, using the groups above the first
                    // visible one.
                    val nearTop = first != null &&
                        (first == 0 ||
                            avgHeight > 0L &&
                            first * avgHeight <=
                            limit * 3L / 2L)
                    val inView =
                        list.flatMap { item ->
                            itemsByIndex[indexMap.getValue(item.key as String)].map { it.id }
                        }
                    val pending =
                        list.mapNotNull { item ->
                            val idx = indexMap.getValue(item.key as String)
                            // Only the first item of each visible group is checked for a pending
                            // type; empty groups are dropped.
                            itemsByIndex[idx].firstOrNull()
                        }
                        .filter { it.type == "artifact" || it.type == "schedule" || it.type == "permission" || it.type == "task" }
                        .map { it.id }
                    return QbotViewport(
                        inView,
                        pending,
                        !provider.canScrollForward,
                        provider.isScrollInProgress,
                        limit,
                        endVisible,
                        nearTop,
                        !provider.canScrollBackward && !provider.canScrollForward,
                        !value.isLoading && !value.isSending && !value.isStreaming && !value.isEditing,
                        value.canJumpUp,
                        value.canJumpDown,
                    )
                }

                4 -> {
                    val sync = subject as QbotProfileSync2
                    val account = target as FileSource
                    val catalog = callback as QbotAvatarCatalog
                    val files = extra as Map<String, File>
                    val holder = sync.state
                    val profile0 = holder.value.profile
                    // A disposed sync, a stale catalog generation or a missing profile drops the
                    // catalog result.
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
                    sink?.track("quick_start_guide_clicked", quickStart, s, generation)
                    (callback as () -> Unit).invoke()
                }
            }
    }
}
