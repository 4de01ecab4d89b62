/*
 * A six-value function object whose kind picks what invoke does with the untyped subject, target,
 * callback and extra values, which it casts back on every call. Kind 2 reads a lazy list's layout
 * and three Compose states and returns a QbotViewport for the conversation groups on screen. Kind
 * 3 records an avatar file in a profile sync's state and returns Unit. The meaning of generation
 * depends on kind: a pixel margin for kind 2, and a request generation checked against the sync
 * for kind 3. Any other kind throws IllegalArgumentException.
 */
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

// Several small callbacks share this class; kind selects which one runs.
class DeferredAction2(
    val generation: Int,
    val kind: Int,
    val subject: Any?,
    val target: Any?,
    val callback: Any?,
    val extra: Any?,
) : () -> Any? {
    // Kind 3 (an avatar's file recorded for the profile, AvatarUploadCoroutine) is built;
    // kind 2 (the conversation list's viewport, QbotSyncTask's input);
    // the secondary constructors and kinds 0, 1, 4 and 5, over members no file declares, wait in
    // DeferredAction2_uncalled.kt.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (kind) {
                2 -> {
                    val provider = subject as LazyListState
                    val visibleState = target as State<QbotConversationState>
                    val mapState = callback as State<Map<String, Int>>
                    val listState = extra as State<List<List<QbotItem>>>
                    val value = visibleState.value
                    val indexMap = mapState.value
                    val itemsByIndex = listState.value
                    val layout = provider.layoutInfo
                    val lastVisible = layout.viewportEndOffset - layout.viewportStartOffset
                    val viewportHeight = if (lastVisible <= 0) null else lastVisible
                    // The limit is the viewport height minus generation, floored at 1, or 800 when
                    // the layout reports no height; for example, offsets 0 to 1200 with generation
                    // 100 give 1100, and generation 1300 gives 1.
                    val limit = if (viewportHeight != null) maxOf(viewportHeight - generation, 1) else 800
                    val keys = layout.visibleItemsInfo
                    val list = ArrayList<LazyListItemInfo>()
                    for (o in keys) {
                        // An item is kept only if it passes isItemVisible and has a String key
                        // present in indexMap, so the getValue calls below cannot miss; indexMap
                        // values must also be valid indices into the list state.
                        if (isItemVisible(o, layout, generation) &&
                            o.key.let { s -> s is String && indexMap.containsKey(s) }
                        ) {
                            list.add(o)
                        }
                    }
                    // first and last are the smallest and largest group indices among the kept
                    // items, or null when none are kept; the scan does not assume the visible
                    // order is sorted.
                    val first = if (list.isNotEmpty()) {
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
                    // Truncated integer mean of the kept item sizes, or 0 when none are kept,
                    // which turns off the distance tests below.
                    val avgHeight = if (list.isNotEmpty()) {
                        var total = 0L
                        for (item in list) total += item.size.toLong()
                        total / list.size
                    } else 0L
                    // The end counts as near when the last kept group is the final one, or when
                    // the remaining groups times the mean fit in 1.5 limits; for example, last 18
                    // of lastIndex 20 with mean 100 gives 200, which is within 1650 for limit
                    // 1100.
                    val endVisible = last != null &&
                        (last == itemsByIndex.lastIndex ||
                            avgHeight > 0L &&
                            (itemsByIndex.lastIndex - last) * avgHeight <= limit * 3L / 2L)
                    // The start is tested the same way: it is near when the first group is 0, or
                    // when first times the mean fits in 1.5 limits, computed in Long.
                    val nearTop = first != null &&
                        (first == 0 ||
                            avgHeight > 0L &&
                            first * avgHeight <=
                            limit * 3L / 2L)
                    val inView =
                        list.flatMapTo(ArrayList()) { item ->
                            itemsByIndex[indexMap.getValue(item.key as String)].map { it.id }
                        }
                    // Only the first item of each kept group is checked, and empty groups are
                    // dropped; that item's id is kept when its type is one of the four listed.
                    val pending =
                        list.mapNotNull { item ->
                            val idx = indexMap.getValue(item.key as String)
                            itemsByIndex[idx].firstOrNull()
                        }
                        .filter { it.type == "artifact" || it.type == "schedule" || it.type == "permission" || it.type == "task" }
                        .map { it.id }
                    // After limit and the two distance flags come three more values: whether the
                    // list can scroll in neither direction, whether the conversation is not
                    // loading, sending, streaming or editing, and the two jump flags, copied
                    // unchanged.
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

                3 -> {
                    val sync = subject as QbotProfileSync2
                    val account = target as FileSource
                    val s = callback as String
                    val file = extra as File
                    val active = sync.isCurrent(generation)
                    val holder = sync.state
                    // The write happens only while the sync reports this generation as current and
                    // still holds the same source instance.
                    if (active && sync.source === account) {
                        val profile = holder.value.profile
                        if (profile != null) {
                            val avatars = profile.avatars
                            if (avatars != null && avatars.isNotEmpty() && avatars.any { it.id == s }) {
                                // The id must also belong to the loaded profile's avatars, and the
                                // write is skipped when the same file is already recorded.
                                if (holder.value.avatarFiles[s] != file) {
                                    val f2 = sync.mutableState
                                    // The copy is read from state but assigned through
                                    // mutableState, and any earlier file for this id is replaced
                                    // in the new map.
                                    val next = holder.value.copy(
                                        avatarFiles = holder.value.avatarFiles + Pair(s, file),
                                    )
                                    f2.value = next
                                }
                            }
                        }
                    }
                }

                else -> throw IllegalArgumentException("DeferredAction2 kind $kind")
            }
        // Only kind 3 reaches this line, because kind 2 returns its viewport above.
        return Unit
    }
}
