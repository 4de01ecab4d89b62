// Members the bots' pending frames call on built owners, written from those calls (each names
// its caller; bodies are guesses from the names, named in README).
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotItem
import androidx.compose.animation.core.animate
import androidx.compose.runtime.FloatState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import app.diagnostics.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The [index]th attachment image of [item] as [repository] shows it in this session (AttachmentImageLoader runs it
 * under the repository's valid session): the local uri the item holds there, or null.
 */
internal fun QbotSession.loadArtifact(repository: QbotRepository, index: Int, item: QbotItem): String? =
    repository.getEventDisplayContent(item, index)

/** The composer's draft image under the name PhotoLaunchAction holds it by. */
typealias DraftImage = app.chat.ConversationImageDraft

/** A technical event line (PhotoLaunchAction's photo-launch steps), under the prefix the app log marks them with. */
fun AppLogger.logTechnicalEvent(s: String) = logApp("technical_event $s")

/**
 * PhotoLaunchAction mode 0: the composer's nudge after a quick drag. The offset springs to [target] and back, and
 * is left alone while a photo attempt other than [attempt] is being prepared (a guess from the arguments).
 */
fun ListUtils.animateShake(
    attempt: Int,
    scope: CoroutineScope,
    images: MutableState<List<DraftImage>>,
    preparingAttempt: MutableState<Int?>,
    preparingStartedAt: MutableState<Long?>,
    offsetY: FloatState,
    pendingAction: MutableState<String?>,
    target: Float,
    dragEnergy: Float,
) {
    val offset = offsetY as? MutableFloatState ?: return
    if (preparingAttempt.value != null && preparingAttempt.value != attempt) return
    val start = offset.floatValue
    scope.launch {
        animate(start, target) { value, _ -> offset.floatValue = value }
        animate(target, start) { value, _ -> offset.floatValue = value }
    }
}

/** An artifact's id under the name CachedProfileLoader and StateSyncCoroutine read it by (as QbotItem.itemId). */
val app.chat.ui.ArtifactViewerItem.itemId: String get() = id
