package app.auth2

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import app.ui.getThemeLocals

/**
 * A short note [text] in the secondary text colour, at 12 sp, in the Java call form (changed flags, default mask and
 * composer first) that RouteDispatchAction's kind 0 restarts. (A guess from its arguments and its siblings in that
 * frame, the warning text and the settings note.)
 */
fun NoteText(changed: Int, defaults: Int, composer: Composer, modifier: Modifier, text: String) =
    app.navigation.restartGroup(composer, 0x7f1a0005, changed, RouteDispatchAction(changed, defaults, modifier, text)) {
        Text(text, modifier, color = getThemeLocals().textSecondary, fontSize = 12.sp)
    }
