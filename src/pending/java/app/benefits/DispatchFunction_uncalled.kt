// Kinds of DispatchFunction (app/benefits/DispatchFunction.kt) that no file constructs (R8 merged these small
// functions of the benefits, model picker, chat and settings code; their callers use lambdas of their own); moved here
// line for line, out of the build (listed in repeats.txt). Kinds 26 (BottomSheetContent2),
// 27 (ArtifactRoutes) stay. Kinds 0, 1, 3, 4, 5, 8, 11, 12, 17,
// 19, 20, 21, 22, 24 and 25 went back (they compile in the class; built by nothing); then 10 and 16 (their
// members under the built names, names.tsv) and 7 (QbotEntryUnreadLoader.timestamp written). 2 (the
// feedback images' i-th key: attachments.keyAt(i) is the view model's uiState.value.selectedImageUris[i], names.tsv).
// 18 (the keyboard's Done hides it: FocusAction is the SoftwareKeyboardController it casts; import alias);
// 9 (the list update's bot; mergeOlder/mergeOver are mergeWithStored, import aliases) and the default (a model's
// isEnabled == false dims it, as AutomationPickerContent reads isEnabled != false as enabled).
package app.benefits

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.semantics.CollectionInfo
import androidx.compose.ui.semantics.CollectionItemInfo
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.collectionInfo
import androidx.compose.ui.semantics.collectionItemInfo
import androidx.compose.ui.unit.toSize
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import app.bridge.CleanupTask
import app.chat.HtmlTable
import app.chat.HtmlTableCell
import app.chat.PdfDocument
import app.feedback2.VideoPlayerSurface
import app.message.cache.DebouncedLoader
import app.model.ModelEntry
import app.cytalio.AvatarRenderer
import app.cytalio.BotPresentationMap
import app.cytalio.CacheEntryHolder
import app.cytalio.LegalStateStore
import app.cytalio.QbotRepository
import app.cytalio.SpringScroller
import app.views.ViewFactory
import com.alnevio.mobile.features.qbot.QbotBotListUpdate
import com.alnevio.mobile.features.qbot.QbotProfileResponse
import org.json.JSONObject
import androidx.compose.ui.graphics.GraphicsLayerScope
import app.links.LinkRequest
import app.model.AvailableModel
import app.params.QueryParams
import app.cytalio.QbotNavigationHost

class DispatchFunctionUncalled(
    val kind: Int,
    val captured: Any?,
) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? = when (kind) {
        // Kind 6: built only by app/cytalio/LegalSheetContent.java, which no file constructs.
        6 ->
        {
            val host = captured as QbotNavigationHost
            // The same URL string is sent as the request url and again as the "url" query
            // parameter, with the source fixed to "qbot".
            val url = p as String
            host.linkRouter.route(LinkRequest(url = url, query = QueryParams.of("url", url), source = "qbot")).result()
        }
        13 ->
        {
            val presentation = captured as BotPresentationMap?
            val offset = p as Offset
            // Returns false when there is no presentation, no target is hit, or the chosen onTap
            // itself returns false.
            var handled = false
            if (presentation != null) {
                // Prefer a target whose own bounds contain the point, then one whose secondary area does
                val target = presentation.targets.firstOrNull { it.bounds.value.contains(offset) && it.onTap != null }
                    ?: presentation.targets.firstOrNull { candidate ->
                        val area = candidate.secondaryArea?.bounds?.value
                        area != null && area.contains(offset) && candidate.onTap != null
                    }
                val onTap = target?.onTap
                // Only the first matching target is tried; if its onTap returns false, no other
                // target is offered the tap.
                if (onTap != null && onTap()) {
                    handled = true
                }
            }
            handled
        }
        14 ->
        {
            val holder = captured as CacheEntryHolder
            val coordinates = p as LayoutCoordinates
            val bounds = coordinates.boundsInWindow()
            holder.bounds = bounds
            // Both the window bounds and the window position of the local origin are stored; the
            // origin is the top-left corner in window coordinates.
            holder.origin = coordinates.localToWindow(Offset.Zero)
            Unit
        }
        15 ->
        {
            val repository = captured as QbotRepository
            val key = p as String
            // The entry is removed only after a lookup finds it, so a missing key causes no
            // removal call.
            if (repository.cache.get(key) != null) {
                repository.cache.remove(key)
            }
            Unit
        }
        23 ->
        {
            val entry = captured as ModelEntry
            val receiver = p as SemanticsPropertyReceiver
            // Row count is read from the grid while column count comes from the entry itself.
            receiver.collectionInfo = CollectionInfo(entry.grid.rowCount(), entry.columnCount)
            Unit
        }
        28 ->
        {
            val view = captured as ViewFactory?
            p as Context
            view
        }
        else -> Unit
    }
}
