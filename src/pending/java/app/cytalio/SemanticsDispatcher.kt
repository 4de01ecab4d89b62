package app.cytalio

import H1.v_2
import com.alnevio.mobile.features.qbot.QbotItem
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Each instance forwards its argument to the handler chosen by kind; a value of a type other than
 * the one its kind expects fails with a ClassCastException.
 */
class SemanticsDispatcher(
    val argument: String?,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        // Kinds 0 and 28 skip the call when argument is null and always return Unit, so callers
        // never see the call's own result.
        0 -> (value as SemanticsPropertyReceiver).let { scope ->
            argument?.let { v_2.j(scope, it) }
            Unit
        }

        1 -> v_2.f(value as SemanticsPropertyReceiver, argument)
        2 -> v_2.f(value as SemanticsPropertyReceiver, argument)
        3 -> v_2.f(value as SemanticsPropertyReceiver, argument)
        4 -> v_2.j(value as SemanticsPropertyReceiver, argument)
        5 -> v_2.f(value as SemanticsPropertyReceiver, argument)
        6 -> v_2.f(value as SemanticsPropertyReceiver, argument)
        7 -> v_2.f(value as SemanticsPropertyReceiver, argument)
        8 -> v_2.f(value as SemanticsPropertyReceiver, argument)
        9 -> v_2.f(value as SemanticsPropertyReceiver, argument)
        10 -> v_2.f(value as SemanticsPropertyReceiver, argument)
        11 -> v_2.f(value as SemanticsPropertyReceiver, argument)
        // Kind 12 is the only branch that takes a QbotItem rather than an l_2.
        12 -> (value as QbotItem).matchesMessageId(argument)
        13 -> v_2.f(value as SemanticsPropertyReceiver, argument)
        14 -> v_2.f(value as SemanticsPropertyReceiver, argument)
        15 -> v_2.f(value as SemanticsPropertyReceiver, argument)
        16 -> v_2.f(value as SemanticsPropertyReceiver, argument)
        17 -> v_2.f(value as SemanticsPropertyReceiver, argument)
        18 -> v_2.f(value as SemanticsPropertyReceiver, argument)
        19 -> v_2.f(value as SemanticsPropertyReceiver, argument)
        20 -> v_2.f(value as SemanticsPropertyReceiver, argument)
        21 -> v_2.f(value as SemanticsPropertyReceiver, argument)
        22 -> v_2.f(value as SemanticsPropertyReceiver, argument)
        23 -> v_2.f(value as SemanticsPropertyReceiver, argument)
        24 -> v_2.f(value as SemanticsPropertyReceiver, argument)
        25 -> v_2.f(value as SemanticsPropertyReceiver, argument)
        26 -> v_2.f(value as SemanticsPropertyReceiver, argument)
        27 -> v_2.f(value as SemanticsPropertyReceiver, argument)
        28 -> (value as SemanticsPropertyReceiver).let { scope ->
            argument?.let { v_2.j(scope, it) }
            Unit
        }

        else -> v_2.f(value as SemanticsPropertyReceiver, argument)
    }
}
