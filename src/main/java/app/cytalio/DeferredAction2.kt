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
    // bots part (session 35): kind 3 (an avatar's file recorded for the profile, AvatarUploadCoroutine) is built;
    // the secondary constructors and kinds 0-2, 4 and 5, over members no file declares, wait in
    // DeferredAction2_uncalled.kt.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Kinds 0, 1 and 5 come from the secondary constructors; kinds 2, 3 and 4 must be built
        // with the primary one, with argument types matching the casts below.
        when (kind) {
                3 -> {
                    val sync = subject as QbotProfileSync2
                    val account = target as FileSource
                    val s = callback as String
                    val file = extra as File
                    val active = sync.isCurrent(generation)
                    val holder = sync.state
                    // Ignores results from an old generation or a swapped source.
                    if (active && sync.source === account) {
                        val profile = holder.value.profile
                        if (profile != null) {
                            val avatars = profile.avatars
                            // Only records files for avatars the current profile still lists.
                            if (avatars != null && avatars.isNotEmpty() && avatars.any { it.id == s }) {
                                // Skips the state write when the same file is already recorded,
                                // avoiding a redundant update.
                                if (holder.value.avatarFiles[s] != file) {
                                    val f2 = sync.mutableState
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
        return Unit
    }
}
