package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The class app.feedback2.RequestDispatcher (kind 9) calls (no file holds it; writes only the member
 * that caller uses).
 */
object BackgroundDrawer {
    /** A full-width band holding [text]; a tap runs [onClick]. (A guess from its name and arguments.) */
    @JvmStatic
    fun draw(text: String, onClick: () -> Unit, composer: Composer, changed: Int) =
        app.navigation.restartGroup(composer, 0x7f1a0209, changed, app.feedback2.RequestDispatcher(text, onClick, changed, 9)) {
            Box(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(12.dp)) { Text(text) }
        }
}
