/*
 * Wraps a stored two-argument Kotlin function as a Java BiFunction and picks behaviour by an
 * integer selector. Every branch of apply calls the same target with both arguments unchanged. The
 * selector only decides which type the result is cast to, so a result of the wrong type fails at
 * that cast, not later in the caller.
 */
package app.alnevio.session

import app.chat.PagedListState as DateGroupState
import app.chat.PagedListState as FilterGroupState
import app.chat.ProjectListState as ProjectGroupState
import app.chat.GroupedListState
import com.alnevio.mobile.features.qbot.QbotSchedulePage
import com.alnevio.mobile.features.qbot.QbotTaskPage
import java.util.function.BiFunction

/** The status-sorted list's state (its copy takes GroupedListState's six fields). */
private typealias StatusGroupState = GroupedListState<*>

/**
 * Dispatches on selector (0, a copy of OpenTelemetry's HTTP exporter, is in ApplyFunction_library.kt). Every other
 * selector calls target as a two-argument function and casts its result to the page or group-state
 * type fixed for that selector.
 */
class ApplyFunction(
    val selector: Int,
    val target: Any
) : BiFunction<Any?, Any?, Any?> {
    // The cast of target checks only that it is a Function2, because its parameter types are
    // erased. A target with narrower argument types therefore fails only when its own body uses an
    // argument it cannot take.
    override fun apply(a: Any?, b: Any?): Any? {
        // The nullable casts let a null result through for every selector. DateGroupState and
        // FilterGroupState both alias PagedListState, so their branches make the same check.
        // StatusGroupState is a star-projected GroupedListState, so only the class is checked, not
        // its type argument.
        return when (selector) {
            // Selectors 1 to 28 each have their own branch. Any other value, including 0 and
            // negatives, falls to else and is cast to FilterGroupState. For example, selector 10
            // returns the target's result as a GroupedListState, or null.
            1 -> (target as Function2<Any?, Any?, Any?>)(a, b) as QbotSchedulePage?
            2 -> (target as Function2<Any?, Any?, Any?>)(a, b) as QbotSchedulePage?
            3 -> (target as Function2<Any?, Any?, Any?>)(a, b) as QbotSchedulePage?
            4 -> (target as Function2<Any?, Any?, Any?>)(a, b) as QbotTaskPage?
            5 -> (target as Function2<Any?, Any?, Any?>)(a, b) as FilterGroupState?
            6 -> (target as Function2<Any?, Any?, Any?>)(a, b) as FilterGroupState?
            7 -> (target as Function2<Any?, Any?, Any?>)(a, b) as FilterGroupState?
            8 -> (target as Function2<Any?, Any?, Any?>)(a, b) as FilterGroupState?
            9 -> (target as Function2<Any?, Any?, Any?>)(a, b) as DateGroupState?
            10 -> (target as Function2<Any?, Any?, Any?>)(a, b) as StatusGroupState?
            11 -> (target as Function2<Any?, Any?, Any?>)(a, b) as ProjectGroupState?
            12 -> (target as Function2<Any?, Any?, Any?>)(a, b) as DateGroupState?
            13 -> (target as Function2<Any?, Any?, Any?>)(a, b) as DateGroupState?
            14 -> (target as Function2<Any?, Any?, Any?>)(a, b) as StatusGroupState?
            15 -> (target as Function2<Any?, Any?, Any?>)(a, b) as ProjectGroupState?
            16 -> (target as Function2<Any?, Any?, Any?>)(a, b) as FilterGroupState?
            17 -> (target as Function2<Any?, Any?, Any?>)(a, b) as ProjectGroupState?
            18 -> (target as Function2<Any?, Any?, Any?>)(a, b) as StatusGroupState?
            19 -> (target as Function2<Any?, Any?, Any?>)(a, b) as DateGroupState?
            20 -> (target as Function2<Any?, Any?, Any?>)(a, b) as StatusGroupState?
            21 -> (target as Function2<Any?, Any?, Any?>)(a, b) as DateGroupState?
            22 -> (target as Function2<Any?, Any?, Any?>)(a, b) as StatusGroupState?
            23 -> (target as Function2<Any?, Any?, Any?>)(a, b) as ProjectGroupState?
            24 -> (target as Function2<Any?, Any?, Any?>)(a, b) as FilterGroupState?
            25 -> (target as Function2<Any?, Any?, Any?>)(a, b) as ProjectGroupState?
            26 -> (target as Function2<Any?, Any?, Any?>)(a, b) as ProjectGroupState?
            27 -> (target as Function2<Any?, Any?, Any?>)(a, b) as FilterGroupState?
            28 -> (target as Function2<Any?, Any?, Any?>)(a, b) as DateGroupState?
            else -> (target as Function2<Any?, Any?, Any?>)(a, b) as FilterGroupState?
        }
    }
}
