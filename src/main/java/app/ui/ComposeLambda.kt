/*
 * Supplies composable lambda bodies through one Function3 class whose variant chooses the body on
 * each invoke. Variants 0 and 1 take a BoxScope receiver, emit nothing and only let the composer
 * skip the group. Any other variant takes a Modifier and returns it extended with a pointer-input
 * handler built from the current FocusManager. The companion keeps one shared instance per
 * variant.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.ui

import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import kotlin.jvm.functions.Function3
import androidx.compose.runtime.Composer
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.focus.FocusManager

// Composable lambda bodies shared by several call sites; variant selects the body.
class ComposeLambda(@JvmField val variant: Int) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * The arguments arrive untyped, so each branch casts them, and a receiver or composer of the
     * wrong type throws ClassCastException.
     */
    override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        return when (variant) {
            0 -> {
                receiver as BoxScope
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                // The group is skipped only when the masked changed flags equal 16 and the
                // composer reports it may skip. Otherwise the body runs, and here it does nothing.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            1 -> {
                receiver as BoxScope
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            else -> {
                val modifier = receiver as Modifier
                val composer = composerArg as Composer
                (changedArg as Number).toInt()
                composer.startReplaceGroup(-868708452)
                val focusManager = composer.consume(LocalFocusManager) as FocusManager
                composer.startReplaceGroup(1164291323)
                // The handler is remembered across recompositions and is rebuilt only when the
                // FocusManager instance changes or nothing has been stored yet.
                val changed = composer.changedInstance(focusManager)
                var current = composer.rememberedValue()
                if (changed || current === Composer.Empty) {
                    current = MarkerEntry(focusManager, 0)
                    composer.updateRememberedValue(current)
                }
                val handler = current as PointerInputEventHandler
                composer.endReplaceGroup()
                val result = modifier.pointerInput(Unit, handler)
                // The start and end calls nest, with the inner group closed before pointerInput
                // and the outer one after it, so the composer's group stack stays balanced.
                composer.endReplaceGroup()
                result
            }
        }
    }

    companion object {
        @JvmField
        val LAYOUT_FIRST = ComposeLambda(0)

        @JvmField
        val LAYOUT_SECOND = ComposeLambda(1)

        @JvmField
        val COMPOSED_MODIFIER = ComposeLambda(2)
    }
}
