/*
 * A single two-argument function object that picks one of many behaviours by the dispatchCase
 * fixed at construction, combining the two captured values firstArg and secondArg with the two
 * call arguments. Most branches treat arg0 as a Composer and pass app.navigation.restart a flags
 * value and a lambda that calls one composable with the captured values. The remaining branches do
 * non-UI work: a session match check, a memory capacity check, routing an image click and opening
 * a message menu. Every branch casts its inputs without checks, so each case must be built with
 * the argument types that branch expects, or a ClassCastException is thrown. Only case 6 returns a
 * Boolean; every other branch returns Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.ui

import android.app.Activity
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import app.chat.StorageLocation
import app.cytalio.QbotMessageMenuTarget
import app.cytalio.QbotViewState
import com.alnevio.mobile.features.qbot.QbotItem
import app.chat.ByteImageComposable
import app.chat.ComposerPlusActionsMenuActions
import app.chat.ComposerPlusActionsMenuState
import app.chat.HtmlTable
import app.chat.SettingsComponents
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.runtime.Composer
import app.auth3.AuthSessionManager
import app.auth3.EndpointConfig
import app.chat.ConversationCitationSource
import app.chat.DeviceScreens
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.runtime.internal.ComposableLambdaImpl
import app.message.cache.MemoryLimits
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ensureActive
import androidx.navigation.NavBackStackEntry
import app.cytalio.WorkStatus
import app.diagnostics.AppLocalization
import app.navigation.NavScope
import network.protocol.Preconditions

/**
 * firstArg and secondArg are fixed per instance, and their meaning depends entirely on
 * dispatchCase; the same class serves as many different callbacks.
 */
class DispatchFunction2(
    val firstArg: Any?,
    val dispatchCase: Int,
    val secondArg: Any?,
) : Function2<Any?, Any?, Any?> {

    // Alternate argument order; the extra int is not used.
    constructor(firstArg: Any?, secondArg: Any?, ignored: Int, dispatchCase: Int) :
        this(firstArg, dispatchCase, secondArg)

    /**
     * Branch order has no effect because the cases are distinct constants; any value not listed,
     * for example 0 or 5, falls through to the else branch.
     */
    override fun invoke(arg0: Any?, arg1: Any?): Any? {
        return when (dispatchCase) {
            6 -> {
                val sessionManager = firstArg as AuthSessionManager
                val endpointConfig = secondArg as EndpointConfig
                val account = arg0 as String
                val service = arg1 as String
                // True only when the signed-in account and the configured service both match.
                val sessionAccount = sessionManager.currentSession()?.user?.id?.let { it.trim() }
                // Trailing slashes are stripped only from the configured base URL, so a base URL
                // ending in "/" still matches a service string without it, but not the other way
                // round.
                sessionAccount == account && endpointConfig.baseUrl().trimEnd('/') == service
            }
            2 -> {
                val context = firstArg as CoroutineContext
                val limits = secondArg as MemoryLimits
                val first = arg0 as Long
                val second = arg1 as Long
                // Throws CancellationException if the captured context's job is already cancelled,
                // so the capacity check is skipped once work is cancelled.
                context.ensureActive()
                // The required size grows linearly with both counts: first 10 and second 20 give
                // (30) * 6 + 65536 = 65716.
                limits.requireCapacity((first + second) * 6 + 65536)
                Unit
            }
            17 -> {
                // The flags value passed here differs between branches (1, 49, 55, 57), and each
                // branch keeps its own value.
                app.navigation.restart(arg0 as Composer, updateChangedFlags(1)) { ByteImageComposable.HtmlTableView(
                    firstArg as HtmlTable,
                    secondArg as ArrayList<*>,
                ) }
                Unit
            }
            20 -> {
                app.navigation.restart(arg0 as Composer, updateChangedFlags(49)) { ByteImageComposable.ClickableContainer(
                    firstArg as () -> Unit,
                    secondArg as @androidx.compose.runtime.Composable () -> Unit,
                ) }
                Unit
            }
            21 -> {
                app.navigation.restart(arg0 as Composer, updateChangedFlags(1)) { SettingsComponents.ActivityEffect(
                    firstArg as Activity,
                    secondArg as () -> Unit,
                ) }
                Unit
            }
            22 -> {
                app.navigation.restart(arg0 as Composer, updateChangedFlags(1)) { SettingsComponents.RemoteLayoutCard(
                    firstArg as ComposerPlusActionsMenuState,
                    secondArg as ComposerPlusActionsMenuActions,
                    Modifier,
                ) }
                Unit
            }
            25 -> {
                app.navigation.restart(arg0 as Composer, updateChangedFlags(1)) { ByteImageComposable.ItemList(
                    firstArg as List<*>,
                    secondArg as Modifier,
                ) }
                Unit
            }
            26 -> {
                app.navigation.restart(arg0 as Composer, updateChangedFlags(1)) { ByteImageComposable.ImageWithCaption(
                    firstArg as ImageBitmap,
                    secondArg as String,
                ) }
                Unit
            }
            28 -> {
                // The callback is nullable; a null one means the click is handled locally instead
                // of being forwarded.
                val onImageClicked = firstArg as Function2<List<String>, Int, Unit>?
                val state = secondArg as MutableState<ImagePreviewState?>
                val models = arg0 as List<String>
                val startIndex = arg1 as Int
                // With a callback, the preview state is left untouched; without one, a new
                // ImagePreviewState holding the same list and index is written into state.
                if (onImageClicked != null) onImageClicked(models, startIndex) else state.value = ImagePreviewState(models, startIndex)
                Unit
            }
            1 -> {
                app.navigation.restart(arg0 as Composer, updateChangedFlags(1)) { ImageViewer.showImage(
                    firstArg!!,
                    secondArg as () -> Unit,
                ) }
                Unit
            }
            3 -> {
                app.navigation.restart(arg0 as Composer, updateChangedFlags(1)) { Preconditions.OverlayLayer(
                    firstArg as NavScope,
                    secondArg as Modifier,
                ) }
                Unit
            }
            4 -> {
                (firstArg as AppLocalization).Provide(secondArg as ComposableLambdaImpl, arg0 as Composer, updateChangedFlags(57))
                Unit
            }
            7 -> {
                app.navigation.restart(arg0 as Composer, updateChangedFlags(49)) { app.ui3.renderContent(
                    firstArg as NavBackStackEntry,
                    secondArg as @androidx.compose.runtime.Composable () -> Unit,
                ) }
                Unit
            }
            13 -> {
                app.navigation.restart(arg0 as Composer, updateChangedFlags(1)) { app.session2.statusIcon(
                    firstArg as WorkStatus,
                    secondArg as Modifier,
                ) }
                Unit
            }
            11 -> {
                val viewState = firstArg as QbotViewState
                val menuTarget = secondArg as MutableState<QbotMessageMenuTarget?>
                val item = arg0 as QbotItem
                val bounds = arg1 as Rect
                // The owner's selection is cleared before the menu target is set, so the menu
                // opens with no text selection still active.
                viewState.owner.clearSelection()
                // Only the item id and its on-screen bounds are stored, not the whole QbotItem.
                menuTarget.value = QbotMessageMenuTarget(item.id, bounds)
                Unit
            }
            18 -> {
                app.navigation.restart(arg0 as Composer, updateChangedFlags(1)) { app.chat.ArtworkContainer(
                    firstArg as StorageLocation,
                    secondArg as Modifier,
                ) }
                Unit
            }
            27 -> {
                app.navigation.restart(arg0 as Composer, updateChangedFlags(1)) { DeviceScreens.LinkListItem(
                    firstArg as ConversationCitationSource,
                    secondArg as () -> Unit,
                ) }
                Unit
            }
            else -> {
                app.navigation.restart(arg0 as Composer, updateChangedFlags(55)) { DeviceScreens.SurfaceContainer(
                    firstArg as Modifier,
                    secondArg as @androidx.compose.runtime.Composable () -> Unit,
                ) }
                Unit
            }
        }
    }

}
