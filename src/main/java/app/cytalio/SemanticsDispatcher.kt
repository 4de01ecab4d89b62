/*
 * Applies one accessibility semantics action, chosen by kind, using argument as the text. Most
 * kinds set contentDescription, kinds 0, 4 and 28 set stateDescription, and kind 12 instead tests
 * a QbotItem against argument as a message id.
 */
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotItem
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.semantics.contentDescription

class SemanticsDispatcher(
    val argument: String?,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        // Kinds 0 and 28 set stateDescription only when argument is non-null and return Unit
        // either way, so a null argument leaves the receiver untouched.
        0 -> (value as SemanticsPropertyReceiver).let { scope ->
            argument?.let { scope.stateDescription = it }
            Unit
        }

        // The contentDescription kinds, including the fallback for any unlisted kind, require a
        // non-null argument and throw NullPointerException otherwise; their result is Unit.
        1 -> run { (value as SemanticsPropertyReceiver).contentDescription = argument!! }
        2 -> run { (value as SemanticsPropertyReceiver).contentDescription = argument!! }
        3 -> run { (value as SemanticsPropertyReceiver).contentDescription = argument!! }
        // Kind 4 sets stateDescription but, unlike kinds 0 and 28, throws on a null argument.
        4 -> run { (value as SemanticsPropertyReceiver).stateDescription = argument!! }
        5 -> run { (value as SemanticsPropertyReceiver).contentDescription = argument!! }
        6 -> run { (value as SemanticsPropertyReceiver).contentDescription = argument!! }
        7 -> run { (value as SemanticsPropertyReceiver).contentDescription = argument!! }
        8 -> run { (value as SemanticsPropertyReceiver).contentDescription = argument!! }
        9 -> run { (value as SemanticsPropertyReceiver).contentDescription = argument!! }
        10 -> run { (value as SemanticsPropertyReceiver).contentDescription = argument!! }
        11 -> run { (value as SemanticsPropertyReceiver).contentDescription = argument!! }
        // Kind 12 takes a QbotItem rather than a semantics receiver and returns the result of
        // hasMessageId; a receiver passed here fails the cast with ClassCastException.
        12 -> QbotItemUtils.hasMessageId(value as QbotItem, argument!!)
        13 -> run { (value as SemanticsPropertyReceiver).contentDescription = argument!! }
        14 -> run { (value as SemanticsPropertyReceiver).contentDescription = argument!! }
        15 -> run { (value as SemanticsPropertyReceiver).contentDescription = argument!! }
        16 -> run { (value as SemanticsPropertyReceiver).contentDescription = argument!! }
        17 -> run { (value as SemanticsPropertyReceiver).contentDescription = argument!! }
        18 -> run { (value as SemanticsPropertyReceiver).contentDescription = argument!! }
        19 -> run { (value as SemanticsPropertyReceiver).contentDescription = argument!! }
        20 -> run { (value as SemanticsPropertyReceiver).contentDescription = argument!! }
        21 -> run { (value as SemanticsPropertyReceiver).contentDescription = argument!! }
        22 -> run { (value as SemanticsPropertyReceiver).contentDescription = argument!! }
        23 -> run { (value as SemanticsPropertyReceiver).contentDescription = argument!! }
        24 -> run { (value as SemanticsPropertyReceiver).contentDescription = argument!! }
        25 -> run { (value as SemanticsPropertyReceiver).contentDescription = argument!! }
        26 -> run { (value as SemanticsPropertyReceiver).contentDescription = argument!! }
        27 -> run { (value as SemanticsPropertyReceiver).contentDescription = argument!! }
        28 -> (value as SemanticsPropertyReceiver).let { scope ->
            argument?.let { scope.stateDescription = it }
            Unit
        }

        else -> run { (value as SemanticsPropertyReceiver).contentDescription = argument!! }
    }
}
