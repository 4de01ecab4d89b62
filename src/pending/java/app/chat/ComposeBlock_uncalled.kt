// Mode 0 of app.chat.ComposeBlock (its String/MutableState constructor and branch, and the imports only they read): a
// labelled icon button over a camera controller (a0.d_2, names.tsv) whose click is the ComposerState bag and whose icon
// is QbotContentLambda kind 1, neither of which any file holds in that shape. The built class keeps mode 1 (the text
// measured before it shows). Out of the build; moved verbatim (chatM, session 48).
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda

private class ComposeBlockUncalled {
    val mode: Int
    val title: CharSequence
    val enabledState: Any?
    val visibleState: Any?
    val hoverState: Any?
    val focusState: Any?
    val spacingDp: Int
    val content: Any?

    constructor(
        title: String,
        enabledState: MutableState<*>,
        visibleState: MutableState<*>,
        hoverState: MutableState<*>,
        focusState: MutableState<*>,
        content: a0.d_2,
        spacingDp: Int
    ) {
        mode = 0
        this.title = title
        this.enabledState = enabledState
        this.visibleState = visibleState
        this.hoverState = hoverState
        this.focusState = focusState
        this.content = content
        this.spacingDp = spacingDp
    }

    fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        when (mode) {
            0 -> {
                val composerImpl = composer as Composer
                val focus = focusState as MutableState<*>
                val isCollapsed = visibleState as MutableState<Boolean>
                val isHovered = hoverState as MutableState<Boolean>
                val shouldBeEnabled = enabledState as MutableState<Boolean>
                // Enabled only while enabled, not collapsed and hovered.
                val should = shouldBeEnabled.value && !isCollapsed.value && isHovered.value
                val label = title as String
                composerImpl.startReplaceGroup(758078721)
                // Uses non-short-circuit or so every input is compared and stored; with || a
                // skipped check would leave a stale value for the next recomposition.
                val invalid = composerImpl.changed(shouldBeEnabled) or composerImpl.changed(isCollapsed) or composerImpl.changed(isHovered) or
                    composerImpl.changed(focus) or composerImpl.changedInstance(content as a0.d_2) or composerImpl.changed(spacingDp)
                val action = content as a0.d_2
                var onClick = composerImpl.rememberedValue()
                // Reuse the remembered click handler unless one of its inputs changed
                if (invalid || onClick === Composer.Empty) {
                    val reference = ComposerState(
                        shouldBeEnabled,
                        isCollapsed,
                        isHovered,
                        focus,
                        action,
                        spacingDp
                    )
                    composerImpl.updateRememberedValue(reference)
                    onClick = reference
                }
                // Closes the group opened just above; every start here needs a matching end or the
                // slot table is corrupted.
                composerImpl.endReplaceGroup()
                LabeledIconButton(label, onClick as () -> Unit, null, should, rememberComposableLambda(44966460, true, QbotContentLambda(isHovered, focus, 1)), composerImpl, 24576, 4)
            }
        }
        return Unit
    }
}
