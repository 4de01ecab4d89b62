@file:JvmName("OptionListKt")

package app.listing

import androidx.compose.runtime.Composer
import app.lists.SelectableLines
import app.options.OptionGroup
import app.ui3.RecomposeLambda

/** An option list: one line per option, a tap selects it while enabled. Guess: no file shows the body (RecomposeLambda variant 13 restarts it). */
@Suppress("UNUSED_PARAMETER")
fun OptionList(options: List<*>, group: OptionGroup, enabled: Boolean, onSelect: (Any?) -> Any?,
    composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 2131434077, changed, RecomposeLambda(options, onSelect, group, enabled, 0, 13)) {
        SelectableLines(options, enabled, onSelect)
    }
