package app.design

import androidx.compose.runtime.MutableState

/**
 * The end of a composer dictation (ComposerEffect, kind 14): the pending request's
 * revision ([first]) and the preview text ([second]) it showed are cleared (guess from the states it is handed: the
 * same two TaskUpdateHandler fills while the request runs).
 */
class StatePairCallback(
    private val first: MutableState<Any?>,
    private val second: MutableState<Any?>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        first.value = null
        second.value = null
    }
}
