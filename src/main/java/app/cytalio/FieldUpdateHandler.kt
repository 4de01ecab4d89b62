/*
 * Routes a one-argument field callback by kind into composer draft updates. Each branch casts its
 * input, so a value of the wrong type throws ClassCastException.
 */
package app.cytalio

import app.ui.ActionLambda2

internal class FieldUpdateHandler(
    private val form: ComposerDraftController,
    private val key: String,
    private val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(input: Any?): Any? = when (kind) {
        0 -> {
        val value = input as String
        // Kinds 0 and 3 differ only in the mode given to ComposerStringUpdate: 2 here, 1 for kind
        // 3.
        invokeIfSelected(form, key, ComposerStringUpdate(form, value, 2))
        Unit
    }
    // Kind 1 (a list update, ComposerListUpdate, which no file declares) waits in
    // FieldUpdateHandler_uncalled.kt.
    1 -> throw IllegalArgumentException("FieldUpdateHandler kind 1")
    2 -> {
        val id = input as String
        // The attachment is removed only while the composer's owner equals this key; the cast
        // throws if the state is not a QbotComposerState.
        if ((form.stateHolder.value as QbotComposerState).owner == key) {
            form.removeAttachment(id)
        }
        Unit
    }
    3 -> {
        val id: String = input as String
        invokeIfSelected(form, key, ComposerStringUpdate(form, id, 1))
        Unit
    }
    else -> {
        val msg = input as Boolean
        invokeIfSelected(form, key, ActionLambda2(form, msg, 3))
        Unit
    }
}
}
