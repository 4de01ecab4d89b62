/*
 * Holds two composable lambdas for the voice dispatch screen. One is a list item that shows a
 * single localized string. The other is bottom sheet content that gives the dispatch detail pane
 * the space left in its column.
 */
package app.voice4

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.diagnostics.LocalizedStrings
import app.ui.DispatchDetailViews

internal object VoiceDispatchComposables {
    /** List item showing a localized title. */
    val titleItem: @Composable LazyItemScope.() -> Unit = {
        Text(LocalizedStrings.getLocalizedString(2131888202, *arrayOf()))
    }

    /** Bottom sheet content: the dispatch detail inside a tagged box. */
    val sheetContent: @Composable ColumnScope.() -> Unit = {
        Box(Modifier.fillMaxWidth().weight(1f).testTag("voiceDispatchDetail.sheet")) {
            // The box takes full width and, through weight(1f), the column's remaining height. The
            // pane fills the box, and the test tag lets UI tests find the sheet.
            DispatchDetailViews.DetailPane(null, null, Modifier.fillMaxSize())
        }
    }
}
