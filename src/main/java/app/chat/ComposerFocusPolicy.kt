/*
 * Holds the composer's keyboard and input-focus settings as one value.
 */
package app.chat

import app.session.ValueSupplier

internal data class ComposerFocusPolicy(
    val restoreKeyboardAfterOptionSheetClose: Boolean,
    val plusSheetKeyboardRestoreSuppressionKey: Int,
    val plusSheetKeyboardRestoreRequestKey: Int,
    val requestsInitialInputFocus: Boolean,
    val keepKeyboardOpen: Boolean,
    val restoreKeyboardAfterVoiceInput: Boolean,
    val restoreOnlyPriorInputFocusAfterSheet: Boolean,
    val inputFocusRequestKey: Any?,
    val isHostActive: Boolean,
    val ownsIme: () -> Boolean,
    val restorePriorFocusAfterHostInterruption: Boolean
) {
    /**
     * Defaults: every fixed Boolean is false except restoreKeyboardAfterVoiceInput, both sheet
     * keys are 0, and ownsIme is ValueSupplier(28) cast to a no-argument Boolean function; only
     * the focus key and host activity can be passed.
     */
    constructor(inputFocusRequestKey: Long? = null, isHostActive: Boolean = true) : this(
        false,
        0,
        0,
        false,
        false,
        true,
        false,
        inputFocusRequestKey,
        isHostActive,
        ValueSupplier(28) as () -> Boolean,
        false
    )
}
