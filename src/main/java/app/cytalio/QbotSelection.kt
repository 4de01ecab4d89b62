package app.cytalio

import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalContext
import com.alnevio.mobile.features.qbot.QbotItem

/**
 * The qbot items' text selection pieces that QbotItemComposables reads: the selection scope a list provides, the
 * quote switch, the toaster, the clipboard text and the hit-test coordinator of one item.
 */

/** The list that lets its items be selected; items outside one render without selection. */
val LocalQbotSelectionScope: ProvidableCompositionLocal<Any?> = staticCompositionLocalOf { null }

/** True where quoting a selection into the composer is switched off (the composer is hidden or busy). */
val LocalQbotQuoteSuppressed: ProvidableCompositionLocal<Boolean> = staticCompositionLocalOf { false }

/** Shows a short message over the screen. */
class QbotToaster(private val context: android.content.Context) {
    fun show(message: String) = Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

/** The toaster of the current context. */
object LocalQbotToaster {
    val current: QbotToaster
        @Composable get() = QbotToaster(LocalContext.current)
}

/** The item text that selection copies and quotes is the one QbotItemUtils picks. */
typealias QbotClipboardText = QbotItemUtils

/** An item still being written by the bot (its summary says so) can't be selected yet. */
val QbotItem.isStreaming: Boolean get() = summary.status == "streaming"

/**
 * The hit test of one selectable item: the selection handles attached to it register their hit test (a function of the
 * pointer offset); a point hits the item when one of them says so.
 */
class EffectOwner {
    private val handles = mutableListOf<StateHolder3>()

    fun attach(holder: StateHolder3) {
        handles += holder
    }

    fun detach(holder: StateHolder3) {
        handles -= holder
    }

    @Suppress("UNCHECKED_CAST")
    fun hitTest(offset: Offset): Boolean =
        handles.any { (it.onSelect as ((Offset) -> Any?)?)?.invoke(offset) == true }
}

/** The disposal of an effect that holds nothing (the settings help's "opened" effect only logs). */
class QbotDisposeResult(private val kind: Int) : androidx.compose.runtime.DisposableEffectResult {
    override fun dispose() = Unit
}

/** What a qbot page's telemetry reads: the session manager (whose signed-in user the events name) and the event sink. */
class TelemetryHost(val session: app.auth3.AuthSessionManager, val telemetry: app.telemetry.EventTracker)

/** The session state, under the name the page telemetry reads it by. */
internal val app.auth3.AuthSessionManager.sessionStateView get() = stateView

/** The signed-in session's cache generation, or null when none is signed in. */
internal val app.auth3.AuthSessionManager.sessionSnapshot: app.auth3.CacheGenerationKey? get() = getSessionSnapshot()
