/*
 * Helpers for a chat-bot feature sit in one companion object and need no instance. They pick
 * display text, tag URLs with the app's query parameters, build schedule API paths, filter
 * schedule items, and run carousel math. settleCarousel writes to Compose state objects that the
 * caller owns. carouselOffset reads positions using the same wrap-around rule.
 */
package app.cytalio

import app.routes.requirePathSegment

import androidx.compose.animation.core.animate
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.core.net.toUri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.alnevio.mobile.features.qbot.QbotItem

/**
 * Has no members of its own apart from the companion; the Int constructor ignores its argument and
 * delegates to the no-argument one.
 */
abstract class QbotSupport() {

    constructor(@Suppress("UNUSED_PARAMETER") variant: Int) : this()

    companion object {

        /** What a quote of [item] with no text of its own shows: the composer's text for a received item, else its title, else its first attachment's name. */
        @JvmStatic
        fun fallbackText(item: com.alnevio.mobile.features.qbot.QbotItem, composerFallback: String?): String =
            QbotItemUtils.pickTextContent(item, composerFallback).ifBlank { QbotItemUtils.firstNonBlankId(item) }
                .ifBlank { item.summary.attachments.firstOrNull()?.name.orEmpty() }

        @JvmStatic
        fun firstNonEmpty(fallback: String, candidates: Array<String?>): String {
            return candidates.asSequence()
                .mapNotNull { it?.trim() }
                .firstOrNull { it.isNotEmpty() }
                ?: fallback
        }

        @JvmStatic
        fun withAppQueryParams(rawUrl: String, lang: String?): String {
            val trimmed = rawUrl.trim()
            // Blank input, an unparsable string or a URL with no scheme comes back exactly as
            // given, untrimmed.
            if (trimmed.isEmpty()) return rawUrl
            val uri = runCatching { trimmed.toUri() }.getOrNull() ?: return rawUrl
            val scheme = uri.scheme
            if (scheme.isNullOrEmpty()) return rawUrl
            // The query is cleared and rebuilt so that lang, client and cap (matched
            // case-insensitively) are replaced rather than duplicated; other keys keep all their
            // repeated values in order.
            val builder = uri.buildUpon().clearQuery()
            for (key in uri.queryParameterNames) {
                if (!key.equals("lang", ignoreCase = true) &&
                    !key.equals("client", ignoreCase = true) &&
                    !key.equals("cap", ignoreCase = true)
                ) {
                    for (value in uri.getQueryParameters(key)) {
                        builder.appendQueryParameter(key, value)
                    }
                }
            }
            builder.appendQueryParameter("client", "app")
            builder.appendQueryParameter("cap", "restart-preview-v1")
            if (lang != null) builder.appendQueryParameter("lang", lang)
            return builder.build().toString()
        }

        @JvmStatic
        fun schedulesPath(botId: String, scheduleId: String?): String {
            requirePathSegment(botId)
            val base = "/api/v1/qbot/$botId/schedules"
            // A null scheduleId gives the collection path, e.g. "/api/v1/qbot/b1/schedules";
            // otherwise the id is appended as one more segment.
            if (scheduleId == null) {
                return base
            }
            requirePathSegment(scheduleId)
            return "$base/$scheduleId"
        }

        /** Snaps the carousel to the nearest slot, animates there and reports the selected index. */
        @JvmStatic
        fun settleCarousel(
            count: Int,
            scope: CoroutineScope,
            enabled: State<Boolean>,
            dragging: MutableState<Boolean>,
            animationJob: MutableState<Job?>,
            position: MutableFloatState,
            onSelect: State<(Int) -> Unit>,
            offset: Float,
            velocity: Float,
        ) {
            if (!enabled.value) {
                return
            }
            // Rounds half up to the nearest slot, so offset 2.6 becomes 3 and -0.5 becomes 0; with
            // two slots the target is clamped to 0..1 instead of wrapping.
            val rounded = Math.floor((offset + 0.5f).toDouble()).toFloat()
            val target = if (count == 2) rounded.coerceIn(0.0f, 1.0f) else rounded
            // floorMod wraps the target into 0 until count, e.g. target -1 with count 5 selects 4;
            // count must not be zero.
            val selected = Math.floorMod(Math.floor((0.5f + target).toDouble()).toFloat().toInt(), count)
            dragging.value = false
            // The previous job is cancelled so that two animations never write position at once.
            animationJob.value?.cancel()
            animationJob.value = scope.launch {
                animate(position.floatValue, target, velocity) { value, _ -> position.floatValue = value }
                // After animating to the unwrapped target, position jumps to the wrapped index, so
                // ending at 5 of 5 leaves 0.
                position.floatValue = selected.toFloat()
            }
            // The selection is reported at once, before the animation finishes.
            onSelect.value.invoke(selected)
        }

        /** Offset of a slot relative to the current position; wraps around except for two slots. */
        @JvmStatic
        fun carouselOffset(index: Int, position: Float, count: Int): Float {
            if (count == 2) {
                return index - position
            }
            val size = count.toFloat()
            val half = size / 2.0f
            val shifted = index - position + half
            // Wraps the difference into [-half, half). For count 5, index 0 and position 4:
            // shifted is -1.5, which becomes 1.0, so slot 0 sits one step after slot 4.
            return shifted - Math.floor((shifted / size).toDouble()).toFloat() * size - half
        }

        @JvmStatic
        fun QbotItem.isScheduleItem(scheduleId: String?): Boolean {
            // When scheduleId is given, a missing schedule_id entry never matches.
            return !id.isBlank() && !deleted && type == "schedule" &&
                (scheduleId == null || metadata["schedule_id"] == scheduleId)
        }

    }
}
