/*
 * Packs several unrelated click and draft handlers into one single-argument function object, where
 * the integer `kind` chosen at construction picks the branch that `invoke` runs. Each constructor
 * stores its captured values in five untyped fields, and `invoke` casts them back to the types its
 * branch expects, so a field holding the wrong type fails with a ClassCastException at call time.
 * Branch 0 opens an overlay through a navigation controller, 1 resolves a composer draft, 2
 * dispatches a file click, 3 reports a telemetry click, and any other kind launches a permission
 * check.
 */
package app.ui

import androidx.lifecycle.Lifecycle
import app.chat.FileItem as AttachedFileItem
import app.chat.ChatViewModel
import app.chat.ComposerDraft as DraftSnapshot2
import app.chat.FileItem
import app.chat.NewTaskEnvironmentSelection
import app.chat.dispatchClick
import app.chat.resolveDraft
import app.navigation.NavigationController
import app.navigation.NavScope
import app.navigation.OverlayOptions
import app.settings.ConfiguredBanner
import app.settings.PageViewTelemetry
import app.settings.PermissionCheckAction
import app.settings.SessionStatusViewModel
import app.settings.SettingsViewModel
import app.input.trackElementClick
import app.navigation.OverlayTransition
import java.util.Locale
import kotlin.jvm.functions.Function0
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableState
import app.ui.NavigationDrawerState as Label
import app.ui.StringPair as ImageSourceType

internal class MultiStateAction : (Any?) -> Any? {
    /**
     * Selects the branch in `invoke`: the typed constructors fix it at 4, 1 and 3, while the
     * generic constructor takes any value, and every value other than 0 to 3 falls into the `else`
     * branch.
     */
    val kind: Int
    val enabled: Boolean
    /**
     * Its meaning depends on `kind`; each branch of `invoke` reads it as a different type.
     */
    val source: Any?
    val name: Any?
    val scope: Any?
    val provider: Any?
    val holder: Any?

    constructor(
        source: CoroutineScope,
        enabled: Boolean,
        name: Lifecycle,
        scope: SessionStatusViewModel,
        holder: Locale,
        provider: Function0<*>
    ) {
        // Kind 4 has no branch of its own and is handled by `else`, which launches the permission
        // check.
        this.kind = 4
        this.source = source
        this.enabled = enabled
        this.name = name
        this.scope = scope
        this.holder = holder
        this.provider = provider
    }

    /**
     * Of the shown constructors, only this one can set kind 0 or 2; the caller must pass values
     * whose types match that branch's casts.
     */
    constructor(
        source: Any?,
        name: Any?,
        scope: Any?,
        provider: Function<*>,
        enabled: Boolean,
        holder: Any?,
        kind: Int
    ) {
        this.kind = kind
        this.source = source
        this.name = name
        this.scope = scope
        this.provider = provider
        this.enabled = enabled
        this.holder = holder
    }

    constructor(
        source: List<*>,
        scope: NewTaskEnvironmentSelection,
        enabled: Boolean,
        name: String,
        provider: ChatViewModel,
        holder: kotlin.jvm.internal.Ref.ObjectRef<Any?>
    ) {
        // Kind 1 resolves a draft; `holder` is the ref that receives the full result.
        this.kind = 1
        this.source = source
        this.scope = scope
        this.enabled = enabled
        this.name = name
        this.provider = provider
        this.holder = holder
    }

    constructor(
        enabled: Boolean,
        source: Label,
        name: ImageSourceType?,
        scope: Lifecycle,
        provider: PageViewTelemetry?,
        holder: SettingsViewModel
    ) {
        // Kind 3 reports a telemetry click; `invoke` reads its argument as the clicked element id.
        this.kind = 3
        this.enabled = enabled
        this.source = source
        this.name = name
        this.scope = scope
        this.provider = provider
        this.holder = holder
    }

    /**
     * Kinds 1, 3 and `else` read `arg` as a draft, an element id string and a banner; kinds 0 and
     * 2 ignore it.
     */
    override fun invoke(arg: Any?): Any? {
        when (this.kind) {
            0 -> {
                val navController = source as NavigationController
                val route = name as String
                val navOptions = scope as NavScope
                val composable = provider as Function0<*>
                val repository = holder as MutableState<Any?>
                val action = StateContent(repository, 2)
                val content = action
                val active = OverlayOptions(route, navOptions, true, true, true, true, enabled, content, composable as () -> Unit, OverlayTransition.None, { true }, null)
                navController.resolveTransition(active)
                // The callback keeps the controller, scope and route, so the caller can act on
                // this overlay later.
                return DeferredCallback(navController, navOptions, route, 1)
            }
            1 -> {
                val outgoingFiles = source as List<*>
                val callback = scope as NewTaskEnvironmentSelection
                val context = name as String
                val composable = provider as ChatViewModel
                val ref = holder as kotlin.jvm.internal.Ref.ObjectRef<Any?>
                val engine = arg as DraftSnapshot2
                // The draft counts as active only for the current key and when it holds anything.
                val isActive = context == composable.currentKey() && (
                    engine.hasContent || 
                    engine.userRevision > 0L || 
                    engine.configuration != null || 
                    engine.voiceOperationPending
                )
                // Example: if the key matches but the draft has no content, revision 0, no
                // configuration and no pending voice operation, `isActive` is false, and that is
                // passed to `resolveDraft`.
                val result = resolveDraft(
                    engine,
                    outgoingFiles,
                    callback,
                    enabled,
                    isActive
                )
                // Only the draft is returned, so the whole result is put in the shared ref for the
                // caller to read after `invoke` returns.
                ref.element = result
                return result.draft
            }
            2 -> {
                val action = source as FileItem
                val composable = scope as (Any?) -> Any?
                val hostView = provider as (Any?) -> Any?
                val source = holder as List<*>
                val actionData = name as List<*>
                dispatchClick(
                    (action as AttachedFileItem).file,
                    actionData,
                    source,
                    composable,
                    hostView,
                    enabled
                )
                return Unit
            }
            3 -> {
                val composable = arg as String
                val model = source as Label
                val engine = name as ImageSourceType?
                val config = scope as Lifecycle
                val item = provider as PageViewTelemetry?
                val screenObj = holder as SettingsViewModel

                // Reports the click only while the selected item is shown on a resumed screen.
                if (enabled && engine != null && model.transitionState.value === engine && engine.first == model.drawerId
                    && model.currentOffset() == null && config.currentState == Lifecycle.State.RESUMED && item != null) {
                    val telemetry = screenObj.telemetry
                    val pageId = item.trackPageView(telemetry)
                    // Example: an id of "check_update" is reported as "check", and any other id,
                    // such as "settings", as "open".
                    val actionType = if (composable == "check_update") "check" else "open"
                    trackElementClick(telemetry, "minus_one", pageId, composable, actionType)
                }
                return Unit
            }
            else -> {
                // The local names do not match the casts: `groupName` is the coroutine scope,
                // `itemName` the lifecycle and `groupId` the session status model.
                val groupName = source as CoroutineScope
                val itemName = name as Lifecycle
                val groupId = scope as SessionStatusViewModel
                val job = provider as Function0<*>
                val input = holder as Locale
                val observable = arg as ConfiguredBanner
                // The check runs in a launched coroutine, so `invoke` returns Unit at once without
                // waiting for it to finish.
                groupName.launch { PermissionCheckAction(
                    enabled,
                    itemName,
                    groupId,
                    observable,
                    input,
                    job as () -> Unit
                ).run() }
                return Unit
            }
        }
    }
}
