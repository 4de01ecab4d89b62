package app.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The chat's sheets as the Java restart frames call them (composer and changed flags last). */
object ChatSheets {
    /** A sheet's text: [title] over [message] (ScreenDispatch selector 1 restarts it; a guess from its two texts). */
    @JvmStatic
    fun showSheet(title: String, message: String, composer: Composer, changed: Int) =
        app.navigation.restartGroup(composer, 0x7f1a0b03, changed, app.cytalio.ScreenDispatch(changed, 1, title, message)) {
            TitledText(title, message)
        }
}

/** [title] over [text], the plainest form of the two-text composables ScreenDispatch restarts. */
@Composable
internal fun TitledText(title: String, text: String) {
    Column(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Text(title, style = MaterialTheme.typography.titleSmall)
        Text(text, style = MaterialTheme.typography.bodySmall)
    }
}
