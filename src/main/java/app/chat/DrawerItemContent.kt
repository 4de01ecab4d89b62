package app.chat

import androidx.compose.foundation.clickable
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

/** A drawer entry's pieces (ScreenContentLambda mode 3 restarts its icon row). */
object DrawerItemContent {
    /**
     * A drawer entry in the Java call form of its restart frame (the change flags and composer first, as R8 left
     * them): its [label], bold while [selected]; a tap runs [onClick]. Guess: no file shows the body; the [icon]
     * name is not drawn.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun showDrawerIcon(changed: Int, composer: androidx.compose.runtime.Composer, label: String?, icon: String?,
        onClick: () -> Unit, selected: Boolean) =
        app.navigation.restartGroup(composer, 0x7f0b1a08, changed, app.ui3.ScreenContentLambda(label, icon, selected, onClick, changed)) {
            Text(label.orEmpty(), Modifier.clickable(onClick = onClick), fontWeight = if (selected) FontWeight.Bold else null)
        }
}
