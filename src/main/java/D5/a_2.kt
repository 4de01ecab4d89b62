@file:JvmName("a_2")

package D5

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import app.ui.getThemeLocals

// The R8 bag D5.a_2 (no file holds it), written with only the member its caller uses.

/**
 * app.auth2.RouteDispatchAction's kind 0, in the Java call form (changed flags, default mask and composer first): a
 * short note [text] in the secondary text colour, at 12 sp. (A guess from its arguments and its siblings in that
 * frame, the warning text and the settings note.)
 */
fun a(changed: Int, defaults: Int, composer: Composer, modifier: Modifier, text: String) =
    app.navigation.restartGroup(composer, 0x7f1a0005, changed, app.auth2.RouteDispatchAction(changed, defaults, modifier, text)) {
        Text(text, modifier, color = getThemeLocals().textSecondary, fontSize = 12.sp)
    }
