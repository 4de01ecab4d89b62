/*
 * Bundles many one-argument callbacks into one class: kind picks a branch, which casts captured
 * and p to the types that branch expects and returns a value or Unit. The branches build cleanup
 * tasks for disposable effects, create or update views, set semantics and drawing state, write
 * small state holders or do lookups. A captured or argument value of the wrong type for its kind
 * fails at the cast.
 */
package app.benefits

import app.chat.ArtifactRoutes
import app.chat.CodeReaderSourceCache
import app.chat.EnvironmentViewModel
import app.model.RemoteEnvironment
import app.navigation.buildRoute
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.CollectionInfo
import androidx.compose.ui.semantics.CollectionItemInfo
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.collectionInfo
import androidx.compose.ui.semantics.collectionItemInfo
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import app.bridge.CleanupTask
import app.chat.HtmlTable
import app.chat.HtmlTableCell
import app.chat.PdfDocument
import app.feedback2.VideoPlayerSurface
import app.message.cache.DebouncedLoader
import app.cytalio.AvatarRenderer
import app.cytalio.LegalStateStore
import app.cytalio.SpringScroller
import org.json.JSONObject
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.toSize
import app.cytalio.ComposerDraftController
import app.cytalio.ProfileHolder
import app.cytalio.QbotEntryUnreadLoader
import app.feedback2.FeedbackViewModel
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController as FocusAction
import androidx.compose.ui.graphics.GraphicsLayerScope
import app.model.AvailableModel
import app.profile.mergeWithStored as mergeOlder
import app.profile.mergeWithStored as mergeOver
import com.alnevio.mobile.features.qbot.QbotBotListUpdate
import com.alnevio.mobile.features.qbot.QbotProfileResponse

// Several small callbacks sharing one class; [kind] selects which one runs.
class DispatchFunction(
    val kind: Int,
    val captured: Any?,
) : (Any?) -> Any? {
    /**
     * A kind with no branch of its own, such as 6 or 13, falls through to the alpha branch at the
     * end.
     */
    override fun invoke(p: Any?): Any? = when (kind) {
        26 ->
        {
            (captured as EnvironmentViewModel).select(p as RemoteEnvironment)
            Unit
        }
        27 ->
        {
            val routes = captured as ArtifactRoutes
            // The limits are 64 characters for title, 32 for language, 128 for session id and 16
            // for environment, so a 100-character title keeps its first 64 characters, and an
            // absent key stays null.
            val params = p as Map<String, *>
            // Only the cache key goes into the route, never the source text itself; a missing
            // source caches an empty string.
            val sourceKey = (routes.chatRepository as CodeReaderSourceCache).cacheText(params["source"]?.toString() ?: "")
            // Optional values are truncated to fixed lengths
            buildRoute(
                "code-reader",
                "title" to params["title"]?.toString()?.take(64),
                "sourceKey" to sourceKey,
                "codeLanguage" to params["codeLanguage"]?.toString()?.take(32),
                "codeSessionId" to params["codeSessionId"]?.toString()?.take(128),
                "codeEnvironment" to params["codeEnvironment"]?.toString()?.take(16),
            )
        }
        0 ->
        {
            // Each cleanup branch only checks that p is a DisposableEffectScope and wraps captured
            // in a CleanupTask. The task code does not always match kind: kind 3 builds code 16
            // and kind 22 builds code 20.
            p as DisposableEffectScope
            CleanupTask(12, captured as CreditCampaignController?)
        }
        1 ->
        {
            p as DisposableEffectScope
            CleanupTask(13, captured as Array<VideoPlayerSurface?>?)
        }
        3 ->
        {
            p as DisposableEffectScope
            CleanupTask(16, captured as DebouncedLoader?)
        }
        4 ->
        {
            p as DisposableEffectScope
            CleanupTask(14, captured as AvatarRenderer?)
        }
        5 ->
        {
            p as DisposableEffectScope
            CleanupTask(15, captured as LegalStateStore?)
        }
        8 ->
        {
            val drawable = captured as Drawable?
            val context = p as Context
            // Builds a decorative image view with no padding, centred fit and no accessibility
            // exposure.
            ImageView(context).apply {
                setPadding(0, 0, 0, 0)
                adjustViewBounds = false
                scaleType = ImageView.ScaleType.FIT_CENTER
                importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                setImageDrawable(drawable)
            }
        }
        11 ->
        {
            // A drawRect given only a brush fills the whole drawing area of the scope.
            val brush = captured as Brush
            (p as DrawScope).drawRect(brush)
            Unit
        }
        // Yields the value for key p only when it is a string; absent keys and non-string values
        // give null.
        12 ->
        {
            (captured as JSONObject).opt(p as String) as? String
        }
        17 ->
        {
            p as DisposableEffectScope
            CleanupTask(17, captured as SpringScroller?)
        }
        19 ->
        {
            val view = captured as PlayerView?
            p as Context
            // The context is not used, and the captured view, possibly null, is returned
            // unchanged.
            view
        }
        20 ->
        {
            val player = captured as ExoPlayer?
            val view = p as PlayerView
            // The player is assigned only when it differs by identity, so an update with the same
            // player leaves the view untouched.
            if (view.player !== player) {
                view.player = player
            }
            Unit
        }
        21 ->
        {
            p as DisposableEffectScope
            CleanupTask(21, captured as Bitmap?)
        }
        22 ->
        {
            p as DisposableEffectScope
            CleanupTask(20, captured as PdfDocument?)
        }
        24 ->
        {
            val table = captured as HtmlTable
            val receiver = p as SemanticsPropertyReceiver
            receiver.collectionInfo = CollectionInfo(table.rowCount, table.columnCount)
            Unit
        }
        25 ->
        {
            val cell = captured as HtmlTableCell
            val receiver = p as SemanticsPropertyReceiver
            // Arguments follow CollectionItemInfo's order: row index, row span, column index,
            // column span.
            receiver.collectionItemInfo = CollectionItemInfo(cell.rowIndex, cell.rowSpan, cell.columnIndex, cell.columnSpan)
            Unit
        }
        7 ->
        {
            // A null loader makes this a no-op; otherwise the timestamp, which may itself be null,
            // is stored.
            val loader = captured as QbotEntryUnreadLoader?
            val timestamp = p as Long?
            if (loader != null) {
                loader.timestamp.value = timestamp
            }
            Unit
        }
        10 ->
        {
            (captured as ComposerDraftController).attachments.containsKey(p as String)
        }
        16 ->
        {
            val holder = captured as ProfileHolder
            val coordinates = p as LayoutCoordinates
            // The local origin mapped to the window gives the top-left corner, and the layout size
            // gives width and height.
            holder.profileState.value = Rect(coordinates.localToWindow(Offset.Zero), coordinates.size.toSize())
            Unit
        }
        2 ->
        {
            (captured as FeedbackViewModel).uiState.value.selectedImageUris[p as Int]
        }
        18 ->
        {
            val focus = captured as SoftwareKeyboardController?
            p as KeyboardActionScope
            // With a null controller there is no keyboard to hide, and the branch just returns
            // Unit.
            if (focus != null) {
                (focus as FocusAction).hide()
            }
            Unit
        }
        9 ->
        {
            val update = captured as QbotBotListUpdate
            val current = p as QbotProfileResponse
            // Both aliases are the same mergeWithStored, so only receiver and argument swap: with
            // incoming version 3 and current 5 the current profile absorbs the incoming one, while
            // equal versions make incoming the receiver.
            val incoming = update.bot
            // Keep the newer profile and fold the other one into it
            if (incoming.version < current.version) current.mergeOlder(incoming) else incoming.mergeOver(current)
        }
        else ->
        {
            // Only an explicit false dims to 0.4 alpha; any other value keeps full opacity.
            val model = captured as AvailableModel
            (p as GraphicsLayerScope).alpha = if (model.isEnabled == false) 0.4f else 1.0f
            Unit
        }
    }
}
