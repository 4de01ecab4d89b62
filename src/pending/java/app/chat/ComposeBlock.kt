package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.Density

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
        enabledState: K1.S_2,
        visibleState: Density,
        hoverState: W1.m_2,
        focusState: K1.P_2,
        spacingDp: Int,
        content: W0.d_2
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
                val composerImpl = composer as O0.p_2
                val focus = focusState as MutableState<*>
                val isCollapsed = visibleState as MutableState<Boolean>
                val isHovered = hoverState as MutableState<Boolean>
                val shouldBeEnabled = enabledState as MutableState<Boolean>
                // Enabled only while enabled, not collapsed and hovered.
                val should = shouldBeEnabled.value && !isCollapsed.value && isHovered.value
                val label = title as String
                composerImpl.e0(758078721)
                // Uses non-short-circuit or so every input is compared and stored; with || a
                // skipped check would leave a stale value for the next recomposition.
                val invalid = composerImpl.g(shouldBeEnabled) or composerImpl.g(isCollapsed) or composerImpl.g(isHovered) or
                    composerImpl.g(focus) or composerImpl.i(content as a0.d_2) or composerImpl.e(spacingDp)
                val action = content as a0.d_2
                var onClick = composerImpl.Q()
                // Reuse the remembered click handler unless one of its inputs changed
                if (invalid || onClick === O0.k_2.a) {
                    val reference = ComposerState(
                        shouldBeEnabled,
                        isCollapsed,
                        isHovered,
                        focus,
                        action,
                        spacingDp
                    )
                    composerImpl.p0(reference)
                    onClick = reference
                }
                // Closes the group opened just above; every start here needs a matching end or the
                // slot table is corrupted.
                composerImpl.q(false)
                LabeledIconButton(label, onClick as () -> Unit, null, should, W0.e_2.e(44966460, composerImpl, QbotContentLambda(isHovered, focus, 1)), composerImpl, 24576, 4)
            }
            else -> {
                val boxScope = scope as androidx.compose.foundation.layout.c_2
                val composerImpl = composer as O0.p_2
                val flags = (changed as Number).toInt()
                val style = enabledState as K1.S_2
                val text = title as AnnotatedString
                // When the caller gives no state for the scope, it is checked here: 4 means
                // changed, 2 means the same.
                val dirty = if ((flags and 6) == 0) flags or (if (composerImpl.g(boxScope)) 4 else 2) else flags
                // Skips recomposition only when no input changed and skipping is allowed.
                if ((dirty and 0x13) == 18 && composerImpl.E()) {
                    composerImpl.Y()
                } else {
                    val maxWidth = W1.a_2.h(boxScope.b)
                    composerImpl.c0(
                        233591578,
                        composerImpl.H(composerImpl.H(composerImpl.H(composerImpl.H(text, style), maxWidth), visibleState), hoverState)
                    )
                    composerImpl.e0(233594628)
                    // Non-short-circuit or again, so each input is recorded even when an earlier
                    // one already differs.
                    val invalid = composerImpl.g(focusState) or composerImpl.g(text) or composerImpl.g(style) or composerImpl.e(maxWidth)
                    val measurer = focusState as K1.P_2
                    var producer = composerImpl.Q()
                    if (invalid || producer === O0.k_2.a) {
                        val section = ListSection(maxWidth, text, measurer, style, null)
                        composerImpl.p0(section)
                        producer = section
                    }
                    composerImpl.q(false)
                    // Null until the producer has delivered a value; the branch below draws the
                    // placeholder until then.
                    val measured = O0.b_2.z(composerImpl, null, producer as Function2<Any?, Any?, Any?>).value as AnnotatedString?
                    if (measured == null) {
                        // Show a progress indicator until the text is ready
                        composerImpl.e0(-1347553049)
                        val size = spacingDp.toFloat()
                        val modifier = a1.o_2.a
                        val sizedModifier = androidx.compose.foundation.layout.d_2.g(modifier, size)
                        val measurePolicy = r0.o_2.d(a1.c_2.d, false)
                        val keyHash = composerImpl.P
                        val locals = composerImpl.m()
                        val materialized = a1.a_2.c(composerImpl, sizedModifier)
                        val factory = z1.j.b
                        composerImpl.i0()
                        // On first insertion the node is created; otherwise the existing node is
                        // reused.
                        if (composerImpl.O) {
                            composerImpl.l(factory)
                        } else {
                            composerImpl.s0()
                        }
                        O0.b_2.H(composerImpl, measurePolicy, z1.j.f)
                        O0.b_2.H(composerImpl, locals, z1.j.e)
                        val setKeyHash = z1.j.g
                        // The key hash is written when inserting or when the stored one differs.
                        if (composerImpl.O || composerImpl.Q() != keyHash) {
                            androidx.lifecycle.d0_2.v(keyHash, composerImpl, keyHash, setKeyHash)
                        }
                        O0.b_2.H(composerImpl, materialized, z1.j.d)
                        K0.z0_2.b(androidx.compose.foundation.layout.d_2.l(modifier, 24), 0L, 0.0f, 0L, 0, composerImpl, 6, 30)
                        // Closes the node and then its group, matching the two openings above.
                        composerImpl.q(true)
                        composerImpl.q(false)
                    } else {
                        composerImpl.e0(233632302)
                        (content as W0.d_2).h(measured, composerImpl, 0)
                        composerImpl.q(false)
                    }
                    // Closes the group opened before the remembered producer.
                    composerImpl.q(false)
                }
            }
        }
        return Unit
    }
}
