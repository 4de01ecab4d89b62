/*
 * Groups timeline helpers; the central one, mergeRevision, picks which of two history-sync
 * snapshots survives using revision equality, a state sequence number and a small ordering of
 * state names. Apart from the lazy adapter nothing here holds state, so calls need no order.
 */
package app.model

import app.navigation.DependencyProvider
import com.squareup.moshi.JsonAdapter

object TimelineSupport {
    /**
     * Created on first access rather than when the object loads; lazy's default mode synchronizes
     * that first creation.
     */
    @Suppress("UNCHECKED_CAST")
    internal val lazyEventMapper: Lazy<JsonAdapter<Any>> = lazy(DependencyProvider(22) as () -> JsonAdapter<Any>)
    /**
     * Exact, case-sensitive type names; set lookup treats any other spelling as unrecognized.
     */
    internal val timelineItemTypes = setOf(
        "user_message",
        "text",
        "thinking",
        "tool",
        "process_group",
        "permission",
        "user_question",
        "artifact",
        "context_compression",
        "warning",
        "error_notification",
    )

    /**
     * Null newValue returns base, even a null base; a null base returns newValue.
     */
    fun mergeRevision(base: VmHistorySync?, newValue: VmHistorySync?): VmHistorySync? {
        if (newValue == null) return base
        val nextRevision = newValue.revision
        val nextState = newValue.state
        if (base == null) return newValue
        val baseState = base.state
        val baseStateSequenceNumber = base.stateSequenceNumber
        val nextStateSequenceNumber = newValue.stateSequenceNumber
        return when {
            // Same revision: base wins when newValue's sequence number is missing or lower, or
            // equal to base's, and when it would move "complete" to another state or
            // "first_screen_ready" back to "pending".
            base.revision == nextRevision ->
                when {
                    baseStateSequenceNumber != null &&
                        (nextStateSequenceNumber == null || nextStateSequenceNumber < baseStateSequenceNumber) ->
                        base
                    baseState == "complete" && nextState != "complete" -> base
                    baseState == "first_screen_ready" && nextState == "pending" -> base
                    baseStateSequenceNumber != null && nextStateSequenceNumber == baseStateSequenceNumber ->
                        base
                    else ->
                        VmHistorySync(
                            revision = nextRevision,
                            state = nextState,
                            stateSequenceNumber = nextStateSequenceNumber ?: baseStateSequenceNumber,
                            expectedTurnCount = newValue.expectedTurnCount,
                            firstScreenTurns = newValue.firstScreenTurns,
                        )
                }
            // Different revision: newValue replaces base only with a sequence number above base's,
            // e.g. base seq 5 keeps over next seq 3 or none.
            nextStateSequenceNumber != null &&
                (baseStateSequenceNumber == null || nextStateSequenceNumber > baseStateSequenceNumber) ->
                newValue
            else -> base
        }
    }

    /**
     * Prefixing each part with its length keeps joins unambiguous: ("ab","c") gives "2:ab1:c"
     * while ("a:b") gives "3:a:b"; an empty part adds "0:" and no parts give "".
     */
    fun joinStrings(vararg components: String): String =
        components.joinToString("") { "${it.length}:$it" } // SelectorMapper case 27: length-prefixed parts
}

/** [TimelineSupport.joinStrings] of this string followed by [more]. */
fun String.joinStrings(vararg more: String): String = TimelineSupport.joinStrings(this, *more)
