package app.ui

import androidx.compose.runtime.MutableState

/**
 * The two-state callbacks R8 merged under one class; [kind] picks what [invoke] does (StateAction is the one-state
 * form). Kind 8 (app.chat's ComposerStateCollector, read through snapshotFlow): the index of [second]'s value in the
 * list [first] holds, or null while it holds none. Other kinds are built by files not in the build yet; each adds its
 * branch here. Kind 8's body is a guess from its caller: no file holds it.
 */
class StateActions(
    private val first: MutableState<Any?>,
    private val second: MutableState<Any?>,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        8 -> (first.value as? List<*>)?.indexOf(second.value)?.takeIf { it >= 0 }
        else -> null
    }
}
