package app.cytalio

import androidx.compose.runtime.MutableState

/**
 * One function object for several actions; kind selects the branch and how the three states are
 * read.
 */
class QbotStateAction(val selected: MutableState<Any?>, val current: MutableState<Any?>, val loading: MutableState<Any?>, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            // Returns true when selected already equals current; otherwise it copies current over,
            // clears loading and returns false.
            0 -> {
                if (selected.value == current.value) return true
                loading.value = false
                selected.value = current.value
                return false
            }
            1 -> {
                // selected must hold a function; current and loading must hold Booleans here, or
                // the casts throw.
                val content = (selected.value as () -> Any?)()
                val stream = current.value as Boolean
                val file = loading.value as Boolean
                return Triple(content, stream, file)
            }
            // bots part (session 35): kinds 2, 3 and the default (the composer destination, camera permission and
            // automation selection actions, over chat and automation names no file declares in these forms) wait in
            // QbotStateAction_uncalled.kt.
            else -> throw IllegalArgumentException("QbotStateAction kind $kind")
        }
    }
}
