/*
 * Packs many small lambdas into one Function1 whose branch is fixed by kind at construction. Each
 * branch casts its argument to the type it expects, so a wrong argument throws ClassCastException.
 * It then returns Unit, a copied state or a string. The branches set up keyframes for two looping
 * animations, build navigation routes from a parameter map, change section paging state, format
 * log and summary strings, and supply keys and content types for list rows.
 */
package app.chat

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import app.chat.ui.ArtifactViewerItem
import app.diagnostics.AppLogger
import app.navigation.buildRoute
import app.ui3.HomeScreenState
import app.chat.AutomationSession as AutomationSessionItem
import app.chat.TimedKey as KeyedRow

internal class FunctionDispatch(private val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            (p1 as KeyframesSpec.KeyframesSpecConfig<Float>).apply {
                // Goes from 0 to 1 by 240 ms, holds until 1360 ms and is back at 0 at 1600 ms. The
                // easing set on a keyframe shapes the segment that follows it.
                durationMillis = 1600
                0f at 0 using FastOutSlowInEasing
                1f at 240
                1f at 1360 using FastOutSlowInEasing
                0f at 1600
            }
            Unit
        }
        1 -> {
            (p1 as KeyframesSpec.KeyframesSpecConfig<Float>).apply {
                // Uses the same 1600 ms cycle as kind 0, so both loop in step. It scales from 1 to
                // 1.6 by 320 ms, holds until 1280 ms, then returns to 1.
                durationMillis = 1600
                1f at 0 using FastOutSlowInEasing
                1.6f at 320
                1.6f at 1280 using FastOutSlowInEasing
                1f at 1600
            }
            Unit
        }
        2 -> {
            p1 as ContentDrawScope
            Unit
        }
        3 -> {
            p1 as SemanticsPropertyReceiver
            Unit
        }
        4 -> {
            // A missing threadId yields the bare route "tasks/", while threadId 42 gives
            // "tasks/42".
            val params = p1 as Map<*, *>
            "tasks/" + (params["threadId"]?.toString() ?: "")
        }
        5 -> {
            val params = p1 as Map<*, *>
            // Each parameter is passed as its string, or as null when the map lacks it.
            buildRoute(
                "detail",
                "sessionId" to params["sessionId"]?.toString(),
                "userMessageId" to params["userMessageId"]?.toString(),
                "legacyUserMessageId" to params["legacyUserMessageId"]?.toString(),
                "automationSource" to params["automationSource"]?.toString(),
                "draftId" to params["draftId"]?.toString(),
                "draftSource" to params["draftSource"]?.toString(),
                "draftProduct" to params["draftProduct"]?.toString(),
                "draftCandidates" to params["draftCandidates"]?.toString(),
                "draftCandidatePolicy" to params["draftCandidatePolicy"]?.toString(),
                "draftRealtimeVoice" to params["draftRealtimeVoice"]?.toString(),
                "draftPreferredDesktopType" to params["draftPreferredDesktopType"]?.toString(),
            )
        }
        // Marks a next-page load as started and clears any earlier error. Kind 16 clears the
        // loading flag again.
        6 -> (p1 as SectionState).copy(loadingMore = true, error = null)
        7 -> {
            p1 as NextPageLoadResult
            Unit
        }
        8 -> {
            // Gives a summary such as "X=3/true" for a section named X that holds 3 threads and
            // has more pages.
            val state = p1 as SectionState
            "${state.section.name}=${state.threads.size}/${state.hasMore}"
        }
        9 -> {
            val state = p1 as SectionState
            "${state.section.name}=${state.threads.size}"
        }
        // Kind 10, the task list refresh coordinator's log line, and kind 11, the home state with its voice request
        // and default request input cleared, are built by no file (no file constructs them).
        10 -> {
            val message = p1 as String
            AppLogger.v("task_list_refresh_coordinator $message")
            Unit
        }
        11 -> (p1 as HomeScreenState).copy(homeVoiceRequest = null, voiceDefaultRequestInput = null)
        12 -> (p1 as ThreadBucket).name
        13 -> {
            val state = p1 as SectionState
            "${state.section.name}=${state.threads.size}"
        }
        14 -> {
            p1 as Boolean
            Unit
        }
        15 -> (p1 as ThreadBucket).name
        16 -> (p1 as SectionState).copy(loadingMore = false)
        17 -> {
            p1 as ArtifactViewerItem?
            Unit
        }
        18 -> {
            val entry = p1 as Map.Entry<*, *>
            "${entry.key}=${entry.value}"
        }
        // Gives two lowercase hex digits per byte, with negative bytes read as unsigned: 10 gives
        // "0a" and -1 gives "ff".
        19 -> String.format("%02x", p1 as Byte)
        20 -> if ((p1 as Timestamped) is TaskItem) "thread_row" else "voice_row"
        // Differs from kind 20 for any Timestamped that is neither TaskItem nor Voice, which here
        // counts as a thread row.
        21 -> if ((p1 as Timestamped) !is Voice) "thread_row" else "voice_row"
        22 -> {
            p1 as AutomationSessionItem
            "thread_row"
        }
        23 -> "pinned_${(p1 as TaskListEntry).id}"
        // Kind 24 is kind 20's row type again (ReflectionId is TaskItem, names.tsv); no file constructs it.
        24 -> if ((p1 as Timestamped) is TaskItem) "thread_row" else "voice_row"
        25 -> (p1 as KeyedRow).key
        28 -> "automation_session_${(p1 as AutomationSessionItem).conversationId}"
        // The bag's default (every kind it lists no branch for); no file constructs one.
        else -> {
            // Every kind without its own branch, such as 26 and 27, expects an
            // AutomationSessionItem and reports a thread row.
            p1 as AutomationSessionItem
            "thread_row"
        }
    }
}
