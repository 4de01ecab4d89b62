// Indices of the ActionHandler2 bag (app/chat/ActionHandler2.kt) that no file constructs (R8 merged these callbacks
// of the composer, semantics, list, artifact viewer, attachment and scroll code); moved here line for line, out of
// the build (listed in repeats.txt). Indices 6 (the new-task submission's telemetry), 11 (the mermaid diagram
// route), 15 (a project section's load) and 27 (project list keys) stay; so does the former default, below.
// Indices 0-3, 5, 7-10, 16-20, 22, 23 and 28 compile in the class now and went back into it, line for line (built by nothing).
// Indices 4, 12 and 25 went back too (their library names per names.tsv).
// Index 24 went back (the picked document's name, MIME type and image flag: FactoryProvider's
// first-commit ContextCallback(24, context) is this bag, ComposerUploadCache's imageCache).
package app.chat

import android.content.Context
import android.icu.text.BreakIterator
import android.net.Uri
import app.telemetry.TechnicalAttributes
import app.bridge.CleanupTask
import app.bridge.DesktopShortcutBridge
import app.chat.ui.ArtifactViewerListActions
import app.chat.ui.AttachmentMetadata
import app.diagnostics.AppLocalization
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.ArtifactListItem
import app.model.ConversationThread
import app.cytalio.ColumnLists
import app.session2.TaskStateReducer
import app.session3.VoiceInputSession
import app.session3.WindowPositioner
import app.ui3.SwitchLambda
import app.util.ScopeUtils
import java.util.Locale
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyListItemInfo

class ActionHandler2Uncalled(private val index: Int, private val captured: Any?) : (Any?) -> Any? {
    override fun invoke(obj: Any?): Any? {
        when (index) {

            13 -> {
                val composerActions = captured as ComposerInputRowActions
                val semanticsScope2 = obj as SemanticsPropertyReceiver
                val actionDispatcher = ActionDispatcher2(composerActions, 1)
                semanticsScope2.n(
                    H1.k_2.b,
                    H1.a_2(null, actionDispatcher)
                )
                return Unit
            }

            14 -> {
                (captured as CoordinatesHolder).nestedScrollParent = obj as LayoutCoordinates
                return Unit
            }

            21 -> {
                val actions = captured as ArtifactViewerListActions
                actions.open.invoke((obj as ArtifactListItem).path)
                return Unit
            }



            26 -> {
                val key = captured as LazyListState
                obj as Float
                val layoutInfo = key.layoutInfo
                val item = (layoutInfo.k as List<*>).firstOrNull() as LazyListItemInfo?
                val intValue = if (item == null) 0 else {
                    item.q
                }
                // Example: l = 10, q item = 2, n = 50, q = 4, obj = 3 gives -10 + 100 + 4 - 3 =
                // 91.
                return ((-layoutInfo.l) + (intValue.toFloat() * layoutInfo.n) + layoutInfo.q - obj)
            }

        }
        return Unit
    }
}

// The former default branch of ActionHandler2 (the kind after the last numbered one): no file constructs that kind.
private fun actionHandler2Default(index: Int, captured: Any?, obj: Any?): Any? = when (index) {
            else -> {
                // Any index beyond 28 lands here, so this branch also receives unexpected indices.
                captured as DesktopShortcutBridge
                obj as String
                AppLogger.infoNav("home_add_desktop action=download")
                captured.add(obj)
                Unit
            }
}
