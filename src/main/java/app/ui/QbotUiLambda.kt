/*
 * Wraps a composable in a three-argument function. For kind 0, invoke casts arg0 to a (Composer,
 * Int) function and calls it with flags 0, unless the skip test passes. Any other kind throws
 * IllegalStateException.
 */
package app.ui

import androidx.compose.animation.AnimatedVisibilityScope
import app.chat.ViewMode
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import app.ui3.PanelContent
import app.chat.SemanticsLambda
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import com.alnevio.mobile.features.qbot.QbotItem
import com.alnevio.mobile.features.qbot.QbotQuoteChain
import kotlin.reflect.KFunction

@Suppress("UNCHECKED_CAST")
class QbotUiLambda(
    @JvmField val kind: Int,
    @JvmField val arg0: Any?
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (kind) {
        0 -> {
            p1 as RowScope
            val composer = p2 as Composer
            val changed = (p3 as Number).toInt()
            // The body is skipped only when bit 0x10 is set, bit 0x1 is clear and the composer is
            // skipping. For example, changed 16 with skipping true is skipped, while 17 or 0 runs
            // the content.
            if ((changed and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                (arg0 as (Composer, Int) -> Any?).invoke(composer, 0)
            }
            Unit
        }
        else -> throw IllegalStateException("QbotUiLambda: no kind ${kind}") // the other kinds wait on classes no built file holds; they stand in QbotUiLambda_uncalled.kt
    }
}
