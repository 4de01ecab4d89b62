package app.tools

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import app.model.ToolCallEntry

/** A tool call's row pieces (ScreenContentLambda mode 1 restarts its details container). */
object ToolCallItem {
    /**
     * A tool call's collapsible details, in the Java call form of its restart frame: the [title], then, while
     * [expanded], the [details] under it. Guess: no file shows the body; the entry is not read.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun CollapsibleDetailsContainer(entry: ToolCallEntry, title: String?, details: String?, expanded: Boolean,
        composer: androidx.compose.runtime.Composer, changed: Int) =
        app.navigation.restartGroup(composer, 0x7f0b1a06, changed, app.ui3.ScreenContentLambda(entry, title, details, expanded, changed, 1)) {
            Column {
                Text(title.orEmpty())
                if (expanded && details != null) Text(details)
            }
        }
}
