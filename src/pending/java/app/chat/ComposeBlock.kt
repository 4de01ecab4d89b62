@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.Density
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.produceState
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode

/**
 * mode decides which constructor's fields are in use, so each branch casts them back to that
 * constructor's types.
 */
private class ComposeBlock : (Any?, Any?, Any?) -> Any? {
    val mode: Int
    val title: CharSequence
    val enabledState: Any?
    val visibleState: Any?
    val hoverState: Any?
    val focusState: Any?
    val spacingDp: Int
    val content: Any?

    constructor(
        title: AnnotatedString,
        enabledState: TextStyle,
        visibleState: Density,
        hoverState: LayoutDirection,
        focusState: TextMeasurer,
        spacingDp: Int,
        content: ComposableLambdaImpl
    ) {
        mode = 1
        this.title = title
        this.enabledState = enabledState
        this.visibleState = visibleState
        this.hoverState = hoverState
        this.focusState = focusState
        this.spacingDp = spacingDp
        this.content = content
    }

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

    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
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
            else -> {
                val boxScope = scope as androidx.compose.foundation.layout.c_2
                val composerImpl = composer as Composer
                val flags = (changed as Number).toInt()
                val style = enabledState as TextStyle
                val text = title as AnnotatedString
                // When the caller gives no state for the scope, it is checked here: 4 means
                // changed, 2 means the same.
                val dirty = if ((flags and 6) == 0) flags or (if (composerImpl.changed(boxScope)) 4 else 2) else flags
                // Skips recomposition only when no input changed and skipping is allowed.
                if ((dirty and 0x13) == 18 && composerImpl.skipping) {
                    composerImpl.skipToGroupEnd()
                } else {
                    val maxWidth = androidx.compose.ui.unit.Constraints.h(boxScope.b)
                    composerImpl.startMovableGroup(233591578, composerImpl.joinKey(composerImpl.joinKey(composerImpl.joinKey(composerImpl.joinKey(text, style), maxWidth), visibleState), hoverState))
                    composerImpl.startReplaceGroup(233594628)
                    // Non-short-circuit or again, so each input is recorded even when an earlier
                    // one already differs.
                    val invalid = composerImpl.changed(focusState) or composerImpl.changed(text) or composerImpl.changed(style) or composerImpl.changed(maxWidth)
                    val measurer = focusState as TextMeasurer
                    var producer = composerImpl.rememberedValue()
                    if (invalid || producer === Composer.Empty) {
                        val section = ListSection(maxWidth, text, measurer, style, null)
                        composerImpl.updateRememberedValue(section)
                        producer = section
                    }
                    composerImpl.endReplaceGroup()
                    // Null until the producer has delivered a value; the branch below draws the
                    // placeholder until then.
                    val measured = produceState(null, producer as Function2<Any?, Any?, Any?>, composerImpl, 0).value as AnnotatedString?
                    if (measured == null) {
                        // Show a progress indicator until the text is ready
                        composerImpl.startReplaceGroup(-1347553049)
                        val size = spacingDp.toFloat()
                        val modifier = Modifier
                        val sizedModifier = androidx.compose.foundation.layout.d_2.g(modifier, size)
                        val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.CenterStart, false)
                        val keyHash = composerImpl.compoundKeyHash
                        val locals = composerImpl.currentCompositionLocalMap
                        val materialized = composerImpl.materializeModifier(sizedModifier)
                        val factory = ComposeUiNode.Constructor
                        composerImpl.startReusableNode()
                        // On first insertion the node is created; otherwise the existing node is
                        // reused.
                        if (composerImpl.inserting) {
                            composerImpl.createNode(factory)
                        } else {
                            composerImpl.useNode()
                        }
                        Updater<Nothing>(composerImpl).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                        Updater<Nothing>(composerImpl).set(locals, ComposeUiNode.SetResolvedCompositionLocals)
                        val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                        // The key hash is written when inserting or when the stored one differs.
                        if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                            androidx.lifecycle.d0_2.v(keyHash, composerImpl, keyHash, setKeyHash)
                        }
                        Updater<Nothing>(composerImpl).set(materialized, ComposeUiNode.SetModifier)
                        K0.z0_2.b(androidx.compose.foundation.layout.d_2.l(modifier, 24), 0L, 0.0f, 0L, 0, composerImpl, 6, 30)
                        // Closes the node and then its group, matching the two openings above.
                        composerImpl.endNode()
                        composerImpl.endReplaceGroup()
                    } else {
                        composerImpl.startReplaceGroup(233632302)
                        ((content as ComposableLambdaImpl)).invoke(measured, composerImpl, 0)
                        composerImpl.endReplaceGroup()
                    }
                    // Closes the group opened before the remembered producer.
                    composerImpl.endReplaceGroup()
                }
            }
        }
        return Unit
    }
}
